/*
 * Slide effect on the view's absolute X position: entering starts one width off the left edge,
 * wobbles between -5 and -20, then settles at 0, and leaving moves through -10 to one width right.
 */
package so.isu.douhao.ui.layout;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideLeft extends BaseEffect {


    @Override
    protected void setInAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "X", -view.getWidth(), -10, -20, -5, -10, 0).setDuration(mDuration)
        );
    }

    @Override
    protected void setOutAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "X", 0, -10, view.getWidth()).setDuration(mDuration)
        );
    }

    /**
     * The requested duration is used unchanged.
     */
    @Override
    protected long getAnimDuration(long duration) {
        return duration;
    }

}
