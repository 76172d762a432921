package com.wellebex.armo.sdk.common.busi.tool;

import com.wellebex.armo.sdk.common.busi.quote.kline.Kline_SAR;

import java.util.List;

/**
 * Helpers of the K-line indicators.
 */
public class QuoteTool {

    /** Whether a value is 0 within float precision. */
    public static boolean isZero(float value) {
        return Math.abs(value) < 1e-6f;
    }

    private static float valueOf(Object item) {
        return item instanceof Kline_SAR.SarObj ? ((Kline_SAR.SarObj) item).getValue() : ((Number) item).floatValue();
    }

    /** The largest value of items n1 to n2 (both included, clipped to the list). */
    public static Float getMaxValue(List<?> values, int n1, int n2) {
        float max = -Float.MAX_VALUE;
        for (int i = Math.max(0, n1); i <= n2 && i < values.size(); i++) {
            max = Math.max(max, valueOf(values.get(i)));
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    /** The smallest value of items n1 to n2 (both included, clipped to the list). */
    public static Float getMinValue(List<?> values, int n1, int n2) {
        float min = Float.MAX_VALUE;
        for (int i = Math.max(0, n1); i <= n2 && i < values.size(); i++) {
            min = Math.min(min, valueOf(values.get(i)));
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }
}
