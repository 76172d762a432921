package com.wellebex.winner.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The quote list of the paged ranking screens: an HListView that shows which page it is on and
 * holds its page buttons until the asked page has come (a()).
 */
public class PullHListView extends HListView {

    public PullHListView(Context context) {
        super(context);
    }

    public PullHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The asked page came, or will not: the page buttons work again. */
    public void onRefreshComplete() {
        setPaging(false);
    }

    public void a() { onRefreshComplete(); }

    public View a(int index) { return getColumnView(index); }

    public void a(int index, String text) { setTitleText(index, text); }

    public void b(int index, String text) { setSortTitleText(index, text); }

    public void a(String[] titles, int[] sequenceIds, OnClickListener listener) { setHeaderTitles(titles, sequenceIds, listener); }

    public void a(int left, int top, int right, int bottom) { setListPadding(left, top, right, bottom); }

    public void a(int page, boolean hasPrevious, boolean hasNext) { setPageInfo(page, hasPrevious, hasNext); }
}
