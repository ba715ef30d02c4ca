/*
 * Selects a school row. It copies the name and id of the school at its fixed position into the
 * activity, then shows the name in the search box.
 */
package app.torteno.com.douhao.activity;

import android.view.View;

class SchoolItemClickListener implements View.OnClickListener {

    final NewAccountSchoolActivity.SchoolListAdapter adapter;
    final int position;

    SchoolItemClickListener(NewAccountSchoolActivity.SchoolListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.schoolName = adapter.schools.get(position).getName();
        adapter.activity.schoolId = (int) (adapter.schools.get(position).getId());
        // Setting the search text can fire any TextWatcher attached to searchInput, so the name is
        // stored first.
        adapter.activity.searchInput.setText(adapter.activity.schoolName);
    }
}
