/*
 * Tests a signed-in session against a MainServer with one user, each test starting from
 * Accounts.logIn through signedIn. The helpers drive the app as a user would: refreshFeed
 * refreshes the info tab's all-page, settle runs the main looper for a further second, and
 * openSettingsRow opens the settings tab and clicks one row. The tests cover the token refresh
 * once its interval has passed, the 401 seen after the server expires tokens, a 502 and logging
 * out.
 */
package app.torteno.com.douhao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.LoginActivity;
import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.activity.SettingSystemActivity;
import app.torteno.com.douhao.fragment.InformationFragment;
import app.torteno.com.douhao.fragment.TabFragment;
import app.torteno.com.douhao.tool.InitApplication;

import io.rong.imlib.RongIMClient;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.MainServer;
import testsupport.Screens;

/** The signed-in session: token refresh, the server's 401 and 502 answers, logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private MainServer server;

    @Before
    public void startServer() throws Exception {
        Accounts.freshProcess();
        server = (MainServer) new MainServer().start();
        server.addUser("13800138000", "abc123", "小明", "王", 1001);
    }

    @After
    public void stopServer() {
        Accounts.closeAll();
        server.stop();
    }

    private MainActivity signedIn() {
        return Accounts.logIn(Accounts.openLogin(), "13800138000", "abc123");
    }

    /** The info tab's "all" page pulled down to refresh. */
    private static void refreshFeed(MainActivity main) {
        // Searches the activity's fragments for InformationFragment and, among its child pages,
        // calls onRefresh only on the page whose type is 0; every child page is cast to
        // TabFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof InformationFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (((TabFragment) page).getType() == 0) {
                        ((TabFragment) page).onRefresh();
                    }
                }
            }
        }
    }

    /** Runs the main looper for a second, so that what follows a reply has come through too. */
    private static void settle() {
        long start = System.currentTimeMillis();
        // Polls until more than 1000 ms of wall time has passed; the 5000 ms limit is only a
        // guard.
        Screens.waitFor(() -> System.currentTimeMillis() - start > 1000, 5000);
    }

    private static void openSettingsRow(MainActivity main, int row) {
        main.findViewById(R.id.button_system).performClick();
        // The row may not exist right after the tab click, so it is polled for.
        Screens.waitFor(() -> main.findViewById(row) != null, 5000);
        main.findViewById(row).performClick();
    }

    @Test
    public void accessTokenIsRefreshedOnceItsIntervalHasPassed() throws Exception {
        MainActivity main = signedIn();
        String access = InitApplication.preferences.getString("access_token", "");
        String refresh = InitApplication.preferences.getString("refresh_token", "");
        // Moving the last refresh time back by the interval plus one second makes a refresh due;
        // opening the settings screen then triggers it, and both tokens must change.
        InitApplication.lastRefreshTime -= InitApplication.tokenRefreshIntervalMillis + 1000;
        openSettingsRow(main, R.id.relativeLayout_mark_settings);
        assertEquals(SettingSystemActivity.class, Accounts.next(5000).getClass());
        Screens.waitFor(() -> !access.equals(InitApplication.preferences.getString("access_token", "")), 10000);
        String renewed = InitApplication.preferences.getString("access_token", "");
        assertEquals(renewed, InitApplication.accessToken);
        assertNotEquals(refresh, InitApplication.preferences.getString("refresh_token", ""));
        assertTrue(System.currentTimeMillis() - InitApplication.lastRefreshTime < 10000);
        // The renewed token is checked directly: a request built with the app's current
        // Authorization header must get 200 from the server.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/user/getUserDetail?userId=").openConnection();
        c.setRequestProperty("Authorization", InitApplication.getAuthorizationHeader());
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void expiredLoginIsShownOnceAndLoggedOut() {
        MainActivity main = signedIn();
        // Settling first lets the login's own toasts land, so the count taken next covers only
        // what the expiry causes.
        settle();
        int toasts = ShadowToast.shownToastCount();
        server.expireTokens();
        refreshFeed(main);
        String expired = main.getString(R.string.error_login_out_of_date);
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        Intent login = started[0];
        assertEquals(expired, ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("backType", 0));
        // A second refresh after the expiry must start no further activity, and the toast count
        // must rise by exactly one in all, so the expired-login message is shown once.
        refreshFeed(main);
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("", InitApplication.preferences.getString("access_token", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView_reg).getVisibility());
    }

    @Test
    public void badGatewayShowsTheBadServerMessage() {
        MainActivity main = signedIn();
        server.failNext(502);
        refreshFeed(main);
        // A 502 on the next request shows the bad-server message but, unlike the 401, leaves the
        // user logged in with the tab bar shown.
        Screens.waitFor(() -> main.getString(R.string.error_bad_server).equals(ShadowToast.getTextOfLatestToast()), 10000);
        settle();
        assertTrue(InitApplication.loggedIn);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayout_TableBar).getVisibility());
    }

    @Test
    public void logoutFromSettingsTab() {
        MainActivity main = signedIn();
        openSettingsRow(main, R.id.relativeLayout_mark_loginout);
        // Logout is awaited through the register text; after it the tab bar is hidden, the pager
        // is back on page 2, the stored token and account id are empty, and the user detail and IM
        // user id are gone.
        Screens.waitFor(() -> main.findViewById(R.id.textView_reg).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, main.findViewById(R.id.linearLayout_TableBar).getVisibility());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.customViewPager)).getCurrentItem());
        assertEquals("", InitApplication.preferences.getString("access_token", ""));
        assertEquals("", InitApplication.preferences.getString("accountId", ""));
        assertNull(InitApplication.userDetail);
        assertNull(RongIMClient.getInstance().getCurrentUserId());
    }
}
