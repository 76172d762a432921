/*
 * Turns a drag at either end of the list into a page move, using state that the list and its
 * scroll listener share. Each touch event updates the drag direction, and ACTION_DOWN clears the
 * moved-this-touch flag. When a touch scroll begins, the scroll listener records the screen Y of
 * the edge child on the drag's side. When the list goes idle or starts a fling, it calls moveNext
 * or movePrevious once, but only if the list shows its last or first row and that child has not
 * moved.
 */
package com.wellebex.hybrid.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * A list that turns pages: a drag against its end (past the last row, or before the first) tells
 * the OnPageMovedListener to move to the next or the previous page. PageScrollListener watches the
 * scroll; this class notes the drag's direction and frees the next page move at each touch.
 */
public class PaggingListView extends ListView {

    public interface OnPageMovedListener {
        void moveNext();

        void movePrevious();
    }

    /**
     * True once this touch has moved a page.
     */
    boolean scrollActionJug = false;
    /**
     * True while the finger moves up, i.e. towards the rows below.
     */
    boolean isMoveDown = false;
    /**
     * Screen Y of the last visible child, taken when a touch scroll starts with the finger moving
     * up; the idle and fling checks compare against it.
     */
    int lastChildYPosition;
    /**
     * Screen Y of the first visible child, taken when a touch scroll starts with the finger moving
     * down.
     */
    int firstChildYPosition;
    OnPageMovedListener onPageMovedListener;
    private float lastY;

    public PaggingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnKeyListener(new PageKeyListener(this));
        setOnScrollListener(new PageScrollListener(this));
    }

    public void setOnPageMovedListener(OnPageMovedListener listener) {
        onPageMovedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each new touch allows one more page move, so a single gesture can move at most one page.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scrollActionJug = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() != lastY) {
            // A move that leaves Y unchanged keeps the previous direction; lastY is updated on
            // every event, so the first move compares against the down point.
            isMoveDown = event.getY() < lastY;
        }
        lastY = event.getY();
        return super.onTouchEvent(event);
    }

    static class PageKeyListener
      implements View.OnKeyListener
    {
      PageKeyListener(PaggingListView pagingListView)
      {
      }

      /**
       * Returns false in every case, so keys keep the list's own handling.
       */
      public boolean onKey(View view, int keyCode, KeyEvent event)
      {
    	  if (event.getRepeatCount() != 0)
    		  return false;
    	  if (event.getAction() == KeyEvent.ACTION_UP)
    		  return false;
        return false;
      }
    }

    static class PageScrollListener
      implements AbsListView.OnScrollListener
    {
      final PaggingListView pagingListView;

      PageScrollListener(PaggingListView pagingListView)
      {
        this.pagingListView = pagingListView;
      }

      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
      }

      public void onScrollStateChanged(AbsListView view, int scrollState)
      {
        if (view == null)
          return;

        // 0, 1 and 2 are AbsListView's SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL and
        // SCROLL_STATE_FLING.
        switch (scrollState)
        {
    		case 0 :
    			int idleLastIndex = 0;
    			int idleLocation[] = new int[2];
    			if (pagingListView.isMoveDown) {
    				idleLastIndex = view.getChildCount() - 1;
    				if (view.getChildAt(idleLastIndex) != null)
    					view.getChildAt(idleLastIndex).getLocationOnScreen(idleLocation);
    				// The page only turns with the adapter's last row on screen: with 20 rows, a
    				// last visible position of 19 goes on, while 18 returns.
    				if (view.getCount() - 1 != view.getLastVisiblePosition())
    					return;

    			} else{
    				if (view.getChildAt(0) != null)
    					view.getChildAt(0).getLocationOnScreen(idleLocation);
    				if (view.getFirstVisiblePosition() != 0)
    					return;
    			}
    			// a page move fires only when the edge child has not moved since the touch started
    			if (pagingListView.isMoveDown) {
    	            // If the list could not scroll further, the last child stays where it was when
    	            // the drag began. For example, it is at 1800 before and after, so moveNext
    	            // fires. Had the list scrolled, the two values would differ and nothing
    	            // happens.
    	            if ((idleLocation[1] == pagingListView.lastChildYPosition) && (!pagingListView.scrollActionJug))
    	            {
    	              // The flag is set before the listener runs, so the fling and then the idle
    	              // state of the same touch cannot both move a page.
    	              pagingListView.scrollActionJug = true;
    	              if (pagingListView.onPageMovedListener != null)
    	            	  pagingListView.onPageMovedListener.moveNext();
    	            }
    			} else {
    	            if ((idleLocation[1] == pagingListView.firstChildYPosition) && (!pagingListView.scrollActionJug))
    	            {
    	              pagingListView.scrollActionJug = true;
    	              if (pagingListView.onPageMovedListener != null)
    	            	  pagingListView.onPageMovedListener.movePrevious();
    	            }
    			}
    			break;
    		case 1 :
    			// Only the edge child on the drag's side is recorded; a list with no children
    			// leaves the stored value unchanged.
    			int[] touchLocation = new int[2];
    			touchLocation[0] = 2147483647;
    			touchLocation[1] = 2147483647;
    			if (pagingListView.isMoveDown) {
    				if (view.getChildAt(view.getChildCount() - 1) != null) {
    					view.getChildAt(view.getChildCount() - 1).getLocationOnScreen(touchLocation);
    					pagingListView.lastChildYPosition = touchLocation[1];
    				}
    			} else {
    				if (view.getChildAt(0) != null) {
    					view.getChildAt(0).getLocationOnScreen(touchLocation);
    					pagingListView.firstChildYPosition = touchLocation[1];
    				}
    			}
    			break;
    		// A fling runs the same end check as idle, so a fling that starts already at the end
    		// moves the page without waiting for the list to settle.
    		case 2 :
    			int flingLastIndex = 0;
    			int[] flingLocation = new int[2];
    			if (pagingListView.isMoveDown) {
    				flingLastIndex = view.getChildCount() - 1;
    				if (view.getChildAt(flingLastIndex) != null)
    					view.getChildAt(flingLastIndex).getLocationOnScreen(flingLocation);
    				if (view.getCount() - 1 != view.getLastVisiblePosition())
    					return;

    			} else{
    				if (view.getChildAt(0) != null)
    					view.getChildAt(0).getLocationOnScreen(flingLocation);
    				if (view.getFirstVisiblePosition() != 0)
    					return;
    			}
    			if (pagingListView.isMoveDown) {
    	            if ((flingLocation[1] == pagingListView.lastChildYPosition) && (!pagingListView.scrollActionJug))
    	            {
    	              pagingListView.scrollActionJug = true;
    	              if (pagingListView.onPageMovedListener != null)
    	            	  pagingListView.onPageMovedListener.moveNext();
    	            }
    			} else {
    	            if ((flingLocation[1] == pagingListView.firstChildYPosition) && (!pagingListView.scrollActionJug))
    	            {
    	              pagingListView.scrollActionJug = true;
    	              if (pagingListView.onPageMovedListener != null)
    	            	  pagingListView.onPageMovedListener.movePrevious();
    	            }
    			}
    			break;
    	}
      }
    }
}
