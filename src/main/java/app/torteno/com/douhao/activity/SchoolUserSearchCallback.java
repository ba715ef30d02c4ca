/*
 * Handles the user-by-school search sent by SchoolUserSearchClickListener and reports to
 * FriendSearchSchoolActivity's handler. A success with users sends code 201 and posts the user
 * list to initFriendsListInFriendSearchSchoolActivity, while a success with a null or empty
 * payload sends code 200 with the no-user hint under msg. A 400 forwards the server's error under
 * msg as code 400, a 401 redirects to login, and other statuses and transport errors send code
 * 500.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.SearchUserSchoolIdPOJO;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

import org.simple.eventbus.EventBus;

class SchoolUserSearchCallback implements com.squareup.okhttp.Callback {
    final SchoolUserSearchClickListener searchListener;

    SchoolUserSearchCallback(SchoolUserSearchClickListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        e.printStackTrace();
        searchListener.activity.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String responseBody = response.body().string();
        if (response.isSuccessful()) {
            Log.e("学校ID搜索结果", responseBody);
            SearchUserSchoolIdPOJO searchUserSchoolIdPOJO = InitApplication.gson.fromJson(responseBody, SearchUserSchoolIdPOJO.class);
            // Null and empty payloads both count as no result, so the user list is never posted
            // empty.
            if (searchUserSchoolIdPOJO.getPayload() == null || searchUserSchoolIdPOJO.getPayload().size() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("msg", searchListener.activity.getString(R.string.hint_no_user_in_school));
                Message message = new Message();
                message.setData(bundle);
                message.what = 200;
                searchListener.activity.handler.sendMessage(message);
            } else {
                searchListener.activity.handler.sendEmptyMessage(201);
                EventBus.getDefault().post(searchUserSchoolIdPOJO.getPayload(), "initFriendsListInFriendSearchSchoolActivity");
            }

        } else if (response.code() == 400) {
            NullPayloadReturnPOJO returnPOJO = InitApplication.gson.fromJson(responseBody, NullPayloadReturnPOJO.class);
            Bundle bundle = new Bundle();
            bundle.putString("msg", returnPOJO.getErrorMessage());
            Message message = new Message();
            message.setData(bundle);
            message.what = 400;
            searchListener.activity.handler.sendMessage(message);
        } else if (response.code() == 401) {
            searchListener.activity.handler.sendEmptyMessage(401);
            // Besides sending code 401, this branch redirects to login directly instead of leaving
            // that to the handler.
            InitApplication.redirectToLogin(searchListener.activity.getApplicationContext());
        } else {
            // Any other status logs the body through HttpClientUtil and reports code 500, the same
            // code as a failed connection.
            HttpClientUtil.logErrorMessage(responseBody);
            searchListener.activity.handler.sendEmptyMessage(500);
        }
    }
}
