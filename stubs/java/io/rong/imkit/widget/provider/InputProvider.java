// Stand-in for RongCloud IMKit's InputProvider (not served): input plug-ins of the chat screen; an
// ExtendProvider is a button below the edit box.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

public abstract class InputProvider {
    private ConversationFragment fragment;

    InputProvider(RongContext context) {
    }

    /** Called by the chat screen that shows this plug-in. */
    public void onAttached(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    public ConversationFragment getCurrentFragment() {
        return fragment;
    }

    /** Starts an activity whose result comes back to onActivityResult. */
    protected void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Sends into the screen's conversation. */
    protected void sendMessage(MessageContent content) {
        RongIMClient.getInstance().sendMessage(fragment.getConversationType(), fragment.getTargetId(), content);
    }

    public abstract static class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract CharSequence getTitle(Context context);

        public abstract void onPluginClick(View view);
    }
}
