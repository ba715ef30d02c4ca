/*
 * Composes posts on the release screen and checks what reaches the stub server and the feed.
 * openRelease taps the release button and then a kind button, and page finds that kind's form by
 * its ReleaseFragment type (1 funny, 2 activity, 3 lecture). fillEvent fills an event form,
 * including a place picked on the map screen. send then taps release, expects the screen to
 * finish, and runs ReleaseService by hand from the start the screen asked for, waiting until the
 * server shows the result. Image sources are answered by handing the screen a real JPEG as a
 * gallery or camera result.
 */
package app.torteno.com.douhao.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.InformationDetailActivity;
import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.activity.ReleaseActivity;
import app.torteno.com.douhao.activity.ReleaseActivityLocationActivity;
import app.torteno.com.douhao.fragment.ReleaseFragment;
import app.torteno.com.douhao.service.ReleaseService;
import app.torteno.com.douhao.widget.ClearEditText;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MainServerState.Post;

/** Composing and editing posts in ReleaseActivity, sent by ReleaseService, and picking their place on the map. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest extends InfoTestBase {

    @Test
    public void funnyPostWithGalleryAndCameraImagesReachesTheFeed() {
        MainActivity main = signIn();
        ReleaseActivity release = openRelease(main, R.id.button_nonsense);
        View page = page(release, 1);
        ((EditText) page.findViewById(R.id.editText_content)).setText("今天的笑话");
        // The gallery answer is an intent whose data is the URI of a real JPEG.
        addImage(page, "照片图库");
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg(new File(release.getCacheDir(), "gallery.jpg")))));
        // The camera answer carries no data: the image is written to the file the program named in
        // EXTRA_OUTPUT before the result is delivered.
        addImage(page, "拍照");
        Intent camera = nextIntent();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
        // Two images plus the add cell that addImage taps, for 3 items.
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        send(release, () -> server.posts().size() == 1);
        Post post = server.posts().get(0);
        assertEquals("FUNNY", post.infoType);
        assertEquals("今天的笑话", post.content);
        assertEquals(2, post.images.size());
        // Each image URL ends in the name of a file the server has received as an upload.
        for (String url : post.images) {
            assertNotNull(server.upload(url.substring(url.lastIndexOf('/') + 1)));
        }
        RecyclerView funny = feed(main, 1);
        waitFor(() -> funny.getAdapter().getItemCount() == 1);
        assertEquals("今天的笑话", text(row(funny, 0), R.id.textView_funny));
    }

    @Test
    public void activityAndLectureCarryTimesLeadersAndPlace() {
        MainActivity main = signIn();
        // Each send waits for the server's post count to grow by one, so the two posts are read at
        // index 0 and index 1.
        send(fillEvent(openRelease(main, R.id.button_activity), 2, "篮球赛", "张三"), () -> server.posts().size() == 1);
        Post activity = server.posts().get(0);
        assertEquals("ACTIVITY", activity.infoType);
        assertEquals("篮球赛", activity.title);
        // posText is the typed place text; posDesc is the picked point formatted to six decimals.
        assertEquals("二楼", activity.posText);
        assertEquals("39.991000, 116.312000", activity.posDesc);
        assertEquals(39.991, activity.lat, 1e-9);
        assertEquals(116.312, activity.lon, 1e-9);
        // locationLat is the device location set by the base class, not the picked point.
        assertEquals(39.99, activity.locationLat, 1e-9);
        // The leader 张三 is sent as given name, then surname.
        assertArrayEquals(new String[]{"三", "张"}, activity.leaders.get(0));
        // Start is 5 January 2030 at 09:30, compared in whole minutes.
        assertEquals(new GregorianCalendar(2030, 0, 5, 9, 30).getTimeInMillis() / 60000, activity.startTime / 60000);
        // End is 7 January at 11:30, which is 2 days and 2 hours after start: 172800000 + 7200000
        // = 180000000 ms.
        assertEquals(2 * 86400000L + 2 * 3600000L, activity.endTime - activity.startTime);

        send(fillEvent(openRelease(main, R.id.button_lecture), 3, "人工智能", "欧阳修"), () -> server.posts().size() == 2);
        Post lecture = server.posts().get(1);
        assertEquals("LECTURE", lecture.infoType);
        // A two-character surname is kept whole: 欧阳修 splits into 修 and 欧阳.
        assertArrayEquals(new String[]{"修", "欧阳"}, lecture.leaders.get(0));
        assertEquals("39.991000, 116.312000", lecture.posDesc);
        RecyclerView lectures = feed(main, 3);
        waitFor(() -> lectures.getAdapter().getItemCount() == 1);
        assertEquals("人工智能", text(row(lectures, 0), R.id.textView_title));
    }

    @Test
    public void eventWithoutTitleIsRefused() {
        ReleaseActivity release = openRelease(signIn(), R.id.button_activity);
        ((EditText) page(release, 2).findViewById(R.id.editText_content)).setText("没有标题");
        release.findViewById(R.id.textView_release).performClick();
        // The missing title is caught on the screen, so no ReleaseService start is asked for.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertNull(releaseService());
    }

    @Test
    public void ownPostIsEditedFromItsDetail() {
        long id = server.addPost(me, "FUNNY", null, "原来的笑话");
        signIn();
        InformationDetailActivity detail = detail(id, true);
        detail.findViewById(R.id.button_menu).performClick();
        // The edit entry opens the release screen filled with the post's content.
        topWindow().findViewById(R.id.relativeLayout_edit).performClick();
        ReleaseActivity release = next();
        EditText content = page(release, 1).findViewById(R.id.editText_content);
        assertEquals("原来的笑话", content.getText().toString());
        content.setText("改过的笑话");
        send(release, () -> "改过的笑话".equals(server.post(id).content));
        // The open detail shows the new content once the server has it.
        waitFor(() -> "改过的笑话".equals(text(detail.findViewById(R.id.listView), R.id.textView_content)));
    }

    @Test
    public void placeIsPickedFromInputTipsAndPoiSearch() {
        View page = page(openRelease(signIn(), R.id.button_activity), 2);
        page.findViewById(R.id.textView_place).performClick();
        ReleaseActivityLocationActivity picker = next();
        // Confirming before any place is chosen shows this toast.
        picker.findViewById(R.id.textView_confirm).performClick();
        assertEquals("定位失败，请在地图上选择地点", ShadowToast.getTextOfLatestToast());
        ClearEditText search = picker.findViewById(R.id.clearEditText);
        // Pressing Enter with an empty search box asks for a keyword.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        // Picking suggestion row 1, titled 图书馆 2, runs a search whose results appear as 5 markers.
        assertEquals("图书馆 2", ((Map<?, ?>) pickSuggestion(picker, search, "图书馆", 1).getItem(1)).get("title"));
        AMap map = ((MapView) picker.findViewById(R.id.map)).getMap();
        waitFor(() -> map.getMapScreenMarkers().size() == 5);
        // The marker at index 2 is titled 图书馆 2 3; tapping it and confirming puts its position on
        // the form.
        Marker hit = map.getMapScreenMarkers().get(2);
        assertEquals("图书馆 2 3", hit.getTitle());
        map.performMarkerClick(hit);
        picker.findViewById(R.id.textView_confirm).performClick();
        // Locale.US keeps a dot as the decimal sign, matching the form's text.
        String where = String.format(Locale.US, "%.6f, %.6f", hit.getPosition().latitude, hit.getPosition().longitude);
        waitFor(() -> text(page, R.id.textView_place).equals(where));
    }

    /**
     * Taps the info tab's release button, then the kind button that shows that kind's form.
     */
    ReleaseActivity openRelease(MainActivity main, int kind) {
        main.findViewById(R.id.imageView_release).performClick();
        ReleaseActivity release = next();
        release.findViewById(kind).performClick();
        return release;
    }

    static View page(ReleaseActivity release, int type) {
        // Uses the platform fragment manager and matches the form by its type field.
        for (android.app.Fragment f : release.getFragmentManager().getFragments()) {
            if (f instanceof ReleaseFragment && ((ReleaseFragment) f).type == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    static void addImage(View page, String source) {
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        // The grid's last cell adds an image; tapping it shows the source sheet.
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.simpleDraweeView).performClick();
        clickSheetItem(source);
    }

    /** A real JPEG file, as a gallery or camera leaves it. */
    static File jpeg(File file) {
        try {
            // Missing parent folders are created so that ImageIO can write the file.
            file.getParentFile().mkdirs();
            // An 8 by 6 RGB image is written as JPEG; an IOException fails the test.
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", file);
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Fills the activity (2) or lecture (3) page: title, dates, times, place (a marker dragged on the map), place text, leader, content. */
    ReleaseActivity fillEvent(ReleaseActivity release, int type, String title, String leader) {
        View page = page(release, type);
        ((EditText) page.findViewById(R.id.editText_title)).setText(title);
        // The start date is the 5th and the end date the 7th of January 2030, which is month 0 in
        // the picker.
        for (int day : new int[]{5, 7}) {
            page.findViewById(day == 5 ? R.id.textView_startDate : R.id.textView_endDate).performClick();
            // Waits until the date dialog is showing before setting and confirming it.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2030, 0, day);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // One tap opens the start time dialog and then the end time dialog, set to 9:30 and 11:30.
        page.findViewById(R.id.linearLayout_activity_time).performClick();
        for (int hour : new int[]{9, 11}) {
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog && ShadowDialog.getLatestDialog().isShowing());
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, 30);
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertEquals("09:30-11:30", text(page, R.id.textView_activity_time));

        page.findViewById(R.id.textView_place).performClick();
        ReleaseActivityLocationActivity picker = next();
        AMap map = ((MapView) picker.findViewById(R.id.map)).getMap();
        // A map tap places a marker, which is then dragged to the chosen point and tapped before
        // confirming.
        map.performMapClick(new LatLng(39.5, 116.5));
        Marker marker = map.getMapScreenMarkers().get(0);
        map.performMarkerDrag(marker, new LatLng(39.991, 116.312));
        map.performMarkerClick(marker);
        picker.findViewById(R.id.textView_confirm).performClick();
        assertTrue(picker.isFinishing());
        // The form shows the point with six decimals.
        waitFor(() -> text(page, R.id.textView_place).equals("39.991000, 116.312000"));
        ((EditText) page.findViewById(R.id.editText_location_describe)).setText("二楼");
        ((EditText) page.findViewById(R.id.editText_leader)).setText(leader);
        ((EditText) page.findViewById(R.id.editText_content)).setText("欢迎参加");
        return release;
    }

    /** The next ReleaseService start the program asked for, or null. */
    static Intent releaseService() {
        // Skips starts of other services and returns null once none are left; each call consumes
        // the starts it reads.
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(ReleaseService.class.getName()));
        return intent;
    }

    /** Taps release and runs the service the screen started, as the host would, until the server holds the result. */
    void send(ReleaseActivity release, BooleanSupplier sent) {
        release.findViewById(R.id.textView_release).performClick();
        assertTrue(release.isFinishing());
        // The service is built from the started intent, then created and started with flags 0 and
        // start id 1.
        ServiceController<ReleaseService> service = Robolectric.buildService(ReleaseService.class, releaseService()).create().startCommand(0, 1);
        waitFor(sent);
        // The service is destroyed only after the server holds the result.
        service.destroy();
    }
}
