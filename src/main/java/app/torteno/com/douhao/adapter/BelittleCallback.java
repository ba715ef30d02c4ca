/*
 * Handles the server's reply to a belittle request sent by BelittleClickListener. On success it
 * raises the item's belittle count and sets its belittle flag in the adapter's shared infoList,
 * then posts message 1 with the server's text. Errors post 400, 401 or 500 to the adapter's
 * handler instead, which MessageHandler turns into toasts; 401 also sends the user to the login
 * screen.
 */
package app.torteno.com.douhao.adapter;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

class BelittleCallback implements com.squareup.okhttp.Callback {
    final BelittleClickListener owner;

    BelittleCallback(BelittleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        e.printStackTrace();
        owner.owner.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        // The body is read once, before the status check, because it can be consumed only a single
        // time and both the success and 400 branches parse it.
        String responseStr = response.body().string();
        Log.e("InfoDetailActivityADA", responseStr);
        if (response.isSuccessful()) {
            owner.holder.pendingIndex = -1;
            NullPayloadReturnPOJO serverResponse = InitApplication.gson.fromJson(responseStr, NullPayloadReturnPOJO.class);
            // This changes the model on OkHttp's worker thread; the list only redraws when message
            // 1 reaches MessageHandler and calls notifyDataSetChanged, so a count of 3 shows as 4
            // after that.
            owner.owner.infoList.getPayload().get(owner.position).setBelittle(owner.owner.infoList.getPayload().get(owner.position).getBelittle() + 1);
            owner.owner.infoList.getPayload().get(owner.position).setIsBelittle(true);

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
