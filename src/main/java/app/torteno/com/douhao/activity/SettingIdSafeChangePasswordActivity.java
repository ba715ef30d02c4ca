/*
 * Lets the user change the account password. onClick validates the three fields on the main
 * thread, then posts an event tagged "postSettingIdSafeChangePasswordActivity", whose ASYNC
 * subscriber sends the old and new passwords to the server off the main thread. The trimmed texts
 * are kept in fields, so the subscriber reads what onClick captured. Results go back as messages
 * with codes 400, 401 or 500 to a Handler built on the main thread. An account-level error code
 * instead clears the login state and opens the login screen.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.tool.KeyboardUtil;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.FormEncodingBuilder;

import java.io.IOException;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SettingIdSafeChangePasswordActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    ImageView imageViewBack;
    TextView textViewBack, textViewConfirm;
    EditText oldPassword, newPassword, newPasswordRepeat;
    FrameLayout buttonBackground;
    Handler handler;

    /**
     * These are written by onClick before the event is posted and read by the async subscriber;
     * the old password is only trimmed, never format-checked.
     */
    String oldPasswordText = null;
    String newPasswordText = null;
    String repeatPasswordText = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_id_safe_change_password);
        // The Handler is created here on the main thread, so messages sent from the background
        // request are handled on it.
        handler = new Handler(new IdSafeChangePasswordHandler(this));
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
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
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
            case R.id.textView_confirm:
                oldPasswordText = oldPassword.getText().toString().trim();
                newPasswordText = newPassword.getText().toString().trim();
                repeatPasswordText = newPasswordRepeat.getText().toString().trim();
                // The two new entries must match exactly after trimming before the format check
                // runs, so a mismatch shows only the repeat-error toast.
                if (newPasswordText.equals(repeatPasswordText)) {
                    // Accepts 6 to 20 ASCII letters and digits that mix both kinds: "abc123"
                    // passes, while "123456" (digits only), "abcdef" (letters only), "ab12" (too
                    // short) and "abc_12" (underscore) fail.
                    if (newPasswordText.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$")) {
                        // The posted 0 carries no data; the subscriber ignores its argument and
                        // takes the passwords from the fields.
                        EventBus.getDefault().post(0, "postSettingIdSafeChangePasswordActivity");
                    } else {
                        Toast.makeText(this, getText(R.string.limit_password), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getText(R.string.error_repeat_password), Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                textViewBack.setAlpha(0.5f);
                imageViewBack.setAlpha(0.5f);
            } else if (v.getId() == R.id.textView_confirm) {
                // The touched view is the confirm text, but the pressed colour goes on the frame
                // behind it, which holds the button shape; on release the frame gets the dialog
                // background drawable.
                buttonBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_green_10dp));
            } else {
                KeyboardUtil.hideKeyboard(v, this);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                textViewBack.setAlpha(1f);
                imageViewBack.setAlpha(1f);
            } else if (v.getId() == R.id.textView_confirm) {
                buttonBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_background_drawable));
            } else {
                KeyboardUtil.hideKeyboard(v, this);
            }
        }
        return false;
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        imageViewBack = (ImageView) findViewById(R.id.imageView_back);
        imageViewBack.setOnClickListener(this);
        imageViewBack.setOnTouchListener(this);

        textViewBack = (TextView) findViewById(R.id.textView_back);
        textViewBack.setOnClickListener(this);
        textViewBack.setOnTouchListener(this);

        textViewConfirm = (TextView) findViewById(R.id.textView_confirm);
        textViewConfirm.setOnClickListener(this);
        textViewConfirm.setOnTouchListener(this);

        buttonBackground = (FrameLayout) findViewById(R.id.button_background);

        oldPassword = (EditText) findViewById(R.id.editText_oldPassword);
        newPassword = (EditText) findViewById(R.id.editText_newPassword);
        newPasswordRepeat = (EditText) findViewById(R.id.editText_newPasswordRepeat);
    }


    @Subscriber(tag = "postSettingIdSafeChangePasswordActivity", mode = ThreadMode.ASYNC)
    private void postSettingIdSafeChangePasswordActivity(int i) {

        // The form sends the new password first, then the old one, both as captured at the last
        // confirm click.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("newPassword", newPasswordText)
                .add("oldPassword", oldPasswordText)
                .build();

        Request request = new Request.Builder()
                .url("https://login.example/user/changePassword")
                .header("Accept", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .post(requestBody)
                .build();

        try {

            Response response = HttpClientUtil.executeHttpsWithPreCheck(request);
            // The body is read once into a string before the status is checked, so both the
            // success branch and the 400 branch can parse the same text.
            String responseString = response.body().string();

            if (response.isSuccessful()) {// 如果返回状态码为200-300
                Log.e("", responseString);
                NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(responseString, NullPayloadReturnPOJO.class);
                if (HundredsDigitChecker.isHundredsDigitOne(nullPayloadReturnPOJO.getErrorCode())) {//如果错误代码以一开头，即账号问题
                    Toast.makeText(
                            getApplicationContext(),
                            nullPayloadReturnPOJO.getErrorMessage(),
                            Toast.LENGTH_SHORT).show();
                    // The login state is cleared and a "logout" event is posted before the login
                    // screen starts; this screen then finishes, so back does not return to it.
                    InitApplication.clearLoginState();
                    Intent intent = new Intent(
                            SettingIdSafeChangePasswordActivity.this,
                            LoginActivity.class);
                    EventBus.getDefault().post(0, "logout");
                    startActivity(intent);
                    finish();
                } else {
                    // Every other error code, including ones meaning success, reaches the handler
                    // as what 400 with the server message under "msg".
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                    message.setData(bundle);
                    message.what = 400;
                    handler.sendMessage(message);
                }
            } else if (response.code() == 502) {
                handler.sendEmptyMessage(500);
            } else if (response.code() == 401) {
                handler.sendEmptyMessage(401);
            } else if (response.code() == 400) {
                NullPayloadReturnPOJO errorReturn = InitApplication.gson.fromJson(responseString, NullPayloadReturnPOJO.class);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("msg", errorReturn.getErrorMessage());
                message.setData(bundle);
                message.what = 400;
                handler.sendMessage(message);
                Log.e("ChangePassword", response.code() + responseString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
