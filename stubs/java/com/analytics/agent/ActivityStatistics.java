// Stand-in for an analytics SDK's com.analytics.agent.ActivityStatistics (not served): records nothing.
package com.analytics.agent;

import android.content.Context;

public class ActivityStatistics {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
