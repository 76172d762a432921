package com.wellebex.winner.application.hsactivity.base.hsinterface;

/**
 * Hears that a K-line chart wants bars: older than date (yyyymmdd; 0 for the newest).
 */
public interface KlineHistroyListener {

    void onLoadHistory(int date);

    void onLoadHistoryRange(long startDate, long finalDate);
}
