package app.torteno.com.douhao.fragment;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import org.simple.eventbus.EventBus;

class TabScrollListener extends RecyclerView.OnScrollListener {

    final TabFragment fragment;

    TabScrollListener(TabFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Fires once scrolling stops with the last adapter item visible, e.g. lastVisibleItem 19
        // with 20 items.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.lastVisibleItem + 1 == fragment.adapter.getItemCount()) {
            //加载更多功能的代码
            Log.e("", "上拉刷新");
            // A load is posted only when none is running and no refresh is in progress; the tab
            // index is the payload under "loadTabFragment". Only then does the page advance.
            if (!fragment.loading & !fragment.refreshLayout.isRefreshing()) {
                fragment.page++;
                fragment.loadingMore = true;
                EventBus.getDefault().post(fragment.getType(), "loadTabFragment");
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Updated on every scroll so the idle check above uses the latest position.
        fragment.lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();
    }
}
