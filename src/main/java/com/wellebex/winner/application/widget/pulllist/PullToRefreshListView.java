package com.wellebex.winner.application.widget.pulllist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.model.PageTurner;

/**
 * A list of pages: its foot shows the page and the buttons that turn to the page before and after
 * through the page turner; onRefreshComplete shows the turner's state once a page has come.
 */
public class PullToRefreshListView extends ListView implements View.OnClickListener {

    private final View footer;
    private final Button previous;
    private final Button next;
    private final TextView pageText;
    private PageTurner pageTurner;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = LayoutInflater.from(context).inflate(R.layout.trade_page_footer, this, false);
        previous = (Button) footer.findViewById(R.id.trade_page_previous);
        next = (Button) footer.findViewById(R.id.trade_page_next);
        pageText = (TextView) footer.findViewById(R.id.trade_page_text);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        addFooterView(footer, null, false);
    }

    public void setPageChangListener(PageTurner pageTurner) {
        this.pageTurner = pageTurner;
    }

    /** Shows page as the current one, with the buttons to the pages that exist. */
    public void setCurrentPage(int page, boolean hasPrevious, boolean hasNext) {
        pageText.setText("第" + page + "页");
        previous.setEnabled(hasPrevious);
        next.setEnabled(hasNext);
    }

    /** A page came (or none could): the foot shows where the turner is. */
    public void onRefreshComplete() {
        if (pageTurner != null) {
            setCurrentPage(pageTurner.getPage(), pageTurner.hasPrevious(), pageTurner.hasNext());
        }
    }

    public void setselection(int position) {
        setSelection(position);
    }

    public int getmHeaderViewsCount() {
        return getHeaderViewsCount();
    }

    @Override
    public void onClick(View button) {
        if (pageTurner == null) {
            return;
        }
        if (button == next) {
            pageTurner.next();
        } else {
            pageTurner.previous();
        }
    }
}
