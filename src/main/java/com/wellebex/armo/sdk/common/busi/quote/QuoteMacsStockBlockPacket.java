package com.wellebex.armo.sdk.common.busi.quote;

/**
 * A reply of the sector function 5012: one row a sector, read like a sort reply. Its fields: 113
 * name, 114 sector code, 115 1 when the sector holds sectors, 112 weighted change (fraction), 108
 * / 109 the leading and lagging member (securities), 116 / 119 their names, 110 / 111 their
 * changes in tenths of a percent.
 */
public class QuoteMacsStockBlockPacket extends QuoteMacsSortPacket {

    public static final int FUNCTION_ID = 5012;

    public QuoteMacsStockBlockPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }
}
