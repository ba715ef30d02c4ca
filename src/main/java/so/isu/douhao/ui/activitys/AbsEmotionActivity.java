/*
 * Base activity that tracks the soft keyboard by listening to every global layout pass of the
 * window's decor view and comparing the root view height with the bottom of the visible display
 * frame. The result is kept in two fields that subclasses read through the getters.
 */
package so.isu.douhao.ui.activitys;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 程序名：douhao_android<br/>
 * 类名称：AbsEmotionActivity<br/>
 * 类描述：所有带有表情按钮的activity的基<br/>
 */
public class AbsEmotionActivity extends FragmentActivity{
    /**
     * Starts at 230 pixels as a fallback until a layout pass measures a real keyboard height.
     */
    private int keyBoardHeight = 230;
    private boolean keyBoardVisible;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewGroup rootLayout = (ViewGroup) getWindow().getDecorView();//get rootlayout

        // 判断键盘高度
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int screenHeight = rootLayout.getRootView().getHeight();

                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                // Example: a root height of 1920 and a visible bottom of 1100 give 820, so the
                // keyboard is marked visible with height 820. A gap of 100 or less counts as
                // hidden.
                int heightDifference = screenHeight - r.bottom;

                // if more than 100 pixels, its probably a keyboard
                if (heightDifference > 100) {
                    keyBoardVisible = true;
                    keyBoardHeight = heightDifference;
                } else {
                    // The height is left as it was, so getKeyBoardHeight still reports the last
                    // measured keyboard size while the keyboard is hidden.
                    keyBoardVisible = false;
                }
            }
        });
    }
    public int getKeyBoardHeight() {
    	return keyBoardHeight;
    }
    public boolean isKeyBoardVisible() {
    	return keyBoardVisible;
    }
}
