/*
 * A plain Button subclass: one constructor serves creation in code, the other inflation from
 * layout XML.
 */
package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button of the bottom tab bar.
 */
public class TabBarButton extends Button {

    public TabBarButton(Context context) {
        super(context);
    }

    public TabBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
