/*
 * Shows a screen holding a TabFragment, created with fixed options and placed in
 * R.id.linearLayout, under a back control that closes the activity. On resume it posts a token
 * refresh when the refresh interval has passed, and an int posted on the "refreashUserActivity"
 * tag makes the fragment reload.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.fragment.TabFragment;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;

import com.e.a.b_2;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SettingUserActivityActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

    TextView backTextView;
    ImageView backImageView;

    TabFragment tabFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_activity);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_back:
                finish();
                break;
        }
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
        // Posts the stored refresh token (empty when none) on "refreshToken" once more than
        // tokenRefreshIntervalMillis has passed since lastRefreshTime.
        if(DateUtil.now()-InitApplication.lastRefreshTime>InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token",""),"refreshToken");
        }
    }

    /**
     * The back icon and text dim together as one button; other views turn grey while pressed.
     * Returning false lets onClick still run.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent){
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == R.id.textView_back || view.getId() == R.id.imageView_back ){
                backTextView.setAlpha(0.5f);
                backImageView.setAlpha(0.5f);
            }
            else
                view.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
        }
        if(motionEvent.getAction()==MotionEvent.ACTION_UP||motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
            if(view.getId()==R.id.textView_back|| view.getId() == R.id.imageView_back){
                backTextView.setAlpha(1f);
                backImageView.setAlpha(1f);
            }
            else
                view.setBackgroundColor(getResources().getColor(R.color.white));
        }
        return false;
    }

    private void initViews() {
        backTextView = (TextView) findViewById(R.id.textView_back);
        backTextView.setOnClickListener(this);
        backTextView.setOnTouchListener(this);
        backImageView = (ImageView) findViewById(R.id.imageView_back);
        backImageView.setOnTouchListener(this);
        backImageView.setOnClickListener(this);

        // The fragment is kept in a field so the event subscriber below can call it.
        tabFragment=TabFragment.newInstanceWithOptions(4,true,false);
        getSupportFragmentManager().beginTransaction().replace(R.id.linearLayout,tabFragment).commit();
    }

    /**
     * Reloads the fragment's content; tabFragment is set in initViews during onCreate.
     */
    @Subscriber(tag = "refreashUserActivity")
    private void refreash(int refresh){
        tabFragment.onRefresh();
    }
}
