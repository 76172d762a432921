/*
 * Lays out one tappable TextView per column in a horizontal row, each tagged with its
 * InfoServiceData. setInfoServiceList rebuilds the row and colours its first item. A tap recolours
 * the row so that only the tapped item is blue and, when a handler has been set, sends message
 * 99999 carrying the tag.
 */
package com.wellebex.winner.application.hsactivity.info.item;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.info.model.InfoServiceData;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.util.List;

/**
 * The top-level columns in a row that scrolls sideways; a tap marks the column and sends the
 * handler message 99999 with its InfoServiceData. The first column starts marked.
 */
public class InfoServiceHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

    private final LinearLayout row;
    private Handler handler;

    public InfoServiceHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setInfoServiceList(List<InfoServiceData> services) {
        // The row is rebuilt from scratch, so calling this again replaces the earlier columns
        // instead of adding to them.
        row.removeAllViews();
        for (InfoServiceData service : services) {
            TextView item = new TextView(getContext());
            item.setText(service.getName());
            item.setTag(service);
            item.setGravity(Gravity.CENTER);
            item.setPadding(Tool.dpToPx(14), Tool.dpToPx(8), Tool.dpToPx(14), Tool.dpToPx(8));
            item.setOnClickListener(this);
            row.addView(item);
        }
        // With an empty list, the child is null and mark has no items to colour.
        mark(row.getChildAt(0));
    }

    private void mark(View selected) {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView item = (TextView) row.getChildAt(i);
            // The comparison is by reference, so only the view passed in turns blue and every
            // other item gets the normal text colour.
            item.setTextColor(item == selected ? ColorUtils.getColor(R.color.blue) : ColorUtils.getTextColor());
        }
    }

    @Override
    public void onClick(View view) {
        mark(view);
        // Without a handler, the tap still marks the item but no message is sent.
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, 99999, view.getTag()));
        }
    }
}
