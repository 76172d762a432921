package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeOptionAdapter;
import com.wellebex.winner.network.RequestAPI;

/**
 * A trade page listing rows (orders ...) with buttons on each row: a tapped button asks for
 * confirmation (getEntrustConfirmMsg) and then goes to onSubmit with the row (form) and the
 * button's place in it (position). Replies to the list's request fill the list; any other reply
 * goes to handleOtherEvent.
 */
public abstract class AbstractTradeOptionActivity extends AbstractTradePage {

    private ListView list;
    private TradeOptionAdapter adapter;
    private TradeQuery tradeQuery;
    private int listFunctionId = -1;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.trade_option_activity);
        list = (ListView) findViewById(R.id.trade_option_list);
        list.setEmptyView(findViewById(R.id.trade_option_empty));
        adapter = onCreateOptionAdapter();
        adapter.setOnOptionClickListener(new TradeOptionAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(final int form, final int position) {
                new AlertDialog.Builder(AbstractTradeOptionActivity.this).setMessage(getEntrustConfirmMsg(form, position))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onSubmit(form, position);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        list.setAdapter(adapter);
        loadData();
    }

    /** Asks for the list again. */
    protected void loadData() {
        TablePacket packet = onCreatePacket();
        if (packet != null) {
            listFunctionId = packet.K_();
            showProgressDialog();
            RequestAPI.sendRequest(packet, mHandler, true);
        }
    }

    /** The request of the list; null asks nothing. */
    protected abstract TablePacket onCreatePacket();

    protected abstract TradeOptionAdapter onCreateOptionAdapter();

    /** A button of row form was confirmed; position is the button's place in the row. */
    protected abstract void onSubmit(int form, int position);

    protected abstract String getEntrustConfirmMsg(int form, int position);

    protected void handleOtherEvent(INetworkEvent event) {
    }

    @Override
    protected void handleEvent(INetworkEvent event) {
        if (event.k() == listFunctionId) {
            tradeQuery = new TradeQuery(event.l());
            adapter.setTradeQuery(tradeQuery);
        } else {
            handleOtherEvent(event);
        }
    }

    /** The rows shown, null before they come. */
    public TradeQuery getTradeQuery() {
        return tradeQuery;
    }
}
