/*
 * Handles a translation reply for the review at adapter.position, the index MenuClickListener
 * stores. A successful body is parsed as YouDaoJBean. The first basic explanation is preferred,
 * then the first direct translation, and the chosen text is saved on the review with setTranslate.
 * The handler then gets the reply's error code, or 500 after a transport failure or an
 * unsuccessful status.
 */
package app.torteno.com.douhao.adapter;

import android.util.Log;

import app.torteno.com.douhao.pojo.YouDaoJBean;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.IOException;

class TranslateCallback implements com.squareup.okhttp.Callback {
    final ReviewAdapter adapter;

    TranslateCallback(ReviewAdapter reviewAdapter) {
        this.adapter = reviewAdapter;
    }

    /**
     * On a request failure the handler is sent 500, as for an unsuccessful response.
     */
    @Override
    public void onFailure(com.squareup.okhttp.Request request, IOException iOException) {
        adapter.handler.sendEmptyMessage(500);
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        String body = response.body().string();
        Log.e("翻译结果", body);
        if (response.isSuccessful()) {
            YouDaoJBean youDaoJBean = InitApplication.gson.fromJson(body, YouDaoJBean.class);
            if (youDaoJBean.getBasic() != null) {
                // adapter.position is read when the reply arrives, not when the request was made.
                adapter.reviewList.getPayload().get(adapter.position).setTranslate(youDaoJBean.getBasic().getExplains().get(0));
                Log.e("基本解释", youDaoJBean.getBasic().getExplains().get(0));
                // The message code is the reply's errorCode, not an HTTP status.
                adapter.handler.sendEmptyMessage(youDaoJBean.getErrorCode());
            } else if (youDaoJBean.getTranslation() != null) {
                adapter.reviewList.getPayload().get(adapter.position).setTranslate(youDaoJBean.getTranslation().get(0));
                Log.e("直译", youDaoJBean.getTranslation().get(0));
                adapter.handler.sendEmptyMessage(youDaoJBean.getErrorCode());
            } else {
                // When neither field is present nothing is stored, and only the error code is
                // sent.
                adapter.handler.sendEmptyMessage(youDaoJBean.getErrorCode());
            }
        } else {
            // When response.isSuccessful() is false the body is not parsed and 500 is sent.
            adapter.handler.sendEmptyMessage(500);
        }
    }
}
