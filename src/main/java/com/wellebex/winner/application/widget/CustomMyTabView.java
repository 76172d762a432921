package com.wellebex.winner.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of tabs (its children), one of them selected.
 */
public class CustomMyTabView extends LinearLayout {

    public CustomMyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to the first tab. */
    public void resetTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == 0);
        }
    }
}
