package com.wellebex.winner.tools;

import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Colours of the winner screens.
 */
public class ColorUtils {

    /** The colour of a colour resource. */
    public static int getColor(int colorRes) {
        return WinnerApplication.getInstance().getResources().getColor(colorRes);
    }

    public static int a(int colorRes) { return getColor(colorRes); }
}
