/*
 * Covers the profile screen opened from the settings tab and the editors its rows open:
 * introduction, avatar, personal info, basic info, term and work, interest tags, and school. Each
 * test drives the views directly. It then checks the stub server's stored user and what the
 * profile screen shows afterwards, waiting where a save finishes off the main thread. Refusals are
 * checked through the toast text and by the server value staying unchanged.
 */
package app.torteno.com.douhao.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.activity.SettingUserActivity;
import app.torteno.com.douhao.tool.InitApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile (SettingUserActivity) and the screens its rows open, each saved to the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends SettingsTestBase {

    /**
     * Goes through settingsTab, so each test that uses it is signed in first and has the main
     * screen in the list of opened screens.
     */
    SettingUserActivity profile() throws Exception {
        return open(settingsTab(), R.id.relativeLayout_mark_user);
    }

    /**
     * Idling the main looper first lets the date dialog opened by the previous click be shown
     * before getLatestDialog reads it. month is zero-based as in DatePickerDialog.updateDate, so
     * pickDate(2000, 4, 20) picks 20 May 2000, which is checked later as "2000-05-20".
     */
    static void pickDate(int year, int month, int day) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void introductionIsSavedOnBack() throws Exception {
        SettingUserActivity profile = profile();
        // The introduction is typed with leading and trailing spaces. The back click alone must
        // save it trimmed, both on the server and in the "introduce" preference.
        type(profile, R.id.editText_introduce, "  喜欢跑步 ");
        profile.findViewById(R.id.imageView_back).performClick();
        waitFor(profile::isFinishing);
        assertEquals("喜欢跑步", server.user(me).introduce);
        assertEquals("喜欢跑步", InitApplication.preferences.getString("introduce", ""));
    }

    @Test
    public void avatarIsCroppedAndUploaded() throws Exception {
        SettingUserActivity profile = profile();
        profile.findViewById(R.id.simpleDraweeView).performClick();
        choose("照片图库");
        // The click on the gallery item starts the picker for a result. The test answers it with a
        // 600 x 400 magenta photo, then answers the crop the screen asks for next.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri picked = Uri.fromFile(photo(new File(app().getCacheDir(), "gallery.jpg"), 600, 400, Color.MAGENTA));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        answerCrop(profile, picked);
        assertUploaded(profile, Color.MAGENTA);
    }

    @Test
    public void personalInfoIsSavedAndShown() throws Exception {
        SettingUserActivity profile = profile();
        Activity personal = open(profile, R.id.relativeLayout_mark_user);
        type(personal, R.id.editText_lastName, "王");
        type(personal, R.id.editText_firstName, "五");
        type(personal, R.id.editText_college, "信息学院");
        type(personal, R.id.editText_major, "软件工程");
        // Confirm saves all four fields and finishes the screen. The profile then shows last name
        // followed by first name with no separator, so "王" and "五" read as "王五".
        personal.findViewById(R.id.textView_confirm).performClick();
        waitFor(personal::isFinishing);
        assertEquals("五", server.user(me).firstName);
        assertEquals("王", server.user(me).lastName);
        assertEquals("信息学院", server.user(me).college);
        assertEquals("软件工程", server.user(me).major);
        waitFor(() -> text(profile, R.id.textView_userName).equals("王五"));
        assertEquals("信息学院", text(profile, R.id.textView_department));
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        Activity personal = open(profile(), R.id.relativeLayout_mark_user);
        // A name of only spaces counts as empty, so each confirm is refused with its own toast.
        // The screen stays open and the server keeps the fixture's first name, because no save
        // went out.
        type(personal, R.id.editText_firstName, " ");
        personal.findViewById(R.id.textView_confirm).performClick();
        assertEquals(personal.getString(R.string.error_no_firstName), ShadowToast.getTextOfLatestToast());
        type(personal, R.id.editText_firstName, "三");
        type(personal, R.id.editText_lastName, " ");
        personal.findViewById(R.id.textView_confirm).performClick();
        assertEquals(personal.getString(R.string.error_no_lastName), ShadowToast.getTextOfLatestToast());
        assertFalse(personal.isFinishing());
        assertEquals("三", server.user(me).firstName);
    }

    @Test
    public void aRefusalFromTheServerIsShown() throws Exception {
        Activity personal = open(profile(), R.id.relativeLayout_mark_user);
        type(personal, R.id.editText_major, "数学");
        // The server refuses the next request with 400. The screen must show the failure toast and
        // stay open, and major stays unset on the server.
        server.failNext(400);
        personal.findViewById(R.id.textView_confirm).performClick();
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(personal.isFinishing());
        assertNull(server.user(me).major);
    }

    @Test
    public void basicInfoIsSavedAndShown() throws Exception {
        SettingUserActivity profile = profile();
        Activity basic = open(profile, R.id.relativeLayout_user_basicInfo);
        basic.findViewById(R.id.relativeLayout_age).performClick();
        pickDate(2000, 4, 20);
        Activity sex = open(basic, R.id.relativeLayout_sex);
        sex.findViewById(R.id.relativeLayout_female).performClick();
        sex.findViewById(R.id.textView_back).performClick();
        Activity describe = open(basic, R.id.relativeLayout_describe);
        // relativeLayout0 is the first description option, and the test expects it to be the
        // describe_overlord text. Confirm closes the picker and fills the basic-info label.
        describe.findViewById(R.id.relativeLayout0).performClick();
        describe.findViewById(R.id.textView_confirm).performClick();
        waitFor(() -> text(basic, R.id.textView_describe).equals(basic.getString(R.string.describe_overlord)));
        assertEquals(basic.getString(R.string.gender_woman), text(basic, R.id.textView_gender));

        basic.findViewById(R.id.textView_confirm).performClick();
        waitFor(basic::isFinishing);
        // The birthday is stored as epoch milliseconds and formatted in the default time zone, so
        // the check compares calendar days, not instants.
        assertEquals("2000-05-20", new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.user(me).birthday)));
        assertEquals("WOMAN", server.user(me).gender);
        assertEquals(basic.getString(R.string.describe_overlord), server.user(me).description);
        waitFor(() -> text(profile, R.id.textView_info).endsWith(basic.getString(R.string.describe_overlord)));
        // The profile's info line starts with the gender and " • " and ends with the description;
        // the age sits between them.
        assertTrue(text(profile, R.id.textView_info).startsWith(basic.getString(R.string.gender_woman) + " • "));
    }

    @Test
    public void ageCountsOnlyFullYears() throws Exception {
        SettingUserActivity profile = profile();
        Activity basic = open(profile, R.id.relativeLayout_user_basicInfo);
        // The birthday is twenty years ago plus one day, so the twentieth birthday is tomorrow. If
        // today is day d of a month, the pick is day d+1 twenty years back, and the age shown must
        // be 19, not 20.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -20);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        basic.findViewById(R.id.relativeLayout_age).performClick();
        pickDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
        waitFor(() -> text(basic, R.id.textView_age).equals("19岁"));
        basic.findViewById(R.id.textView_confirm).performClick();
        waitFor(basic::isFinishing);
        waitFor(() -> text(profile, R.id.textView_info).contains(" • 19岁"));
    }

    @Test
    public void termAndWorkAreSavedAndShown() throws Exception {
        SettingUserActivity profile = profile();
        Activity work = open(profile, R.id.relativeLayout_user_work);
        type(work, R.id.editText_college, "计算机学院");
        work.findViewById(R.id.relativeLayout_year).performClick();
        // Only the year of the picked date is checked, saved as term 2018.
        pickDate(2018, 8, 1);
        Activity organization = open(work, R.id.relativeLayout_organization);
        organization.findViewById(R.id.relativeLayout_union).performClick();
        organization.findViewById(R.id.textView_confirm).performClick();
        waitFor(() -> text(work, R.id.textView_organization).equals(work.getString(R.string.label_union)));
        Activity position = open(work, R.id.relativeLayout_position);
        position.findViewById(R.id.relativeLayout_minister).performClick();
        position.findViewById(R.id.textView_confirm).performClick();
        waitFor(() -> text(work, R.id.textView_work_exp_position).equals(work.getString(R.string.label_minister)));
        // Organization and position reach the server as soon as each picker confirms, before the
        // work screen's own confirm is clicked.
        assertEquals(work.getString(R.string.label_union), server.user(me).attached);
        assertEquals(work.getString(R.string.label_minister), server.user(me).position);

        work.findViewById(R.id.textView_confirm).performClick();
        waitFor(work::isFinishing);
        assertEquals("计算机学院", server.user(me).college);
        assertEquals(2018, server.user(me).term);
        // The school-experience line begins with the year, the term label and the college run
        // together, and it also contains the position.
        waitFor(() -> text(profile, R.id.textView_schoolExperience).startsWith("2018" + work.getString(R.string.term) + "计算机学院"));
        assertTrue(text(profile, R.id.textView_schoolExperience).contains(work.getString(R.string.label_minister)));
    }

    @Test
    public void interestTagsAreAddedAndRemoved() throws Exception {
        SettingUserActivity profile = profile();
        Activity tags = open(profile, R.id.textView_funny);
        ViewGroup fixed = tags.findViewById(R.id.flowLayout_fix);
        // The fixed flow layout has three preset tags. Clicking one saves it at once, without
        // waiting for confirm.
        waitFor(() -> fixed.getChildCount() == 3);
        find(fixed, "段子").performClick();
        waitFor(() -> server.user(me).tendencies.size() == 1);
        tags.findViewById(R.id.imageView_add).performClick();
        // A custom tag is typed, submitted, then confirmed. The profile joins tags with "/" in the
        // order the server holds them, preset first.
        type(tags, R.id.clearEditText, "篮球");
        tags.findViewById(R.id.textView_submit).performClick();
        tags.findViewById(R.id.textView_confirm).performClick();
        waitFor(() -> text(profile, R.id.textView_funny).equals("段子/篮球"));
        assertEquals("篮球", server.user(me).tendencies.get(1).desc);

        Activity again = open(profile, R.id.textView_funny);
        ViewGroup fixedAgain = again.findViewById(R.id.flowLayout_fix);
        waitFor(() -> fixedAgain.getChildCount() == 3);
        // On reopening, the saved preset shows as selected; clicking it again deselects it and
        // removes it from the server.
        assertTrue(find(fixedAgain, "段子").isSelected());
        find(fixedAgain, "段子").performClick();
        waitFor(() -> server.user(me).tendencies.size() == 1);
        // The custom tag sits in the other flow layout. Clicking it removes it, and back leaves
        // the profile's tag label and the server's list empty.
        find(again.findViewById(R.id.flowLayout), "篮球").performClick();
        again.findViewById(R.id.textView_back).performClick();
        waitFor(() -> text(profile, R.id.textView_funny).isEmpty());
        assertTrue(server.user(me).tendencies.isEmpty());
    }

    @Test
    public void schoolIsChosenFromTheLocalDatabaseOnce() throws Exception {
        signIn();
        // Starting from the launcher intent exercises the app's own start path; the screen it
        // starts next is taken as the main screen.
        start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        Activity main = start(nextIntent());
        main.findViewById(R.id.button_system).performClick();
        // Main screen to profile to personal info: both clicks use the same row id on their
        // screens.
        Activity personal = open(open(main, R.id.relativeLayout_mark_user), R.id.relativeLayout_mark_user);
        Activity school = open(personal, R.id.relativeLayout_school);
        RecyclerView list = school.findViewById(R.id.recyclerView);
        // The search runs against the app's local school database and must narrow "复旦" to one row.
        // Clicking the row fills the box with the full name.
        type(school, R.id.editText_search, "复旦");
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        assertEquals("复旦大学", text(school, R.id.editText_search));
        school.findViewById(R.id.textView_confirm).performClick();
        waitFor(school::isFinishing);
        assertEquals(1004, server.user(me).schoolId);

        // The school can be set only once, so a second click on the row gives a toast instead of
        // opening the picker.
        personal.findViewById(R.id.relativeLayout_school).performClick();
        assertEquals(personal.getString(R.string.toast_school_changed), ShadowToast.getTextOfLatestToast());

        Activity next = start(new Intent(app(), MainActivity.class));
        // A fresh main screen writes the school into preferences. The profile then shows the
        // school's English name after " - ".
        waitFor(() -> InitApplication.preferences.getString("school", "").contains("复旦大学"));
        next.findViewById(R.id.button_system).performClick();
        assertEquals(" - Fudan University", text(open(next, R.id.relativeLayout_mark_user), R.id.textView_school));
    }
}
