// Stand-in for OkHttp 2's MediaType under its renamed name com.d.a.ad; hands on to com.squareup.okhttp.MediaType.
package com.d.a;

import com.squareup.okhttp.MediaType;

public final class ad {
    final MediaType real;

    ad(MediaType real) {
        this.real = real;
    }

    /** MediaType.parse; null when the string is no media type. */
    public static ad a(String string) {
        MediaType type = MediaType.parse(string);
        return type == null ? null : new ad(type);
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
