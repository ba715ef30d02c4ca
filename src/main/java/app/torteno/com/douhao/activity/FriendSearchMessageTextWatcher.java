/*
 * Text watcher for the message search screen. All three callbacks have empty bodies, so typing
 * there triggers nothing from this class.
 */
package app.torteno.com.douhao.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FriendSearchMessageTextWatcher implements TextWatcher {
    final FriendSearchMessageActivity activity;

    FriendSearchMessageTextWatcher(FriendSearchMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
