// Stand-in for an analytics SDK's agent under its renamed name com.e.a.b_2 (not served): records nothing.
package com.e.a;

import android.content.Context;

public class b_2 {
    /** openActivityDurationTrack(enabled). */
    public static void a(boolean enabled) {
    }

    /** onPause(context). */
    public static void a(Context context) {
    }

    /** onResume(context). */
    public static void b(Context context) {
    }

    /** onEvent(context, eventId). */
    public static void a(Context context, String eventId) {
    }

    /** onProfileSignIn(accountId). */
    public static void a(String accountId) {
    }

    /** onProfileSignOff(). */
    public static void a() {
    }
}
