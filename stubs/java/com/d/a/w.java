// Stand-in for OkHttp 2's FormEncodingBuilder under its renamed name com.d.a.w; hands on to com.squareup.okhttp.FormEncodingBuilder.
package com.d.a;

import com.squareup.okhttp.FormEncodingBuilder;

public final class w {
    private final FormEncodingBuilder real = new FormEncodingBuilder();

    /** add(name, value). */
    public w a(String name, String value) {
        real.add(name, value);
        return this;
    }

    /** build(). */
    public ak a() {
        return new ak(real.build());
    }
}
