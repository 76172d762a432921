/*
 * Checks login paths against a stub server. The handlers for six login-related function ids are
 * wrapped so that each one first records its id and request body, then answers as before. The
 * futures test logs in through the futures station and checks the session and the 28017 body. It
 * then reopens the login screen and logs in again, expecting 1532 to stay at one call. The other
 * test checks that the consent and captcha refusals send nothing, then logs in with an SMS
 * password and checks the exact order of the functions called.
 */
package com.wellebex.winner.application.hsactivity.trade;

import com.alibaba.fastjson.JSONObject;
import com.kingstar.info.infomanager;
import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeWithdrawPage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LoginActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.ImageAffix;
import com.wellebex.winner.model.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The login screen's other paths: a futures account on the futures server (28017 with the
 * terminal's data, the daily 1532 once, the account offered on the next visit, both to the trade
 * home), and the stock login's risk consent dialog, local refusals and its SMS password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TradeLoginPathsTest {

    private StubServer server;
    /** The login requests the back end got, by function id. */
    private final List<Integer> functions = new ArrayList<Integer>();
    /**
     * This list runs in parallel with functions: index i of both lists belongs to the same
     * request, so functions.indexOf(id) locates that request's body.
     */
    private final List<JSONObject> bodies = new ArrayList<JSONObject>();

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        for (int id : new int[]{200, 28017, 1532, 20062, 20063, 20064}) {
            // The existing handler is taken before register replaces it, so the wrapper can still
            // forward to the original answer.
            StubServer.Function function = server.function(id);
            server.register(id, body -> {
                // Both lists are appended under one lock, so their indexes stay paired. count
                // takes the same lock.
                synchronized (functions) {
                    functions.add(id);
                    bodies.add(body);
                }
                return function.answer(body);
            });
        }
    }

    @After
    public void stopServer() throws Exception {
        TestServer.awaitRequests();
        server.stop();
    }

    private int count(int functionId) {
        synchronized (functions) {
            return (int) functions.stream().filter(id -> id == functionId).count();
        }
    }

    private static String field(JSONObject body, String column) {
        // The row value is read at the column's position in columns. For example, with columns
        // ["trade_server"] and rows [["futures_main"]], the result for trade_server is
        // futures_main.
        return body.getJSONArray("rows").getJSONArray(0).getString(body.getJSONArray("columns").indexOf(column));
    }

    @Test
    public void aFuturesLoginSendsTheTerminalDataAndTheDailyStepOnce() throws Exception {
        AppDriver app = new AppDriver().start();
        app.tap("交易");
        app.tap("@confirm_risk");
        app.tap("记住账号");
        app.tap("普通交易");
        app.tap("期货交易");
        app.tap("交易主站");
        app.tap("期货主站");
        TradeLogin.type(app, "80001001", "135790");
        assertTrue(app.top() instanceof WinnerTradeWithdrawPage);
        assertFalse(ShadowToast.showedToast("暂未开放该功能"));
        Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
        assertEquals("80001001", session.getFundAccount());
        assertEquals(2, session.getTradeType().getType());
        JSONObject login = bodies.get(functions.indexOf(28017));
        assertEquals("futures_main", field(login, "trade_server"));
        assertEquals(infomanager.a(app.top()), field(login, "app_sys_info"));
        assertEquals(1, count(1532));

        // the app starts again the same day: the screen offers the futures account, 1532 is not asked again
        WinnerApplication.getInstance().getTradeConfig().getSessions().clear();
        GmuManager.getInstance().openGmu(app.top(), "gmu://login");
        app.settle();
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("期货交易", "期货主站", "80001001")));
        TradeLogin.type(app, "80001001", "135790");
        // 28017 is counted once per login, so it is now 2, while 1532 stays at 1.
        assertEquals(2, count(28017));
        assertEquals(1, count(1532));
        assertEquals("80001001", WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getFundAccount());
        assertTrue(app.top() instanceof WinnerTradeWithdrawPage);
        assertFalse(ShadowToast.showedToast("暂未开放该功能"));
    }

    @Test
    public void theLoginRefusesWithoutConsentOrWithAWrongCaptchaAndTakesAnSmsPassword() throws Exception {
        AppDriver app = new AppDriver().start();
        app.tap("交易");
        app.tap("@confirm_risk");
        // Cancelling the risk dialog closes it without giving consent, so the next 登录 is refused
        // on the device.
        app.tap("取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        app.type("@accountedit", "10001001");
        app.type("@password", "135790");
        app.type("@safety_password", ((ImageAffix) app.find("@captcha_view")).getVertyStr());
        app.tap("登录");
        assertTrue(app.texts().toString(), app.texts().contains("请先阅读并确认电子交易风险揭示书"));
        app.back();
        app.tap("@confirm_risk");
        app.tap("确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 0000 replaces the captcha shown, so the login is refused as a wrong captcha.
        app.type("@safety_password", "0000");
        app.tap("登录");
        assertTrue(app.texts().toString(), app.texts().contains("验证码错误，请重新输入"));
        app.back();
        // Neither refusal reached the back end: no recorded function was called.
        assertEquals(0, functions.size());

        app.tap("@safety_type");
        app.tap("短信密码");
        app.tap("获取短信密码");
        // The ID number field appears only after the request for an SMS password, and the phone
        // number is shown masked.
        TestServer.await(() -> app.find("@id_num") != null);
        assertTrue(app.texts().toString(), app.texts().contains("138****5678"));
        app.type("@id_num", "110101198001011234");
        app.tap("获取验证码");
        // sentSms holds the code the server sent to that phone, and it is typed in as the safety
        // password.
        TestServer.await(() -> server.sentSms("13812345678") != null);
        app.type("@safety_password", server.sentSms("13812345678"));
        app.tap("登录");
        TestServer.await(() -> {
            // settle runs inside the condition so that pending work moves on between polls.
            app.settle();
            return !(app.top() instanceof LoginActivity);
        });
        // The three SMS steps come first, then 200 and the daily 1532. 28017 does not appear for a
        // stock login.
        assertEquals(List.of(20062, 20063, 20064, 200, 1532), functions);
        assertEquals("6", WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getData().get("entrust_safety"));
    }
}
