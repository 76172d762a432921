package com.wellebex.winner.application.hsactivity.trade.futures;

import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;

/**
 * The bank and futures account transfer (银期转账) of a logged-in account; the trade screens fill
 * it in.
 */
public class FuturesBankActivity extends AbstractActivity {

    @Override
    public CharSequence getCustomeTitle() {
        return getIntent().getStringExtra("title");
    }
}
