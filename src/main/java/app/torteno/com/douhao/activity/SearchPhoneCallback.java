/*
 * Handles the OkHttp response of a user search started by FriendSearchPhoneSubmitClickListener's
 * activity. A payload opens FriendUserInformationActivity with its account id as the "userId"
 * extra; a missing payload or a 400 passes a text to sendSearchMessage; 401, other failing codes
 * and I/O failures post the bare codes 401 or 500 to the activity's handler.
 */
package app.torteno.com.douhao.activity;

import android.content.Intent;
import android.util.Log;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.NullPayloadReturnPOJO;
import app.torteno.com.douhao.pojo.SearchUserPhonePOJO;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;

class SearchPhoneCallback implements Callback {
    final FriendSearchPhoneSubmitClickListener listener;

    @Override
    public void onFailure(Request request, IOException ioexception) {
        ioexception.printStackTrace();
        // An I/O failure reports the same code 500 as an unexpected HTTP status.
        listener.activity.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(Response response)
        throws IOException {
        // The body is read before the status check because a response body can be consumed only
        // once, and the 400 branch parses this same text.
        String content = response.body().string();
        if (response.isSuccessful())
        {
            Log.e("\u624B\u673A\u53F7\u641C\u7D22\u7ED3\u679C", content);
            SearchUserPhonePOJO searchusernamepojo = InitApplication.gson.fromJson(content, SearchUserPhonePOJO.class);
            if (searchusernamepojo.getPayload() != null)
            {
                // Any non-null payload counts as a hit; its account id goes into the Intent as is,
                // and content is reused to hold it.
                content = searchusernamepojo.getPayload().getAccountId();
                Intent intent = new Intent(listener.activity, FriendUserInformationActivity.class);
                intent.putExtra("userId", content);
                listener.activity.startActivity(intent);
            } else
            {
                listener.activity.sendSearchMessage(listener.activity.getString(R.string.error_no_user));
            }
        } else
        if (response.code() == 400)
        {
            // When code() is 400, the body's error message is shown as sent.
            content = InitApplication.gson.fromJson(content, NullPayloadReturnPOJO.class).getErrorMessage();
            listener.activity.sendSearchMessage(content);
        } else
        if (response.code() == 401)
        {
            listener.activity.handler.sendEmptyMessage(401);
            return;
        } else
        {
            listener.activity.handler.sendEmptyMessage(500);
            return;
        }
    }

    SearchPhoneCallback(FriendSearchPhoneSubmitClickListener listener) {
        this.listener = listener;
    }
}
