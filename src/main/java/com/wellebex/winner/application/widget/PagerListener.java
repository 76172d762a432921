package com.wellebex.winner.application.widget;

/**
 * Asked by a paged list for the page before or after the one shown.
 */
public interface PagerListener {

    void onPreviousPage();

    void onNextPage();
}
