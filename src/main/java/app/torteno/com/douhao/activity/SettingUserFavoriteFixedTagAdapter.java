/*
 * Builds the tag views a FlowLayout asks for: each data item, as a UserTendencyEntity, becomes a
 * TextView from item_textview_favorite. The inflater works on SettingUserFavorite's application
 * context.
 */
package app.torteno.com.douhao.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.pojo.sub.UserTendencyEntity;
import app.torteno.com.douhao.widget.flowlayout.FlowLayout;
import app.torteno.com.douhao.widget.flowlayout.TagAdapter;

import java.util.List;

class SettingUserFavoriteFixedTagAdapter extends TagAdapter {
    final SettingUserFavorite favorite;

    SettingUserFavoriteFixedTagAdapter(SettingUserFavorite favorite, List datas) {
        super(datas);
        this.favorite = favorite;
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        // The cast throws ClassCastException for any item of another type; the position is ignored
        // further on.
        return createTagView(parent, position, (UserTendencyEntity) o);
    }

    public View createTagView(FlowLayout parent, int position, UserTendencyEntity o) {
        // Passing the parent lets the layout's parameters apply, and false leaves the attaching to
        // the FlowLayout.
        TextView tv = (TextView) LayoutInflater.from(favorite
                .getApplicationContext()).inflate(
                R.layout.item_textview_favorite, parent, false);
        tv.setText(o.getDesc());
        return tv;
    }

}
