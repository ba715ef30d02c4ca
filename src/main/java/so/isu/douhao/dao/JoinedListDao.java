package so.isu.douhao.dao;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import so.isu.douhao.bean.JoinedListBean;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.error.DouhaoException;
import so.isu.douhao.util.http.HttpMethod;
import so.isu.douhao.util.http.HttpUtility;

/**
 * The infos that user userId has left messages on, from info/mobi_find_joined.
 */
public class JoinedListDao {

    public JoinedListBean getGSONMsgList(String userId) throws DouhaoException {
        String url = "https://www.campusapp.example/info/mobi_find_joined";
        Map<String, String> urlparam = new HashMap<String, String>();
        urlparam.put("approveKey", GlobalContext.getInstance().getAccountBean().getApproveKey());
        urlparam.put("deviceParam", GlobalContext.getInstance().getAccountBean().getDeviceParam());
        urlparam.put("userId", userId);
        String json = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get, url, urlparam);
        try {
            return new Gson().fromJson(json, JoinedListBean.class);
        } catch (JsonSyntaxException e) {
            throw new DouhaoException(e.getMessage(), e);
        }
    }
}
