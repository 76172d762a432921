package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.winner.application.items.StockInfoNew;

/**
 * Realtime data the server pushes, rows like a sort reply.
 */
public class QuoteRtdAutoPacket extends QuoteMacsSortPacket {

    public QuoteRtdAutoPacket(byte[] messageBody) {
        super(messageBody);
    }

    /** Moves to the row of the stock; false when the push has none. */
    public boolean a(StockInfoNew stock) {
        for (int i = 0; i < getRecordCount(); i++) {
            setIndex(i);
            if (getCodeInfo().getCode().equals(stock.getCode()) && getCodeInfo().getCodeType() == stock.getCodeType()) {
                return true;
            }
        }
        return false;
    }
}
