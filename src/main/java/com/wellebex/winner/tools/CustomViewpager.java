/*
 * A ViewPager that only passes its two constructors on to ViewPager, so it behaves exactly as a
 * plain ViewPager.
 */
package com.wellebex.winner.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the futures detail pages.
 */
public class CustomViewpager extends ViewPager {

    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
