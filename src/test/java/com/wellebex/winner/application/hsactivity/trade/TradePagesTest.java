/*
 * Logs account 10001001 in through TradeLogin, places orders straight through RequestAPI with send
 * and order, then walks the trade home's pages and checks what the holdings, orders, deals, money,
 * history and cancel pages show from the TestServer back end. Replies arrive asynchronously, so
 * the helpers block with TestServer.await until a reply is stored or an expected text is on
 * screen. Each test starts its own server in startServer, and stopServer waits on
 * TestServer.awaitRequests before stopping it.
 */
package com.wellebex.winner.application.hsactivity.trade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeHistroyPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeMoneyPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeWithdrawPage;
import com.wellebex.winner.network.RequestAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trade pages as the launcher's 交易 tab leads to them once an account has logged in, with
 * the stand-in back end answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TradePagesTest {

    /**
     * Kept only so stopServer can stop it after each test.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Two tests both work their money out from 200000 (192597 and 199197), so they rely on
        // each test starting without the other's orders.
        server = TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        // Outstanding requests are waited on first, so the server is not stopped while a page
        // still expects a reply.
        TestServer.awaitRequests();
        server.stop();
    }

    /** Sends packet (with the session when trade) and waits for its reply. */
    static INetworkEvent send(TablePacket packet, boolean trade) throws InterruptedException {
        // A one-slot array, because the anonymous Handler cannot assign a local variable; the slot
        // stays null until the reply is stored.
        final INetworkEvent[] reply = new INetworkEvent[1];
        // The reply comes back as a Message whose obj is the INetworkEvent, and the third argument
        // decides whether the trade session goes with the request.
        RequestAPI.sendRequest(packet, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = (INetworkEvent) msg.obj;
            }
        }, trade);
        // Blocks until handleMessage has run on the main looper and filled the slot.
        TestServer.await(() -> reply[0] != null);
        return reply[0];
    }

    /** An order of the logged-in account; returns its number. */
    static String order(String code, String bs, String price, String amount) throws InterruptedException {
        TablePacket order = new TablePacket(302);
        order.setValue("stock_code", code);
        order.setValue("exchange_type", "4353");
        order.setValue("entrust_bs", bs);
        order.setValue("entrust_price", price);
        order.setValue("entrust_amount", amount);
        // Sent with the session, so the order belongs to the logged-in account and changes what
        // its query and money pages show.
        INetworkEvent reply = send(order, true);
        // The error info becomes the failure message, so a refused order fails here with the back
        // end's reason instead of failing later on a missing entrust_no.
        assertEquals(reply.getErrorInfo(), 0, reply.getReturnCode());
        return new TablePacket(reply.getMessageBody()).getString("entrust_no");
    }

    /**
     * List.contains matches a whole text, not part of one: the call waits until some view shows
     * exactly text, then returns a fresh snapshot of every text.
     */
    static List<String> await(AppDriver app, String text) throws InterruptedException {
        TestServer.await(() -> app.texts().contains(text));
        return app.texts();
    }

    /** Shows the list's last row (and its page bar). */
    static void toEnd(AppDriver app) {
        // Jumping to the last row and settling lets its rows and the page bar lay out, so texts()
        // and find() can see them.
        ListView list = (ListView) app.find("@trade_list");
        list.setSelection(list.getCount() - 1);
        app.settle();
    }

    @Test
    public void theQueriesShowTheAccountsHoldingsOrdersDealsAndMoney() throws Exception {
        AppDriver app = new AppDriver().start();
        TradeLogin.login(app, "10001001");
        // This order is expected to stay waiting (已报) and hold back 200 * 33.00 = 6600.00, while
        // the next one fills (已成) at 8.03, as the later assertions show.
        String waiting = order("600036", "1", "33.00", "200");
        order("600000", "1", "8.10", "100");

        app.back();
        app.tap("查询");
        assertTrue(app.top() instanceof WinnerTradeTablePage);
        // Waits for a holdings row, since the table only fills once the query reply arrives.
        List<String> texts = await(app, "浦发银行/600000");
        assertTrue(texts.toString(), texts.containsAll(List.of("持仓", "证券名称/证券代码", "当前数量/可用数量", "成本价/当前价",
                "1100/1000", "平安银行/000001", "500/500")));
        app.tap("浦发银行/600000");
        // The detail opens as a PopupWindow, found through Robolectric's shadow of the
        // application.
        PopupWindow detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(detail.isShowing());
        assertEquals("持仓详情", ((TextView) detail.getContentView().findViewById(R.id.trade_detail_title)).getText().toString());

        app.back();
        app.tap("委托");
        texts = await(app, "招商银行/600036");
        assertTrue(texts.toString(), texts.containsAll(List.of("买入/已报", "33.00/200", "浦发银行/600000", "买入/已成")));
        app.back();
        app.tap("成交");
        texts = await(app, "浦发银行/600000");
        // Only the filled order counts as a deal; the waiting one must not be listed.
        assertFalse(texts.contains("招商银行/600036"));
        assertTrue(texts.toString(), texts.contains("8.03/100"));

        app.back();
        app.back();
        app.tap("资金");
        assertTrue(app.top() instanceof WinnerTradeMoneyPage);
        texts = await(app, "币种：人民币");
        // 200000 - 200 * 33.00 held for the waiting order - 100 * 8.03 paid
        assertTrue(texts.toString(), texts.containsAll(List.of("0", "1", "可用资金：192597.00", "冻结资金：6600.00")));
        app.tap("1");
        assertTrue(await(app, "币种：美元").contains("可用资金：3000.00"));
        assertTrue(waiting.length() > 0);
    }

    @Test
    public void theHistoryPagesThroughItsDatesAndRefusesAWrongRange() throws Exception {
        AppDriver app = new AppDriver().start();
        TradeLogin.login(app, "10001001");
        app.back();
        app.tap("查询");
        app.back();
        app.tap("历史");
        assertTrue(app.top() instanceof WinnerTradeHistroyPage);

        // The range checks run in this order: start 20240301 after end 20240201 gives the first
        // message.
        app.type("@trade_histroy_start", "20240301");
        app.type("@trade_histroy_end", "20240201");
        app.tap("查询");
        assertEquals("截止时间不能早于起始时间！", ShadowToast.getTextOfLatestToast());
        // Now start 20240301 is before end 29990101, so the next check, an end later than today,
        // gives the second message.
        app.type("@trade_histroy_end", "29990101");
        app.tap("查询");
        assertEquals("截止时间不能晚于当前时间！", ShadowToast.getTextOfLatestToast());
        // Start 29990101 equals the end, so the order check passes and the start later than today
        // gives the third message.
        app.type("@trade_histroy_start", "29990101");
        app.tap("查询");
        assertEquals("起始时间不能晚于当前时间！", ShadowToast.getTextOfLatestToast());

        // 25 deals from 20240105: 20 on the first page (grouped by day), the rest on the second
        app.type("@trade_histroy_start", "20240101");
        app.type("@trade_histroy_end", "20251231");
        app.tap("查询");
        // Waits for the first day's group, the earliest of the 25 deals.
        List<String> texts = await(app, "20240105");
        assertTrue(texts.toString(), texts.containsAll(List.of("浦发银行/600000", "卖出/7.69", "100/769.00")));
        toEnd(app);
        assertEquals("第1页", ((TextView) app.find("@trade_page_text")).getText().toString());
        app.tap("下一页");
        await(app, "20250711");
        toEnd(app);
        // With 20 deals on page one, the remaining 5 fit on page two, so no further page can be
        // asked for.
        assertFalse(app.find("下一页").isEnabled());
        app.tap("上一页");
        await(app, "20240105");
    }

    @Test
    public void aCancelledOrderLeavesTheWithdrawListAndFreesItsMoney() throws Exception {
        AppDriver app = new AppDriver().start();
        TradeLogin.login(app, "10001001");
        order("600036", "1", "33.00", "200");
        String filled = order("600000", "1", "8.10", "100");

        // the trade home's 撤单 page opened before these orders: open it again
        app.back();
        app.tap("资金");
        app.back();
        app.tap("撤单");
        assertTrue(app.top() instanceof WinnerTradeWithdrawPage);
        List<String> texts = await(app, "撤单");
        // Only the waiting 招商银行 order can be cancelled; the filled 浦发银行 order must not be offered.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("证券名称：招商银行")));
        assertFalse(texts.stream().anyMatch(t -> t.startsWith("证券名称：浦发银行")));
        app.tap("撤单");
        assertTrue(app.texts().contains("确认撤单?"));
        app.tap("确定");
        // After the confirmed cancel the list is queried again and comes back empty.
        await(app, "暂无数据");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("撤单成功"));

        assertFalse(filled.isEmpty());
        app.back();
        app.tap("资金");
        // 200000 - 100 * 8.03 paid; the cancelled order holds nothing back
        assertTrue(await(app, "币种：人民币").contains("可用资金：199197.00"));
    }
}
