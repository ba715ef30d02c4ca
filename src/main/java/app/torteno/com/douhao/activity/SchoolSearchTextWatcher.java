/*
 * Keeps the school suggestions of FriendSearchSchoolActivity in step with its search field. Before
 * each edit, the current schools list is saved as matchedSchools. After the edit, the local school
 * table is queried with a LIKE on the typed text: on AlternateName when letterPattern matches the
 * whole text, and on Name otherwise. The resulting names become the field's new dropdown adapter.
 */
package app.torteno.com.douhao.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.dao.SchoolDao;
import app.torteno.com.douhao.tool.InitApplication;

import java.util.ArrayList;
import java.util.List;

class SchoolSearchTextWatcher implements TextWatcher {
    final FriendSearchSchoolActivity activity;

    SchoolSearchTextWatcher(FriendSearchSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int count) {
        // matchedSchools keeps the list from before the newest query, and
        // SchoolUserSearchClickListener indexes it by the picked position.
        activity.matchedSchools = activity.schools;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        List<String> list = new ArrayList<>();
        activity.matcher = activity.letterPattern.matcher(editable.toString());
        if (activity.matcher.matches()) {
            de.greenrobot.dao.query.QueryBuilder queryBuilder = InitApplication.daoSession.getSchoolDao().queryBuilder();
            // Empty text gives the pattern %%, which matches every row whose value is not null.
            queryBuilder.where(SchoolDao.Properties.AlternateName.like("%" + editable.toString() + "%"));
            activity.schools = (ArrayList) queryBuilder.list();
            for (int i = 0; i < activity.schools.size(); i++) {
                list.add(activity.schools.get(i).getName());
            }
        } else {
            de.greenrobot.dao.query.QueryBuilder queryBuilder = InitApplication.daoSession.getSchoolDao().queryBuilder();
            queryBuilder.where(SchoolDao.Properties.Name.like("%" + editable.toString() + "%"));
            activity.schools = (ArrayList) queryBuilder.list();
            for (int i = 0; i < activity.schools.size(); i++) {
                list.add(activity.schools.get(i).getName());
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity.getApplicationContext(), R.layout.item_textview_search, list);
        activity.searchEditText.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
    }
}
