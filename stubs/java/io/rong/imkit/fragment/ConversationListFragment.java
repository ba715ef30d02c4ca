// Stand-in for RongCloud IMKit's ConversationListFragment (not served): a plain list of the connected
// user's conversations of the types named in the URI's query (rong://<package>/conversationlist?private=false);
// a row opens the private chat.
package io.rong.imkit.fragment;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String targetId = conversations.get(position).getTargetId();
                RongIM.getInstance().startPrivateChat(getActivity(), targetId, titleOf(targetId));
            }
        });
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIMClient.getInstance().addChangeObserver(refresher);
        refresh();
    }

    @Override
    public void onStop() {
        RongIMClient.getInstance().removeChangeObserver(refresher);
        super.onStop();
    }

    private void refresh() {
        conversations.clear();
        List<Conversation> all = RongIMClient.getInstance().getConversationList();
        if (uri != null && all != null) {
            for (Conversation conversation : all) {
                // Only whether the type's parameter is present counts here, and its value is
                // ignored, whereas IMKit reads "true" as folding that type's conversations into
                // one aggregated row and "false" as listing them one by one.
                if (uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                    conversations.add(conversation);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    static String titleOf(String userId) {
        UserInfo user = RongIM.getUserInfo(userId);
        return user != null && user.getName() != null ? user.getName() : userId;
    }

    private final class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Conversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Conversation conversation = getItem(position);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 16, 24, 16);
            TextView title = new TextView(parent.getContext());
            title.setTypeface(Typeface.DEFAULT_BOLD);
            int unread = conversation.getUnreadMessageCount();
            title.setText(titleOf(conversation.getTargetId()) + (unread > 0 ? " (" + unread + ")" : ""));
            TextView latest = new TextView(parent.getContext());
            latest.setText(String.valueOf(conversation.getLatestMessage()));
            row.addView(title);
            row.addView(latest);
            return row;
        }
    }
}
