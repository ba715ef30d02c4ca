/*
 * Applies the result of adding or removing one fixed favourite tag; the request is started by
 * SettingUserFavoriteTagClickListener. position indexes favorite.fixedList, and favorite.pending
 * holds that tag's selection state as read just before the request. pending is a single shared
 * field, so a click made before this response arrives replaces the value this callback reads. On
 * success the entry's isSelect is flipped. Every other outcome closes the progress dialog and
 * sends a status message to favorite.handler, and 401 also redirects to login.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;
import java.net.HttpURLConnection;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

class SettingUserFavoriteTagCallback implements Callback {

    final SettingUserFavoriteTagClickListener owner;
    /**
     * Index into favorite.fixedList of the clicked tag; the same index was used to build the
     * request.
     */
    final int position;

    SettingUserFavoriteTagCallback(SettingUserFavoriteTagClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Log.e("SettingUserFavorite", "网络异常");
        if (owner.favorite.progressDialog != null && owner.favorite.progressDialog.isShowing())
            owner.favorite.progressDialog.dismiss();
        owner.favorite.handler.sendEmptyMessage(HttpURLConnection.HTTP_INTERNAL_ERROR);
        e.printStackTrace();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The body is consumed once, before branching, so every branch can log or parse it.
        String json = response.body().string();
        if (response.isSuccessful()) {
            Log.e("SettingUserFavorite", "" + response.code() + json);
            // The selection flips only when isSuccessful() is true, starting from the state saved before the
            // request. For example, pending true becomes isSelect false.
            owner.favorite.fixedList.get(position).setIsSelect(!owner.favorite.pending);
            // On success no message goes to the handler, so the dialog is closed directly here,
            // without the null and isShowing() checks used in the other branches.
            owner.favorite.progressDialog.dismiss();
        } else if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
            // The handler dismisses again when it receives the message; the isShowing() guard
            // there skips that second dismiss.
            if (owner.favorite.progressDialog != null && owner.favorite.progressDialog.isShowing())
                owner.favorite.progressDialog.dismiss();
            //用POJO解析JSON
            NullPayloadReturnPOJO backJson = InitApplication.gson.fromJson(json, NullPayloadReturnPOJO.class);

            Bundle data = new Bundle();
            data.putString("msg", backJson.getErrorMessage());
            Message msgToMain = new Message();
            msgToMain.what = HttpURLConnection.HTTP_BAD_REQUEST;
            msgToMain.setData(data);
            owner.favorite.handler.sendMessage(msgToMain);
        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            if (owner.favorite.progressDialog != null && owner.favorite.progressDialog.isShowing())
                owner.favorite.progressDialog.dismiss();
            owner.favorite.handler.sendEmptyMessage(HttpURLConnection.HTTP_UNAUTHORIZED);
            InitApplication.redirectToLogin(owner.favorite.getApplicationContext());
        } else {
            // Any status other than 2xx, 400 or 401 reaches the user as the bad-network message
            // (500).
            Log.e("SettingUserFavorite", "" + response.code() + json);
            if (owner.favorite.progressDialog != null && owner.favorite.progressDialog.isShowing())
                owner.favorite.progressDialog.dismiss();
            owner.favorite.handler.sendEmptyMessage(HttpURLConnection.HTTP_INTERNAL_ERROR);
        }
    }
}
