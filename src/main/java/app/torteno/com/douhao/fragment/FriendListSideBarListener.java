/*
 * Scrolls the friend list to the first entry under the letter touched on the side bar.
 */
package app.torteno.com.douhao.fragment;

import android.util.Log;

import app.torteno.com.douhao.widget.sortlistview.SideBar;

class FriendListSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final FriendListFragment fragment;

    FriendListSideBarListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
//该字母首次出现的位置
        try {
            int position = fragment.adapter.getPositionForSection(s.charAt(0));
            // -1 means no friend falls under that letter, so the list is left where it is.
            if (position != -1) {
                fragment.friendListView.setSelection(position);
            }
        } catch (NullPointerException e) {
            Log.e("", "好友列表为空");
        }
    }
}
