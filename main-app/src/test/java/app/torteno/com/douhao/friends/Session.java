package app.torteno.com.douhao.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.LoginActivity;
import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.tool.InitApplication;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import stubserver.MainServer;
import testsupport.Screens;

/** The friends tests' way through the program: its server, the screens opened (ended after) and a signed-in user. */
final class Session {
    final MainServer server;
    final Application app = RuntimeEnvironment.getApplication();
    Activity main;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    Session() throws IOException {
        // What earlier tests left registered with EventBus (screens Robolectric never ended, older
        // Applications) would answer this test's events; a new process has none of it.
        forgetSubscribers(app);
        server = (MainServer) new MainServer().start();
        // The process-wide state of a fresh install; Robolectric keeps statics from test to test.
        InitApplication.busy = false;
        InitApplication.friendList = null;
        InitApplication.pendingCount = 0;
        InitApplication.unreadCount = 0;
        InitApplication.currentUserId = null;
        RongIMClient im = RongIMClient.getInstance();
        RongIMClient.ConnectCallback none = new RongIMClient.ConnectCallback() {
            public void onSuccess(Object o) {
            }

            public void onError(RongIMClient.ErrorCode e) {
            }

            public void onTokenIncorrect() {
            }
        };
        for (int id = 10001; id <= 10030; id++) {
            RongIMClient.connect(String.valueOf(id), none);
            im.clearConversations(none, Conversation.ConversationType.PRIVATE);
        }
        shadowOf(Looper.getMainLooper()).idle();
        im.disconnect();
    }

    private static void forgetSubscribers(Object except) {
        List<Object> subscribers = new ArrayList<>();
        List<?> registrations = ReflectionHelpers.getField(EventBus.getDefault(), "registrations");
        synchronized (registrations) {
            for (Object registration : registrations) {
                subscribers.add(ReflectionHelpers.<WeakReference<?>>getField(registration, "subscriber").get());
            }
        }
        for (Object subscriber : subscribers) {
            if (subscriber != except) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    /** Lets the screens' last requests reach the server, stops it and ends the screens; leaves no subscriber behind. */
    void end() {
        Screens.settle(300);
        server.stop();
        Collections.reverse(opened);
        for (ActivityController<?> screen : opened) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already ended
            }
        }
        forgetSubscribers(null);
        RongIMClient.getInstance().disconnect();
    }

    /** Creates, starts and resumes the activity the intent names (resolved if implicit), as Screens.start does. */
    @SuppressWarnings("unchecked")
    Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        }
        try {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            opened.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    Activity start(Class<? extends Activity> screen) {
        return start(new Intent(app, screen));
    }

    /** The next activity the program started, created and resumed. */
    Activity next() {
        return start(started());
    }

    /** The intent of the next activity the program started; waits for it. */
    Intent started() {
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        return started[0];
    }

    String user(String phone, String firstName, String lastName, int schoolId) {
        return server.addUser(phone, "secret", firstName, lastName, schoolId);
    }

    /** Logs in on the login screen and keeps the main screen it opens, once IM is connected. */
    void signIn(String phone) {
        Activity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.editText_phoneNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.editText_password)).setText("secret");
        login.findViewById(R.id.button_login).performClick();
        main = next();
        assertEquals(MainActivity.class, main.getClass());
        Screens.waitFor(() -> InitApplication.busy, 10000);
    }

    View tabDot(int id) {
        return main.findViewById(R.id.linearLayout_TableBar).findViewById(id);
    }

    void request(String from, String to, String message) throws IOException {
        api("PUT", "/friend/roster/", from, "{\"accountId\":\"" + to + "\",\"msg\":\"" + message + "\"}");
    }

    /** A request of another user, straight to the server. */
    void api(String method, String path, String accountId, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + server.tokenFor(accountId));
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
    }

    static void toast(String text) {
        Screens.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing this text. */
    static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
