package com.wellebex.winner.application.hsactivity.quote.hk;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The AH table as a view (layout quote_hk_ah_view: the quote_hk_ah_head notice and a list): shown,
 * it asks for the rate (while AHActivity.exchangeRate is unknown) and for a page of pageSize rows;
 * AHView$3 takes the replies into stocks / stocksHK and hasMore.
 */
public class AHView extends LinearLayout {

    int requestId;
    short pageSize = 20;
    boolean hasMore;
    List<Stock> stocks = new ArrayList<Stock>();
    List<Stock> stocksHK = new ArrayList<Stock>();
    TextView noticeView;
    private final ListView listView;
    private final AhAdapter adapter;
    private final Handler handler = new AHView$3(this);

    public AHView(Context context) {
        this(context, null);
    }

    public AHView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.quote_hk_ah_head, this, true);
        noticeView = (TextView) findViewById(R.id.yijia_notice);
        listView = new ListView(context);
        adapter = new AhAdapter(context);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (AHActivity.exchangeRate == -1) {
            RequestAPI.requestExchangeRate(handler);
        }
        loadPage((short) 0);
    }

    /** Asks for the page from row start, one row more than a page to learn whether more follow. */
    public void loadPage(short start) {
        requestId = RequestAPI.requestAHList(handler, start, (short) (pageSize + 1));
    }

    /** Shows the rows of stocks and stocksHK, paired by index. */
    void refreshView() {
        List<AhItem> items = new ArrayList<AhItem>();
        for (int i = 0; i < stocks.size() && i < stocksHK.size(); i++) {
            AhItem item = new AhItem();
            item.setStocks(stocks.get(i), stocksHK.get(i));
            items.add(item);
        }
        adapter.setItems(items);
    }
}
