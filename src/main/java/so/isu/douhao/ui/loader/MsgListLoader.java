/*
 * Background loader for one page of messages. The constructor keeps the paging values (rows,
 * page), rid and the sort settings. loadData passes them in the same order to a new MsgListDao and
 * returns its parsed bean, or propagates DouhaoException.
 */
package so.isu.douhao.ui.loader;

import android.content.Context;

import so.isu.douhao.bean.MsgListBean;
import so.isu.douhao.dao.MsgListDao;
import so.isu.douhao.util.error.DouhaoException;

public class MsgListLoader extends AbstractAsyncNetRequestTaskLoader<MsgListBean> {
    private final String rows;
    private final String page;
    private final String rid;
    private final String sort;
    private final String order;

    public MsgListLoader(Context context, String rows, String page, String rid, String sort, String order) {
        super(context);
        this.rows = rows;
        this.page = page;
        this.rid = rid;
        this.sort = sort;
        this.order = order;
    }

    @Override
    protected MsgListBean loadData() throws DouhaoException {
        MsgListDao dao = new MsgListDao();
        return dao.getGSONMsgList(rows, page, rid, sort, order);
    }
}
