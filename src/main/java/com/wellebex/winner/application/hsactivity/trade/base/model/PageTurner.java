package com.wellebex.winner.application.hsactivity.trade.base.model;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;

/**
 * Turns the pages of a paged trade query: request asks for the current page, next and previous
 * for the one beside it; each page's reply comes back through setTradeQuery.
 */
public abstract class PageTurner {

    /** Back to the first page. */
    public abstract void reset();

    /** Asks for the current page. */
    public abstract void request();

    /** The reply of the page asked for. */
    public abstract void setTradeQuery(TradeQuery tradeQuery);

    public abstract void next();

    public abstract void previous();

    /** The current page, from 1. */
    public abstract int getPage();

    public abstract boolean hasNext();

    public boolean hasPrevious() {
        return getPage() > 1;
    }
}
