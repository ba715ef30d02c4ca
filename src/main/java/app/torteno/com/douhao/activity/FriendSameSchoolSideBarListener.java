/*
 * Jumps the same-school list to the first row of the section for the letter touched on the side
 * bar.
 */
package app.torteno.com.douhao.activity;

import app.torteno.com.douhao.widget.sortlistview.SideBar;

class FriendSameSchoolSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final FriendSameSchoolActivity activity;

    FriendSameSchoolSideBarListener(FriendSameSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
//该字母首次出现的位置
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        // Without a match (-1) the list keeps its position, and the letter string must hold at
        // least one char.
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
