/*
 * A sell order page on a configurable form. It builds four rows, lists holdings with function 403
 * keyed by stock_code and fills the form from a held code. f() sends function 302 as a sell.
 * exchangeType is shared between the code lookup in a(Action) and f(), so a code must match a
 * holding before the order carries an exchange type. A confirm reply shows the entrust number,
 * clears the form and queries the holdings again.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeEntrust;
import com.wellebex.winner.application.hsactivity.trade.base.model.Action;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;
import com.wellebex.winner.network.RequestAPI;

/**
 * Stock sell (卖出, 1-21-2) on the configurable order page: the holdings (403) under the form; a
 * holding's code, typed or tapped, brings its last price and the amount it can sell; the order
 * goes to 302.
 */
public class StockSellEntrust implements ITradeEntrust {

    private final WinnerTradeEntrustPage page;
    /**
     * Set only from a matching holding row and reset on every code change; it stays null when the
     * code is not held.
     */
    private String exchangeType;

    public StockSellEntrust(WinnerTradeEntrustPage page) {
        this.page = page;
    }

    /**
     * The fields are created in code with the page as their context.
     */
    private EditText edit(int inputType) {
        EditText edit = new EditText(page);
        edit.setInputType(inputType);
        return edit;
    }

    @Override
    public TradeEntrustMainView a() {
        TradeEntrustMainView form = new TradeEntrustMainView(page);
        form.addRow(Label.code, "证券代码", edit(InputType.TYPE_CLASS_NUMBER));
        form.addRow(Label.price, "委托价格", edit(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
        form.addRow(Label.enable_amount, "可卖数量", new TextView(page));
        form.addRow(Label.amount, "委托数量", edit(InputType.TYPE_CLASS_NUMBER));
        // The submit button is styled as the form is built: style 1 with the label "卖出".
        page.setSubmitButtonStyle(1, "卖出");
        return form;
    }

    @Override
    public View b() {
        return null;
    }

    @Override
    public TablePacket c() {
        return new TablePacket(403);
    }

    @Override
    public String d() {
        // The field name that ties list rows to the code.
        return "stock_code";
    }

    @Override
    public String e() {
        // The code, price and amount labels are followed by a fixed sell direction.
        return page.getEntrustConfirmMsg(new Label[] {Label.code, Label.price, Label.amount}) + "买卖方向：卖出";
    }

    @Override
    public void f() {
        TablePacket request = new TablePacket(302);
        request.a("exchange_type", exchangeType);
        request.a("stock_code", page.getValue(Label.code));
        request.a("entrust_price", page.getValue(Label.price));
        request.a("entrust_amount", page.getValue(Label.amount));
        // Direction "2" is fixed here, unlike the buy form, which takes its direction from the
        // screen.
        request.a("entrust_bs", "2");
        request.a("entrust_prop", "0");
        RequestAPI.sendRequest(request, page.getHandler(), true);
    }

    @Override
    public boolean g() {
        return false;
    }

    /** A code typed: the holding of that code fills the price and the amount it can sell. */
    @Override
    public void a(Action action) {
        TradeQuery holdings = page.getListTradeQuery();
        // Only changes of the code row matter, and nothing happens until the holdings have been
        // loaded.
        if (action.getLabel() != Label.code || holdings == null) {
            return;
        }
        // Reset before the search so that a code not held leaves no stale exchange type or
        // sellable amount. The price keeps whatever it held.
        exchangeType = null;
        page.setValue(Label.enable_amount, "");
        for (int i = 0; i < holdings.getRowCount(); i++) {
            holdings.setIndex(i);
            // The first holding with an equal code wins, and its last price becomes the order
            // price.
            if (holdings.getString("stock_code").equals(action.getValue())) {
                exchangeType = holdings.getString("exchange_type");
                page.setValue(Label.price, holdings.getString("last_price"));
                page.setValue(Label.enable_amount, holdings.getString("enable_amount"));
                return;
            }
        }
    }

    /** The order went in: told, the form emptied and the holdings asked again. */
    @Override
    public void a(INetworkEvent event) {
        // Replies of other functions are ignored.
        if (event.getFunctionId() == EntrustConfirmPacket.FUNCTION_ID) {
            page.showToast("委托提交成功！委托号：" + new EntrustConfirmPacket(event.getMessageBody()).getEntrustNo());
            page.getEntrustMainView().d();
            page.listQuery();
        }
    }
}
