/*
 * When a school suggestion is picked, sends an authorized GET to the user search with that
 * school's id as q and from=b2, leaving the answer to SchoolUserSearchCallback.
 */
package app.torteno.com.douhao.activity;

import android.view.View;
import android.widget.AdapterView;

import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

class SchoolUserSearchClickListener implements AdapterView.OnItemClickListener {
    final FriendSearchSchoolActivity activity;

    SchoolUserSearchClickListener(FriendSearchSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes matchedSchools, the list that SchoolSearchTextWatcher saves before
        // each new query of schools.
        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .header("Accept", "application/json")
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .url("https://api.example/user/search?" + "q=" + activity.matchedSchools.get(position).getId() + "&from=b2")
                .build();
        HttpClientUtil.enqueueRequest(request,new SchoolUserSearchCallback(this));

    }

}
