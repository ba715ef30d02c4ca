/*
 * Contract for activities hosting a SlidingMenu: supply the view behind the content, reach the
 * menu, and switch between content, main menu and secondary menu.
 */
package so.isu.douhao.ui.activitys;

import android.view.View;
import android.view.ViewGroup;

import so.isu.douhao.ui.sidemenu.SlidingMenu;

public interface SlidingActivityBase {

    public void setBehindContentView(int id);

    public void setBehindContentView(View v);

    public void setBehindContentView(View v, ViewGroup.LayoutParams params);

    public SlidingMenu getSlidingMenu();

    public void toggle();

    public void showContent();

    public void showMenu();

    public void showSecondaryMenu();

    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}
