package app.torteno.com.douhao.adapter;

import java.io.IOException;

import org.simple.eventbus.EventBus;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

class InboxMessageCallback implements Callback {

    final InboxItemClickListener itemClick;

    InboxMessageCallback(InboxItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // On failure nothing is posted, so the entry stays in the list.
        e.printStackTrace();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // Subscribers must listen on the "removeInboxMessage" tag; the posted value is the clicked
        // item's index.
        EventBus.getDefault().post(itemClick.position, "removeInboxMessage");
    }
}
