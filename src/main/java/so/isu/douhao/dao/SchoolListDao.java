package so.isu.douhao.dao;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import so.isu.douhao.bean.SchoolListBean;
import so.isu.douhao.util.error.DouhaoException;
import so.isu.douhao.util.http.HttpMethod;
import so.isu.douhao.util.http.HttpUtility;

/**
 * The list of all schools, from api/getSchoolList.
 */
public class SchoolListDao {

    public SchoolListBean getGSONMsgList() throws DouhaoException {
        String url = "https://www.campusapp.example/api/getSchoolList";
        String json = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get, url, null);
        try {
            return new Gson().fromJson(json, SchoolListBean.class);
        } catch (JsonSyntaxException e) {
            throw new DouhaoException(e.getMessage(), e);
        }
    }
}
