/*
 * Shows three privacy switches, loads their server values when the screen opens, and sends back
 * only the changed ones when the user leaves. initViews shows a spinner and posts
 * getSettingInPrivacyActivity. getSetting then runs on a background thread, fills the original and
 * current pairs from three GET requests, and posts updateUIInPrivacyActivity, which sets the
 * switches on the main thread. onCheckedChanged keeps the current values in step with the switches
 * and raises dirty when one differs from its original. A back tap with dirty set posts
 * sendSettingInSettingPrivacyActivity, whose sendSetting issues one PUT per changed pair and
 * reports through handler with what 400 (text in "msg") or 500.
 */
package app.torteno.com.douhao.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.UserPrivacyPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.HundredsDigitChecker;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.e.a.b_2;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 隐私页面
 */
public class SettingPrivacyActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {
    TextView backTextView;
    ImageView backImageView;
    RelativeLayout cleanChatRecordLayout;
    Switch allowEveryoneAddSwitch;
    Switch hiddenActivitySwitch;//是否在动态中隐藏自己
    Switch allowSendMessageSwitch;
    /**
     * Values read from the server by getSetting; sendSetting compares each with its current
     * partner to decide whether a PUT is needed for it.
     */
    boolean originalNeedAgree;
    boolean originalAllowAnonymousCall;
    boolean originalHidden;
    /**
     * Kept in step with the switches by onCheckedChanged; until getSetting fills them, they and
     * the originals all hold the false default.
     */
    boolean currentNeedAgree;
    boolean currentAllowAnonymousCall;
    boolean currentHidden;
    /**
     * Background subscribers send it what 400 with a "msg" string in the data, or an empty message
     * with what 500.
     */
    Handler handler;//更新UI的Handler
    /**
     * Shared by loading, sending and clearing; each path sets its own message text before calling
     * show.
     */
    ProgressDialog progressDialog = null;
    /**
     * Set to true only in onCheckedChanged and cleared only in updateUI when it is called with 0,
     * so turning a switch back to its loaded value leaves it set.
     */
    boolean dirty = false;//if变更过了设置, 就设置为true
    boolean saving = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_privacy);
        // Created before initViews so that the handler field exists before getSetting can run and
        // send to it.
        handler = new Handler(new PrivacyHandler(this));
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
        // A refresh is posted when more than tokenRefreshIntervalMillis have passed since
        // InitApplication.lastRefreshTime; for example, with an interval of 60000 ms and 90000 ms
        // elapsed, the stored refresh_token, or an empty string if none is stored, goes out under
        // the refreshToken tag.
        if ((DateUtil.now() - InitApplication.lastRefreshTime) > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    private void initViews() {
        backImageView = (ImageView) findViewById(R.id.imageView_back);
        backImageView.setOnTouchListener(this);
        backImageView.setOnClickListener(this);
        backTextView = (TextView) findViewById(R.id.textView_back);
        backTextView.setOnTouchListener(this);
        backTextView.setOnClickListener(this);
        cleanChatRecordLayout = (RelativeLayout) findViewById(R.id.relativeLayout_mark_cleanchatrecord);
        cleanChatRecordLayout.setOnClickListener(this);
        cleanChatRecordLayout.setOnTouchListener(this);
        allowEveryoneAddSwitch = (Switch) findViewById(R.id.switch_isAllowEveryOneAddMe);
        allowEveryoneAddSwitch.setOnCheckedChangeListener(this);
        hiddenActivitySwitch = (Switch) findViewById(R.id.switch_isHiddenActivity);
        hiddenActivitySwitch.setOnCheckedChangeListener(this);
        allowSendMessageSwitch = (Switch) findViewById(R.id.switch_isAllowSendMessageToMe);
        allowSendMessageSwitch.setOnCheckedChangeListener(this);
        // The dialog is shown before the load request is posted and cannot be cancelled, so the
        // user has to wait until updateUI dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getText(R.string.message_loading));
        progressDialog.show();
        // getSetting does not read the int payload; the tag alone selects that subscriber, which
        // runs off the main thread.
        EventBus.getDefault().post(0, "getSettingInPrivacyActivity");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                // With unsaved changes the screen is not closed here; sendSetting calls finish
                // itself only when every changed setting was saved without a failed response.
                if (dirty) {
                    progressDialog.setMessage(getText(R.string.message_sending));
                    progressDialog.show();
                    EventBus.getDefault().post(0, "sendSettingInSettingPrivacyActivity");
                } else {
                    //如果没变更过, 按下返回, 直接退出界面
                    finish();
                }
                break;
            // Handled the same way as the back image, because both views act as one back button.
            case R.id.textView_back:
                if (dirty) {
                    progressDialog.setMessage(getText(R.string.message_sending));
                    progressDialog.show();
                    EventBus.getDefault().post(0, "sendSettingInSettingPrivacyActivity");
                } else {
                    //如果没变更过, 按下返回, 直接退出界面
                    finish();
                }
                break;
            case R.id.relativeLayout_mark_cleanchatrecord:
                try {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                    }
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getText(R.string.message_cleaning));
                    progressDialog.show();
                    // The list is fetched only to test it for null; when it is not null, private
                    // conversations are cleared asynchronously and CleanRongDataCallback receives
                    // the result.
                    ArrayList<Conversation> conversations = (ArrayList<Conversation>) RongIM.getInstance().getRongIMClient().getConversationList();
                    if (conversations != null) {
                        RongIMClient.getInstance().clearConversations(new CleanRongDataCallback(this), Conversation.ConversationType.PRIVATE);
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_no_RongIMdata), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // An exception while reading or clearing hides the spinner and shows the
                    // failure toast instead of leaving the dialog up.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_cleanRongIMdata_fail), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing either back view dims both to half opacity so they look like one control; any
        // other row gets a grey background while pressed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backTextView.setAlpha(0.5f);
                backImageView.setAlpha(0.5f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.grey_systemBack));
            }
        }
        // CANCEL is handled together with UP, so dragging a finger off the view still restores its
        // look.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (v.getId() == R.id.textView_back || v.getId() == R.id.imageView_back) {
                backTextView.setAlpha(1f);
                backImageView.setAlpha(1f);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Returning false leaves the event unconsumed, so the click listener still receives the
        // tap.
        return false;
    }

    //发送修改设置的请求并给出结果提示
    @Subscriber(mode = ThreadMode.ASYNC, tag = "sendSettingInSettingPrivacyActivity")
    private void sendSetting(int i) {
        try {
            Response response;
            Bundle bundle;
            Message message;
            String str;
            NullPayloadReturnPOJO nullPayloadReturnPOJO;
            // Records whether any of the up to three PUTs failed. Each failure also sends its own
            // handler message, so one save can produce several messages.
            boolean failed = false;
            // Sent only when the value differs from the loaded one; the new value goes in the
            // query string with an empty body, e.g. currentAllowAnonymousCall true gives
            // ?sendToMe=true.
            if (originalAllowAnonymousCall != currentAllowAnonymousCall) {
                response = HttpClientUtil.executeRequestChecked(new Request.Builder()
                        .url("https://api.example/friend/anonymousCallMe?sendToMe=" + currentAllowAnonymousCall)
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .put(RequestBody.create(MediaType.parse("text/plain"), ""))
                        .build(), this);
                // The body is read before the status check so that the 400 branch can parse the
                // error message out of it.
                str = response.body().string();
                if (response.isSuccessful()) {
                    Log.e("是否允许陌生人发信息", str);
                } else {
                    failed = true;
                    // A 400 body is parsed as NullPayloadReturnPOJO and its error message
                    // forwarded as what 400; any other failing code is logged with its body and
                    // sent as an empty what 500.
                    if (response.code() == 400) {
                        nullPayloadReturnPOJO = InitApplication.gson.fromJson(str, NullPayloadReturnPOJO.class);
                        bundle = new Bundle();
                        bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                        message = new Message();
                        message.what = 400;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        Log.e("", response.code() + str);
                        handler.sendEmptyMessage(500);
                    }
                }
            }
            // A failure above does not skip this block, so every changed setting is still
            // attempted; the boolean maps to a fixed level, true to NEED_AGREE and false to
            // ANYONE_CAN_ADD.
            if (originalNeedAgree != currentNeedAgree) {
                if (currentNeedAgree) {
                    response = HttpClientUtil.executeRequestChecked(new Request.Builder()
                            .url("https://api.example/friend/accessLevel/?accessLevel=NEED_AGREE")
                            .header("Accept", "application/json")
                            .header("Content-Type", "application/json")
                            .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                            .header("Authorization", InitApplication.getAuthorizationHeader())
                            .put(RequestBody.create(MediaType.parse("text/plain"), ""))
                            .build(), this);
                } else {
                    response = HttpClientUtil.executeRequestChecked(new Request.Builder()
                            .url("https://api.example/friend/accessLevel/?accessLevel=ANYONE_CAN_ADD")
                            .header("Accept", "application/json")
                            .header("Content-Type", "application/json")
                            .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                            .header("Authorization", InitApplication.getAuthorizationHeader())
                            .put(RequestBody.create(MediaType.parse("text/plain"), ""))
                            .build(), this);
                }
                str = response.body().string();
                if (response.isSuccessful()) {
                    Log.e("好友添加状态", str);
                } else {
                    failed = true;
                    if (response.code() == 400) {
                        nullPayloadReturnPOJO = InitApplication.gson.fromJson(str, NullPayloadReturnPOJO.class);
                        bundle = new Bundle();
                        bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                        message = new Message();
                        message.what = 400;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        Log.e("", response.code() + str);
                        handler.sendEmptyMessage(500);
                    }
                }
            }
            // The same pattern is used for hiding from activity, sent as ?isHidden=true or
            // ?isHidden=false.
            if (originalHidden != currentHidden) {
                response = HttpClientUtil.executeRequestChecked(new Request.Builder()
                        .url("https://api.example/info/profile/isHiddenActivity?isHidden=" + currentHidden)
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .put(RequestBody.create(MediaType.parse("text/plain"), ""))
                        .build(), this);
                str = response.body().string();
                if (response.isSuccessful()) {
                    Log.e("动态显示状态", str);
                } else {
                    failed = true;
                    if (response.code() == 400) {
                        nullPayloadReturnPOJO = InitApplication.gson.fromJson(str, NullPayloadReturnPOJO.class);
                        bundle = new Bundle();
                        bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                        message = new Message();
                        message.what = 400;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        Log.e("", response.code() + str);
                        handler.sendEmptyMessage(500);
                    }
                }
            }
            // This is reached after every changed setting has been sent. Only when none of them
            // failed does the success text go out as what 400, the same code the error paths use,
            // and finish is then called from this background thread.
            if (!failed) {
                bundle = new Bundle();
                bundle.putString("msg", getString(R.string.toast_setting_success));
                message = new Message();
                message.what = 400;
                message.setData(bundle);
                handler.sendMessage(message);
                finish();
            }
        } catch (Exception e) {
            // An exception, such as a network error or an unparsable 400 body, stops the remaining
            // requests and sends what 500; the activity stays open with dirty still set.
            handler.sendEmptyMessage(500);
            e.printStackTrace();
        }
    }

    //获取设置数据并更新UI
    @Subscriber(mode = ThreadMode.ASYNC, tag = "getSettingInPrivacyActivity")
    void getSetting(int i) {
        // This runs on a background thread and loads the three settings as a chain. Each later
        // request is sent only if the earlier one passed both isSuccessful() and the getErrorCode check.
        // updateUI is posted only from the third step.
        Request request = new Request.Builder()
                .url("https://api.example/friend/anonymousCallMe?sendToMe=")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .get()
                .build();
        try {
            // Each body is read once into str and parsed twice: first as NullPayloadReturnPOJO for
            // the error code, then as UserPrivacyPOJO for the payload.
            Response response = HttpClientUtil.executeRequestChecked(request, this);
            String str = response.body().string();
            if (response.isSuccessful()) {
                Log.e("是否允许陌生人发信息", str);
                NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(str, NullPayloadReturnPOJO.class);
                // If this check fails, the chain stops and the handler gets what 500, and every
                // field keeps its false default.
                if (HundredsDigitChecker.isHundredsDigitOne(nullPayloadReturnPOJO.getErrorCode())) {
                    UserPrivacyPOJO userPrivacyPOJO = InitApplication.gson.fromJson(str, UserPrivacyPOJO.class);
                    originalAllowAnonymousCall = userPrivacyPOJO.getPayload().isAllowAnonymousCallMe();
                    // Original and current are set together so that the loaded state counts as
                    // unchanged once the switches show it.
                    currentAllowAnonymousCall = originalAllowAnonymousCall;
                    request = new Request.Builder()
                            .url("https://api.example/friend/accessLevel/?accessLevel=")//注意, 这里发地址时, 和上面的"?sendToMe="对齐
                            .header("Accept", "application/json")
                            .header("Content-Type", "application/json")
                            .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                            .header("Authorization", InitApplication.getAuthorizationHeader())
                            .get()
                            .build();
                    response = HttpClientUtil.executeRequestChecked(request, this);
                    str = response.body().string();
                    if (response.isSuccessful()) {
                        Log.e("好友添加状态", str);
                        NullPayloadReturnPOJO nullPayloadReturnPOJO1 = InitApplication.gson.fromJson(str, NullPayloadReturnPOJO.class);
                        if (HundredsDigitChecker.isHundredsDigitOne(nullPayloadReturnPOJO1.getErrorCode())) {
                            UserPrivacyPOJO userPrivacyPOJO1 = InitApplication.gson.fromJson(str, UserPrivacyPOJO.class);
                            // Every access level except ANYONE_CAN_ADD, including null or an
                            // unknown string, leaves needAgree true; only ANYONE_CAN_ADD gives
                            // false.
                            if (userPrivacyPOJO1.getPayload().getAccessLevel() == null) {
                                originalNeedAgree = true;
                                currentNeedAgree = originalNeedAgree;
                                Toast.makeText(getApplicationContext(), "AccessLevel==NULL", Toast.LENGTH_SHORT).show();
                            } else if (userPrivacyPOJO1.getPayload().getAccessLevel().equals("ANYONE_CAN_ADD")) {
                                originalNeedAgree = false;
                                currentNeedAgree = originalNeedAgree;
                            } else if (userPrivacyPOJO1.getPayload().getAccessLevel().equals("NEED_AGREE")) {
                                originalNeedAgree = true;
                                currentNeedAgree = originalNeedAgree;
                            } else {
                                originalNeedAgree = true;
                                currentNeedAgree = originalNeedAgree;
                            }
                            request = new Request.Builder()
                                    .url("https://api.example/info/profile/isHiddenActivity?isHidden=")//注意, 这里发地址时, 和上面的"?sendToMe="对齐
                                    .header("Accept", "application/json")
                                    .header("Content-Type", "application/json")
                                    .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                    .header("Authorization", InitApplication.getAuthorizationHeader())
                                    .get()
                                    .build();
                            response = HttpClientUtil.executeRequestChecked(request, this);
                            str = response.body().string();
                            if (response.isSuccessful()) {
                                Log.e("动态显示状态", str);
                                NullPayloadReturnPOJO nullPayloadReturnPOJO2 = InitApplication.gson.fromJson(str, NullPayloadReturnPOJO.class);
                                if (HundredsDigitChecker.isHundredsDigitOne(nullPayloadReturnPOJO2.getErrorCode())) {
                                    // If this third error-code check fails, the hidden pair keeps
                                    // its false default, but updateUI is still posted below,
                                    // unlike the first two steps.
                                    UserPrivacyPOJO userPrivacyPOJO2 = InitApplication.gson.fromJson(str, UserPrivacyPOJO.class);
                                    originalHidden = userPrivacyPOJO2.getPayload().isHidden();
                                    currentHidden = originalHidden;
                                }
                                // The 0 payload is what makes updateUI clear dirty after the
                                // switches are set.
                                EventBus.getDefault().post(0, "updateUIInPrivacyActivity");
                            } else {
                                // Throughout this chain code() == 400 passes its message to the handler.
                                // Any other value is logged and sent as what 500.
                                if (response.code() == 400) {
                                    NullPayloadReturnPOJO nullPayloadReturnPOJO3 = InitApplication.gson.fromJson(str, NullPayloadReturnPOJO.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg", nullPayloadReturnPOJO3.getErrorMessage());
                                    Message message = new Message();
                                    message.what = 400;
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                } else {
                                    Log.e("", response.code() + str);
                                    handler.sendEmptyMessage(500);
                                }
                            }
                        } else {
                            handler.sendEmptyMessage(500);
                        }
                    } else {
                        if (response.code() == 400) {
                            NullPayloadReturnPOJO nullPayloadReturnPOJO1 = InitApplication.gson.fromJson(str, NullPayloadReturnPOJO.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", nullPayloadReturnPOJO1.getErrorMessage());
                            Message message = new Message();
                            message.what = 400;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else {
                            Log.e("", response.code() + str);
                            handler.sendEmptyMessage(500);
                        }
                    }
                } else {
                    handler.sendEmptyMessage(500);
                }
            } else {
                if (response.code() == 400) {
                    NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(str, NullPayloadReturnPOJO.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", nullPayloadReturnPOJO.getErrorMessage());
                    Message message = new Message();
                    message.what = 400;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    Log.e("", response.code() + str);
                    handler.sendEmptyMessage(500);
                }
            }
        } catch (UnknownServiceException e) {
            // Only IOException and its subclass UnknownServiceException are caught, so an
            // unchecked exception such as a JSON parse error ends the subscriber with no handler
            // message.
            handler.sendEmptyMessage(500);
            e.printStackTrace();
        } catch (IOException e) {
            handler.sendEmptyMessage(500);
            e.printStackTrace();
        }
    }

    //更新UI
    @Subscriber(mode = ThreadMode.MAIN, tag = "updateUIInPrivacyActivity")
    private void updateUI(int i) {
        // allowEveryoneAddSwitch is bound to the needAgree pair, so a checked switch means
        // NEED_AGREE is sent on save. setChecked notifies onCheckedChanged only when the state
        // changes, and right after a load the values match their originals, so no switch raises
        // dirty here.
        allowEveryoneAddSwitch.setChecked(currentNeedAgree);
        hiddenActivitySwitch.setChecked(currentHidden);
        allowSendMessageSwitch.setChecked(currentAllowAnonymousCall);
        // After a load this is the only place in the activity that dismisses the spinner.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (i == 0) {
            dirty = false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean newState) {
        // Each switch writes its own current field; dirty is raised only when the new state
        // differs from the loaded original.
        switch (v.getId()) {
            case R.id.switch_isAllowEveryOneAddMe:
                currentNeedAgree = newState;
                if (currentNeedAgree != originalNeedAgree) {
                    dirty = true;
                }
                break;
            case R.id.switch_isHiddenActivity:
                currentHidden = newState;
                if (currentHidden != originalHidden) {
                    dirty = true;
                }
                break;
            case R.id.switch_isAllowSendMessageToMe:
                currentAllowAnonymousCall = newState;
                if (currentAllowAnonymousCall != originalAllowAnonymousCall) {
                    dirty = true;
                }
                break;
        }
    }
}
