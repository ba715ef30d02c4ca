package so.isu.douhao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import so.isu.douhao.api.ApiWrapper;
import so.isu.douhao.bean.CommonBean;

/**
 * Posts one message on an info through msg/add. replytoId/replytoNick are "-1" when the message
 * answers no one.
 */
public class SendCommentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        ApiWrapper.pubMsg(intent.getStringExtra("infoId"), "", intent.getStringExtra("content"),
                intent.getStringExtra("replytoId"), intent.getStringExtra("replytoNick"),
                new ApiWrapper.OnDataArrive<CommonBean>() {
                    @Override
                    public void onDataArrive(CommonBean bean) {
                        boolean ok = bean != null && bean.isSuccess();
                        Toast.makeText(getApplicationContext(), ok ? "留言成功" : "留言失败", Toast.LENGTH_SHORT).show();
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }
}
