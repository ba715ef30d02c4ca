/*
 * Scrolls the authentication list to the first entry whose section matches the letter touched on
 * the side bar.
 */
package app.torteno.com.douhao.activity;

import app.torteno.com.douhao.widget.sortlistview.SideBar;

class FriendAuthenticationSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final FriendAuthenticationActivity activity;

    FriendAuthenticationSideBarListener(FriendAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        // A result of -1 means no entry starts with that letter, so the list stays where it is.
        if(position != -1){
            activity.listView.setSelection(position);
        }
    }

}
