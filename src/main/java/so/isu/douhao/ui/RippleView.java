/*
 * Draws a translucent white circle over its children that grows from a chosen point to the view's
 * larger side and fades out, repeating every 1.2 s. animateRipple sets the centre and starts a
 * repeating animator whose updates store the progress in fraction and redraw. dispatchDraw paints
 * the circle only while an animator exists, and stopRippple cancels it and clears the circle.
 */
package so.isu.douhao.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that draws a ripple growing from a point over its children, repeating until stopped.
 */
public class RippleView extends FrameLayout {

    private static final int DURATION = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float centerX;
    private float centerY;
    private float fraction;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    /**
     * Moves the centre on every call but starts an animator only when none is running, so calls
     * during a ripple just shift where it grows from.
     */
    public void animateRipple(float x, float y) {
        centerX = x;
        centerY = y;
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippple() {
        if (animator != null) {
            animator.cancel();
            // Nulling the animator stops dispatchDraw from painting the circle and lets the next
            // animateRipple start a fresh one.
            animator = null;
        }
        fraction = 0f;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (animator != null) {
            // Example: a 400×300 view at fraction 0.25 gives radius 100 and alpha (int)(160×0.75)
            // = 120; the alpha reaches 0 as the circle reaches the larger side.
            float radius = Math.max(getWidth(), getHeight()) * fraction;
            paint.setAlpha((int) (160 * (1f - fraction)));
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
