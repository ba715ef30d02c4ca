/*
 * Slide effect on translationX: entering starts one width to the right, overshoots to between -5
 * and -20, then settles at 0, and leaving moves through -10 to one width left.
 */
package so.isu.douhao.ui.layout;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideRight extends BaseEffect {


    @Override
    protected void setInAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationX", view.getWidth(), -10, -20, -5, -10, 0).setDuration(mDuration)
        );
    }

    @Override
    protected void setOutAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0, -10, -view.getWidth()).setDuration(mDuration)
        );
    }

    /**
     * The requested duration passes through unchanged.
     */
    @Override
    protected long getAnimDuration(long duration) {
        return duration;
    }

}
