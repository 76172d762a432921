package com.wellebex.hybrid.widget.sortlist;

import android.view.View;

/**
 * The delete label of a row: tells the edit listener which item to delete (the label's tag holds
 * the row's position).
 */
class DropListAdapter$1 implements View.OnClickListener {

    private final DropListAdapter adapter;

    DropListAdapter$1(DropListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mEditInterface != null) {
            adapter.mEditInterface.onDelete(Integer.parseInt((String) v.getTag()));
        }
    }
}
