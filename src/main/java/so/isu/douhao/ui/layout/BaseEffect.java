package so.isu.douhao.ui.layout;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * An in/out animation effect for a view; subclasses fill the AnimatorSet.
 */
public abstract class BaseEffect {

    protected long mDuration = 300;

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }

    protected abstract void setInAnimation(View view);

    protected abstract void setOutAnimation(View view);

    protected abstract long getAnimDuration(long duration);
}
