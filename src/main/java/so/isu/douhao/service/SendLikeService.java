package so.isu.douhao.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import so.isu.douhao.bean.CommonBean;
import so.isu.douhao.database.PendingGoodDB;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.debug.AppLogger;
import so.isu.douhao.util.error.DouhaoException;
import so.isu.douhao.util.http.HttpMethod;
import so.isu.douhao.util.http.HttpUtility;

/**
 * Sends the queued good/bad votes in order through info/mobi_good. A vote the server answered is
 * taken off the queue; when the server can't be reached, the rest stay for the next start.
 */
public class SendLikeService extends IntentService {

    public SendLikeService() {
        super("SendLikeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        for (PendingGoodDB.PendingGood vote : PendingGoodDB.getAll()) {
            String url = "https://www.campusapp.example/info/mobi_good";
            Map<String, String> urlparam = new HashMap<String, String>();
            urlparam.put("approveKey", GlobalContext.getInstance().getAccountBean().getApproveKey());
            urlparam.put("deviceParam", GlobalContext.getInstance().getAccountBean().getDeviceParam());
            urlparam.put("id", vote.infoId);
            urlparam.put("isGood", vote.isGood ? "true" : "false");
            try {
                String json = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get, url, urlparam);
                CommonBean bean = new Gson().fromJson(json, CommonBean.class);
                if (bean == null || !bean.isSuccess()) {
                    AppLogger.e("vote refused: " + (bean == null ? json : bean.getMsg()));
                }
            } catch (DouhaoException | JsonSyntaxException e) {
                AppLogger.e(e.getMessage());
                return;
            }
            PendingGoodDB.remove(vote.id);
        }
    }
}
