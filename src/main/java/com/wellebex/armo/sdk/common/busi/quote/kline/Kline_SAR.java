/*
 * Computes a parabolic stop-and-reverse series from daily bars, storing one SarObj per bar with
 * the stop value and whether the trend is up. The constructor and setDayData both rerun calculate,
 * which rebuilds the list from scratch. It uses the static parameters shared by every instance:
 * look-back n, step N1 percent and cap N2 percent. Accessors then read the stored list by index or
 * range.
 */
package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;
import com.wellebex.armo.sdk.common.busi.tool.QuoteTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Kline_SAR {
	/**
	 * Non-static inner class, so instances exist only through an enclosing Kline_SAR; calculate
	 * creates one per bar.
	 */
	public class SarObj {
		private float value;
		private boolean up;

		public float getValue() {
			return value;
		}

		public void setValue(float v) {
			value = v;
		}

		public boolean getUp() {
			return up;
		}

		public void setUp(boolean v) {
			up = v;
		}
	}

	/**
	 * Look-back bars, then acceleration step and cap in hundredths, so the defaults give step 0.02
	 * and cap 0.20. Being static, a change reaches every instance at its next calculate.
	 */
	public static int[] parameters = new int[] { 4, 2, 20 };

	private List<SarObj> sarObjects = new ArrayList<SarObj>();
	private List<StockCompDayDataEx> dayData = null;

	public Kline_SAR(List<StockCompDayDataEx> klineData) {
		dayData = klineData;
		calculate();
	}

	public void setDayData(List<StockCompDayDataEx> klineData) {
		dayData = klineData;
		calculate();
	}

	public int getCount() {
		if (sarObjects == null)
			return 0;
		else
			return sarObjects.size();
	}

	/**
	 * Arrays shorter than three are ignored, and elements past the third are unused. The caller's
	 * array itself is stored, so editing it later changes the parameters.
	 */
	public static void setParameters(int[] p) {
		if (p == null || p.length < 3)
			return;

		if (Arrays.equals(p, parameters))
			return;

		parameters = p;
	}

	/**
	 * Returns null for an index outside the computed list instead of throwing.
	 */
	public SarObj getSarObj(int i) {
		if (sarObjects == null)
			return null;

		if (i < 0 || i >= sarObjects.size())
			return null;

		return sarObjects.get(i);
	}

	public int getRangeMax(int n1, int n2) {
		// intValue truncates the helper's numeric result, dropping the fractional part of the stop
		// value.
		return QuoteTool.getMaxValue(sarObjects, n1, n2).intValue();
	}

	public int getRangeMin(int n1, int n2) {
		return QuoteTool.getMinValue(sarObjects, n1, n2).intValue();
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// private
	//
	// /////////////////////////////////////////////////////////////////////////
	private void calculate() {
		if (sarObjects == null)
			sarObjects = new ArrayList<SarObj>();
		// Results are rebuilt on each call, so a null list leaves them empty.
		sarObjects.clear();

		if (dayData == null)
			return;

		final int nodeCount = dayData.size();
		int n = parameters[0];
		int N1 = parameters[1];
		int N2 = parameters[2];

		// With N1 = 2, f starts at 0.02 and each acceleration adds another 0.02.
		float pinit = N1 / 100f;
		float f = pinit;

		SarObj sarObj = new SarObj();
		boolean sup = false; // 看多
		boolean inited = false;
		float sar = 0;
		float maxMaxPrice = Float.MIN_VALUE;

		for (int i = 0; i < nodeCount; i++) {
			// 确定看多还是看空
			if (!inited) {
				// Direction is fixed once, at bar n-1, by comparing its close with the close n-1
				// bars earlier; a strictly higher close means up. With n = 4 that is bar 3 against
				// bar 0.
				if (i >= n - 1) {
					if (dayData.get(i - n + 1).getClosePrice() < dayData.get(i).getClosePrice())
						sup = true;
					else
						sup = false;
					inited = true;
				}
			}

			// 计算SAR
			int beginIndex = i - n;
			// Bars before index n keep sar at 0. At i = n the seed is the lowest low of the
			// previous n bars for an uptrend, or their highest high for a downtrend.
			if (beginIndex == 0) {
				sar = Integer.MAX_VALUE;

				for (int j = beginIndex; j < i; j++) {
					StockCompDayDataEx sd = dayData.get(j);
					float maxPrice = sd.getMaxPrice();
					float minPrice = sd.getMinPrice();

					if (maxPrice > maxMaxPrice)
						maxMaxPrice = maxPrice;

					if (minPrice < sar)
						sar = minPrice;

				}

				if (!sup)
					sar = maxMaxPrice;
			} else if (beginIndex > 0) {
				StockCompDayDataEx sd = dayData.get(i);
				StockCompDayDataEx sdLast = dayData.get(i - 1);

				float maxPrice = Float.MIN_VALUE, minPrice = Float.MAX_VALUE;

				// Extremes cover the n bars before the current one, excluding it.
				for (int j = beginIndex; j < i; j++) {
					StockCompDayDataEx sdb = dayData.get(j);
					float maxBPrice = sdb.getMaxPrice();
					float minBPrice = sdb.getMinPrice();

					if (maxPrice < maxBPrice)
						maxPrice = maxBPrice;

					if (minPrice > minBPrice)
						minPrice = minBPrice;
				}

				if (sup)
					sar = maxPrice;
				else
					sar = minPrice;

				// Moves the previous stop the fraction f toward the window extreme; previous 10,
				// extreme 12 and f = 0.02 give 10.04. Needs the entry for bar i-1 already in the
				// list.
				sar = sarObjects.get(i - 1).getValue() + f * (sar - sarObjects.get(i - 1).getValue());

				// 趋势反转时取区间极值并重置加速因子
				boolean reversed = false;
				// A stop at or above the current low ends an uptrend: the stop jumps to the window
				// high and f resets.
				if (sup) {
					if (sar >= sd.getMinPrice()) {
						sup = false;
						sar = maxPrice;
						f = pinit;
						reversed = true;
					}
				}
				// The reversed flag stops a bar that just turned down from turning straight back
				// up in the same pass.
				if (!sup && !reversed) {
					if (sar <= sd.getMaxPrice()) {
						sup = true;
						sar = minPrice;
						f = pinit;
						reversed = true;
					}
				}

				// In an unreversed downtrend, a lower low than the previous bar also steps f up
				// by the step.
				if (sup && !reversed) {
					if (sd.getMaxPrice() > sdLast.getMaxPrice()) {
						f = f + pinit;
					}
				} else if (!sup && !reversed) {
					if (sd.getMinPrice() < sdLast.getMinPrice()) {
						f = f + pinit;
					}
				}

				// Caps f at N2/100, which is 0.20 with the defaults.
				if (f >= N2 / 100f) {
					f = N2 / 100f;
				}

			}

			// One fresh object per bar keeps entries aligned with dayData indices.
			sarObj = new SarObj();
			sarObj.setValue(sar);
			sarObj.setUp(sup);

			sarObjects.add(sarObj);
		}
	}
}
