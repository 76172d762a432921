/*
 * A bottom popup listing K-line period titles, one centered text row per entry with its index in
 * the tag. A tap dismisses the popup, and the dismiss listener then resets the time button's icon.
 * The "+" entry opens the settings screen "1-20-6". Any other entry sets the title view, saves the
 * chart-style title as default_kline_date and passes its index to the listener. setSelectedTitle
 * colors the row whose shown text matches.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockKlineView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.List;

/**
 * The K-line periods over the bottom of the futures detail: a title of the K-line settings picked
 * becomes the chart's title (and the default period), its position goes to the listener; "+"
 * opens the period settings (1-20-6).
 */
public class MyBottomDialog extends PopupWindow implements View.OnClickListener {

    /** Hears the position of the period picked. */
    public interface MyBottomItemClickListent {
        void getChildeItem(int position);
    }

    private final TextView titleView;
    private final ImageButton timeButton;
    /**
     * Raw titles: the rows show them through toTitle, but onClick compares the raw value with "+".
     */
    private final List<String> titles;
    private final LinearLayout list;
    private MyBottomItemClickListent listener;
    private Stock stock;
    private StockKlineView klineView;

    public MyBottomDialog(Context context, TextView titleView, ImageButton timeButton, List<String> titles) {
        super(context);
        this.titleView = titleView;
        this.timeButton = timeButton;
        this.titles = titles;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(ColorUtils.getPageBackgroundColor());
        for (int i = 0; i < titles.size(); i++) {
            TextView item = new TextView(context);
            item.setText(toTitle(titles.get(i)));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, Tool.dpToPx(10), 0, Tool.dpToPx(10));
            // The index in titles, read back in onClick.
            item.setTag(i);
            item.setOnClickListener(this);
            list.addView(item);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key events, which lets back dismiss it.
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the icon after any dismissal, whether from a tap or from outside.
                MyBottomDialog.this.timeButton.setImageResource(ColorUtils.getKlineTimeIcon());
            }
        });
    }

    /** A settings' title as the chart names it ("1日" is "日线"). */
    private static String toTitle(String title) {
        // Replaces substrings, so "1日" becomes "日线" while "5日" or "15分" pass unchanged.
        return title.replace("1日", "日线").replace("1周", "周线").replace("1月", "月线").replace("1季", "季线").replace("1年", "年线");
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void setKlineView(StockKlineView klineView) {
        this.klineView = klineView;
    }

    /** Marks the period shown. */
    public void setSelectedTitle(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = (TextView) list.getChildAt(i);
            // Compares against the shown text, so the caller passes the converted title, such as
            // "日线" rather than "1日".
            item.setTextColor(item.getText().toString().equals(title) ? ColorUtils.getTitleBackgroundColor() : ColorUtils.getTextColor());
        }
    }

    public void setOnItemClickListener(MyBottomItemClickListent listener) {
        this.listener = listener;
    }

    public void show() {
        // Anchors to the time button's root view at the bottom edge.
        showAtLocation(timeButton.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        // Dismissed first, so the icon resets even when the "+" entry returns early.
        dismiss();
        if ("+".equals(titles.get(position))) {
            ForwardUtils.forward(titleView.getContext(), "1-20-6");
            return;
        }
        titleView.setText(toTitle(titles.get(position)));
        // Stores the converted title, the same text set on titleView.
        WinnerApplication.getInstance().getRuntimeConfig().putString("default_kline_date", toTitle(titles.get(position)));
        if (listener != null) {
            listener.getChildeItem(position);
        }
    }
}
