/*
 * Loads one page of info list data in the background. The constructor stores nine filter, paging
 * and sort strings, and loadData hands them in that same order to a new InfoListDao and returns
 * its parsed bean. Any DouhaoException propagates to the caller.
 */
package so.isu.douhao.ui.loader;

import android.content.Context;

import so.isu.douhao.bean.InfoListBean;
import so.isu.douhao.dao.InfoListDao;
import so.isu.douhao.util.error.DouhaoException;

public class InfoListLoader extends AbstractAsyncNetRequestTaskLoader<InfoListBean> {
    private final String rows;
    private final String page;
    private final String category;
    private final String areaColumn;
    private final String areaKey;
    private final String rid;
    private final String sort;
    private final String order;
    private final String userId;

    public InfoListLoader(Context context, String rows, String page, String category, String areaColumn, String areaKey, String rid, String sort, String order, String userId) {
        super(context);
        this.rows = rows;
        this.page = page;
        this.category = category;
        this.areaColumn = areaColumn;
        this.areaKey = areaKey;
        this.rid = rid;
        this.sort = sort;
        this.order = order;
        this.userId = userId;
    }

    @Override
    protected InfoListBean loadData() throws DouhaoException {
        // A fresh DAO is built for each load, so nothing is shared between runs.
        InfoListDao dao = new InfoListDao();
        return dao.getGSONMsgList(rows, page, category, areaColumn, areaKey, rid, sort, order, userId);
    }
}
