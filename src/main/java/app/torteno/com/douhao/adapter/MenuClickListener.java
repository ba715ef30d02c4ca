/*
 * When InitApplication.loggedIn is true, shows the adapter's single shared popup under a review's
 * menu button, filled with that review's praise count. Otherwise it shows the login dialog.
 */
package app.torteno.com.douhao.adapter;

import android.view.View;

import app.torteno.com.douhao.tool.DensityUtil;
import app.torteno.com.douhao.tool.InitApplication;

class MenuClickListener implements View.OnClickListener {
    final ReviewAdapter adapter;
    final int position;

    MenuClickListener(ReviewAdapter reviewAdapter, int i) {
        this.adapter = reviewAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (InitApplication.loggedIn) {
            view.getLocationOnScreen(this.adapter.location);
            this.adapter.praiseView.setText(this.adapter.reviewList.getPayload().get(this.position).getPraise() + "");
            // The content is measured with WRAP_CONTENT (-2) so its width is known before the
            // popup is placed.
            this.adapter.popupWindow.getContentView().measure(-2, -2);
            this.adapter.popupWindow.update();
            // Example: content 200px wide, anchor 40px, 8dp = 16px at density 2 gives an x offset
            // of -(200 - 40 + 16) = -176.
            int measuredWidth = this.adapter.popupWindow.getContentView().getMeasuredWidth();
            // right-align the popup with the anchor, inset by 8dp
            this.adapter.popupWindow.showAsDropDown(view, -(measuredWidth - view.getWidth() + DensityUtil.dpToPx(this.adapter.context, 8.0f)), DensityUtil.dpToPx(this.adapter.context, 8.0f));
            // The popup acts on this review; TranslateCallback reads adapter.position when its
            // reply arrives.
            this.adapter.position = this.position;
            return;
        }
        this.adapter.showLoginDialog();
    }
}
