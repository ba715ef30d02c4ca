/*
 * Shows the unread items delivered through NotificationCenter and opens a tapped one in
 * InfoDetailActivity. onCreate binds an UnreadListAdapter to a single InfoListBean and registers
 * the callback when getCurrentState returns 0 or 2. It then starts FetchNewMsgService, so fresh
 * data reaches the list through that callback. The callback copies the rows and their parallel
 * other list into the shared bean, and a tap removes the opened entry from both lists. onDestroy
 * unregisters the callback.
 */
package so.isu.douhao.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import so.isu.douhao.R;
import so.isu.douhao.bean.InfoListBean;
import so.isu.douhao.service.FetchNewMsgService;
import so.isu.douhao.ui.adapter.UnreadListAdapter;
import so.isu.douhao.util.NotificationCenter;

public class NotifyCenterActivity extends AbstractAppActivity {

    private ListView listView;
    private UnreadListAdapter mUnreadListAdapter;
    /**
     * Shared by this activity and the adapter; rows and other are index-aligned, so entry n of one
     * belongs with entry n of the other.
     */
    private InfoListBean mListBean;
    private TextView tag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_center);
        mListBean = new InfoListBean();
        mUnreadListAdapter = new UnreadListAdapter(this, mListBean);

        listView = (ListView) findViewById(R.id.listView);
        tag = (TextView) findViewById(R.id.tag);
        listView.setAdapter(mUnreadListAdapter);



        // Only states 0 and 2 register the callback; for any other value, no unread updates reach
        // this screen.
        switch (getCurrentState(savedInstanceState)) {
            case 0:
            case 2:
                NotificationCenter.getInstance().addCallback(callback);
                break;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NotifyCenterActivity.this,InfoDetailActivity.class);
                intent.putExtra("info_bean",mListBean.getItem(position));
                // The other list is cast to Parcelable per element so it can travel as an Intent
                // extra next to the item at the same position.
                intent.putExtra("ifgood_bean",(Parcelable) mListBean.getOther().get(position));
                startActivity(intent);

               // Both lists are trimmed at the same index after the extras are filled. Removing
               // first would send the following entry instead and could break the row/other
               // pairing.
               mListBean.getRows().remove(position);
               mListBean.getOther().remove(position);
               mUnreadListAdapter.notifyDataSetChanged();

           }
        }
        );

        //手动启动拉取新的信息，
        Intent intent = FetchNewMsgService.newIntentFromOpenApp();
        startService(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeCallback(callback);
    }
    private NotificationCenter.Callback callback = new NotificationCenter.Callback() {
        @Override
        public void unreadChanged(InfoListBean data) {
            super.unreadChanged(data);
            // A non-empty update replaces both lists together. An empty one swaps the list for the
            // tag view but leaves the previous rows in mListBean.
            if(data.getRows().size() != 0) {
                listView.setVisibility(View.VISIBLE);
                tag.setVisibility(View.INVISIBLE);
                mListBean.setRows(data.getRows());
                mListBean.setOther(data.getOther());
                mUnreadListAdapter.notifyDataSetChanged();
            } else {
                listView.setVisibility(View.INVISIBLE);
                tag.setVisibility(View.VISIBLE);
            }

        }
    };
}
