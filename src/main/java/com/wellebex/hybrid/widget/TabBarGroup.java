package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bottom tab bar: a FragmentGroup whose buttons report tab changes to its ITabBarCallback.
 */
public class TabBarGroup extends FragmentGroup {

    public TabBarGroup(Context context) {
        super(context);
    }

    public TabBarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Selects the tab at index as a tap on its button would.
     */
    public void setChecked(int index) {
        View child = getChildAt(index);
        if (child != null) {
            child.performClick();
        }
    }
}
