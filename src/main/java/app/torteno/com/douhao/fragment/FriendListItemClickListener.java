/*
 * Opens FriendUserInformationActivity for the tapped friend and passes that friend's account id as
 * the "userId" extra.
 */
package app.torteno.com.douhao.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.torteno.com.douhao.activity.FriendUserInformationActivity;

class FriendListItemClickListener implements AdapterView.OnItemClickListener {
    final FriendListFragment fragment;

    FriendListItemClickListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//打开好友的用户信息页面
        Intent userInfo = new Intent(fragment.getActivity(), FriendUserInformationActivity.class);
        // position indexes fragment.friends directly, so the list rows must stay in the same order
        // as that list.
        userInfo.putExtra("userId", fragment.friends.get(position).getUserProfile().getAccountId());
        fragment.getActivity().startActivity(userInfo);
    }
}
