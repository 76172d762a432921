/*
 * Listener that returns the activity's pager to the pankou page and hides hxbutton.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import com.wellebex.winner.application.hsactivity.quote.colligate.ColligatePankouView;
import com.wellebex.winner.tools.Tool;

class MyStockDetail53Activity$2 implements ColligatePankouView.MyListener {
    final MyStockDetail53Activity activity;

    MyStockDetail53Activity$2(MyStockDetail53Activity activity) {
        this.activity = activity;
    }

    @Override
    public void resetTabs() {
        // The click handler puts pankou at index 1, or at 0 for continuous contracts, foreign
        // futures and gold-exchange types. Moving to the neighbouring page first makes the final
        // setCurrentItem a real page change.
        if(!Tool.isContinuousContract(this.activity.mStock.getCodeInfo()) && !Tool.isForeignFutures(this.activity.mStock.getStockTypeCode()) && !Tool.isGoldExchangeType(this.activity.mStock.getStockTypeCode())) {
            this.activity.viewPager.setCurrentItem(2);
            this.activity.viewPager.setCurrentItem(1);
        }
        else {
            this.activity.viewPager.setCurrentItem(1);
            this.activity.viewPager.setCurrentItem(0);
        }

        this.activity.hxbutton.setVisibility(8);
    }
}
