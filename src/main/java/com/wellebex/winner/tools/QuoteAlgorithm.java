package com.wellebex.winner.tools;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.R;
import com.wellebex.winner.model.StockDataModel;

import java.text.DecimalFormat;

/**
 * Figures computed from a sort row's fields for the quote lists.
 */
public class QuoteAlgorithm {

    private static final String NONE = "--";

    private static String format(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    private static int black() {
        return ColorUtils.getColor(R.color.black);
    }

    /** Amplitude in percent: (high - low) / previous close. */
    public static double calculateAmplitude(double prevClose, double high, double low) {
        return Tool.isZero(prevClose) ? 0 : (high - low) * 100 / prevClose;
    }

    /** part of whole in percent (turnover: volume of the float shares). */
    public static StockDataModel calculateRatio(double part, double whole) {
        return new StockDataModel(Tool.isZero(whole) ? NONE : format(part * 100 / whole) + "%", black());
    }

    /**
     * Volume ratio (量比): today's hands a minute (hands over minutesTraded) against the average
     * hands a minute of the last five days.
     */
    public static StockDataModel calculateTurnoverRate(double averageHandsAMinute, double hands, int minutesTraded,
            CodeInfo codeInfo) {
        if (Tool.isZero(averageHandsAMinute) || minutesTraded <= 0) {
            return new StockDataModel(NONE, black());
        }
        return new StockDataModel(format(hands / minutesTraded / averageHandsAMinute), black());
    }

    /** Entrust ratio (委比): (bid volume - ask volume) / (bid volume + ask volume), in percent. */
    public static StockDataModel calculateEntrustRatio(long bidVolume, long askVolume) {
        if (bidVolume + askVolume == 0) {
            return new StockDataModel(NONE, black());
        }
        double ratio = (bidVolume - askVolume) * 100.0 / (bidVolume + askVolume);
        return new StockDataModel(format(ratio) + "%", ColorUtils.getSignColor(ratio, 0));
    }

    /**
     * Price-earnings ratio: price over the earnings a share of a year, from the last report's
     * earnings a share and the months it covers; "--" without earnings or a price.
     */
    public static StockDataModel calculatePeRatio(CodeInfo codeInfo, float earningsAShare, float reportMonths,
            double high, double prevClose, double price) {
        if (Tool.isZero(earningsAShare) || reportMonths <= 0 || Tool.isZero(price)) {
            return new StockDataModel(NONE, black());
        }
        double pe = price / (earningsAShare * 12 / reportMonths);
        return new StockDataModel(format(pe), pe < 0 ? ColorUtils.getColor(R.color.fz_color_green) : black());
    }
}
