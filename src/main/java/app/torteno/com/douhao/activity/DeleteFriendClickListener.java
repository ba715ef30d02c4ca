package app.torteno.com.douhao.activity;

import android.content.DialogInterface;

import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import java.util.Locale;

class DeleteFriendClickListener implements DialogInterface.OnClickListener {

    final FriendUserInformationActivity activity;

    DeleteFriendClickListener(FriendUserInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteFriendDialog.dismiss();

        com.d.a.ai request = new com.d.a.ai.a_2()
                .a("http://api.example/friend/roster/" + activity.userId)
                .b("Accept", "application/json")
                .b("Authorization", InitApplication.getAuthorizationHeader())
                .b("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .b().c();
        HttpClientUtil.enqueueRequest(request,new DeleteFriendCallback(this));

    }

}
