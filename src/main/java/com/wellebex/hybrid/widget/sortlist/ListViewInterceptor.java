/*
 * Drags rows of a list by their handle, with the moving copy drawn in a window of its own.
 * onInterceptTouchEvent starts a drag only when a press lands within the handle's horizontal span:
 * it snapshots the row, opens the overlay through startDragging, and records the start position
 * and scroll bounds. While mDragView is set, onTouchEvent moves the overlay, finds the row under
 * it, passes each change of row to OnDragListener and scrolls near the edges. Ending the gesture
 * removes the overlay and calls DropListener with the first and last positions.
 */
package com.wellebex.hybrid.widget.sortlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.hybrid.widget.R;

/**
 * ListView that lets a row be dragged by its handle. A bitmap of the row floats in a window
 * overlay under the finger. Each time the finger reaches another row the adapter moves the item, and
 * on release the hidden slot is shown again. Only DropListAdapter works, because setAdapter and
 * both default listeners cast to it.
 */
public class ListViewInterceptor extends ListView
{
	private static final String LOG_TAG = "ListViewInterceptor";
	private ViewGroup item;
	private Rect mTempRect = new Rect();
	private int dragndropBackgroundColor = 0;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowParams;
	/**
	 * Distance from the row's top to the press, so the overlay keeps the finger at the same spot
	 * in the row.
	 */
	private int mDragPoint;
	/**
	 * Offset from list coordinates to screen coordinates, taken as raw y minus list y at the
	 * press.
	 */
	private int mCoordOffset;
	private ImageView mDragView;
	private Bitmap mDragBitmap;
	/**
	 * Position the dragged item occupies now; mFirstDragPos keeps where it started.
	 */
	private int mDragPos;
	private int mFirstDragPos;
	private int mHeight;
	/**
	 * Added to the overlay's top to pick the row it covers: the point tested lies 32 pixels below
	 * that top.
	 */
	private int mItemHeightHalf = 32;
	private int mItemHeightNormal = 64;
	private int mItemHeightExpanded = 128;
	/**
	 * Must match the id the adapter gives its drag handle; setAdapter pushes it into the adapter.
	 */
	private int mDragId = R.id.hl_hybrid_drag_handle;

	/**
	 * Last position passed to OnDragListener, used as "from" for the next step.
	 */
	private int previousNum;
	/**
	 * Scroll zones: a finger below mLowerBound scrolls the list down, one above mUpperBound
	 * scrolls it up.
	 */
	private int mLowerBound;
	private int mUpperBound;
	private final int mTouchSlop;
	private int mDragItemBackGround;
	/**
	 * Default drag step: move the item, hide the row now under the drag image, then redraw.
	 */
	private ListViewInterceptor.OnDragListener mOnDragListener = new OnDragListener() {

		@Override
		public void drag(int from, int to) {
			DropListAdapter adapter = (DropListAdapter) getAdapter();
			if (adapter == null)
				return;
			adapter.insert(from, to);
			adapter.setInvisiable(to);
			adapter.notifyDataSetChanged();
		}

	};
	private ListViewInterceptor.DropListener mDropListener = new DropListener() 
	{
		@Override
		public void drop(int from, int to) {
			DropListAdapter adapter = (DropListAdapter)getAdapter();
			if (adapter == null) {
				return;
			}
			// Shows every row again now that the overlay is gone; the drag steps have already put
			// the item at its final position.
			adapter.setInvisiable(-1);
			adapter.notifyDataSetChanged();
		}
	};

	public int getDragItemBackGround() {
		return this.mDragItemBackGround;
	}

	public void setDragItemBackGround(int dragItemBackGround) {
		this.mDragItemBackGround = dragItemBackGround;
	}

	public ListViewInterceptor(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	public ListViewInterceptor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		this.mTouchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Without an active overlay the list scrolls and clicks as usual.
		if((this.mDropListener == null) || (this.mDragView == null))
			return super.onTouchEvent(event);
		// The first two action codes move the drag; the last two end it.
		switch (event.getAction()){
			case 0:
			case 2:
				int x = (int)event.getX();
				int y = (int)event.getY();
				dragView(x,y);
				// -1 when the overlay covers no row, and then nothing changes for this event.
				int itemPosition = getItemForPosition(y);
				int scrollSpeed;
				if (itemPosition >= 0){
					if (itemPosition != mDragPos){
						mDragPos = itemPosition;
						// Runs only when the overlay reaches a new row, so each row crossed is one
						// adapter move.
						doExpansion();
					}
					adjustScrollBounds(y);
					// scroll faster the closer the drag gets to the top or bottom edge
					if (y > mLowerBound){
						// Example with mHeight 900 and mLowerBound 600: y above 750 scrolls 16
						// pixels per event, y from 601 to 750 scrolls 4.
						if (y > (mHeight + mLowerBound) / 2)
							scrollSpeed = 16;
						else
							scrollSpeed = 4;
					}else if (y < mUpperBound){
						if (y < mUpperBound / 2)
							scrollSpeed = -16;
						else
							scrollSpeed = -4;
					}else
						scrollSpeed = 0;
					if (scrollSpeed != 0){
						// Scrolls by placing the row at the middle of the list scrollSpeed pixels
						// higher or lower; the second lookup tries a point further down when the
						// middle hits no row.
						int centerPosition = pointToPosition(0, mHeight / 2);
						if (centerPosition == -1)
							centerPosition = pointToPosition(0, mHeight / 2 + getDividerHeight() + 64);
						View child = getChildAt(centerPosition - getFirstVisiblePosition());
						if (child != null)
							setSelectionFromTop(centerPosition, child.getTop() - scrollSpeed);
					}

				}
				break;
			case 1:
			case 3:
				Rect rect = this.mTempRect;
				this.mDragView.getDrawingRect(rect);
				stopDragging();
				// The drop is reported only for a position inside the list; the overlay is removed
				// either way.
				if ((this.mDropListener != null) && (this.mDragPos >= 0) && (this.mDragPos < getCount()))
					mDropListener.drop(this.mFirstDragPos, this.mDragPos);
		}
		return true;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if ((this.mDropListener != null) && (ev.getAction() == MotionEvent.ACTION_DOWN))
		{
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			Rect mTempRect = null;
			if (position != -1)
			{
				// mDragPoint and mCoordOffset are set for every press on a row, before the handle
				// test.
				item = ((ViewGroup) getChildAt(position - getFirstVisiblePosition()));
				this.mDragPoint = (y - item.getTop());
				this.mCoordOffset = ((int) ev.getRawY() - y);
				View dragHandle = item.findViewById(mDragId);
				if (dragHandle.getVisibility() != 0)
				{
					return super.onInterceptTouchEvent(ev);
				}
				mTempRect = this.mTempRect;
				mTempRect.left = dragHandle.getLeft();
				mTempRect.right = dragHandle.getRight();
				mTempRect.top = dragHandle.getTop();
				mTempRect.bottom = dragHandle.getBottom();
				// dragging starts only when the touch is on the drag handle
				if ((mTempRect.left < x) && (x < mTempRect.right))
				{
					item.setDrawingCacheEnabled(true);
					Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
					startDragging(bitmap, y);
					this.mDragPos = position;
					this.mFirstDragPos = this.mDragPos;
					this.previousNum = this.mDragPos;
					this.mHeight = getHeight();

					int mTouchSlop = this.mTouchSlop;
					// Example: mHeight 900, touch slop 16, press at y 100 gives mUpperBound =
					// min(84, 300) = 84 and mLowerBound = max(116, 600) = 600, so a drag begun
					// near the top scrolls up only above 84.
					this.mUpperBound = Math.min(y - mTouchSlop, this.mHeight / 3);
					this.mLowerBound = Math.max(y + mTouchSlop, this.mHeight * 2 / 3);
					// Returns false so the list does not intercept; the drag then runs in
					// onTouchEvent, which sees mDragView set.
					return false;
				}
				// With no overlay, onTouchEvent treats the gesture as a normal list touch.
				this.mDragView = null;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startDragging(Bitmap bitmap, int y){
		ImageView imageView;
		// Removes any overlay and bitmap left from an earlier drag before a new one is added.
		stopDragging();
		this.mWindowParams = new WindowManager.LayoutParams();
		this.mWindowParams.gravity = 51;
		// Example: row top at list y 200 and press at 230 give mDragPoint 30; with the list at
		// screen y 100, mCoordOffset is 100 and the overlay's y is 230 - 30 + 100 = 300, the row's
		// screen top.
		this.mWindowParams.y = (y - this.mDragPoint + this.mCoordOffset);
		this.mWindowParams.height = -2;
		this.mWindowParams.width = -2;
		this.mWindowParams.flags = 408;
		this.mWindowParams.format = -3;
		this.mWindowParams.windowAnimations = 0;
		this.mWindowParams.alpha = 1;
		Context context = getContext();
		imageView = new ImageView(context);
		imageView.setBackgroundResource(this.mDragItemBackGround);
		imageView.setImageBitmap(bitmap);
		this.mDragBitmap = bitmap;
		Object windowService = getContext().getSystemService("window");
		this.mWindowManager = ((WindowManager)windowService);
		this.mWindowManager.addView(imageView, this.mWindowParams);
		this.mDragView = imageView;
	}

	/**
	 * Each part is released only if still held, so calling it with no drag running changes
	 * nothing.
	 */
	private void stopDragging(){
		Object windowService;
		if (this.mDragView != null){
			windowService = getContext().getSystemService("window");
			((WindowManager)windowService).removeView(this.mDragView);
			this.mDragView.setImageDrawable(null);
			this.mDragView = null;
		}
		if (this.mDragBitmap != null){
			// The bitmap is recycled only after the overlay has let go of it.
			this.mDragBitmap.recycle();
			this.mDragBitmap = null;
		}
	}

	private void dragView(int x, int y){
		this.mWindowParams.alpha = 1.0F;
		// Same formula as in startDragging, keeping the overlay under the finger.
		this.mWindowParams.y = (y - this.mDragPoint + this.mCoordOffset);
		this.mWindowManager.updateViewLayout(this.mDragView, this.mWindowParams);
	}

	private int getItemForPosition(int y){
		// Example: a press 20 pixels into a row and the finger at y 150 give adjustedY 162; a
		// point above the list top selects position 0.
		int adjustedY = y - this.mDragPoint + this.mItemHeightHalf;
		int position = myPointToPosition(0, adjustedY);
		if (adjustedY < 0){
			position = 0;
		}
		Log.d("ListViewInterceptor", "pos=" + position);
		return position;
	}

	private void adjustScrollBounds(int y){
		if (y >= this.mHeight / 3)
			this.mUpperBound = (this.mHeight / 3);
		if (y <= this.mHeight * 2 / 3)
			this.mLowerBound = (this.mHeight * 2 / 3);
	}

	private void unExpandViews(boolean resetAdapter){
		int index = 0;
		while (true){
			View child = getChildAt(index);
			if (child == null){
				if (resetAdapter){
					int firstVisiblePosition = getFirstVisiblePosition();
					int top = getChildAt(0).getTop();
					setAdapter(getAdapter());
					setSelectionFromTop(firstVisiblePosition, top);
				}
				layoutChildren();
				child = getChildAt(index);
				if (child == null){
					return;
				}
			}
			ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
			int height = this.mItemHeightNormal;
			layoutParams.height = height;
			child.setLayoutParams(layoutParams);
			child.setVisibility(View.VISIBLE);
			index += 1;
		}

	}

	private void doExpansion(){
		int dragPos = this.mDragPos;
		Log.d("ListViewInterceptor", "firstVisiblePositon=" + getFirstVisiblePosition() + " childnum=" + dragPos + " previousNum" + this.previousNum);
		if (this.mOnDragListener != null)
		{
			// Move from the last reported slot, then remember the new one, so the dragged item
			// follows each step.
			mOnDragListener.drag(this.previousNum, dragPos);
			this.previousNum = dragPos;
		}
		getAdapter();
	}

	/**
	 * Scans visible children from the last one up and returns the first hit as an adapter position
	 * (child index plus first visible position), or -1 when no child contains the point.
	 */
	private int myPointToPosition(int x, int y){
		Rect rect = this.mTempRect;
		int index = getChildCount() - 1;
		while (true){
			if (index < 0)
				return index;
			View child = getChildAt(index);
			child.getHitRect(rect);
			if (rect.contains(x, y)){
				Log.d("ListViewInterceptor", "FirstVisiblePosition=" + getFirstVisiblePosition() + " i=" + index);
				index += getFirstVisiblePosition();
				return index;
			}
			index -= 1;
		}
	}

	public void setDropListener(ListViewInterceptor.DropListener dropListener)
	{
		this.mDropListener = dropListener;
	}

	public void setOnDragListener(ListViewInterceptor.OnDragListener onDragListener){
		this.mOnDragListener = onDragListener;
	}
	public void setAdapter(ListAdapter listAdapter)
	{
		((DropListAdapter) listAdapter).setDragId(this.mDragId);
		super.setAdapter(listAdapter);
	}
	/**
	 * drag receives the previous and the new position of each step.
	 */
	public interface OnDragListener{
		void drag(int from, int to);
	}

	/**
	 * drop receives the start position and the final position of the drag.
	 */
	public interface DropListener{
		void drop(int from, int to);
	}
}
