// Stand-in for OkHttp 2's ResponseBody (renamed; the code reaches it only through com.d.a.ao.h()); hands on to com.squareup.okhttp.ResponseBody.
package com.d.a;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

public final class ap {
    private final ResponseBody real;

    ap(ResponseBody real) {
        this.real = real;
    }

    /** string(). */
    public String f() throws IOException {
        return real.string();
    }
}
