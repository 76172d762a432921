package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The parabolic SAR and the volume ratio on bars worked out by hand.
 */
public class KlineIndicatorsTest {

    @After
    public void defaults() {
        Kline_SAR.parameters = new int[] {4, 2, 20};
        Kline_VR.parameters = new int[] {24};
    }

    private static List<StockCompDayDataEx> bars(float[][] highLowClose) {
        List<StockCompDayDataEx> bars = new ArrayList<StockCompDayDataEx>();
        for (float[] bar : highLowClose) {
            bars.add(new StockCompDayDataEx(0, bar[2], bar[0], bar[1], bar[2], bar.length > 3 ? (long) bar[3] : 0, 0));
        }
        return bars;
    }

    /** Rising bars, then one that falls through the SAR. */
    private static final float[][] RISE = {{10, 9, 9.5f}, {11, 9.5f, 10.5f}, {12, 10, 11.5f}, {13, 11, 12.5f}, {14, 12, 13.5f},
            {15, 13, 14.5f}, {16, 14, 15.5f}, {14, 9, 10}};

    @Test
    public void sarSeedsOnTheLowestLowThenClimbsAndTurnsDownThroughAFall() {
        Kline_SAR sar = new Kline_SAR(bars(RISE));
        // up (close 12.5 over 9.5); bar 4 seeds at the lowest low of bars 0 to 3
        assertEquals(0, sar.getSarObj(3).getValue(), 1e-6);
        assertEquals(9, sar.getSarObj(4).getValue(), 1e-6);
        // 9 + 0.02 * (14 - 9); a new high steps the factor to 0.04: 9.1 + 0.04 * (15 - 9.1)
        assertEquals(9.1, sar.getSarObj(5).getValue(), 1e-5);
        assertEquals(9.336, sar.getSarObj(6).getValue(), 1e-5);
        assertTrue(sar.getSarObj(6).getUp());
        // 9.336 + 0.06 * (16 - 9.336) is above the low 9: down, at the window's highest high
        assertEquals(16, sar.getSarObj(7).getValue(), 1e-6);
        assertFalse(sar.getSarObj(7).getUp());
        // the factor reset on the turn starts the downtrend at 0.02: 16 + 0.02 * (9 - 16)
        float[][] turned = java.util.Arrays.copyOf(RISE, RISE.length + 1);
        turned[RISE.length] = new float[] {13, 8, 9};
        assertEquals(15.86, new Kline_SAR(bars(turned)).getSarObj(8).getValue(), 1e-5);
    }

    @Test
    public void sarStepsByTheConfiguredStepAndTakesOnlyThreeParameters() {
        Kline_SAR.setParameters(new int[] {4, 2});
        assertArrayEquals(new int[] {4, 2, 20}, Kline_SAR.parameters);
        Kline_SAR.setParameters(new int[] {4, 3, 20});
        Kline_SAR sar = new Kline_SAR(bars(RISE));
        // 9 + 0.03 * 5, then the factor steps by 0.03 to 0.06: 9.15 + 0.06 * (15 - 9.15)
        assertEquals(9.15, sar.getSarObj(5).getValue(), 1e-5);
        assertEquals(9.501, sar.getSarObj(6).getValue(), 1e-5);
    }

    @Test
    public void vrDropsTheFirstBarFromTheFlatSumOnceItLeavesThePeriod() {
        float[][] bars = new float[26][];
        bars[0] = new float[] {10, 10, 10, 100};
        bars[1] = new float[] {9, 9, 9, 20};
        bars[2] = new float[] {8, 8, 8, 30};
        for (int i = 3; i < 26; i++) {
            bars[i] = new float[] {i + 6, i + 6, i + 6, 10};
        }
        Kline_VR vr = new Kline_VR(bars(bars));
        assertEquals(0, vr.getValueAt(0), 1e-4);
        // up 210, down 50, flat 100 (the first bar): (210 + 50) / (50 + 50)
        assertEquals(260, vr.getValueAt(23), 1e-3);
        // bar 0 leaves the 24 bars: up 220, down 50, flat 0
        assertEquals(440, vr.getValueAt(24), 1e-3);
        // then bar 1 (down 20): up 230, down 30
        assertEquals(766.667, vr.getValueAt(25), 1e-3);
    }
}
