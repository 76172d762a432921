/*
 * A vertical form assembled row by row through addRow: each row pairs a title with a control under
 * a Label. Three insertion-ordered maps keep the row, title and control for each label. Text
 * controls report every change to the listener as an Action. The lookup methods return a label's
 * control only when it has the asked type, and getValue, setValue, check and clear work through
 * those maps.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.model.Action;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The form of a configurable order page: a row a field, its title and its control; a value typed
 * is told to the listener as an Action.
 */
public class TradeEntrustMainView extends LinearLayout {

    public interface OnEntrustViewActionListener {
        void a(Action action);
    }

    /**
     * LinkedHashMap keeps rows in the order they were added, which is the order check reports
     * empty fields in.
     */
    private final Map<Label, TableRow> rows = new LinkedHashMap<Label, TableRow>();
    private final Map<Label, String> titles = new LinkedHashMap<Label, String>();
    private final Map<Label, View> controls = new LinkedHashMap<Label, View>();
    private OnEntrustViewActionListener listener;

    public TradeEntrustMainView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Adds the field's row. */
    public void addRow(final Label label, String title, View control) {
        TableRow row = new TableRow(getContext());
        TextView titleText = new TextView(getContext());
        titleText.setText(title);
        titleText.setTextColor(getResources().getColor(R.color.winner_text_light));
        titleText.setPadding(16, 0, 16, 0);
        row.addView(titleText);
        // Width 0 with weight 1 lets the control take all the width the title leaves.
        row.addView(control, new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row);
        // A second addRow for the same label replaces its map entries, while the earlier row stays
        // in the layout.
        rows.put(label, row);
        titles.put(label, title);
        controls.put(label, control);
        if (control instanceof EditText) {
            ((EditText) control).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // afterTextChanged also fires on setText, so setValue and clear send Actions
                    // too, clear with an empty value.
                    if (listener != null) {
                        listener.a(new Action(label, s.toString()));
                    }
                }
            });
        }
    }

    /** The fields typed into. */
    public List<EditText> getEditTexts() {
        List<EditText> edits = new ArrayList<EditText>();
        for (View control : controls.values()) {
            if (control instanceof EditText) {
                edits.add((EditText) control);
            }
        }
        return edits;
    }

    public List<EditText> g() { return getEditTexts(); }

    public void setOnEntrustViewActionListener(OnEntrustViewActionListener listener) {
        this.listener = listener;
    }

    /** Every field typed into must be filled; tells the first empty one. */
    public boolean check() {
        for (Map.Entry<Label, View> entry : controls.entrySet()) {
            // Only EditText controls are checked; the first one in row order that Tool.isTrimEmpty
            // reports empty gets a toast naming its title and ends the check.
            if (entry.getValue() instanceof EditText && Tool.isTrimEmpty(((EditText) entry.getValue()).getText().toString())) {
                Tool.showToast("请输入" + titles.get(entry.getKey()));
                return false;
            }
        }
        return true;
    }

    public boolean c() { return check(); }

    /** Empties the fields typed into. */
    public void clear() {
        for (EditText edit : getEditTexts()) {
            edit.setText("");
        }
    }

    public void d() { clear(); }

    private <T> T control(Label label, Class<T> type) {
        View control = controls.get(label);
        // Returns null both for an absent label and for a control of another type.
        return type.isInstance(control) ? type.cast(control) : null;
    }

    /** The field's title, null when the form has no such field. */
    public String getTitle(Label label) { return titles.get(label); }

    public String g(Label label) { return getTitle(label); }

    public Spinner b(Label label) { return control(label, Spinner.class); }

    public Button h(Label label) { return control(label, Button.class); }

    public TableRow c(Label label) { return rows.get(label); }

    /**
     * The same row as c, typed as its LinearLayout superclass.
     */
    public LinearLayout f(Label label) { return rows.get(label); }

    public CheckBox e(Label label) { return control(label, CheckBox.class); }

    /**
     * Button, CheckBox and EditText are TextView subclasses, so this also returns those controls.
     */
    public TextView a(Label label) { return control(label, TextView.class); }

    public RadioGroup i(Label label) { return control(label, RadioGroup.class); }

    /** The field's value: a text's text, a spinner's choice; null when there is none. */
    public String getValue(Label label) {
        // A Spinner wins and gives its selected item's text, or null when nothing is selected;
        // otherwise any TextView's text is used.
        if (b(label) != null) {
            Object item = b(label).getSelectedItem();
            return item == null ? null : item.toString();
        }
        return a(label) == null ? null : a(label).getText().toString();
    }

    public String j(Label label) { return getValue(label); }

    public void setValue(Label label, String value) {
        // Does nothing when the label has no TextView control.
        if (a(label) != null) {
            a(label).setText(value);
        }
    }

    public void a(Label label, String value) { setValue(label, value); }

    public void a(Label label, SpinnerAdapter adapter) {
        // Requires a Spinner under the label; otherwise b returns null and this throws.
        b(label).setAdapter(adapter);
    }
}
