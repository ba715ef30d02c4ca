package app.torteno.com.douhao.activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.torteno.com.douhao.R;

/**
 * While a code is awaited, six typed characters turn the send button into "next" and stop the
 * countdown from writing over it. After verification the field holds the repeated password and
 * is left alone.
 */
class VerifyCodeTextWatcher implements TextWatcher {

    final ResetPasswordActivity activity;

    VerifyCodeTextWatcher(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (activity.verified) {
            return;
        }
        if (activity.verificationCodeEdit.getText().length() >= 6 && activity.codeSent) {
            activity.timerRunning = true;
            activity.sendButton.setText(activity.getResources().getString(R.string.next));
        } else {
            activity.timerRunning = false;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
