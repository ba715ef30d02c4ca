/*
 * Drives the four pages of the info tab after signing in and checks their contents against posts
 * seeded on the stub server. Pages are found by type through tab and feed (0 all, 1 funny, 2
 * activity, 3 lecture). Rows are found through row, which scrolls them into view first. The tests
 * cover first-page size, loading on scroll, pull to refresh, the range and school filters, and the
 * intents a feed item starts.
 */
package app.torteno.com.douhao.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.FriendUserInformationActivity;
import app.torteno.com.douhao.activity.InformationDetailActivity;
import app.torteno.com.douhao.activity.InformationDetialMapActivity;
import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.activity.PhotoViewActivity;
import app.torteno.com.douhao.fragment.InformationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MainServerState.Post;

/** The info tab: its four pages, paging and refresh, the range, the area search, and what a feed item does. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends InfoTestBase {

    @Test
    public void pagesLoadMoreOnScrollAndRefreshOnPull() {
        // 34 posts in all: 32 funny, one activity and one lecture, so the all page has 34 to show
        // and the funny page 32.
        for (int i = 1; i <= 32; i++) {
            server.addPost(me, "FUNNY", null, "笑话" + i);
        }
        server.addPost(me, "ACTIVITY", "篮球赛", "周六下午");
        // A leader is stored as given name then surname and shown surname first, as 张三.
        server.post(server.addPost(me, "LECTURE", "人工智能", "讲座内容")).leaders.add(new String[] {"三", "张"});
        MainActivity main = signIn();
        RecyclerView all = feed(main, 0);
        // A first page holds 30 items: 30 of 34 on the all page, 30 of 32 on the funny page, and
        // the single activity and lecture on their own pages.
        waitFor(() -> all.getAdapter().getItemCount() == 30);
        assertEquals(30, feed(main, 1).getAdapter().getItemCount());
        assertEquals(1, feed(main, 2).getAdapter().getItemCount());
        assertEquals(1, feed(main, 3).getAdapter().getItemCount());
        // The lecture, added last, comes first.
        assertEquals("人工智能", text(row(all, 0), R.id.textView_title));
        RecyclerView.ViewHolder lecture = all.findContainingViewHolder(row(all, 0));
        assertEquals("张三", text(lecture.itemView, R.id.textView_lecturer));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) all.getAdapter()).onBindViewHolder(lecture, 1);
        assertEquals("", text(lecture.itemView, R.id.textView_lecturer));

        // The first drag at the bottom is made while the refresh indicator shows; only after the
        // indicator is cleared does the second drag load the last 4 posts, 30 + 4 = 34.
        all.scrollToPosition(29);
        SwipeRefreshLayout swipe = tab(main, 0).getView().findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        drag(all, 0, -100);
        waitFor(() -> all.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        swipe.setRefreshing(false);
        drag(all, 0, -100);
        waitFor(() -> all.getAdapter().getItemCount() == 34);

        // A refresh reloads only the first page, dropping back to 30 items with the new post on
        // top.
        server.addPost(me, "FUNNY", null, "新的笑话");
        tab(main, 0).onRefresh();
        waitFor(() -> all.getAdapter().getItemCount() == 30);
        assertEquals("新的笑话", text(row(all, 0), R.id.textView_funny));
    }

    @Test
    public void rangeSchoolShowsOnlyMySchool() {
        // The two authors differ in the last addUser argument; 本校 keeps only the post by me.
        server.addPost(server.addUser("13800000002", "pw", "华", "王", 1002), "FUNNY", null, "清华的笑话");
        server.addPost(me, "FUNNY", null, "北大的笑话");
        MainActivity main = signIn();
        RecyclerView all = feed(main, 0);
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        main.findViewById(R.id.textView_range).performClick();
        clickSheetItem("本校");
        waitFor(() -> all.getAdapter().getItemCount() == 1);
        assertEquals("北大的笑话", text(row(all, 0), R.id.textView_funny));
        assertEquals("本校", ((TextView) main.findViewById(R.id.textView_range)).getText().toString());
        // The funny page follows the range change as well.
        waitFor(() -> feed(main, 1).getAdapter().getItemCount() == 1);

        // The all page has loaded the wider range before the funny page hears of the change.
        InformationFragment.range = "earth";
        // With the range set to earth, refreshing the all page brings back both posts; choosing
        // earth on the sheet then widens the funny page to 2.
        tab(main, 0).onRefresh();
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        main.findViewById(R.id.textView_range).performClick();
        clickSheetItem(main.getString(R.string.information_range_earth));
        waitFor(() -> feed(main, 1).getAdapter().getItemCount() == 2);
    }

    @Test
    public void areaSearchFiltersTheFeedBySchool() {
        // Three authors who differ in the last addUser argument.
        server.addPost(server.addUser("13800000002", "pw", "华", "王", 1002), "FUNNY", null, "清华的笑话");
        server.addPost(server.addUser("13800000003", "pw", "科", "张", 1007), "FUNNY", null, "华科的笑话");
        server.addPost(me, "FUNNY", null, "北大的笑话");
        MainActivity main = signIn();
        RecyclerView all = feed(main, 0);
        waitFor(() -> all.getAdapter().getItemCount() == 3);
        // Typing 华 offers two schools; picking row 1 filters the all page down to the one post by
        // that school's author.
        ListAdapter schools = pickSuggestion(main, main.findViewById(R.id.clearEditText_search), "华", 1);
        assertEquals(2, schools.getCount());
        assertEquals("清华大学", schools.getItem(0));
        assertEquals("华中科技大学", schools.getItem(1));
        waitFor(() -> all.getAdapter().getItemCount() == 1);
        assertEquals("华科的笑话", text(row(all, 0), R.id.textView_funny));
    }

    @Test
    public void feedItemPraisesBelittlesSharesAndOpensItsScreens() {
        String other = server.addUser("13800000002", "pw", "华", "王", 1002);
        long id = server.addPost(other, "ACTIVITY", "篮球赛", "周六下午");
        Post post = server.post(id);
        post.posDesc = "体育馆";
        post.lat = 40.0;
        // Two images, so that tapping the second can be checked for its index.
        post.images.add(server.baseUrl() + "/files/a.jpg");
        post.images.add(server.baseUrl() + "/files/b.jpg");
        RecyclerView all = feed(signIn(), 0);
        waitFor(() -> all.getAdapter().getItemCount() == 1);

        row(all, 0).findViewById(R.id.imageView_button_praise).performClick();
        waitFor(() -> text(row(all, 0), R.id.textView_praise).equals("1"));
        assertTrue(post.praisedBy.contains(me));
        // After praising, the item names me among those who praised.
        assertEquals("李明", text(row(all, 0), R.id.textView_who_praise));
        row(all, 0).findViewById(R.id.imageView_button_belittle).performClick();
        waitFor(() -> text(row(all, 0), R.id.textView_belittle).equals("1"));
        assertTrue(post.belittledBy.contains(me));

        row(all, 0).findViewById(R.id.imageView_button_share).performClick();
        Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("infoId=" + id));

        row(all, 0).findViewById(R.id.linearLayout_place).performClick();
        // Place opens the map screen with the post's latitude and place text.
        Intent map = nextIntent();
        assertEquals(InformationDetialMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(40.0, map.getDoubleExtra("lat", 0), 0);
        assertEquals("体育馆", map.getStringExtra("posDesc"));

        row(all, 0).findViewById(R.id.imageView_user).performClick();
        Intent author = nextIntent();
        assertEquals(FriendUserInformationActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(other, author.getStringExtra("userId"));

        RecyclerView images = row(all, 0).findViewById(R.id.recyclerView);
        // The photo screen gets the whole image list and the tapped index.
        row(images, 1).findViewById(R.id.simpleDraweeView).performClick();
        Intent photos = nextIntent();
        assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(post.images, photos.getStringArrayListExtra("imageList"));
        assertEquals(1, photos.getIntExtra("index", 0));

        // Tapping the item body opens the detail, with the id passed as a string.
        row(all, 0).findViewById(R.id.linearLayout).performClick();
        Intent detail = nextIntent();
        assertEquals(InformationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(id), detail.getStringExtra("id"));
    }
}
