/*
 * Stacks a title row above a HybridListContainner and forwards list settings to it. The title row
 * holds a fixed first TextView and then an inner horizontal LinearLayout of the other column
 * titles. The container scrolls that inner layout, as title child 1, together with its rows.
 * Column width reaches the title cells through one shared LayoutParams object and reaches the
 * DataAdapter through setAdapter or setColumnWidth. The sum of the outer left and right margins is
 * handed to the container to cap sideways scrolling.
 */
package com.wellebex.hybrid.widget.listview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HybridListView extends LinearLayout {

	/**
	 * Default title text size, read as sp by TextView.setTextSize(float).
	 */
	private float DEFALUT_TITLE_SIZE = 16;
	private float textSize;// 文字大小
	private int columnWidth = 120;// 列宽

	LinearLayout titleLayout;// 标题,用来显示列名(头)
	HybridListContainner myContainner;
	/**
	 * One instance is shared by every title TextView, so a width change in setContentPadding
	 * reaches all of them. setColumnWidth replaces the instance, and only titles built afterwards
	 * use the new one.
	 */
	private LinearLayout.LayoutParams layoutParams;

	public HybridListView(Context context){
		this(context, null);
	}
	
	private int textColor; // 字体颜色;

	public HybridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = DEFALUT_TITLE_SIZE;
		textColor = context.getResources().getColor(android.R.color.black);
		layoutParams = new LinearLayout.LayoutParams(columnWidth,
				LayoutParams.MATCH_PARENT);
		myContainner = new HybridListContainner(context, attrs);
		titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The title row is 40 px high and stays hidden until setTitle gets items.
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 40);
		titleLayout.setLayoutParams(titleLayoutParams);
		// The container keeps this layout and scrolls its second child in alignItem.
		myContainner.setTitle(titleLayout);
		titleLayout.setVisibility(View.GONE);
		myContainner.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		addView(titleLayout);
		addView(myContainner);

		// The margin is passed on here if layout params already exist; otherwise it is passed
		// on when they are set.
		LinearLayout.LayoutParams myLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();
		if (null != myLayoutParams) {
			myContainner.setMargin(myLayoutParams.leftMargin
					+ myLayoutParams.rightMargin);
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// With a 10 px margin on each side, the container caps its sideways offset 20 px lower.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
			myContainner.setMargin(marginParams.leftMargin + marginParams.rightMargin);
		}
	}

	public void setTitleTextSize(float size) {
		textSize = size;
		refreshTextSize(titleLayout);
	}

	public void setTitleTextColor(int color) {
		textColor = color;
		refreshColor(titleLayout);
	}
	
	public View getTitleView(int columnIndex){
		// columnIndex is 1-based within the inner column layout, which exists only after setTitle
		// was given items.
		return ((ViewGroup) titleLayout.getChildAt(1)).getChildAt(columnIndex-1);
	}

	public void setOnCreateContextMenuListener(
			OnCreateContextMenuListener l) {
		myContainner.setOnCreateContextMenuListener(l);
	}

	public void setContentPadding(int top, int bottom, int left, int right) {
		titleLayout.setPadding(left, top, right, bottom);
		// Integer division: columnWidth 120 with 8 px left and right gives 120 - 4 - 1 = 115.
		layoutParams.width = columnWidth - (left + right) / 4 - 1;
		myContainner.setContentPadding(top, bottom, left, right);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		return super.onInterceptTouchEvent(ev);
	}

	public void setTitleBackgroud(int resIdBackgroud) {
		titleLayout.setBackgroundResource(resIdBackgroud);
	}

	public void setTitleBackgroudColor(int color) {
		titleLayout.setBackgroundColor(color);
	}

	public void setTitleBackgroud(Drawable drawableTitleBg) {
		titleLayout.setBackgroundDrawable(drawableTitleBg);
	}

	/**
	 * Recurses into nested LinearLayouts and casts every other child to TextView, so the title row
	 * must hold only those two kinds of view.
	 */
	private void refreshColor(ViewGroup layout) {
		if (layout == null) {
			return;
		}

		View child = null;
		for (int i = 0; i < layout.getChildCount(); ++i) {
			child = layout.getChildAt(i);
			if (child instanceof LinearLayout) {
				refreshColor((LinearLayout) child);
			} else {
				TextView txt = (TextView) child;
				txt.setTextColor(textColor);
			}
		}
		return;
	}

	private void refreshTextSize(ViewGroup layout) {
		if (layout == null) {
			return;
		}

		View child = null;
		for (int i = 0; i < layout.getChildCount(); ++i) {
			child = layout.getChildAt(i);
			if (child instanceof LinearLayout) {
				refreshTextSize((LinearLayout) child);
			} else {
				TextView txt = (TextView) child;
				txt.setTextSize(textSize);
			}
		}
		return;
	}

	public void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
		layoutParams = new LinearLayout.LayoutParams(columnWidth,
				LayoutParams.MATCH_PARENT);
		// Before setAdapter the width is only stored, and setAdapter passes it on.
		if(mAdapter!=null){
			mAdapter.setColumnWidth(columnWidth);
		}
	}

	public void setTitle(String items[]) {
		setTitle(items, null);
	}

	public void setTitle(String items[], OnClickListener l) {
		// Old cells are dropped each time. Null or empty items hide the row, and linearLayout
		// keeps pointing at the previous inner layout.
		titleLayout.removeAllViews();
		if (items != null && items.length > 0) {
			if (View.GONE == titleLayout.getVisibility())
				titleLayout.setVisibility(View.VISIBLE);
			Context context = getContext();
			linearLayout = new LinearLayout(context);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			TextView txt = new TextView(context);
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);// 居左、上下居中
			txt.setEllipsize(TextUtils.TruncateAt.END);
			txt.setSingleLine();
			txt.setLayoutParams(layoutParams);
			txt.setTextColor(textColor);
			txt.setTextSize(textSize);
			// items[0] becomes the fixed left cell, outside the scrolling layout, and never gets
			// the click listener.
			txt.setText(items[0]);
			titleLayout.addView(txt);
			boolean isClick = false;
			if (null != l) {
				isClick = true;
			}
			// Items from index 1 go into the inner layout. With three items it holds two cells.
			for (int i = 1; i < items.length; ++i) {
				txt = new TextView(context);
				txt.setEllipsize(TextUtils.TruncateAt.END);
				txt.setSingleLine();
				txt.setLayoutParams(layoutParams);
				txt.setGravity(android.view.Gravity.CENTER); // 居中
				txt.setText(items[i]);
				txt.setTextColor(textColor);
				txt.setTextSize(textSize);
				if (isClick) {
					txt.setOnClickListener(l);
				}
				linearLayout.addView(txt);
			}

			titleLayout.addView(linearLayout);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}
	
	LinearLayout linearLayout;
	
	public void selectColumn(int columnIndex) {
		// Here columnIndex is 0-based within the inner layout, so 0 clicks the cell for items[1].
		linearLayout.getChildAt(columnIndex).performClick();
	}

	public int getItems() {
		// Counts the title row's direct children: 2 after setTitle with items and 0 after an empty
		// one. This is not the number of columns.
		int count = titleLayout.getChildCount();

		return count;
	}

	/**
	 * pos indexes the titles: 0 is the fixed cell, 1 and on are the scrolling columns.
	 */
	public TextView getTitleByPos(int pos) {
		return (TextView) (pos == 0 ? titleLayout.getChildAt(0) : linearLayout.getChildAt(pos - 1));
	}

	private DataAdapter mAdapter;

	public void setAdapter(DataAdapter adapter) {
		// The container throws for a null adapter before mAdapter is stored.
		myContainner.setAdapter(adapter);
		mAdapter = adapter;
		// columnWidth starts at 120, so the adapter gets a width unless a value of zero or less
		// was set.
		if(columnWidth > 0){
			mAdapter.setColumnWidth(columnWidth);
		}
	}
	
	public void setEmptyView(View emptyView) {
		myContainner.setEmptyView(emptyView);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener l){
		myContainner.setOnItemClickListener(l);
	}

	public void setSelection(int position) {
		myContainner.setSelection(position);
	}
	
	public int getSelectedItemPosition(){
		return myContainner.getSelectedItemPosition();
	}
	
	public long getSelectedItemId(){
		return myContainner.getSelectedItemId();
	}
	
	public void setTextFilterEnabled(boolean textFilterEnabled){
		myContainner.setTextFilterEnabled(textFilterEnabled);
	}

	// update the title content
	public void replaceTitle(int position, String content) {
		if (position < 0 || content == null) {
			return;
		}

		// Position 0 is the fixed cell, and any other position is index position - 1 in the inner
		// layout. The new text is underlined, and the other paint flags are kept.
		if (position == 0) {
			TextView textView = (TextView) titleLayout.getChildAt(position);
			int flag = textView.getPaintFlags();
			flag = flag | Paint.UNDERLINE_TEXT_FLAG;
			((TextView) titleLayout.getChildAt(position)).setText(content);
			((TextView) titleLayout.getChildAt(position)).setPaintFlags(flag);
		} else {
			TextView textView = (TextView) linearLayout.getChildAt(position - 1);
			int flag = textView.getPaintFlags();
			flag = flag | Paint.UNDERLINE_TEXT_FLAG;
			((TextView) linearLayout.getChildAt(position - 1))
					.setText(content);
			((TextView) linearLayout.getChildAt(position - 1))
					.setPaintFlags(flag);
		}

	}
	
	// 在UI线程中直接执行，否则post给UI线程
	public void replaceTitleWithNoUnderLine(final int position, final String content) {
		 Runnable myTask = new Runnable() {
			   public void run() {
				   if (position < 0 || content == null) {
						return;
					}

					if (position == 0) {
						TextView textView = (TextView) titleLayout.getChildAt(position);
						int flag = textView.getPaintFlags();
						flag = flag & ~(Paint.UNDERLINE_TEXT_FLAG);
						((TextView) titleLayout.getChildAt(position)).setText(content);
						((TextView) titleLayout.getChildAt(position)).setPaintFlags(flag);
					} else {
						TextView textView = (TextView) linearLayout.getChildAt(position - 1);
						int flag = textView.getPaintFlags();
						flag = flag & ~(Paint.UNDERLINE_TEXT_FLAG);
						((TextView) linearLayout.getChildAt(position - 1))
								.setText(content);
						((TextView) linearLayout.getChildAt(position - 1))
								.setPaintFlags(flag);
					}
			   }
		  };
		// A caller on the main looper's thread runs the update at once. Any other thread posts it,
		// with position and content captured as finals.
		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			myTask.run();
		} else {
			  post(myTask);
		}

	}

	public static interface PagerListener {
		public void down();

		public void up();
	}

}
