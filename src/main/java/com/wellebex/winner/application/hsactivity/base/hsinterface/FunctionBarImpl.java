package com.wellebex.winner.application.hsactivity.base.hsinterface;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A screen with a function bar, a row of tabs under its title (see FunctionBar).
 */
public interface FunctionBarImpl {

    /** The tab titles, in order. */
    String[] getTitles();

    /** Told of each tap on a tab. */
    FunctionbarListener getOnClickListener();

    /** The tabs a tap does not select: what they stand for is chosen elsewhere (a menu), which then calls FunctionBar.a. */
    ArrayList<Integer> getExcludeList();

    /** Where the bar goes; null puts it under the title. */
    ViewGroup getView();
}
