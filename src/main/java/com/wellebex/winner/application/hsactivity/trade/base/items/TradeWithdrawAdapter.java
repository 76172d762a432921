package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;

/**
 * Orders that can still be cancelled, each with its 撤单 button.
 */
public class TradeWithdrawAdapter extends TradeOptionAdapter {

    public TradeWithdrawAdapter(Context context) {
        super(context);
    }

    @Override
    protected String[] getOptions() {
        return new String[]{"撤单"};
    }
}
