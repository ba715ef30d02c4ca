/*
 * The app's main screen keeps four page fragments stacked in one container and shows one at a time
 * by hiding the other three. It also hosts a sliding left menu. A menu click only records a label
 * in whatTodo and closes the menu. The menu's closed listener then maps that label to switchPage
 * or to launching HelpActivity, and clears it. mCurrentPage tracks the visible page and is saved
 * and restored with the fragments across recreation. onCreate also registers for push messages
 * and, when the stored account needs a login, hands off to AccountActivity and finishes.
 */
package so.isu.douhao.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import so.isu.douhao.R;
import so.isu.douhao.ui.CustomAnimationActionBar;
import so.isu.douhao.ui.Fragments.HomeFragment;
import so.isu.douhao.ui.Fragments.LeftMenuFragment;
import so.isu.douhao.ui.Fragments.MyActivityFragment;
import so.isu.douhao.ui.Fragments.ProfileFragment;
import so.isu.douhao.ui.Fragments.SettingFragment;
import so.isu.douhao.ui.sidemenu.SlidingMenu;
import so.isu.douhao.util.GlobalContext;

public class MainActivity extends AbsCustomBarActivity implements LeftMenuFragment.OnLeftMenuFragmentItemClick {

    /**
     * Page indices accepted by switchPage. Any other value is stored as the current page but shows
     * nothing.
     */
    public static final int HOME_INDEX = 0;
    public static final int MYACTIVITY_INDEX = 1;
    public static final int MYPROFILE_INDEX = 2;
    public static final int SETTING_INDEX = 3;
	public static final int CHOSE_CATEGORY = 3;

    /**
     * -1 means no page is shown yet. Because it differs from every index, the first switchPage
     * call is never skipped by the equality guard.
     */
    private int mCurrentPage = -1;

    HomeFragment home;
    MyActivityFragment myActivity;
    SettingFragment setting;
    ProfileFragment editProfile;

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Unregisters itself on the first sliding-menu-closed broadcast.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(this);
        }
    };

    /**
     * putFragment saves a reference to each fragment under its class name, and
     * instantiateFragments reads it back with the same keys. FragmentManager requires each
     * fragment to be in the manager at this point, and instantiateFragments adds all four.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentManager fm = getSupportFragmentManager();
        fm.putFragment(outState, HomeFragment.class.getName(), home);
        fm.putFragment(outState, MyActivityFragment.class.getName(), myActivity);
        fm.putFragment(outState, SettingFragment.class.getName(), setting);
        fm.putFragment(outState, ProfileFragment.class.getName(), editProfile);

        outState.putInt("currentPage", mCurrentPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 信鸽 push 服务注册
        XGPushManager.registerPush(this);
        // Starts the push service explicitly alongside the registration call above.
        Intent service = new Intent(this, XGPushService.class);
        startService(service);

        setContentView(R.layout.activity_main);
        mCustomActionBar = (CustomAnimationActionBar) findViewById(R.id.am_custom_action_bar);

        //SlidingMenu setup
        setBehindContentView(R.layout.menu_frame);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, LeftMenuFragment.newInstance()).commit();
        SlidingMenu sm = getSlidingMenu();

        sm.setFadeEnabled(false);
        sm.setBehindScrollScale(1.0f);
        sm.setTouchModeAbove(1);
        sm.setBehindWidthRes(R.dimen.slidingmenu_offset);
        // Acts only after the menu has fully closed, so the page change happens behind a closed
        // menu. "Head" and the profile label both open the profile page. The help label starts
        // HelpActivity instead of switching pages. whatTodo is cleared afterwards so that a later
        // close with no menu click does nothing.
        sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                if (!whatTodo.equals("")) {
                    if (whatTodo.equals("Head"))
                        switchPage(MYPROFILE_INDEX);

                    else if (whatTodo.equals("我的动态"))
                        switchPage(MYACTIVITY_INDEX);

                    else if (whatTodo.equals("设置"))
                        switchPage(SETTING_INDEX);

                    else if (whatTodo.equals("个人中心"))
                        switchPage(MYPROFILE_INDEX);

                    else if (whatTodo.equals("首页"))
                        switchPage(HOME_INDEX);
                    else if(whatTodo.equals("帮助")){
                        startActivity(new Intent(MainActivity.this,HelpActivity.class));
                    }
                    whatTodo = "";
                }
            }
        });


        // Must run before switchPage, because the show methods use the four fragment fields that
        // are filled here.
        instantiateFragments(savedInstanceState);

        mCurrentPage = -1;

        // getInt returns 0, which is HOME_INDEX, when the key is absent. If -1 was saved,
        // switchPage(-1) returns at once because it equals mCurrentPage, and all pages stay
        // hidden.
        if (savedInstanceState == null)
            switchPage(HOME_INDEX);
        else
            switchPage(savedInstanceState.getInt("currentPage"));

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("org.qii.weiciyuan.slidingmenu_closed"));

        // This runs after the pages have been set up. It generates and persists device and
        // approval data on the global account bean, then replaces this screen with the login
        // activity.
        if (GlobalContext.getInstance().getAccountBean().isNeedToLogin()) {
            GlobalContext.getInstance().getAccountBean().genDeviceParam();
            GlobalContext.getInstance().getAccountBean().genApproveKey();
            GlobalContext.getInstance().updataAccountBean();
            startActivity(new Intent(this, AccountActivity.class));
            finish();
        }

    }

    /**
     * On recreation it recovers the fragment instances from the saved bundle and hides all of
     * them. On a fresh start it creates and adds them, hidden and tagged with their class names,
     * which are the tags the get*Fragment lookups use. Either way, executePendingTransactions
     * applies the change at once, so the switchPage call that follows works on fragments that are
     * already attached.
     */
    private void instantiateFragments(Bundle inState) {
        FragmentManager fm = getSupportFragmentManager();

        if (inState != null) {
            home = (HomeFragment) fm.getFragment(inState, HomeFragment.class.getName());
            myActivity = (MyActivityFragment) fm.getFragment(inState, MyActivityFragment.class.getName());
            setting = (SettingFragment) fm.getFragment(inState, SettingFragment.class.getName());
            editProfile = (ProfileFragment) fm.getFragment(inState, ProfileFragment.class.getName());

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
            ft.hide(myActivity);
            ft.hide(setting);
            ft.hide(editProfile);
            ft.hide(home);
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
            home = HomeFragment.newInstance();
            myActivity = MyActivityFragment.newInstance();
            setting = SettingFragment.newInstance();
            editProfile = ProfileFragment.newInstance();
            ft.add(R.id.fragment_container, home, HomeFragment.class.getName()).hide(home);
            ft.add(R.id.fragment_container, myActivity, MyActivityFragment.class.getName()).hide(myActivity);
            ft.add(R.id.fragment_container, setting, SettingFragment.class.getName()).hide(setting);
            ft.add(R.id.fragment_container, editProfile, ProfileFragment.class.getName()).hide(editProfile);
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Adds, hidden, only those fragments not yet attached, using the tag-or-new lookups below. It
     * commits only when at least one add was queued, because an empty transaction has nothing to
     * do.
     */
    private void initFragment() {
        Fragment home = getHomeFragment();
        Fragment myActivity = getMyActivityFragment();
        Fragment setting = getSettingFragment();
        Fragment editProfile = getProfileFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!home.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, home, HomeFragment.class.getName());
            fragmentTransaction.hide(home);
        }
        if (!myActivity.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, myActivity, MyActivityFragment.class.getName());
            fragmentTransaction.hide(myActivity);
        }
        if (!setting.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, setting, SettingFragment.class.getName());
            fragmentTransaction.hide(setting);
        }
        if (!editProfile.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, editProfile, ProfileFragment.class.getName());
            fragmentTransaction.hide(editProfile);
        }

        if (!fragmentTransaction.isEmpty()) {
            fragmentTransaction.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Returns the attached fragment with this class-name tag, or a fresh instance that is not yet
     * added, which the caller must add itself. The three getters below follow the same rule.
     */
    public HomeFragment getHomeFragment() {
        HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(
                HomeFragment.class.getName());
        if (fragment == null)
            fragment = HomeFragment.newInstance();
        return fragment;
    }

    public MyActivityFragment getMyActivityFragment() {
        MyActivityFragment fragment = (MyActivityFragment) getSupportFragmentManager().findFragmentByTag(
                MyActivityFragment.class.getName());
        if (fragment == null)
            fragment = MyActivityFragment.newInstance();
        return fragment;
    }

    public SettingFragment getSettingFragment() {
        SettingFragment fragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(
                SettingFragment.class.getName());
        if (fragment == null)
            fragment = SettingFragment.newInstance();
        return fragment;
    }

    public ProfileFragment getProfileFragment() {
        ProfileFragment fragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(
                ProfileFragment.class.getName());
        if (fragment == null)
            fragment = ProfileFragment.newInstance();
        return fragment;
    }

    /**
     * Each show method hides the other three pages and shows one in a single transaction, then
     * executes it at once, so only one page is visible when it returns.
     */
    private void showHomePage() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(myActivity);
        ft.hide(setting);
        ft.hide(editProfile);
        ft.show(home);
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();

    }

    private void showMyActivityPage() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(home);
        ft.hide(setting);
        ft.hide(editProfile);
        ft.show(myActivity);
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    private void showSettingPage() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(home);
        ft.hide(myActivity);
        ft.hide(editProfile);
        ft.show(setting);
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();

    }

    private void showProfilePage() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(home);
        ft.hide(myActivity);
        ft.hide(setting);
        ft.show(editProfile);
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * The visible page is changed only when the index differs from mCurrentPage. The index is
     * stored before dispatch, so an unknown value such as 7 leaves the old page on screen while
     * mCurrentPage becomes 7.
     */
    public void switchPage(int page) {

        if (mCurrentPage == page)
            return;

        mCurrentPage = page;

        switch (page) {
            case HOME_INDEX:
                showHomePage();
                break;

            case MYACTIVITY_INDEX:
                showMyActivityPage();
                break;

            case MYPROFILE_INDEX:
                showProfilePage();
                break;

            case SETTING_INDEX:
                showSettingPage();
                break;

            default:
                break;

        }

    }

    /**
     * The label of the last menu item clicked. An empty string means there is nothing for the
     * closed listener to do.
     */
    private String whatTodo = "";

    @Override
    public void onLeftMenuFragmentItemClick(String ID) {
        whatTodo = ID;

        // Closing the menu triggers the closed listener set in onCreate, which acts on whatTodo.
        // The page is not switched here.
        getSlidingMenu().showContent();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background instead of finishing this activity. With false, the
        // task moves only when this activity is the task's root; otherwise the call does nothing.
        moveTaskToBack(false);

    }
}
