package com.wellebex.winner.application.hsactivity.trade.base.model;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a query by position string: a page asks for request_num rows after the row whose
 * position_str is given ("" for the first page); a full page's last position_str starts the next
 * page, a shorter page is the last.
 */
public abstract class PositionstrPageTurner extends PageTurner {

    private final int requestNum = WinnerApplication.getInstance().getParamConfig().getInt("list_size");
    /** The position_str each page starts after. */
    private final List<String> starts = new ArrayList<String>();
    private int page;
    private boolean hasNext;

    public PositionstrPageTurner() {
        reset();
    }

    @Override
    public void reset() {
        starts.clear();
        starts.add("");
        page = 1;
        hasNext = false;
    }

    @Override
    public void request() {
        onPageRequest(page, starts.get(page - 1), String.valueOf(requestNum));
    }

    @Override
    public void setTradeQuery(TradeQuery tradeQuery) {
        hasNext = tradeQuery.getRowCount() >= requestNum;
        if (hasNext) {
            tradeQuery.setIndex(tradeQuery.getRowCount() - 1);
            if (starts.size() == page) {
                starts.add(tradeQuery.getString("position_str"));
            } else {
                starts.set(page, tradeQuery.getString("position_str"));
            }
        }
    }

    @Override
    public void next() {
        if (!hasNext) {
            onPageLoadFailed();
            return;
        }
        page++;
        request();
    }

    @Override
    public void previous() {
        if (page == 1) {
            onPageLoadFailed();
            return;
        }
        page--;
        request();
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    /** Ask for page position: request_num rows after positionstr. */
    protected abstract void onPageRequest(int position, String positionstr, String requestNum);

    /** There is no page to turn to. */
    protected abstract void onPageLoadFailed();
}
