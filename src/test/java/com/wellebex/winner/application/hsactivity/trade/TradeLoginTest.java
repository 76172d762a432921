package com.wellebex.winner.application.hsactivity.trade;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.TabbarActivity;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeWithdrawPage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LoginActivity;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launcher's 交易 tab asks for the trade login; a wrong password is told, the right one opens
 * the trade home, and the launcher stays once gone back to; the next visit offers the remembered account
 * under its branch, and the same account is not logged in twice.
 * 更多's 交易 tab opens after its login too, and is shown selected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TradeLoginTest {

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

    @Test
    public void theTradeTabLogsInOnceAndTellsAWrongPassword() throws Exception {
        AppDriver app = new AppDriver().start();
        app.tap("交易");
        assertTrue(app.top() instanceof LoginActivity);
        app.tap("@confirm_risk");
        app.tap("记住账号");
        app.tap("总部营业部");
        app.tap("上海营业部");
        TradeLogin.type(app, "10001001", TradeLogin.WRONG);
        TestServer.await(() -> "交易密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(app.top() instanceof LoginActivity);

        TradeLogin.type(app, "10001001", "135790");
        assertTrue(app.top() instanceof WinnerTradeWithdrawPage);
        assertEquals("10001001", WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getFundAccount());
        app.back();
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("撤单", "查询", "资金")));
        // a person's pause, then back to the launcher, which stays
        app.waitFor(300);
        app.back();
        assertTrue(app.top() instanceof GMUActivity);

        // the same account once more is refused before anything is sent
        GmuManager.getInstance().openGmu(app.top(), "gmu://login");
        app.settle();
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("上海营业部", "10001001")));
        TradeLogin.type(app, "10001001", TradeLogin.WRONG);
        assertTrue(app.texts().toString(), app.texts().contains("当前账号已登录"));
        assertEquals(1, WinnerApplication.getInstance().getTradeConfig().getSessions().size());
    }

    @Test
    public void aTabOfMoreThatNeededTheLoginOpensAfterIt() throws Exception {
        AppDriver app = new AppDriver().start();
        app.tap("更多");
        app.tap("交易");
        app.tap("@confirm_risk");
        TradeLogin.type(app, "10001001", "135790");
        assertTrue(app.top() instanceof WinnerTradeWithdrawPage);
        app.back();
        app.back();
        assertTrue(app.top() + " " + app.texts(), app.top() instanceof TabbarActivity && app.texts().contains("混合"));
        assertEquals(0xFF2A5CAA, ((TextView) app.find("交易")).getCurrentTextColor());
    }
}
