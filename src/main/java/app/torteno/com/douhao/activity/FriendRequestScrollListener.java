/*
 * Loads the next page of pending friend requests when the list stops scrolling with its last row
 * visible. It requests page activity.page + 1 of size activity.pageSize with the stored
 * authorization header. It then enqueues the request through HttpClientUtil with a
 * FriendsAuthCallback bound to this listener.
 */
package app.torteno.com.douhao.activity;

import android.util.Log;
import android.widget.AbsListView;

import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import java.util.Locale;

class FriendRequestScrollListener implements AbsListView.OnScrollListener {

    final FriendAuthenticationActivity activity;

    FriendRequestScrollListener(FriendAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // getLastVisiblePosition() is zero-based, so 1 is added before comparing with the list
        // size. With 20 items, last index 19 gives 20, which matches and loads. Scroll state 0
        // limits this to a stopped list, and a null sortedList skips loading.
        if (activity.sortedList != null && scrollState == 0 && (activity.listView.getLastVisiblePosition() + 1) == activity.sortedList.size()) {
            // 此处判断滚到了最后，进行好友申请列表加载
            Log.e("", "好友申请列表上拉加载");
            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                    .url("https://app.example/friend/pending/?page=" + (activity.page + 1) + "&size=" + activity.pageSize)
                    .header("Accept", "application/json")
                    .header("Authorization", InitApplication.getAuthorizationHeader())
                    .header("Accept-Language",
                            Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                    .build();
            HttpClientUtil.enqueueRequest(request, new FriendsAuthCallback(this));
            }
        }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
