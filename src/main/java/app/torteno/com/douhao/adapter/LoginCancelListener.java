/*
 * Dismisses the adapter's login dialog when its cancel button is pressed, and does nothing else.
 */
package app.torteno.com.douhao.adapter;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {
    final ReviewAdapter adapter;

    LoginCancelListener(ReviewAdapter reviewAdapter) {
        this.adapter = reviewAdapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.adapter.loginDialog.dismiss();
    }
}
