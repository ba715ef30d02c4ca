/*
 * Toggles the selection flag of a favorite.customList entry locally when its tag is clicked, with
 * no server request.
 */
package app.torteno.com.douhao.activity;

import android.view.View;

import app.torteno.com.douhao.widget.flowlayout.FlowLayout;
import app.torteno.com.douhao.widget.flowlayout.TagFlowLayout;

class SettingUserFavoriteTagToggleListener implements TagFlowLayout.OnTagClickListener {

    final SettingUserFavorite favorite;

    SettingUserFavoriteTagToggleListener(SettingUserFavorite favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {

        // Flips the flag in place: isSelect false becomes true. position must be a valid
        // customList index.
        favorite.customList.get(position).setIsSelect(!favorite.customList.get(position).isIsSelect());

        return false;
    }
}
