/*
 * A horizontal LinearLayout that, in init, inflates the good_bad_bar layout as its only child and
 * reads a distance dimension from its styled attributes. The drawable and distance have getters
 * and setters that only store values. Nothing here reads either value back for layout or drawing.
 */
package so.isu.douhao.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import so.isu.douhao.R;

public class GoodBadBar extends LinearLayout {
	private Drawable mExampleDrawable;
	private LayoutInflater inflater;
	/**
	 * Default distance of 21 pixels, replaced in init when the attribute at index 0 of the
	 * GoodBadBar styleable is set.
	 */
	private float mDistance = 21;
	private TextPaint mTextPaint;
	private float mTextWidth;
	private float mTextHeight;

	public GoodBadBar(Context context) {
		super(context);
		this.init((AttributeSet) null, 0);
	}

	public GoodBadBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(attrs, 0);
	}

	public GoodBadBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(attrs, defStyle);
	}

	/**
	 * Runs from every constructor; the one-argument constructor passes null attrs, so only the
	 * default style (if any) and the field default apply.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		TypedArray array = this.getContext().obtainStyledAttributes(attrs,
				so.isu.douhao.R.styleable.GoodBadBar, defStyle, 0);
		// getDimension converts the attribute to pixels and returns the current field value when
		// the attribute is absent.
		this.mDistance = array.getDimension(0, this.mDistance);
		// The TypedArray is returned to its pool here and must not be read after this call.
		array.recycle();
		setOrientation(HORIZONTAL );
		inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// attachToRoot is false, so the inflated view gets layout params built for this
		// LinearLayout but is attached only by the explicit addView, once.
		addView(this.inflater.inflate(so.isu.douhao.R.layout.good_bad_bar, this, false));
		this.invalidateTextPaintAndMeasurements();
	}

	private void invalidateTextPaintAndMeasurements() {

	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int paddingLeft = this.getPaddingLeft();
		int paddingTop = this.getPaddingTop();
		int paddingRight = this.getPaddingRight();
		int paddingBottom = this.getPaddingBottom();
		int contentWidth = this.getWidth() - paddingLeft - paddingRight;
		int contentHeight = this.getHeight() - paddingTop - paddingBottom;
	}

	public Drawable getmExampleDrawable() {
		return this.mExampleDrawable;
	}

	public void setmExampleDrawable(Drawable mExampleDrawable) {
		this.mExampleDrawable = mExampleDrawable;
	}

	public float getmDistance() {
		return this.mDistance;
	}

	/**
	 * Stores the value without requestLayout or invalidate.
	 */
	public void setmDistance(float mDistance) {
		this.mDistance = mDistance;
	}
}
