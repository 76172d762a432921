/*
 * Renders a two-dimensional array of cells as list rows. Each row has a fixed left section holding
 * the first cell between two borders, and a drag section holding the remaining cells, each
 * followed by a border. getView builds a row or reuses a compatible one, fills its text, colors
 * and sizes, then scrolls the drag section to the shared offsetX so all rows move together
 * horizontally. A cell whose element carries a sub-element array becomes a vertical stack of
 * TextViews instead of a single TextView.
 */
package com.wellebex.hybrid.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

// 简单的数据adapter
public class DataAdapter extends BaseAdapter {
	/**
	 * Adapter-wide text size, used only when positive; a positive per-element size takes
	 * precedence over it.
	 */
	private float textSize = -1;
	private int mRowHeight = 40;
	/**
	 * Horizontal scroll applied to every row's drag section each time the row is bound.
	 */
	private int offsetX = 0;
	/**
	 * Zero until initLayoutParams substitutes 120 during construction.
	 */
	private int mColumnWidth;
	private LayoutParams layoutParams;
	private LayoutParams fixedLayoutParams;
	private LayoutParams dragLayoutParams;
	/**
	 * The constructor sets this to black; with both this and mBorderResId at zero, borders get no
	 * background.
	 */
	private int mBorderColor = 0;
	private int mBorderResId = 0;
	private int mBorderWidth = 1;
	private TextUtils.TruncateAt mTruncateAt = TruncateAt.MARQUEE;
	Context mContext;
	/**
	 * Point at the sections of the row bound most recently; each getView call reassigns them.
	 */
	LinearLayout dragLayout = null;
	LinearLayout fixedLayout = null;

	private int mTotalColumn;
	private int top = 0;
	private int bottom = 0;
	private int left = 0;
	private int right = 0;
	/**
	 * Leading columns skipped when filling the drag section; the fixed section itself only ever
	 * holds content[0].
	 */
	private int mFixColumnCount = 1;
	private int mMeasuredWidth;
	/**
	 * Stored by setWidthPadding; padding/4 is taken off each column when the drag width is
	 * computed.
	 */
	private int padding;

	public int getRowHeight() {
		return mRowHeight;
	}

	public void setRowHeight(int mRowHeight) {
		this.mRowHeight = mRowHeight;
	}

	public void setTruncateAt(TruncateAt mTruncateAt) {
		this.mTruncateAt = mTruncateAt;
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public void setBorderColor(int mBorderColor) {
		this.mBorderColor = mBorderColor;
	}

	public int getBorderResId() {
		return mBorderResId;
	}

	public void setBorderResId(int mBorderResId) {
		this.mBorderResId = mBorderResId;
	}

	public int getBorderWidth() {
		return mBorderWidth;
	}

	public void setBorderWidth(int mBorderWidth) {
		this.mBorderWidth = mBorderWidth;
	}

	public DataAdapter(Context context, int totalColumn) {
		mContext = context;
		mTotalColumn = totalColumn;
		mBorderColor = context.getResources().getColor(android.R.color.black);
		initLayoutParams();

	}

	/**
	 * Runs from the constructor, when mColumnWidth is still 0, so columns start 120 px wide; the
	 * fixed section is widened by two border widths for the borders on either side of its cell.
	 */
	private void initLayoutParams() {
		if (mColumnWidth <= 0) {
			mColumnWidth = 120;
		}
		layoutParams = new LinearLayout.LayoutParams(mColumnWidth, LayoutParams.MATCH_PARENT, 1);
		fixedLayoutParams = new LinearLayout.LayoutParams(mColumnWidth + 2 * mBorderWidth, LayoutParams.MATCH_PARENT);
	}
	

	/**
	 * Rebuilds the cell and fixed parameters without the weight and with the border width current
	 * at this call, so setBorderWidth must come first. Rows already built and the cached drag
	 * parameters keep their old widths.
	 */
	public void setColumnWidth(int columnWidth) {
		this.mColumnWidth = columnWidth;
		layoutParams = new LinearLayout.LayoutParams(mColumnWidth, LayoutParams.MATCH_PARENT);
		fixedLayoutParams = new LinearLayout.LayoutParams(mColumnWidth + 2 * mBorderWidth, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Every row's drag section is given this same id.
	 */
	private static final int DragID = -6709249;

	/**
	 * Builds one cell: a vertical stack when the element has sub-elements, otherwise a single-line
	 * TextView. Text is filled later by getView.
	 */
	private View createView(DataElement elm) {
		View view;
		DataElement[] datas = elm.getDataElementList();
		if (datas != null) {
			LinearLayout l = new LinearLayout(mContext);
			l.setLayoutParams(new LinearLayout.LayoutParams(mColumnWidth, LayoutParams.MATCH_PARENT));
			l.setOrientation(LinearLayout.VERTICAL);
			l.setGravity(Gravity.CENTER);
			for (int i = 0; i < datas.length; i++) {
				// Every sub-cell gets the same weight, so the stack's height is shared evenly
				// among them.
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(mColumnWidth, LayoutParams.MATCH_PARENT, 1);
				TextView tv = new TextView(mContext);
				tv.setEllipsize(mTruncateAt);
				tv.setLayoutParams(ll);
				tv.setGravity(datas[i].gravity);
				setCellBgColor(tv, datas[i]);
				tv.setSingleLine(true);
				tv.setOnClickListener(mItemOnClickListener);

				if (textSize > 0) {
					tv.setTextSize(textSize);
				}
				// Applied after the adapter-wide size, so the element's own size wins.
				if (datas[i].getTextSize() > 0) {
					tv.setTextSize(datas[i].getTextSize());
				}
				l.addView(tv);
			}
			view = l;
		} else {
			TextView t = new TextView(mContext);
			t.setLayoutParams(layoutParams);
			t.setSingleLine(true);
			t.setGravity(elm.gravity);
			if (textSize > 0) {
				t.setTextSize(textSize);
			}
			if (elm.textSize > 0) {
				t.setTextSize(elm.textSize);
			}
			t.setOnClickListener(mItemOnClickListener);
			t.setClickable(true);
			t.setFocusable(true);
			t.setEllipsize(mTruncateAt);
			setCellBgColor(t, elm);
			view = t;

		}
		return view;
	};

	/**
	 * A full-height strip mBorderWidth wide; a resource background is preferred over the color.
	 */
	protected View getBorder() {
		View v = new View(mContext);
		v.setLayoutParams(new LinearLayout.LayoutParams(mBorderWidth, LayoutParams.MATCH_PARENT));
		if (mBorderResId != 0) {
			v.setBackgroundResource(mBorderResId);
		} else if (mBorderColor != 0) {
			v.setBackgroundColor(mBorderColor);
		}
		return v;
	}

	/**
	 * A color is preferred over a resource. Setting transparent when both are 0 also clears a
	 * background left on a recycled view.
	 */
	private void setCellBgColor(TextView tv, DataElement datas) {
		if (datas.getBgColor() != 0) {
			tv.setBackgroundColor(datas.getBgColor());
		} else if (datas.getBgResId() != 0) {
			tv.setBackgroundResource(datas.getBgResId());
		} else {
			tv.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	


	/**
	 * Column count of the previous row served, compared on each call to detect a change in row
	 * width.
	 */
	int preIndex = 0;

	/**
	 * Returns a row for index, reusing view only when it has the same column count and nested
	 * layout, then refreshes every cell's content.
	 */
	@Override
	public View getView(int index, View view, ViewGroup parent) {
		DataElement[] content;
		int newIndex;
		try {
			content = getContent(index);
			newIndex = content != null ? content.length : 2;
		} catch (ArrayIndexOutOfBoundsException e) {
			// An index error raised while reading the row is rethrown as a RuntimeException.
			e.printStackTrace();
			throw new RuntimeException("the sortMap size error");
		}
		// When the column count changes, the cached drag width is dropped so it is recomputed, and
		// the recycled row is discarded. For example, going from 5 columns to 3 changes the drag
		// width from 4 to 2 column widths.
		if (newIndex != preIndex) {
			dragLayoutParams = null;
			view = null;
		}
		preIndex = newIndex;
		if (content == null) {
			throw new RuntimeException("no fileds has been set!!");
		}
		// The tag holds the column count the row was built for, so a recycled row is reused only
		// for rows of the same column count and the same nested cell layout.
		if (view == null || ((Integer) view.getTag()).intValue() != preIndex || !sameShape(view, content)) {
			// The tag and padding are set here; the row is then assembled from the fixed section
			// followed by the drag section.
			view = new LinearLayout(mContext);
			view.setTag(Integer.valueOf(preIndex));
			view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
			view.setPadding(left, top, right, bottom);
			((LinearLayout) view).setGravity(Gravity.CENTER_VERTICAL);
			fixedLayout = new LinearLayout(mContext);
			fixedLayout.setLayoutParams(fixedLayoutParams);
			TextView tv = new TextView(mContext);
			tv.setEllipsize(TruncateAt.END);
			tv.setLayoutParams(layoutParams);
			tv.setSingleLine(true);
			tv.setGravity(content[0].gravity);
			tv.setOnClickListener(mItemOnClickListener);
			setCellBgColor(tv, content[0]);
			// The order border, cell, border makes the cell child 1, which sameShape relies on.
			fixedLayout.addView(getBorder());
			fixedLayout.addView(createView(content[0]));
			fixedLayout.addView(getBorder());
			dragLayout = new LinearLayout(mContext);
			dragLayout.setId(DragID);
			dragLayout.setLayoutParams(getDragLayoutparams(content.length));
			// Each cell is followed by its border, so cells sit at even child indices 0, 2, 4 and
			// so on.
			for (int i = mFixColumnCount; i < content.length; i++) {
				dragLayout.addView(createView(content[i]));
				dragLayout.addView(getBorder());
			}
			((LinearLayout) view).addView(fixedLayout);
			((LinearLayout) view).addView(dragLayout);
		}
		// Padding is reapplied because setPadding may have changed since the row was built.
		view.setPadding(left, top, right, bottom);
		fixedLayout = (LinearLayout) ((LinearLayout) view).getChildAt(0);
		dragLayout = (LinearLayout) ((LinearLayout) view).getChildAt(1);
		dragLayout.scrollTo(offsetX, 0);
		int preFixedPos=0;
		// Border views are neither TextView nor LinearLayout, so they are skipped; preFixedPos
		// advances only on cells and stops once content runs out.
		for (int i = 0; i < fixedLayout.getChildCount()&&preFixedPos<content.length; i++) {
			if (fixedLayout.getChildAt(i) instanceof TextView) {
				TextView t = (TextView) fixedLayout.getChildAt(i);
				t.setText(content[preFixedPos].getContent());
				t.setTextColor(content[preFixedPos].getColor());
				// The text size is set on every bind; a recycled cell otherwise keeps the size
				// from its previous row.
				if (content[preFixedPos].getTextSize() > 0) t.setTextSize(content[preFixedPos].getTextSize()); else if (textSize > 0) t.setTextSize(textSize);
				setCellBgColor(t, content[preFixedPos]);
				preFixedPos++;
			} else if (fixedLayout.getChildCount() != 0 && fixedLayout.getChildAt(i) instanceof LinearLayout) {
				LinearLayout l = (LinearLayout) fixedLayout.getChildAt(i);
				for (int j = 0; j < l.getChildCount(); j++) {
					TextView t = (TextView) l.getChildAt(j);
					t.setText(content[preFixedPos].getDataElementList()[j].getContent());
					if (content[preFixedPos].getDataElementList()[j].getTextSize() > 0) t.setTextSize(content[preFixedPos].getDataElementList()[j].getTextSize()); else if (textSize > 0) t.setTextSize(textSize);
					t.setTextColor(content[preFixedPos].getDataElementList()[j].getColor());
					setCellBgColor(t, content[preFixedPos].getDataElementList()[j]);
				}
				preFixedPos++;
			}
		}
		// Drag children are walked by preFixedPos while i walks the content from the first unfixed
		// column. Borders are skipped, so i advances once per cell.
		int i = mFixColumnCount;
		for (preFixedPos = 0; i < content.length&&preFixedPos < dragLayout.getChildCount(); preFixedPos++) {
			if (dragLayout.getChildAt(preFixedPos) instanceof TextView) {
				TextView t = (TextView) dragLayout.getChildAt(preFixedPos);
				t.setText(content[i].getContent());
				if (content[i].getTextSize() > 0) t.setTextSize(content[i].getTextSize()); else if (textSize > 0) t.setTextSize(textSize);
				t.setTextColor(content[i].getColor());
				setCellBgColor(t, content[i]);
				i++;
			} else if (dragLayout.getChildCount() != 0 && dragLayout.getChildAt(preFixedPos) instanceof LinearLayout) {
				LinearLayout l = (LinearLayout) dragLayout.getChildAt(preFixedPos);
				for (int j = 0; j < l.getChildCount(); j++) {
					TextView t = (TextView) l.getChildAt(j);
					t.setText(content[i].getDataElementList()[j].getContent());
					if (content[i].getDataElementList()[j].getTextSize() > 0) t.setTextSize(content[i].getDataElementList()[j].getTextSize()); else if (textSize > 0) t.setTextSize(textSize);
					t.setTextColor(content[i].getDataElementList()[j].getColor());
					setCellBgColor(t, content[i].getDataElementList()[j]);
				}
				i++;
			}
		}
		return view;
	}

	/**
	 * Assumes the row was built by getView with a tag matching this column count. That tag check
	 * runs first, so the drag section has a child at every even index read here.
	 */
	private boolean sameShape(View row, DataElement[] content) {
		LinearLayout fixed = (LinearLayout) ((LinearLayout) row).getChildAt(0);
		LinearLayout drag = (LinearLayout) ((LinearLayout) row).getChildAt(1);
		if (!sameCell(fixed.getChildAt(1), content[0])) {
			return false;
		}
		for (int i = mFixColumnCount; i < content.length; i++) {
			if (!sameCell(drag.getChildAt(2 * (i - mFixColumnCount)), content[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A plain element matches any non-stack view; an element with sub-elements matches only a
	 * stack with exactly that many children.
	 */
	private boolean sameCell(View v, DataElement elm) {
		DataElement[] datas = elm.getDataElementList();
		if (datas == null) {
			return !(v instanceof LinearLayout);
		}
		return v instanceof LinearLayout && ((LinearLayout) v).getChildCount() == datas.length;
	}

	/**
	 * Cached until a column-count change clears it. For example, with a column width of 120, a
	 * border of 1, a padding of 0 and 5 columns, the width is (120 + 1 - 0) * 4 = 484.
	 */
	private android.view.ViewGroup.LayoutParams getDragLayoutparams(int length) {
		if (dragLayoutParams == null) {
			dragLayoutParams = new LayoutParams((mColumnWidth + mBorderWidth - padding/4) * (length - 1), LayoutParams.MATCH_PARENT);
		}
		return dragLayoutParams;
	}

	/**
	 * Registering this listener makes each cell clickable, so taps are consumed by the cell and do
	 * nothing.
	 */
	private OnClickListener mItemOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Takes effect only when rows are next bound in getView.
	 */
	public void setOffsetX(int offset) {
		offsetX = offset;
	}
	 public int getOffsetX(){
	 return offsetX;
	 }

	@Override
	public int getCount() {
		if (mContent == null) {
			return 0;
		}
		return mContent.length;
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	public void setTextSize(float t) {
		textSize = t;
	}

	/**
	 * Returns null for a missing table or an out-of-range index; getView then throws.
	 */
	protected DataElement[] getContent(int index) {
		if (mContent == null || index < 0 || mContent.length <= index) {
			return null;
		}
		return mContent[index];
	}

	/**
	 * Measures how far the full table is wider than the measured width, or 0 if it fits. For
	 * example, 6 columns of width 120 with a border of 1, a measured width of 500 and no padding
	 * give 720 + 8 - 500 = 228.
	 */
	public int getMaxLength() {
		if (mTotalColumn * mColumnWidth > mMeasuredWidth) {
			return mTotalColumn * mColumnWidth + (mTotalColumn + 2) * mBorderWidth - mMeasuredWidth + right + left;
		}
		return 0;
	}

	DataElement[][] mContent;

	/**
	 * Wraps each string in an element with black text; rows may differ in length. Null or empty
	 * input leaves the previous data in place.
	 */
	public void setDatas(String[][] strings) {
		if (strings != null && strings.length > 0) {
			mContent = new DataElement[strings.length][];
			for (int i = 0; i < strings.length; i++) {
				DataElement[] temp = new DataElement[strings[i].length];
				mContent[i] = temp;
				for (int j = 0; j < temp.length; j++) {
					temp[j] = new DataElement(strings[i][j], mContext.getResources().getColor(android.R.color.black));
				}
			}

		}
	}

	/**
	 * Stores the array by reference; null makes getCount return 0.
	 */
	public void setDatas(DataElement[][] temps) {
		mContent = temps;
	}

	public static class DataElement {
		/**
		 * Shown until setContent or a constructor replaces it.
		 */
		String content = "--";
		protected int bgColor = 0;
		protected int bgResId = 0;
		float textSize = 0;
		int gravity = Gravity.CENTER;
		/**
		 * When non-null, the cell is drawn as a vertical stack with one line per sub-element.
		 */
		DataElement[] dataElements = null;

		public DataElement() {

		}

		public void setGravity(int gravity) {
			this.gravity = gravity;
		}

		public DataElement(String content) {
			this.content = content;
		}

		/**
		 * Stays 0, which is fully transparent in ARGB, unless a constructor or setColor supplies a
		 * color.
		 */
		int color;

		public DataElement(String content, int color) {
			this(content);
			this.color = color;
		}

		public DataElement(String content, float textSize) {
			this(content);
			this.textSize = textSize;
		}

		public DataElement(String content, float textSize, int color) {
			this(content, color);
			this.textSize = textSize;
		}

		public int getBgColor() {
			return bgColor;
		}

		public void setBgColor(int bgColor) {
			this.bgColor = bgColor;
		}

		public int getBgResId() {
			return bgResId;
		}

		public void setBgResId(int bgResId) {
			this.bgResId = bgResId;
		}

		public String getContent() {
			return content;
		}

		public void setDataElementList(DataElement[] datas) {
			dataElements = datas;
		}

		public DataElement[] getDataElementList() {
			return dataElements;

		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public float getTextSize() {
			return textSize;
		}

		public void setTextSize(float textSize) {
			this.textSize = textSize;
		}

	}

	/**
	 * Arguments are taken as top, bottom, left, right, not the View.setPadding order. They are
	 * applied to rows on their next bind.
	 */
	public void setPadding(int top, int bottom, int left, int right) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;

	}
	
	/**
	 * Each call trims padding/4 + 1 from the existing widths, so repeated calls shrink them
	 * further. For example, padding 40 removes 11 px per call. Rows already built are unaffected.
	 */
	public void setWidthPadding(int padding){
		this.padding = padding;
		if(layoutParams!=null){
			layoutParams.width= layoutParams.width-padding/4-1;
		}
		if(layoutParams!=null){
			fixedLayoutParams.width= fixedLayoutParams.width-padding/4-1;
		}
		
		if(dragLayoutParams!=null){
			dragLayoutParams.width = dragLayoutParams.width-padding/4-1;
		}
		
	}

	/**
	 * Used only by getMaxLength as the visible width to compare against.
	 */
	public void setWidth(int measuredWidth) {

		this.mMeasuredWidth = measuredWidth;

	}

}
