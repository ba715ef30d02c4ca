package app.torteno.com.douhao.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.torteno.com.douhao.activity.FriendAuthenticationActivity;
import app.torteno.com.douhao.activity.SettingUserInboxMessageActivity;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.Request;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Only the notification shown and clicked callbacks do anything. Both branch on the "type" key of
 * the notification's custom content.
 */
public class XGMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        // Null and empty custom content are skipped before parsing, because an empty string is not
        // a valid JSON object.
        if (xgPushShowedResult.getCustomContent() != null && xgPushShowedResult.getCustomContent().length() != 0) {

            try {
                Log.e("收到消息：", xgPushShowedResult.getCustomContent());
                JSONObject JO = new JSONObject(xgPushShowedResult.getCustomContent());


                // isNull also treats an explicit JSON null as absent, so getString only runs on a
                // present value. An unknown type changes nothing.
                if (!JO.isNull("type")) {
                    String type = JO.getString("type");

                    if(type.equals("review")){//评论
                        // The counter is raised before the fetch is queued, so it still grows if
                        // the follow-up request fails. The request asks for page 0 with size 1,
                        // which is the single item the callback reads.
                        InitApplication.unreadCount = InitApplication.unreadCount + 1;

                        //获取最新一条消息
                        Request request = new Request.Builder()
                                .header("Accept", "application/json")
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .header("Authorization", InitApplication.getAuthorizationHeader())
                                .url("https://api.messaging.example/inbox/REVIEW/?page=0&size=1")
                                .get()
                                .build();


                        HttpClientUtil.enqueueRequest(request, new ReviewInboxCallback(this));
                    }else if(type.equals("at")){//提到我
                        InitApplication.unreadCount = InitApplication.unreadCount + 1;

                        //获取最新一条消息
                        Request request = new Request.Builder()
                                .header("Accept", "application/json")
                                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                                .header("Authorization", InitApplication.getAuthorizationHeader())
                                .url("https://api.messaging.example/inbox/AT/?page=0&size=1")
                                .get()
                                .build();

                        HttpClientUtil.enqueueRequest(request, new AtInboxCallback(this));
                    }else if(type.equals("addFriendAgreeNotify")){//好友请求通过
                        // An accepted friend request only posts a refresh. No counter changes.
                        EventBus.getDefault().post(0, "friendListRefreash");
                    }else if(type.equals("addFriendNotify")){//添加好友请求
                        // The pending count is raised first, so the value posted below already
                        // includes this request.
                        InitApplication.pendingCount = InitApplication.pendingCount+1;
                        EventBus.getDefault().post(0, "refreshFriendAuth");
                        EventBus.getDefault().post(InitApplication.pendingCount, "getAuthMessage");
                    }
                }

                Log.e("", "当前未读信息数是：" + InitApplication.unreadCount);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        // 获取自定义key-value
        if (context != null && message != null
                && message.getActionType() == 0L) {

            String customContent = message.getCustomContent();
            Log.e("customContent", customContent);
            if (customContent != null && customContent.length() != 0) {
                try {
                    JSONObject JO = new JSONObject(customContent);
                    // 获取自定义key-value
                    if (!JO.isNull("type")) {
                        String type = JO.getString("type");
                        // Review and at notifications open the same inbox screen. NEW_TASK is set
                        // because the activity is started from a receiver context.
                        if(type.equals("review") || type.equals("at")){
                            Intent intent = new Intent(context,SettingUserInboxMessageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }else if(type.equals("addFriendNotify")){
                            Intent intent = new Intent(context,FriendAuthenticationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }else if(type.equals("addFriendAgreeNotify")){
                            // Unlike the other types, this one opens no screen and only asks the
                            // friend list to refresh.
                            EventBus.getDefault().post(0, "friendListRefreash");//更新好友列表
                        }
                    }

                } catch (JSONException j) {
                    j.printStackTrace();
                }
            }

        }
    }
}
