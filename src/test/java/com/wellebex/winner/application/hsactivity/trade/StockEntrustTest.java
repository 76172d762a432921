package com.wellebex.winner.application.hsactivity.trade;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.application.hsactivity.trade.stock.StockBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.stock.StockSellActivity;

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
    public void stopServer() {
        server.stop();
    }

    /** Logs in and opens the trade home's tab. */
    private static AppDriver open(String tab) throws InterruptedException {
        AppDriver app = new AppDriver().start();
        TradeLogin.login(app, "10001001");
        app.tap("交易");
        app.back();
        app.tap(tab);
        return app;
    }

    /** Types the code and waits for its quote. */
    private static List<String> code(AppDriver app, String code) throws InterruptedException {
        app.type("@entrust_code", code);
        return await(app, "卖一 8.03 1200");
    }

    /** Taps the order button and confirms; returns the texts of what the back end answered. */
    private static List<String> submit(AppDriver app, String amount) throws InterruptedException {
        app.type("@entrust_amount", amount);
        app.tap("@trade_ok_btn");
        app.tap("确定");
        TestServer.await(() -> app.texts().stream().anyMatch(t -> t.startsWith("委托") && !t.startsWith("委托确认")));
        return app.texts();
    }

    @Test
    public void aBuyShowsItsQuoteDealsIntoTheHoldingsAndAWaitingOneIsCancelled() throws Exception {
        AppDriver app = open("买入");
        assertTrue(app.top() instanceof StockBuyActivity);
        List<String> texts = await(app, "浦发银行 600000 持仓1000 可用1000");
        texts = code(app, "600000");
        assertTrue(texts.toString(), texts.containsAll(List.of("浦发银行", "8.03", "买一 8.02 7500", "涨停 9.02 跌停 7.38")));

        // at the last price it deals at once
        texts = submit(app, "100");
        assertTrue(texts.toString(), texts.contains("委托提交成功！ 委托号：1"));
        app.tap("确定");
        texts = await(app, "浦发银行 600000 持仓1100 可用1000");
        assertEquals("", ((android.widget.EditText) app.find("@entrust_code")).getText().toString());

        // below it, it waits until cancelled
        code(app, "600000");
        app.type("@entrust_price", "8.00");
        assertTrue(submit(app, "200").contains("委托提交成功！ 委托号：2"));
        app.tap("确定");
        app.back();
        app.tap("撤单");
        TestServer.await(() -> app.texts().stream().anyMatch(t -> t.startsWith("证券名称：浦发银行") && t.contains("8.00")));
        app.tap("撤单");
        app.tap("确定");
        await(app, "暂无数据");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("撤单成功"));
    }

    @Test
    public void theFormAndTheBackEndRefuseWrongOrders() throws Exception {
        AppDriver app = open("卖出");
        assertTrue(app.top() instanceof StockSellActivity);
        app.tap("@trade_ok_btn");
        assertEquals("请输入正确的证券代码", ShadowToast.getTextOfLatestToast());

        // a holding tapped fills the form with what can be sold; more is refused by the back end
        await(app, "浦发银行 600000 持仓1000 可用1000");
        app.tap("浦发银行 600000 持仓1000 可用1000");
        List<String> texts = await(app, "卖一 8.03 1200");
        assertTrue(texts.toString(), texts.containsAll(List.of("可用数量：1000", "8.03")));
        app.type("@entrust_amount", "1500");
        app.tap("@trade_ok_btn");
        assertTrue(app.texts().toString(), app.texts().contains("证券代码：600000\n证券名称：浦发银行\n委托价格：8.03\n委托数量：1500"
                + "\n买卖方向：委托卖出\n"));
        app.tap("确定");
        assertTrue(await(app, "可卖数量不足").contains("可卖数量不足"));
        app.tap("确定");

        // a price past today's limits
        app.type("@entrust_price", "9.50");
        submitRefused(app, "100", "委托价格超出涨跌停范围");
        app.type("@entrust_price", "abc");
        app.tap("@trade_ok_btn");
        assertEquals("请输入正确的委托价格", ShadowToast.getTextOfLatestToast());
    }

    private static void submitRefused(AppDriver app, String amount, String told) throws InterruptedException {
        app.type("@entrust_amount", amount);
        app.tap("@trade_ok_btn");
        app.tap("确定");
        assertTrue(await(app, told).contains(told));
        app.tap("确定");
    }
}
