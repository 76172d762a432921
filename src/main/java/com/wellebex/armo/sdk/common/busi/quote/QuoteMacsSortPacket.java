package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.OptionInfo;

/**
 * A reply of the sort (ranking) function 5009: rows of a security ({"code", "codeType"}) and its
 * requested fields by field id ({"1": name, "2": previous close x 1000, "49": last x 1000 ...}).
 * Fields that hold a security ({"code", "codeType"}) or option terms (117) are objects. Reads and
 * writes go to the current row.
 */
public class QuoteMacsSortPacket extends QuotePacket {

    public static final int FUNCTION_ID = 5009;

    private final JSONArray rows;
    private int index;

    public QuoteMacsSortPacket(byte[] messageBody) {
        this(messageBody, FUNCTION_ID);
    }

    protected QuoteMacsSortPacket(byte[] messageBody, int functionId) {
        super(messageBody, functionId);
        JSONArray list = body.getJSONArray("rows");
        rows = list == null ? new JSONArray() : list;
    }

    public int getRecordCount() {
        return rows.size();
    }

    public void setIndex(int row) {
        index = row;
    }

    private JSONObject row() {
        return rows.getJSONObject(index);
    }

    /** The text of field id in the current row, null when the row lacks it. */
    public String getFieldValue(byte fieldId) {
        return row().getString(String.valueOf(fieldId));
    }

    public CodeInfo getCodeInfo() {
        return new CodeInfo(row().getString("code"), row().getIntValue("codeType"));
    }

    /** The object of field id in the current row: option terms (117) or a security; null when absent. */
    public Object getFieldObject(byte fieldId) {
        JSONObject value = row().getJSONObject(String.valueOf(fieldId));
        if (value == null) {
            return null;
        }
        return fieldId == 117 ? new OptionInfo(value) : new CodeInfo(value.getString("code"), value.getIntValue("codeType"));
    }

    public void setFieldValue(byte fieldId, String value) {
        row().put(String.valueOf(fieldId), value);
    }

    public int a() { return getRecordCount(); }

    public void d(int row) { setIndex(row); }

    public String b(byte fieldId) { return getFieldValue(fieldId); }

    public CodeInfo c() { return getCodeInfo(); }

    public Object c(byte fieldId) { return getFieldObject(fieldId); }

    public void a(byte fieldId, String value) { setFieldValue(fieldId, value); }
}
