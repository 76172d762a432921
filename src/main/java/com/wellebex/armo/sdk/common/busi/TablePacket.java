package com.wellebex.armo.sdk.common.busi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.sdk.interfaces.IBizPacket;
import com.wellebex.armo.t2sdk.common.share.dataset.Dataset;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A packet whose body is a dataset, rows of named text fields. On the wire the body is
 * {"columns": [names], "rows": [[values], ...]}. A request's fields go in its one row by setValue.
 */
public class TablePacket implements IBizPacket {

    private int functionId;
    private final Dataset dataset = new Dataset();

    public TablePacket(int functionId) {
        this.functionId = functionId;
    }

    /** A packet for function functionId of the back end's subsystem subSystemNo (this wire needs no subsystem). */
    public TablePacket(int subSystemNo, int functionId) {
        this(functionId);
    }

    /** A reply's body, read where its function is not needed (K_ gives -1). */
    public TablePacket(byte[] messageBody) {
        this(messageBody, -1);
    }

    public TablePacket(byte[] messageBody, int functionId) {
        this.functionId = functionId;
        JSONObject body = messageBody == null ? null : JSON.parseObject(new String(messageBody, StandardCharsets.UTF_8));
        if (body == null) {
            return;
        }
        JSONArray columns = body.getJSONArray("columns");
        for (int i = 0; i < columns.size(); i++) {
            dataset.addColumn(columns.getString(i));
        }
        JSONArray rows = body.getJSONArray("rows");
        for (int r = 0; r < rows.size(); r++) {
            Vector<FieldValue> row = new Vector<FieldValue>();
            for (Object value : rows.getJSONArray(r)) {
                row.add(new FieldValue(value));
            }
            dataset.insertRow(row, r);
        }
        dataset.setIndex(0);
    }

    @Override
    public int getFunctionId() {
        return functionId;
    }

    @Override
    public byte[] getMessageBody() {
        JSONObject body = new JSONObject(true);
        JSONArray columns = new JSONArray();
        for (int i = 0; i < dataset.getColumnCount(); i++) {
            columns.add(dataset.getColumnName(i));
        }
        JSONArray rows = new JSONArray();
        for (int r = 0; r < dataset.getRowCount(); r++) {
            JSONArray row = new JSONArray();
            for (int i = 0; i < dataset.getColumnCount(); i++) {
                row.add(dataset.getString(r, dataset.getColumnName(i)));
            }
            rows.add(row);
        }
        body.put("columns", columns);
        body.put("rows", rows);
        return body.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void g(int functionId) { setFunctionId(functionId); }

    public Dataset getDataset() {
        return dataset;
    }

    public int getRowCount() {
        return dataset.getRowCount();
    }

    /** Makes row the current one; getString and setValue read and write it. */
    public void setIndex(int row) {
        dataset.setIndex(row);
    }

    public String getString(String column) {
        return dataset.getString(column);
    }

    public void setValue(String column, String value) {
        if (dataset.getRowCount() == 0) {
            dataset.appendRow();
        }
        dataset.setValue(column, value);
    }

    public Dataset a() { return getDataset(); }

    public int b() { return getRowCount(); }

    public void a(int row) { setIndex(row); }

    public void a(String column, String value) { setValue(column, value); }

    public String b(String column) { return getString(column); }

    public int K_() { return getFunctionId(); }

    /** A reply's error number (error_no): "" or "0" when the back end did what was asked. */
    public String A_() { return getString("error_no"); }

    /** A reply's error text (error_info). */
    public String N_() { return getString("error_info"); }
}
