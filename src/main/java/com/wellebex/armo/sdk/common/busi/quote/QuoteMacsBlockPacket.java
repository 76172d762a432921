package com.wellebex.armo.sdk.common.busi.quote;

/**
 * A reply of the block (sector) sort functions 5011 and 5015, read like a sort reply.
 */
public class QuoteMacsBlockPacket extends QuoteMacsSortPacket {

    public QuoteMacsBlockPacket(byte[] messageBody) {
        super(messageBody, 5011);
    }
}
