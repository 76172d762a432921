package com.wellebex.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of named text fields, in the app's table packet form: {"columns": [names], "rows":
 * [[values], ...]}. Data files and table requests and replies all have this form.
 */
public class Table {

    private final List<String> columns = new ArrayList<String>();
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    public Table(String... columns) {
        for (String column : columns) {
            this.columns.add(column);
        }
    }

    public static Table parse(JSONObject body) {
        Table table = new Table();
        if (body == null) {
            return table;
        }
        for (Object column : body.getJSONArray("columns")) {
            table.columns.add((String) column);
        }
        JSONArray rows = body.getJSONArray("rows");
        for (int r = 0; r < rows.size(); r++) {
            JSONArray values = rows.getJSONArray(r);
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < table.columns.size(); i++) {
                row.put(table.columns.get(i), i < values.size() ? values.getString(i) : "");
            }
            table.rows.add(row);
        }
        return table;
    }

    public List<Map<String, String>> rows() {
        return rows;
    }

    /** A field of a request's (first) row, null when there is none. */
    public String field(String column) {
        return rows.isEmpty() ? null : rows.get(0).get(column);
    }

    public void add(Map<String, String> row) {
        rows.add(row);
    }

    public JSONObject toJson() {
        JSONObject body = new JSONObject(true);
        body.put("columns", new JSONArray(new ArrayList<Object>(columns)));
        JSONArray out = new JSONArray();
        for (Map<String, String> row : rows) {
            JSONArray values = new JSONArray();
            for (String column : columns) {
                String value = row.get(column);
                values.add(value == null ? "" : value);
            }
            out.add(values);
        }
        body.put("rows", out);
        return body;
    }
}
