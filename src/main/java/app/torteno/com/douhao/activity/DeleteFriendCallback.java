package app.torteno.com.douhao.activity;

import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class DeleteFriendCallback implements com.d.a.k {
    final DeleteFriendClickListener clickListener;

    DeleteFriendCallback(DeleteFriendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a(com.d.a.ai request, IOException e) {
        e.printStackTrace();
        clickListener.activity.handler.sendEmptyMessage(500);
    }

    @Override
    public void a(com.d.a.ao response) throws IOException {
        String responseBody = response.h().f();
        if (response.d()) {
            Log.e("FriendRequestActivity", "200" + responseBody);
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(responseBody, NullPayloadReturnPOJO.class);
            String errorMessage = nullPayloadReturnPOJO.getErrorMessage();
            EventBus.getDefault().post(errorMessage, "ToastInFriendUserInformationActivity");
            EventBus.getDefault().post(0, "friendListRefreash");
            clickListener.activity.finish();
        } else if (response.c() == 401) {
            clickListener.activity.handler.sendEmptyMessage(401);
        } else if (response.c() == 400) {
            Log.e("FriendRequestActivity", response.c() + responseBody);
            NullPayloadReturnPOJO nullPayloadReturnPOJO = InitApplication.gson.fromJson(responseBody, NullPayloadReturnPOJO.class);
            String errorMessage = nullPayloadReturnPOJO.getErrorMessage();
            clickListener.activity.showErrorMessage(errorMessage);
        } else {
            clickListener.activity.handler.sendEmptyMessage(500);
            Log.e("FriendRequestActivity", response.c() + responseBody);
        }
    }
}
