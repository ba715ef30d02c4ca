/*
 * Walks the sign-up screens against an empty MainServer. sendCode, which both tests share, reaches
 * the register screen from MainActivity, requests a code and starts the countdown service by hand.
 * The success test then passes the code, a name, a password and a generated avatar, picks a school
 * found by search and fills in the class step. It checks both the user the server recorded and
 * what the app stored. The refusal test tries a shortened code and a wrong one.
 */
package app.torteno.com.douhao.account;

import static app.torteno.com.douhao.account.Accounts.text;
import static app.torteno.com.douhao.account.Accounts.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.activity.NewAccountActivity;
import app.torteno.com.douhao.activity.NewAccountClassActivity;
import app.torteno.com.douhao.activity.NewAccountNameActivity;
import app.torteno.com.douhao.activity.NewAccountSchoolActivity;
import app.torteno.com.douhao.service.TimerService;
import app.torteno.com.douhao.tool.InitApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MainServer;
import stubserver.MainServerState;
import testsupport.Screens;

/** Sign-up from MainActivity's "register" text: SMS code, name and avatar, school, class. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String PHONE = "13900139000";
    private MainServer server;

    @Before
    public void startServer() throws Exception {
        Accounts.freshProcess();
        server = (MainServer) new MainServer().start();
    }

    @After
    public void stopServer() {
        Accounts.closeAll();
        server.stop();
    }

    /** The next started activity of this type, skipping others the program started on the way. */
    private static Activity nextOf(Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        // Each poll takes one intent off Robolectric's started-activity queue; intents for other
        // classes are dropped, not put back, so they cannot be started later.
        Screens.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        }, 10000);
        return Accounts.start(found[0]);
    }

    /** Main, its "register" text, the phone typed and the code sent; the countdown runs. */
    private NewAccountActivity sendCode() {
        Accounts.launch();
        Activity main = Accounts.next(20000);
        main.findViewById(R.id.textView_reg).performClick();
        NewAccountActivity register = (NewAccountActivity) Accounts.next(5000);
        type(register, R.id.editText_phoneNumber, PHONE);
        register.findViewById(R.id.button_send).performClick();
        Screens.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000);
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        // Robolectric records startService without running it, so the service is built and started
        // here; the countdown text then moves from 90 to 89 seconds, which proves it ticks.
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        Screens.waitFor(() -> text(register, R.id.button_send).equals("重新发送(90秒)"), 5000);
        Screens.waitFor(() -> text(register, R.id.button_send).equals("重新发送(89秒)"), 5000);
        return register;
    }

    @Test
    public void newAccountIsSignedInWithSchoolAndClass() throws Exception {
        NewAccountActivity register = sendCode();
        // This server issues a four-digit code for sign-up, while the password reset in
        // PasswordTest gets six digits.
        assertEquals(4, server.smsCode(PHONE).length());
        type(register, R.id.editText_verification_code, server.smsCode(PHONE));
        register.findViewById(R.id.button_send).performClick();

        NewAccountNameActivity name = (NewAccountNameActivity) Accounts.next(10000);
        assertEquals(PHONE, name.getIntent().getStringExtra("phoneNumber"));
        name.findViewById(R.id.imageView_avatar).performClick();
        // The avatar click opens a dialog; its gallery entry is clicked by its text, and the app
        // then asks for ACTION_PICK through startActivityForResult.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name.getString(R.string.signup_sheet_gallery));
        Intent pick = shadowOf(name).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(name.getCacheDir(), "avatar.png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 2x2 RGB PNG is written to the cache dir and returned as the picked image, so the
        // uploaded bytes can be compared exactly with these.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", out);
        byte[] bytes = out.toByteArray();
        Files.write(png.toPath(), bytes);
        shadowOf(name).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        type(name, R.id.editText_name, "李雷");
        type(name, R.id.editText_password, "abc123");
        name.findViewById(R.id.button_sign_up).performClick();

        // nextOf is used because other activities may be started before the school step, and plain
        // next would take the first of them.
        NewAccountSchoolActivity school = (NewAccountSchoolActivity) nextOf(NewAccountSchoolActivity.class);
        MainServerState.User user = server.userByPhone(PHONE);
        // 李雷 is split with its first character as the last name 李 and the rest, 雷, as the first
        // name.
        assertEquals("雷", user.firstName);
        assertEquals("李", user.lastName);
        // The avatar URL's last path segment, after the final slash, is the key the server stored
        // the uploaded bytes under.
        assertArrayEquals(bytes, server.upload(user.avatarUrl.substring(user.avatarUrl.lastIndexOf('/') + 1)));
        school.findViewById(R.id.textView_next).performClick();
        // Next without a chosen school is refused synchronously.
        assertEquals(school.getString(R.string.toast_enter_school), ShadowToast.getTextOfLatestToast());
        type(school, R.id.editText_search, "北京大学");
        RecyclerView list = (RecyclerView) school.findViewById(R.id.recyclerView);
        // The search for 北京大学 must narrow the list to one row; that row's inner layout takes the
        // click, which selects school 1001.
        Screens.waitFor(() -> list.getChildCount() == 1, 5000);
        list.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        school.findViewById(R.id.textView_next).performClick();

        NewAccountClassActivity classStep = (NewAccountClassActivity) Accounts.next(5000);
        assertEquals("北京大学", text(classStep, R.id.textView_school));
        type(classStep, R.id.editText_term, "2015");
        type(classStep, R.id.editText_department, "信息学院");
        type(classStep, R.id.editText_major, "计算机");
        classStep.findViewById(R.id.textView_done).performClick();

        Activity main = nextOf(MainActivity.class);
        // The server-side user now has the school id, term and major typed on the class step; the
        // term, typed as the text 2015, arrives as a number.
        assertEquals(1001, user.schoolId);
        assertEquals(2015, user.term);
        assertEquals("计算机", user.major);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayout_TableBar).getVisibility());
        // The school name reaches preferences only after MainActivity is shown, so it is awaited.
        Screens.waitFor(() -> InitApplication.preferences.getString("school", "").contains("北京大学"), 10000);
        assertEquals(user.accountId, InitApplication.preferences.getString("accountId", ""));
        assertEquals("139*****000", InitApplication.preferences.getString("phoneNumber", ""));
    }

    @Test
    public void shortOrWrongCodeIsRefused() {
        NewAccountActivity register = sendCode();
        // Dropping the first character leaves a three-character code, which the app refuses before
        // any request: after a second no activity has started and the latest toast is still the
        // code-sent one.
        type(register, R.id.editText_verification_code, server.smsCode(PHONE).substring(1));
        register.findViewById(R.id.button_send).performClick();
        long sent = System.currentTimeMillis();
        Screens.waitFor(() -> System.currentTimeMillis() - sent > 1000, 5000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // The wrong code only has to differ from the real one: a real 0000 gets 1111, and anything
        // else gets 0000.
        String wrong = server.smsCode(PHONE).equals("0000") ? "1111" : "0000";
        type(register, R.id.editText_verification_code, wrong);
        register.findViewById(R.id.button_send).performClick();
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // No user was created and the code is still held, so a failed check does not use it up.
        assertNull(server.userByPhone(PHONE));
        assertNotNull(server.smsCode(PHONE));
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the text; none or several fail with the text as the message.
        assertTrue(text, found.size() == 1);
        found.get(0).performClick();
    }
}
