/*
 * Dispatches network replies for the stock detail screen. Each INetworkEvent in a message is
 * switched on its function id, and its body is decoded into a quote or trade packet. The results
 * are written into the enclosing activity's stock model and pushed to its panel, time-share view,
 * K-line view, quick order keyboard and position layout. Nearly all state lives in fields of the
 * enclosing activity, so a later reply can read what an earlier one stored; the 1039 branch, for
 * example, re-sends the realTimePacket left by 513 or 527, and falls back to the BDstock that the
 * 217 branch filled. Messages whose obj is null or not an INetworkEvent are ignored.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.os.Message;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockExQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteKlinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsOptionObjectPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimeExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendAbstractPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;

class MyStockDetail53Activity$1 extends HsHandler {
    /**
     * Latest packet from a 779 reply, stored even when it holds no data. The settlement-price path
     * of a 1039 reply hands it to the time-share view again after the previous close and
     * settlement prices change. It stays null until the first 779 reply, and until then that
     * re-send is skipped.
     */
    QuoteTrendExtPacket trendExtPacket;
    final MyStockDetail53Activity this$0;

    MyStockDetail53Activity$1(MyStockDetail53Activity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void errorResult() {
    }

    @Override
    public void hsHandleMessage(Message msg) {
        if (msg.obj != null) {
            // Stays 0 unless the 1503 branch finds a matching row whose direction starts with
            // "买入"; otherwise the long hold line is drawn at price 0.
            float holdPrice = 0.0f;
            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                switch (event.getFunctionId()) {
                    case 217: {
                        // resolve the underlying stock and request its quote fields
                        MacsStockExQuery stockQuery = new MacsStockExQuery(event.getMessageBody());
                        this.this$0.BDstock.setStockName(stockQuery.getStockName());
                        // getCodeType() goes through int to short because CodeInfo takes a short
                        // code type, so a value beyond the short range would wrap.
                        this.this$0.BDstock.setCodeInfo(new CodeInfo(stockQuery.getStockCode(), (short) (int) stockQuery.getCodeType()));
                        // The fields are requested for BDstock, not mStock, and the activity's
                        // mHandler is given as the reply target.
                        RequestAPI.requestQuoteFields(this.this$0.BDstock.getCodeInfo(), new byte[]{1, 49}, null, this.this$0.mHandler);
                        break;
                    }
                    case 513:
                        // The reply is used only when it has response data and locateCodeInfo
                        // finds mStock's code; getNewPrice is read only after that lookup
                        // succeeds.
                        this.this$0.realTimePacket = new QuoteRealTimePacket(event.getMessageBody());
                        if (this.this$0.realTimePacket != null && this.this$0.realTimePacket.getResponseData() != null && this.this$0.realTimePacket.locateCodeInfo(this.this$0.mStock.getCodeInfo())) {
                            this.this$0.mStock.setNewPrice(this.this$0.realTimePacket.getNewPrice());
                            // The 513 path clears AnyPersent and saves backupRealTimePacket, and
                            // the 527 path below does neither.
                            this.this$0.mStock.setAnyPersent(null);
                            this.this$0.panKouMingxi.updateData(this.this$0.mStock, this.this$0.realTimePacket);
                            this.this$0.backupRealTimePacket = this.this$0.realTimePacket;
                            this.this$0.stockFenshiView.setQuoteRealTimePacket(this.this$0.realTimePacket);
                            this.this$0.stockKlineView.setQuoteRealTimePacket(this.this$0.realTimePacket);
                            if (this.this$0.mFastBuySellKeyBoardView != null) {
                                // The keyboard is optional. It takes the activity's realtime
                                // field, not realTimePacket, together with the time-share view's
                                // trendData.
                                this.this$0.mFastBuySellKeyBoardView.updateQuote(this.this$0.realtime, this.this$0.mStock, this.this$0.stockFenshiView.trendData);
                                break;
                            }
                        }
                        break;
                    case 527:
                        // Uses the same gate as the 513 branch and the same realTimePacket field,
                        // so a later 1039 reply re-sends whichever of 513 or 527 arrived last.
                        this.this$0.realTimePacket = new QuoteRealTimeExtPacket(event.getMessageBody());
                        if (this.this$0.realTimePacket != null && this.this$0.realTimePacket.getResponseData() != null && this.this$0.realTimePacket.locateCodeInfo(this.this$0.mStock.getCodeInfo())) {
                            this.this$0.mStock.setNewPrice(this.this$0.realTimePacket.getNewPrice());
                            this.this$0.stockFenshiView.setQuoteRealTimePacket(this.this$0.realTimePacket);
                            this.this$0.panKouMingxi.updateData(this.this$0.mStock, this.this$0.realTimePacket);
                            this.this$0.stockKlineView.setQuoteRealTimePacket(this.this$0.realTimePacket);
                            if (this.this$0.mFastBuySellKeyBoardView != null) {
                                this.this$0.mFastBuySellKeyBoardView.updateQuote(this.this$0.realtime, this.this$0.mStock, this.this$0.stockFenshiView.trendData);
                                break;
                            }
                        }
                        break;
                    case 769:
                        this.this$0.trendPacket = new QuoteTrendPacket(event.getMessageBody());
                        // An empty trend reply still replaces trendPacket, but it leaves the
                        // prices and the chart untouched.
                        if (this.this$0.trendPacket.getDataCount() > 0) {
                            // The previous close from the trend packet is written both as the
                            // previous close and as the previous settlement price. A later 1039
                            // reply may overwrite either of them.
                            this.this$0.mStock.setPrevClosePrice(this.this$0.trendPacket.getPrevClosePrice());
                            this.this$0.mStock.setPrevSettlementPrice(this.this$0.trendPacket.getPrevClosePrice());
                            this.this$0.stockFenshiView.setQuoteTrendPacket(this.this$0.trendPacket);
                            break;
                        }
                        break;
                    case 779:
                        this.trendExtPacket = new QuoteTrendExtPacket(event.getMessageBody());
                        // Runs before the data-count check, so even an empty 779 reply copies the
                        // previous settlement price into the previous close.
                        this.this$0.mStock.setPrevClosePrice(this.this$0.mStock.getPrevSettlementPrice());
                        if (this.trendExtPacket.getDataCount() > 0) {
                            this.this$0.stockFenshiView.setQuoteTrendPacket(this.trendExtPacket);
                            break;
                        }
                        break;
                    case 1026:
                        new QuoteKlinePacket(event.getMessageBody());
                        break;
                    case 1039:
                        // Three routes follow: stock types priced by settlement, other types (with
                        // a futures sub-case), and a BDstock lookup when mStock's code is not in
                        // the reply.
                        this.this$0.fieldsPacket = new QuoteFieldsPacket(event.getMessageBody());
                        if (this.this$0.fieldsPacket != null && this.this$0.fieldsPacket.getResponseData() != null) {
                            if (this.this$0.fieldsPacket.locateCodeInfo(this.this$0.mStock.getCodeInfo())) {
                                if (Tool.isSettlementPriceType(this.this$0.mStock.getStockTypeCode())) {
                                    this.this$0.mStock.setAnyPersent(null);
                                    // Zero counts as no value here. With a previous settlement of
                                    // 0 and a previous close of 12.5 in the reply, only the
                                    // previous close changes.
                                    if (this.this$0.fieldsPacket.getPrevSettlementPrice() != 0.0f) {
                                        this.this$0.mStock.setPrevSettlementPrice(this.this$0.fieldsPacket.getPrevSettlementPrice());
                                    }
                                    if (this.this$0.fieldsPacket.getPrevClosePrice() != 0.0f) {
                                        this.this$0.mStock.setPrevClosePrice(this.this$0.fieldsPacket.getPrevClosePrice());
                                    }
                                    this.this$0.panKouMingxi.updateData(this.this$0.mStock, this.this$0.fieldsPacket);
                                    this.this$0.stockFenshiView.setStockFields(this.this$0.mStock, this.this$0.fieldsPacket);
                                    // After the reference prices change, the stored realtime and
                                    // 779 trend packets are sent again so the charts redraw
                                    // against them.
                                    if (this.this$0.realTimePacket != null) {
                                        this.this$0.stockFenshiView.setQuoteRealTimePacket(this.this$0.realTimePacket);
                                        this.this$0.stockKlineView.setQuoteRealTimePacket(this.this$0.realTimePacket);
                                    }
                                    if (this.trendExtPacket != null) {
                                        this.this$0.stockFenshiView.setQuoteTrendPacket(this.trendExtPacket);
                                    }
                                } else {
                                    this.this$0.mStock.setStockName(this.this$0.fieldsPacket.getStockName());
                                    if (this.this$0.fieldsPacket.getPrevClosePrice() != 0.0f) {
                                        this.this$0.mStock.setPrevClosePrice(this.this$0.fieldsPacket.getPrevClosePrice());
                                    }
                                    // For futures the previous settlement price is copied even
                                    // when it is 0. The previous close is replaced by the
                                    // yesterday close, overriding the value set just above.
                                    if (Tool.isFuturesCodeType(this.this$0.mStock.getCodeType())) {
                                        this.this$0.mStock.setAnyPersent(null);
                                        this.this$0.mStock.setPrevSettlementPrice(this.this$0.fieldsPacket.getPrevSettlementPrice());
                                        this.this$0.mStock.setPrevClosePrice(this.this$0.fieldsPacket.getYesterdayClosePrice());
                                    }
                                    this.this$0.stockFenshiView.setStockFields(this.this$0.mStock, this.this$0.fieldsPacket);
                                    // Only this path gives the fields packet to the K-line view.
                                    this.this$0.stockKlineView.setQuoteFieldPacket(this.this$0.fieldsPacket);
                                }
                            } else if (this.this$0.BDstock != null) {
                                this.this$0.fieldsPacket.locateCodeInfo(this.this$0.BDstock.getCodeInfo());
                            }
                            // Runs after whichever lookup happened, even when neither mStock's nor
                            // BDstock's code was found. A reply with exactly four records is
                            // passed to setStockIndexPacket.
                            if (this.this$0.fieldsPacket.getRecordCount() == 4) {
                                this.this$0.stockFenshiView.setStockIndexPacket(this.this$0.fieldsPacket);
                                break;
                            }
                        }
                        break;
                    case 1503: {
                        // positions: draw the average hold price lines and derive the close-position state
                        this.this$0.positionQuery = new TradeQuery(event.getMessageBody());
                        // The session is optional. Without one the positions are not stored there,
                        // but the keyboard, hold lines and status below still update.
                        if (WinnerApplication.getInstance().getTradeCenter().getCurrentSession() != null) {
                            WinnerApplication.getInstance().getTradeCenter().getCurrentSession().setPositionQuery(this.this$0.positionQuery);
                        }
                        if (this.this$0.mFastBuySellKeyBoardView != null) {
                            this.this$0.mFastBuySellKeyBoardView.updateHoldings(this.this$0.positionQuery);
                        }
                        // Reset before the scan, so a stock with no matching row gets empty
                        // amounts and labels such as "多手".
                        this.this$0.longAmount = "";
                        this.this$0.shortAmount = "";
                        float shortPrice = 0.0f;
                        // A row matches when its trimmed contract_code equals this code ignoring
                        // case, e.g. " ab123 " matches "AB123".
                        String stockCode = this.this$0.mStock.getCodeInfo().getCode();
                        for (int i = 0; i < this.this$0.positionQuery.getRowCount(); i++) {
                            this.this$0.positionQuery.setIndex(i);
                            if (Tool.trimString(this.this$0.positionQuery.getInfoByParam("contract_code")).equalsIgnoreCase(stockCode)) {
                                try {
                                    String direction = this.this$0.positionQuery.getInfoByParam("entrust_bs");
                                    // The direction is tested by prefix, and each later matching
                                    // row of the same direction overwrites the price and amount.
                                    // If av_position_price does not parse, the outer catch skips
                                    // the rest of that row and the prices keep their earlier
                                    // values.
                                    if (direction.startsWith("买入")) {
                                        holdPrice = Float.parseFloat(this.this$0.positionQuery.getInfoByParam("av_position_price"));
                                        try {
                                            this.this$0.longAmount = this.this$0.positionQuery.getInfoByParam("real_amount");
                                        } catch (NumberFormatException e) {
                                        }
                                    } else if (direction.startsWith("卖出")) {
                                        shortPrice = Float.parseFloat(this.this$0.positionQuery.getInfoByParam("av_position_price"));
                                        try {
                                            this.this$0.shortAmount = this.this$0.positionQuery.getInfoByParam("real_amount");
                                        } catch (NumberFormatException e2) {
                                        }
                                    }
                                } catch (NumberFormatException e3) {
                                }
                            }
                        }
                        // Each view gets the long line and then the short line, each followed by a
                        // refresh. With longAmount "3" and holdPrice 4120.0, the first label is
                        // "多3手" at 4120.0.
                        this.this$0.stockFenshiView.setHoldLine(holdPrice, "多" + this.this$0.longAmount + "手");
                        this.this$0.stockFenshiView.getFenShiView().refreshView();
                        this.this$0.stockKlineView.setHoldLine(holdPrice, "多" + this.this$0.longAmount + "手");
                        this.this$0.stockKlineView.getKlineView().refreshView();
                        this.this$0.stockFenshiView.setHoldLine(shortPrice, "空" + this.this$0.shortAmount + "手");
                        this.this$0.stockFenshiView.getFenShiView().refreshView();
                        this.this$0.stockKlineView.setHoldLine(shortPrice, "空" + this.this$0.shortAmount + "手");
                        this.this$0.stockKlineView.getKlineView().refreshView();
                        boolean enableSell = false;
                        boolean enableBuy = false;
                        // This pass trims the contract code like the pass above, but needs the
                        // direction to match exactly, where the pass above uses
                        // startsWith.
                        for (int i2 = 0; i2 < this.this$0.positionQuery.getRowCount(); i2++) {
                            this.this$0.positionQuery.setIndex(i2);
                            if (Tool.trimString(this.this$0.positionQuery.getInfoByParam("contract_code")).equalsIgnoreCase(stockCode)) {
                                // After the loop, the activity's entrustDirection holds the
                                // direction of the last matching row.
                                this.this$0.entrustDirection = this.this$0.positionQuery.getInfoByParam("entrust_bs");
                                if ("买入".equals(this.this$0.entrustDirection)) {
                                    try {
                                        // A parse failure or an amount of 0 or less clears the
                                        // flag; "0", for example, parses but still gives false. A
                                        // later matching row of the same direction decides the
                                        // final flag.
                                        this.this$0.buyEnableAmount = Integer.parseInt(this.this$0.positionQuery.getInfoByParam("enable_amount"));
                                        enableBuy = true;
                                    } catch (Exception e4) {
                                        enableBuy = false;
                                    }
                                    if (this.this$0.buyEnableAmount <= 0) {
                                        enableBuy = false;
                                    }
                                } else if ("卖出".equals(this.this$0.entrustDirection)) {
                                    try {
                                        this.this$0.sellEnableAmount = Integer.parseInt(this.this$0.positionQuery.getInfoByParam("enable_amount"));
                                        enableSell = true;
                                    } catch (Exception e5) {
                                        enableSell = false;
                                    }
                                    if (this.this$0.sellEnableAmount <= 0) {
                                        enableSell = false;
                                    }
                                }
                            }
                        }
                        // Both sides closable gives "锁仓平", only the sell side gives "平空", only the
                        // buy side gives "平多", and neither gives "无持仓".
                        if (enableSell && enableBuy) {
                            this.this$0.positionStatus = "锁仓平";
                        } else if (enableSell) {
                            this.this$0.positionStatus = "平空";
                        } else if (enableBuy) {
                            this.this$0.positionStatus = "平多";
                        } else {
                            this.this$0.positionStatus = "无持仓";
                        }
                        // The layout is updated only while it is showing; otherwise the status and
                        // amounts wait in the activity's fields.
                        if (this.this$0.hxlayout != null && this.this$0.hxlayout.isShowing()) {
                            this.this$0.hxlayout.setStock(this.this$0.mStock);
                            this.this$0.hxlayout.setPositionStatus(this.this$0.positionStatus);
                            this.this$0.hxlayout.setDrawLinePosition(this.this$0.drawLineX, this.this$0.drawLineY);
                            this.this$0.hxlayout.setLongAmount(this.this$0.longAmount);
                            this.this$0.hxlayout.setShortAmount(this.this$0.shortAmount);
                        }
                        break;
                    }
                    case 1506:
                        // The hold query is stored only when a session exists. It is stored both
                        // directly and in a new one-entry map that replaces any earlier map.
                        TradeQuery holdQuery = new TradeQuery(event.getMessageBody());
                        if (WinnerApplication.getInstance().getTradeCenter().getCurrentSession() != null) {
                            WinnerApplication.getInstance().getTradeCenter().getCurrentSession().setHoldQuery(holdQuery);
                            HsLog.debug("test=交易回包=", "已经收到1506持仓回包");
                            HashMap<String, TradeQuery> sumMap = new HashMap<>();
                            Session session = WinnerApplication.getInstance().getTradeCenter().getCurrentSession();
                            // The key is the client id followed directly by the fund account, e.g.
                            // "C01" and "880" give "C01880".
                            sumMap.put(session.getClientId() + session.getFundAccount(), holdQuery);
                            WinnerApplication.getInstance().getTradeCenter().getCurrentSession().setHoldQueryMap(sumMap);
                            break;
                        }
                        break;
                    case 1539:
                        this.this$0.limitTickPacket = new QuoteLimitTickPacket(event.getMessageBody());
                        // This branch also needs the time-share chart view to exist, even though
                        // only the panel is updated.
                        if (this.this$0.stockFenshiView.getFenShiView() != null && this.this$0.limitTickPacket != null && this.this$0.limitTickPacket.getResponseData() != null) {
                            // The panel is updated only when the lookup finds the current stock.
                            if (this.this$0.limitTickPacket.locateCodeInfo(this.this$0.mStock.getCodeInfo())) {
                                this.this$0.panKouMingxi.updateData(this.this$0.mStock, this.this$0.limitTickPacket);
                            }
                        }
                        break;
                    case 5015:
                        QuoteMacsOptionObjectPacket packet = new QuoteMacsOptionObjectPacket(event.getMessageBody());
                        packet.getOptionObject();
                        this.this$0.requestRealtimeQuote();
                        break;
                    case 36862:
                        QuoteComboPacket compacket = new QuoteComboPacket(event.getMessageBody());
                        if (compacket.getPacketList() != null) {
                            int loopCount = compacket.getPacketCount();
                            for (int i3 = 0; i3 < loopCount; i3++) {
                                QuotePacket pack = QuoteReponsePacketFactory.createPacket(compacket.getPacketData(i3));
                                if (!(pack instanceof QuoteTrendAbstractPacket) && !(pack instanceof QuoteLeadTrendPacket)) {
                                    boolean isRealTime = pack instanceof QuoteRealTimePacket;
                                }
                            }
                        }
                        return;
                    // Function ids not listed above are ignored.
                    default:
                        return;
                }
            }
        }
    }
}
