/*
 * Base list screen that takes the ListView with id android.R.id.list when content is set and pages
 * through data in windows of rows. Touch moves, D-pad up/down keys and scroll-state changes each
 * detect reaching the first or last row and set the direction in addNextPage. They then go through
 * checkScrollPage, or straight to onFirstListItemDisplayed or onLastListItemDisplayed, which
 * subclasses override to load rows starting at requestIndex. firstIndex holds the absolute start
 * of the loaded window. pageLoading blocks repeat requests, and showChangePageToast reports the
 * first or last page at most once per three seconds.
 */
package com.wellebex.winner.application.hsactivity.base.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.winner.tools.Tool;

public abstract class AbstractListActivity extends AbstractActivity {	

	/**
	 * Rows per page; moving back a page subtracts this from firstIndex.
	 */
	public short PAGE_SIZE = 20;

	/**
	 * Absolute index of the first loaded row; every page request moves it to requestIndex.
	 */
	public int firstIndex = 0; // 默认代码第一页的第一条
	// 是否添加下一页的标志。
	public boolean addNextPage = true;

	/**
	 * Reset to 0 on ACTION_UP when the gesture requested a page.
	 */
	public int selectionPosition = 0;

	// 是否有下一页数据。false - 如果选中最后一条数据时，提示最后一页
	// 换页功能，默认有下一页
	public boolean hasNextPage = true;

	/**
	 * Handler bound to the thread that creates the activity; it runs postContentRunnable and the
	 * toast cooldown reset.
	 */
	private Handler handler = new Handler();

	/**
	 * Stays false through the first onContentChanged, so only later content changes reattach
	 * mAdapter to the new ListView.
	 */
	private boolean listLoaded = false;

	/**
	 * The {@link ListAdapter} used by this activity's {@link ListView}.
	 * 
	 * @see android.app.ListActivity#getListAdapter()
	 */
	protected ListAdapter mAdapter;

	/**
	 * The {@link AbsListView.OnScrollListener} used by the {@link AbstractListActivity}'s {@link ListView}.
	 * 
	 * @see android.app.ListActivity#getListView()
	 */
	protected OnScrollListener mScrollListener;

	/**
	 * The {@link View.OnTouchListener} used by the {@link AbstractListActivity}'s {@link ListView}.
	 * 
	 * @see android.app.ListActivity#getListView()
	 */
	private OnTouchListener touchListener;

	/**
	 * The {@link View.OnKeyListener} used by the {@link AbstractListActivity}'s {@link ListView}.
	 * 
	 * @see android.app.ListActivity#getListView()
	 */
	protected OnKeyListener mKeyListener;

	/**
	 * The {@link ListView} used by the {@link AbstractListActivity}.
	 * 
	 * @see android.app.ListActivity
	 */
	public ListView mList;

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		ensureListView();
		super.onRestoreInstanceState(state);
	}

	/**
	 * Posted from onContentChanged so the list is shown only after the current message has
	 * finished.
	 */
	private Runnable postContentRunnable = new Runnable() {
		public void run() {
			if(getListView() != null){
				getListView().setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View emptyView = findViewById(android.R.id.empty);
		mList = (ListView) findViewById(android.R.id.list);
		// The layout must contain android.R.id.list; without it setContentView ends in this
		// RuntimeException.
		if (mList == null) {
			throw new RuntimeException(
					"Your content must have a ListView or a HListView whose id attribute is " + "'android.R.id.list' or 'R.id.HList'");
		}
		mList.setEmptyView(emptyView);		
		mList.setOnItemClickListener(itemClickListener);
		if (this.isSupportAutogrow()) {
			if (mList != null) {
				mList.setOnScrollListener(getOnScrollListener());
			}
		}
		// On the first content change no adapter has been set yet; later changes reapply the
		// stored one to the newly found list.
		if (listLoaded) {
			setListAdapter(mAdapter);
		}
		handler.post(postContentRunnable);
		listLoaded = true;
	}

	/**
	 * Keeps the adapter in mAdapter and applies it to mList, so call it after setContentView has
	 * run and mList has been found.
	 */
	public void setListAdapter(ListAdapter adapter) {
		synchronized (this) {
			ensureListView();
			mAdapter = adapter;
			this.mList.setAdapter(adapter);
		}
	}

	private void ensureListView() {
		if (mList != null) {
			return;
		}
	}

	public void setSelection(int position) {
		if (mList != null) {
			mList.setSelection(position);
		}
	}

	public ListView getListView() {
		ensureListView();
		return mList;
	}

	/**
	 * Returns null until a ListView has been found, even if an adapter was stored.
	 */
	public Adapter getListAdapter() {
		if (mList != null) {
			return mAdapter;
		}
		return null;
	}

	/**
	 * Built once and reused. Direction comes from comparing the move's y with lastTouchY from
	 * ACTION_DOWN.
	 */
	protected OnTouchListener getOnTouchListener() {
		if (touchListener == null) {
			touchListener = new OnTouchListener() {
				// Top of the second-to-last child, recorded on the first qualifying move; later
				// moves compare the last child against it.
				private int childTop = -1;

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_MOVE:
							ListView list = getListView();
							final int lastItemPostion = list.getCount();
							final int lastVisibleItemPostion = list.getLastVisiblePosition();
							final int firstVisibleItemPostion = list.getFirstVisiblePosition();
							final int visibleCount = list.getChildCount();
							if (event.getY() < lastTouchY) {
								addNextPage = true;
							} else {
								addNextPage = false;
							}
							// Paging is only checked when not every row fits on screen, that is
							// when the child count differs from the item count.
							if (visibleCount != lastItemPostion) {
								if (childTop == -1) {
									// Positions 5 to 14 give 14 - 5 - 1 = 8, the second-to-last of
									// children 0 to 9.
									final int lastVisibleIndex = lastVisibleItemPostion - firstVisibleItemPostion - 1;
									if (list.getChildAt(lastVisibleIndex) != null) {
										childTop = list.getChildAt(lastVisibleIndex).getTop();
									}

								}
								// 应用安下滑动到第一页
								if (!addNextPage && list.getChildAt(0) != null && list.getChildAt(0).getTop() > 50 && pageLoading == false) {
									// A downward drag that pulls the first child more than 50 px
									// below the list top asks for the previous page.
									pageLoading = true;
									checkScrollPage(firstVisibleItemPostion, lastVisibleItemPostion, visibleCount, lastItemPostion);
								}

								// The next page is asked for when the last row is visible and its
								// child has risen above childTop. For positions 5 to 14 that is
								// child 14 - 5 = 9.
								if (addNextPage && lastItemPostion - 1 == lastVisibleItemPostion) {
									final int lastVisibleIndex = lastVisibleItemPostion - firstVisibleItemPostion;
									if (list.getChildAt(lastVisibleIndex) != null) {
										if (list.getChildAt(lastVisibleIndex).getTop() < childTop && pageLoading == false) {
											pageLoading = true;
											checkScrollPage(firstVisibleItemPostion, lastVisibleItemPostion, visibleCount, lastItemPostion);
										}
									}
								}
							}

							break;
						case MotionEvent.ACTION_DOWN:
							lastTouchY = (int) event.getY();
							break;
						case MotionEvent.ACTION_UP:
							// Release ends the gesture. pageLoading is cleared so the next gesture
							// can change page again.
							if (pageLoading)
								selectionPosition = 0;
							pageLoading = false;
							if (event.getY() < lastTouchY) {
								addNextPage = true;
							} else {
								addNextPage = false;
							}
							break;
					}
					return false;
				}
			};
		}
		return touchListener;
	}

	/**
	 * Y of the last ACTION_DOWN; a move or release above it means paging forward.
	 */
	int lastTouchY = 0;

	protected OnKeyListener getOnKeyListener() {
		if (mKeyListener == null) {
			mKeyListener = new OnKeyListener() {
				private int visibleCount = 0;
				private int lastCount = 0;
				private int position = 0;

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					// Repeat events and key-up are ignored, so holding or releasing a key pages
					// only once per press.
					if (event.getRepeatCount() != 0) {
						return false;
					}

					if (event.getAction() == KeyEvent.ACTION_UP) {
						return false;
					}
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							visibleCount = getListView().getChildCount();
							position = getListView().getSelectedItemPosition();
							addNextPage = false;
							// Only the top row triggers, and firstIndex 0 means there is no
							// earlier page.
							if (position == 0) {

								if (firstIndex == 0) {
									// 已经是第一页了，提示
									showChangePageToast(addNextPage);
									return false;
								} else {
									// The previous page starts PAGE_SIZE rows earlier, e.g. 40
									// gives 20. If the result would be negative, index 0 is
									// requested.
									requestIndex = (short) (firstIndex - PAGE_SIZE);
									if (requestIndex < 0) {
										// After clamping, PAGE_SIZE - 1 is passed as the count
										// instead of the visible row count.
										requestIndex = 0;
										onFirstListItemDisplayed(requestIndex, PAGE_SIZE - 1);
										firstIndex = requestIndex;
									} else {
										onFirstListItemDisplayed(requestIndex, visibleCount);
										firstIndex = requestIndex;
									}
								}
							}
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							visibleCount = getListView().getChildCount();
							lastCount = getListView().getCount();
							addNextPage = true;
							position = getListView().getSelectedItemPosition();
							// Only the bottom row triggers the next-page check.
							if (position == lastCount - 1) {
								// Detects the last page from hasNextPage, or when firstIndex plus the
								// rows shown equals getScNumber, e.g. 20 + 20 = 40.
								if (!hasNextPage || (firstIndex + lastCount) == getScNumber()) {
									// 已经是最后一页了，提示
									showChangePageToast(addNextPage);
									// Returning true consumes the key at the last page.
									return true;
								} else {
									// The next page starts after every loaded row; for example,
									// firstIndex 20 with 20 rows gives 40.
									requestIndex = (short) (firstIndex + lastCount);
									onLastListItemDisplayed(requestIndex, visibleCount);
									firstIndex = requestIndex;
									return false;

								}
							}
					}
					return false;
				}
			};
		}
		return mKeyListener;
	}

	/**
	 * Total row count used to detect the last page; here it is 0, and subclasses override it to
	 * report the real total.
	 */
	protected int getScNumber() {
		return 0;
	}

	/**
	 * Built once and installed by onContentChanged when isSupportAutogrow is true. Touch-scroll
	 * records the y of the edge row. When the list goes idle or flings, an unchanged y means the
	 * drag did not move the list, so a page change is requested.
	 */
	protected OnScrollListener getOnScrollListener() {
		if (mScrollListener == null) {
			mScrollListener = new OnScrollListener() {
				private int firstVisible = 0;
				private int childCount = 0;
				private int lastVisible = 0;
				private int totalCount = 0;
				private int lastTopY;

				/*
				 * 当 ListView 滚动状态改变时
				 * 
				 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
				 */
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (view == null) {
						return;
					}
					switch (scrollState) {
						case OnScrollListener.SCROLL_STATE_IDLE:									
							firstVisible = view.getFirstVisiblePosition();
							lastVisible = view.getLastVisiblePosition();
							childCount = view.getChildCount();
							totalCount = view.getCount();
							int[] dl1 = new int[2];
							// Paging forward measures the last child and paging back the first;
							// with no child the reading stays 0.
							if (addNextPage) {
								if (view.getChildAt(childCount - 1) != null) {
									view.getChildAt(childCount - 1).getLocationOnScreen(dl1);
								}
							} else {
								if (view.getChildAt(0) != null) {
									view.getChildAt(0).getLocationOnScreen(dl1);
								}
							}
							if (dl1[1] == lastTopY) {
								if (firstVisible == 0 && !addNextPage && !pageLoading) { // 第一项的时候上翻
									pageLoading = true;
									checkScrollPage(firstVisible, lastVisible, childCount, totalCount);
								} else if (lastVisible == totalCount - 1 && addNextPage && !pageLoading) { // 最后一项时
									pageLoading = true;
									checkScrollPage(firstVisible, lastVisible, childCount, totalCount);
								}
							}
							break;
						case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 滚动时,手指始终处于屏幕上	
							firstVisible = view.getFirstVisiblePosition();
							lastVisible = view.getLastVisiblePosition();
							childCount = view.getChildCount();
							totalCount = view.getCount();
							// Starts at MAX_VALUE so that, when no child is measured, lastTopY
							// will not match a later real reading.
							int[] dl = { Integer.MAX_VALUE, Integer.MAX_VALUE };
							// 获取最后一条（或第一条）的位置y坐标
							try {
								if (addNextPage && childCount >= 1) {
									if (view.getChildAt(childCount - 1) != null) {
										view.getChildAt(childCount - 1).getLocationOnScreen(dl);
									}
								} else {
									if (view.getChildAt(0) != null) {
										view.getChildAt(0).getLocationOnScreen(dl);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Reference y that idle and fling readings are compared against.
							lastTopY = dl[1];
							break;
						case OnScrollListener.SCROLL_STATE_FLING: // 滚动时,手指已经离开屏幕了							
							firstVisible = view.getFirstVisiblePosition();
							lastVisible = view.getLastVisiblePosition();
							childCount = view.getChildCount();
							totalCount = view.getCount();
							int[] dl3 = new int[2];
							if (addNextPage) {
								if (view.getChildAt(childCount - 1) != null) {
									view.getChildAt(childCount - 1).getLocationOnScreen(dl3);
								}
							} else {
								if (view.getChildAt(0) != null) {
									view.getChildAt(0).getLocationOnScreen(dl3);
								}
							}
							// Same edge check as the idle case: an unchanged y at the first or
							// last row requests a page.
							if (dl3[1] == lastTopY) {
								if (firstVisible == 0 && !addNextPage && !pageLoading) { // 第一项的时候上翻
									pageLoading = true;
									checkScrollPage(firstVisible, lastVisible, childCount, totalCount);
								} else if (lastVisible == totalCount - 1 && addNextPage && !pageLoading) { // 最后一项时
									pageLoading = true;
									checkScrollPage(firstVisible, lastVisible, childCount, totalCount);
								}
							}
							break;
					}
				}

				/*
				 * 当滚动时触发
				 * 
				 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
				 */
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					int[] dl2 = new int[2];
					View view2 = view.getChildAt(firstVisibleItem + visibleItemCount - 1);
					if (view2 != null) {
						view2.getLocationInWindow(dl2);
					}
				}
			};
		}
		return mScrollListener;
	}

	/**
	 * Set when a page change is requested. Only the touch listener's ACTION_UP clears it.
	 */
	boolean pageLoading = false;// 换页处理中标志，防止重复触发换页

	/**
	 * The next page starts right after the last shown row, e.g. 20 + 20 = 40. The previous page
	 * index is clamped to 0. When clamped away from the top, it asks for index 0 with
	 * PAGE_SIZE - 1 as the count.
	 */
	final void checkScrollPage(final int firstVisibleItemPostion, final int lastVisibleItemPostion, final int visibleCount,
			final int lastItemPostion) {
		// Starts from the current index, so the paths that request nothing leave firstIndex where
		// it was.
		requestIndex = (short) firstIndex;
		if (addNextPage) {
			// 下滑换到下一页
			if (hasNextPage) {
				if (lastVisibleItemPostion == lastItemPostion - 1) {
					requestIndex = (short) (firstIndex + lastItemPostion);
					onLastListItemDisplayed(requestIndex, visibleCount);
				}
			} else {
				if (lastVisibleItemPostion == lastItemPostion - 1) {
					// hasNextPage is false here, so true is passed and the last-page text is
					// shown.
					showChangePageToast(!hasNextPage);
				}
			}
		} else {
			// 上滑换到上一页
			if (firstVisibleItemPostion == 0) {
				requestIndex = (short) (firstIndex - PAGE_SIZE);
				if (requestIndex < 0) {
					requestIndex = 0;
					// 需要回到第一页
					if (firstIndex != 0) {
						// When firstIndex is already 0, the toast branch runs instead and
						// firstIndex stays 0.
						onFirstListItemDisplayed(requestIndex, PAGE_SIZE - 1);
					} else {
						// 已经在第一页，提示已经第一页了
						showChangePageToast(addNextPage);
					}

				} else {
					// A full page back requests visibleCount rows; for example firstIndex 40 gives
					// requestIndex 20.
					onFirstListItemDisplayed(requestIndex, visibleCount);
				}
			}
		}
		// firstIndex takes the start of the page requested; without a request it stays.
		firstIndex = requestIndex;
	}

	/**
	 * Cleared for 3 seconds after each toast so that repeated triggers do not stack messages.
	 */
	boolean changePageToastEnabled = true;

	/**
	 * lastPage true shows the last-page text, and false shows the first-page text.
	 */
	protected void showChangePageToast(boolean lastPage) {
		if (!changePageToastEnabled) {
			return;
		}
		changePageToastEnabled = false;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				changePageToastEnabled = true;
			}
		}, 3000);
		if (lastPage) {
			Tool.showToast("已经是最后一页了");
		} else {
			Tool.showToast("已经是第一页了");
		}
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			onListItemClick((ListView) parent, itemView, position, id);
		}
	};

	/**
	 * Start index of the latest page request; sums outside the short range wrap after the cast.
	 */
	short requestIndex = 0;

	/** 第一行包变化时调用 */
	protected void onFirstListItemDisplayed(short requestIndex, int visibleCount) {

	};

	/** 最后一行包变化时调用 */
	protected void onLastListItemDisplayed(short requestIndex, int visibleCount) {

	};

	/**
	 * Returning false stops onContentChanged from installing the scroll listener.
	 */
	public boolean isSupportAutogrow() {
		return true;
	}

	/**
	 * Simple event handler for clicks on {@link ListView} items <br>
	 * Default implementation is to do nothing.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {

	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();
		// Only a non-default font scale is rewritten to 1. From API 17 a new configuration context
		// supplies the resources; older versions update the existing Resources in place.
		if (res != null && config.fontScale != 1) { // 非默认值
			config.fontScale = 1;
			if (Build.VERSION.SDK_INT >= 17) {
				Context configurationContext = createConfigurationContext(config);
				res = configurationContext.getResources();
				dm.scaledDensity = dm.density * config.fontScale;
			} else {
				res.updateConfiguration(config, dm);
			}
		}
		return res;
	}

	/**
	 * 隐藏一些刷新的视图
	 */
	protected void hideUpdateView() { };

}
