package app.torteno.com.douhao.account;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.LoginActivity;
import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.activity.NewAccountActivity;
import app.torteno.com.douhao.tool.HttpClientUtil;
import app.torteno.com.douhao.tool.InitApplication;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Screens;

/**
 * The account tests' way through the screens. Like Screens.start and next, but the activities are
 * kept, so that closeAll can destroy them after a test: an activity left alive stays subscribed to
 * the program's events and would answer them in the tests that follow.
 */
final class Accounts {
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private Accounts() {
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            started.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static Activity next(long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] intent = new Intent[1];
        Screens.waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMillis);
        return start(intent[0]);
    }

    /** Destroys the activities the test started, newest first. */
    static void closeAll() {
        Screens.settle(300);
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already past that state
            }
        }
        started.clear();
    }

    /** Clears the session state a new process would not have (statics outlive a test). */
    static void freshProcess() {
        InitApplication.busy = false;
        InitApplication.tokenRefreshed = false;
        InitApplication.lastRefreshTime = 0;
        InitApplication.friendList = null;
        HttpClientUtil.loginExpiredShown = false;
        RongIMClient.getInstance().disconnect();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The app started, then MainActivity's "register" text, then the register screen's "login" link. */
    static LoginActivity openLogin() {
        launch();
        Activity main = next(20000);
        main.findViewById(R.id.textView_reg).performClick();
        Activity register = next(5000);
        assertEquals(NewAccountActivity.class, register.getClass());
        register.findViewById(R.id.textView_login).performClick();
        return (LoginActivity) next(5000);
    }

    /** Logs in on the login screen; the MainActivity it opens, once the user detail, IM and friends are loaded. */
    static MainActivity logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.editText_phoneNumber, phone);
        type(login, R.id.editText_password, password);
        login.findViewById(R.id.button_login).performClick();
        MainActivity main = (MainActivity) next(10000);
        Screens.waitFor(() -> RongIMClient.getInstance().getCurrentUserId() != null && InitApplication.friendList != null, 10000);
        return main;
    }
}
