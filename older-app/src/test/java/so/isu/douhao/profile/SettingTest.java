/*
 * Drives the settings page and the help screen under Robolectric against a stub OlderServer that
 * holds one registered user. Each test starts a fresh server, signs in through login, which
 * launches the app and fills the account screen, then uses open to slide out the left menu and tap
 * one item before it checks the screen that follows. startServer must run before login, because
 * the user added there is the one signIn types in, and stopServer shuts the server down after each
 * test.
 */
package so.isu.douhao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import so.isu.douhao.R;
import so.isu.douhao.ui.activitys.AboutActivity;
import so.isu.douhao.ui.activitys.AccountActivity;
import so.isu.douhao.ui.activitys.HelpActivity;
import so.isu.douhao.ui.activitys.MainActivity;
import so.isu.douhao.util.GlobalContext;
import stubserver.OlderServer;
import testsupport.Screens;

/** The settings page (log out, about) and the help screen, reached from the left menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private OlderServer server;

    @Before
    public void startServer() throws Exception {
        // nineoldandroids keeps running animations in statics that outlive the reset between tests
        ValueAnimator.clearAllAnimations();
        // start's return value is cast back to OlderServer so that addUser and stop can be called
        // on it.
        server = (OlderServer) new OlderServer().start();
        // This phone number and password must match the ones signIn types, or every test fails at
        // login.
        server.addUser("13800000001", "secret1", "小明", "北京大学");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logoutReturnsToLoginAndLoginWorksAgain() {
        MainActivity main = login();
        open(main, R.id.leftmenu_btn_setting);
        // Logging out is expected to finish the main screen, mark the account as needing a login
        // and bring up the account screen next.
        main.findViewById(R.id.btn_logout).performClick();
        assertTrue(main.isFinishing());
        assertTrue(GlobalContext.getInstance().getAccountBean().isNeedToLogin());
        Activity account = Screens.next(5000);
        assertEquals(AccountActivity.class, account.getClass());
        // Signing in again on that same account screen must reach MainActivity, which shows that
        // logout leaves nothing behind that blocks a second login.
        assertEquals(MainActivity.class, signIn(account).getClass());
    }

    @Test
    public void aboutShowsVersion() {
        MainActivity main = login();
        open(main, R.id.leftmenu_btn_setting);
        main.findViewById(R.id.btn_right).performClick();
        Activity about = Screens.next(5000);
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.btn_close).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void helpExplainsEachOfTheTwelveCategories() {
        MainActivity main = login();
        open(main, R.id.leftmenu_help);
        Activity help = Screens.next(5000);
        assertEquals(HelpActivity.class, help.getClass());
        TextView big = help.findViewById(R.id.tv_big);
        // The category buttons are found through the parent of one known button, so every child of
        // that container counts as a category.
        ViewGroup buttons = (ViewGroup) help.findViewById(R.id.help_btn_tongzhi).getParent();
        Set<String> texts = new HashSet<>();
        // The loop walks backward, so the last click lands on child 0, and the check on tv_big
        // after the loop sees the text of that button.
        for (int i = buttons.getChildCount() - 1; i >= 0; i--) {
            View button = buttons.getChildAt(i);
            button.performClick();
            assertTrue(button.isSelected());
            texts.add(big.getText().toString());
        }
        // Twelve distinct texts are needed here: two buttons sharing a text, or fewer than twelve
        // buttons, would leave a smaller set.
        assertEquals(12, texts.size());
        assertEquals("学校的通知等信息", big.getText().toString());
        // The big picture is polled with a limit rather than asserted at once.
        Screens.waitFor(() -> ((ImageView) help.findViewById(R.id.iv_big)).getDrawable() != null, 5000);
    }

    private static MainActivity login() {
        Screens.launch();
        // The first screen after launch gets a 20000 limit, longer than any later wait in these
        // tests.
        return signIn(Screens.next(20000));
    }

    private static MainActivity signIn(Activity account) {
        ((EditText) account.findViewById(R.id.edt_username)).setText("13800000001");
        ((EditText) account.findViewById(R.id.edt_passwd)).setText("secret1");
        account.findViewById(R.id.btn_login).performClick();
        return (MainActivity) Screens.next(10000);
    }

    /** Slides the left menu open and taps one of its items, as the user does; settings is page 3. */
    private static void open(MainActivity main, int item) {
        // The menu is shown first so the tap reaches an item the user could actually see.
        main.getSlidingMenu().showMenu();
        main.findViewById(item).performClick();
        // Only the settings item is waited for, until the main screen's current page equals
        // SETTING_INDEX; the help item starts a new activity, which the caller picks up with
        // Screens.next.
        if (item == R.id.leftmenu_btn_setting) {
            Screens.waitFor(() -> main.getCurrentPage() == MainActivity.SETTING_INDEX, 5000);
        }
    }
}
