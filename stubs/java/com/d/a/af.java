// Stand-in for OkHttp 2's OkHttpClient under its renamed name com.d.a.af; hands on to com.squareup.okhttp.OkHttpClient.
package com.d.a;

import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class af {
    private final OkHttpClient real = new OkHttpClient();

    /** setConnectTimeout(timeout, unit). */
    public void a(long timeout, TimeUnit unit) {
        real.setConnectTimeout(timeout, unit);
    }

    /**
     * setConnectionSpecs(specs). While app.server is set, cleartext is allowed as well, since the
     * requests then go to that base, which may be plain http.
     */
    public af a(List<s> specs) {
        List<ConnectionSpec> list = new ArrayList<ConnectionSpec>();
        for (s spec : specs) {
            list.add(spec.real);
        }
        if (ai.a_2.server() != null) {
            list.add(ConnectionSpec.CLEARTEXT);
        }
        real.setConnectionSpecs(list);
        return this;
    }

    /** newCall(request). */
    public j a(ai request) {
        return new j(real.newCall(request.real));
    }
}
