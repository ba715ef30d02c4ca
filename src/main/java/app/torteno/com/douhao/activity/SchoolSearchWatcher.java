/*
 * Refilters the school list after every edit to the search box. The whole text is matched against
 * activity.pattern. A match searches the local greenDAO School table by AlternateName, and any
 * other text searches by Name. The resulting list replaces the adapter's schools.
 */
package app.torteno.com.douhao.activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.torteno.com.douhao.dao.SchoolDao;
import app.torteno.com.douhao.tool.InitApplication;

import java.util.ArrayList;

class SchoolSearchWatcher implements TextWatcher {

    final NewAccountSchoolActivity activity;

    SchoolSearchWatcher(NewAccountSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.matcher = activity.pattern.matcher(editable.toString());
        // matches() needs the entire text to fit the pattern, so input that fits it only partly is
        // searched by Name.
        if (activity.matcher.matches()) {
            // 这是英文的
            de.greenrobot.dao.query.WhereCondition whereCondition;
            de.greenrobot.dao.query.QueryBuilder conditionQueryBuilder = InitApplication.daoSession.getSchoolDao().queryBuilder();
            // The text is wrapped as a substring pattern, so "bei" becomes "%bei%". Empty text
            // gives "%%", which matches every row whose AlternateName is not null.
            whereCondition = SchoolDao.Properties.AlternateName.like("%" + editable.toString() + "%");
            // The empty array fills the where call's varargs of extra conditions, so only the
            // single LIKE applies.
            conditionQueryBuilder.where(whereCondition, new de.greenrobot.dao.query.WhereCondition[0]);
            // list() runs the query on every edit, on the thread that delivers text events, and
            // returns all matches with no limit.
            ArrayList schools = (ArrayList) conditionQueryBuilder.list();
            activity.adapter.setSchools(schools);
        }else{
            de.greenrobot.dao.query.WhereCondition whereCondition;
            de.greenrobot.dao.query.QueryBuilder conditionQueryBuilder = InitApplication.daoSession.getSchoolDao().queryBuilder();
            whereCondition = SchoolDao.Properties.Name.like("%" + editable.toString() + "%");
            conditionQueryBuilder.where(whereCondition, new de.greenrobot.dao.query.WhereCondition[0]);
            ArrayList schools = (ArrayList) conditionQueryBuilder.list();
            activity.adapter.setSchools(schools);
        }
    }
}
