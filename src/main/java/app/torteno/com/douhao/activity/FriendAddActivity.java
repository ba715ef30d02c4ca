/*
 * Lets the user pick how to look for a friend: the phone row opens FriendSearchPhoneActivity and
 * the user row opens FriendSearchSchoolActivity, while both back controls finish the screen. While
 * pressed, the back controls dim together and the user row turns grey. On resume, the same
 * refresh-token check as in FriendActiveActivity runs.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;

import org.simple.eventbus.EventBus;

/**
 * 添加好友界面
 */
public class FriendAddActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    RelativeLayout searchPhoneLayout;
    RelativeLayout searchUserLayout;
    TextView backText;
    ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_add);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.e.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.e.a.b_2.b(this);
        // Once more than tokenRefreshIntervalMillis has passed since lastRefreshTime, posts the
        // saved refresh token under the refreshToken tag, or an empty string if none is saved.
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    private void initViews() {
        backText = (TextView) findViewById(R.id.textView_back);
        backText.setOnClickListener(this);
        backText.setOnTouchListener(this);

        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnTouchListener(this);
        backImage.setOnClickListener(this);


        searchPhoneLayout = (RelativeLayout) findViewById(R.id.relativeLayout_searchPhone);
        // The phone row gets only a click listener, so it shows no pressed background; the user
        // row below gets both listeners.
        searchPhoneLayout.setOnClickListener(this);
        searchUserLayout = (RelativeLayout) findViewById(R.id.relativeLayout_searchUser);
        searchUserLayout.setOnClickListener(this);
        searchUserLayout.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back controls finish this screen. The search rows start a new activity on top, so
        // going back from there returns here.
        switch (v.getId()) {
            case R.id.imageView_back:
                this.finish();
                break;
            case R.id.textView_back:
                this.finish();
                break;
            case R.id.relativeLayout_searchPhone:
                startActivity(new Intent(this, FriendSearchPhoneActivity.class));
                break;
            case R.id.relativeLayout_searchUser:
                startActivity(new Intent(this, FriendSearchSchoolActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  //当按下时
            // Back controls dim together to half opacity; the only other view with this listener,
            // the user row, turns grey while pressed.
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backText.setAlpha((float) 0.5);
                backImage.setAlpha((float) 0.5);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {  //当被释放或者取消时
            // Release and cancel both restore full opacity or a white background, so an aborted
            // press does not leave the pressed look behind.
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backText.setAlpha(1);
                backImage.setAlpha(1);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Returning false lets the view go on to handle the touch, so its click listener still
        // runs.
        return false;
    }
}
