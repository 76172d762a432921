package com.wellebex.winner.application.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A quote list: a row of column titles (tapped to sort) above the rows. With a PagerListener it
 * has a bar below to ask for the previous or next page; with a SinglePagerListener it tells which
 * rows show as it scrolls. The title row and the page bar stay put beside the list, in the
 * vertical LinearLayout that holds it, so the list's rows and its adapter's are the same.
 */
public class HListView extends ListView {

    private LinearLayout header;
    private LinearLayout footer;
    private TextView pageText;
    private TextView previousButton;
    private TextView nextButton;
    private int titleTextColor = Color.BLACK;

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the title row above and the page bar below the list once it is in its layout. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) getParent();
                if (header != null && header.getParent() == null) {
                    parent.addView(header, parent.indexOfChild(HListView.this));
                }
                if (footer != null && footer.getParent() == null) {
                    parent.addView(footer, parent.indexOfChild(HListView.this) + 1);
                }
                if (parent instanceof LinearLayout) {
                    setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
                }
            }
        });
    }

    private void ensureHeader() {
        if (header == null) {
            header = new LinearLayout(getContext());
        }
    }

    /** One title a column; a tap on a title goes to listener with the column index as tag. */
    public void setHeaderTitles(String[] titles, int[] sequenceIds, OnClickListener listener) {
        ensureHeader();
        header.removeAllViews();
        for (int i = 0; titles != null && i < titles.length; i++) {
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTag(i);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(titleTextColor);
            title.setPadding(0, 16, 0, 16);
            title.setOnClickListener(listener);
            header.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Told of a tap on a column title: its index, title and field id (-1 when it does not sort). */
    public interface OnSortListener {
        void onSort(int index, String name, int iid);
    }

    /** Titles with the field ids they sort by; a tap on a title goes to listener. */
    public void setColumns(final String[] titles, final int[] fieldIds, final OnSortListener listener) {
        setHeaderTitles(titles, fieldIds, new OnClickListener() {
            @Override
            public void onClick(View title) {
                int index = (Integer) title.getTag();
                listener.onSort(index, titles[index], index < fieldIds.length ? fieldIds[index] : -1);
            }
        });
    }

    public View getColumnView(int index) {
        return header.getChildAt(index);
    }

    public void setTitleText(int index, String text) {
        ((TextView) getColumnView(index)).setText(text);
    }

    public void setColumnTitle(int index, String text) { setTitleText(index, text); }

    /** The title of the column the list is sorted by, with its arrow. */
    public void setSortTitleText(int index, String text) {
        setTitleText(index, text);
    }

    public void setTitleBackgroud(int colorRes) {
        ensureHeader();
        header.setBackgroundResource(colorRes);
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    /** The columns that stay put when scrolling sideways; this list does not scroll sideways. */
    public void setcolumn(int column) {
    }

    public void setListPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void resetPosition(int left, int top, int right, int bottom) { setListPadding(left, top, right, bottom); }

    public void setSinglePagerListener(final SinglePagerListener listener) {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (visible > 0) {
                    listener.onVisibleRangeChanged(first, first + visible - 1);
                }
            }
        });
    }

    public void setPageChangListener(final PagerListener listener) {
        if (pageText == null) {
            footer = new LinearLayout(getContext());
            previousButton = pagerText("上一页");
            pageText = pagerText("");
            nextButton = pagerText("下一页");
            footer.addView(previousButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            footer.addView(pageText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            footer.addView(nextButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaging(true);
                listener.onPreviousPage();
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaging(true);
                listener.onNextPage();
            }
        });
    }

    private TextView pagerText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        return view;
    }

    /** While a page is asked for, the page buttons wait. */
    protected void setPaging(boolean paging) {
        if (previousButton != null) {
            previousButton.setEnabled(!paging);
            nextButton.setEnabled(!paging);
        }
    }

    /** Shows the page number and whether there are pages before and after it. */
    public void setPageInfo(int page, boolean hasPrevious, boolean hasNext) {
        if (pageText != null) {
            pageText.setText("第" + page + "页");
            setPaging(false);
            previousButton.setTextColor(hasPrevious ? Color.BLACK : Color.GRAY);
            nextButton.setTextColor(hasNext ? Color.BLACK : Color.GRAY);
        }
    }
}
