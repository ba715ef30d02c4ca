/*
 * Drives the post detail screen against the stub server and checks both what the screen shows and
 * what the server then holds. Each test first calls open, which seeds a post and its reviews,
 * signs in through the program's screens, opens the detail and waits for the first page of
 * reviews. open also fills the shared fields other, id, detail and list, which the test then
 * reads. Menus are reached through topWindow, action sheets through clickSheetItem, and started
 * screens through next or nextIntent.
 */
package app.torteno.com.douhao.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.InformationDetailActivity;
import app.torteno.com.douhao.activity.InformationDetialMapActivity;
import app.torteno.com.douhao.activity.InformationPraiseListActivity;
import app.torteno.com.douhao.activity.PhotoViewActivity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.keyboard.XhsEmoticonsKeyBoardBar;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MainServerState.Post;
import stubserver.MainServerState.Review;

/** The detail of a post: head, reviews, reply, the review menu, the post menu, its place and its images. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends InfoTestBase {
    String other;
    long id;
    InformationDetailActivity detail;
    ListView list;
    /**
     * Empty by default; a test must assign it before calling open, which adds these to the post's
     * images.
     */
    List<String> images = Collections.emptyList();

    /** An activity post by another user (or by me) with these reviews by that user, its detail open. */
    Post open(boolean mine, String... reviews) {
        // The second user writes every review, and writes the post too unless mine is true;
        // mentions show this user as 王华.
        other = server.addUser("13800000002", "pw", "华", "王", 1002);
        id = server.addPost(mine ? me : other, "ACTIVITY", "篮球赛", "周六下午");
        Post post = server.post(id);
        post.posDesc = "体育馆";
        post.lat = 40.0;
        post.lon = 116.35;
        post.images.addAll(images);
        for (String review : reviews) {
            server.addReview(other, id, review);
        }
        signIn();
        detail = detail(id, mine);
        list = detail.findViewById(R.id.listView);
        // The first load is expected to show at most 20 reviews: 25 seeded reviews wait for 20,
        // one review waits for 1, and none waits for 0.
        waitFor(() -> texts(list, R.id.textView_comment).size() == Math.min(20, reviews.length));
        return post;
    }

    @Test
    public void headAndReviewsPageByPage() {
        String[] reviews = new String[25];
        for (int i = 0; i < 25; i++) {
            reviews[i] = "评论" + (i + 1);
        }
        open(false, reviews);
        // The title is expected with a leading space.
        assertEquals(" 篮球赛", text(list, R.id.textView_title));
        assertEquals("周六下午", text(list, R.id.textView_content));
        assertEquals("体育馆", text(list, R.id.textView_place));
        assertEquals("评论1", texts(list, R.id.textView_comment).get(0));

        // The row at position 20 is built and measured at the list's width, then placed so its
        // bottom meets the list's bottom, making it the last visible row before the drag.
        View last = list.getAdapter().getView(20, null, list);
        last.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.setSelectionFromTop(20, list.getHeight() - last.getMeasuredHeight());
        waitFor(() -> list.getLastVisiblePosition() == 20);
        // A short drag at the end of the list loads the next page, adding the 5 remaining reviews
        // to reach 25.
        drag(list, 0, 20);
        waitFor(() -> texts(list, R.id.textView_comment).size() == 25);
        assertEquals("评论25", texts(list, R.id.textView_comment).get(24));
    }

    @Test
    public void replyMentionsTheReviewerAndAnEmptyReplyIsRefused() {
        open(false, "有人来吗");
        EditText edit = detail.findViewById(XhsEmoticonsKeyBoardBar.EDIT_ID);
        // Sending while the box is still empty is refused with a toast, and the server keeps its
        // single review.
        detail.findViewById(XhsEmoticonsKeyBoardBar.SEND_ID).performClick();
        waitForToast("请输入内容");
        assertEquals(1, server.reviews(id).size());

        // Child 0 is the post head, so child 1 is the first review; tapping it adds one mention
        // tag that names the reviewer, surname first.
        list.getChildAt(1).findViewById(R.id.relativeLayout_review).performClick();
        ViewGroup tags = detail.findViewById(R.id.flowLayout);
        waitFor(() -> tags.getChildCount() == 1);
        assertEquals("@王华", ((TextView) tags.getChildAt(0)).getText().toString());
        edit.setText("我来了");
        detail.findViewById(XhsEmoticonsKeyBoardBar.SEND_ID).performClick();
        waitFor(() -> texts(list, R.id.textView_comment).size() == 2);
        // The reply is the second review on the server, and it mentions the reviewer by user id.
        Review reply = server.reviews(id).get(1);
        assertEquals("我来了", reply.content);
        assertEquals(Collections.singletonList(other), reply.atList);
        assertEquals("@王华", texts(list, R.id.textView_call).get(1));
        // A sent reply clears the input box.
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void reviewMenuPraisesTranslatesAndReports() {
        open(false, "你好");
        // Each action opens the review's menu afresh; the popup is the newest window.
        list.getChildAt(1).findViewById(R.id.imageView_menu).performClick();
        topWindow().findViewById(R.id.textView_praise).performClick();
        waitForToast("点赞成功");
        assertTrue(server.reviews(id).get(0).praisedBy.contains(me));
        // The row's praise count reads 1 once the praise is shown.
        waitFor(() -> "1".equals(text(list.getChildAt(1), R.id.textView_praise)));

        list.getChildAt(1).findViewById(R.id.imageView_menu).performClick();
        topWindow().findViewById(R.id.imageView_translate).performClick();
        waitFor(() -> "hello".equals(texts(list, R.id.textView_translate).get(0)));

        list.getChildAt(1).findViewById(R.id.imageView_menu).performClick();
        topWindow().findViewById(R.id.imageView_report).performClick();
        // Report asks for a reason on an action sheet.
        clickSheetItem("广告");
        waitForToast("已举报，我们会尽快处理");
    }

    @Test
    public void postIsPraisedBelittledFavouredReportedSharedAndItsPraisersListed() {
        // There are no reviews, so open waits only for an empty review list.
        Post post = open(false);
        list.findViewById(R.id.imageView_button_praise).performClick();
        waitFor(() -> text(list, R.id.textView_praise).equals("1"));
        assertTrue(post.praisedBy.contains(me));
        list.findViewById(R.id.imageView_button_belittle).performClick();
        waitFor(() -> text(list, R.id.textView_belittle).equals("1"));
        assertTrue(post.belittledBy.contains(me));

        // The collection entry toggles: the first tap adds the post to my favourites and the
        // second removes it.
        detail.findViewById(R.id.button_menu).performClick();
        topWindow().findViewById(R.id.relativeLayout_collection).performClick();
        waitForToast("收藏成功");
        assertEquals(Collections.singletonList(id), server.favorites(me));
        detail.findViewById(R.id.button_menu).performClick();
        topWindow().findViewById(R.id.relativeLayout_collection).performClick();
        waitFor(() -> server.favorites(me).isEmpty());

        for (String reason : Arrays.asList("人身攻击", "暴力色情", "谣言及虚假信息", "违反法律法规", "广告", "其他")) {
            // Clearing toasts each round makes waitForToast need a fresh toast; otherwise the
            // first round's toast would satisfy every later wait.
            ShadowToast.reset();
            detail.findViewById(R.id.button_menu).performClick();
            topWindow().findViewById(R.id.relativeLayout_report).performClick();
            clickSheetItem(reason);
            waitForToast("已举报，我们会尽快处理");
        }

        list.findViewById(R.id.imageView_button_share).performClick();
        // Share goes through a chooser whose wrapped intent carries the text with the post's id.
        Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("infoId=" + id));

        list.findViewById(R.id.linearLayout_praise_user).performClick();
        // The praisers list holds one user, me, shown as 李明.
        RecyclerView users = ((InformationPraiseListActivity) next()).findViewById(R.id.recyclerView);
        waitFor(() -> users.getAdapter().getItemCount() == 1);
        assertEquals("李明", text(row(users, 0), R.id.textView));
    }

    @Test
    public void ownPostIsDeleted() {
        // mine makes me the author and opens the detail as editable, which offers delete.
        open(true);
        detail.findViewById(R.id.button_menu).performClick();
        topWindow().findViewById(R.id.relativeLayout_delete).performClick();
        waitForToast("删除成功");
        // Deleting finishes the screen and removes the post from the server.
        assertTrue(detail.isFinishing());
        assertNull(server.post(id));
    }

    @Test
    public void placeShowsARouteFromHereAndNavigatesWithTheMapApp() {
        open(false);
        list.findViewById(R.id.linearLayout_place).performClick();
        InformationDetialMapActivity map = next();
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // The two markers are the device location set by the base class, 39.99,116.31, and the
        // post's place.
        waitFor(() -> aMap.getMapScreenMarkers().size() == 2);
        assertEquals(new LatLng(39.99, 116.31), aMap.getMapScreenMarkers().get(0).getPosition());
        assertEquals(new LatLng(40.0, 116.35), aMap.getMapScreenMarkers().get(1).getPosition());

        map.findViewById(R.id.textView).performClick();
        // While the map app is not installed, navigation only shows this toast; once its package
        // is installed, the tap starts an intent for it.
        assertEquals("请先安装高德地图", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app().getPackageManager()).installPackage(amap);
        map.findViewById(R.id.textView0).performClick();
        map.findViewById(R.id.textView).performClick();
        Intent navigate = nextIntent();
        assertEquals("com.autonavi.minimap", navigate.getPackage());
        // The navigation URI runs from the device location to the post's place, which is named by
        // its encoded place text.
        assertTrue(navigate.getDataString().contains("slat=39.99&slon=116.31&sname=我的位置&dlat=40.0&dlon=116.35&dname=" + Uri.encode("体育馆")));
        assertTrue(navigate.getDataString().endsWith("&t=2"));
    }

    @Test
    public void imagesOpenInTheFullScreenPager() {
        // Two real JPEG files in the cache, set before open so that the post carries their file
        // URIs.
        images = Arrays.asList(Uri.fromFile(ReleaseTest.jpeg(new File(app().getCacheDir(), "a.jpg"))).toString(),
                Uri.fromFile(ReleaseTest.jpeg(new File(app().getCacheDir(), "b.jpg"))).toString());
        open(false);
        // Tapping the second image opens the pager at index 1.
        row(list.findViewById(R.id.recyclerView), 1).findViewById(R.id.simpleDraweeView).performClick();
        ViewPager pager = ((PhotoViewActivity) next()).findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Dragging right by 90% of the width turns back to page 0; after that, both pages must
        // hold a decoded image.
        drag(pager, pager.getWidth() * 0.9f, 0);
        waitFor(() -> pager.getCurrentItem() == 0);
        waitFor(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
    }
}
