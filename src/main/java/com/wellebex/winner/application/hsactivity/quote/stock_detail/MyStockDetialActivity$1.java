/*
 * Handles network replies for the stock detail screen. It switches on functionID and decodes data
 * into the matching quote or trade packet. Decoded packets are stored on the activity
 * (realTimePacket, trendPacket, fieldsPacket, positionQuery, limitTickPacket), so a later reply
 * can reuse an earlier one, and are then pushed into quoteDetailView, stockFenshiView,
 * stockKlineView and the fast buy/sell keyboard. Trend and fields replies may arrive in either
 * order: each of those branches draws the trend only when the other packet is already stored. The
 * 217 branch fills BDstock and asks for its fields, and the 1039 branch applies them once a fields
 * packet matches BDstock's code.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.os.Bundle;
import android.os.Message;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockExQuery;
import com.wellebex.armo.sdk.common.busi.macs.QuoteRtTotalPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteKlinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsOptionObjectPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimeExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendAbstractPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

import java.util.HashMap;

class MyStockDetialActivity$1 extends HsHandler {
    QuoteTrendExtPacket trendExtPacket;
    /**
     * The activity whose fields every case reads and writes; nothing is kept locally except what
     * the cases store back on it.
     */
    final MyStockDetialActivity activity;

    MyStockDetialActivity$1(MyStockDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hsHandleMessage(Message msg) {
        // Messages whose obj is null or is not an INetworkEvent are dropped without touching the
        // activity.
        if (msg.obj != null) {
            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent infoData = (INetworkEvent) msg.obj;
                SimpleSecuType secuType = QuoteSimpleInitPacket.c().c(this.activity.mStock.getCodeInfo().getCodeType());
                if (secuType != null) {
                    short subType = secuType.e;
                }
                int functionID = infoData.k();
                byte[] data = infoData.l();
                // Each case decodes data with its own packet type; a functionID with no case
                // reaches default and returns with no change.
                switch (functionID) {
                    case 217:
                        // BDstock's name comes from l(), and its CodeInfo is built from j() with
                        // n() narrowed to a short code type.
                        MacsStockExQuery mMacsStockExQuery = new MacsStockExQuery(data);
                        this.activity.BDstock.setStockName(mMacsStockExQuery.l());
                        this.activity.BDstock.setCodeInfo(new CodeInfo(mMacsStockExQuery.j(), (short) ((int) mMacsStockExQuery.n())));
                        // These are static fields, shared by every instance of the activity, so
                        // the pair recorded here outlives this screen.
                        MyStockDetialActivity.lastOptionStock = this.activity.mStock;
                        MyStockDetialActivity.lastFutureStock = this.activity.BDstock;
                        // Asks for fields for BDstock's code. The 1039 branch below fills
                        // BDstock's name and price only when a fields packet is rejected for
                        // mStock and accepted for BDstock.
                        RequestAPI.requestQuoteFields(this.activity.BDstock.getCodeInfo(), new byte[]{(byte) 1, (byte) 49}, null, this.activity.mHandler);
                        return;
                    case 513:
                        // realTimePacket is replaced only after the code check, so the 1039 branch
                        // never replays a packet for another code.
                        // The views and lastRealTimePacket change only on a match.
                        QuoteRealTimePacket rtPacket = new QuoteRealTimePacket(data);
                        if (!(rtPacket == null || rtPacket.m() == null)) {
                            if (rtPacket.a(this.activity.mStock.getCodeInfo())) {
                                this.activity.realTimePacket = rtPacket;
                                this.activity.mStock.setNewPrice(this.activity.realTimePacket.ao());
                                this.activity.mStock.setAnyPersent(null);
                                this.activity.quoteDetailView.updateRealTime(this.activity.mStock, this.activity.realTimePacket);
                                this.activity.lastRealTimePacket = this.activity.realTimePacket;
                                this.activity.stockFenshiView.setQuoteRealTimePacket(this.activity.realTimePacket);
                                this.activity.stockKlineView.setQuoteRealTimePacket(this.activity.realTimePacket);
                                FastBuySellKeyBoardView fastBuySellKeyBoardView = this.activity.mFastBuySellKeyBoardView;
                            }
                        }
                        break;
                    case 527:
                        // Unlike the 513 branch, realTimePacket is replaced before the a(...)
                        // check, so a packet rejected here is still the one the 1039 branch
                        // replays to the views; lastRealTimePacket is not touched in this branch.
                        this.activity.realTimePacket = new QuoteRealTimeExtPacket(data);
                        if (!(this.activity.realTimePacket == null || this.activity.realTimePacket.m() == null)) {
                            if (this.activity.realTimePacket.a(this.activity.mStock.getCodeInfo())) {
                                this.activity.mStock.setNewPrice(this.activity.realTimePacket.ao());
                                this.activity.stockFenshiView.setQuoteRealTimePacket(this.activity.realTimePacket);
                                this.activity.quoteDetailView.updateRealTime(this.activity.mStock, this.activity.realTimePacket);
                                this.activity.stockKlineView.setQuoteRealTimePacket(this.activity.realTimePacket);
                                FastBuySellKeyBoardView fastBuySellKeyBoardView3 = this.activity.mFastBuySellKeyBoardView;
                            }
                        }
                        break;
                    case 769:
                        // The trend packet is stored even before fieldsPacket exists; the 1039
                        // branch checks trendPacket and draws it once the fields arrive.
                        this.activity.trendPacket = new QuoteTrendPacket(data);
                        HsLog.debug("QuoteTrendPacket1");
                        int count1 = this.activity.trendPacket.a();
                        // A trend whose a() is zero or less is still stored, but it sets no prices
                        // and draws nothing.
                        if (count1 > 0) {
                            // Both previous close and previous settlement are taken from the same
                            // bJ() value; a later 1039 reply for mStock overwrites them from
                            // fieldsPacket.
                            this.activity.mStock.setPrevClosePrice(this.activity.trendPacket.bJ());
                            this.activity.mStock.setPrevSettlementPrice(this.activity.trendPacket.bJ());
                            HsLog.debug("QuoteTrendPacket2");
                            // Drawing waits for fieldsPacket. Without it, the 1039 branch draws
                            // this trend when the fields come in.
                            if (this.activity.fieldsPacket != null) {
                                this.activity.stockFenshiView.setQuoteTrendPacket(this.activity.trendPacket);
                                return;
                            }
                            return;
                        }
                        return;
                    case 779:
                        // Writes the same trendPacket field as 769, so whichever of the two
                        // arrived last is what 1039 redraws; unlike 769, it leaves mStock's
                        // previous prices alone.
                        this.activity.trendPacket = new QuoteTrendExtPacket(data);
                        HsLog.debug("QuoteTrendExtPacket1");
                        if (this.activity.trendPacket.a() > 0 && this.activity.fieldsPacket != null) {
                            HsLog.debug("QuoteTrendExtPacket2");
                            this.activity.stockFenshiView.setQuoteTrendPacket(this.activity.trendPacket);
                            return;
                        }
                        return;
                    case 1026:
                        QuoteKlinePacket klinePacket = new QuoteKlinePacket(data);
                        return;
                    case 1039:
                        // fieldsPacket is stored before any check, so the trend branches treat it
                        // as present even when its code matches neither mStock nor BDstock.
                        this.activity.fieldsPacket = new QuoteFieldsPacket(data);
                        HsLog.debug("QuoteFieldsPacket--1");
                        if (!(this.activity.fieldsPacket == null || this.activity.fieldsPacket.m() == null)) {
                            // A packet accepted by b(...) for mStock updates mStock; otherwise the
                            // else-if tries BDstock, so one reply type serves both codes.
                            if (this.activity.fieldsPacket.b(this.activity.mStock.getCodeInfo())) {
                                this.activity.fieldsData = this.activity.fieldsPacket.p();
                                // Option codes, detected by code type or by mCodeInfoNew's stock
                                // type code, take previous settlement from ak() and previous close
                                // from j() and keep their current name; other codes are renamed
                                // from n().
                                if (Tool.isOptionCodeType(this.activity.mStock.getCodeType()) || (this.activity.mStock.getmCodeInfoNew() != null && Tool.isOptionStockType(this.activity.mStock.getmCodeInfoNew().getStockTypeCode()))) {
                                    this.activity.mStock.setAnyPersent(null);
                                    this.activity.mStock.setPrevSettlementPrice(this.activity.fieldsPacket.ak());
                                    this.activity.mStock.setPrevClosePrice(this.activity.fieldsPacket.j());
                                    this.activity.quoteDetailView.updateFields(this.activity.mStock, this.activity.fieldsPacket);
                                    this.activity.stockFenshiView.setStockFields(this.activity.mStock, this.activity.fieldsPacket);
                                    // Replays any realtime and trend packets that arrived before
                                    // the fields, so the views receive them after setStockFields.
                                    if (this.activity.realTimePacket != null) {
                                        this.activity.stockFenshiView.setQuoteRealTimePacket(this.activity.realTimePacket);
                                        this.activity.stockKlineView.setQuoteRealTimePacket(this.activity.realTimePacket);
                                    }
                                    if (this.activity.trendPacket != null) {
                                        HsLog.debug("QuoteFieldsPacket--2");
                                        this.activity.stockFenshiView.setQuoteTrendPacket(this.activity.trendPacket);
                                    }
                                } else {
                                    this.activity.mStock.setStockName(this.activity.fieldsPacket.n());
                                    this.activity.mStock.setPrevClosePrice(this.activity.fieldsPacket.j());
                                    // For these code types previous close is taken from bm(),
                                    // overriding the j() value set just above, and previous
                                    // settlement from ak().
                                    if (Tool.usesSettlementPrice(this.activity.mStock.getCodeType())) {
                                        this.activity.mStock.setAnyPersent(null);
                                        this.activity.mStock.setPrevSettlementPrice(this.activity.fieldsPacket.ak());
                                        this.activity.mStock.setPrevClosePrice(this.activity.fieldsPacket.bm());
                                    }
                                    this.activity.stockFenshiView.setStockFields(this.activity.mStock, this.activity.fieldsPacket);
                                    this.activity.stockKlineView.setQuoteFieldPacket(this.activity.fieldsPacket);
                                    if (this.activity.trendPacket != null) {
                                        HsLog.debug("QuoteFieldsPacket--3");
                                        this.activity.stockFenshiView.setQuoteTrendPacket(this.activity.trendPacket);
                                    }
                                }
                            } else if (!(this.activity.BDstock == null || this.activity.BDstock.getCodeInfo() == null || !this.activity.fieldsPacket.b(this.activity.BDstock.getCodeInfo()))) {
                                this.activity.BDstock.setStockName(this.activity.fieldsPacket.n());
                                this.activity.BDstock.setNewPrice(this.activity.fieldsPacket.b());
                                this.activity.refreshUnderlyingStock();
                                this.activity.quoteDetailView.setBDSTOCK(this.activity.BDstock);
                            }
                            // Runs for every packet that passed the m() check, whichever stock it
                            // matched; when a() equals 4 the packet also goes to stockFenshiView
                            // through setStockIndexPacket.
                            if (this.activity.fieldsPacket.a() == 4) {
                                this.activity.stockFenshiView.setStockIndexPacket(this.activity.fieldsPacket);
                                return;
                            }
                            return;
                        }
                        return;
                    case 1503:
                        // The parsed query is stored in three places: the activity, the current
                        // trade session, and the fast buy/sell keyboard when that exists.
                        this.activity.positionQuery = new TradeQuery(data);
                        WinnerApplication.getInstance().getTradeSessionManager().getCurrentSession().setPositionQuery(this.activity.positionQuery);
                        if (this.activity.mFastBuySellKeyBoardView != null) {
                            this.activity.mFastBuySellKeyBoardView.setPositionQuery(this.activity.positionQuery);
                        }
                        // Rows belong to mStock when contract_code equals its code, ignoring case.
                        String mcontractCode = this.activity.mStock.getCodeInfo().getCode();
                        int row = this.activity.positionQuery.b();
                        // First pass: for each matching row, draws a position line at
                        // av_position_price on both charts. For example, entrust_bs starting with
                        // "买入" and real_amount "2" gives the label "多2手" and sets longAmount to
                        // "2". A row starting with "卖出" gives "空2手" and sets shortAmount. Any
                        // other entrust_bs is used unchanged as the label.
                        for (int j = 0; j < row; j++) {
                            this.activity.positionQuery.a(j);
                            if (this.activity.positionQuery.b("contract_code").equalsIgnoreCase(mcontractCode)) {
                                try {
                                    // A non-numeric av_position_price throws
                                    // NumberFormatException, which the empty catch swallows, so
                                    // that row draws no line and leaves the session's position map
                                    // unchanged.
                                    float fAvPositionPrice = Float.parseFloat(this.activity.positionQuery.b("av_position_price"));
                                    String entruseBS = this.activity.positionQuery.b("entrust_bs");
                                    String type1 = entruseBS;
                                    if (entruseBS.startsWith("买入")) {
                                        type1 = "多" + this.activity.positionQuery.b("real_amount") + "手";
                                        MyStockDetialActivity myStockDetialActivity = this.activity;
                                        myStockDetialActivity.longAmount = this.activity.positionQuery.b("real_amount");
                                    } else {
                                        if (entruseBS.startsWith("卖出")) {
                                            type1 = "空" + this.activity.positionQuery.b("real_amount") + "手";
                                            MyStockDetialActivity myStockDetialActivity2 = this.activity;
                                            myStockDetialActivity2.shortAmount = this.activity.positionQuery.b("real_amount");
                                        }
                                    }
                                    this.activity.stockFenshiView.setPositionLine(fAvPositionPrice, type1);
                                    this.activity.stockFenshiView.getFenShiView().refresh();
                                    this.activity.stockKlineView.setPositionLine(fAvPositionPrice, type1);
                                    this.activity.stockKlineView.klineHolder.klinePage.getKlineView().refresh();
                                    // Each matching row replaces the session's position map with a
                                    // new map holding one entry. Its key is the account id
                                    // concatenated with the account type, and its value is the
                                    // whole query.
                                    HashMap map = new HashMap(10);
                                    Session session = WinnerApplication.getInstance().getTradeSessionManager().getCurrentSession();
                                    map.put(session.getAccountId() + session.getAccountType(), this.activity.positionQuery);
                                    WinnerApplication.getInstance().getTradeSessionManager().getCurrentSession().setPositionMap(map);
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                        // Second pass picks closeType from the matching rows. Here entrust_bs must
                        // equal "买入" or "卖出" exactly, and a later matching row of the same side
                        // overwrites the flag set by an earlier one.
                        boolean hasShortPosition = false;
                        boolean hasLongPosition = false;
                        int rowCount1 = this.activity.positionQuery.b();
                        for (int i = 0; i < rowCount1; i++) {
                            this.activity.positionQuery.a(i);
                            if (this.activity.positionQuery.b("contract_code").equalsIgnoreCase(mcontractCode)) {
                                // entrustBs on the activity ends up holding the entrust_bs of the
                                // last matching row.
                                this.activity.entrustBs = this.activity.positionQuery.b("entrust_bs");
                                boolean parsed = true;
                                if ("买入".equals(this.activity.entrustBs)) {
                                    try {
                                        // On a parse failure buyAmount keeps its earlier value,
                                        // but parsed is false, so hasLongPosition becomes false
                                        // for this row.
                                        this.activity.buyAmount = Integer.parseInt(this.activity.positionQuery.b("real_amount"));
                                    } catch (Exception e3) {
                                        parsed = false;
                                    }
                                    hasLongPosition = this.activity.buyAmount > 0 && parsed;
                                } else if ("卖出".equals(this.activity.entrustBs)) {
                                    try {
                                        this.activity.sellAmount = Integer.parseInt(this.activity.positionQuery.b("real_amount"));
                                    } catch (Exception e4) {
                                        parsed = false;
                                    }
                                    hasShortPosition = this.activity.sellAmount > 0 && parsed;
                                }
                            }
                        }
                        // Example: one "买入" row with real_amount "3" and one "卖出" row with "0"
                        // give hasLongPosition true and hasShortPosition false, so closeType
                        // becomes "平多". No matching rows gives "无持仓".
                        if (hasShortPosition && hasLongPosition) {
                            this.activity.closeType = "锁仓平";
                            return;
                        } else if (hasShortPosition) {
                            this.activity.closeType = "平空";
                            return;
                        } else if (hasLongPosition) {
                            this.activity.closeType = "平多";
                            return;
                        } else {
                            this.activity.closeType = "无持仓";
                            return;
                        }
                    case 1539:
                        this.activity.limitTickPacket = new QuoteLimitTickPacket(data);
                        // currentCode and the detail view are updated only when the chart view
                        // exists, m() is non-null and b(...) accepts mStock's CodeInfo.
                        if (!(this.activity.stockFenshiView.getFenShiView() == null || this.activity.limitTickPacket == null || this.activity.limitTickPacket.m() == null)) {
                            if (this.activity.limitTickPacket.b(this.activity.mStock.getCodeInfo())) {
                                this.activity.currentCode = this.activity.mStock.getCode();
                                this.activity.quoteDetailView.updateLimitTick(this.activity.mStock, this.activity.limitTickPacket);
                            }
                        }
                        // Whatever the check result, mStock is rebundled under "stock" into
                        // ftenIntent and handed to f10View. ftenIntent must already be built, as
                        // the 217 reply in MyStockDetialActivity$12 does.
                        Bundle b = new Bundle();
                        b.putSerializable("stock", this.activity.mStock);
                        this.activity.ftenIntent.putExtra("stock", b);
                        this.activity.f10View.setIntent(this.activity.ftenIntent);
                        return;
                    case 1547:
                        QuoteRtTotalPacket quoteRtTotalPacket = new QuoteRtTotalPacket(data);
                        HsLog.debug("----size--" + quoteRtTotalPacket.a());
                        // getFenShiView() must be non-null here; this branch does not check it,
                        // unlike 1539.
                        this.activity.stockFenshiView.getFenShiView().setQuoteRtTotalPacket(quoteRtTotalPacket);
                        return;
                    case 5015:
                        new QuoteMacsOptionObjectPacket(data).aM();
                        this.activity.refreshUnderlyingStock();
                        break;
                    case 36862:
                        QuoteComboPacket comboPacket = new QuoteComboPacket(data);
                        if (comboPacket.b() != null) {
                            int len = comboPacket.a();
                            for (int i2 = 0; i2 < len; i2++) {
                                QuotePacket quotePacket = QuoteReponsePacketFactory.a(comboPacket.a(i2));
                                if (!(quotePacket instanceof QuoteTrendAbstractPacket) && !(quotePacket instanceof QuoteLeadTrendPacket)) {
                                    boolean isRealTime = quotePacket instanceof QuoteRealTimePacket;
                                }
                            }
                        }
                        break;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Failures are ignored: the activity keeps whatever packets it stored last.
     */
    @Override
    public void errorResult() {
    }
}
