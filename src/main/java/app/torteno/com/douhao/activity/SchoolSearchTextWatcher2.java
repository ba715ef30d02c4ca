/*
 * Refilters the school list after each edit by querying the local greenDAO school table and
 * handing the matching rows to activity.schoolAdapter.
 */
package app.torteno.com.douhao.activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.torteno.com.douhao.dao.SchoolDao;
import app.torteno.com.douhao.tool.InitApplication;

import java.util.ArrayList;

class SchoolSearchTextWatcher2 implements TextWatcher {final private SettingUserBaiscinfoSchoolActivity activity;SchoolSearchTextWatcher2(SettingUserBaiscinfoSchoolActivity activity){this.activity = activity;}

    public void onTextChanged(CharSequence charSequence,int i,int i1,int i2){}

    public void beforeTextChanged(CharSequence charSequence,int i,int i1,int i2){}

    public void afterTextChanged(Editable editable){
        // The Matcher is kept on the activity. Text that fully matches activity.pattern is
        // searched in AlternateName, and any other text is searched in Name.
        activity.matcher  = activity.pattern.matcher(editable.toString());
        if(activity.matcher.matches()){
            de.greenrobot.dao.query.QueryBuilder qb = InitApplication.daoSession.getSchoolDao().queryBuilder();
            // Typing "abc" gives the LIKE term "%abc%", a substring match; empty text gives "%%",
            // which matches every non-null value.
            qb.where(SchoolDao.Properties.AlternateName.like("%"+editable.toString()+"%"));
            ArrayList schools=(ArrayList)qb.list();
            activity.schoolAdapter.setSchools(schools);
        }else{
            de.greenrobot.dao.query.QueryBuilder qb = InitApplication.daoSession.getSchoolDao().queryBuilder();
            qb.where(SchoolDao.Properties.Name.like("%"+editable.toString()+"%"));
            ArrayList schools=(ArrayList)qb.list();
            activity.schoolAdapter.setSchools(schools);
        }
    }}
