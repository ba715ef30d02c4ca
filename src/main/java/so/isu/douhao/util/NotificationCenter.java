/*
 * One process-wide instance keeps a copy-on-write list of callbacks. Each notifyUnreadChanged
 * posts a single runnable to the main looper that passes the same data to every callback listed
 * when it runs.
 */
package so.isu.douhao.util;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import so.isu.douhao.bean.InfoListBean;

/**
 * Hands the list of my infos with unread messages to every registered callback, on the main
 * thread.
 */
public class NotificationCenter {
    private static final NotificationCenter instance = new NotificationCenter();

    private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();

    public static NotificationCenter getInstance() {
        return instance;
    }

    public void addCallback(Callback callback) {
        // Duplicates, judged by equals, are ignored, so a callback added twice is notified once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void notifyUnreadChanged(final InfoListBean data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Iterates a snapshot, so callbacks added or removed during dispatch do not change
                // this round.
                for (Callback callback : callbacks) {
                    callback.unreadChanged(data);
                }
            }
        });
    }

    public static class Callback {
        public void unreadChanged(InfoListBean data) {
        }
    }
}
