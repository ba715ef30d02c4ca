/*
 * Background loader for one user's joined list: loadData builds a JoinedListDao on each call and
 * returns its parsed result for the stored userId, letting DouhaoException propagate.
 */
package so.isu.douhao.ui.loader;

import android.content.Context;

import so.isu.douhao.bean.JoinedListBean;
import so.isu.douhao.dao.JoinedListDao;
import so.isu.douhao.util.error.DouhaoException;

public class JoinedListLoader extends AbstractAsyncNetRequestTaskLoader<JoinedListBean> {
    private String userId;
    public JoinedListLoader(Context context,String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected JoinedListBean loadData() throws DouhaoException {
        JoinedListDao dao = new JoinedListDao();
        return dao.getGSONMsgList(userId);
    }
}
