/*
 * Accepts a friend request from a FriendAuthAdapter row. On a click, it posts the requester's
 * account id with agree set to true as JSON to the decideAddUserRequest endpoint, and an
 * AcceptFriendCallback built on this listener handles the reply.
 */
package app.torteno.com.douhao.adapter;

import android.util.Log;
import android.view.View;

import app.torteno.com.douhao.pojo.body.FriendAuthBodyPOJO;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import java.util.Locale;

class ConfirmClickListener implements View.OnClickListener {
    final FriendAuthAdapter adapter;
    final FriendAuthAdapter.ViewHolder holder;
    final int position;

    ConfirmClickListener(FriendAuthAdapter friendAuthAdapter, int i, FriendAuthAdapter.ViewHolder viewHolder) {
        this.adapter = friendAuthAdapter;
        this.position = i;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        FriendAuthBodyPOJO friendAuthBodyPOJO = new FriendAuthBodyPOJO();
        // Looks up the row's entry in the adapter's friends list at click time, using the position
        // captured when the listener was made.
        friendAuthBodyPOJO.setAccountId(this.adapter.friends.get(this.position).getUserProfile().getAccountId());
        friendAuthBodyPOJO.setAgree(true);
        String toJson = InitApplication.gson.toJson(friendAuthBodyPOJO);
        Log.e("SendJson", toJson);
        // Accept-Language joins the default locale's language and country, such as zh-CN, and ends
        // in a bare dash when the country is empty.
        HttpClientUtil.enqueueRequest(new com.squareup.okhttp.Request.Builder().url("https://app.backend.example/friend/decideAddUserRequest/").header("Accept", "application/json").header("Content-Type", "application/json").header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()).header("Authorization", InitApplication.getAuthorizationHeader()).post(com.squareup.okhttp.RequestBody.create(InitApplication.jsonMediaType, toJson)).build(), new AcceptFriendCallback(this));
    }
}
