/*
 * Reacts to a choice in the K-line period radio group. It first resets every period button's look
 * and clickability, greying minute and hour buttons for stock types limited to daily K-lines. It
 * then highlights the chosen button, maps its title through klineTitles to a period resource on
 * stockKlineView, and finally shows and saves the title. The "+" entry can close the time panel
 * and forwards to another screen instead of changing the period. Day-and-longer titles are renamed
 * before display, e.g. "1日" becomes "日线".
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

class MyStockDetail53Activity$14 implements RadioGroup.OnCheckedChangeListener {
    final MyStockDetail53Activity this$0;

    MyStockDetail53Activity$14(MyStockDetail53Activity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Title i is matched with child 2*i of the group, e.g. title 3 with child 6, so the group
        // needs a radio button at each of those even indexes. Odd-indexed children are not touched
        // by this loop.
        int j = 0;
        for (int i = 0; this.this$0.klineTitles.size() > i; i++) {
            RadioButton rb = (RadioButton) group.getChildAt(j);
            // For stock types limited to daily K-lines, titles containing "分钟" or "小时" get a fixed
            // grey and become unclickable. All other buttons are reset to the normal period
            // background.
            if (Tool.isDayKlineOnlyType(this.this$0.mStock.getmCodeInfoNew().getStockTypeCode())) {
                if (this.this$0.klineTitles.get(i).contains("分钟") || this.this$0.klineTitles.get(i).contains("小时")) {
                    rb.setBackgroundColor(-8355712);
                    rb.setClickable(false);
                } else {
                    rb.setClickable(true);
                    rb.setBackgroundColor(ColorUtils.getPeriodButtonBackground());
                }
            } else {
                rb.setClickable(true);
                rb.setBackgroundColor(ColorUtils.getPeriodButtonBackground());
            }
            j += 2;
        }
        // The chosen button's tag must be an Integer index into klineTitles; that index, not
        // checkedId, picks the title.
        final RadioButton rb2 = (RadioButton) this.this$0.findViewById(checkedId);
        // Highlighting happens before the checks below, so a refused intraday choice still shows
        // as highlighted.
        rb2.setBackgroundColor(this.this$0.getResources().getColor(R.color._c16c36));
        String period = this.this$0.klineTitles.get((Integer) rb2.getTag());
        switch (period) {
            case "1分钟":
                // For day-only types, an intraday title returns here: no period is set, the title
                // does not change and nothing is saved.
                if (Tool.isDayKlineOnlyType(this.this$0.mStock.getmCodeInfoNew().getStockTypeCode())) {
                    return;
                }
                this.this$0.stockKlineView.setPeriod(R.string.Period1Minute);
                break;
            case "3分钟":
                if (Tool.isDayKlineOnlyType(this.this$0.mStock.getmCodeInfoNew().getStockTypeCode())) {
                    return;
                }
                this.this$0.stockKlineView.setPeriod(R.string.Period3Minute);
                break;
            case "5分钟":
                if (Tool.isDayKlineOnlyType(this.this$0.mStock.getmCodeInfoNew().getStockTypeCode())) {
                    return;
                }
                this.this$0.stockKlineView.setPeriod(R.string.Period5Minute);
                break;
            case "10分钟":
                if (Tool.isDayKlineOnlyType(this.this$0.mStock.getmCodeInfoNew().getStockTypeCode())) {
                    return;
                }
                this.this$0.stockKlineView.setPeriod(R.string.Period10Minute);
                break;
            case "15分钟":
                if (Tool.isDayKlineOnlyType(this.this$0.mStock.getmCodeInfoNew().getStockTypeCode())) {
                    return;
                }
                this.this$0.stockKlineView.setPeriod(R.string.Period15Minute);
                break;
            case "30分钟":
                if (Tool.isDayKlineOnlyType(this.this$0.mStock.getmCodeInfoNew().getStockTypeCode())) {
                    return;
                }
                this.this$0.stockKlineView.setPeriod(R.string.Period30Minute);
                break;
            case "1小时":
                if (Tool.isDayKlineOnlyType(this.this$0.mStock.getmCodeInfoNew().getStockTypeCode())) {
                    return;
                }
                this.this$0.stockKlineView.setPeriod(R.string.Period60Minute);
                break;
            case "2小时":
                if (Tool.isDayKlineOnlyType(this.this$0.mStock.getmCodeInfoNew().getStockTypeCode())) {
                    return;
                }
                this.this$0.stockKlineView.setPeriod(R.string.Period120Minute);
                break;
            case "3小时":
                if (Tool.isDayKlineOnlyType(this.this$0.mStock.getmCodeInfoNew().getStockTypeCode())) {
                    return;
                }
                this.this$0.stockKlineView.setPeriod(R.string.Period180Minute);
                break;
            case "4小时":
                if (Tool.isDayKlineOnlyType(this.this$0.mStock.getmCodeInfoNew().getStockTypeCode())) {
                    return;
                }
                this.this$0.stockKlineView.setPeriod(R.string.Period240Minute);
                break;
            case "1日":
                this.this$0.stockKlineView.setPeriod(R.string.PeriodDay);
                break;
            case "1周":
                this.this$0.stockKlineView.setPeriod(R.string.PeriodWeek);
                break;
            case "1月":
                this.this$0.stockKlineView.setPeriod(R.string.PeriodMonth);
                break;
            case "1季":
                this.this$0.stockKlineView.setPeriod(R.string.PeriodJidu);
                break;
            case "1年":
                this.this$0.stockKlineView.setPeriod(R.string.PeriodYear);
                break;
            case "+":
                // Boolean.valueOf is true only for the text "true" in any case, so a missing
                // setting leaves the time panel as it is. When the panel closes, 0 and 8 are
                // View.VISIBLE and View.GONE.
                if (Boolean.valueOf(WinnerApplication.getInstance().getRuntimeConfig().getConfig("kline_time_set_show")) && this.this$0.isKlineTimeShown) {
                    this.this$0.isKlineTimeShown = false;
                    this.this$0.bottomMenuLayout.setVisibility(0);
                    this.this$0.klineTimeLayout.setVisibility(8);
                    this.this$0.kTimeButton.setImageResource(ColorUtils.getKlineTimeButtonImage());
                }
                // Forwarding happens whether or not the panel was closed.
                ForwardUtils.forward(this.this$0, "1-20-6");
                break;
            // An unknown title sets no period but is still shown and saved below.
            default:
                break;
        }
        // Day-and-longer titles are renamed, e.g. "1周" becomes "周线", while minute and hour titles
        // keep their text, e.g. "15分钟".
        if ("1日".equals(period)) {
            period = "日线";
        } else if ("1周".equals(period)) {
            period = "周线";
        } else if ("1月".equals(period)) {
            period = "月线";
        } else if ("1季".equals(period)) {
            period = "季线";
        } else if ("1年".equals(period)) {
            period = "年线";
        } else if ("+".equals(period)) {
            return;
        }
        this.this$0.titleChild.setText(period);
        this.this$0.klinePeriod = period;
        // This is the same key that the dialog's dismiss listener writes.
        WinnerApplication.getInstance().getRuntimeConfig().saveConfig("default_kline_date", this.this$0.klinePeriod);
    }
}
