// Stand-in for OkHttp 2's Call (renamed; the code reaches it only through com.d.a.af.a(ai)); hands on to com.squareup.okhttp.Call.
package com.d.a;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public final class j {
    private final Call real;

    j(Call real) {
        this.real = real;
    }

    /** execute(). */
    public ao a() throws IOException {
        return new ao(real.execute());
    }

    /** enqueue(Callback): the callback runs on OkHttp's dispatcher thread. */
    public void a(final k callback) {
        real.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.a(new ai(request), e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                callback.a(new ao(response));
            }
        });
    }
}
