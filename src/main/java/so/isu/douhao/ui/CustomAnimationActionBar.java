/*
 * Holds the current page's action bar views and fades in each one given to the one-argument
 * addView, from fully transparent to opaque over 200 ms. Views added through the other addView
 * overloads appear without the fade.
 */
package so.isu.douhao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Holder of the current page's action bar; a bar added to it fades in.
 */
public class CustomAnimationActionBar extends FrameLayout {

    private static final int FADE_DURATION = 200;

    public CustomAnimationActionBar(Context context) {
        super(context);
    }

    public CustomAnimationActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAnimationActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // A new animator is made for each added child and starts from alpha 0, so a view that is
        // added again fades in again.
        ObjectAnimator.ofFloat(child, "alpha", 0f, 1f).setDuration(FADE_DURATION).start();
    }
}
