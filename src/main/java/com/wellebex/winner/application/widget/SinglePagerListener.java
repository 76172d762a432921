package com.wellebex.winner.application.widget;

/**
 * Told which data rows (first and last, from 0) a list shows after it scrolled.
 */
public interface SinglePagerListener {

    void onVisibleRangeChanged(int first, int last);
}
