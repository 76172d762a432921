/*
 * Checks the info column tree and the info products against a stub server that is started fresh
 * for each test. Navigation goes through AppDriver links and taps. Lists are awaited with
 * waitForText because answers arrive asynchronously, and settle then runs the pending UI work.
 * count wraps a registered server function so that it tallies the requests naming one service
 * number and still answers as before, which lets a test prove that a column or group is not
 * requested twice. swipe sends horizontal touch gestures that page a column's titles.
 */
package com.wellebex.winner.application.hsactivity.info;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.application.hsactivity.info.activity.InfoExpandMainActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoServiceChildActivity;
import com.wellebex.winner.application.hsactivity.info.activity.InfoServiceMainActivity;
import com.wellebex.winner.application.hsactivity.trade.TradeLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The info columns (首页's 资讯栏目: a site's column tree, a column's titles paged by swipes, a
 * title's text) and the info products (首页's 资讯产品: products bound to the branch, locked ones).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class InfoColumnsTest {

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

    /** Counts the requests of a function for a service number that the server answers from now on. */
    private AtomicInteger count(int functionId, String serviceNo) {
        // The current handler is taken before register replaces it, so the wrapper still gives the
        // same replies as before.
        AtomicInteger calls = new AtomicInteger();
        StubServer.Function function = server.function(functionId);
        server.register(functionId, body -> {
            // The service number is matched with its quotes, so "103" counts only that exact value
            // and not one such as "1030".
            if (body.toString().contains("\"" + serviceNo + "\"")) {
                calls.incrementAndGet();
            }
            // The counter is incremented before the request is answered, so it is already up to
            // date when the reply arrives.
            return function.answer(body);
        });
        return calls;
    }

    private static void waitForText(AppDriver app, String text) throws InterruptedException {
        TestServer.await(() -> app.texts().contains(text));
        app.settle();
    }

    private static int rows(AppDriver app) {
        // This counts adapter rows and not visible children, so the result does not depend on how
        // many rows fit on screen.
        return ((ListView) app.find("@list")).getAdapter().getCount();
    }

    /** A finger moves sideways over the list: to the left is the next page. */
    private static void swipe(AppDriver app, boolean next) throws InterruptedException {
        View list = app.find("@list");
        long now = SystemClock.uptimeMillis();
        // A move from 80% to 20% of the width goes left and means the next page; on a 1000 px list
        // that is 800 to 200.
        float from = list.getWidth() * (next ? 0.8f : 0.2f);
        float to = list.getWidth() * (next ? 0.2f : 0.8f);
        // A quarter of the height keeps the gesture inside the list; the three events share one
        // down time and are 50 ms apart.
        float y = list.getHeight() / 4f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, y, 0));
        app.settle();
    }

    @Test
    public void aLeafColumnsTitlesPageBySwipesAndATitleShowsItsText() throws Exception {
        AppDriver app = new AppDriver().start();
        app.link("gmu://infoservice");
        assertTrue(app.top() instanceof InfoServiceMainActivity);
        // site HA's top columns; the first opens by itself and lists its children
        waitForText(app, "深市公告");
        // Only the columns of site HA are expected, so the check also covers a column that belongs
        // elsewhere not showing.
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("资讯栏目", "公司公告", "市场资讯", "研究报告", "沪市公告")));
        assertFalse(texts.contains("港股资讯"));

        app.tap("沪市公告");
        assertTrue(app.top() instanceof InfoServiceChildActivity);
        waitForText(app, "沪市公告第1号");
        // The first page holds 20 titles, and a swipe back on it only gives the first-page toast.
        assertEquals(20, rows(app));
        swipe(app, false);
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        swipe(app, true);
        waitForText(app, "沪市公告第21号");
        swipe(app, true);
        waitForText(app, "沪市公告第41号");
        // The third page has 5 rows, so the column has 45 titles: 20, 20 and 5.
        assertEquals(5, rows(app));
        swipe(app, true);
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        swipe(app, false);
        waitForText(app, "沪市公告第21号");

        app.tap("沪市公告第21号");
        waitForText(app, "上交所发布沪市公告第21号：上市公司年报披露安排。");
        app.tap("下一篇");
        // The next title has no text, so a toast names its id and the list stays on screen.
        TestServer.await(() -> "没有该资讯的内容：A0022".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.texts().contains("沪市公告第22号"));
    }

    @Test
    public void aColumnWithChildrenOpensThemAndAFailedPageEmptiesTheList() throws Exception {
        AppDriver app = new AppDriver().start();
        app.link("gmu://infoservice");
        waitForText(app, "深市公告");
        app.tap("市场资讯");
        // A column with children opens a child activity, which lists its own children together
        // with the titles.
        app.tap("宏观经济  ＞");
        assertTrue(app.top() instanceof InfoServiceChildActivity);
        waitForText(app, "十一月宏观数据点评");
        assertTrue(app.texts().contains("国内宏观"));
        app.back();

        // a leaf column without titles; the column shown is not asked for again
        AtomicInteger titleRequests = count(20526, "103");
        app.tap("研究报告");
        TestServer.await(() -> "没有该栏目内容！".equals(ShadowToast.getTextOfLatestToast()));
        app.tap("研究报告");
        // Tapping the column already shown sends no second title request, and a column with no
        // titles leaves the list without an adapter.
        assertEquals(1, titleRequests.get());
        assertEquals(null, ((ListView) app.find("@list")).getAdapter());

        app.tap("公司公告");
        app.tap("沪市公告");
        waitForText(app, "沪市公告第1号");
        // With the server stopped, the next page request fails, the list is emptied and the toast
        // reports the network failure.
        server.stop();
        swipe(app, true);
        TestServer.await(() -> ((ListView) app.find("@list")).getAdapter() == null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络请求失败"));
    }

    @Test
    public void productsAreReadOnlyWithTheirLockOpenAndBranchProductsAfterALogin() throws Exception {
        AppDriver app = new AppDriver().start();
        app.link("gmu://infoproduct");
        assertTrue(app.top() instanceof InfoExpandMainActivity);
        // Before any login, the locked notice shows as soon as the page is up.
        app.waitFor(300);
        assertTrue(app.texts().contains("该资讯只对本营业部客户开放，请先登录交易"));

        app.tap("付费研报");
        waitForText(app, "新能源行业深度报告");
        assertTrue(app.texts().contains("深度报告"));
        app.tap("新能源行业深度报告");
        // Opening a locked product's title only gives the permission toast.
        assertEquals("权限不足！", ShadowToast.getTextOfLatestToast());
        app.back();

        TradeLogin.login(app, "10001001");
        // Opening the products again after the trade login shows the branch-only products, and the
        // locked notice is gone.
        GmuManager.getInstance().openGmu(app.top(), "gmu://infoproduct");
        app.settle();
        waitForText(app, "早盘策略");
        assertFalse(app.texts().contains("该资讯只对本营业部客户开放，请先登录交易"));
        // The counter starts only after the reopening, so the single request counted is the one
        // made when the group is first opened.
        AtomicInteger indexRequests = count(730011, "1002");
        app.tap("营业部专享");
        waitForText(app, "营业部专享周报");
        // a group's titles are kept: closing and opening it again asks for nothing
        app.tap("营业部专享");
        app.tap("营业部专享");
        assertEquals(1, indexRequests.get());

        app.tap("早盘策略");
        waitForText(app, "早盘策略：指数震荡，关注低估值蓝筹。");
    }
}
