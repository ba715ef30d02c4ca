// Stand-in for OkHttp 2's ConnectionSpec and ConnectionSpec.Builder under their renamed names com.d.a.s / s.a_2; hands on to com.squareup.okhttp.ConnectionSpec.
package com.d.a;

import com.squareup.okhttp.ConnectionSpec;

public final class s {
    /** ConnectionSpec.MODERN_TLS. */
    public static final s a = new s(ConnectionSpec.MODERN_TLS);

    final ConnectionSpec real;

    s(ConnectionSpec real) {
        this.real = real;
    }

    /** ConnectionSpec.Builder. */
    public static final class a_2 {
        private final ConnectionSpec.Builder real;

        public a_2(s spec) {
            real = new ConnectionSpec.Builder(spec.real);
        }

        /** build(). */
        public s a() {
            return new s(real.build());
        }
    }
}
