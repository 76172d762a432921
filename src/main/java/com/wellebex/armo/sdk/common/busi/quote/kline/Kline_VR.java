/*
 * Computes a volume ratio per daily bar over a window of the last period bars. The ratio is
 * up-close volume plus half the flat volume, divided by down-close volume plus half the flat
 * volume, times 100. The constructor and setDayData rerun calculate with the static parameters
 * shared by all instances. The getters then read the stored values.
 */
package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;
import com.wellebex.armo.sdk.common.busi.tool.QuoteTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Kline_VR {
	private final int defaultPeriod = 24;
	private int period = 24;

	private List<Float> values;

	public static int[] parameters = new int[] { 24 };

	private List<StockCompDayDataEx> dayData = null;

	public Kline_VR(List<StockCompDayDataEx> klineData) {
		dayData = klineData;
		calculate();
	}

	public void setDayData(List<StockCompDayDataEx> klineData) {
		dayData = klineData;
		calculate();
	}

	/**
	 * Only the first element is used, as the window length; the caller's array itself is stored.
	 */
	public static void setParameters(int[] p) {
		if (p == null || p.length <= 0)
			return;

		if (Arrays.equals(p, parameters))
			return;

		parameters = p;
	}

	/**
	 * Out-of-range indices, or no results yet, read as 0.
	 */
	public float getValueAt(int index) {
		if (values == null)
			return 0f;

		if (index >= 0 && index < values.size())
			return values.get(index);
		else
			return 0f;
	}

	public float getMax() {
		if (dayData == null || dayData.size() == 0)
			return 0f;

		return getRangeMax(0, dayData.size() - 1);
	}

	//
	// n1, n2包含
	//
	public float getRangeMax(int n1, int n2) {
		if (values == null || values.size() <= 0)
			return 0F;

		return QuoteTool.getMaxValue(values, n1, n2).floatValue();
	}

	public float getMin() {
		if (dayData == null || dayData.size() == 0)
			return 0f;

		return getRangeMin(0, dayData.size() - 1);
	}

	//
	// n1, n2包含
	//
	public float getRangeMin(int n1, int n2) {
		if (values == null || values.size() <= 0)
			return 0f;

		return QuoteTool.getMinValue(values, n1, n2).floatValue();
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// private
	//
	// /////////////////////////////////////////////////////////////////////////
	private void calculate() {
		if (dayData == null)
			return;

		final int nodeCount = dayData.size();
		if (values == null) {
			values = new ArrayList<Float>(nodeCount);
		}
		values.clear();
		if (nodeCount == 0)
			return;

		// Bar 0 has no previous close, so its ratio is 0.
		values.add(0, 0.0F);

		double avs = 0, avx = 0, avp = 0;
		// Bar 0's volume starts in the flat bucket.
		avp = dayData.get(0).getVolume();

		period = parameters[0];

		float avr;

		for (int i = 1; i < nodeCount; i++) {
			if (dayData.get(i).getClosePrice() > dayData.get(i - 1).getClosePrice())
				avx = avx + dayData.get(i).getVolume();
			else if (dayData.get(i).getClosePrice() < dayData.get(i - 1).getClosePrice())
				avs = avs + dayData.get(i).getVolume();
			else
				avp = avp + dayData.get(i).getVolume();

			// Keeps the sums to the last period bars. At i == period the bar leaving is bar 0,
			// held in the flat bucket. After that, each leaving bar is removed from the bucket its
			// own close change put it in.
			if (i == period)
				avp = avp - dayData.get(i - period).getVolume();
			else if (i > period) {
				if (dayData.get(i - period).getClosePrice() > dayData.get(i - period - 1).getClosePrice())
					avx = avx - dayData.get(i - period).getVolume();
				else if (dayData.get(i - period).getClosePrice() < dayData.get(i - period - 1).getClosePrice())
					avs = avs - dayData.get(i - period).getVolume();
				else
					avp = avp - dayData.get(i - period).getVolume();
			}

			// Zero down-plus-half-flat volume reports 100 rather than dividing by zero. For
			// example, up 300, down 100 and flat 200 give (300+100)/(100+100)*100 = 200.
			if (QuoteTool.isZero((float) (avs + avp / 2)))
				avr = 100F;
			else
				avr = (float) ((avx + avp / 2) / (avs + avp / 2) * 100);

			values.add(i, avr);
		}
	}
}
