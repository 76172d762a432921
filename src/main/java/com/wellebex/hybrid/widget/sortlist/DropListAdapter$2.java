package com.wellebex.hybrid.widget.sortlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The delete toggle of a row: switches the row between delete mode (delete label shown, drag
 * handle hidden) and drag mode, and keeps the choice by the row's position.
 */
class DropListAdapter$2 implements View.OnClickListener {

    private final DropListAdapter adapter;
    private final TextView deleteText;
    private final ImageView dragIcon;
    private final RelativeLayout itemLayout;

    DropListAdapter$2(DropListAdapter adapter, TextView deleteText, ImageView dragIcon, RelativeLayout itemLayout) {
        this.adapter = adapter;
        this.deleteText = deleteText;
        this.dragIcon = dragIcon;
        this.itemLayout = itemLayout;
    }

    @Override
    public void onClick(View v) {
        String pos = (String) itemLayout.getTag();
        boolean delete = !Boolean.TRUE.equals(adapter.showDelBtn.get(pos));
        adapter.showDelBtn.put(pos, delete);
        ((ImageView) v).setImageResource(delete ? adapter.mDeleteIconRes2 : adapter.mDeleteIconRes);
        deleteText.setVisibility(delete ? View.VISIBLE : View.GONE);
        dragIcon.setVisibility(delete ? View.GONE : View.VISIBLE);
    }
}
