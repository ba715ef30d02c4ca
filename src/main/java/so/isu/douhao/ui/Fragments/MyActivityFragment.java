/*
 * Builds the "my activity" screen and fills its container with the current user's published list.
 * onCreateView first builds a custom action bar view, then inflates the layout. It then places a
 * PubedFragment for the global account id into my_pub_container through the child fragment
 * manager. The saved bar view is installed into MainActivity's custom action bar whenever this
 * fragment enters while not hidden. Both bar handlers cast the host to MainActivity, so it must be
 * hosted there.
 */
package so.isu.douhao.ui.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import so.isu.douhao.R;
import so.isu.douhao.ui.activitys.MainActivity;
import so.isu.douhao.util.GlobalContext;

/**
 * Use the {@link MyActivityFragment#newInstance} factory
 * method to create an instance of this fragment.
 * <p/>
 * 我的活动，包括我参与的，也包括我发布的
 */
public class MyActivityFragment extends Fragment  {

    private View mActionBar;

    /**
     * Backs MyActivityAdapter's getItem and getCount; it starts empty in the constructor.
     */
    private List<Fragment> fragmentsList;
    public MyActivityFragment() {
        fragmentsList = new ArrayList<Fragment>();

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MyActivityFragment.
     */
    public static MyActivityFragment newInstance() {
        MyActivityFragment fragment = new MyActivityFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before anything else so mActionBar already exists when onCreateAnimation calls
        // showActionBar.
        buildActionbar(inflater);
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_my_activity, container, false);

        // replace() swaps out whatever the container holds, so each view creation gets a fresh
        // PubedFragment for the account id read at that moment.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.my_pub_container,
                        PubedFragment.newInstance(GlobalContext.getInstance().getAccountBean().getId())).commit();


        return view;
    }


    protected void buildActionbar(LayoutInflater inflater) {
        // actionbar
        mActionBar = inflater.inflate(R.layout.layout_custom_action_bar_leftmenu, null);
        // The menu button opens the host MainActivity's sliding menu.
        mActionBar.findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSlidingMenu().showMenu();
            }
        });

        // 右侧按钮
        ((Button)mActionBar.findViewById(R.id.btn_right)).setText("");
        // 标题
        ((TextView) mActionBar.findViewById(R.id.tv_title)).setText("我的动态");
    }

    public void showActionBar() {
        ((MainActivity) getActivity()).getCustomActionBar().removeAllViews();
        ((MainActivity) getActivity()).getCustomActionBar().addView(mActionBar);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null keeps the default transition; the method is used only as a hook to claim
        // the action bar when the fragment enters.
        Animation anim = null;
        if (enter) {
            // A fragment that enters while hidden does not take over the action bar.
            if (enter && isHidden() == false) {
                showActionBar();
            }
        }
        return anim;
    }

    private class MyActivityAdapter extends FragmentPagerAdapter {

        /**
         * Page titles by position: 0 is "published by me", 1 is "joined by me", so positions above
         * 1 have no title.
         */
        private final String[] TITLES = {"我发布的", "我参与的"};

        private MyActivityAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }

}
