package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard of an order panel's price and amount fields.
 */
public class PriceKeyBoard {

    private final EditText[] fields;

    public PriceKeyBoard(EditText... fields) {
        this.fields = fields;
    }

    public boolean isKeyboardShown() {
        for (EditText field : fields) {
            if (field.hasFocus()) {
                return true;
            }
        }
        return false;
    }

    public void hideKeyboard() {
        for (EditText field : fields) {
            InputMethodManager input = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
    }

    /** Lets go of the fields (the panel is done with). */
    public void release() {
        hideKeyboard();
        for (EditText field : fields) {
            field.clearFocus();
        }
    }
}
