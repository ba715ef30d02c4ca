/*
 * Handles the server's reply to a praise request sent by PraiseClickListener. On success it raises
 * the item's praise count, marks it praised and appends the current user's name to the item's
 * praise list in the adapter's shared infoList, then posts message 1 with the server's text.
 * Errors map to messages 400, 401 or 500 for MessageHandler, and 401 also sends the user to the
 * login screen.
 */
package app.torteno.com.douhao.adapter;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.sub.PraiseListEntity;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;
import java.util.ArrayList;

class PraiseCallback implements com.squareup.okhttp.Callback {
    final PraiseClickListener owner;

    PraiseCallback(PraiseClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        e.printStackTrace();
        owner.owner.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        // Read once up front, since the body can be consumed only a single time and two branches
        // parse it.
        String responseStr = response.body().string();
        Log.e("InfoDetailActivity", responseStr);
        if (response.isSuccessful()) {
            owner.holder.pendingIndex = 1;
            NullPayloadReturnPOJO serverResponse = InitApplication.gson.fromJson(responseStr, NullPayloadReturnPOJO.class);
            owner.owner.infoList.getPayload().get(owner.position).setPraise(owner.owner.infoList.getPayload().get(owner.position).getPraise() + 1);
            owner.owner.infoList.getPayload().get(owner.position).setIsPraise(true);
            PraiseListEntity listTemp = new PraiseListEntity();
            // The entry is built from the firstName and lastName stored in preferences, each
            // falling back to an empty string when absent.
            listTemp.setFirstName(InitApplication.preferences.getString("firstName", ""));
            listTemp.setLastName(InitApplication.preferences.getString("lastName", ""));

            // A null praise list is replaced by an empty one first, so an item with no praises
            // ends up with a one-entry list.
            if (owner.owner.infoList.getPayload().get(owner.position).getPraiseList() == null)
                owner.owner.infoList.getPayload().get(owner.position).setPraiseList(new ArrayList<PraiseListEntity>());
            owner.owner.infoList.getPayload().get(owner.position).getPraiseList().add(listTemp);

            Bundle data = new Bundle();
            data.putString("msg", serverResponse.getErrorMessage());
            Message toastMessage = new Message();
            toastMessage.setData(data);
            toastMessage.what = 1;
            owner.owner.handler.sendMessage(toastMessage);

        } else if (response.code() == 400) {
            NullPayloadReturnPOJO serverResponse = InitApplication.gson.fromJson(responseStr, NullPayloadReturnPOJO.class);
            Bundle data = new Bundle();
            data.putString("msg", serverResponse.getErrorMessage());
            Message toastMessage = new Message();
            toastMessage.what = 400;
            toastMessage.setData(data);
            owner.owner.handler.sendMessage(toastMessage);
        } else if (response.code() == 401) {
            owner.owner.handler.sendEmptyMessage(401);
            InitApplication.redirectToLogin(owner.owner.context);
        } else {
            owner.owner.handler.sendEmptyMessage(500);
            Log.e("", response.code() + responseStr);
        }
    }
}
