package com.wellebex.hybrid.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * Puts the secure keypad (HybridKeyBoard) on an EditText: a tap pops the keypad instead of the
 * system keyboard, and each change of the text is reported to the listener.
 */
public class HybridGeniuses {

    public interface OnTextChangedListener {
        void onTextChanged(String before, String now);
    }

    OnTextChangedListener mTextListener;
    /**
     * True while the keypad is up, so that a second tap does not pop another.
     */
    boolean mIsShowing = false;

    public HybridGeniuses(Context context, EditText editText) {
        editText.setOnTouchListener(new HybridGeniusesTouchListener(this, context, editText));
        editText.addTextChangedListener(new HybridGeniusesTextWatcher(this));
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mTextListener = listener;
    }
}
