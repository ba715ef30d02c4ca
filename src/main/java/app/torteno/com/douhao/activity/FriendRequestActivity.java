/*
 * Lets the user send a friend request, with a short message, to another user. That user's name,
 * avatar URI and id arrive as the intent extras "name", "image" and "userId". Tapping send
 * serializes a FriendAuthBodyPOJO with Gson and sends it asynchronously as a PUT to the roster
 * endpoint. FriendRequestCallback2 and FriendRequestMessageHandler both receive this activity.
 * Strings posted under "toastInFriendRequestActivity" are shown as toasts.
 */
package app.torteno.com.douhao.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.body.FriendAuthBodyPOJO;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FriendRequestActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    TextView backTextView ;
    TextView sendTextView ;

    EditText messageInput ;

    SimpleDraweeView avatarView ;
    TextView nameView ;

    Handler handler ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //       设置布局
        setContentView(R.layout.activity_friend_request);

        // The handler is created before initViews, so it already exists when the send button can
        // first be used.
        handler = new Handler(new FriendRequestMessageHandler(this));

        initViews();


    }

    @Override
    protected void onPause(){
        super.onPause();
        com.e.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.e.a.b_2.b(this);
        // Once tokenRefreshIntervalMillis has elapsed since the last refresh, the stored refresh
        // token is posted under "refreshToken"; it is an empty string if none is saved. This is
        // checked on every resume.
        if(DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis){
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token",""), "refreshToken");
        }
    }

    private void initViews(){

        // 获取控件
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView_user);
        nameView = (TextView) findViewById(R.id.textView_userName);

        backTextView = (TextView) findViewById(R.id.textView_back);
        backTextView.setOnClickListener(this);
        backTextView.setOnTouchListener(this);

        sendTextView = (TextView) findViewById(R.id.textView_send);
        sendTextView.setOnClickListener(this);
        sendTextView.setOnTouchListener(this);

        messageInput = (EditText) findViewById(R.id.editText);

        //给控件填充数据
        nameView.setText(getIntent().getStringExtra("name"));
        // Uri.parse needs a non-null "image" extra; if the extra is missing, it throws
        // NullPointerException here.
        avatarView.setImageURI(Uri.parse(getIntent().getStringExtra("image")));

    }


    //    监听点击事件
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.textView_back:
                FriendRequestActivity.this.finish();
                break;
            case R.id.textView_send:

                // The body carries the target's id from the "userId" extra and the typed message,
                // which may be empty. Each tap builds and sends a new request.
                FriendAuthBodyPOJO authBody = new FriendAuthBodyPOJO();
                authBody.setAccountId(getIntent().getStringExtra("userId"));
                authBody.setMsg(messageInput.getText().toString());
                String bodyJson = InitApplication.gson.toJson(authBody);
                Log.e("", bodyJson);

                // 封装请求体
                com.squareup.okhttp.RequestBody requestBody = com.squareup.okhttp.RequestBody.create(
                        InitApplication.jsonMediaType,
                        bodyJson
                );

                // 创建一个请求
                com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                        .url("https://api.service.example/friend/roster/")
                        .header("Accept", "application/json")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .put(requestBody)
                        .build();

                // 异步发送请求
                HttpClientUtil.enqueueRequest(request, new FriendRequestCallback2(this));

                break;
            default:
                break;
        }
    }

    //    监听触摸事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Each view with this listener, here the back and send text, drops to half opacity while
        // pressed and is restored on release or cancel. Returning false lets onClick still run.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.5f);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1f);
        }
        return false;
    }


    /**
     * Shows each string posted under this tag as a short toast.
     */
    @Subscriber(tag = "toastInFriendRequestActivity")
    private void toast(String info){

        Toast.makeText(FriendRequestActivity.this , info , Toast.LENGTH_SHORT).show();

    }


};
