package com.wellebex.winner.application.hsactivity.base.hsinterface;

import android.view.View;

/**
 * Told of a tap on a function bar tab (a TextView); returns whether the tap selects the tab.
 */
public interface FunctionbarListener {

    boolean a(View view);
}
