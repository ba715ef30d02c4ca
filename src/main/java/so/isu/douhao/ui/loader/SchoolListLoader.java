/*
 * Background loader for the school list, which takes no parameters: each loadData call creates a
 * SchoolListDao and returns its parsed result.
 */
package so.isu.douhao.ui.loader;

import android.content.Context;

import so.isu.douhao.bean.SchoolListBean;
import so.isu.douhao.dao.SchoolListDao;
import so.isu.douhao.util.error.DouhaoException;

public class SchoolListLoader extends AbstractAsyncNetRequestTaskLoader<SchoolListBean> {
    public SchoolListLoader(Context context) {
        super(context);
    }

    @Override
    public SchoolListBean loadData() throws DouhaoException {
        SchoolListDao dao = new SchoolListDao();
        return dao.getGSONMsgList();
    }
}
