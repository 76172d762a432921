package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.winner.tools.SortListFactory;

/**
 * Rows of a quote list: the first count rows of a sort reply, each rendered by SortListFactory
 * into one cell a display column (showFields holds display column ids). The first two cells (the
 * name and the code) share the first column, one over the other, as the column titles have it.
 * getItem gives the reply moved to the row.
 */
public class DataAdapter extends BaseAdapter {

    protected final Context context;
    private final byte[] showFields;
    private QuoteMacsSortPacket data;
    private int count;
    private int flagColor = Color.BLACK;
    private float listTextSize;

    public DataAdapter(Context context) {
        this(context, null, 0);
    }

    /** column: the columns that stay put when the list scrolls sideways; this list does not. */
    public DataAdapter(Context context, byte[] showFields, int column) {
        this.context = context;
        this.showFields = showFields == null ? new byte[0] : showFields;
    }

    /** Shows the first count rows of data. */
    public void setData(QuoteMacsSortPacket data, int count) {
        this.data = data;
        this.count = count;
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public QuoteMacsSortPacket getData() {
        return data;
    }

    /** The colour of cells that bring none of their own. */
    public void setFlagColor(int flagColor) {
        this.flagColor = flagColor;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        data.setIndex(position);
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : newRow();
        data.setIndex(position);
        DataElement[] cells = SortListFactory.buildElements(data, showFields);
        for (int i = 0; i < showFields.length; i++) {
            TextView cell = (TextView) (i < 2 ? ((LinearLayout) row.getChildAt(0)).getChildAt(i) : row.getChildAt(i - 1));
            DataElement element = i < cells.length ? cells[i] : new DataElement("");
            cell.setText(element.getText());
            cell.setTextColor(element.textColor == 0 ? flagColor : element.textColor);
            if (element.textSize > 0) {
                cell.setTextSize(element.textSize);
            } else {
                if (listTextSize == 0) {
                    listTextSize = new TextView(context).getTextSize();
                }
                cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, listTextSize);
            }
            cell.setGravity(element.gravity);
        }
        return row;
    }

    protected LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        LinearLayout first = new LinearLayout(context);
        first.setOrientation(LinearLayout.VERTICAL);
        row.addView(first, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        for (int i = 0; i < showFields.length; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(4, i == 1 ? 0 : 16, 4, i == 0 ? 0 : 16);
            (i < 2 ? first : row).addView(cell, i < 2 ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT) : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    public void a(QuoteMacsSortPacket data, int count) { setData(data, count); }

    public void b(int count) { setCount(count); }

    public QuoteMacsSortPacket c() { return getData(); }

    public QuoteMacsSortPacket d() { return getData(); }

    /**
     * One cell: its text, colour (0 for none of its own), size in sp (0 for the list's), gravity,
     * and for a two-line cell the two cells it shows (its text is then theirs, one a line).
     */
    public class DataElement {

        private String text;
        private int textColor;
        private float textSize;
        private int gravity = Gravity.CENTER;
        private DataElement[] children;

        public DataElement() {
        }

        public DataElement(String text) {
            this.text = text;
        }

        public DataElement(String text, float textSize) {
            this.text = text;
            this.textSize = textSize;
        }

        public DataElement(String text, int textColor) {
            this.text = text;
            this.textColor = textColor;
        }

        public DataElement(String text, float textSize, int textColor) {
            this.text = text;
            this.textSize = textSize;
            this.textColor = textColor;
        }

        public String getText() {
            if (children == null) {
                return text;
            }
            StringBuilder lines = new StringBuilder();
            for (DataElement child : children) {
                lines.append(lines.length() == 0 ? "" : "\n").append(child.getText());
            }
            return lines.toString();
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public DataElement[] getChildren() {
            return children;
        }

        public void setChildren(DataElement[] children) {
            this.children = children;
        }
    }
}
