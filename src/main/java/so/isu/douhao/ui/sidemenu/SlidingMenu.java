/*
 * Keeps a single horizontal offset, from 0 (closed) to mBehindWidth (open), and derives everything
 * on screen from it in applyOffset. The content slides by the full offset while the menu slides by
 * a fraction of it and fades in. mOffset is written only in applyOffset, which every drag step,
 * animation frame and setter goes through. mMenuShowing records the intended end state and is set
 * before any animation starts, so mid-animation it can differ from the offset. Horizontal drags
 * are stolen in onInterceptTouchEvent, followed in onTouchEvent, and settled on release to the
 * nearer side.
 */
package so.isu.douhao.ui.sidemenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A left menu that lies behind the content; the content slides right to show it and back to hide
 * it, by touch or by showMenu()/showContent()/toggle(). The OnClosedListener fires once the
 * content is back in place.
 */
public class SlidingMenu extends ViewGroup {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIMATION_DURATION = 250;
    private static final int MARGIN_DP = 48;

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private int mBehindWidth;
    private float mBehindScrollScale = 0.33f;
    private boolean mFadeEnabled = true;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private OnClosedListener mOnClosedListener;

    private float mOffset;
    private boolean mMenuShowing;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDownOffset;
    private boolean mDragging;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        // Added first so the menu is drawn beneath the content.
        addView(mBehind);
        addView(mAbove);
        // Default menu width of 240dp in pixels, replaceable by setBehindWidthRes.
        mBehindWidth = (int) (240 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Starts closed, which also makes the menu invisible.
        applyOffset(0);
    }

    public void setMenu(View menu) {
        mBehind.removeAllViews();
        mBehind.addView(menu);
    }

    public void setContent(View content) {
        mAbove.removeAllViews();
        mAbove.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBehindWidthRes(int resId) {
        mBehindWidth = getResources().getDimensionPixelSize(resId);
        if (mMenuShowing) {
            // Jumps straight to the new width, without animation, so the open content edge matches
            // the new menu width.
            applyOffset(mBehindWidth);
        }
        requestLayout();
    }

    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
        // Reapplied at the current offset so the change shows at once rather than on the next
        // move.
        applyOffset(mOffset);
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
        applyOffset(mOffset);
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mOnClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        mMenuShowing = true;
        animateTo(mBehindWidth);
    }

    public void showContent() {
        // Already closed and at rest: skipping avoids an empty animation and a second onClosed
        // call. A closing animation still running has an offset above zero, so it is restarted
        // from where it is.
        if (!mMenuShowing && mOffset == 0) {
            return;
        }
        mMenuShowing = false;
        animateTo(0);
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void animateTo(final float target) {
        if (mAnimator != null) {
            // Listeners are removed first because cancel() still delivers onAnimationEnd, which
            // would otherwise snap to the old target and could fire onClosed during a reopen.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        // Starting from the current offset lets an interrupted slide, or a finished drag, continue
        // without a jump.
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                applyOffset(target);
                if (target == 0 && mOnClosedListener != null) {
                    mOnClosedListener.onClosed();
                }
            }
        });
        mAnimator.start();
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        // Guarded for a zero width; otherwise 0 when closed and 1 when open.
        float fraction = mBehindWidth == 0 ? 0 : offset / mBehindWidth;
        mAbove.setTranslationX(offset);
        // The menu lags behind the content. At the default 0.33 scale and a 720px width it sits at
        // about -238px when closed and at 0 when open, moving a third as far as the content.
        mBehind.setTranslationX((offset - mBehindWidth) * mBehindScrollScale);
        // Fades from 0.3 when closed to 1.0 when open, for example 0.65 at halfway.
        mBehind.setAlpha(mFadeEnabled ? 0.3f + 0.7f * fraction : 1f);
        // Hidden at zero so the closed menu is not drawn behind the content.
        mBehind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size the parent offers; the content fills it and the menu gets
        // mBehindWidth, capped at that width.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
        mBehind.measure(MeasureSpec.makeMeasureSpec(Math.min(mBehindWidth, width), MeasureSpec.EXACTLY), h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both children sit at the left edge; their visible positions come only from translationX.
        mAbove.layout(0, 0, r - l, b - t);
        mBehind.layout(0, 0, mBehind.getMeasuredWidth(), b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mOffset;
                mDragging = false;
                // With the menu open, a down on the shifted content (at or right of the offset) is
                // taken at once, so a tap or drag there closes the menu instead of reaching the
                // content's views.
                return mMenuShowing && mDownX >= mOffset;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a drag that is past the slop, more horizontal than vertical and in an
                // allowed direction is stolen; vertical scrolls stay with the children.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canDragFrom(dx)) {
                    mDragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean canDragFrom(float dx) {
        if (mMenuShowing) {
            // Open: only a leftward drag, which closes the menu, is accepted.
            return dx < 0;
        }
        if (dx <= 0 || mTouchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        // Closed: a rightward drag is accepted anywhere in FULLSCREEN mode, or in MARGIN mode only
        // when it started within 48dp of the left edge.
        return mTouchModeAbove == TOUCHMODE_FULLSCREEN
                || mDownX < MARGIN_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down. The positive probe asks whether a rightward
                // drag from this start point could open the menu, and true keeps the gesture here.
                return mMenuShowing || canDragFrom(1);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Follows the finger from the offset at touch-down, clamped to
                    // 0..mBehindWidth; opened at 720px and dragged left 200px, it gives 520.
                    applyOffset(Math.max(0, Math.min(mBehindWidth, mDownOffset + dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Settles to the nearer side: 520 of 720 is past the 360 midpoint, so the menu
                    // reopens.
                    if (mOffset > mBehindWidth / 2f) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (mMenuShowing) {
                    // A tap without a drag while open closes the menu.
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }
}
