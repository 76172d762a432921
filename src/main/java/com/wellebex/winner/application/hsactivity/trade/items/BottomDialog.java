/*
 * Wraps a Dialog holding a ListView pinned to the bottom at full width. setItems fills the list
 * from strings. This object is the list's click listener: it forwards each tap to the caller's
 * listener, then closes the dialog.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellebex.winner.R;

import java.util.List;

/**
 * A list of choices at the bottom of the screen; a tapped item goes to the item listener and closes
 * it.
 */
public class BottomDialog implements AdapterView.OnItemClickListener {

    private final Dialog dialog;
    private final ListView list;
    private AdapterView.OnItemClickListener listener;

    /** cancelable: whether a tap outside closes it. */
    public BottomDialog(Context context, boolean cancelable) {
        dialog = new Dialog(context);
        list = new ListView(context);
        // Registers this object rather than the caller's listener, so the dialog can close after
        // every tap.
        list.setOnItemClickListener(this);
        dialog.setContentView(list);
        // Governs only touches outside the window.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setItems(List<String> items) {
        list.setAdapter(new ArrayAdapter<String>(list.getContext(), R.layout.trade_field_item, items));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        // Runs after forwarding, and also when no listener is set.
        dialog.dismiss();
    }
}
