/*
 * Screen for looking up a user by phone number. A text watcher follows the search box, and the
 * root layout carries both a touch listener and a submit click listener. A query is wrapped in a
 * Message by sendSearchMessage and sent to a Handler whose callback is
 * FriendSearchPhoneMessageHandler. The usual token-refresh check runs on resume.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.ClearEditText;

import com.e.a.b_2;

import org.simple.eventbus.EventBus;

/**
 * 根据手机号精确查找用户
 */
public class FriendSearchPhoneActivity extends BaseActivity {
    TextView cancelView, phoneNumberView;
    ClearEditText searchEditText;

    RelativeLayout rootLayout;
    Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search_phone);
        // Handler(Callback) takes the looper of the creating thread, here the main thread, so the
        // callback runs on the UI thread.
        handler = new Handler(new FriendSearchPhoneMessageHandler(this));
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
        if(DateUtil.now()-InitApplication.lastRefreshTime>InitApplication.tokenRefreshIntervalMillis){
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    private void initViews() {
        //初始化控件
        searchEditText = (ClearEditText) findViewById(R.id.clearEditText);
        searchEditText.addTextChangedListener(new FriendSearchPhoneTextWatcher(this));
        phoneNumberView = (TextView) findViewById(R.id.textView_phoneNumber);
        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        rootLayout.setOnTouchListener(new FriendSearchPhoneTouchListener(this));

        cancelView = (TextView) findViewById(R.id.textView_cancel);
        cancelView.setOnClickListener(new FriendSearchPhoneClickListener(this));
        // The root layout now has this click listener as well as the touch listener set above; the
        // two are separate, so neither replaces the other.
        rootLayout.setOnClickListener(new FriendSearchPhoneSubmitClickListener(this));
    }

    //发送查询消息
    void sendSearchMessage(String query) {
        // The query travels under the "msg" key, and what is set to 400 for the callback to tell
        // the message apart. sendMessage only queues it, so handling happens after this method
        // returns.
        Bundle data = new Bundle();
        data.putString("msg", query);
        Message msg = new Message();
        msg.setData(data);
        msg.what = 400;
        handler.sendMessage(msg);
    }

}
