/*
 * Lists A shares beside their H shares, one row per pair. Attaching to a window asks for the
 * exchange rate (only while the shared static AHActivity.exchangeRate is still -1) and then for
 * the first page of rows. Replies reach ResponseHandler: a rate reply sets the shared rate and
 * posts ShowRateTask to update the notice, and a list reply rebuilds stocks and stocksHK. Either
 * path ends in refreshView, which pairs the two lists by index into the adapter.
 */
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
import android.os.Message;
import com.wellebex.armo.sdk.common.busi.macs.MacsMoneyExchangeQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleAHPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

/**
 * The AH table as a view (layout quote_hk_ah_view: the quote_hk_ah_head notice and a list): shown,
 * it asks for the rate (while AHActivity.exchangeRate is unknown) and for a page of pageSize rows;
 * ResponseHandler takes the replies into stocks / stocksHK and hasMore.
 */
public class AHView extends LinearLayout {

    /**
     * Id of the latest list request; a list reply carrying another non-zero id is dropped.
     */
    int requestId;
    short pageSize = 20;
    /**
     * True when the last reply held more rows than pageSize.
     */
    boolean hasMore;
    List<Stock> stocks = new ArrayList<Stock>();
    List<Stock> stocksHK = new ArrayList<Stock>();
    TextView noticeView;
    private final ListView listView;
    private final AhAdapter adapter;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the view,
     * so replies are handled on that thread.
     */
    private final Handler handler = new ResponseHandler(this);

    public AHView(Context context) {
        this(context, null);
    }

    public AHView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true puts the head first, so the list added below stays
        // under it.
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
        // The rate is static and shared, so once any view has set it, later attaches skip this
        // request.
        if (AHActivity.exchangeRate == -1) {
            RequestAPI.requestExchangeRate(handler);
        }
        // Each attach starts again from row 0.
        loadPage((short) 0);
    }

    /** Asks for the page from row start, one row more than a page to learn whether more follow. */
    public void loadPage(short start) {
        // With pageSize 20 this asks for 21 rows; a reply with 21 sets hasMore and the 21st row is
        // not kept.
        requestId = RequestAPI.requestAHList(handler, start, (short) (pageSize + 1));
    }

    /** Shows the rows of stocks and stocksHK, paired by index. */
    void refreshView() {
        List<AhItem> items = new ArrayList<AhItem>();
        // Rows stop at the shorter list, so an unpaired stock is not shown.
        for (int i = 0; i < stocks.size() && i < stocksHK.size(); i++) {
            AhItem item = new AhItem();
            item.setStocks(stocks.get(i), stocksHK.get(i));
            items.add(item);
        }
        adapter.setItems(items);
    }

    static class ResponseHandler extends Handler {
        final AHView view;

        ResponseHandler(AHView view) {
            super();
            this.view = view;
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.obj == null) {
                return;
            }

            if(!(msg.obj instanceof INetworkEvent)) {
                return;
            }

            INetworkEvent event = (INetworkEvent) msg.obj;
            // Only events whose c() is 0 are handled; anything else leaves the rows as they are.
            if(event.c() != 0) {
                return;
            }

            int funcNo = event.k();
            switch(funcNo) {
                case 219: {
                    MacsMoneyExchangeQuery query = new MacsMoneyExchangeQuery(event.l());
                    String rateText = query.j();
                    try {
                        // Empty rate text leaves exchangeRate and the notice unchanged.
                        if(rateText.length() > 0) {
                            AHActivity.exchangeRate = Double.parseDouble(rateText);
                            // The task is queued on this handler, so it runs after the current
                            // message is done.
                            this.post(new ShowRateTask(this, query));
                        }
                        else {
                            return;
                        }
                    }
                    catch(NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    break;
                }
                case 5005: {
                    // 0 marks pushed data, which is accepted for any request
                    if(this.view.requestId == event.j() || event.j() == 0) {
                        QuoteSimpleAHPacket packet = new QuoteSimpleAHPacket(event.l());
                        packet.aM();
                        // Both lists are emptied first, so each reply replaces the rows instead of
                        // adding to them.
                        if(this.view.stocks == null) {
                            this.view.stocks = new ArrayList();
                        }
                        else if(this.view.stocks.size() > 0) {
                            this.view.stocks.clear();
                        }

                        if(this.view.stocksHK == null) {
                            this.view.stocksHK = new ArrayList();
                        }
                        else if(this.view.stocksHK.size() > 0) {
                            this.view.stocksHK.clear();
                        }

                        // Because loadPage asks for one row more than pageSize, a count above
                        // pageSize means another page exists.
                        if(packet.a() > this.view.pageSize) {
                            this.view.hasMore = true;
                        }
                        else {
                            this.view.hasMore = false;
                        }

                        int index = 0;
                        // price divisor of the security type; kept from the previous stock when the type is unknown
                        short unit = 1;
                        while(packet.aN()) {
                            // With hasMore, the last row is only the probe row: for a() = 21,
                            // indexes 0 to 19 are kept and the loop stops at 20.
                            if(this.view.hasMore && index == packet.a() - 1) {
                                break;
                            }

                            packet.p_();
                            Stock stock = new Stock();
                            stock.setCodeInfo(packet.c());
                            SimpleSecuType hedgeInfo = QuoteSimpleInitPacket.c().c(stock.getCodeType());
                            if(hedgeInfo != null) {
                                unit = hedgeInfo.e;
                            }

                            // The raw price is divided by the unit; for example, a raw 1234 with a
                            // unit of 100 gives 12.34.
                            stock.setNewPrice(Float.valueOf(packet.e()) / unit);
                            stock.setStockName(packet.d());
                            Stock stockHK = new Stock();
                            stockHK.setCodeInfo(packet.g());
                            // This overwrites unit, so a following A share whose type is unknown
                            // is divided by this H share's unit.
                            SimpleSecuType hkSecuType = QuoteSimpleInitPacket.c().c(stockHK.getCodeType());
                            if(hkSecuType != null) {
                                unit = hkSecuType.e;
                            }

                            stockHK.setNewPrice(Float.valueOf(packet.i()) / unit);
                            stockHK.setStockName(packet.h());
                            this.view.stocks.add(stock);
                            this.view.stocksHK.add(stockHK);
                            ++index;
                        }
                    }
                    else {
                        return;
                    }

                    // Runs for every accepted list reply. If the loop added nothing, the table is
                    // emptied.
                    this.view.refreshView();
                    break;
                }
            }
        }
    }

    /**
     * Shows a new rate in AHView's notice.
     */
    static class ShowRateTask implements Runnable {
        /**
         * Holds the handler only to reach its view.
         */
        final ResponseHandler handler;
        final MacsMoneyExchangeQuery query;

        ShowRateTask(ResponseHandler handler, MacsMoneyExchangeQuery query) {
            this.handler = handler;
            this.query = query;
        }

        @Override
        public void run() {
            // The rate text is shown exactly as received, not as the parsed double.
            handler.view.noticeView.setText("*注：比价=H股价*" + query.j() + "/A股价15分钟延迟行情");
            // Rows are redrawn so that their ratios use the rate just stored in
            // AHActivity.exchangeRate.
            handler.view.refreshView();
        }
    }
}
