/*
 * Deprecated search screen with a search box, watched by FriendSearchMessageTextWatcher, above a
 * vertical RecyclerView. Like the other search screens, it posts the stored refresh token on
 * EventBus when the refresh interval has passed on resume.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.ClearEditText;

import com.e.a.b_2;

import org.simple.eventbus.EventBus;

@Deprecated
public class FriendSearchMessageActivity extends BaseActivity {
    private ClearEditText searchEditText;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search_message);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.b(this);
        // If more than tokenRefreshIntervalMillis has passed since lastRefreshTime, the saved
        // token, or an empty string, is posted under the "refreshToken" tag.
        if(DateUtil.now()-InitApplication.lastRefreshTime>InitApplication.tokenRefreshIntervalMillis){
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    /**
     * Only a layout manager is set on the RecyclerView here, and no adapter.
     */
    private void initViews() {
        //初始化控件
        searchEditText = (ClearEditText) findViewById(R.id.clearEditText);
        searchEditText.addTextChangedListener(new FriendSearchMessageTextWatcher(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Declares that content changes will not alter the RecyclerView's own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
    }
}
