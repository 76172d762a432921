package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteDataPacket;

/**
 * The fields of securities, function 1039: the request names the securities and the field ids
 * wanted ("fields"), each reply row has "name", "prevClose", "prevSettle" (prices), "lot" (shares
 * a hand) and the fields asked for by id ("fields": {"id": value}).
 */
public class QuoteFieldsPacket extends QuoteDataPacket {

    public static final int FUNCTION_ID = 1039;

    public QuoteFieldsPacket() {
        super(FUNCTION_ID);
    }

    public QuoteFieldsPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    /** Asks for the field. */
    public void addField(byte fieldId) {
        JSONArray fields = body.getJSONArray("fields");
        if (fields == null) {
            fields = new JSONArray();
            body.put("fields", fields);
        }
        fields.add(fieldId);
    }

    public void a(byte fieldId) { addField(fieldId); }

    public void a(CodeInfo codeInfo) { addCodeInfo(codeInfo); }

    public boolean moveToCode(CodeInfo codeInfo) { return locateCode(codeInfo); }

    public boolean b(CodeInfo codeInfo) { return locateCode(codeInfo); }

    public boolean seekTo(CodeInfo codeInfo) { return locateCode(codeInfo); }

    public String getStockName() {
        return currentRow().getString("name");
    }

    public String n() { return getStockName(); }

    public float getPrevClosePrice() {
        return price("prevClose");
    }

    public float j() { return getPrevClosePrice(); }

    public float getPrevSettlementPrice() {
        return price("prevSettle");
    }

    public float ak() { return getPrevSettlementPrice(); }

    /** Shares a hand. */
    public int getStocksPerHand() {
        return currentRow().getIntValue("lot");
    }

    public int t() { return getStocksPerHand(); }

    /** The value of a field asked for, null when the reply has none. */
    public String getFieldValue(byte fieldId) {
        return currentRow().getJSONObject("fields") == null ? null
                : currentRow().getJSONObject("fields").getString(String.valueOf(fieldId));
    }

    public int a() { return getRecordCount(); }
}
