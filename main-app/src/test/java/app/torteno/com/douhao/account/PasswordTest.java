/*
 * Covers two password paths against a MainServer with one user. The reset test goes from the login
 * screen's forgotten-password link through the SMS code, the new password and the confirmation
 * screen, then logs in with the new password. The change test goes from the settings tab through
 * the account-safety screen: a wrong old password is refused, and a right one returns the app to
 * the login screen with the stored token cleared.
 */
package app.torteno.com.douhao.account;

import static app.torteno.com.douhao.account.Accounts.text;
import static app.torteno.com.douhao.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.LoginActivity;
import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.activity.ResetPasswordActivity;
import app.torteno.com.douhao.activity.SettingIdSafeActivity;
import app.torteno.com.douhao.activity.SettingIdSafeChangePasswordActivity;
import app.torteno.com.douhao.service.TimerService;
import app.torteno.com.douhao.tool.InitApplication;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.MainServer;
import testsupport.Screens;

/** A forgotten password reset with an SMS code, and a password changed from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private static final String PHONE = "13800138000";
    private MainServer server;

    @Before
    public void startServer() throws Exception {
        Accounts.freshProcess();
        server = (MainServer) new MainServer().start();
        server.addUser(PHONE, "abc123", "小明", "王", 1001);
    }

    @After
    public void stopServer() {
        Accounts.closeAll();
        server.stop();
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        LoginActivity login = Accounts.openLogin();
        login.findViewById(R.id.textView_forget_password).performClick();
        ResetPasswordActivity reset = (ResetPasswordActivity) Accounts.next(5000);
        type(reset, R.id.editText_phoneNumber, PHONE);
        reset.findViewById(R.id.button_send).performClick();
        Screens.waitFor(() -> server.smsCode(PHONE) != null, 10000);
        Intent[] timer = new Intent[1];
        // Robolectric only records startService, so the test builds the timer service from the
        // recorded intent and starts it itself; without this the send button's countdown never
        // begins.
        Screens.waitFor(() -> (timer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null, 5000);
        assertEquals(TimerService.class.getName(), timer[0].getComponent().getClassName());
        Robolectric.buildService(TimerService.class, timer[0]).create().startCommand(0, 1);
        // The countdown shows 90 seconds first; seeing it proves the service's ticks reach the
        // screen.
        Screens.waitFor(() -> text(reset, R.id.button_send).equals("重新发送(90秒)"), 5000);

        assertEquals(6, server.smsCode(PHONE).length());
        type(reset, R.id.editText_verification_code, server.smsCode(PHONE));
        // Once a code is typed, the same button reads next instead of the countdown.
        assertEquals(reset.getString(R.string.next), text(reset, R.id.button_send));
        reset.findViewById(R.id.button_send).performClick();
        Screens.waitFor(() -> text(reset, R.id.button_send).equals(reset.getString(R.string.confirm)), 10000);
        // Running the main looper 91 s, past the 90-second countdown, checks that its last ticks
        // do not overwrite the confirm label of the later step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals(reset.getString(R.string.confirm), text(reset, R.id.button_send));

        // At this step the phone and code fields are reused for the new password and its repeat;
        // xyz789 against xyz788 differs, so the mismatch toast is shown at once.
        type(reset, R.id.editText_phoneNumber, "xyz789");
        type(reset, R.id.editText_verification_code, "xyz788");
        reset.findViewById(R.id.button_send).performClick();
        assertEquals(reset.getString(R.string.error_repeat_password), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.editText_verification_code, "xyz789");
        reset.findViewById(R.id.button_send).performClick();
        Screens.waitFor(() -> reset.findViewById(R.id.relativeLayout_confirm).getVisibility() == View.VISIBLE, 10000);
        assertEquals("xyz789", server.userByPhone(PHONE).password);
        // The confirmation button closes the reset screen; the login screen beneath is still
        // alive, so the same LoginActivity takes the new password.
        reset.findViewById(R.id.button).performClick();
        assertTrue(reset.isFinishing());

        assertEquals(View.VISIBLE, Accounts.logIn(login, PHONE, "xyz789").findViewById(R.id.linearLayout_TableBar).getVisibility());
    }

    @Test
    public void passwordChangedInSettingsLeadsBackToLogin() {
        MainActivity main = Accounts.logIn(Accounts.openLogin(), PHONE, "abc123");
        main.findViewById(R.id.button_system).performClick();
        Screens.waitFor(() -> main.findViewById(R.id.relativeLayout_mark_settings) != null, 5000);
        main.findViewById(R.id.relativeLayout_mark_settings).performClick();
        Accounts.next(5000).findViewById(R.id.relativeLayout_mark_idandsafety).performClick();
        SettingIdSafeActivity idSafe = (SettingIdSafeActivity) Accounts.next(5000);
        assertEquals("138*****000", text(idSafe, R.id.textView_phoneNumber));
        idSafe.findViewById(R.id.relativeLayout_password).performClick();
        SettingIdSafeChangePasswordActivity change = (SettingIdSafeChangePasswordActivity) Accounts.next(5000);

        type(change, R.id.editText_oldPassword, "abc124");
        type(change, R.id.editText_newPassword, "new456");
        type(change, R.id.editText_newPasswordRepeat, "new456");
        change.findViewById(R.id.textView_confirm).performClick();
        // The refusal toast is awaited rather than asserted at once because it arrives
        // asynchronously.
        Screens.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);

        type(change, R.id.editText_oldPassword, "abc123");
        change.findViewById(R.id.textView_confirm).performClick();
        // With the right old password the app starts a fresh LoginActivity; by then the server
        // holds new456, and afterwards the change screen finishes, the stored token is empty and
        // MainActivity shows its register text again.
        LoginActivity login = (LoginActivity) Accounts.next(10000);
        assertEquals("new456", server.userByPhone(PHONE).password);
        Screens.waitFor(change::isFinishing, 5000);
        assertEquals("", InitApplication.preferences.getString("access_token", ""));
        Screens.waitFor(() -> main.findViewById(R.id.textView_reg).getVisibility() == View.VISIBLE, 5000);

        assertEquals(View.VISIBLE, Accounts.logIn(login, PHONE, "new456").findViewById(R.id.linearLayout_TableBar).getVisibility());
    }
}
