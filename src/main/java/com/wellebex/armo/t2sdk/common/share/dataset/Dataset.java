package com.wellebex.armo.t2sdk.common.share.dataset;

import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Rows of named text fields, the body of a table packet. Reads and writes go to the current row,
 * which setIndex and appendRow move.
 */
public class Dataset {

    private final List<String> columns = new ArrayList<String>();
    private final List<Vector<FieldValue>> rows = new ArrayList<Vector<FieldValue>>();
    private int index = -1;

    public int getColumnCount() {
        return columns.size();
    }

    public String getColumnName(int column) {
        return columns.get(column);
    }

    /** Adds the column unless it is there; rows that lack it read "" in it. */
    public void addColumn(String name) {
        if (!columns.contains(name)) {
            columns.add(name);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public void setIndex(int row) {
        index = row;
    }

    /** Adds an empty row at the end and makes it current. */
    public void appendRow() {
        rows.add(new Vector<FieldValue>());
        index = rows.size() - 1;
    }

    /** Puts a row in at position row; the rows from there move down one. */
    public void insertRow(Vector<FieldValue> values, int row) {
        rows.add(row, values);
    }

    public void removeRow(int row) {
        rows.remove(row);
    }

    /** Sets a field of the current row, adding the column when it is new. */
    public void setValue(String column, String value) {
        addColumn(column);
        Vector<FieldValue> row = rows.get(index);
        int at = columns.indexOf(column);
        while (row.size() <= at) {
            row.add(new FieldValue(null));
        }
        row.get(at).setValue(value);
    }

    /** A field of the current row: "" when the row or the column has none. */
    public String getString(String column) {
        return getString(index, column);
    }

    public String getString(int row, String column) {
        int at = columns.indexOf(column);
        if (row < 0 || row >= rows.size() || at < 0 || at >= rows.get(row).size()) {
            return "";
        }
        return rows.get(row).get(at).getString();
    }

    public int g() { return getColumnCount(); }

    public void i(String column) { addColumn(column); }

    public void h() { appendRow(); }

    public void a(Vector<FieldValue> values, int row) { insertRow(values, row); }

    public void a(String column, String value) { setValue(column, value); }
}
