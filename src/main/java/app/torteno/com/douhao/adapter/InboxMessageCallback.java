package app.torteno.com.douhao.adapter;

import java.io.IOException;

import org.simple.eventbus.EventBus;

import com.d.a.ai;
import com.d.a.ao;
import com.d.a.k;

class InboxMessageCallback implements k {

    final InboxItemClickListener itemClick;

    InboxMessageCallback(InboxItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void a(ai request, IOException e) {
        // On failure nothing is posted, so the entry stays in the list.
        e.printStackTrace();
    }

    @Override
    public void a(ao response) throws IOException {
        // Subscribers must listen on the "removeInboxMessage" tag; the posted value is the clicked
        // item's index.
        EventBus.getDefault().post(itemClick.position, "removeInboxMessage");
    }
}
