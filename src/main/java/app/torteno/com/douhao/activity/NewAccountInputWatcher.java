/*
 * Recomputes canVerify on every change to the verification-code field. It becomes true only when
 * the field holds at least six characters and a code has been sent, and the send button is then
 * relabelled to the next-step text.
 */
package app.torteno.com.douhao.activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.torteno.com.douhao.R;

class NewAccountInputWatcher implements TextWatcher {

    final NewAccountActivity activity;

    NewAccountInputWatcher(NewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The check uses >= 6, so 6 or 7 characters both qualify. While codeSent is false, no
        // length enables verification.
        if(activity.verificationCodeEdit.getText().length() >= 6 && activity.codeSent) {
            activity.canVerify = true;
            activity.sendButton.setText(activity.getResources().getString(R.string.next));
        }else{
            activity.canVerify = false;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
