/*
 * Starts a user search from the phone search screen's text field. The request carries the JSON
 * Accept header and the authorization header, and replies go to SearchPhoneCallback.
 */
package app.torteno.com.douhao.activity;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

class FriendSearchPhoneSubmitClickListener implements View.OnClickListener {
    final FriendSearchPhoneActivity activity;

    FriendSearchPhoneSubmitClickListener(FriendSearchPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //点击搜索
        if(!activity.searchEditText.getText().toString().equals("")) {
            // The query is URI-encoded, so "138 0" is sent as "138%200". Whitespace-only input is
            // not empty and is still sent.
            HttpClientUtil.enqueueRequest(new com.squareup.okhttp.Request.Builder()
                            .header("Accept", "application/json")
                            .header("Authorization",
                                    InitApplication.getAuthorizationHeader())
                            .url("https://app.service.example/user/search?q="+Uri.encode(activity.searchEditText.getText().toString())+"&from=b1")
                            .build()
                    , new SearchPhoneCallback(this));
        }else {
            // An empty field shows a toast instead of sending a request.
            Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.error_no_search_content),Toast.LENGTH_SHORT).show();

        }
    }
}
