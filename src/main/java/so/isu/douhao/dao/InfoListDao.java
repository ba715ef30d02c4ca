package so.isu.douhao.dao;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import so.isu.douhao.bean.InfoListBean;
import so.isu.douhao.util.GlobalContext;
import so.isu.douhao.util.error.DouhaoException;
import so.isu.douhao.util.http.HttpMethod;
import so.isu.douhao.util.http.HttpUtility;

/**
 * One page of infos matching the filters, from info/mobi_find2.
 */
public class InfoListDao {

    public InfoListBean getGSONMsgList(String rows, String page, String category, String areaColumn, String areaKey,
                                       String rid, String sort, String order, String userId) throws DouhaoException {
        String url = "https://www.campusapp.example/info/mobi_find2";
        Map<String, String> urlparam = new HashMap<String, String>();
        urlparam.put("approveKey", GlobalContext.getInstance().getAccountBean().getApproveKey());
        urlparam.put("deviceParam", GlobalContext.getInstance().getAccountBean().getDeviceParam());
        urlparam.put("rows", rows);
        urlparam.put("page", page);
        urlparam.put("category", category);
        urlparam.put("areaColumn", areaColumn);
        urlparam.put("areaKey", areaKey);
        urlparam.put("rid", rid);
        urlparam.put("sort", sort);
        urlparam.put("order", order);
        urlparam.put("userId", userId);
        String json = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get, url, urlparam);
        try {
            return new Gson().fromJson(json, InfoListBean.class);
        } catch (JsonSyntaxException e) {
            throw new DouhaoException(e.getMessage(), e);
        }
    }
}
