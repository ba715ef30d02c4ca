package app.torteno.com.douhao.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.LoginActivity;
import app.torteno.com.douhao.activity.ReleaseActivity;
import app.torteno.com.douhao.activity.SettingUserInboxMessageActivity;
import app.torteno.com.douhao.pojo.SearchAreaInformationBean;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.ClearEditText;
import app.torteno.com.douhao.widget.UIActionSheet;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * The information tab: feed pages (all, funny, activity, lecture), the range of the feed, the area
 * search box and the banner of unread inbox messages. The search box is the list of matches too:
 * picking a suggestion fills the box, which moves the shown matches to previousResults, and then
 * InformationItemClickListener posts the chosen area.
 */
public class InformationFragment extends Fragment implements View.OnClickListener {

    /** Range of the feed sent as "rang": "earth" (everywhere) or "school" (my school). */
    public static String range = "earth";

    ClearEditText listView;
    Pattern pattern = Pattern.compile("^[A-Za-z]+$");
    Matcher matcher;
    List<SearchAreaInformationBean> results = new ArrayList<>();
    List<SearchAreaInformationBean> previousResults = new ArrayList<>();
    List<TabFragment> pages;
    ViewPager viewPager;

    TextView rangeText;
    ImageView releaseImage;
    LinearLayout unreadLayout;
    SimpleDraweeView unreadAvatar;
    TextView unreadText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().registerSticky(this);
        pages = new ArrayList<>();
        for (int type = 0; type < 4; type++) {
            pages.add(TabFragment.newInstance(type));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        rangeText = (TextView) view.findViewById(R.id.textView_range);
        rangeText.setText(range.equals("school") ? R.string.information_range_school : R.string.information_range_earth);
        rangeText.setOnClickListener(this);
        releaseImage = (ImageView) view.findViewById(R.id.imageView_release);
        releaseImage.setOnClickListener(this);
        unreadLayout = (LinearLayout) view.findViewById(R.id.linearLayout_unread);
        unreadLayout.setOnClickListener(this);
        unreadAvatar = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_unread);
        unreadText = (TextView) view.findViewById(R.id.textView_unread);

        listView = (ClearEditText) view.findViewById(R.id.clearEditText_search);
        listView.addTextChangedListener(new SearchTextWatcher(this));
        listView.setOnItemClickListener(new InformationItemClickListener(this));

        viewPager = (ViewPager) view.findViewById(R.id.viewPager_information);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new PagesAdapter(getChildFragmentManager()));
        showUnread();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_range:
                new UIActionSheet(getActivity()).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem(getString(R.string.information_range_earth), UIActionSheet.SheetItemColor.Blue, new RangeListener("earth", R.string.information_range_earth))
                        .addSheetItem(getString(R.string.information_range_school), UIActionSheet.SheetItemColor.Blue, new RangeListener("school", R.string.information_range_school))
                        .show();
                break;
            case R.id.imageView_release:
                if (InitApplication.loggedIn) {
                    startActivity(new Intent(getActivity(), ReleaseActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("backType", 0);
                    startActivity(intent);
                }
                break;
            case R.id.linearLayout_unread:
                unreadLayout.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), SettingUserInboxMessageActivity.class));
                break;
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "reciveXGmessage")
    private void reciveXGmessage(int i) {
        showUnread();
    }

    private void showUnread() {
        if (unreadLayout == null) {
            return;
        }
        if (InitApplication.unreadCount > 0) {
            unreadText.setText(getString(R.string.information_unread_message, InitApplication.unreadCount));
            if (InitApplication.currentUserId != null && !InitApplication.currentUserId.equals("")) {
                unreadAvatar.setImageURI(Uri.parse(InitApplication.currentUserId));
            }
            unreadLayout.setVisibility(View.VISIBLE);
        } else {
            unreadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sets the feed range and lets the pages reload.
     */
    class RangeListener implements UIActionSheet.OnSheetItemClickListener {
        final String value;
        final int label;

        RangeListener(String value, int label) {
            this.value = value;
            this.label = label;
        }

        @Override
        public void onClick(int which) {
            range = value;
            rangeText.setText(label);
            EventBus.getDefault().post(0, "setRange");
        }
    }

    class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    return getString(R.string.information_funny);
                case 2:
                    return getString(R.string.information_activity);
                case 3:
                    return getString(R.string.information_lecture);
                default:
                    return getString(R.string.information_all);
            }
        }
    }
}
