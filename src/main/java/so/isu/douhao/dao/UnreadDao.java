package so.isu.douhao.dao;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import so.isu.douhao.bean.CommonBean;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.debug.AppLogger;
import so.isu.douhao.util.http.HttpMethod;
import so.isu.douhao.util.http.HttpUtility;

/**
 * How many unread messages there are on my infos, from msg/get_unread_nums, which answers the
 * count in msg.
 */
public class UnreadDao {

    /**
     * The count, or 0 when it can't be had.
     */
    public int getUnreadCount() {
        String url = "https://www.campusapp.example/msg/get_unread_nums";
        Map<String, String> urlparam = new HashMap<String, String>();
        urlparam.put("approveKey", GlobalContext.getInstance().getAccountBean().getApproveKey());
        urlparam.put("deviceParam", GlobalContext.getInstance().getAccountBean().getDeviceParam());
        try {
            String json = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get, url, urlparam);
            CommonBean bean = new Gson().fromJson(json, CommonBean.class);
            if (bean != null && bean.isSuccess()) {
                return Integer.parseInt(bean.getMsg());
            }
        } catch (Exception e) {
            AppLogger.e(e.getMessage());
        }
        return 0;
    }
}
