// Stand-in for an analytics SDK's com.stats.agent.ActivityStatistics (not served): records nothing.
package com.stats.agent;

import android.content.Context;

public class ActivityStatistics {
    public static void onActivityPause(Context context) {
    }

    public static void onActivityResume(Context context) {
    }
}
