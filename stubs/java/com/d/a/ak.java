// Stand-in for OkHttp 2's RequestBody under its renamed name com.d.a.ak; hands on to com.squareup.okhttp.RequestBody.
package com.d.a;

import com.squareup.okhttp.RequestBody;

import java.io.File;

public class ak {
    final RequestBody real;

    ak(RequestBody real) {
        this.real = real;
    }

    /** RequestBody.create(MediaType, String). */
    public static ak a(ad contentType, String content) {
        return new ak(RequestBody.create(contentType == null ? null : contentType.real, content));
    }

    /** RequestBody.create(MediaType, File). */
    public static ak a(ad contentType, File file) {
        return new ak(RequestBody.create(contentType == null ? null : contentType.real, file));
    }
}
