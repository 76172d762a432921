package com.wellebex.winner.application.hsactivity.quote.colligate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The pankou pages of the stock detail, which its tabs show in place of the ticks.
 */
public class ColligatePankouViews extends LinearLayout {

    public ColligatePankouViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
