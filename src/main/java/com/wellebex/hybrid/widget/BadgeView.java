package com.wellebex.hybrid.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * A badge on a tab button.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
    }
}
