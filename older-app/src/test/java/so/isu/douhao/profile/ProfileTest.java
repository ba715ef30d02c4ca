/*
 * Tests my profile, its edit screen, my activity list and another user's page, each reached
 * through the same taps a user makes, against a stub server seeded fresh per test. The setup fills
 * in extra fields on my stored user so the profile page has grade, age and gender to show. Results
 * from the camera, crop, school and edit screens are passed back by hand with receiveResult, the
 * way the framework would. The static helpers find dialogs by fragment tag, search view trees for
 * a widget type, and write a real JPEG for the camera step.
 */
package so.isu.douhao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import so.isu.cropactivity.CropImageActivity;
import so.isu.douhao.R;
import so.isu.douhao.bean.InfoBean;
import so.isu.douhao.ui.activitys.ChoiseSchoolActivity;
import so.isu.douhao.ui.activitys.EditMyProfileActivity;
import so.isu.douhao.ui.activitys.InfoDetailActivity;
import so.isu.douhao.ui.activitys.MainActivity;
import so.isu.douhao.ui.activitys.UserInfoActivity;
import stubserver.OlderServer;
import testsupport.Screens;

/** My profile, its edit screen, my activity and another user's page, reached as the user does. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private OlderServer server;
    private String me;
    private String other;

    @Before
    public void startServer() throws Exception {
        // nineoldandroids keeps running animations in statics that outlive the reset between tests
        ValueAnimator.clearAllAnimations();
        server = (OlderServer) new OlderServer().start();
        me = server.addUser("13800000001", "secret1", "小明", "北京大学");
        other = server.addUser("13800000002", "secret2", "小红", "复旦大学");
        // These fields show on the profile page as grade "2013" and as "20 男".
        OlderServer.User u = server.user(me);
        u.grade = "2013";
        u.age = 20;
        u.gender = "男";
        u.interest = "篮球";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void profileShowsDetailUnreadCountAndChangesAvatar() throws Exception {
        String mine = server.addInfo(me, "huodong", "周末爬山", "一起去");
        // The other user's like on my info should show as good_count 1, and the message as an
        // unread count of 1.
        server.infos().get(0).goodBy.add(other);
        server.addMessage(other, mine, "我去");
        MainActivity main = login();
        open(main, R.id.leftmenu_mycenter, MainActivity.MYPROFILE_INDEX);
        Screens.waitFor(() -> text(main, R.id.tv_num_activity).equals("1"), 10000);
        assertEquals("小明", text(main, R.id.tv_name));
        assertEquals("2013", text(main, R.id.tv_grade));
        assertEquals("20 男", text(main, R.id.tv_age_gender));
        assertEquals("1", text(main, R.id.good_count));

        // Registers a camera activity for ACTION_IMAGE_CAPTURE with the shadow package manager, so
        // the capture intent has an app to resolve to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        main.findViewById(R.id.iv_avatar).performClick();
        // Row 0 of the media menu is the camera.
        Intent capture = chooseMedia(main, 0);
        // The app passes the output Uri in the intent. The test writes a JPEG there, as a camera
        // would, then returns RESULT_OK with no data.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(photo.getPath()));
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);

        // After capture, the app starts CropImageActivity on that photo. The test builds it, taps
        // done and hands its result back.
        Intent cropIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.btn_done).performClick();
        shadowOf(main).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The upload is done once this toast shows; the server must then hold the file named in my
        // img field.
        Screens.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNotNull(server.upload(server.user(me).img));

        // gotoMyAction switches main to the my-activity page.
        main.findViewById(R.id.gotoMyAction).performClick();
        assertEquals(MainActivity.MYACTIVITY_INDEX, main.getCurrentPage());
    }

    @Test
    public void editedProfileIsSavedAndShownAgain() {
        MainActivity main = login();
        open(main, R.id.leftmenu_mycenter, MainActivity.MYPROFILE_INDEX);
        // btn_right on the profile page opens the edit screen.
        main.findViewById(R.id.btn_right).performClick();
        Intent editIntent = shadowOf(main).getNextStartedActivity();
        EditMyProfileActivity edit = (EditMyProfileActivity) Screens.start(editIntent);
        // The edit screen fills in asynchronously from the server, so the test waits before
        // overwriting the name.
        Screens.waitFor(() -> text(edit, R.id.edt_name).equals("小明"), 10000);
        ((EditText) edit.findViewById(R.id.edt_name)).setText("大明");

        edit.findViewById(R.id.edt_birth).performClick();
        // The grade picker below uses this same dialog tag.
        AlertDialog date = dialog(edit, "Show DatePicker Dialog");
        // DatePicker months start at 0, so month 4 is May and the field reads 2000-05-06.
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(2000, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> text(edit, R.id.edt_birth).equals("2000-05-06"), 5000);

        // The year is read at run time. The grade is two years before it, and the expected age is
        // the current year minus the birth year 2000.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        edit.findViewById(R.id.edt_grade).performClick();
        AlertDialog grade = dialog(edit, "Show DatePicker Dialog");
        find(grade.getWindow().getDecorView(), NumberPicker.class).setValue(year - 2);
        grade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> text(edit, R.id.edt_grade).equals(String.valueOf(year - 2)), 5000);

        edit.findViewById(R.id.tv_school).performClick();
        Intent schoolIntent = shadowOf(edit).getNextStartedActivity();
        ChoiseSchoolActivity school = (ChoiseSchoolActivity) Screens.start(schoolIntent);
        ((EditText) school.findViewById(R.id.edt_filterschool)).setText("fudan");
        ListView schools = school.findViewById(R.id.main_list_view);
        Screens.waitFor(() -> schools.getAdapter().getCount() == 1, 5000);
        schools.performItemClick(null, 0, 0);
        shadowOf(edit).receiveResult(schoolIntent, shadowOf(school).getResultCode(), shadowOf(school).getResultIntent());
        assertEquals("复旦大学", text(edit, R.id.tv_school));

        // Saving sends the profile to the server and finishes the screen once that is done.
        edit.findViewById(R.id.btn_right).performClick();
        Screens.waitFor(edit::isFinishing, 10000);
        OlderServer.User u = server.user(me);
        assertEquals("大明", u.nick);
        assertEquals("2000-05-06", u.birth);
        assertEquals(year - 2000, u.age);
        assertEquals(String.valueOf(year - 2), u.grade);
        assertEquals("复旦大学", u.school);

        // Main gets the edit result and must then show the new name and school.
        shadowOf(main).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Screens.waitFor(() -> text(main, R.id.tv_name).equals("大明"), 10000);
        assertEquals("复旦大学", text(main, R.id.tv_school));
    }

    @Test
    public void myActivityListsMyPostsAndOpensOne() {
        // The other user's post must not appear in my activity.
        server.addInfo(other, "bisai", "别人的比赛", "x");
        String mine = server.addInfo(me, "chihuo", "食堂新菜", "好吃");
        MainActivity main = login();
        open(main, R.id.leftmenu_mydongtai, MainActivity.MYACTIVITY_INDEX);
        ListView list = main.findViewById(android.R.id.list);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("食堂新菜", ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(mine, ((InfoBean) detail.getParcelableExtra("info_bean")).getId());
    }

    @Test
    public void avatarInFeedOpensThatUsersPage() {
        server.addInfo(me, "chihuo", "我的帖子", "x");
        String theirs = server.addInfo(other, "bisai", "程序设计大赛", "报名");
        MainActivity main = login();
        ListView feed = main.findViewById(R.id.list_view);
        Screens.waitFor(() -> feed.getChildCount() == 2, 10000);
        // Row 0 is the other user's post because it was added last; tapping its avatar opens 小红's
        // page.
        feed.getChildAt(0).findViewById(R.id.userImage).performClick();
        UserInfoActivity page = (UserInfoActivity) Screens.next(5000);
        ListView list = page.findViewById(R.id.main_list_view);
        // The page list has 2 entries, with the post at position 1, so that position is clicked.
        Screens.waitFor(() -> list.getAdapter().getCount() == 2 && text(page, R.id.tv_name).equals("小红"), 10000);
        assertEquals("复旦大学", text(page, R.id.tv_school));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("程序设计大赛", ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(theirs, ((InfoBean) detail.getParcelableExtra("info_bean")).getId());
    }

    private MainActivity login() {
        Screens.launch();
        Activity account = Screens.next(20000);
        ((EditText) account.findViewById(R.id.edt_username)).setText("13800000001");
        ((EditText) account.findViewById(R.id.edt_passwd)).setText("secret1");
        account.findViewById(R.id.btn_login).performClick();
        return (MainActivity) Screens.next(10000);
    }

    /** Slides the left menu open and taps one of its items, as the user does. */
    private static void open(MainActivity main, int item, int page) {
        main.getSlidingMenu().showMenu();
        main.findViewById(item).performClick();
        Screens.waitFor(() -> main.getCurrentPage() == page, 5000);
    }

    /** Taps a row of the media menu (0 camera, 1 gallery) once it has slid in; the intent that row started. */
    private static Intent chooseMedia(FragmentActivity host, int row) {
        // The media menu is a DialogFragment that appears under this tag after the avatar tap.
        Screens.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("Choice Media Dialog Fragment") != null, 5000);
        DialogFragment menu = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("Choice Media Dialog Fragment");
        ViewGroup rows = menu.getDialog().findViewById(R.id.menu_item_container);
        Intent[] started = new Intent[1];
        // Its rows may only be added once it has slid in, so the click is retried inside the poll
        // until an activity start is recorded; the one-slot array lets the lambda hand that intent
        // back.
        Screens.waitFor(() -> {
            if (rows.getChildCount() > row) {
                rows.getChildAt(row).performClick();
            }
            return (started[0] = shadowOf(host).getNextStartedActivity()) != null;
        }, 5000);
        return started[0];
    }

    private static AlertDialog dialog(FragmentActivity host, String tag) {
        Screens.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null, 5000);
        // Finds the DialogFragment by tag, requires it to be showing and casts its dialog to
        // AlertDialog.
        Dialog d = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertTrue(d.isShowing());
        return (AlertDialog) d;
    }

    /**
     * Depth-first search: the root is checked first, then each child in order. It returns the
     * first view of the type, or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void writeImage(File file) throws Exception {
        // A 300×200 bitmap filled with one color, written as JPEG at quality 90, so the crop
        // screen has a real image to load.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc6633);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
