package com.wellebex.winner.tools;

import java.text.DecimalFormat;

/**
 * Numbers for showing, large ones in units of 万 or 亿.
 */
public class NumberUtil {

    public static String format(Double value) {
        double abs = Math.abs(value);
        DecimalFormat format = new DecimalFormat("0.00");
        if (abs >= 100000000) {
            return format.format(value / 100000000) + "亿";
        }
        if (abs >= 10000) {
            return format.format(value / 10000) + "万";
        }
        return format.format(value);
    }
}
