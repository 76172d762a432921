package com.wellebex.winner.application.hsactivity.base.items;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A menu of choices that pops up over the screen; the listener gets the index chosen.
 */
public class MyMenu {

    public interface OnMyMenuClickListener {
        void onMyMenuClick(int index);
    }

    private final AlertDialog dialog;

    public MyMenu(Context context, String[] items, final OnMyMenuClickListener listener) {
        dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onMyMenuClick(which);
            }
        }).create();
    }

    public void show() {
        dialog.show();
    }
}
