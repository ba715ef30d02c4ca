// Stand-in for OkHttp 2's Headers under its renamed name com.d.a.y; hands on to com.squareup.okhttp.Headers.
package com.d.a;

import com.squareup.okhttp.Headers;

public final class y {
    final Headers real;

    y(Headers real) {
        this.real = real;
    }

    /** Headers.of(name, value, ...). */
    public static y a(String... namesAndValues) {
        return new y(Headers.of(namesAndValues));
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
