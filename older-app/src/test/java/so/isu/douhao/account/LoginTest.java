/*
 * Drives the login screen reached through a real first launch, against an OlderServer recreated
 * for each test. Users are seeded on the server and typed in through the login fragment's fields.
 * The outcome is read from toasts, the next started screen, and the account that GlobalContext
 * holds. loginScreen stores the account activity in a field that the first test checks later, so
 * it must run before that check.
 */
package so.isu.douhao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import so.isu.douhao.R;
import so.isu.douhao.ui.Fragments.LoginFragment;
import so.isu.douhao.ui.activitys.AccountActivity;
import so.isu.douhao.ui.activitys.MainActivity;
import so.isu.douhao.ui.activitys.ResetPasswordActivity;
import so.isu.douhao.util.GlobalContext;
import stubserver.OlderServer;
import testsupport.Screens;

/** Login from the login screen, and the password reset reached from it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private OlderServer server;
    /**
     * The AccountActivity from the latest loginScreen call, and set only there.
     */
    private FragmentActivity account;

    @Before
    public void startServer() throws Exception {
        // Animations that an earlier test left running would hold up this test's (one static list).
        ValueAnimator.clearAllAnimations();
        server = (OlderServer) new OlderServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginOpensMainAndRefusalShowsMessage() {
        server.addUser("13800000001", "secret", "小明", "北京大学");
        View login = loginScreen();
        logIn(login, "13800000001", "wrong");
        // Waiting for the login button to be enabled again lets the refused reply arrive before
        // the toast is read.
        Screens.waitFor(() -> login.findViewById(R.id.btn_login).isEnabled(), 10000);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        logIn(login, "13800000001", "secret");
        assertEquals(MainActivity.class, Screens.next(10000).getClass());
        assertTrue(account.isFinishing());
        // The id the server gave the seeded user must now be the account id the app keeps
        // globally.
        assertEquals(server.userByMobile("13800000001").id, GlobalContext.getInstance().getAccountBean().getId());
    }

    @Test
    public void loginReplyAfterTheScreenIsGoneSavesTheAccount() {
        String me = server.addUser("13800000001", "secret", "小明", "北京大学");
        loginScreen();
        // A second, independent AccountActivity. Logging in through it and destroying it at once
        // leaves no screen alive when the reply comes back.
        ActivityController<AccountActivity> again = Robolectric.buildActivity(AccountActivity.class).setup();
        logIn(again.get().getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()).getView(),
                "13800000001", "secret");
        again.pause().stop().destroy();
        // Passes only if the reply still stores the account after its activity is gone. me is the
        // id the server returned for the seeded user.
        Screens.waitFor(() -> me.equals(GlobalContext.getInstance().getAccountBean().getId()), 10000);
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        server.addUser("13800000002", "old", "小红", "复旦大学");
        View login = loginScreen();
        login.findViewById(R.id.btn_get_verifycode).performClick();
        Activity reset = Screens.next(2000);
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        ((EditText) reset.findViewById(R.id.edt_phonenumber)).setText("13800000002");
        TextView send = reset.findViewById(R.id.btn_get_verifycode);
        send.performClick();
        // The countdown label at 59 shows the code was sent and the timer started, and the button
        // must be disabled meanwhile.
        Screens.waitFor(() -> send.getText().toString().equals("重新发送(59)"), 10000);
        assertFalse(send.isEnabled());
        ((EditText) reset.findViewById(R.id.edt_verifycode)).setText(server.smsCode("13800000002"));
        ((EditText) reset.findViewById(R.id.edt_passwd)).setText("new1");
        ((EditText) reset.findViewById(R.id.edt_passwdrepet)).setText("new1");
        // The code typed in is the one the server recorded for this number, and both password
        // fields hold the same new value.
        reset.findViewById(R.id.btn_ok).performClick();
        Screens.waitFor(reset::isFinishing, 10000);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());

        // The reset screen has finished, but the original login view is still used, and it must
        // now accept the new password.
        logIn(login, "13800000002", "new1");
        assertEquals(MainActivity.class, Screens.next(10000).getClass());
    }

    /** The first start, then the login screen it lands on. */
    private View loginScreen() {
        Screens.launch();
        account = (FragmentActivity) Screens.next(60000);
        // Relies on the fragment being added with its class name as the tag. With any other tag
        // this returns null and throws.
        return account.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()).getView();
    }

    private static void logIn(View login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.edt_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_passwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }
}
