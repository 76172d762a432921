/*
 * Wraps the platform AlertDialog.Builder so that each button takes a View.OnClickListener.
 * builder() must come first, because it creates the Builder that the set methods and show() use;
 * calling them before it throws NullPointerException.
 */
package com.wellebex.winner.receiver;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A two-button dialog whose buttons take View listeners: builder() makes it, the set methods give
 * the buttons (an empty text keeps 确定 / 取消), show() shows it.
 */
public class AlertDialog {

    private final Context context;
    private android.app.AlertDialog.Builder builder;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        builder = new android.app.AlertDialog.Builder(context);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // text must not be null, because isEmpty() is called on it. The listener is handed a null
        // View, so it must not use its argument.
        builder.setPositiveButton(text.isEmpty() ? "确定" : text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(null);
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        builder.setNegativeButton(text.isEmpty() ? "取消" : text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(null);
            }
        });
        return this;
    }

    public void show() {
        builder.show();
    }
}
