// Stand-in for an analytics SDK's activity tracker com.lifecycle.tracker.LifecycleTracker (not served): records nothing.
package com.lifecycle.tracker;

import android.content.Context;

public class LifecycleTracker {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
