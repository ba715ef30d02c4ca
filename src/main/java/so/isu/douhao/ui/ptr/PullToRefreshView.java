/*
 * Lays a header bar and a footer bar over the single child and moves all three together with
 * translationY, so one signed offset describes the whole state: positive shows the header,
 * negative shows the footer, and zero hides both. Touch handling waits for a vertical drag beyond
 * the touch slop while the child cannot scroll further that way. It then follows the drag at half
 * the finger's distance and, on release past one bar height, enters refreshing or loading. While
 * either flag is set no touches are taken, and the child scrolls normally until
 * setRefreshing(false) or setLoading(false) is called.
 */
package so.isu.douhao.ui.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child. Pulling down while the child is at its top refreshes (onRefresh);
 * pulling up while it is at its bottom loads more (onLoading). setRefreshing(true) and
 * setLoading(true) start the same work from code.
 */
public class PullToRefreshView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoading();
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private View mContent;
    private TextView mHeader;
    private TextView mFooter;
    /**
     * Height of each bar in pixels (50dp); it is also the pull distance needed to trigger and the
     * offset held while busy.
     */
    private int mBarHeight;
    private int mTouchSlop;

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mLoading;

    private float mDownY;
    /**
     * Direction of the current gesture; stays PULL_NONE until startPull accepts a drag.
     */
    private int mPull = PULL_NONE;
    /**
     * Current pull distance in pixels after halving, never negative.
     */
    private float mDistance;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the bars are added, since addView appends them after the existing child.
        mContent = getChildAt(0);
        mHeader = createBar(Gravity.TOP);
        mFooter = createBar(Gravity.BOTTOM);
        // Moves both bars just outside the top and bottom edges before anything is shown.
        resetBars();
    }

    private TextView createBar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight, gravity));
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            mHeader.setText("正在刷新...");
            // Holds the content one bar height down so the header shows in full; the listener is
            // called after the offset is set.
            setOffset(mBarHeight);
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else if (!mLoading) {
            // Only reached when no load is running, so ending a refresh leaves a visible footer in
            // place.
            resetBars();
        }
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        if (loading) {
            mFooter.setText("正在加载...");
            setOffset(-mBarHeight);
            if (mListener != null) {
                mListener.onLoading();
            }
        } else if (!mRefreshing) {
            // Mirror of the refresh case: a header still showing for a running refresh is left
            // alone.
            resetBars();
        }
    }

    private void resetBars() {
        setOffset(0);
    }

    private void setOffset(float offset) {
        mContent.setTranslationY(offset);
        // With a 150px bar and offset 90, the header sits at -60 so its lower 90px show, while the
        // footer stays at +150; a negative offset does the same for the footer.
        mHeader.setTranslationY(Math.max(offset, 0) - mBarHeight);
        mFooter.setTranslationY(Math.min(offset, 0) + mBarHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Busy or childless: every touch is left to the child so it can scroll while work is
        // pending.
        if (mRefreshing || mLoading || mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // A new gesture starts undecided; mDownY is the reference for the slop check.
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev);
        }
        return false;
    }

    private boolean startPull(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        // canScrollVertically(-1) being false means the child is already at its top, so a downward
        // drag has nothing left to scroll.
        if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
            mPull = PULL_DOWN;
        } else if (dy < -mTouchSlop && !mContent.canScrollVertically(1)) {
            mPull = PULL_UP;
        } else {
            return false;
        }
        // Resetting the reference here measures the pull from where it was recognised, so the bar
        // does not jump by the slop distance.
        mDownY = ev.getY();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing || mLoading || mContent == null) {
            return false;
        }
        // Reached when the child did not consume the gesture; returning true keeps later events
        // coming here so a pull can still be recognised.
        if (mPull == PULL_NONE) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                startPull(ev);
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Halved so the bar moves at half the finger's speed; with a 150px bar the finger
                // must travel 300px to reach the release threshold.
                float dy = (ev.getY() - mDownY) / 2;
                if (mPull == PULL_DOWN) {
                    // Clamped at zero so dragging back past the start point does not spill into
                    // the opposite direction.
                    mDistance = Math.max(0, dy);
                    mHeader.setText(mDistance >= mBarHeight ? "松开刷新" : "下拉刷新");
                    setOffset(mDistance);
                } else {
                    mDistance = Math.max(0, -dy);
                    mFooter.setText(mDistance >= mBarHeight ? "松开加载更多" : "上拉加载更多");
                    setOffset(-mDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The direction is saved before mPull is cleared, so the branch below can still
                // choose refresh or load.
                int pull = mPull;
                mPull = PULL_NONE;
                // A cancel always springs back, as does a release short of one bar height.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDistance >= mBarHeight) {
                    if (pull == PULL_DOWN) {
                        setRefreshing(true);
                    } else {
                        setLoading(true);
                    }
                } else {
                    resetBars();
                }
                mDistance = 0;
                return true;
        }
        return true;
    }
}
