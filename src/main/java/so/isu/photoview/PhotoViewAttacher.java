/*
 * Fits an image into an ImageView with FIT_CENTER and turns clicks on it into tap callbacks that
 * carry a position. A touch listener records where each press went down and returns false, so the
 * view's own click handling still runs. The click listener then hands that recorded point to the
 * OnViewTapListener, if one is set.
 */
package so.isu.photoview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows an image fitted into an ImageView and reports taps on it with their position.
 */
public class PhotoViewAttacher {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private OnViewTapListener mViewTapListener;
    private float mLastX;
    private float mLastY;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // These two listeners replace any touch or click listener the view had before.
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                return false;
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(v, mLastX, mLastY);
                }
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /**
     * Reapplies FIT_CENTER and asks for a new layout and redraw, so a changed image is fitted
     * again.
     */
    public void update() {
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.requestLayout();
        mImageView.invalidate();
    }
}
