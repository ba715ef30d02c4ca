package app.torteno.com.douhao.adapter;

import java.io.IOException;

import org.simple.eventbus.EventBus;

import app.torteno.com.douhao.pojo.InBoxMessagePOJO;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

class InboxMessageCallback implements Callback {

    final InboxItemClickListener itemClick;
    final InBoxMessagePOJO.PayloadEntity mail;

    InboxMessageCallback(InboxItemClickListener itemClick) {
        this.itemClick = itemClick;
        this.mail = itemClick.adapter.inboxMessage.getPayload().get(itemClick.position);
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // On failure nothing is posted, so the entry stays in the list.
        e.printStackTrace();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // Subscribers must listen on the "removeInboxMessage" tag; the posted value is the clicked
        // entry, taken at the click, since the list may have changed since. A refused delete
        // posts nothing, so the entry stays.
        if (response.isSuccessful()) {
            EventBus.getDefault().post(mail, "removeInboxMessage");
        }
    }
}
