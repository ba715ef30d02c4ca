package so.isu.douhao.dao;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import so.isu.douhao.bean.CommonBean;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.error.DouhaoException;
import so.isu.douhao.util.http.HttpMethod;
import so.isu.douhao.util.http.HttpUtility;

/**
 * Marks all messages on one of my infos as read, through msg/set_msg_all_read.
 */
public class ClearUnreadDao {

    public void clearUnreadMsg(String infoId) throws DouhaoException {
        String url = "https://www.campusapp.example/msg/set_msg_all_read";
        Map<String, String> urlparam = new HashMap<String, String>();
        urlparam.put("approveKey", GlobalContext.getInstance().getAccountBean().getApproveKey());
        urlparam.put("deviceParam", GlobalContext.getInstance().getAccountBean().getDeviceParam());
        urlparam.put("id", infoId);
        String json = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get, url, urlparam);
        CommonBean bean;
        try {
            bean = new Gson().fromJson(json, CommonBean.class);
        } catch (JsonSyntaxException e) {
            throw new DouhaoException(e.getMessage(), e);
        }
        if (bean == null || !bean.isSuccess()) {
            throw new DouhaoException(bean == null ? "empty answer" : bean.getMsg());
        }
    }
}
