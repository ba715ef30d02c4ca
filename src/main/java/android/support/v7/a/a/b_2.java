/*
 * Wraps one Drawable and forwards drawing, bounds, state, level, tint, hotspot and size queries to
 * it, using DrawableCompat for the calls it routes that way. It registers itself as the wrapped
 * drawable's callback, so invalidate and schedule requests from the inner drawable pass up through
 * this wrapper's own callback. The inner drawable can be swapped with a(Drawable) and read back
 * with b().
 */
package android.support.v7.a.a;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class b_2 extends Drawable implements Drawable.Callback {
    /**
     * The wrapped drawable; every delegating method dereferences it, so it must be non-null before
     * the wrapper is drawn or queried.
     */
    private Drawable a;

    public b_2(Drawable drawable) {
        // Goes through a(Drawable) so the callback link is set up in one place from the start.
        a(drawable);
    }

    public void draw(Canvas canvas) {
        this.a.draw(canvas);
    }

    protected void onBoundsChange(Rect bounds) {
        // Keeps the inner drawable in the same rectangle as the wrapper, so draw paints where the
        // wrapper was placed.
        this.a.setBounds(bounds);
    }

    public void setChangingConfigurations(int configs) {
        this.a.setChangingConfigurations(configs);
    }

    public int getChangingConfigurations() {
        return this.a.getChangingConfigurations();
    }

    public void setDither(boolean dither) {
        this.a.setDither(dither);
    }

    public void setFilterBitmap(boolean filter) {
        this.a.setFilterBitmap(filter);
    }

    public void setAlpha(int alpha) {
        this.a.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        this.a.setColorFilter(cf);
    }

    public boolean isStateful() {
        return this.a.isStateful();
    }

    public boolean setState(int[] stateSet) {
        return this.a.setState(stateSet);
    }

    public int[] getState() {
        return this.a.getState();
    }

    public void jumpToCurrentState() {
        DrawableCompat.jumpToCurrentState(this.a);
    }

    public Drawable getCurrent() {
        return this.a.getCurrent();
    }

    public boolean setVisible(boolean visible, boolean restart) {
        // super runs first; since || short-circuits, the inner drawable's setVisible is called
        // only when super returns false.
        return super.setVisible(visible, restart) || this.a.setVisible(visible, restart);
    }

    public int getOpacity() {
        return this.a.getOpacity();
    }

    public Region getTransparentRegion() {
        return this.a.getTransparentRegion();
    }

    public int getIntrinsicWidth() {
        return this.a.getIntrinsicWidth();
    }

    public int getIntrinsicHeight() {
        return this.a.getIntrinsicHeight();
    }

    public int getMinimumWidth() {
        return this.a.getMinimumWidth();
    }

    public int getMinimumHeight() {
        return this.a.getMinimumHeight();
    }

    public boolean getPadding(Rect padding) {
        return this.a.getPadding(padding);
    }

    /**
     * Requests from the inner drawable are re-issued as this wrapper's own, so they reach whatever
     * callback the wrapper has.
     */
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    protected boolean onLevelChange(int level) {
        // Returning the inner drawable's result tells the framework whether the level change needs
        // a redraw.
        return this.a.setLevel(level);
    }

    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(this.a, mirrored);
    }

    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(this.a);
    }

    public void setTint(int tint) {
        DrawableCompat.setTint(this.a, tint);
    }

    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(this.a, tint);
    }

    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(this.a, tintMode);
    }

    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(this.a, x, y);
    }

    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(this.a, left, top, right, bottom);
    }

    public Drawable b() {
        return this.a;
    }

    /**
     * Detaches this wrapper from the old drawable before replacing it, so the old one no longer
     * routes invalidations here; null is accepted and leaves no inner drawable.
     */
    public void a(Drawable wrapped) {
        if (this.a != null) {
            this.a.setCallback(null);
        }
        this.a = wrapped;
        if (wrapped != null) {
            wrapped.setCallback(this);
        }
    }
}
