/*
 * Turns a click on a fixed favourite tag into a server request. A selected tag is deleted by its
 * id; an unselected one is added with a PUT carrying its desc. The tag's current state is saved in
 * favorite.pending so SettingUserFavoriteTagCallback can flip it once the server agrees; the list
 * entry itself is not changed here. The progress dialog is shown before the request is enqueued
 * and is closed by the callback or the handler.
 */
package app.torteno.com.douhao.activity;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.flowlayout.FlowLayout;
import app.torteno.com.douhao.widget.flowlayout.TagFlowLayout;

import java.util.Locale;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

class SettingUserFavoriteTagClickListener implements TagFlowLayout.OnTagClickListener {
    final SettingUserFavorite favorite;

    SettingUserFavoriteTagClickListener(SettingUserFavorite favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean onTagClick(final View view, final int position, FlowLayout parent) {
        Log.e("onTagClick", favorite.fixedList.get(position).getDesc());
        Log.e("onTagClickisSelected", "" + favorite.fixedList.get(position).isIsSelect());

        // Saved before sending; the callback stores its negation, so false becomes true after a
        // successful add.
        favorite.pending = favorite.fixedList.get(position).isIsSelect();

        // progressDialog must already exist; it is shown without a null check.
        favorite.progressDialog.show();

        Request request;
        if(favorite.pending){
            // a selected tag is removed by its id
            request = new Request.Builder()
                    .url("https://api.example/user/tendency/" + favorite.fixedList.get(position).getId())
                    .header("Accept", "application/json")
                    .header("Authorization", InitApplication.getAuthorizationHeader())
                    .header("Accept-Language",
                            Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                    .delete()
                    .build();
        }else {
            // Form body, for example infoType=2&desc=Music. desc is percent-encoded.
            String jsonString = "infoType=" + favorite.infoType + "&desc=" + Uri.encode(favorite.fixedList.get(position).getDesc());

            Log.e("body", jsonString);

            // The string is already form-encoded by hand, and InitApplication.formMediaType labels
            // it.
            RequestBody body = RequestBody.create(InitApplication.formMediaType, jsonString);

            // The add request is addressed by infoType rather than by a tag id, because the tag
            // does not exist on the server yet.
            request = new Request.Builder()
                    .url("https://api.example/user/tendency/" + favorite.infoType)
                    .header("Accept", "application/json")
                    .header("Authorization", InitApplication.getAuthorizationHeader())
                    .header("Accept-Language",
                            Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                    .put(body)
                    .build();
        }

        // position is passed so the callback updates the same fixedList entry that was clicked.
        HttpClientUtil.enqueueRequest(request, new SettingUserFavoriteTagCallback(this, position));


        // Returns true, whereas SettingUserFavoriteTagToggleListener returns false from the same
        // callback.
        return true;
    }
}
