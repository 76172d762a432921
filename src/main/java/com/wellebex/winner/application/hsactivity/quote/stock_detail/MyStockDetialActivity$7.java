/*
 * Handles a choice in the K-line period radio group. It recolours the buttons so that only the
 * checked one is highlighted, and turns the chosen period label into the title, which goes to
 * titleChild, klinePeriodTitle and the runtime config. It then sets the chart period on
 * stockKlineView's controller. The title comes from klinePeriods indexed by the button's Integer
 * tag, while the chart period comes from the button's visible text, so the two agree only when
 * each button's tag and text name the same entry.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.HsLog;

class MyStockDetialActivity$7 implements RadioGroup.OnCheckedChangeListener {
    final MyStockDetialActivity activity;

    MyStockDetialActivity$7(MyStockDetialActivity myStockDetialActivity) {
        this.activity = myStockDetialActivity;
    }

    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Buttons sit at every second child of the group
        int childIndex = 0;
        // Loops klinePeriods.size() times and paints children 0, 2, 4 and so on. For six periods,
        // the last child painted is index 10.
        for (int index = 0; this.activity.klinePeriods.size() > index; index++) {
            ((RadioButton) radioGroup.getChildAt(childIndex)).setBackgroundColor(this.activity.getResources().getColor(R.color.choutimean));
            childIndex += 2;
        }
        HsLog.debug(String.valueOf(checkedId));
        // checkedId is looked up on the whole activity, not only inside radioGroup, and that
        // button gets the highlight colour.
        RadioButton radioButton = (RadioButton) this.activity.findViewById(checkedId);
        radioButton.setBackgroundColor(this.activity.getResources().getColor(R.color._c16c36));
        // The tag must be an Integer index into klinePeriods; a tag of 3, for example, selects the
        // fourth entry.
        String str = this.activity.klinePeriods.get((Integer) radioButton.getTag());
        // The one-day, one-week, one-month, one-quarter and one-year labels are renamed to their
        // line names for the title; any other label is shown unchanged.
        if ("1日".equals(str)) {
            str = "日线";
        } else if ("1周".equals(str)) {
            str = "周线";
        } else if ("1月".equals(str)) {
            str = "月线";
        } else if ("1季".equals(str)) {
            str = "季线";
        } else if ("1年".equals(str)) {
            str = "年线";
        }
        this.activity.titleChild.setText(str);
        this.activity.klinePeriodTitle = str;
        // Saved at once under the same key that MyStockDetialActivity$6 writes when its dialog is
        // dismissed.
        WinnerApplication.getInstance().getRuntimeConfig().setConfig("default_kline_date", this.activity.klinePeriodTitle);
        int periodIndex = -1;
        // The button's text is mapped first to an index from 0 to 14 and then to a period
        // resource. For example, "15m" gives 4, which sets Period15Minute. The raw label is
        // matched here, not the renamed title, and unknown text leaves -1, so the chart period
        // stays unchanged.
        switch (radioButton.getText().toString()) {
            case "1m":
                periodIndex = 0;
                break;
            case "3m":
                periodIndex = 1;
                break;
            case "5m":
                periodIndex = 2;
                break;
            case "10m":
                periodIndex = 3;
                break;
            case "15m":
                periodIndex = 4;
                break;
            case "30m":
                periodIndex = 5;
                break;
            case "1h":
                periodIndex = 6;
                break;
            case "2h":
                periodIndex = 7;
                break;
            case "3h":
                periodIndex = 8;
                break;
            case "4h":
                periodIndex = 9;
                break;
            case "1日":
                periodIndex = 10;
                break;
            case "1周":
                periodIndex = 11;
                break;
            case "1月":
                periodIndex = 12;
                break;
            case "1季":
                periodIndex = 13;
                break;
            case "1年":
                periodIndex = 14;
                break;
        }
        // The hour labels map to minute-count periods: 1h sets Period60Minute, and so on up to 4h,
        // which sets Period240Minute.
        switch (periodIndex) {
            case 0:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.Period1Minute);
                return;
            case 1:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.Period3Minute);
                return;
            case 2:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.Period5Minute);
                return;
            case 3:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.Period10Minute);
                return;
            case 4:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.Period15Minute);
                return;
            case 5:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.Period30Minute);
                return;
            case 6:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.Period60Minute);
                return;
            case 7:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.Period120Minute);
                return;
            case 8:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.Period180Minute);
                return;
            case 9:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.Period240Minute);
                return;
            case 10:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.PeriodDay);
                return;
            case 11:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.PeriodWeek);
                return;
            case 12:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.PeriodMonth);
                return;
            case 13:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.PeriodJidu);
                return;
            case 14:
                this.activity.stockKlineView.klineChart.controller.setPeriod(R.string.PeriodYear);
                return;
            default:
                return;
        }
    }
}
