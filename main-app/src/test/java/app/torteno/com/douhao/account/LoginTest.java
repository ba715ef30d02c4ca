/*
 * Drives the login screen, reached through Accounts.openLogin, against a MainServer holding one
 * user. The success test checks what a login leaves behind: the tab bar shown, the register text
 * hidden, the account id, token, last name and masked phone in preferences, the user detail, the
 * busy flag and the IM user id. The refusal test makes three failed attempts in a row on one
 * screen, and each one leaves loggedIn false and the screen open.
 */
package app.torteno.com.douhao.account;

import static app.torteno.com.douhao.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.LoginActivity;
import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.tool.InitApplication;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MainServer;
import testsupport.Screens;

/** Logging in from the register screen's "login" link, and the refusals on the way. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MainServer server;
    private String accountId;

    @Before
    public void startServer() throws Exception {
        Accounts.freshProcess();
        server = (MainServer) new MainServer().start();
        // freshProcess runs first because the static session fields would otherwise carry a
        // previous test's login into this one; the returned account id is later compared with what
        // the app stores.
        accountId = server.addUser("13800138000", "abc123", "小明", "王", 1001);
    }

    @After
    public void stopServer() {
        Accounts.closeAll();
        server.stop();
    }

    @Test
    public void phoneAndPasswordSignIn() {
        LoginActivity login = Accounts.openLogin();
        MainActivity main = Accounts.logIn(login, "13800138000", "abc123");
        assertTrue(login.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayout_TableBar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.textView_reg).getVisibility());
        assertEquals(accountId, InitApplication.preferences.getString("accountId", ""));
        assertEquals(InitApplication.accessToken, InitApplication.preferences.getString("access_token", ""));
        assertFalse(InitApplication.accessToken.isEmpty());
        assertEquals("小明", InitApplication.userDetail.getPayload().getFirstName());
        assertEquals("王", InitApplication.preferences.getString("lastName", ""));
        // The stored number is masked: 13800138000 keeps its first three and last three digits
        // with five stars between, giving 138*****000.
        assertEquals("138*****000", InitApplication.preferences.getString("phoneNumber", ""));
        assertTrue(InitApplication.busy);
        assertEquals(accountId, RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void emptyPhoneAndWrongPasswordAreRefused() {
        LoginActivity login = Accounts.openLogin();
        type(login, R.id.editText_password, "abc123");
        login.findViewById(R.id.button_login).performClick();
        // An empty phone is refused locally, so the toast is already there and no wait is needed.
        assertEquals(login.getString(R.string.login_error_empty), ShadowToast.getTextOfLatestToast());

        type(login, R.id.editText_phoneNumber, "13800138000");
        type(login, R.id.editText_password, "abc124");
        login.findViewById(R.id.button_login).performClick();
        Screens.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(InitApplication.loggedIn);
        assertFalse(login.isFinishing());

        // Only the next request to /user/getUserDetail fails, so the password is correct this time
        // and the failure comes from that request alone.
        server.failNext(500, "/user/getUserDetail");
        type(login, R.id.editText_password, "abc123");
        login.findViewById(R.id.button_login).performClick();
        Screens.waitFor(() -> login.getString(R.string.error_bad_internet).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(InitApplication.loggedIn);
        assertFalse(login.isFinishing());
    }
}
