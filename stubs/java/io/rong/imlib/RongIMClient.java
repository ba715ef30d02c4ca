// Stand-in for RongCloud IMLib's RongIMClient (not served): connection and private messages kept in this
// process, per user. A token names its user: the user id, optionally followed by ":" and anything
// (e.g. "42" or "42:x7f"); an empty token, or one with nothing before ":", is refused with
// onTokenIncorrect. A message from A to B is stored in A's conversation with B and, unread, in B's
// conversation with A; when B is the connected user the receive listener is called. All callbacks come
// on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private static OnReceiveMessageListener receiveMessageListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** owner user id → target id → that chat's messages and unread count, latest activity last. */
    private final Map<String, LinkedHashMap<String, Chat>> store = new HashMap<>();
    private final List<Runnable> observers = new ArrayList<>();
    private String currentUserId;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        int end = token == null ? -1 : token.indexOf(':');
        final String userId = token == null ? "" : end < 0 ? token : token.substring(0, end);
        instance.handler.post(new Runnable() {
            @Override
            public void run() {
                if (userId.length() == 0) {
                    instance.currentUserId = null;
                    callback.onTokenIncorrect();
                } else {
                    instance.currentUserId = userId;
                    callback.onSuccess(userId);
                    instance.notifyObservers();
                }
            }
        });
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void disconnect() {
        currentUserId = null;
        notifyObservers();
    }

    /** The connected user's id, null when not connected. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return currentUserId != null ? ConnectionStatus.CONNECTED : ConnectionStatus.DISCONNECTED;
    }

    /** The connected user's conversations, latest first; null when not connected or there are none. */
    public List<Conversation> getConversationList() {
        if (currentUserId == null || !store.containsKey(currentUserId) || store.get(currentUserId).isEmpty()) {
            return null;
        }
        ArrayList<Conversation> list = new ArrayList<>();
        for (Map.Entry<String, Chat> entry : store.get(currentUserId).entrySet()) {
            Chat chat = entry.getValue();
            list.add(0, new Conversation(chat.type, entry.getKey(), chat.messages.get(chat.messages.size() - 1), chat.unread));
        }
        return list;
    }

    public int getTotalUnreadCount() {
        int total = 0;
        if (currentUserId != null && store.containsKey(currentUserId)) {
            for (Chat chat : store.get(currentUserId).values()) {
                total += chat.unread;
            }
        }
        return total;
    }

    /** The connected user's messages with the target, oldest first, at most count of the latest. */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        Chat chat = chatWith(targetId);
        if (chat == null || chat.type != type) {
            return new ArrayList<>();
        }
        return new ArrayList<>(chat.messages.subList(Math.max(0, chat.messages.size() - count), chat.messages.size()));
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Chat chat = chatWith(targetId);
        if (chat != null && chat.type == type && chat.unread > 0) {
            chat.unread = 0;
            notifyObservers();
        }
        return chat != null;
    }

    /** Removes the connected user's conversations of these types; onError(IPC_DISCONNECT) when not connected. */
    public void clearConversations(final ResultCallback callback, final Conversation.ConversationType... types) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentUserId == null) {
                    callback.onError(ErrorCode.IPC_DISCONNECT);
                    return;
                }
                if (store.containsKey(currentUserId)) {
                    List<Conversation.ConversationType> cleared = Arrays.asList(types);
                    for (Iterator<Chat> it = store.get(currentUserId).values().iterator(); it.hasNext(); ) {
                        if (cleared.contains(it.next().type)) {
                            it.remove();
                        }
                    }
                }
                callback.onSuccess(true);
                notifyObservers();
            }
        });
    }

    /** Sends from the connected user to the target; null when not connected. */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        if (currentUserId == null) {
            return null;
        }
        return deliver(currentUserId, targetId, content);
    }

    /**
     * Records a private message from sender to target (test entry for an incoming message: target = the
     * connected user). Returns the message as the sender's store holds it.
     */
    public Message deliver(String senderUserId, final String targetUserId, MessageContent content) {
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        long now = System.currentTimeMillis();
        Message sent = new Message(type, targetUserId, senderUserId, content, now);
        record(senderUserId, targetUserId, sent, false);
        if (!senderUserId.equals(targetUserId)) {
            final Message received = new Message(type, senderUserId, senderUserId, content, now);
            record(targetUserId, senderUserId, received, true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (receiveMessageListener != null && targetUserId.equals(currentUserId)) {
                        receiveMessageListener.onReceived(received, 0);
                    }
                }
            });
        }
        notifyObservers();
        return sent;
    }

    private Chat chatWith(String targetId) {
        Map<String, Chat> chats = currentUserId == null ? null : store.get(currentUserId);
        return chats == null ? null : chats.get(targetId);
    }

    private void record(String owner, String targetId, Message message, boolean unread) {
        LinkedHashMap<String, Chat> chats = store.get(owner);
        if (chats == null) {
            chats = new LinkedHashMap<>();
            store.put(owner, chats);
        }
        Chat chat = chats.remove(targetId);
        if (chat == null) {
            chat = new Chat(message.getConversationType());
        }
        chat.messages.add(message);
        if (unread) {
            chat.unread++;
        }
        chats.put(targetId, chat);
    }

    /** The stand-in's screens refresh through these; each runs on the main thread after a change. */
    public void addChangeObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeChangeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void notifyObservers() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable observer : new ArrayList<>(observers)) {
                    observer.run();
                }
            }
        });
    }

    private static final class Chat {
        final Conversation.ConversationType type;
        final List<Message> messages = new ArrayList<>();
        int unread;

        Chat(Conversation.ConversationType type) {
            this.type = type;
        }
    }

    public enum ConnectionStatus {
        CONNECTED, DISCONNECTED
    }

    public enum ErrorCode {
        IPC_DISCONNECT(-2, "IM is not connected");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback {
        public abstract void onSuccess(Object result);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages are still to come in this batch. */
        boolean onReceived(Message message, int left);
    }
}
