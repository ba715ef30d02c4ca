/*
 * Click action that hides the soft keyboard through the clicked view and then dismisses the
 * activity's popup window.
 */
package app.torteno.com.douhao.activity;

import android.view.View;

import app.torteno.com.douhao.tool.KeyboardUtil;

class HideKeyboardClickListener implements View.OnClickListener {
    final InformationDetailActivity activity;

    HideKeyboardClickListener(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(v, activity.getApplicationContext());
        // popupWindow must be non-null when this click arrives, or the click throws.
        activity.popupWindow.dismiss();
    }
}
