/*
 * Hosts the io.rong.imkit conversation list inside the friend messages screen, with buttons to add
 * a friend or search messages. onCreateView posts an event that this same fragment receives. Its
 * handler attaches a conversation-list URI to the child fragment, only while InitApplication.busy
 * is true.
 */
package app.torteno.com.douhao.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.FriendAddActivity;
import app.torteno.com.douhao.activity.FriendSearchMessageActivity;
import app.torteno.com.douhao.tool.InitApplication;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FriendMessageFragment extends Fragment implements View.OnClickListener {
    private final String logTag = FriendMessageFragment.class.getSimpleName();
    private ImageView addFriendButton;
    private RelativeLayout searchLayout;
    private ConversationListFragment conversationListFragment;
    /**
     * Static, so the last built URI is shared by every instance of this fragment.
     */
    static Uri uri;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must come before onCreateView, whose posted event this fragment subscribes
        // to.
        EventBus.getDefault().registerSticky(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_message, container, false);
        addFriendButton = (ImageView)view.findViewById(R.id.imageView_Add_Friend);
        addFriendButton.setOnClickListener(this);
        searchLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout_search);
        searchLayout.setOnClickListener(this);
        // The int payload is unused; the tag alone routes the call to regFragment.
        EventBus.getDefault().post(0, "regFragmentInFriendMessageFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        // A NullPointerException from unregister is ignored so super.onDestroy still runs.
        try {
            EventBus.getDefault().unregister(this);
        } catch (NullPointerException e) {
            //ignored
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_Add_Friend:
                startActivity(new Intent(getActivity(), FriendAddActivity.class));
                break;
            case R.id.relativeLayout_search:
                startActivity(new Intent(getActivity(), FriendSearchMessageActivity.class));
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "regFragmentInFriendMessageFragment")
    private void regFragment(int unused){
        if (InitApplication.busy) {
            // The child fragment manager must hold a ConversationListFragment with this id; a null
            // result would make setUri throw.
            conversationListFragment = (ConversationListFragment) getChildFragmentManager().findFragmentById(R.id.conversationlist);

            // The URI has scheme rong, the app's package name as host, the path conversationlist,
            // and a query parameter named after the private conversation type and set to "false".
            uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false").build();

            conversationListFragment.setUri(uri);
        }
    }
}
