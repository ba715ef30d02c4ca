/*
 * Signs a user in with phone number and password and uses the returned token to request the user
 * detail. login checks the fields, shows a spinner that cannot be cancelled, and posts the
 * credentials as JSON. TokenCallback reads the reply on OkHttp's thread, stores the token in
 * tokenData and chains the detail request, or turns a refusal or failure into a message for the
 * handler built on LoginHandler. Message 400 carries the server's errorMessage under the msg key
 * of its bundle, and 500 stands for any other failure. toastLoginActivity is a main-thread
 * EventBus subscriber for the toastLoginActivity tag.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.LoginTokenPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Login with phone number and password. POST https://login.example/user/login with
 * {phoneNumber, password} answers the token in its payload; the user detail is then loaded by
 * LoginUserInfoCallback, which opens MainActivity. The extra backType tells where back leads:
 * 0 (a login dialog) and 1 (the register screen) return to the caller, 2 (relogin after the
 * session ended) opens the main screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    final String logTag = "LoginActivity";

    EditText phoneNumberEditText;
    EditText passwordEditText;
    Button loginButton;
    TextView forgetPasswordText;
    TextView registerText;
    ImageView backImage;
    ProgressDialog progressDialog;
    LoginTokenPOJO tokenData;
    Handler handler;
    int backType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        handler = new Handler(new LoginHandler(this));
        // Without the extra, backType defaults to 2, so back behaves as after a relogin and opens
        // the main screen.
        backType = getIntent().getIntExtra("backType", 2);
        initViews();
    }

    private void initViews() {
        phoneNumberEditText = (EditText) findViewById(R.id.editText_phoneNumber);
        passwordEditText = (EditText) findViewById(R.id.editText_password);
        loginButton = (Button) findViewById(R.id.button_login);
        loginButton.setOnClickListener(this);
        forgetPasswordText = (TextView) findViewById(R.id.textView_forget_password);
        forgetPasswordText.setOnClickListener(this);
        registerText = (TextView) findViewById(R.id.textView_register);
        registerText.setOnClickListener(this);
        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // The spinner cannot be cancelled by the user; only the callbacks dismiss it, which keeps
        // a second login from starting while one is in flight.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getText(R.string.login_message_logging_in));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                login();
                break;
            case R.id.textView_forget_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.textView_register:
                startActivity(new Intent(this, NewAccountActivity.class));
                break;
            case R.id.imageView_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only backType 2 starts MainActivity, with CLEAR_TOP so an existing instance comes
        // forward and the screens above it close; every backType finishes this screen.
        if (backType == 2) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    private void login() {
        // The phone number is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String phone = phoneNumberEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        // If either field is blank, only a toast is shown and no request is sent.
        if (phone.equals("") || password.equals("")) {
            Toast.makeText(this, getText(R.string.login_error_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject body = new JsonObject();
        body.addProperty("phoneNumber", phone);
        body.addProperty("password", password);
        Request request = new Request.Builder()
                .url("https://login.example/user/login")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .post(RequestBody.create(InitApplication.jsonMediaType, InitApplication.gson.toJson(body)))
                .build();
        // The phone number travels with the callback so it can reach LoginUserInfoCallback.
        HttpClientUtil.enqueueHttps(request, new TokenCallback(phone));
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "toastLoginActivity")
    private void toastLoginActivity(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on OkHttp's thread, so the message goes through the handler with what 400 and the text
     * under the msg key.
     */
    private void showRefusal(String msg) {
        progressDialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        Message message = new Message();
        message.what = 400;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Keeps the token of an accepted login and asks for the user detail with it; a refusal shows
     * the server's errorMessage.
     */
    class TokenCallback implements Callback {
        /**
         * Kept only to hand on to LoginUserInfoCallback.
         */
        final String phone;

        TokenCallback(String phone) {
            this.phone = phone;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            // A network failure is reported as 500, the same as an unexpected reply.
            handler.sendEmptyMessage(500);
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // Read once, since the body is consumed and every branch below needs it.
            String json = response.body().string();
            try {
                if (response.isSuccessful()) {
                    JsonObject reply = InitApplication.gson.fromJson(json, JsonObject.class);
                    // errorCode is checked even on a 2xx status; a code the checker rejects counts
                    // as a refusal and shows errorMessage.
                    if (HundredsDigitChecker.isHundredsDigitOne(reply.get("errorCode").getAsInt())) {
                        // tokenData is written on OkHttp's thread and then used right away for the
                        // detail request.
                        tokenData = InitApplication.gson.fromJson(reply.get("payload"), LoginTokenPOJO.class);
                        // The detail request carries the access token it just received as a Bearer
                        // header, not InitApplication.getAuthorizationHeader().
                        Request request = new Request.Builder()
                                .url("https://account.example/user/getUserDetail?userId=")
                                .header("Accept", "application/json")
                                .header("Authorization", "Bearer " + tokenData.getAccess_token())
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .build();
                        HttpClientUtil.enqueueHttps(request, new LoginUserInfoCallback(LoginActivity.this, phone));
                    } else {
                        showRefusal(reply.get("errorMessage").getAsString());
                    }
                } else if (response.code() >= 400 && response.code() < 500) {
                    // A 4xx body is expected to carry errorMessage as well.
                    showRefusal(InitApplication.gson.fromJson(json, JsonObject.class).get("errorMessage").getAsString());
                } else {
                    // Any other status, such as 503, becomes the generic 500 message.
                    progressDialog.dismiss();
                    handler.sendEmptyMessage(500);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                handler.sendEmptyMessage(500);
            }
        }
    }
}
