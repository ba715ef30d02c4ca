// Stand-in for an analytics SDK's configuration under its renamed name com.e.a.a_2 (not served): records nothing.
package com.e.a;

public class a_2 {
    /** A configuration switch. */
    public static void a(boolean enabled) {
    }
}
