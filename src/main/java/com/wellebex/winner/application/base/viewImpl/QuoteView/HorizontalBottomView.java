package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.winner.model.Stock;

import java.util.List;

/**
 * The K-line periods in a row under the chart: one radio button a title of the K-line settings
 * (shown as the chart names it: "1日" as "日线" ...), the one shown checked; "+" is left out.
 */
public class HorizontalBottomView extends HorizontalScrollView {

    private final RadioGroup group;
    private Stock stock;

    public HorizontalBottomView(Context context, List<String> titles, String selected, RadioGroup.OnCheckedChangeListener listener,
            Stock stock) {
        super(context);
        this.stock = stock;
        group = new RadioGroup(context);
        group.setOrientation(RadioGroup.HORIZONTAL);
        for (String title : titles) {
            if ("+".equals(title)) {
                continue;
            }
            RadioButton button = new RadioButton(context);
            button.setId(generateViewId());
            button.setText(title.replace("1日", "日线").replace("1周", "周线").replace("1月", "月线").replace("1季", "季线").replace("1年", "年线"));
            group.addView(button);
            if (button.getText().toString().equals(selected)) {
                group.check(button.getId());
            }
        }
        group.setOnCheckedChangeListener(listener);
        addView(group);
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }
}
