// Stand-in for Tencent XG push's XGPushManager (not served): registration without a push server, plus
// helpers that deliver a push to the app's XGPushBaseReceiver as the SDK's broadcast would.
// The device token is the SHA-1 hex of "<package>:<account>" (account "" when none is given).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XGPushManager {

    private XGPushManager() {
    }

    public static void registerPush(Context context) {
        registerPush(context, "", null);
    }

    /** Calls back onSuccess(token, 0) on the main thread and sends ACTION_REGISTER_RESULT. */
    public static void registerPush(final Context context, String account, final XGIOperateCallback callback) {
        final String token = tokenFor(context, account);
        send(context, new Intent(XGPushBaseReceiver.ACTION_REGISTER_RESULT)
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token)
                .putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token, 0);
                }
            });
        }
    }

    /** Sends ACTION_UNREGISTER_RESULT. */
    public static void unregisterPush(Context context) {
        send(context, new Intent(XGPushBaseReceiver.ACTION_UNREGISTER_RESULT));
    }

    public static String tokenFor(Context context, String account) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1")
                    .digest((context.getPackageName() + ":" + account).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (byte b : hash) {
                token.append(String.format("%02x", b & 0xff));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test entry: a notification with this title, content and custom JSON was shown. */
    public static void deliverShowed(Context context, String title, String content, String customContent) {
        send(context, notification(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED, title, content, customContent));
    }

    /** Test entry: the user clicked a notification with this title, content and custom JSON. */
    public static void deliverClicked(Context context, String title, String content, String customContent) {
        send(context, notification(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED, title, content, customContent)
                .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE));
    }

    /** Test entry: a pass-through text message arrived. */
    public static void deliverTextMessage(Context context, String title, String content, String customContent) {
        send(context, notification(XGPushBaseReceiver.ACTION_TEXT_MESSAGE, title, content, customContent));
    }

    private static Intent notification(String action, String title, String content, String customContent) {
        return new Intent(action)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
