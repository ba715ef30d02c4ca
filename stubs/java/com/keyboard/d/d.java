// Stand-in for the emoticon keyboard library's EmoticonsUtils under its renamed name com.keyboard.d.d (not served).
package com.keyboard.d;

import android.content.Context;

public class d {
    /** getBuilder(context). */
    public static c b(Context context) {
        return new c();
    }
}
