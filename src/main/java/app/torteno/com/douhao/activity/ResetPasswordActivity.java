/*
 * Runs a password reset by phone in three steps: ask the server for an SMS code, check that code,
 * then submit a new password together with the token the check returns. One send button changes
 * role as the steps advance. A click posts an EventBus tag, a subscriber on a background thread
 * makes the HTTPS call, and on success it posts action 0, 1 or 2 to handlerInResetPasswordActivity
 * on the main thread, which sets codeSent or verified and reworks the views. Server error texts
 * reach the Handler as message 400 and failed requests as 500, while countdown ticks from
 * TimerService arrive on the "timer" tag.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.CheckVerifyCodePOJO;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.service.TimerService;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.tool.KeyboardUtil;

import com.google.gson.JsonObject;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Registered as click and touch listener for its own views, so both callbacks dispatch on the view
 * id.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

    Handler handler; //用于发送各种消息
    Button sendButton;
    EditText phoneNumberEdit;
    EditText verificationCodeEdit;
    ImageView backImage;
    TextView backText;
    TextView cancelText;
    RelativeLayout confirmLayout;
    RelativeLayout rootLayout;
    Button confirmButton;
    FrameLayout buttonBackground;
    FrameLayout buttonSendBackground;
    RelativeLayout layout1;
    RelativeLayout layout2;
    RelativeLayout layout3;

    Intent timerIntent; //计时器服务的intent

    /**
     * Set by checkVerifyCode from the check response payload and sent as "token" in
     * changePassword; it stays null until a check succeeds.
     */
    String token;

    final int stepSent = 0;
    final int stepVerified = 1;
    final int stepCompleted = 2;

    /**
     * codeSent is set by action 0 and cleared when the countdown reaches zero; verified is set by
     * action 1 and is not cleared anywhere in this class.
     */
    boolean codeSent = false;
    boolean verified = false;
    boolean timerRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏header
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The Handler is created before any view gets a listener, because the request methods
        // started by clicks send 400 and 500 messages to it.
        setContentView(R.layout.activity_reset_password);

        //初始化handler
        this.handler = new Handler(new ResetPasswordHandlerCallback(this));

        //初始化各view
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
        // A token refresh is requested only when more than tokenRefreshIntervalMillis has passed
        // since InitApplication.lastRefreshTime; the cached refresh token is posted on the
        // "refreshToken" tag for its subscriber.
        long now = DateUtil.now();
        if(now - InitApplication.lastRefreshTime> InitApplication.tokenRefreshIntervalMillis){
            //如果离上次refresh时间超过刷新间隔，则刷新token
            String cachedRefreshToken = InitApplication.preferences.getString("refresh_token", "");
            EventBus.getDefault().post(cachedRefreshToken,"refreshToken");
        }
    }

    /**
     * 初始化各view
     */
    private void initViews(){

        /**
         * 背景图
         */
        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout_root);
        // Touching the background hides the soft keyboard; see onTouch.
        rootLayout.setOnTouchListener(this);

        /**
         * 发送和确定按钮
         */
        buttonBackground = (FrameLayout) findViewById(R.id.button_background);
        buttonSendBackground = (FrameLayout) findViewById(R.id.button_send_background);
        sendButton = (Button) findViewById(R.id.button_send);
        sendButton.setOnClickListener(this);
        sendButton.setOnTouchListener(this);

        /**
         * 返回按钮
         */
        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnClickListener(this);
        backText = (TextView) findViewById(R.id.textView_back);
        backText.setOnClickListener(this);

        /**
         * 取消重置按钮
         */
        cancelText = (TextView) findViewById(R.id.textView_cancel);
        cancelText.setOnClickListener(this);

        /**
         * 确定更改layout
         */
        confirmLayout = (RelativeLayout) findViewById(R.id.relativeLayout_confirm);
        // Kept hidden until action 2 hides the input rows and shows this layout.
        confirmLayout.setVisibility(View.GONE);
        confirmButton = (Button) findViewById(R.id.button);
        confirmButton.setOnClickListener(this);
        confirmButton.setOnTouchListener(this);

        layout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        layout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        layout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);

        /**
         * EditText与监视器
         */
        phoneNumberEdit = (EditText) findViewById(R.id.editText_phoneNumber);
        verificationCodeEdit = (EditText) findViewById(R.id.editText_verification_code);
        // The watcher is handed this activity.
        verificationCodeEdit.addTextChangedListener(new VerifyCodeTextWatcher(this));

    }

    /**
     * 点击事件监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The back image, back text, cancel text and the confirm button shown after success all
        // just close the screen.
        switch (v.getId()){

            case R.id.imageView_back:
                finish();
                break;

            case R.id.textView_back:
                finish();
                break;

            case R.id.textView_cancel:
                finish();
                break;

            case R.id.button:
                finish();
                break;

            //发送按钮点击事件
            case R.id.button_send:

                //如果是确定按钮
                if(sendButton.getText().equals(getResources().getText(R.string.confirm))){
                    //EventBus,改密码
                    String password1 = phoneNumberEdit.getText().toString();
                    // After action 1 the two fields hold the new password and its repeat, so the
                    // field named for the phone number carries the first entry here.
                    String password2 = verificationCodeEdit.getText().toString();

                    //判断两个密码是否相同
                    if(password1.equals(password2)){
                        //判断密码是否正确
                        if (password1.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$")) {
                            // Accepts 6 to 20 ASCII letters or digits that are neither all digits
                            // nor all letters: "abc123" passes, while "123456", "abcdef" and
                            // "abc12" (too short) fail.
                            EventBus.getDefault().post(0, "changePassword");
                        } else {
                            Toast.makeText(this, getText(R.string.limit_password), Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        // Mismatched entries stop here and nothing is sent.
                        Toast.makeText(this,getText(R.string.error_repeat_password),Toast.LENGTH_SHORT).show();
                    }
                }

                //如果验证码已发送但还未验证
                if (!verified && codeSent) {
                    //check验证码EventBus
                    EventBus.getDefault().post(0,"checkVerifyCodeInResetPasswordActivity");
                }

                //如果是发送验证码按钮
                if (sendButton.getText().equals(getResources().getText(R.string.send_verification_code))) {
                    //单击事件，发送验证码，用EventBus(不需要参数)
                    EventBus.getDefault().post(0, "sendVerifyCode");
                }
                // The three ifs above are independent and are tested in order on a single click,
                // chosen by the button label and the two flags; e.g. before any code is sent,
                // codeSent is false and the label is the send text, so only sendVerifyCode is
                // posted.
                break;

        }
    }

    /**
     * 屏幕点击事件监听
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false in every case, so the event is not consumed and onClick still fires for
        // the buttons.
        switch (v.getId()){
            case R.id.relativeLayout_root:
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    KeyboardUtil.hideKeyboard(v,this);
                }
                break;
            case R.id.button:
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    // Pressed look for the confirm button: its frame gets a different drawable on
                    // down and gets the normal one back on up or cancel.
                    buttonBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_write_10dp));
                }
                if (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
                    buttonBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_background_drawable));
                }
                break;
            case R.id.button_send:
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    // The same pressed look for the send button's frame.
                    buttonSendBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_write_10dp));
                }
                if (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
                    buttonSendBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_background_drawable));
                }
                break;
        }
        return false;
    }

    /**
     * 根据action调用各程序
     * @param action
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "handlerInResetPasswordActivity")
    private void handlerInResetPasswordActivity(int action){
        // Runs on the main thread so the background request methods can change views by posting
        // here: 0 means a code was sent, 1 means it was verified, 2 means the password was
        // changed.
        switch (action) {
            //验证码已发送
            case 0:

                /**
                 * 1. 验证码已发送
                 */
                codeSent = true;
                break;

            //验证码验证完成
            case 1:
                /**
                 * 1. 验证码验证完成
                 * 2. confirm按钮
                 * 3. 更改EditText
                 */
                verified = true;
                // The new label makes onClick treat the next press as a password confirmation,
                // because it compares the label with R.string.confirm.
                sendButton.setText(R.string.confirm);
                phoneNumberEdit.setHint(R.string.new_password);
                phoneNumberEdit.setText("");
                // Both fields are cleared and switched to hidden password input, so the phone
                // number and code do not carry over into the password entries.
                phoneNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                verificationCodeEdit.setHint((R.string.new_password_repeat));
                verificationCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                verificationCodeEdit.setText("");
                break;

            //密码更改完成
            case 2:
                //更改密码完成

                //确保键盘已经收起
                KeyboardUtil.hideKeyboard(verificationCodeEdit,getApplicationContext());

                //隐藏部分layout与按钮
                layout1.setVisibility(View.GONE);
                // Together with the other rows these are replaced by confirmLayout, whose button
                // closes the screen.
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);

                //显示确定更改
                confirmLayout.setVisibility(View.VISIBLE);

                break;

           //默认
            default:
                break;
        }
    }

    /**
     * 弹出通用Toast
     * @param msg
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "toastInResetPasswordActivity")
    private void toastInResetPasswordActivity(String msg){
        /**
         * 弹出Toast。
         */

        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();

    }

    /**
     * 发送验证码
     * @param toInclude 无用参数，只是EventBus需要一个参数
     */
    @Subscriber(mode = ThreadMode.ASYNC,tag = "sendVerifyCode")
    private void sendVerifyCode(int toInclude){

        // Runs on an EventBus background thread so the blocking call stays off the UI thread; the
        // trimmed phone number and type resetPassword go in the query string.
        Request request = new Request.Builder()

                .url("https://accounts.example/sms/getVerifyCode?phoneNumber=" + phoneNumberEdit.getText().toString().trim() + "&type=" + "resetPassword")

                //设置语言
                .header("Accept-Language",Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry())

                .build();

        Log.e("URL","https://accounts.example/sms/getVerifyCode?phoneNumber=" + phoneNumberEdit.getText().toString().trim() + "&type=" + "resetPassword");

        try {
            Response response = HttpClientUtil.executeHttpsWithPreCheck(request);

            // The body is read once into json before the status check, so the success branch and
            // the 400 branch both parse the same text.
            String json = response.body().string();

            if (response.isSuccessful()) {
                //请求成功
                Log.e("请求验证码结果",json);

                // An HTTP success still carries an app-level errorCode, and the code counts as
                // sent only when HundredsDigitChecker.isHundredsDigitOne accepts that code.
                NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(json,NullPayloadReturnPOJO.class);

                //验证码发送成功不成功
                if(HundredsDigitChecker.isHundredsDigitOne(nullPayloadReturnPOJO.getErrorCode())){
                    //开始倒计时
                    timerIntent = new Intent(getApplicationContext(), TimerService.class);
                    // The countdown service is started here, and action 0 then sets codeSent on
                    // the main thread so the next press checks the code.
                    startService(timerIntent);
                    EventBus.getDefault().post(0, "handlerInResetPasswordActivity");
                }
                else {
                    //发送失败
                    sendErrorMessage(nullPayloadReturnPOJO.getErrorMessage());
                }

            } else {
                //请求失败
                if(response.code()==400){
                    //format错误
                    NullPayloadReturnPOJO nullPayloadReturnPOJO= InitApplication.gson.fromJson(json,NullPayloadReturnPOJO.class);
                    // A 400 response carries an error message in the same shape, which is shown
                    // through sendErrorMessage.
                    sendErrorMessage(nullPayloadReturnPOJO.getErrorMessage());
                } else {
                    // Any other failing status is reported as message 500.
                    handler.sendEmptyMessage(500);
                }
            }
        } catch (Exception e) {
            //请求异常
            e.printStackTrace();
            // Any exception, including a body or parse failure, also ends as message 500.
            handler.sendEmptyMessage(500);
        }
    }

    /**
     * 验证是否获取正确验证码
     * @param toInclude 无用参数，只是EventBus需要一个参数
     */
    @Subscriber(mode = ThreadMode.ASYNC,tag = "checkVerifyCodeInResetPasswordActivity")
    private void checkVerifyCode(int toInclude){
        /**
         * 验证手机验证码，通过后保存token
         */

        Log.e("checkVerifyCode","https://accounts.example/sms/checkVerifyCode?phoneNumber=" +
                phoneNumberEdit.getText().toString().trim());

        // Sends the trimmed phone number and the trimmed code as query parameters, with the device
        // language and country as Accept-Language.
        Request request = new Request.Builder()

                //设置语言
                .header("Accept-Language",Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry())

                .url("https://accounts.example/sms/checkVerifyCode?phoneNumber=" +
                        phoneNumberEdit.getText().toString().trim() + "&code=" +
                        verificationCodeEdit.getText().toString().trim())

                .build();
        // SocketTimeoutException is caught before IOException because it is a subclass of it; both
        // paths send message 500.
        try {
            Response response = HttpClientUtil.executeHttpsWithPreCheck(request);
            String json = response.body().string();

            if (response.isSuccessful()) {
                //请求验证码结果成功

                CheckVerifyCodePOJO checkVerifyCodePOJO = InitApplication.gson.fromJson(json,CheckVerifyCodePOJO.class);

                // On success the payload token is kept for changePassword, then action 1 turns the
                // form into the new-password form.
                if (HundredsDigitChecker.isHundredsDigitOne(checkVerifyCodePOJO.getErrorCode())) {
                    //验证码验证成功
                    token = checkVerifyCodePOJO.getPayload().getToken();
                    EventBus.getDefault().post(1,"handlerInResetPasswordActivity");
                } else {
                    //验证码验证失败
                    sendErrorMessage(checkVerifyCodePOJO.getErrorMessage());
                    Log.e("验证码验证错误",checkVerifyCodePOJO.getErrorMessage());
                }

            } else {
                //请求验证码结果失败
                if (response.code()==400){
                    //返回了错误格式，打印返回错误信息
                    sendErrorMessage(InitApplication.gson.fromJson(json,NullPayloadReturnPOJO.class).getErrorMessage());
                }

            }
        } catch (SocketTimeoutException e) {
            //超时异常
            handler.sendEmptyMessage(500);
            e.printStackTrace();
        } catch (IOException e) {
            //请求异常
            handler.sendEmptyMessage(500);
            e.printStackTrace();
        }
    }

    /**
     * 处理timer消息
     * timer结束传值为零,收起倒计时服务并改变送短信按钮文字
     * @param timerNumber 传递当前倒计时秒数
     */
    @Subscriber(tag = "timer")
    void timer(int timerNumber){

        //验证通过后按钮已是确定按钮，倒计时不再改它
        if (verified) {
            return;
        }

        //如果是非零值，则在sendbutton上显示倒计时秒数
        if(timerNumber!=0&&!timerRunning){
            // Label example: timerNumber 59 yields the hint_message_timer_p1 text, then 59, then
            // the hint_message_timer_p2 text.
            sendButton.setText(getString(R.string.hint_message_timer_p1) + timerNumber + getString(R.string.hint_message_timer_p2));
        }

        //当计时器传值为零时，标志计时已经结束
        else if (timerNumber == 0) {
            //结束计时服务
            if(timerIntent!=null)
                stopService(timerIntent);

            //重置状态
            timerRunning = false;
            // Clearing codeSent stops onClick from checking an expired code, and the restored send
            // label makes the next press request a new one.
            codeSent = false;
            //用户可以发送短信
            sendButton.setText(getText(R.string.send_verification_code));

        }
    }

    /**
     * 修改密码
     * @param toInclude 无用参数，只是EventBus需要一个参数
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "changePassword")
    private void changePassword(int toInclude) {

        Log.e("ResetPasswordActivity", "changePassword");

        /**
         * 构建请求所需要的body
         */
        JsonObject body = new JsonObject();
        // The password is read from phoneNumberEdit, which after action 1 holds the first
        // new-password entry; the token saved by checkVerifyCode goes beside it in the JSON body.
        body.addProperty("password", phoneNumberEdit.getText().toString().trim());
        body.addProperty("token", token);


        //构建POST请求
        RequestBody requestBody = RequestBody.create(InitApplication.jsonMediaType, InitApplication.gson.toJson(body));
        //add request url
        Request request = new Request.Builder()
                .url("https://accounts.example/user/resetPassword?type=phone")
                .header("Accept","application/json")
                .header("Content-Type","application/json")
                //设置语言
                .header("Accept-Language",Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry())
                .post(requestBody).build();

        // Any exception during the call or parsing is caught below and reported as message 500.
        try{

            Response response = HttpClientUtil.executeHttpsWithPreCheck(request);

            //返回的json数据
            String json = response.body().string();
            Log.e("changePasswordJSON", json);

            if (response.isSuccessful()) {
                //请求成功
                NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(json, NullPayloadReturnPOJO.class);

                // The same errorCode test as for sending; on success action 2 shows the completion
                // layout.
                if (HundredsDigitChecker.isHundredsDigitOne(nullPayloadReturnPOJO.getErrorCode())) {
                    /**
                     * 如果没有错误返回
                     */

                    EventBus.getDefault().post(2,"handlerInResetPasswordActivity");

                } else {
                    /**
                     * 如果有错误返回，打印错误信息
                     */
                    Log.e("密码修改错误", nullPayloadReturnPOJO.getErrorMessage());
                    sendErrorMessage(nullPayloadReturnPOJO.getErrorMessage());

                }

            } else {
                /**
                 * 请求失败，解析返回错误
                 */
                if(response.code()==400){
                    //format错误
                    NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(json,NullPayloadReturnPOJO.class);
                    // A 400 body is parsed for its error message as in the other requests.
                    sendErrorMessage(nullPayloadReturnPOJO.getErrorMessage());
                }
            }
        } catch(Exception e){
            //请求异常
            handler.sendEmptyMessage(500);
            e.printStackTrace();
        }
    }

    /**
     * 发送错误消息handler
     * @param s
     */
    private void sendErrorMessage(String s){
        // Packs the text under key "msg" with what 400; sendMessage can be called from a
        // background thread, and the callback runs on the main thread because the Handler was
        // built in onCreate.
        Bundle data = new Bundle();
        data.putString("msg",s);
        Message msg = new Message();
        msg.setData(data);
        msg.what = 400;
        handler.sendMessage(msg);
    }
}
