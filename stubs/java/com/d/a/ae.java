// Stand-in for OkHttp 2's MultipartBuilder under its renamed name com.d.a.ae; hands on to com.squareup.okhttp.MultipartBuilder.
package com.d.a;

import com.squareup.okhttp.MultipartBuilder;

public final class ae {
    /** MultipartBuilder.FORM. */
    public static final ad e = new ad(MultipartBuilder.FORM);

    private final MultipartBuilder real = new MultipartBuilder();

    /** type(MediaType). */
    public ae a(ad type) {
        real.type(type.real);
        return this;
    }

    /** addPart(Headers, RequestBody). */
    public ae a(y headers, ak body) {
        real.addPart(headers == null ? null : headers.real, body.real);
        return this;
    }

    /** build(). */
    public ak a() {
        return new ak(real.build());
    }
}
