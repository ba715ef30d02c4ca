/*
 * Applies image-related results to the release screen. Message 0 sets the place text from the
 * bundle's "posDesc" entry, and message -1 toasts that the image could not be obtained.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ReleaseImageMessageHandler implements Handler.Callback {

    final ReleaseActivity activity;

    ReleaseImageMessageHandler(ReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            // The target fragment is the page showing when the message arrives, which is not
            // necessarily the one showing when the work began.
            activity.pagerAdapter.fragments.get(activity.viewPager.getCurrentItem()).setPlaceText(msg.getData().getString("posDesc"));
        }
        if (msg.what == -1) {
            Toast.makeText(activity.getApplicationContext(), "图片获取失败", Toast.LENGTH_SHORT).show();
        }

        return false;
    }
}
