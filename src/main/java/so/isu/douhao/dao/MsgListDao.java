package so.isu.douhao.dao;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import so.isu.douhao.bean.MsgListBean;
import so.isu.douhao.util.error.DouhaoException;
import so.isu.douhao.util.http.HttpMethod;
import so.isu.douhao.util.http.HttpUtility;

/**
 * One page of the messages left on info rid, from msg/find.
 */
public class MsgListDao {

    public MsgListBean getGSONMsgList(String rows, String page, String rid, String sort, String order)
            throws DouhaoException {
        String url = "https://www.campusapp.example/msg/find";
        Map<String, String> urlparam = new HashMap<String, String>();
        urlparam.put("rows", rows);
        urlparam.put("page", page);
        urlparam.put("rid", rid);
        urlparam.put("sort", sort);
        urlparam.put("order", order);
        String json = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get, url, urlparam);
        try {
            return new Gson().fromJson(json, MsgListBean.class);
        } catch (JsonSyntaxException e) {
            throw new DouhaoException(e.getMessage(), e);
        }
    }
}
