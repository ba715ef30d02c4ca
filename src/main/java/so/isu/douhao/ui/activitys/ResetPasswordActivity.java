/*
 * Activity that shows ResetPasswordFragment in its container and closes itself when the fragment
 * reports the OK or Cancle action.
 */
package so.isu.douhao.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import so.isu.douhao.R;
import so.isu.douhao.ui.Fragments.ResetPasswordFragment;

/**
 * Hosts ResetPasswordFragment; both "OK" (password reset) and "Cancle" close the screen.
 */
public class ResetPasswordActivity extends FragmentActivity
        implements ResetPasswordFragment.OnResetPasswordClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.reset_password_container, ResetPasswordFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onResetPasswordClickListener(String action) {
        // Comparing from the literals also accepts a null action; any other action string is
        // ignored.
        if ("OK".equals(action) || "Cancle".equals(action)) {
            finish();
        }
    }
}
