/*
 * Tests the main screen's settings tab and the screens its rows open. Covered are the saved name
 * and avatar, sharing the app, avatar change from the gallery and from the camera, and privacy
 * switches read from and saved to the server. It also checks chat-history clearing through the IM
 * client, cache clearing, the about and id-safety screens, and the favourites and my-posts lists.
 * Each test signs in through settingsTab, clicks through the screens, and checks the stub server,
 * preferences, toasts or Screens.describe output.
 */
package app.torteno.com.douhao.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CompoundButton;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.tool.CacheUtil;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Screens;

/** The main screen's settings tab and the screens its rows open: user, avatar, share, privacy, system, favourites, my posts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest extends SettingsTestBase {

    @Test
    public void showsSavedUserAndSharesTheApp() throws Exception {
        // The stored avatar URL points at a red JPEG on disk before the tab opens, so the tab must
        // load it. near allows for JPEG colour drift.
        server.user(me).avatarUrl = Uri.fromFile(photo(new File(app().getCacheDir(), "saved.jpg"), 90, 90, Color.RED)).toString();
        MainActivity main = settingsTab();
        assertEquals("张三", text(main, R.id.textView_userName));
        assertTrue(near(shownColor(main), Color.RED));

        // Sharing starts a chooser that wraps the ACTION_SEND intent under EXTRA_INTENT. It also
        // writes the app logo into the cache directory as a file that must not be empty.
        main.findViewById(R.id.relativeLayout_shareToFriend).performClick();
        Intent chooser = nextIntent();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_content)));
        assertTrue(new File(CacheUtil.cachePath + "appLogo.jpg").length() > 0);
    }

    @Test
    public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
        MainActivity main = settingsTab();
        main.findViewById(R.id.simpleDraweeView).performClick();
        choose("照片图库");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked photo is 640 x 480. The crop must then be asked for on this same uri.
        Uri picked = Uri.fromFile(photo(new File(app().getCacheDir(), "gallery.jpg"), 640, 480, Color.BLUE));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        answerCrop(main, picked);
        assertUploaded(main, Color.BLUE);
    }

    @Test
    public void avatarFromCameraIsCroppedAndUploaded() throws Exception {
        MainActivity main = settingsTab();
        main.findViewById(R.id.simpleDraweeView).performClick();
        choose("拍照");
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera is told where to write through EXTRA_OUTPUT. The test writes the photo at
        // that path itself and returns no data intent, so the screen has to read its own output
        // uri, and the crop must ask for it.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(output.getPath()), 480, 640, Color.GREEN);
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);

        answerCrop(main, output);
        assertUploaded(main, Color.GREEN);
    }

    @Test
    public void privacyIsReadFromAndSavedToTheServer() throws Exception {
        // anonymousCall is set on the server before the screen opens. The wait on that switch
        // shows the screen has loaded from the server; the other two switches then show the
        // server's defaults.
        server.user(me).anonymousCall = true;
        Activity privacy = open(settingsTab(), R.id.relativeLayout_mark_privacy);
        CompoundButton needAgree = privacy.findViewById(R.id.switch_isAllowEveryOneAddMe);
        CompoundButton hidden = privacy.findViewById(R.id.switch_isHiddenActivity);
        CompoundButton anonymous = privacy.findViewById(R.id.switch_isAllowSendMessageToMe);
        waitFor(anonymous::isChecked);
        assertTrue(needAgree.isChecked());
        assertFalse(hidden.isChecked());

        // Every switch is flipped. Back saves them, shows the success toast, and then finishes.
        // Turning needAgree off stores "ANYONE_CAN_ADD" as the access level.
        needAgree.setChecked(false);
        hidden.setChecked(true);
        anonymous.setChecked(false);
        privacy.findViewById(R.id.textView_back).performClick();
        waitForToast(R.string.toast_setting_success);
        waitFor(privacy::isFinishing);
        assertEquals("ANYONE_CAN_ADD", server.user(me).accessLevel);
        assertTrue(server.user(me).hiddenActivity);
        assertFalse(server.user(me).anonymousCall);
    }

    @Test
    public void clearsTheChatHistory() throws Exception {
        MainActivity main = settingsTab();
        // The IM client must be connected as me before a message can be delivered, and the
        // delivered message gives the client one conversation to clear.
        waitFor(() -> me.equals(RongIMClient.getInstance().getCurrentUserId()));
        String friend = server.addUser("13700000000", "secret2", "四", "李", 1001);
        RongIMClient.getInstance().deliver(friend, me, TextMessage.obtain("你好"));
        Activity privacy = open(main, R.id.relativeLayout_mark_privacy);
        privacy.findViewById(R.id.relativeLayout_mark_cleanchatrecord).performClick();
        waitForToast(R.string.toast_cleanRongIMdata_success);
        assertNull(RongIMClient.getInstance().getConversationList());
    }

    @Test
    public void systemSettingsCleanTheCacheAndShowAboutAndIdSafety() throws Exception {
        Activity system = open(settingsTab(), R.id.relativeLayout_mark_settings);
        // The file is written into the cache directory only after the system screen is open, so
        // the clear-cache click must delete files that appear later.
        File cached = photo(new File(CacheUtil.cachePath, "old.jpg"), 10, 10, Color.RED);
        system.findViewById(R.id.relativeLayout_mark_cleancache).performClick();
        waitForToast(R.string.toast_cleanCache_success);
        assertFalse(cached.exists());

        Activity about = open(system, R.id.relativeLayout_about_us);
        // Clicking the contact row copies its text to the clipboard and then toasts.
        about.findViewById(R.id.textView_wechat).performClick();
        assertEquals("exampletech", ((ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        waitForToast(R.string.toast_wechat_copied);

        Activity idSafe = open(system, R.id.relativeLayout_mark_idandsafety);
        // The id-safety screen shows the masked phone number that signIn stored in the user
        // detail.
        assertTrue(Screens.describe(idSafe).contains("139*****678"));
    }

    @Test
    public void favouritesNewestFirstAndMyPosts() throws Exception {
        String other = server.addUser("13700000000", "secret2", "四", "李", 1001);
        long first = server.addPost(other, "FUNNY", "收藏一", "收藏一");
        long second = server.addPost(other, "FUNNY", "收藏二", "收藏二");
        server.addPost(me, "FUNNY", "我的帖子", "我的帖子");
        String bearer = server.tokenFor(me);
        // Favourites are added first, then second. The list must show them by time favourited,
        // newest first, and must leave out my own post.
        call("POST", "/user/favorite/?infoId=" + first, bearer, null);
        call("POST", "/user/favorite/?infoId=" + second, bearer, null);
        MainActivity main = settingsTab();

        Activity favourites = open(main, R.id.relativeLayout_mark_collection_system);
        waitFor(() -> Screens.describe(favourites).contains("收藏一"));
        String shown = Screens.describe(favourites);
        assertTrue(shown.indexOf("收藏二") < shown.indexOf("收藏一"));
        assertFalse(shown.contains("我的帖子"));

        Activity mine = open(main, R.id.relativeLayout_mark_mymoments_system);
        waitFor(() -> Screens.describe(mine).contains("我的帖子"));
        // My posts lists only my own post, with neither favourite.
        assertFalse(Screens.describe(mine).contains("收藏"));
    }
}
