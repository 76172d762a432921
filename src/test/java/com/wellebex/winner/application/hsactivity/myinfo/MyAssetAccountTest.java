package com.wellebex.winner.application.hsactivity.myinfo;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.productstore.LicaiProductDetailActivity;
import com.wellebex.winner.application.hsactivity.productstore.LicaiProductListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The wealth asset account as 首页's 财富账户 link opens it, with the stand-in CRM answering
 * for the app's user (runtime setting mobile).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MyAssetAccountTest {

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

    private static AppDriver open(String text) throws InterruptedException {
        AppDriver app = new AppDriver().start();
        app.link("gmu://myasset");
        assertTrue(app.top() instanceof MyAssetAccountActivity);
        TestServer.await(() -> app.texts().contains(text));
        return app;
    }

    private static void setUser(String key, String value) {
        // The values are read when the screen next asks the server, so each one is set before the
        // screen is opened.
        WinnerApplication.getInstance().getRuntimeConfig().setValue(key, value);
    }

    @Test
    public void theAccountShowsTotalsAndSharesMasksAmountsAndOpensAProduct() throws Exception {
        AppDriver app = open("安鑫固收3号");
        // The sublist running from the total to the profit checks that the labels and amounts come
        // in this order: 20000 + 174585 = 194585.
        List<String> texts = app.texts();
        // total assets 20000 cash + 174585 value; value and profit (1/10000 yuan on the wire) in their own views
        assertEquals(texts.toString(), List.of("194585.00", "市值(元)", "174585.00", "当前收益(元)", "4585.00"),
                texts.subList(texts.indexOf("194585.00"), texts.indexOf("4585.00") + 1));
        assertTrue(texts.toString(), texts.containsAll(List.of("稳健收益1号", "100000.00", "1.05", "5230.00", "成长精选2号", "-645.00")));

        app.tap("@myinfo_future_total_money_image");
        // The mask replaces the same three amounts (total, value and profit) with "****".
        assertEquals(3, app.texts().stream().filter("****"::equals).count());
        app.back();
        // Reopening the screen keeps the mask, and a second tap on the image shows the amounts
        // again.
        app.link("gmu://myasset");
        TestServer.await(() -> app.texts().contains("安鑫固收3号"));
        assertFalse("the mask is kept", app.texts().contains("194585.00"));
        app.tap("@myinfo_future_total_money_image");
        assertTrue(app.texts().containsAll(List.of("194585.00", "174585.00", "4585.00")));

        app.tap("成长精选2号");
        assertTrue(app.top() instanceof LicaiProductDetailActivity);
        assertTrue(app.texts().containsAll(List.of("成长精选2号", "产品代码：YA0002", "管理人代码：M002")));
        app.back();
        setUser("selected_assistant", "false");
        Thread.sleep(1000); // a tap within 1 s of the last opening is dropped
        app.waitFor(50); // the list's reload on coming back
        app.tap("稳健收益1号");
        assertTrue(app.top() instanceof MyAssetAccountActivity);
        // When no wealth assistant is selected, tapping a product only gives a toast and the
        // account screen stays on top.
        assertEquals("您尚未选择财富专员!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWithoutWealthAccountGetsTheOpenAccountStub() throws Exception {
        // An empty wealth account leads to the account-opening screen, which offers no binding
        // option and no holdings header.
        setUser("wealth_account", "");
        AppDriver app = new AppDriver().start();
        app.link("gmu://myasset");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("您尚未开通财富账户", "财富预约开户")));
        assertFalse(texts.contains("绑定财富账户"));
        assertFalse(texts.contains("产品名称"));
        app.tap("财富预约开户");
        assertTrue(app.top() instanceof MyOrderWealthAccountActivity);
        app.tap("提交预约");
        // An empty form is turned away with a request for the customer's name.
        TestServer.await(() -> "请填写客户姓名".equals(ShadowToast.getTextOfLatestToast()));
        app.type("@order_name_edit", "张明");
        // A filled-in form is confirmed with its booking number, and the screen then returns to
        // the account.
        app.tap("提交预约");
        TestServer.await(() -> "张明的预约已登记（第1号），客户经理将致电13812345678".equals(ShadowToast.getTextOfLatestToast()));
        app.settle();
        assertTrue(app.top() instanceof MyAssetAccountActivity);
    }

    @Test
    public void theProductsOnSaleAreListedAndOneOpensItsDetail() throws Exception {
        AppDriver app = open("安鑫固收3号");
        app.tap("去购买理财产品");
        assertTrue(app.top() instanceof LicaiProductListActivity);
        TestServer.await(() -> app.texts().contains("睿享优选4号"));
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("稳健收益1号", "产品代码：YA0004    单位净值：1.0120")));
        // A held product that is not on sale is left out of the on-sale list.
        assertFalse(app.texts().contains("成长精选2号"));
        app.tap("睿享优选4号");
        assertTrue(app.top() instanceof LicaiProductDetailActivity);
        assertTrue(app.texts().containsAll(List.of("睿享优选4号", "产品代码：YA0004", "管理人代码：M003")));
    }

    @Test
    public void aCustomerTheCrmDoesNotKnowGetsItsErrorAndOneWithoutSharesTheNoHoldingStub() throws Exception {
        // An unknown mobile gives the CRM's error toast, and each of the three amounts shows "--".
        setUser("mobile", "13900000001");
        AppDriver app = open("您暂无持仓");
        assertEquals("未查询到客户信息", ShadowToast.getTextOfLatestToast());
        assertEquals(3, app.texts().stream().filter("--"::equals).count());
        app.back();

        setUser("mobile", "13700000000");
        app.link("gmu://myasset");
        // A known customer with no holdings sees the no-holding message along with the cash
        // amount, and there is no holdings header.
        TestServer.await(() -> app.texts().contains("您暂无持仓") && app.texts().contains("5000.00"));
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("0.00", "去交易")));
        assertFalse(app.texts().contains("产品名称"));
    }
}
