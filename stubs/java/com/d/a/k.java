// Stand-in for OkHttp 2's Callback under its renamed name com.d.a.k.
package com.d.a;

import java.io.IOException;

public interface k {
    /** onFailure(Request, IOException). */
    void a(ai request, IOException e);

    /** onResponse(Response). */
    void a(ao response) throws IOException;
}
