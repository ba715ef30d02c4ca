/*
 * Wraps the activity's view hierarchy in a SlidingMenu. onCreate builds the menu, and
 * setBehindContentView hands it the menu view. onPostCreate runs after the subclass has set its
 * content: it lifts the first child out of the content frame or the decor view, makes it the
 * menu's content and puts the menu in its place. The SlidingActivityBase calls forward to the
 * menu.
 */
package so.isu.douhao.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import so.isu.douhao.ui.sidemenu.SlidingMenu;

/**
 * FragmentActivity with a SlidingMenu: the view given to setBehindContentView lies behind the
 * content, which is moved into the menu's sliding layer once the activity is created. Only a left
 * menu exists.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

    private SlidingMenu mSlidingMenu;
    private boolean mSlidingActionBarEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu is created here, so setBehindContentView and the forwarding methods work only
        // after super.onCreate has run.
        mSlidingMenu = new SlidingMenu(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The flag must be set before this runs. With it set, the decor view's first child is
        // moved instead of the content frame's child, so everything under the decor view slides.
        ViewGroup parent = mSlidingActionBarEnabled
                ? (ViewGroup) getWindow().getDecorView()
                : (ViewGroup) findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        parent.removeView(content);
        mSlidingMenu.setContent(content);
        parent.addView(mSlidingMenu, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        if (v != null || mSlidingMenu == null) {
            return v;
        }
        // Views in the behind view are not in the window until onPostCreate attaches the menu, so
        // a lookup that misses falls back to the menu's own hierarchy.
        return mSlidingMenu.findViewById(id);
    }

    @Override
    public void setBehindContentView(int id) {
        // Inflating with a null root drops the layout attributes of the XML root; the overload
        // below supplies MATCH_PARENT for both sides instead.
        setBehindContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setBehindContentView(View v) {
        setBehindContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        v.setLayoutParams(params);
        mSlidingMenu.setMenu(v);
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    @Override
    public void toggle() {
        mSlidingMenu.toggle();
    }

    @Override
    public void showContent() {
        mSlidingMenu.showContent();
    }

    @Override
    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    @Override
    public void showSecondaryMenu() {
    }

    @Override
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        mSlidingActionBarEnabled = slidingActionBarEnabled;
    }
}
