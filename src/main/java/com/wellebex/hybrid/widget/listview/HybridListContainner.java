/*
 * Keeps a list's rows scrolled sideways in step, together with the second child of a title layout,
 * while vertical scrolling stays with the inherited list. The shared horizontal offset lives in
 * the DataAdapter. Drags in the GestureDetector's onScroll, Scroller flings read in computeScroll,
 * and a touch that stops a fling all write that offset and then call alignItem, which applies it
 * to every visible row and the title. onInterceptTouchEvent holds back the down event and slow
 * moves, and onTouchEvent replays the held down first so the detector and list see a whole
 * gesture. setAdapter must come before any touch or padding call, since those read the adapter
 * without a null check.
 */
package com.wellebex.hybrid.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HybridListContainner extends PaggingListView implements
		PaggingListView.OnPageMovedListener {

	DataAdapter dataAdapter;

	LinearLayout titleLayout;
	int offset = 0;

	boolean gestureScroll = false;
	// 记住本次触摸是否已由fling触发上翻,因为这个时候listView本身会自己scroll。
	boolean isFling = false;
	Scroller scroller;

	/**
	 * Sum of the outer left and right margins. The horizontal offset is capped at the adapter's
	 * max length minus this value.
	 */
	int margin = 0;
	/**
	 * Set by a long press and cleared by any sideways drag or fling, so createContextMenu only
	 * builds a menu after a press that did not scroll sideways.
	 */
	boolean shouldShowContextMenu = false;

	private GestureDetector mGestureDetector;
	private boolean needPerform = true;// 这个变量用于取消弹起item的动画和监听。
	private float contentTextSize;


	public HybridListContainner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageMovedListener(this);
		contentTextSize = 18;
		scroller = new Scroller(context);
		mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// 框架自身没有处理横向滑动，因此此处只处理横向滑动
				int off = dataAdapter.getOffsetX();
				shouldShowContextMenu = false;
				// Only a mostly sideways step is handled here. Returning false for the rest lets
				// onTouchEvent pass the event to the list.
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					cancelSelect(e2);
					// distanceX is the previous x minus the current x, so a 30 px drag to the left
					// takes an offset of 100 to 130.
					off = off + (int) distanceX;
					// A drag past the left edge is clamped to zero.
					if (off < 0) {
						off = 0;
					}
					// With maxLength 900 and margin 20, the offset stops at 880.
					if (off > (dataAdapter.getMaxLength() - margin)) {
						off = dataAdapter.getMaxLength() - margin;
					}
					// A running fling is stopped and its end position applied, then the drag value
					// worked out above overwrites it.
					if (!scroller.isFinished()) {
						scroller.abortAnimation();
						dataAdapter.setOffsetX(scroller.getFinalX());
						alignItem();
					}
					dataAdapter.setOffsetX(off);
					alignItem();
					// onTouchEvent reads this on ACTION_UP to block the item click and the context
					// menu.
					gestureScroll = true;
					requestLayout();
					invalidate();
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onLongPress(MotionEvent e) {
				shouldShowContextMenu = true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				//如果不在列表顶部，则do nothing
				if(getFirstVisiblePosition() != 0){
					return false;
				}
				// Only a fast, nearly vertical fling counts: above 200 px/s vertically and under
				// 200 px/s sideways. A positive velocityY means the finger moved down.
				if (Math.abs(velocityY) > 200 && Math.abs(velocityX) < 200) {
					if (velocityY > 0) {
						if (getScrollY() == 0) {
							if (!scrollActionJug) {
								movePrevious();
								scrollActionJug = true;
								//上翻后listView仍会继续scroll,多次上翻则不行,因此用isFling标记。
								isFling = true;
							}
						}
					}
				}
				// Returns false in every case, so the list still handles the fling itself.
				return false;
			}

		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Anything but a DataAdapter throws, null included. The offset is reset to zero before the
		// rows are rebuilt.
		if (adapter instanceof DataAdapter) {
			dataAdapter = ((DataAdapter) adapter);
			dataAdapter.setTextSize(contentTextSize);
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			dataAdapter.setOffsetX(0);
			alignItem();
			super.setAdapter(adapter);
		} else {
			throw new RuntimeException("must use DataAdapter");
		}
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}
	
	
	/**
	 * Copy of the last ACTION_DOWN, held back by onInterceptTouchEvent. onTouchEvent replays it
	 * once before the next event, and clearDownEvent recycles it.
	 */
	MotionEvent mDownEvent;

	void clearDownEvent() {
		if (mDownEvent != null) {
			mDownEvent.recycle();
			mDownEvent = null;
		}
	}
	
	
	VelocityTracker mVelocityTracker;
	/**
	 * Copies of slow moves, buffered while the gesture is not yet intercepted. The list is
	 * recycled on ACTION_UP.
	 */
	ArrayList<MotionEvent> mEventList;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(mVelocityTracker==null){
			mVelocityTracker=VelocityTracker.obtain();
			mEventList=new ArrayList<MotionEvent>();
		}
		mVelocityTracker.addMovement(ev);
		mVelocityTracker.computeCurrentVelocity(1000);
		float xV=mVelocityTracker.getXVelocity();
		float yV=mVelocityTracker.getYVelocity();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			mVelocityTracker.recycle();
			mVelocityTracker=null;
			for (int i = 0; i < mEventList.size(); i++) {
				mEventList.get(i).recycle();
			}
			mEventList.clear();
			mEventList=null;
			// If the held down was never replayed, the gesture ended without interception, so the
			// up is left for the rows.
			if(mDownEvent!=null){
				clearDownEvent();
				return false;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// The down is copied but not intercepted, so rows still receive it.
			mDownEvent = MotionEvent.obtain(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			// Once either axis passes 150 px/s, the gesture is taken over and the buffered moves
			// are fed to onTouchEvent in order. For example, a move at 40 px/s is only buffered,
			// and a later one at 300 px/s replays it.
			if(Math.abs(xV)>150||Math.abs(yV)>150){
				for (int i = 0; i < mEventList.size(); i++) {
					MotionEvent me=mEventList.get(i);
					onTouchEvent(me);
					me.recycle();
				}
				mEventList.clear();
				return true;
			}else{
				mEventList.add(MotionEvent.obtain(ev));
				return false;
			}
		default:
			break;
		}
		return true;
	}
	@Override
	public void computeScroll() {
		// Each frame writes the offset, floored at zero. alignItem then posts an invalidate, which
		// brings the next computeScroll until the fling ends.
		if (scroller.computeScrollOffset()) {
			int off = scroller.getCurrX();
			if (off < 0) {
				off = 0;
			}
			dataAdapter.setOffsetX(off);
			alignItem();
		}
	}
	VelocityTracker velocityTracker;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean needCancel = false;

		// clearDownEvent runs before the replay through this same method, so the nested call does
		// not replay the down again.
		if(mDownEvent!=null&&event.getAction()!=MotionEvent.ACTION_DOWN){
			MotionEvent me=MotionEvent.obtain(mDownEvent);
			clearDownEvent();
			onTouchEvent(me);
			me.recycle();
		}
		
		//每次touch进来就要对isFling进行初始化。
		isFling = false;
		boolean gestureEventResult = mGestureDetector.onTouchEvent(event);
		boolean returnValue = true;
		// 手势未处理的事件才交给列表本身
		boolean passToList = !gestureEventResult;

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			gestureScroll = false;
			needPerform = true;
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				dataAdapter.setOffsetX(scroller.getFinalX());
				needCancel = true;
			}
			alignItem();
			// The row under the finger is remembered only if none is held yet. cancelSelect clears
			// it.
			int pos = pointToPosition((int) event.getX(), (int) event.getY());
			if (selectView == null) {
				selectView = getChildAt(pos - getFirstVisiblePosition());
			}
			// With no rows the event is claimed, because the list's own handling below is skipped.
			if (dataAdapter.getCount() == 0) {
				returnValue = true;
			} else {
				returnValue = false;
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			clearDownEvent();
			returnValue = false;
			needCancel = true;
		}
			break;
		case MotionEvent.ACTION_UP: {
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			float velocityY = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A sideways drag during this touch blocks the item click and the context menu for
			// this release.
			if (gestureScroll) {
				returnValue = false;
				shouldShowContextMenu = false;
				needPerform = false;
				needCancel = true;
			}
			//空状态下的上翻页
			if (dataAdapter.getCount() == 0) {
				//加上isFling状态的判断。
				if(!isFling&&Math.abs(velocityY) > 200 && Math.abs(velocityX) < 200){
					if (velocityY > 0) {
						movePrevious();
					}
				}
			}
			// 判断是列表滑动还是横向滑动
			if (Math.abs(velocityX) > 50 && Math.abs(velocityY) < Math.abs(velocityX)) {
				// A release faster sideways than vertically, and above 50 px/s, flings the offset
				// between 0 and maxLength minus margin. The velocity is negated, so releasing at
				// -800 px/s drives the offset up. The event does not reach the list.
				scroller.fling(dataAdapter.getOffsetX(), 0, (int) -velocityX,
						0, 0, dataAdapter.getMaxLength() - margin, 0, 0);
				needPerform = false;
				shouldShowContextMenu = false;
				postInvalidate();
				return true;
			}
			returnValue = false;
		}
			break;
		default:
			returnValue = false;
			break;
		}

		// The list sees only events the detector did not claim, and none while the adapter is
		// empty. Exceptions it throws are printed and dropped.
		if (dataAdapter.getCount() != 0) {
			if (passToList) {
				try{
					returnValue = super.onTouchEvent(event);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		if (needCancel) {
			cancelSelect(event);
		}

		return returnValue;
	}

	@Override
	public void moveNext() {

	}

	@Override
	public void movePrevious() {

	}

	public void setContentPadding(int top, int bottom, int left, int right) {
		for (int i = 0; i < getChildCount(); ++i) {
			ViewGroup parent = (ViewGroup) getChildAt(i);
			parent.setPadding(left, top, right, bottom);
		}
		dataAdapter.setPadding(top, bottom, left, right);
		dataAdapter.setWidthPadding(left + right);
	}

	/**
	 * Each visible row must be a ViewGroup whose child at index 1 scrolls. The title's second
	 * child moves only if some row was out of step or the list is empty.
	 */
	final void alignItem() {
		boolean force = false;
		for (int i = 0; i < getChildCount(); ++i) {
			ViewGroup child = (ViewGroup) getChildAt(i);
			View view = child.getChildAt(1);
			if (view.getScrollX() != dataAdapter.getOffsetX()) {
				force = true;
			}
			view.scrollTo(dataAdapter.getOffsetX(), 0);
		}
		
		if(force||dataAdapter.getCount()==0){
			if (titleLayout != null
					&&  titleLayout.getChildAt(1) instanceof  ViewGroup ) {
				((ViewGroup)titleLayout.getChildAt(1)).scrollTo(dataAdapter.getOffsetX(), 0);
			}
		}
		postInvalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (dataAdapter != null) {
			dataAdapter.setWidth(getMeasuredWidth());
		}
	}

	private View selectView;

	// 禁止长按菜单的显示
	@Override
	public void createContextMenu(ContextMenu menu) {
		if (shouldShowContextMenu) {
			super.createContextMenu(menu);
		}
	}

	// 禁止点击动作的执行
	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (needPerform) {
			return super.performItemClick(view, position, id);
		} else {
			return false;
		}
	}

	public void setTitle(LinearLayout title) {
		titleLayout = title;
	}

	/**
	 * Clears pressed and selected state, then removes AbsListView's pending tap check through
	 * reflection so the press highlight does not appear later. Reflection errors are printed and
	 * ignored.
	 */
	final void cancelSelect(MotionEvent event) {
		this.setPressed(false);
		this.setSelected(false);
		int pos = pointToPosition((int) event.getX(), (int) event.getY());
		View sel = getSelectedView();
		View child = this.getChildAt(pos - getFirstVisiblePosition());
		if (child != null) {
			child.setPressed(false);
			child.setSelected(false);
		}
		if (sel != null) {
			sel.setSelected(false);
			sel.setPressed(false);
		}
		if (selectView != null) {
			selectView.setPressed(false);
			selectView.setSelected(false);
			selectView = null;
		}
		try {
			Field field = AbsListView.class
					.getDeclaredField("mPendingCheckForTap");
			field.setAccessible(true);
			Object ainm = field.get(this);
			if (ainm != null) {
				removeCallbacks((Runnable) ainm);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

}
