/*
 * Shows money query results as tabs, one per money_type value. On create it asks an ITradeMoney
 * object, built by reflection, for a packet, stores packet.K_() in functionId and sends the
 * packet. handleEvent acts only on events whose k() matches that value. It keeps the reply in
 * tradeQuery and adds tabs from it, and onTabClicked scans the same stored rows again to set the
 * adapter for the chosen group.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.activitycontrol.TradeActivityStruct;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeMoney;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ItemUtils;

/**
 * 该类实现资金列表
 */
public class WinnerTradeMoneyPage extends AbstractTradeTabListActivity {
    /**
     * Null when the business class is not an ITradeMoney or construction fails; then no request is
     * sent at all.
     */
    private ITradeMoney moneyBusiness;

    /** 本地存放的交易数据 */
    private TradeQuery tradeQuery;

    /**
     * Stays -1 until a packet is sent; handleEvent ignores any event whose k() differs.
     */
    private int functionId = -1;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        super.onWellebexCreate(savedInstanceState);

        // Returns null, and nothing is sent, unless initBusiness has already set moneyBusiness.
        TablePacket packet = onCreatePacket();
        if (packet != null) {
            functionId = packet.K_();
            RequestAPI.sendRequest(packet, mHandler, true);
        }
    }

    @Override
    protected void initBusiness() {
        ActivityStruct struct = getActivityStruct();
        if (struct instanceof TradeActivityStruct) {
            Class<ITradeMoney> faceClass = ITradeMoney.class;
            Class<?> busiClass = ((TradeActivityStruct) struct).getBusinessClass();
            if (faceClass.isAssignableFrom(busiClass)) {
                try {
                    moneyBusiness = (ITradeMoney) busiClass.getConstructor(
                            AbstractTradePage.class).newInstance(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected TablePacket onCreatePacket() {
        if (moneyBusiness != null) {
            return moneyBusiness.createPacket();
        }
        return null;
    }

    @Override
    protected void handleEvent(INetworkEvent event) {
        if (event.k() == functionId) {
            // 添加tab
            tradeQuery = new TradeQuery(event.l());
            // onTabClicked repeats this same c()/e() loop and group rule, so both must read group
            // identically for the tab tags to match.
            tradeQuery.c();
            while (tradeQuery.e()) {
                String group = tradeQuery.b("money_type");
                // An empty money_type becomes "0" only when b() is 1; otherwise the empty string
                // itself is used as the tag.
                if ("".equals(group) && tradeQuery.b() == 1) { // 如果没有分组信息以及item数目为1，则默认分组为0
                    group = "0";
                }
                // Tag and title are both the group value, and the call runs once per row, so a
                // repeated group value reaches addTab again.
                addTab(group, group);
            }
            // Group "0" is shown once the tabs are added, with no tap needed.
            onTabClicked("0"); // 加载分组为0的tab
            checkTabs();
        }
    }

    @Override
    protected void onTabClicked(Object tag) {
        // Null tags are ignored; any other tag needs tradeQuery to be already set by handleEvent.
        if (tag == null) {
            return;
        }
        tradeQuery.c();
        while (tradeQuery.e()) {
            String group = tradeQuery.b("money_type");
            if ("".equals(group) && tradeQuery.b() == 1) { // 如果没有分组信息以及item数目为1，则默认分组为0
                group = "0";
            }
            // A matching row sets an adapter built from tradeQuery through ItemUtils; a tag that
            // matches no row leaves the current adapter in place.
            if (tag.equals(group)) {
                setAdapter(ItemUtils
                        .createAdapter(getApplicationContext(), tradeQuery));
            }
        }
    }

}
