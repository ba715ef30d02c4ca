/*
 * Opens a chat with one target through the RongIM ConversationFragment that is part of this
 * layout. initViews wires the back controls and the avatar and posts "checkRongMessage". It then
 * calls handleIntent, which reads the target id, title and conversation type from the intent's
 * data URI. setupConversation then points the fragment at that conversation. Tapping the avatar
 * opens the target's profile. onResume posts a token refresh when one is due and logs the IM
 * connection status.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

import org.simple.eventbus.EventBus;

public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    TextView backTextView;
    ImageView backImageView;
    TextView userNameView;
    ImageView userImageView;

    String title ;

    /**
     * Both conversation fields are set once, by handleIntent, and onClick reuses the target id to
     * open the profile screen.
     */
    private Conversation.ConversationType conversationType;
    private String conversationTargetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_chat);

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
        if(DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis){
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token",""), "refreshToken");
        }

        // If reading the connection status throws any exception, a toast asks the user to reopen
        // the app and log in; the screen stays open.
        try {
            Log.e("融云连接状态", RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus() + "" );
        }catch (Exception e){
            Toast.makeText(this, "即时通讯服务连接失败，请重新打开程序进行登录", Toast.LENGTH_SHORT).show();
        }


    }

    private void initViews(){

        backTextView = (TextView) findViewById(R.id.textView_back);
        backTextView.setOnClickListener(this);
        backTextView.setOnTouchListener(this);

        backImageView = (ImageView) findViewById(R.id.imageView_back);
        backImageView.setOnTouchListener(this);
        backImageView.setOnClickListener(this);
        userNameView = (TextView) findViewById(R.id.textView_userName);
        userImageView = (ImageView) findViewById(R.id.imageView_user);
        userImageView.setOnClickListener(this);

        //通知检查融云消息
        EventBus.getDefault().post(0, "checkRongMessage");


        // handleIntent runs last because it writes into userNameView, which must already have been
        // found above.
        handleIntent(getIntent());

    }

    private void handleIntent(Intent intent) {
        // getData() must not be null; the data URI supplies targetId and title as query
        // parameters.
        conversationTargetId = intent.getData().getQueryParameter("targetId");

        title = intent.getData().getQueryParameter("title");

        // The last path segment names the conversation type. It is uppercased with Locale.US, so
        // "private" becomes PRIVATE whatever the device locale. Enum.valueOf throws
        // IllegalArgumentException for a name that matches no constant.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        userNameView.setText(title);

        setupConversation(conversationType, conversationTargetId);

    }

//设置输入扩展栏，并将会话fragment关联到目标会话
    private void setupConversation(Conversation.ConversationType conversationType, String conversationTargetId) {

        InputProvider.ExtendProvider[] extendProviders = new InputProvider.ExtendProvider[]{
                new ImageInputProvider(RongContext.getInstance()),
                new CameraInputProvider(RongContext.getInstance()),
        };

        // The image and camera extensions are installed for PRIVATE conversations, whichever type
        // this screen opened.
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, extendProviders);

        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", conversationTargetId)
                .build();

        fragment.setUri(uri);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                this.finish();
                break;
            case R.id.textView_back:
                this.finish();
                break;
            case R.id.imageView_user:
                // The profile screen receives the conversation's target id under the "userId"
                // extra.
                Intent intent = new Intent(FriendChatActivity.this, FriendUserInformationActivity.class);
                intent.putExtra("userId", conversationTargetId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The back text and image dim and restore together, while any other view dims only itself.
        // Returning false keeps onClick working.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(v.getId() == R.id.textView_back || v.getId()== R.id.imageView_back){
                backTextView.setAlpha(0.5f);
                backImageView.setAlpha(0.5f);
            }else{
                v.setAlpha(0.5f);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ) {
            if(v.getId() == R.id.textView_back || v.getId()== R.id.imageView_back){
                backTextView.setAlpha(1f);
                backImageView.setAlpha(1f);
            }else{
                v.setAlpha(1f);
            }
        }
        return false;
    }

}
