/*
 * Shows a swipeable set of images, one page per image address passed in the launching intent.
 * onCreate builds one PhotoViewFragment per entry of the "imageList" extra. It then attaches a
 * pager adapter over that fragment list and opens at the "index" extra without animation. onResume
 * posts the stored refresh token on EventBus once the refresh interval has passed.
 */
package app.torteno.com.douhao.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.tool.BaseActivity;
import app.torteno.com.douhao.tool.DateUtil;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.CustomViewPager;
import app.torteno.com.douhao.widget.photoview.PhotoViewFragment;

import com.lifecycle.tracker.LifecycleTracker;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class PhotoViewActivity extends BaseActivity {

    ArrayList<PhotoViewFragment> fragments;
    CustomViewPager viewPager;
    ArrayList<String> imageUrls;
    int startIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        startIndex = getIntent().getIntExtra("index", 0);
        imageUrls = new ArrayList<>();
        imageUrls = getIntent().getStringArrayListExtra("imageList");
        fragments = new ArrayList<>();
        // Fragments are created in the same order as the addresses, so page i always shows
        // imageUrls.get(i).
        for (int i = 0; i < imageUrls.size(); i++) {
            fragments.add(PhotoViewFragment.newInstance(imageUrls.get(i)));
        }
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        viewPager.setCanScroll(true);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getFragmentManager());
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the page without a smooth scroll. ViewPager clamps an
        // out-of-range index to the first or last page.
        viewPager.setCurrentItem(startIndex, false);


    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleTracker.onResume(this);
        // For example, with an interval of 3600000 ms and a last refresh 4000000 ms ago, the gap
        // exceeds the interval. The saved token, or "" if none is stored, is then posted under the
        // tag "refreshToken".
        if (DateUtil.now() - InitApplication.lastRefreshTime > InitApplication.tokenRefreshIntervalMillis) {
            EventBus.getDefault().post(InitApplication.preferences.getString("refresh_token", ""), "refreshToken");
        }
    }

    class PhotoPagerAdapter extends FragmentPagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment list is built up front. FragmentPagerAdapter asks for an item only when
            // the FragmentManager has no fragment yet for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Defers to FragmentPagerAdapter, which detaches the fragment rather than removing it,
            // so its instance is kept for reuse.
            super.destroyItem(container, position, object);
        }
    }

}
