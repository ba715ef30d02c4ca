package so.isu.douhao.ui;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Horizontal slide animators used by the animated menus and fragments.
 */
public class AnimatorUtils {

    public static ObjectAnimator translationRight(View view, float x) {
        return ObjectAnimator.ofFloat(view, "translationX", 0, x);
    }

    public static ObjectAnimator translationLeft(View view, float x) {
        return ObjectAnimator.ofFloat(view, "translationX", x, 0);
    }
}
