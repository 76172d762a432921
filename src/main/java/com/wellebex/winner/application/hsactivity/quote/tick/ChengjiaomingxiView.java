package com.wellebex.winner.application.hsactivity.quote.tick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTickPacket;
import com.wellebex.winner.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.util.Locale;

/**
 * The trade ticks (成交明细), one row a tick: its time (the trading minute turned into the clock
 * by the code type's sessions), price, volume in hands and side (B at the ask, S at the bid).
 * In the time query (type 2) the page bar moves through the day.
 */
public class ChengjiaomingxiView extends LinearLayout implements View.OnClickListener {

    /** Moves of the time query's page, by the rows of a page. */
    public interface OnPageMovedListener {
        void onPageForward(short pageCounts);

        void onPageBackward(short pageCounts);
    }

    private final LinearLayout rows;
    private final LinearLayout pageBar;
    private final TextView previousPage;
    private final TextView nextPage;
    private OnPageMovedListener pageMovedListener;
    private Stock stock;
    private int hand;
    private int counts;

    public ChengjiaomingxiView(Context context) {
        this(context, null);
    }

    public ChengjiaomingxiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
        pageBar = new LinearLayout(context);
        previousPage = pageButton("上一页");
        nextPage = pageButton("下一页");
        addView(pageBar);
    }

    private TextView pageButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, Tool.dpToPx(6), 0, Tool.dpToPx(6));
        button.setOnClickListener(this);
        pageBar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** Shares a hand; volumes show in hands when it is known (above 0). */
    public void setHand(int hand) {
        this.hand = hand;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    /** 1 the recent ticks, 2 the time query, which pages. */
    public void setType(byte type) {
        pageBar.setVisibility(type == 2 ? VISIBLE : GONE);
    }

    /** How many rows a page shows. */
    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getItemHeight() {
        return Tool.dpToPx(24);
    }

    public void setOnPageMovedListener(OnPageMovedListener listener) {
        pageMovedListener = listener;
    }

    /** Shows the ticks of the security (a reply to the recent ticks or to the time query). */
    public void setData(QuoteTickPacket packet, CodeInfo codeInfo, boolean timeQuery) {
        rows.removeAllViews();
        if (!packet.locateCode(codeInfo)) {
            return;
        }
        int shown = counts > 0 ? Math.min(counts, packet.getTickCount()) : packet.getTickCount();
        for (int i = 0; i < shown; i++) {
            int time = QuoteSimpleInitPacket.getInstance().getTimeOfMinute(codeInfo, packet.getTickMinute(i) - 1);
            long volume = hand > 0 ? packet.getTickVolume(i) / hand : packet.getTickVolume(i);
            TextView row = new TextView(getContext());
            row.setHeight(getItemHeight());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setText(String.format(Locale.US, "%s:%02d  %s  %d  %s", time < 0 ? "--:--" : Tool.formatClock(time), packet.getTickSecond(i),
                    QuoteSimpleInitPacket.getPriceFormat(codeInfo).format(packet.getTickPrice(i)), volume,
                    packet.getTickSide(i) == 1 ? "B" : packet.getTickSide(i) == 2 ? "S" : ""));
            row.setTextColor(packet.getTickSide(i) == 1 ? ColorUtils.getColor(R.color.fz_color_red)
                    : packet.getTickSide(i) == 2 ? ColorUtils.getColor(R.color.fz_color_green) : ColorUtils.getTextColor());
            rows.addView(row);
        }
    }

    public void a(QuoteTickPacket packet, CodeInfo codeInfo, boolean timeQuery) { setData(packet, codeInfo, timeQuery); }

    /** Takes the rows away (a page or a query follows). */
    public void clear() {
        rows.removeAllViews();
    }

    public void c() { clear(); }

    public void d() { clear(); }

    @Override
    public void onClick(View view) {
        if (pageMovedListener == null) {
            return;
        }
        if (view == nextPage) {
            pageMovedListener.onPageForward((short) Math.max(1, counts));
        } else {
            pageMovedListener.onPageBackward((short) Math.max(1, counts));
        }
    }
}
