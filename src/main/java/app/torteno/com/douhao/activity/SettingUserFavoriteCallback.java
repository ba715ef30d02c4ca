/*
 * Handles the response that loads the fixed favourite tags for SettingUserFavorite. A successful
 * body is parsed into UserTendencyTypePOJO and posted on the "initFixFavourite" EventBus tag. 400,
 * 401 and network failures become messages to favorite.handler, which shows a toast; 401 also
 * sends the user to login. Any other status is only logged, and no message is sent to the handler.
 */
package app.torteno.com.douhao.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.UserTendencyTypePOJO;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;
import java.net.HttpURLConnection;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import org.simple.eventbus.EventBus;

class SettingUserFavoriteCallback implements Callback {

    final SettingUserFavorite favorite;

    SettingUserFavoriteCallback(SettingUserFavorite favorite) {
        this.favorite = favorite;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        favorite.handler.sendEmptyMessage(HttpURLConnection.HTTP_INTERNAL_ERROR);
        e.printStackTrace();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The body is consumed once and kept for both parsing and logging.
        String json = response.body().string();
        Log.e("SettingUserFavorite", "" + response.code() + json);
        if(response.isSuccessful()){
            final UserTendencyTypePOJO pojo = InitApplication.gson.fromJson(json, UserTendencyTypePOJO.class);
            // The parsed POJO is posted as is; this callback builds no tag list from it.
            EventBus.getDefault().post(pojo, "initFixFavourite");
        }else if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
            //用POJO解析JSON
            NullPayloadReturnPOJO backJson = InitApplication.gson.fromJson(json, NullPayloadReturnPOJO.class);

            Bundle data = new Bundle();
            data.putString("msg", backJson.getErrorMessage());
            Message msgToMain = new Message();
            msgToMain.what = HttpURLConnection.HTTP_BAD_REQUEST;
            msgToMain.setData(data);
            favorite.handler.sendMessage(msgToMain);
        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            favorite.handler.sendEmptyMessage(HttpURLConnection.HTTP_UNAUTHORIZED);
            // The redirect happens here because SettingUserFavoriteHandler only shows a toast for
            // 401.
            InitApplication.redirectToLogin(favorite.getApplicationContext());
        } else {
            Log.e("SettingUserFavorite", "" + response.code() + json);
        }
    }
}
