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

        com.d.a.ai request = new com.d.a.ai.a_2()
                .b("Accept", "application/json")
                .b("Authorization", InitApplication.getAuthorizationHeader())
                .a("http://api.example/user/search?" + "q=" + activity.matchedSchools.get(position).getId() + "&from=b2")
                .c();
        HttpClientUtil.enqueueRequest(request,new SchoolUserSearchCallback(this));

    }

}
