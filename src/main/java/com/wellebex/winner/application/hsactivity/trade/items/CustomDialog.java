/*
 * Builds a progress dialog with a spinner above a message, in the CustomDialog style.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.winner.R;

/**
 * The waiting dialog: a spinning wheel and a message.
 */
public class CustomDialog {

    /**
     * Returns a new dialog on each call without showing it; the caller shows and dismisses it.
     */
    public static Dialog create(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        content.addView(text);
        dialog.setContentView(content);
        return dialog;
    }
}
