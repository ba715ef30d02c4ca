/*
 * Shows the system settings menu. Its rows open the account-safety and about screens, and its
 * clean-cache row posts cleanCacheInSettingSystemActivity, so cleanCache runs on a background
 * thread instead of in the click handler. onTouch gives each row and the back pair pressed
 * feedback, and onResume posts a token refresh once the refresh interval has passed.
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
import app.torteno.com.douhao.tool.CacheUtil;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;

import com.e.a.b_2;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 系统页面
 */
public class SettingSystemActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    TextView backTextView;
    ImageView backImageView;
    RelativeLayout idAndSafetyLayout;
    RelativeLayout cleanCacheLayout;
    RelativeLayout aboutUsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_system);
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
        // The refresh_token stored in preferences, or an empty string when none is stored, is
        // posted only when more than tokenRefreshIntervalMillis have passed since the last
        // refresh.
        if ((DateUtil.now() - InitApplication.lastRefreshTime) > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_back:
                finish();
                break;
            case R.id.relativeLayout_mark_idandsafety:
                startActivity(new Intent(this, SettingIdSafeActivity.class));
                break;
            case R.id.relativeLayout_mark_cleancache:
                // The cache is cleared through the event bus rather than by a direct call, so the
                // clearing work runs on an async subscriber thread and not on the main thread.
                EventBus.getDefault().post(0, "cleanCacheInSettingSystemActivity");
                break;
            case R.id.relativeLayout_about_us:
                startActivity(new Intent(this, SettingAboutActivity.class));
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The back views dim together; any other touched row gets a grey background until UP or
        // CANCEL restores it to white.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backTextView.setAlpha(0.5f);
                backImageView.setAlpha(0.5f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backTextView.setAlpha(1f);
                backImageView.setAlpha(1f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Returning false keeps the event unconsumed, so the row's click listener still fires.
        return false;
    }

    private void initViews() {
        backImageView = (ImageView) findViewById(R.id.imageView_back);
        backImageView.setOnTouchListener(this);
        backImageView.setOnClickListener(this);
        backTextView = (TextView) findViewById(R.id.textView_back);
        backTextView.setOnTouchListener(this);
        backTextView.setOnClickListener(this);
        idAndSafetyLayout = (RelativeLayout) findViewById(R.id.relativeLayout_mark_idandsafety);
        idAndSafetyLayout.setOnClickListener(this);
        idAndSafetyLayout.setOnTouchListener(this);
        cleanCacheLayout = (RelativeLayout) findViewById(R.id.relativeLayout_mark_cleancache);
        cleanCacheLayout.setOnClickListener(this);
        cleanCacheLayout.setOnTouchListener(this);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.relativeLayout_about_us);
        aboutUsLayout.setOnClickListener(this);
        aboutUsLayout.setOnTouchListener(this);
    }

    /**
     * 清理缓存
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "cleanCacheInSettingSystemActivity")
    private void cleanCache(int i) {
        // The false argument is passed to CacheUtil.clearAllCache unchanged, and nothing reports
        // completion or failure to the user.
        CacheUtil.clearAllCache(getApplicationContext(), false);
    }
}
