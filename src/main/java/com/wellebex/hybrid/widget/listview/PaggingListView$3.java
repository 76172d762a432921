package com.wellebex.hybrid.widget.listview;

import android.widget.AbsListView;

class PaggingListView$3
  implements AbsListView.OnScrollListener
{
  final PaggingListView pagingListView;

  PaggingListView$3(PaggingListView pagingListView)
  {
    this.pagingListView = pagingListView;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  /**
   * Scroll states 0, 1 and 2 are idle, touch scroll and fling. A page move fires only when the
   * list rests at its first or last item and the edge child's screen Y still equals the value
   * recorded at touch start, so the drag pulled against the end without moving it.
   */
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    if (view == null)
      return;

    switch (scrollState)
    {
		case 0 :
			int idleLastIndex = 0;
			int idleLocation[] = new int[2];
			if (pagingListView.isMoveDown) {
				idleLastIndex = view.getChildCount() - 1;
				if (view.getChildAt(idleLastIndex) != null)
					view.getChildAt(idleLastIndex).getLocationOnScreen(idleLocation);
				// Only act when the last adapter item is visible.
				if (view.getCount() - 1 != view.getLastVisiblePosition())
					return;

			} else{
				if (view.getChildAt(0) != null)
					view.getChildAt(0).getLocationOnScreen(idleLocation);
				// Only act when the first adapter item is visible.
				if (view.getFirstVisiblePosition() != 0)
					return;
			}
			// a page move fires only when the edge child has not moved since the touch started
			if (pagingListView.isMoveDown) {
	            if ((idleLocation[1] == pagingListView.lastChildYPosition) && (!pagingListView.scrollActionJug))
	            {
	              // scrollActionJug blocks any further page move; this listener never clears it.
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
			// On touch start, record the screen Y of the edge child in the current direction. The
			// idle and fling checks compare against it.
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
		// A fling that stops at the end can fire the move before the idle state arrives.
		// scrollActionJug keeps that to one call.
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
