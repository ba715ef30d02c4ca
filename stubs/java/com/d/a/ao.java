// Stand-in for OkHttp 2's Response under its renamed name com.d.a.ao; hands on to com.squareup.okhttp.Response.
package com.d.a;

import com.squareup.okhttp.Response;

public final class ao {
    private final Response real;

    ao(Response real) {
        this.real = real;
    }

    /** code(). */
    public int c() {
        return real.code();
    }

    /** isSuccessful(). */
    public boolean d() {
        return real.isSuccessful();
    }

    /** body(). */
    public ap h() {
        return new ap(real.body());
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
