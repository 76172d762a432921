/*
 * A single shared dialog holder. init dismisses any dialog still showing, builds a new one from
 * the layout with the message, and wires both buttons to this object's onClick, which closes it;
 * show then displays it. Because each init replaces the dialog and its buttons, any custom
 * listener on getConfirmButton or getCancelButton has to be set after init and before show.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.winner.R;

/**
 * The app's one message dialog: init gives it a text and a type, show shows it. Type 0 and 8 tell
 * something (one button); the other types ask (confirm and cancel buttons). Either button closes
 * the dialog unless its listener is replaced (getConfirmButton().setOnClickListener).
 */
public class FutureTradeDialog implements View.OnClickListener {

    /**
     * Created eagerly, so every caller shares this one dialog slot.
     */
    private static final FutureTradeDialog instance = new FutureTradeDialog();

    private Dialog dialog;
    private Button confirmButton;
    private Button cancelButton;

    public static FutureTradeDialog getInstance() {
        return instance;
    }

    public static FutureTradeDialog a() { return getInstance(); }

    public void init(Context context, int type, String text) {
        // Closes a dialog still on screen before its reference is overwritten.
        dismiss();
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.future_trade_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(text);
        confirmButton = (Button) dialog.findViewById(R.id.dialog_confirm);
        cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Types 0 and 8 hide cancel and leave only confirm; every other type shows both buttons.
        cancelButton.setVisibility(type == 0 || type == 8 ? View.GONE : View.VISIBLE);
    }

    public void create(Context context, int type, String text) { init(context, type, text); }

    public void a(Context context, int type, String text) { init(context, type, text); }

    public void show() {
        // dialog is null until the first init, so init must come first.
        dialog.show();
    }

    public void b() { show(); }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void c() { dismiss(); }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button f() { return getConfirmButton(); }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button g() { return getCancelButton(); }

    @Override
    public void onClick(View button) {
        dismiss();
    }
}
