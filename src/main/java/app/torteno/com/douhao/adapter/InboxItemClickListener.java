package app.torteno.com.douhao.adapter;

import android.content.Intent;
import android.view.View;

import app.torteno.com.douhao.activity.InformationDetailActivity;
import app.torteno.com.douhao.pojo.InBoxMessagePOJO;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import com.squareup.okhttp.Request;

import java.util.Locale;

/**
 * 收件箱item点击事件监听器
 */
class InboxItemClickListener implements View.OnClickListener {

    final InboxMessageAdapter adapter;
    final int position;

    /**
     * position is the index into adapter.inboxMessage's payload as of when this listener was made;
     * the callback takes the entry at this index when the click is made and later posts it for
     * removal.
     */
    InboxItemClickListener(InboxMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //点击跳转到浏览界面，并且把收件箱id瞬间删除
        Intent intent = new Intent(adapter.context, InformationDetailActivity.class);
        // The detail screen gets the info id, while the delete request below uses the mail id of
        // the same entry.
        intent.putExtra("id", adapter.inboxMessage.getPayload().get(position).getPayload().getInfo().getId());
        adapter.context.startActivity(intent);
        //发送删除的请求
        Request request = new Request.Builder().url("https://server.example/inbox/" + adapter.inboxMessage.getPayload().get(position).getMailId())
                .header("Accept", "application/json")
                .header("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .header("Authorization", InitApplication.getAuthorizationHeader())
                .delete().build();
        //发送请求，并加入回调
        HttpClientUtil.enqueueRequest(request, new InboxMessageCallback(InboxItemClickListener.this));
    }
}
