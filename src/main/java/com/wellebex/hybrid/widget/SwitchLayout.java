/*
 * Shows its children as horizontal pages, one page per view width, and switches between them by
 * changing the scroll offset. A drag moves the content directly. On release, a fast fling moves
 * one page and a slower release snaps to the nearest page, with mScroller animating the move
 * through computeScroll. onInterceptTouchEvent takes the gesture from the children only for fast,
 * mostly horizontal motion, and keeps a copy of the down event that onTouchEvent replays first.
 * snapToScreen updates mCurScreen and calls the OnViewChangeListener whenever the target page
 * differs from the current offset.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 工作区布局类（SwitchLayout) <b>功能详述:</b>
 * 
 * @note 横向排列子视图，按页滑动切换
 */

public class SwitchLayout extends ViewGroup {

    /**
     * 回调类。 <b>功能详述:</b><br>
     * 
     * @note 页面切换时回调
     */
    public interface OnViewChangeListener {
        /**
         * Receives the new page index, called as the snap animation starts rather than when it
         * ends.
         */
        public void onViewChange(final int view);
    }

    /**
     * 翻页速度阈值。
     */
    private static final int SNAP_VELOCITY = 600;

    /**
     * 屏幕当前所处在的页面。
     */
    private int mCurScreen;

    /**
     * 拦截判断用的速度跟踪器。
     */
    VelocityTracker mVelocityTracker;

    /**
     * 上次触摸点的X坐标。
     */
    private float mLastMotionX;
    /**
     * 拦截时保存的按下事件，交给onTouchEvent补发。
     */
    MotionEvent mDownEvent;
    /**
     * Animates snaps; computeScroll reads its position on each frame.
     */
    private Scroller mScroller;
    private OnViewChangeListener onViewChangeListener;
    /**
     * 滑动时使用的速度跟踪器。
     */
    private VelocityTracker tracker;

    public SwitchLayout(final Context context) {
        super(context);
        init(context);
    }

    public SwitchLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwitchLayout(final Context context, final AttributeSet attrs,
                        final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        mCurScreen = 0;
        mScroller = new Scroller(context);
    }

    /**
     * Lays children left to right at their measured widths, skipping GONE ones, on every pass so
     * that a page whose content changed is laid out again. With equal widths W, page i starts at
     * i*W, which matches the scrollTo in onMeasure.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t,
                            final int r, final int b) {
        int childLeft = 0;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0,
                        childLeft + childWidth,
                        childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        // Each child is measured with this layout's own width spec, so every page is one layout
        // width wide. scrollTo then keeps the current page aligned after a size change: width 1080
        // on page 2 gives an offset of 2160.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        scrollTo(mCurScreen * width, 0);
    }

    /**
     * 设置页面切换监听。
     *
     * @param listener
     */
    public void setOnViewChangeListener(
            final OnViewChangeListener listener) {
        onViewChangeListener = listener;
    }

    /**
     * 功能简述：滑动到对应页:根据index滑动到对应的页。 <br>
     * 功能详述: <br>
     * 注意：
     */
    public void snapToScreen(final int whichScreen) {
        // Does nothing, and fires no callback, when the view is already at the target offset;
        // whichScreen is not bounds-checked here. With width 1080, scrollX 1300 and target 1,
        // delta is -220, a short scroll back to the left.
        if (getScrollX() != (getWidth() * whichScreen)) {
            final int delta = (getWidth() * whichScreen) - getScrollX();
            mScroller.startScroll(getScrollX(), 0, delta, 0);
            mCurScreen = whichScreen;
            // invalidate starts the redraw that calls computeScroll and so drives the animation.
            invalidate();
            if (onViewChangeListener != null) {
                onViewChangeListener.onViewChange(mCurScreen);
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * <br>
     * <br>
     * 功能简述：判断是否拦截触摸事件 <br>
     * 功能详述: <br>
     * 注意：
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            // Takes over once horizontal motion exceeds 150 px/s and is faster than vertical
            // motion, so vertical motion stays with the children.
            case MotionEvent.ACTION_MOVE:
                mVelocityTracker.computeCurrentVelocity(1000);
                return ((Math.abs(mVelocityTracker.getXVelocity()) > 150) && (Math
                        .abs(mVelocityTracker.getXVelocity()) > Math
                        .abs(mVelocityTracker.getYVelocity())));
            case MotionEvent.ACTION_DOWN:
                // A copy is kept because the framework may recycle ev. If a later MOVE is
                // intercepted, onTouchEvent never saw this DOWN and replays the copy.
                mDownEvent = MotionEvent.obtain(ev);
                return false;
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                return false;
            // Any other action, such as CANCEL, is intercepted.
            default:
                return true;
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * <br>
     * <br>
     * 功能简述：View移动。 <br>
     * 功能详述: <br>
     * 注意：
     */
    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current position, and postInvalidate requests the next
        // frame until computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            this.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * <br>
     * <br>
     * 功能简述：TAP动作监听 <br>
     * 功能详述: <br>
     * 注意：
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // The field is cleared before the recursive call so that the replayed DOWN does not replay
        // itself; the copy is recycled afterwards.
        if (mDownEvent != null) {
            final MotionEvent event = mDownEvent;
            mDownEvent = null;
            this.onTouchEvent(event);
            event.recycle();
        }
        final int action = ev.getAction();
        final float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The drag tracker records the first point only when it has just been obtained.
                if (tracker == null) {
                    tracker = VelocityTracker.obtain();
                    tracker.addMovement(ev);
                }
                // Stopping a running snap lets the finger pick up the page where it currently is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls towards later pages.
                // mLastMotionX advances only when the move is allowed, so blocked distance is
                // carried into the next check.
                final int deltaX = (int) (mLastMotionX - x);
                if (canMove(deltaX)) {
                    if (tracker != null) {
                        tracker.addMovement(ev);
                    }
                    mLastMotionX = x;
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The interception tracker is released here as well, because once the gesture is
                // intercepted, later events, UP included, skip onInterceptTouchEvent.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                int velocityX = 0;

                if (tracker != null) {
                    tracker.addMovement(ev);
                    tracker.computeCurrentVelocity(1000);
                    velocityX = (int) tracker.getXVelocity();
                }

                // A positive velocity is a rightward fling and goes back one page. On page 2, 800
                // px/s snaps to page 1, while 400 px/s falls through to snapToDestination.
                if ((velocityX > SNAP_VELOCITY) && (mCurScreen > 0)) {
                    snapToScreen(mCurScreen - 1);
                } else if ((velocityX < -SNAP_VELOCITY)
                        && (mCurScreen < (getChildCount() - 1))) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    // A slower release snaps to the nearest page.
                    snapToDestination();
                }

                if (tracker != null){
                    tracker.recycle();
                    tracker = null;
                }

                break;
            default:
                break;
        }

        // Returns true for every action so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * 滚动到最接近的页 <b>功能详述：</b><br>
     */
    private void snapToDestination() {
        // Rounds the offset to the nearest page: with width 1080, scrollX 600 gives (600 + 540) /
        // 1080 = 1, and scrollX 500 gives 0. The width must be non-zero, or the division throws.
        final int width = getWidth();
        final int n = (getScrollX() + (width / 2)) / width;
        snapToScreen(n);
    }

    /**
     * 当前点是不是可以移动 <b>功能详述：</b><br>
     *
     * @param delta 移动距离
     * @return boolean 移动标志
     */
    private boolean canMove(final int delta) {
        // Blocks dragging left of the first page. Once the offset reaches the start of the last
        // page, only delta ≤ 0 is allowed; with 3 pages of width 1080, that limit is 2160.
        if ((getScrollX() <= 0) && (delta < 0)) {
            return false;
        }
        return (getScrollX() < (getChildCount() - 1) * getWidth())
                || (delta <= 0);
    }

}
