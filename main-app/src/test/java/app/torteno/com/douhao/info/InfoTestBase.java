package app.torteno.com.douhao.info;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import app.torteno.com.douhao.R;
import app.torteno.com.douhao.activity.InformationDetailActivity;
import app.torteno.com.douhao.activity.LoginActivity;
import app.torteno.com.douhao.activity.MainActivity;
import app.torteno.com.douhao.fragment.InformationFragment;
import app.torteno.com.douhao.fragment.TabFragment;
import app.torteno.com.douhao.tool.InitApplication;
import app.torteno.com.douhao.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.MainServer;
import testsupport.Screens;

/** The server replacement, a user signed in through the program's screens, and helpers to work those screens. */
abstract class InfoTestBase {
    MainServer server;
    String me;
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        System.setProperty("amap.location", "39.99,116.31");
        server = (MainServer) new MainServer().start();
        me = server.addUser("13800000001", "secret1", "明", "李", 1001);
    }

    @After
    public void stopServer() {
        Screens.settle(300);
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // finished already
            }
        }
        server.stop();
        InformationFragment.range = "earth";
        System.clearProperty("amap.location");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void waitFor(BooleanSupplier condition) {
        Screens.waitFor(condition, 15000);
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T start(Intent intent) {
        try {
            ActivityController<T> controller = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            opened.add(controller);
            return controller.setup().windowFocusChanged(true).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the next activity the program started. */
    static Intent nextIntent() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The next activity the program started, created and resumed. */
    <T extends Activity> T next() {
        return start(nextIntent());
    }

    /** Launches the program, signs in from the info tab's release button and returns the new main screen. */
    MainActivity signIn() {
        start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        MainActivity main = next();
        main.findViewById(R.id.imageView_release).performClick();
        LoginActivity login = next();
        ((EditText) login.findViewById(R.id.editText_phoneNumber)).setText("13800000001");
        ((EditText) login.findViewById(R.id.editText_password)).setText("secret1");
        login.findViewById(R.id.button_login).performClick();
        waitFor(() -> InitApplication.loggedIn);
        return next();
    }

    /** The detail of a post as a feed item opens it (editable for one's own posts), loaded. */
    InformationDetailActivity detail(long id, boolean editable) {
        InformationDetailActivity detail = start(new Intent(app(), InformationDetailActivity.class)
                .putExtra("id", String.valueOf(id)).putExtra("editable", editable));
        waitFor(() -> detail.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return detail;
    }

    /** The info tab's page of this type (0 all, 1 funny, 2 activity, 3 lecture). */
    static TabFragment tab(MainActivity main, int type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : f instanceof InformationFragment ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (((TabFragment) page).getType() == type) {
                    return (TabFragment) page;
                }
            }
        }
        throw new AssertionError("no page " + type);
    }

    static RecyclerView feed(MainActivity main, int type) {
        return tab(main, type).getView().findViewById(R.id.recyclerView);
    }

    /** The row at this position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of the rows of a list, header and footer left out. */
    static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return out;
    }

    /** Taps the item with this text on the action sheet now showing. */
    static void clickSheetItem(String item) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    static boolean clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The window most recently put on screen, such as a popup menu. */
    static View topWindow() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** A finger drag from the view's centre by (dx, dy). */
    static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Types into a search box and taps the suggestion at this row once the drop-down shows; the
     * suggestions are returned. The window is marked on screen meanwhile (the window manager's
     * word, which drop-downs wait for).
     */
    static ListAdapter pickSuggestion(Activity activity, ClearEditText box, String typed, int row) {
        onScreen(activity, true);
        box.requestFocus();
        box.setText(typed);
        waitFor(box::isPopupShowing);
        ListAdapter suggestions = box.getAdapter();
        ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).performItemClick(row);
        onScreen(activity, false);
        return suggestions;
    }

    static void onScreen(Activity activity, boolean visible) {
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ClassParameter.from(boolean.class, visible));
    }
}
