/*
 * Click handler for one row of the school list; it records the school's id on the activity and
 * puts the school's name in the search field.
 */
package app.torteno.com.douhao.activity;

import android.view.View;

class SchoolItemClickListener2 implements View.OnClickListener {
    final private SettingUserBaiscinfoSchoolActivity.SchoolAdapter adapter;
    final private int position;

    /**
     * position is bound at construction and indexes adapter.schools at click time, so it reads
     * whatever list the adapter holds then.
     */
    SchoolItemClickListener2(SettingUserBaiscinfoSchoolActivity.SchoolAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v){
        adapter.activity.schoolId=adapter.schools.get(position).getId();
        adapter.activity.searchEditText.setText(adapter.schools.get(position).getName());

    }}
