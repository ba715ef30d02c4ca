package so.isu.douhao.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import so.isu.douhao.bean.InfoBean;
import so.isu.douhao.bean.InfoListBean;
import so.isu.douhao.ui.activitys.InfoDetailActivity;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.NotificationCenter;
import so.isu.douhao.util.Utility;
import so.isu.douhao.util.debug.AppLogger;
import so.isu.douhao.util.error.DouhaoException;
import so.isu.douhao.util.http.HttpMethod;
import so.isu.douhao.util.http.HttpUtility;

/**
 * Fetches my infos that have unread messages (msg/get_unread_infos), posts a notification for
 * each with id infoId.hashCode(), and hands the list to NotificationCenter.
 */
public class FetchNewMsgService extends IntentService {
    private static final String CHANNEL_ID = "unread_msg";

    public FetchNewMsgService() {
        super("FetchNewMsgService");
    }

    public static Intent newIntentFromOpenApp() {
        return new Intent(GlobalContext.getInstance(), FetchNewMsgService.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = "https://www.campusapp.example/msg/get_unread_infos";
        Map<String, String> urlparam = new HashMap<String, String>();
        urlparam.put("approveKey", GlobalContext.getInstance().getAccountBean().getApproveKey());
        urlparam.put("deviceParam", GlobalContext.getInstance().getAccountBean().getDeviceParam());
        InfoListBean bean;
        try {
            String json = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get, url, urlparam);
            bean = new Gson().fromJson(json, InfoListBean.class);
        } catch (DouhaoException | JsonSyntaxException e) {
            AppLogger.e(e.getMessage());
            return;
        }
        if (bean == null || !bean.isSuccess()) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "新留言",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        for (int i = 0; i < bean.getSize(); i++) {
            InfoBean info = bean.getItem(i);
            Intent open = new Intent(this, InfoDetailActivity.class);
            open.putExtra("info_bean", info);
            open.putExtra("ifgood_bean", bean.getOther().get(i));
            PendingIntent pendingIntent = PendingIntent.getActivity(this, info.getId().hashCode(), open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(Utility.htmlDescape(info.getTitle()))
                    .setContentText(info.getUnreadMsg() + "条新留言")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
            manager.notify(info.getId().hashCode(), notification);
        }
        NotificationCenter.getInstance().notifyUnreadChanged(bean);
    }
}
