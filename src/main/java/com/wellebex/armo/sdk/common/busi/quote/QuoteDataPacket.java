package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.tools.Tool;

/**
 * A quote reply of one row a security: {"rows": [{"code", "codeType", ...}]}. Prices are sent
 * times the code type's price unit and read back as prices; reads go to the current row, the
 * first until locateCode moves to another. A request of this kind names its securities
 * (addCodeInfo) in "codes".
 */
public class QuoteDataPacket extends QuotePacket {

    private final JSONArray rows;
    private int index;

    /** A request. */
    public QuoteDataPacket(int functionId) {
        super(functionId);
        rows = new JSONArray();
    }

    /** A reply. */
    public QuoteDataPacket(byte[] messageBody, int functionId) {
        super(messageBody, functionId);
        JSONArray list = body.getJSONArray("rows");
        rows = list == null ? new JSONArray() : list;
    }

    /** Asks for the security. */
    public void addCodeInfo(CodeInfo codeInfo) {
        JSONArray codes = body.getJSONArray("codes");
        if (codes == null) {
            codes = new JSONArray();
            body.put("codes", codes);
        }
        JSONObject code = new JSONObject(true);
        code.put("code", codeInfo.getCode());
        code.put("codeType", codeInfo.getCodeType());
        codes.add(code);
    }

    /** The reply's rows, null when it has none. */
    public Object getResponseData() {
        return rows.isEmpty() ? null : rows;
    }

    public Object m() { return getResponseData(); }

    public int getRecordCount() {
        return rows.size();
    }

    public void setIndex(int row) {
        index = row;
    }

    /** Makes the row of the security the current one; false when the reply has none. */
    public boolean locateCode(CodeInfo codeInfo) {
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("code").equals(codeInfo.getCode()) && row.getIntValue("codeType") == codeInfo.getCodeType()) {
                index = i;
                return true;
            }
        }
        return false;
    }

    /** The current row (an empty one when the reply has none). */
    protected JSONObject currentRow() {
        return rows.isEmpty() ? new JSONObject() : rows.getJSONObject(index);
    }

    /** The current row for writing; an empty packet gets one. */
    protected JSONObject editableRow() {
        if (rows.isEmpty()) {
            rows.add(new JSONObject(true));
        }
        return rows.getJSONObject(index);
    }

    /** The security of the current row. */
    public CodeInfo getCodeInfo() {
        return new CodeInfo(currentRow().getString("code"), currentRow().getIntValue("codeType"));
    }

    /** A price of the current row. */
    protected float price(String key) {
        return currentRow().getLongValue(key) / Tool.getPriceUnit(getCodeInfo());
    }

    /** The last price. */
    public float getNewPrice() {
        return price("new");
    }

    public float ao() { return getNewPrice(); }
}
