package com.wellebex.armo.sdk.common.busi.trade;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.sdk.common.busi.TablePacket;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A trade query's reply: rows of named fields, and beside the columns their titles as the lists
 * show them ({"titles": [...]} in the body, "" for a column no list shows). Rows are read in turn:
 * c() goes before the first, e() to the next.
 */
public class TradeQuery extends TablePacket {

    private final List<String> titles = new ArrayList<String>();
    private int row;

    public TradeQuery(int functionId) {
        super(functionId);
    }

    public TradeQuery(byte[] messageBody) {
        this(messageBody, -1);
    }

    public TradeQuery(byte[] messageBody, int functionId) {
        super(messageBody, functionId);
        JSONObject body = messageBody == null ? null : JSON.parseObject(new String(messageBody, StandardCharsets.UTF_8));
        JSONArray names = body == null ? null : body.getJSONArray("titles");
        for (int i = 0; names != null && i < names.size(); i++) {
            titles.add(names.getString(i));
        }
    }

    @Override
    public void setIndex(int row) {
        this.row = row;
        super.setIndex(row);
    }

    /** Goes before the first row. */
    public void c() {
        setIndex(-1);
    }

    /** Goes to the next row; false when there is none. */
    public boolean e() {
        if (row + 1 >= getRowCount()) {
            return false;
        }
        setIndex(row + 1);
        return true;
    }

    /** Goes back one row (a reader that went one row too far). */
    public void d() {
        setIndex(row - 1);
    }

    /** The title of column index, null when no list shows it. */
    public String d(int column) {
        String title = column < titles.size() ? titles.get(column) : null;
        return title == null || title.isEmpty() ? null : title;
    }

    /** The indexes of the columns that have a title, in order. */
    public int[] l() {
        List<Integer> shown = new ArrayList<Integer>();
        for (int i = 0; i < getDataset().getColumnCount(); i++) {
            if (d(i) != null) {
                shown.add(i);
            }
        }
        int[] out = new int[shown.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = shown.get(i);
        }
        return out;
    }

    /** The value of column index in the current row. */
    public String getValue(int column) {
        return getString(getDataset().getColumnName(column));
    }

    public String b(String column) { return getString(column); }

    public String getInfoByParam(String column) { return getString(column); }

    /** The reply's rows, null when it has none. */
    public Object f() {
        return getRowCount() == 0 ? null : getDataset();
    }
}
