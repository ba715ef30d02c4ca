/*
 * Scrolls the local search list to the first friend in the section of the touched side-bar letter.
 */
package app.torteno.com.douhao.activity;

import app.torteno.com.douhao.widget.sortlistview.SideBar;

class FriendSearchLocalSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final FriendSearchLocalActivity activity;

    FriendSearchLocalSideBarListener(FriendSearchLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
//该字母首次出现的位置
        if(activity.adapter != null){
            // The adapter null check above makes letters touched before any list is shown do
            // nothing.
            int position = activity.adapter.getPositionForSection(s.charAt(0));

            if(position != -1){
                activity.listView.setSelection(position);
            }}
    }
}
