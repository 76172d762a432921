package com.wellebex.winner.application.hsactivity.trade.base.model;

/**
 * The fields of a configurable order form (TradeEntrustMainView).
 */
public enum Label {
    code, price, amount, enable_amount, opthold_type
}
