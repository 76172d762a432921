package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;

import java.util.HashMap;
import java.util.Map;

/**
 * The market init data: per code type, its securities. getInstance holds the last one received;
 * until one is, it knows no type.
 */
public class QuoteSimpleInitPacket {

    private static QuoteSimpleInitPacket instance = new QuoteSimpleInitPacket();

    private final Map<Integer, SimpleSecuType> secuTypes = new HashMap<Integer, SimpleSecuType>();

    public static QuoteSimpleInitPacket getInstance() {
        return instance;
    }

    /** The type's data, or null when the init data has none. */
    public SimpleSecuType getSecuType(int codeType) {
        return secuTypes.get(codeType);
    }

    public static QuoteSimpleInitPacket c() { return getInstance(); }

    public SimpleSecuType c(int codeType) { return getSecuType(codeType); }
}
