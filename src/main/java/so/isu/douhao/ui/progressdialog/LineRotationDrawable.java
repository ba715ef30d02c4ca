/*
 * Draws 12 spokes around the centre of its bounds. While running, it moves the brightest spoke one
 * step clockwise every 80 ms by rescheduling itself through the drawable callback. Visibility
 * changes start and stop the stepping. Instances come only from Builder, which sizes them from the
 * screen density.
 */
package so.isu.douhao.ui.progressdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Indeterminate spinner: a ring of lines whose brightest line steps round while it runs.
 */
public class LineRotationDrawable extends Drawable implements Animatable {

    private static final int LINES = 12;
    private static final long FRAME = 80;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    /**
     * Index of the brightest spoke, always 0 to 11.
     */
    private int mStep;
    private boolean mRunning;

    /**
     * One step per frame gives a full turn in 12 × 80 = 960 ms. Scheduling goes through the
     * drawable's callback, so without a callback no frames are scheduled.
     */
    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            mStep = (mStep + 1) % LINES;
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
        }
    };

    private LineRotationDrawable(int color, float strokeWidth, int size) {
        mPaint.setColor(color);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mSize = size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        // Subtracting the stroke width keeps the round caps inside the bounds; inner ends start at
        // half the outer radius.
        float outer = Math.min(b.width(), b.height()) / 2f - mPaint.getStrokeWidth();
        float inner = outer / 2f;
        int alpha = mPaint.getAlpha();
        for (int i = 0; i < LINES; i++) {
            // Age counts clockwise from the brightest spoke, and alpha falls by 200/12 per step:
            // age 0 gives 255, age 1 gives 239 and age 11 gives 72.
            int age = (i - mStep + LINES) % LINES;
            mPaint.setAlpha(255 - age * 200 / LINES);
            // Angle 0 points straight up because y uses minus cosine, and a growing angle turns
            // clockwise on screen.
            double a = 2 * Math.PI * i / LINES;
            float sin = (float) Math.sin(a);
            float cos = (float) Math.cos(a);
            canvas.drawLine(cx + inner * sin, cy - inner * cos, cx + outer * sin, cy - outer * cos, mPaint);
        }
        // Restores the alpha set through setAlpha, which the loop overwrote.
        mPaint.setAlpha(alpha);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            start();
        } else {
            stop();
        }
        return changed;
    }

    @Override
    public void start() {
        // The running flag keeps a second start from queueing a second updater.
        if (!mRunning) {
            mRunning = true;
            scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME);
        }
    }

    @Override
    public void stop() {
        if (mRunning) {
            mRunning = false;
            unscheduleSelf(mUpdater);
        }
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the spokes are drawn at varying alpha.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public LineRotationDrawable build() {
            float density = mContext.getResources().getDisplayMetrics().density;
            // Grey spokes 3 dp wide in a 40 dp square; at density 2 that is a 6 px stroke and an
            // 80 px size.
            return new LineRotationDrawable(0xFF9E9E9E, 3 * density, (int) (40 * density));
        }
    }
}
