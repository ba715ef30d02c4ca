// Stand-in for an analytics SDK's com.analytics.tracking.ActivityStatistics (not served): records nothing.
package com.analytics.tracking;

import android.content.Context;

public class ActivityStatistics {
    public static void onActivityPaused(Context context) {
    }

    public static void onActivityResumed(Context context) {
    }
}
