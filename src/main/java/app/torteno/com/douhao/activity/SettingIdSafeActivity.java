/*
 * Shows the account-security settings screen: it puts the stored phone number in a label and lets
 * the user leave or open the change-password screen. initViews binds the views and registers this
 * activity as both touch and click listener on the back arrow, the back label and the password
 * row. onTouch gives pressed feedback and onClick performs the action. On each resume it asks for
 * a token refresh once the configured interval has passed since the last one.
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

public class SettingIdSafeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {


    RelativeLayout relativeLayoutPassword;
    ImageView imageViewBack;
    TextView textViewBack, phoneNumberView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_id_safe);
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
        // The time since the last refresh must be strictly greater than the interval; only then is
        // the stored refresh token posted under the "refreshToken" tag, with an empty string sent
        // if none was saved.
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The arrow and the label beside it both just close this screen.
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_back:
                finish();
                break;
            // Starting the change-password screen leaves this one on the back stack, so pressing
            // back there returns here.
            case R.id.relativeLayout_password:
                Intent intent = new Intent(this, SettingIdSafeChangePasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The arrow and label dim to half alpha together whichever one is touched, so they look
        // like one button; the password row turns grey instead.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                textViewBack.setAlpha(0.5f);
                imageViewBack.setAlpha(0.5f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }
        // CANCEL is handled with UP so the pressed look resets even when the finger slides off and
        // no click follows.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                textViewBack.setAlpha(1f);
                imageViewBack.setAlpha(1f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles it and the click
        // listener fires.
        return false;
    }

    /**
     * 初始化控件
     */
    private void initViews() {


        imageViewBack = (ImageView) findViewById(R.id.imageView_back);
        imageViewBack.setOnTouchListener(this);
        imageViewBack.setOnClickListener(this);

        textViewBack = (TextView) findViewById(R.id.textView_back);
        textViewBack.setOnTouchListener(this);
        textViewBack.setOnClickListener(this);

        phoneNumberView = (TextView) findViewById(R.id.textView_phoneNumber);

        relativeLayoutPassword = (RelativeLayout) findViewById(R.id.relativeLayout_password);
        relativeLayoutPassword.setOnTouchListener(this);
        relativeLayoutPassword.setOnClickListener(this);

        // A missing "phoneNumber" preference shows as an empty label.
        phoneNumberView.setText(InitApplication.preferences.getString("phoneNumber", ""));
    }

}
