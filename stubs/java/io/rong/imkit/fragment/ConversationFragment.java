// Stand-in for RongCloud IMKit's ConversationFragment (not served): the messages of the conversation named
// by the URI (rong://<package>/conversation/private?targetId=) in a plain list, the plug-in buttons set
// with RongIM.resetInputExtensionProvider, an edit box and a send button that sends a TextMessage.
// Showing the conversation marks it read; a tap on a sender's name or a message goes to the
// ConversationBehaviorListener.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {
    private final List<Message> messages = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    private Conversation.ConversationType conversationType;
    private String targetId;
    private LinearLayout plugins;
    private EditText input;

    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        showPlugins();
        refresh();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    // The listener's return value is ignored in this stub, while IMKit runs its
                    // own handling of the message when the listener returns false.
                    listener.onMessageClick(getActivity(), view, messages.get(position));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(getActivity(), view, messages.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        plugins = new LinearLayout(getActivity());
        root.addView(plugins);
        LinearLayout bar = new LinearLayout(getActivity());
        input = new EditText(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (targetId != null && text.trim().length() > 0
                        && RongIMClient.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text)) != null) {
                    input.setText("");
                }
            }
        });
        bar.addView(send);
        root.addView(bar);
        showPlugins();
        return root;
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (conversationType != null) {
            for (InputProvider.ExtendProvider provider : RongIM.getInputExtensionProviders(conversationType)) {
                provider.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void showPlugins() {
        if (plugins == null || conversationType == null) {
            return;
        }
        plugins.removeAllViews();
        for (final InputProvider.ExtendProvider provider : RongIM.getInputExtensionProviders(conversationType)) {
            provider.onAttached(this);
            Button button = new Button(getActivity());
            button.setText(provider.getTitle(getActivity()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onPluginClick(v);
                }
            });
            plugins.addView(button);
        }
    }

    private void refresh() {
        messages.clear();
        if (targetId != null) {
            RongIMClient client = RongIMClient.getInstance();
            // Each refresh loads every stored message of the conversation at once, while IMKit
            // loads history a page at a time as the user scrolls up.
            messages.addAll(client.getLatestMessages(conversationType, targetId, Integer.MAX_VALUE));
            client.clearMessagesUnreadStatus(conversationType, targetId);
        }
        adapter.notifyDataSetChanged();
    }

    private final class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Message message = getItem(position);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 12, 24, 12);
            TextView sender = new TextView(parent.getContext());
            final UserInfo user = RongIM.getUserInfo(message.getSenderUserId());
            // Senders show by name only, with no portrait, and a tap on the name stands in for the
            // portrait tap. Unlike IMKit, this stub never calls onUserPortraitLongClick or
            // onMessageLinkClick.
            sender.setText(user != null && user.getName() != null ? user.getName() : message.getSenderUserId());
            sender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    if (listener != null) {
                        listener.onUserPortraitClick(v.getContext(), message.getConversationType(),
                                user != null ? user : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null));
                    }
                }
            });
            TextView content = new TextView(parent.getContext());
            // Every message shows as its content's toString(), while IMKit draws each message type
            // with its own template.
            content.setText(String.valueOf(message.getContent()));
            row.addView(sender);
            row.addView(content);
            return row;
        }
    }
}
