/*
 * Watches the reply list's scrolling to request the next page of replies, and calls the keyboard
 * bar's b() when a touch scroll begins.
 */
package app.torteno.com.douhao.activity;

import android.util.Log;
import android.widget.AbsListView;

import org.simple.eventbus.EventBus;

class ReplyListScrollListener implements AbsListView.OnScrollListener {
    final InformationDetailActivity activity;

    ReplyListScrollListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当停止滚动时
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && activity.listView.getLastVisiblePosition() == activity.reviewList.getPayload().size()) {
            Log.e("", "上拉加载");
            activity.page++;
            EventBus.getDefault().post(activity.infoId, "getReplyDataInInformationDetailActivity");
        }
        // 1 is the value of SCROLL_STATE_TOUCH_SCROLL.
        if (scrollState == 1) {
            activity.keyBoardBar.b();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
