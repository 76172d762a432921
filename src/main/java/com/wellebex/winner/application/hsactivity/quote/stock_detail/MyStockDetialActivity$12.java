/*
 * Turns a 217 stock query reply into the Intent for the F10 page. It takes the stock code from
 * j(), maps the market derived from n() to an exchange code, and builds a WebFtenActivity Intent
 * carrying both plus mStock in a bundle. It then hands that Intent to f10View. The ftenIntent left
 * on the activity is the one that MyStockDetialActivity$1's 1539 branch later refreshes with the
 * current mStock.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockExQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.newmarket.WebFtenActivity;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

class MyStockDetialActivity$12 extends HsHandler {
    final MyStockDetialActivity activity;

    MyStockDetialActivity$12(MyStockDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hsHandleMessage(Message msg) {
        if (msg.obj != null && (msg.obj instanceof INetworkEvent)) {
            INetworkEvent infoData = (INetworkEvent) msg.obj;
            byte[] data = infoData.l();
            switch (infoData.k()) {
                case 217:
                    MacsStockExQuery optionStockNameQuery = new MacsStockExQuery(data);
                    // A reply with null f() or with b() at zero or below is ignored, leaving
                    // ftenIntent as it was.
                    if (optionStockNameQuery.f() != null && optionStockNameQuery.b() > 0) {
                        this.activity.ftenStockCode = optionStockNameQuery.j();
                        // A market matching none of the four values keeps the previous
                        // ftenExchangeCode, and that value goes into the Intent.
                        int market = MarketTypeUtils.c((int) optionStockNameQuery.n());
                        if (market == 17152) {
                            this.activity.ftenExchangeCode = "15";
                        } else if (market == 16640) {
                            this.activity.ftenExchangeCode = "13";
                        } else if (market == 16896) {
                            this.activity.ftenExchangeCode = "10";
                        } else if (market == 17664) {
                            this.activity.ftenExchangeCode = "20";
                        }
                        if (Tool.isOptionCodeType(this.activity.mStock.getCodeType())) {
                            this.activity.ftenIntent = new Intent(this.activity, WebFtenActivity.class);
                            this.activity.ftenIntent.putExtra("exchange_code", this.activity.ftenExchangeCode);
                            this.activity.ftenIntent.putExtra("stock_code", this.activity.ftenStockCode);
                        } else {
                            this.activity.ftenIntent = new Intent(this.activity, WebFtenActivity.class);
                            this.activity.ftenIntent.putExtra("exchange_code", this.activity.ftenExchangeCode);
                            this.activity.ftenIntent.putExtra("stock_code", this.activity.ftenStockCode);
                        }
                        // mStock goes in as a Serializable inside a nested Bundle under "stock",
                        // the same key the 1539 branch of MyStockDetialActivity$1 writes again.
                        Bundle b = new Bundle();
                        b.putSerializable("stock", this.activity.mStock);
                        this.activity.ftenIntent.putExtra("stock", b);
                        this.activity.f10View.setIntent(this.activity.ftenIntent);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void errorResult() {
    }
}
