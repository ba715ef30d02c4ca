/*
 * Receives the set of selected tag positions from the TagFlowLayout and only logs it; no state is
 * changed.
 */
package app.torteno.com.douhao.activity;

import android.util.Log;

import app.torteno.com.douhao.widget.flowlayout.TagFlowLayout;

import java.util.Set;

class SettingUserFavoriteSelectListener implements TagFlowLayout.OnSelectListener {
    final SettingUserFavorite favorite;

    SettingUserFavoriteSelectListener(SettingUserFavorite favorite) {
        this.favorite = favorite;
    }

    @Override
    public void onSelected(Set<Integer> selectPosSet) {
        Log.e("selected", selectPosSet.toString());
    }
}
