/*
 * Mirrors the search field into phoneNumberView as the user types.
 */
package app.torteno.com.douhao.activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.torteno.com.douhao.R;

class FriendSearchPhoneTextWatcher implements TextWatcher {
    final FriendSearchPhoneActivity activity;

    FriendSearchPhoneTextWatcher(FriendSearchPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * After each edit the label is rebuilt as the search hint followed by the full current text.
     * Typing "138" shows the hint then "138", and clearing the field leaves just the hint.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //访问sEditText上面的内容
        activity.phoneNumberView.setText(activity.getString(R.string.hint_enter_search_phoneNumber)+s.toString());

    }
}
