/*
 * Places stock buy and sell orders after logging account 10001001 in, with a stub server started
 * for each test. open logs in and then taps a tab of the trade home. code types a stock code and
 * waits for its quote line, and submit enters an amount, taps the order button and its
 * confirmation, then waits for the answer. One test buys at and below the last price and cancels
 * the order left waiting. The other checks orders refused on the device and by the server, then
 * sells from the holdings list.
 */
package com.wellebex.winner.application.hsactivity.trade;

import android.widget.EditText;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.application.hsactivity.trade.stock.StockBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.wellebex.winner.application.hsactivity.trade.TradePagesTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Stock orders from the trade home's 买入 and 卖出 tabs, with the stand-in back end answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class StockEntrustTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        TestServer.awaitRequests();
        server.stop();
    }

    /** Logs in and opens the trade home's tab. */
    private static AppDriver open(String tab) throws InterruptedException {
        AppDriver app = new AppDriver().start();
        TradeLogin.login(app, "10001001");
        // Login goes on to the trade home's first page, so back leaves that page before the tab is
        // tapped.
        app.back();
        app.tap(tab);
        return app;
    }

    /** Types the code and waits for its quote. */
    private static List<String> code(AppDriver app, String code) throws InterruptedException {
        app.type("@entrust_code", code);
        // await returns the screen's texts once the given text shows. The quote line is the sign
        // that the typed code has been looked up.
        return await(app, "卖一 8.03 1200");
    }

    /** Taps the order button and confirms; returns the texts of what the back end answered. */
    private static List<String> submit(AppDriver app, String amount) throws InterruptedException {
        app.type("@entrust_amount", amount);
        app.tap("@trade_ok_btn");
        app.tap("确定");
        // The confirmation's own title also starts with 委托 (委托确认), so it is excluded. The wait
        // therefore ends only on the back end's answer, such as 委托提交成功.
        TestServer.await(() -> app.texts().stream().anyMatch(t -> t.startsWith("委托") && !t.startsWith("委托确认")));
        return app.texts();
    }

    @Test
    public void aBuyShowsItsQuoteDealsIntoTheHoldingsAndAWaitingOneIsCancelled() throws Exception {
        AppDriver app = open("买入");
        assertTrue(app.top() instanceof StockBuyActivity);
        await(app, "浦发银行 600000 持仓1000 可用1000");
        List<String> texts = code(app, "600000");
        assertTrue(texts.toString(), texts.containsAll(List.of("浦发银行", "8.03", "买一 8.02 7500", "涨停 9.02 跌停 7.38")));

        // at the last price it deals at once
        texts = submit(app, "100");
        assertTrue(texts.toString(), texts.contains("委托提交成功！ 委托号：1"));
        app.tap("确定");
        await(app, "浦发银行 600000 持仓1100 可用1000");
        assertEquals("", ((EditText) app.find("@entrust_code")).getText().toString());

        // below it, it waits until cancelled; the holding tapped gives the code
        app.tap("浦发银行 600000 持仓1100 可用1000");
        await(app, "卖一 8.03 1200");
        app.type("@entrust_price", "8.00");
        assertTrue(submit(app, "200").contains("委托提交成功！ 委托号：2"));
        app.tap("确定");
        app.back();
        app.tap("撤单");
        // The cancel list is read only once it shows this stock's order at 8.00.
        TestServer.await(() -> app.texts().stream().anyMatch(t -> t.startsWith("证券名称：浦发银行") && t.contains("8.00")));
        app.tap("撤单");
        app.tap("确定");
        await(app, "暂无数据");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("撤单成功"));
    }

    @Test
    public void aHoldingIsSoldFromTheListAndWrongOrdersAreRefused() throws Exception {
        AppDriver app = open("买入");
        // With no code typed, the order is refused on the device and a toast says why.
        app.tap("@trade_ok_btn");
        assertEquals("请输入正确的证券代码", ShadowToast.getTextOfLatestToast());
        code(app, "600000");
        // a confirmation put away with back leaves the order button working
        app.type("@entrust_amount", "100");
        app.tap("@trade_ok_btn");
        // Back closes the confirmation without sending, and the button must stay enabled.
        app.back();
        assertTrue(app.find("@trade_ok_btn").isEnabled());
        // a code of another exchange typed over a looked-up one is found too
        app.type("@entrust_code", "000001");
        await(app, "平安银行");
        code(app, "600000");
        app.type("@entrust_amount", "150");
        app.tap("@trade_ok_btn");
        // 150 is not a multiple of 100, so the order is refused before any request.
        assertEquals("买入数量必须为100的整数倍", ShadowToast.getTextOfLatestToast());
        app.type("@entrust_price", "abc");
        app.tap("@trade_ok_btn");
        assertEquals("请输入正确的委托价格", ShadowToast.getTextOfLatestToast());
        app.type("@entrust_price", "9.50");
        app.type("@entrust_amount", "100");
        // 9.50 is above the 涨停 price of 9.02 shown earlier, so the back end refuses it.
        submitRefused(app, "确定", "委托价格超出涨跌停范围");

        app.back();
        app.tap("卖出");
        WinnerTradeEntrustPage page = (WinnerTradeEntrustPage) app.top();
        await(app, "浦发银行/600000");
        app.tap("浦发银行/600000");
        // Tapping the holding fills the code, the last price 8.03 and the 1000 that can be sold.
        assertEquals(List.of("600000", "8.03", "1000"), List.of(page.getValue(Label.code), page.getValue(Label.price),
                page.getValue(Label.enable_amount)));
        page.setValue(Label.amount, "1500");
        // 1500 is more than the 1000 that can be sold. This page's confirm button reads OK.
        submitRefused(app, "OK", "可卖数量不足");
        page.setValue(Label.amount, "300");
        app.tap("@trade_submit");
        // The sell confirmation joins its lines with \r\n, so the whole string must match exactly.
        assertTrue(app.texts().toString(), app.texts().contains("证券代码:600000\r\n委托价格:8.03\r\n委托数量:300\r\n买卖方向：卖出"));
        app.tap("OK");
        // After selling 300 of 1000, the holding shows 700/700.
        await(app, "700/700");
        assertEquals("委托提交成功！委托号：1", ShadowToast.getTextOfLatestToast());
        assertEquals("", page.getValue(Label.code));
    }

    /** Taps the order button, confirms and waits for the refusal told. */
    private static void submitRefused(AppDriver app, String confirm, String told) throws InterruptedException {
        // The sell page's order button has a different id from the buy page's, so the id is picked
        // by page type.
        app.tap(app.top() instanceof WinnerTradeEntrustPage ? "@trade_submit" : "@trade_ok_btn");
        app.tap(confirm);
        await(app, told);
        app.tap("确定");
    }
}
