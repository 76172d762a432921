package com.wellebex.winner.application.base.viewImpl.MyStockView;

/**
 * The my-stock view of the main screen, which shows the stocks again when it resumes; this build
 * shows my stocks in EditMyStockActivity, so none is created.
 */
public class MyStockView {

    public void onResume() {
    }
}
