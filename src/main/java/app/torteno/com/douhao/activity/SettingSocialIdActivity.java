/*
 * Shows a screen whose only wired controls are the back image and back text, and both close the
 * activity. As on the other settings screens, onResume posts a token refresh when the refresh
 * interval has passed.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;

import com.e.a.b_2;

import org.simple.eventbus.EventBus;

public class SettingSocialIdActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    TextView backTextView;
    ImageView backImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_social_id);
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
        // A refresh is posted only after more than tokenRefreshIntervalMillis since
        // InitApplication.lastRefreshTime, using the stored refresh_token or an empty string if
        // none is stored.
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
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Either back view dims both to half opacity while pressed, so the pair reacts as a single
        // button.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backTextView.setAlpha(0.5f);
                backImageView.setAlpha(0.5f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }
        // UP and CANCEL both restore full opacity, so a drag off the view does not leave it
        // dimmed.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backTextView.setAlpha(1f);
                backImageView.setAlpha(1f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Returning false lets onClick still receive the tap and finish the activity.
        return false;
    }

    private void initViews() {
        backImageView = (ImageView) findViewById(R.id.imageView_back);
        backImageView.setOnTouchListener(this);
        backImageView.setOnClickListener(this);
        backTextView = (TextView) findViewById(R.id.textView_back);
        backTextView.setOnTouchListener(this);
        backTextView.setOnClickListener(this);
    }
}
