package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * Exchange rate query, function 219: the request names the currencies (from_money, to_money),
 * the reply's row holds exchange_rate, one unit of from_money in to_money.
 */
public class MacsMoneyExchangeQuery extends TablePacket {

    public static final int FUNCTION_ID = 219;

    public MacsMoneyExchangeQuery() {
        super(FUNCTION_ID);
    }

    public MacsMoneyExchangeQuery(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    /** The rate, as text. */
    public String j() {
        return getString("exchange_rate");
    }
}
