/*
 * A tab-like strip that draws "|"-separated labels in one row. The selected label is drawn with
 * its own paint, and a filled bar under the text marks it. Touch moves and releases map x to a
 * label index through ptInPoint. changeSelect then starts a Scroller, and computeScroll feeds its
 * x into mCurrentX on each frame. measureHeight sets mAscent and mTextUnder, which onDraw reads,
 * so a measure pass must come before drawing. mTexts is read by measuring, drawing and touch, so
 * setText must run first.
 */
package so.isu.douhao.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import so.isu.douhao.R;

public class TextSwitchView extends View {
	private final static int DEFAULT_COLOR = Color.BLACK;
	
	private Paint mRectPaint;

	/**
	 * Thickness of the indicator bar in pixels.
	 */
	private float mIndicatorHeight;
	/**
	 * How far the bottom of the indicator sits below the bottom of the text.
	 */
	private float mTextToLineSize;
	private float mTextUnder;
	/**
	 * Horizontal gap between adjacent labels.
	 */
	private float mDividerDimension;
	private TextPaint mTextNormalPaint;
	private TextPaint mTextHatPaint;
	private String[] mTexts;
	/**
	 * Indicator offset from the left padding; it is animated by mScroller and is not always equal
	 * to the selected label's position.
	 */
	private int mCurrentX = 0;
	private int mCurrentPosition = 0;

	/**
	 * Font ascent is negative, so paddingTop - mAscent is the baseline y shared by every label.
	 */
	private int mAscent;

	private Scroller mScroller;

	public TextSwitchView(Context context) {
		super(context);
		initTextSwitchView();
	}	

	public TextSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTextSwitchView();

		// Attributes are read by index into the TextSwitchView styleable; any size that is 0 or
		// less keeps the default set in initTextSwitchView.
		TypedArray array = context.obtainStyledAttributes(attrs,
			R.styleable.TextSwitchView);
		CharSequence text = array.getString(5);
		if (text != null) setText(text.toString());
		setNormalTextColor(array.getColor(0, DEFAULT_COLOR));
		setHatTextColor(array.getColor(1, Color.RED));
		setIndicatorColor(array.getColor(4, Color.RED));
		int size = array.getDimensionPixelOffset(6, 0);
		if (size > 0) setNormalTextSize(size);
		size = array.getDimensionPixelOffset(7, 0);
		if (size > 0) setHatTextSize(size);
		size = array.getDimensionPixelOffset(2, 0);
		if (size > 0) setIndicatorHeight(size);
		size = array.getDimensionPixelOffset(3, 0);
		if (size > 0) setDividerDimension(size);
		size = array.getDimensionPixelOffset(8, 0);
		if (size > 0) setTextToLineSize(size);

		array.recycle();
	}

	/**
	 * Defaults are in dp scaled by density; at density 2 both text sizes become 32px, the divider
	 * 28px, the line offset 6px, the bar height 4px, and padding 4px on the sides and 20px top and
	 * bottom.
	 */
	private final void initTextSwitchView() {
		mTextNormalPaint = new TextPaint();
		mTextNormalPaint.setAntiAlias(true);
		mTextNormalPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
        mTextNormalPaint.setColor(DEFAULT_COLOR);
        
        mTextHatPaint = new TextPaint();
		mTextHatPaint.setAntiAlias(true);
		mTextHatPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
		mTextHatPaint.setColor(Color.RED);

		mRectPaint = new Paint();
		mRectPaint.setAntiAlias(true);
		mRectPaint.setStyle(Paint.Style.FILL);
		mRectPaint.setColor(Color.RED);

		mDividerDimension = 14 * getResources().getDisplayMetrics().density;
		mTextToLineSize = 3 * getResources().getDisplayMetrics().density;
		mIndicatorHeight = 2 * getResources().getDisplayMetrics().density;
		mScroller = new Scroller(getContext());
		setPadding((int)(2 * getResources().getDisplayMetrics().density), 
					(int)(10 * getResources().getDisplayMetrics().density),
					(int)(2 * getResources().getDisplayMetrics().density),
					(int)(10 * getResources().getDisplayMetrics().density));
	}

	public void setText(String value){
		// The pipe is escaped because split takes a regex; "A|B|C" gives three labels, "A||B"
		// keeps an empty middle label and trailing empty strings are dropped.
		mTexts = value.split("\\|");
		// Text changes alter the measured size, so layout is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	public void setNormalTextSize(int size){
		mTextNormalPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setHatTextSize(int size){
		mTextHatPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	/**
	 * Colour changes do not affect size, so only a redraw is requested.
	 */
	public void setNormalTextColor(int color){
		mTextNormalPaint.setColor(color);
		invalidate();
	}

	public void setIndicatorColor(int color){
		mRectPaint.setColor(color);
		invalidate();
	}	

	public void setHatTextColor(int color){
		mTextHatPaint.setColor(color);
		invalidate();
	}	

	public void setIndicatorHeight(int height){
		mIndicatorHeight = height;
		invalidate();
	}

	public void setDividerDimension(int dismension){
		mDividerDimension = dismension;
		invalidate();
	}	

	public void setTextToLineSize(int dismension){
		mTextToLineSize = dismension;
		invalidate();
	}	


	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
			measureHeight(heightMeasureSpec));
	}

	/**
	 * The int += float steps truncate each width; e.g. selected width 40, others 30 and 50,
	 * divider 28, padding 4+4 gives 120+56+8 = 184, and AT_MOST 150 clamps it to 150.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);		
		int size = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.EXACTLY){
			result = size;
		} else {
			for (int i = 0; i < mTexts.length; i++){
				if (i == mCurrentPosition) {
					result += mTextHatPaint.measureText(mTexts[i]);
				} else {
					result += mTextNormalPaint.measureText(mTexts[i]);
				}
			}
			result += mDividerDimension * (mTexts.length - 1);
			result += getPaddingLeft() + getPaddingRight();			
			if (mode == MeasureSpec.AT_MOST) {
		    	result = Math.min(result, size);
			}
		}	
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		// Math.min picks the larger-magnitude (more negative) ascent of the two paints, so the
		// taller font fits.
		mAscent =   (int)Math.min(mTextNormalPaint.ascent(), mTextHatPaint.ascent());
		// Bottom of the text, including top padding. It is set on every pass, and onDraw reads
		// the last value.
		mTextUnder = Math.max(mTextNormalPaint.descent(),mTextHatPaint.descent()) 
					- mAscent + getPaddingTop();
		if (mode == MeasureSpec.EXACTLY){
			result = size;
		} else {
			// E.g. ascent -30, descent 8, top and bottom padding 20: mTextUnder = 8+30+20 = 58,
			// height 58+20 = 78.
			result = (int)mTextUnder + getPaddingBottom();
			if (mode == MeasureSpec.AT_MOST) {
				result = Math.min(result, size);
			}
		}
		return result;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		float textX = getPaddingLeft();
		for (int i =0; i < mTexts.length; i++){			
			if (i == mCurrentPosition) {
				canvas.drawText(mTexts[i], textX, getPaddingTop() - mAscent, mTextHatPaint);
			} else {
				canvas.drawText(mTexts[i], textX, getPaddingTop() - mAscent, mTextNormalPaint);
			}
			// Advances with the same paint choice as measureWidth, so drawn positions match the
			// measured width.
			textX += (i == mCurrentPosition ? mTextHatPaint : mTextNormalPaint).measureText(mTexts[i]) + mDividerDimension;
		}		

		// The bar spans the selected label's width plus 2px on each side, but starts at the
		// animated mCurrentX, so it slides while already sized to the new label.
		float mRectLeft = getPaddingLeft() + mCurrentX - 2;
		// The bar's bottom edge is mTextToLineSize below the text bottom, and its top is
		// mIndicatorHeight above that.
		float mRectTop = mTextUnder - mIndicatorHeight + mTextToLineSize;
		float mRectRight = getPaddingLeft() + mCurrentX + mTextHatPaint.measureText(mTexts[mCurrentPosition]) + 2;
		float mRectBottom = mTextUnder + mTextToLineSize;
		canvas.drawRect(mRectLeft, mRectTop, mRectRight, mRectBottom, mRectPaint);
	}	

	/**
	 * The framework calls this during drawing; each invalidate while the scroll runs schedules the
	 * next frame until computeScrollOffset returns false.
	 */
	public void computeScroll() {
		super.computeScroll();
		if (mScroller.computeScrollOffset()) {
			mCurrentX = mScroller.getCurrX();
			invalidate();
		}
	}

	/**
	 * -1 is the miss value from ptInPoint. The target x sums widths of the preceding labels, using
	 * the selected paint for the old position, plus one divider each; e.g. target 2 with widths 40
	 * and 30 and divider 28 gives 70+56 = 126.
	 */
	public void changeSelect(int temp){
		if (temp == mCurrentPosition || temp == -1) return;

		float currentX = 0;

		for (int i = 0; i < temp; i++){
			if (i == mCurrentPosition) {
				currentX += mTextHatPaint.measureText(mTexts[i]);
			} else {
				currentX += mTextNormalPaint.measureText(mTexts[i]);
			}						
		}
		currentX += mDividerDimension * temp;	
		
		if (temp > mCurrentPosition) {
			mScroller.startScroll(mCurrentX, 0, (int)currentX - mCurrentX, 0);
		} else {
			mScroller.startScroll(mCurrentX, 0, (int)currentX - mCurrentX, 0);
		}
		// Updated only after the loop, because the loop measures the old selection with the
		// selected paint.
		mCurrentPosition = temp;
		invalidate();		
	}

	/**
	 * Walks labels left to right from x 0, returning the index whose inclusive [start,
	 * start+width] holds x; a point in a divider gap returns -1.
	 */
	public int ptInPoint(float x, float y) {
		float startx = 0;
		for (int i = 0; i < mTexts.length; i++){				
			if (i == mCurrentPosition) {
				if (x >= startx && x <= startx + mTextHatPaint.measureText(mTexts[i])) return i;
				startx += mTextHatPaint.measureText(mTexts[i]);
			} else {
				if (x >= startx && x <= startx + mTextNormalPaint.measureText(mTexts[i])) return i;
				startx += mTextNormalPaint.measureText(mTexts[i]);
			}
			startx += mDividerDimension;						
		}
		return -1;
	}

	/**
	 * Returning true for every action, ACTION_DOWN included, keeps the move and up events of the
	 * gesture coming; DOWN itself changes nothing.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		final int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		switch (action) {		
			case MotionEvent.ACTION_MOVE:
				changeSelect(ptInPoint(x, y));
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				changeSelect(ptInPoint(x, y));
				break;
			}
		}	
		return true;
	}

	public String getCurrentValue() {
		return mTexts[mCurrentPosition];
	}

	/**
	 * Carries the selection and indicator offset across configuration changes; writeToParcel must
	 * write fields in the same order the Parcel constructor reads them.
	 */
	static class SavedState extends BaseSavedState {
		int mCurrentPosition;
		int mCurrentX;
		
		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			mCurrentPosition = in.readInt();
			mCurrentX = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(mCurrentPosition);
			out.writeInt(mCurrentX);
		}

	    /**
	     * Parcelable requires this static CREATOR to rebuild SavedState from a Parcel.
	     */
	    public static final Parcelable.Creator<SavedState> CREATOR
	            = new Parcelable.Creator<SavedState>() {
	        public SavedState createFromParcel(Parcel in) {
	            return new SavedState(in);
	        }

	        public SavedState[] newArray(int size) {
	            return new SavedState[size];
	        }
	    };
	}	

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.mCurrentPosition = this.mCurrentPosition;
		ss.mCurrentX = this.mCurrentX;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// State from another source goes straight to the superclass; otherwise the saved offset
		// puts the indicator back in place without animating.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		this.mCurrentPosition = ss.mCurrentPosition;
		this.mCurrentX = ss.mCurrentX;
	}	
}
