// Stand-in for OkHttp 2's Request and Request.Builder under their renamed names com.d.a.ai / ai.a_2; hands on to com.squareup.okhttp.Request.
package com.d.a;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

public final class ai {
    final Request real;

    ai(Request real) {
        this.real = real;
    }

    /** httpUrl(). */
    public HttpUrl a() {
        return real.httpUrl();
    }

    /** urlString(). */
    public String d() {
        return real.urlString();
    }

    /** headers(). */
    public y f() {
        return new y(real.headers());
    }

    @Override
    public String toString() {
        return real.toString();
    }

    /**
     * Request.Builder. Where the system property app.server holds a base URL, every URL given to
     * a(String) is sent to that base instead (scheme, host and port replaced; path and query kept).
     */
    public static final class a_2 {
        private final Request.Builder real = new Request.Builder();

        public a_2() {
        }

        /** The app.server base URL, or null when the property is unset. */
        static HttpUrl server() {
            String base = System.getProperty("app.server");
            return base == null ? null : HttpUrl.parse(base);
        }

        /** url(String), rejecting what OkHttp rejects, then redirected to app.server if set. */
        public a_2 a(String url) {
            real.url(url);
            HttpUrl base = server();
            if (base != null) {
                real.url(HttpUrl.parse(url).newBuilder()
                        .scheme(base.scheme()).host(base.host()).port(base.port()).build());
            }
            return this;
        }

        /** header(name, value). */
        public a_2 b(String name, String value) {
            real.header(name, value);
            return this;
        }

        /** get(). */
        public a_2 a() {
            real.get();
            return this;
        }

        /** post(body). */
        public a_2 a(ak body) {
            real.post(body.real);
            return this;
        }

        /** put(body). */
        public a_2 c(ak body) {
            real.put(body.real);
            return this;
        }

        /** delete(). */
        public a_2 b() {
            real.delete();
            return this;
        }

        /** build(). */
        public ai c() {
            return new ai(real.build());
        }
    }
}
