/*
 * Turns the status codes sent by the favourite callbacks into toasts on the SettingUserFavorite
 * screen. 401 shows the expired-login text, 400 shows the server message from the "msg" extra, and
 * 500 shows the bad-network text. Any other code only closes the dialog.
 */
package app.torteno.com.douhao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.torteno.com.douhao.R;

import java.net.HttpURLConnection;

class SettingUserFavoriteHandler implements Handler.Callback {
    final SettingUserFavorite favorite;

    SettingUserFavoriteHandler(SettingUserFavorite favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs for every message, so the dialog also closes for codes that have no toast.
        if (favorite.progressDialog != null && favorite.progressDialog.isShowing())
            favorite.progressDialog.dismiss();

        if (msg.what == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Toast.makeText(favorite.getApplicationContext(), favorite.getText(R.string.error_login_out_of_date),
                    Toast.LENGTH_SHORT)
                    .show();
        } else if (msg.what == HttpURLConnection.HTTP_BAD_REQUEST) {
            Toast.makeText(favorite.getApplicationContext(), msg.getData().getString("msg"), Toast.LENGTH_SHORT)
                    .show();
        } else if (msg.what == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            Toast.makeText(favorite.getApplicationContext(), favorite.getText(R.string.error_bad_internet),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        // Returning false lets the Handler's own handleMessage run after this callback, as
        // Handler.Callback defines.
        return false;
    }
}
