package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.application.items.StockInfoNew;

/**
 * Realtime data the server pushes, rows like a sort reply. Prices are read as prices (the wire
 * value over the type's price unit), volumes as they are.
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

    private long number(int fieldId) {
        String value = getFieldValue((byte) fieldId);
        return value == null ? 0 : Long.parseLong(value);
    }

    private float price(int fieldId) {
        SimpleSecuType type = QuoteSimpleInitPacket.getInstance().getSecuType(getCodeInfo().getCodeType());
        return number(fieldId) / (float) (type == null ? 1000 : type.e);
    }

    /** Last price. */
    public float ao() { return price(49); }

    /** Volume. */
    public long aw() { return number(50); }

    /** Total hands traded (the volume field). */
    public long ax() { return number(50); }

    /** Amount. */
    public long at() { return number(51); }

    /** High. */
    public float am() { return price(47); }

    /** Low. */
    public float aq() { return price(48); }

    /** Shares a hand. */
    public long ay() { return number(72); }

    /** Bid volumes 1 to 5. */
    public long aD() { return number(53); }

    public long bc() { return number(55); }

    public long bf() { return number(57); }

    public long bj() { return number(59); }

    public long bn() { return number(61); }

    /** Ask volumes 1 to 5. */
    public long aQ() { return number(63); }

    public long br() { return number(65); }

    public long bv() { return number(67); }

    public long bz() { return number(69); }

    public long bD() { return number(71); }

    /** Open interest. */
    public long bG() { return number(98); }

    /** Average price. */
    public float bL() { return price(78); }
}
