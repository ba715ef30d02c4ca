/*
 * Scrolls the list to the first row of the touched letter's section, using the adapter's section
 * lookup on the first character of s. It does nothing before an adapter exists or when the lookup
 * returns -1.
 */
package app.torteno.com.douhao.activity;

import app.torteno.com.douhao.widget.sortlistview.SideBar;

class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {
    final FriendSearchSchoolActivity activity;

    SideBarLetterListener(FriendSearchSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        if (activity.adapter != null) {
            int position = activity.adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                activity.listView.setSelection(position);
            }
        }

    }
}
