/*
 * Shows an about screen where two text rows copy fixed social-account names to the clipboard and
 * confirm with a toast, and a back text and a back image both close the screen. Only the two back
 * views get the touch listener, so pressing either one dims both together until release or cancel.
 * The resume step asks for a token refresh when the refresh interval has passed.
 */
package app.torteno.com.douhao.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;

import org.simple.eventbus.EventBus;

public class SettingAboutActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{

    TextView wechatText;
    TextView weiboText;
    TextView backText;
    ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);

        //初始化各view
        wechatText = (TextView) findViewById(R.id.textView_wechat);
        wechatText.setOnClickListener(this);
        weiboText = (TextView) findViewById(R.id.textView_weibo);
        weiboText.setOnClickListener(this);
        backText = (TextView) findViewById(R.id.textView_back);
        backText.setOnClickListener(this);
        // Both back views share one touch listener so they give press feedback as a single
        // control.
        backText.setOnTouchListener(this);
        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnTouchListener(this);
        backImage.setOnClickListener(this);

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
        long now = DateUtil.now();
        // Posts the cached refresh token on the "refreshToken" tag only when more than
        // tokenRefreshIntervalMillis has passed since the last refresh.
        if(now - InitApplication.lastRefreshTime> InitApplication.tokenRefreshIntervalMillis){
            //如果离上次refresh时间超过刷新间隔，则刷新token
            String cachedRefreshToken = InitApplication.preferences.getString("refresh_token", "");
            EventBus.getDefault().post(cachedRefreshToken,"refreshToken");
        }
    }

    /**
     * 监听器
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
             case R.id.textView_back:
                finish();
                break;
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_wechat:
                // Replaces the clipboard with a fixed account name as text; the toast tells the
                // user which one was copied.
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText("exampletech");
                Toast.makeText(getApplicationContext(),getString(R.string.toast_wechat_copied),Toast.LENGTH_SHORT).show();
                break;
            case R.id.textView_weibo:
                ClipboardManager cm2 = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // The same copy and toast for the second account name.
                cm2.setText("@exampleapp");
                Toast.makeText(getApplicationContext(),getString(R.string.toast_weibo_copied),Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * 按钮点击监听器
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On press both back views go to half opacity, whichever one was touched; other views
        // would get a grey background.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(v.getId()==R.id.textView_back || v.getId()==R.id.imageView_back) {
                backText.setAlpha(0.5f);
                backImage.setAlpha(0.5f);
            }
            else
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
        }

        if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                // Release or cancel restores full opacity, so an aborted press does not leave the
                // views dimmed.
                backText.setAlpha(1f);
                backImage.setAlpha(1f);
            } else
                v.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // Returning false leaves the event unconsumed, so onClick still runs and closes the
        // screen.
        return false;
    }
}
