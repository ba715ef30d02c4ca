/*
 * Filters the cached InitApplication.friendList as the search text changes and hands the result to
 * activity.showFriends. Empty text restores the full list, in both onTextChanged and
 * afterTextChanged.
 */
package app.torteno.com.douhao.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import app.torteno.com.douhao.tool.InitApplication;

import java.util.ArrayList;
import java.util.List;

class FriendSearchLocalTextWatcher implements TextWatcher {
    final FriendSearchLocalActivity activity;

    FriendSearchLocalTextWatcher(FriendSearchLocalActivity activity) {
        this.activity = activity;
    }
    @Override

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.toString().equals("")){
            activity.showFriends(InitApplication.friendList);
        }else {
            // Matching is exact, not by prefix: a friend with last name "Li" and first name "Ming"
            // is found by "LiMing" but not by "Li".
            List list = new ArrayList();
            Log.e("","开始遍历好友列表");
            for (int i = 0;i < InitApplication.friendList.size();i++){
                // Friends without a user profile are never matched.
                if(InitApplication.friendList.get(i).getUserProfile() != null){
                    if((InitApplication.friendList.get(i).getUserProfile().getLastName()+
                            InitApplication.friendList.get(i).getUserProfile().getFirstName()).equals(
                            s.toString())){
                        // The contains check keeps a friend from being added twice when both the
                        // name and the school match.
                        if (!list.contains(InitApplication.friendList.get(i))) {
                            list.add( InitApplication.friendList.get(i));

                        }

                    }
                    if(InitApplication.friendList.get(i).getUserProfile().getSchool()
                            .getSchoolName().equals(s.toString())){
                        if (!list.contains(InitApplication.friendList.get(i))) {
                            list.add( InitApplication.friendList.get(i));

                        }

                    }
                }

            }
            // With no match showFriends is not called, so the list already on screen stays there.
            if(list.size()>0){
                activity.showFriends(list);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(s.toString().equals("")){
            activity.showFriends(InitApplication.friendList);
        }
    }
}
