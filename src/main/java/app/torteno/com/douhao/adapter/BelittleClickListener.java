/*
 * Click handler for an info item's belittle button. A logged-out user gets the adapter's login
 * dialog. A logged-in user gets a toast when the button's Boolean tag is true, and otherwise sends
 * an authenticated PUT to the item's belittle endpoint; BelittleCallback handles the reply using
 * this listener's owner, holder and position.
 */
package app.torteno.com.douhao.adapter;

import android.view.View;
import android.widget.Toast;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import java.util.Locale;

class BelittleClickListener implements View.OnClickListener {
    final InfoListAdapter owner;
    final InfoListAdapter.InfoViewHolder holder;
    final int position;

    BelittleClickListener(InfoListAdapter owner, InfoListAdapter.InfoViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (InitApplication.loggedIn) {
            if (!(Boolean) holder.belittleButton.getTag()) {
                // The PUT carries an empty text/plain body, Accept-Language is built from the
                // default locale as language-country (for example zh-CN), and the Authorization
                // header comes from InitApplication.
                HttpClientUtil.enqueueRequest(new com.squareup.okhttp.Request.Builder()
                        .url("https://www.infofeed.example/info/" + owner.infoList.getPayload().get(position).getId() + "/belittle")
                        .header("Authorization", InitApplication.getAuthorizationHeader())
                        .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                        .put(com.squareup.okhttp.RequestBody.create(com.squareup.okhttp.MediaType.parse("text/plain"), ""))
                        .build(), new BelittleCallback(this));
            } else {
                Toast.makeText(owner.context, owner.context.getString(R.string.toast_belittle), Toast.LENGTH_SHORT).show();

            }
        } else {
            owner.showLoginDialog();
        }
    }
}
