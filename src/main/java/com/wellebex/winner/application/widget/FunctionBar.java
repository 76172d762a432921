package com.wellebex.winner.application.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.hsinterface.FunctionBarImpl;
import com.wellebex.winner.tools.ColorUtils;

import java.util.List;

/**
 * The tabs of a FunctionBarImpl screen, its titles in one row; the selected one shows in the title
 * colour. A tap goes to the screen's listener and selects the tab when the listener says so and
 * the tab is not excluded; a() selects the tab tapped last once the choice it stands for is made.
 */
public class FunctionBar extends LinearLayout implements View.OnClickListener {

    private final FunctionBarImpl owner;
    private int tapped = -1;

    public FunctionBar(Context context, FunctionBarImpl owner) {
        super(context);
        this.owner = owner;
        setBackgroundColor(ColorUtils.getColor(R.color.quote_title_bg_color));
        String[] titles = owner.getTitles();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setTag(i);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 20, 0, 20);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        b(0);
    }

    @Override
    public void onClick(View tab) {
        tapped = (Integer) tab.getTag();
        List<Integer> excluded = owner.getExcludeList();
        if (owner.getOnClickListener().a(tab) && (excluded == null || !excluded.contains(tapped))) {
            b(tapped);
        }
    }

    /** Selects the tab tapped last. */
    public void a() {
        if (tapped >= 0) {
            b(tapped);
        }
    }

    /** Selects the tab at index. */
    public void b(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? ColorUtils.getColor(R.color.winner_title_bg) : Color.DKGRAY);
        }
    }
}
