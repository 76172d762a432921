/*
 * Shows a security's name and code, then each trading session of its code type as open-close clock
 * times. setCurrentCodeInfo builds this text from the quote init packet's session start, time
 * offset and session list. init, and its alias a, choose the line layout.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.tools.Tool;

/**
 * The bar over the trend chart: the security and its trading sessions ("浦发银行 600000
 * 09:30-11:30 13:00-15:00").
 */
public class FenshiMainView extends TextView {

    public FenshiMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the bar up for the screen's orientation (landscape: on one line). */
    public void init(Context context, boolean landscape) {
        // The bar is single-line when the caller asks for landscape or when the current
        // configuration is already landscape.
        setSingleLine(landscape || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void a(Context context, boolean landscape) { init(context, landscape); }

    public void setCurrentCodeInfo(StockInfoNew info) {
        if (info == null) {
            setText(null);
            return;
        }
        StringBuilder text = new StringBuilder(info.getStockName() == null ? "" : info.getStockName()).append(' ').append(info.getCode());
        CodeInfo codeInfo = new CodeInfo(info.getCode(), info.getCodeType());
        int start = QuoteSimpleInitPacket.getInstance().getSessionStart(codeInfo);
        // Turns an HHMM start into minutes since midnight, so 930 becomes 9*60+30 = 570. A start
        // of -1 is used as 0.
        start = start == -1 ? 0 : start / 100 * 60 + start % 100;
        int offset = QuoteSimpleInitPacket.getInstance().getTimeOffset(codeInfo);
        for (SecuTypeTime session : QuoteSimpleInitPacket.getInstance().getSessions(info.getCodeType())) {
            // Modulo 1440 keeps each time within one day, so a minute count of 1500 becomes 60.
            text.append(' ').append(Tool.formatClock(Tool.toDayMinute(session.getOpenTime(), start, offset) % 1440)).append('-')
                    .append(Tool.formatClock(Tool.toDayMinute(session.getCloseTime(), start, offset) % 1440));
        }
        setText(text);
    }
}
