/*
 * Slides every direct child of the fragment's root view sideways whenever the fragment is hidden
 * or shown again. onViewCreated first pushes each child off to the right by the display width,
 * then builds two AnimatorSets once, from the children present at that moment. The hide set moves
 * the children right, from last to first, and the show set moves them left, from first to last,
 * one after another. onHiddenChanged puts the children at the matching start position and starts
 * the matching set. The root view must be a ViewGroup, since it is cast to one.
 */
package so.isu.douhao.ui.Fragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import so.isu.douhao.ui.AnimatorUtils;

public class AbsAnimationFragment extends FixedOnActivityResultBugFragment {
    private AnimatorSet mAnimatorSetHide;
    private AnimatorSet mAnimatorSetShow;

    protected int mAtionInterval = 75;
    /**
     * Used as the duration of every single child step, so with three children and 80 ms the whole
     * sweep takes 240 ms; it is read only when the sets are built in onViewCreated, so a change
     * made later does not affect them.
     */
    protected int mDuration = 80;

    public int getmAtionInterval() {
        return mAtionInterval;
    }

    public void setmAtionInterval(int mAtionInterval) {
        this.mAtionInterval = mAtionInterval;
    }

    public int getmDuration() {
        return mDuration;
    }

    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    private void resetAnimations(ViewGroup view, boolean isShow) {
        for (int i = 0; i < view.getChildCount(); i++) {
            resetButtonAnimation(view.getChildAt(i), isShow);
        }
    }

    private void resetButtonAnimation(View view, boolean isShow) {
        // Needs the fragment to be attached, because the display width comes from the activity's
        // WindowManager; it is looked up again for each child.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // Showing starts a child one full display width to the right, off screen; hiding starts it
        // at 0, in its normal place.
        ViewHelper.setTranslationX(view, isShow ? point.x : 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resetAnimations((ViewGroup)view, true);
        // Both sets hold the children that exist now, so a child added to the root later is never
        // animated.
        mAnimatorSetHide = setOpenCloseAnimation(true, (ViewGroup)view);
        mAnimatorSetShow = setOpenCloseAnimation(false, (ViewGroup)view);
    }

    private void fillOpenClosingAnimations(boolean isCloseAnimation, List<Animator> buttonAnimations, ViewGroup viewGroup, int wrapperPosition) {
        // A close step moves the child right and an open step moves it left, both by the fixed
        // distance 400 handed to AnimatorUtils.
        buttonAnimations.add(isCloseAnimation ? AnimatorUtils.translationRight(viewGroup.getChildAt(wrapperPosition), 400) : AnimatorUtils.translationLeft(viewGroup.getChildAt(wrapperPosition), 400));
    }

    private AnimatorSet setOpenCloseAnimation(boolean isCloseAnimation, ViewGroup viewGroup) {
        List<Animator> buttonAnimations = new ArrayList<Animator>();
        int childCount = viewGroup.getChildCount();
        if (isCloseAnimation) {
            // Reverse order, so the last child leaves first and the show set brings them back in
            // the opposite order.
            for (int i = childCount - 1; i >= 0; i--) {
                fillOpenClosingAnimations(true, buttonAnimations, viewGroup, i);
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                fillOpenClosingAnimations(false, buttonAnimations, viewGroup, i);
            }
        }
        AnimatorSet textCloseAnimatorSet = new AnimatorSet();
        textCloseAnimatorSet.playSequentially(buttonAnimations);
        AnimatorSet animatorFullSet = new AnimatorSet();
        animatorFullSet.play(textCloseAnimatorSet);
        // setDuration on the outer set reaches down through the inner set to each translation, so
        // this is the time per child, not for the whole sweep.
        animatorFullSet.setDuration(mDuration);
        animatorFullSet.setStartDelay(0);
        animatorFullSet.setInterpolator(new DecelerateInterpolator());
        return animatorFullSet;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ViewGroup viewGroup = (ViewGroup) getView();

        if(viewGroup != null) {
            if (hidden) {
                // Children go back to 0 first, so the hide set always starts from the visible
                // position even if an earlier animation stopped part way.
                resetAnimations(viewGroup, false);
                mAnimatorSetHide.start();
            } else {
                // Children jump off screen first, so the show set always slides them in from the
                // right edge.
                resetAnimations(viewGroup, true);
                mAnimatorSetShow.start();
            }
        }
    }
}
