/*
 * Tests the single-stock screens reached from the ranking and the search keyboard, and the pages
 * their buttons open, against the StubServer that TestServer starts for each test. The open helper
 * searches a code and taps its name, and the tests then read the trend and K-line views through
 * their content descriptions and bar lookups. count wraps a server function so requests can be
 * counted without changing the answers; it must be set up before the taps whose requests it should
 * see. drag replays a horizontal finger move through the middle of a view to move or place the
 * chart cursor.
 */
package com.wellebex.winner.application.hsactivity.quote;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.application.hsactivity.newmarket.WebFtenActivity;
import com.wellebex.winner.application.hsactivity.quote.kline.KlineActivity;
import com.wellebex.winner.application.hsactivity.quote.kline.KlineView;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.MyStockDetail53Activity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.quote.stockblock.StockBlockActivity;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiActivity;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.tools.MyStockTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock screens as the quote lists and the search keyboard lead to them, and their own
 * buttons, with the stand-in back end answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class StockScreensTest {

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

    /** Opens the stock the search keyboard of the 行情 tab finds by code. */
    public static void open(AppDriver app, String code, String name) throws Exception {
        // Starts from the 行情 tab, so it works from the launcher; the name must be what the search
        // list shows for the code.
        app.tap("行情");
        app.tap("@search_button");
        app.type("@search_input", code);
        TestServer.await(() -> app.texts().contains(name));
        app.tap(name);
    }

    static <T extends View> T view(AppDriver app, Class<T> type) {
        // Looks in the top activity's decor view, so it finds views wherever its layout puts them.
        return AppDriver.find(app.top().getWindow().getDecorView(), type);
    }

    static String description(AppDriver app, Class<? extends View> type) throws InterruptedException {
        // Waits until the view has a description, since the charts get theirs only once their data
        // has come.
        TestServer.await(() -> view(app, type).getContentDescription() != null);
        return view(app, type).getContentDescription().toString();
    }

    /** A finger down at x, moved to toX and lifted, across the middle of the view. */
    static void drag(View view, float x, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Counts the requests of a function the server answers from now on. */
    private AtomicInteger count(int functionId) {
        AtomicInteger calls = new AtomicInteger();
        // The current answer is taken before the new one is registered, so the counting wrapper
        // still answers as before.
        StubServer.Function function = server.function(functionId);
        server.register(functionId, body -> {
            calls.incrementAndGet();
            return function.answer(body);
        });
        return calls;
    }

    @Test
    public void theRankingOpensAStocksDetailAndAVerticalSwipeTheNextOfTheList() throws Exception {
        AppDriver app = new AppDriver().start();
        app.tap("行情");
        TestServer.await(() -> app.texts().contains("三一重工"));
        app.tap("三一重工");
        assertTrue(app.top() instanceof StockDetailActivity);
        TestServer.await(() -> app.texts().contains("17.05"));
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("三一重工(600031)", "+0.85  +5.25%", "昨收 16.20", "分时", "K线", "明细",
                "F10", "板块")));

        // a swipe up shows the next stock of the ranking
        long now = SystemClock.uptimeMillis();
        // The down at y 600 and the up at y 200 go to the activity with no move in between, a
        // 400-pixel swipe up that shows the next stock in the ranking.
        app.top().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        app.top().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
        TestServer.await(() -> app.texts().contains("上港集团(600018)"));
        assertTrue(app.texts().contains("5.54"));
    }

    @Test
    public void theDetailShowsTheTrendAndTheLastTicksAndItsButtonsOpenTheTicksF10AndSectors() throws Exception {
        AppDriver app = new AppDriver().start();
        open(app, "600000", "浦发银行");
        TestServer.await(() -> app.texts().containsAll(java.util.Arrays.asList("8.03", "-0.17  -2.07%", "13:00:00  8.16  53800  S",
                "14:52:44  8.04  59300  B")));
        assertTrue(description(app, FenshiView.class).startsWith("14:59 8.03 均价"));

        app.tap("明细");
        assertTrue(app.top() instanceof ChengjiaomingxiActivity);
        TestServer.await(() -> app.texts().contains("09:30:00  8.14  821  B"));
        // The ticks page shows volumes in hands: the 59300 of the detail's 14:52:44 tick shows
        // here as 593.
        assertTrue(app.texts().contains("14:52:44  8.04  593  B"));
        app.back();

        app.tap("F10");
        assertTrue(app.top() instanceof WebFtenActivity);
        String page = shadowOf(view(app, WebView.class)).getLastLoadedUrl();
        // For this stock the exchange code in the F10 address is the text null; the futures test
        // below expects 15 there.
        assertTrue(page, page.matches("http://127.0.0.1:\\d+/f10\\?from=app&we_type=1&contract_code=600000&exchange_code=null"));
        app.back();

        app.tap("板块");
        assertTrue(app.top() instanceof StockBlockActivity);
        TestServer.await(() -> app.texts().contains("金融"));
        // on the first page 上一页 says so, and the page buttons take taps again
        app.tap("上一页");
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        assertTrue(app.find("下一页").isEnabled());
        // a sector of sectors lists them
        app.tap("金融");
        TestServer.await(() -> app.texts().contains("银行"));
    }

    @Test
    public void theKlineShowsDayBarsAdjustedForExRightsLoadsOlderOnesOnceAndSwitchesPeriods() throws Exception {
        AppDriver app = new AppDriver().start();
        open(app, "600000", "浦发银行");
        TestServer.await(() -> app.texts().contains("8.03"));
        // Counting starts before K线 is tapped, so the opening request is counted along with the
        // later ones.
        AtomicInteger requests = count(36862);
        app.tap("K线");
        assertTrue(app.top() instanceof KlineActivity);
        assertTrue(description(app, KlineView.class).matches("20251231 收8.03 SAR \\d+\\.\\d\\d VR \\d+\\.\\d\\d"));
        KlineView kline = view(app, KlineView.class);

        // a day before the dividend of 3.2 a 10 shares (20251106) shows 0.32 less than traded
        float traded = 0;
        for (Map<String, String> bar : server.getData().table("bars").rows()) {
            if (bar.get("code").equals("600000") && bar.get("date").equals("20251105")) {
                traded = Float.parseFloat(bar.get("close"));
            }
        }
        assertEquals(traded - 0.32f, kline.getBarValues(kline.findDateIndex(20251105)).getFloat("close"), 1e-4);

        // a tap shows the bar under the finger in the head
        drag(kline, kline.getWidth() - 1, kline.getWidth() - 1);
        app.settle();
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("-0.17  -2.07%  20251231", "成交量 43.37万")));

        // dragged back to the oldest bar, the 20 days before it come, and no more are asked for
        assertEquals(-1, kline.findDateIndex(20250911));
        int asked = requests.get();
        // Dragging from the left edge to the right edge scrolls back to the oldest bar, which
        // loads older bars until 20250911 becomes index 0.
        drag(kline, 1, kline.getWidth() - 1);
        TestServer.await(() -> kline.findDateIndex(20250911) == 0);
        // the cursor stays on its bar as the older ones come in front of it
        assertTrue(description(app, KlineView.class).startsWith("20251231"));
        drag(kline, 1, kline.getWidth() - 1);
        app.waitFor(300);
        // After the second drag to the oldest bar exactly one more request has been made than
        // before the first.
        assertEquals(asked + 1, requests.get());

        // weeks end on the week's last trading day; minute bars are dated MMddHHmm
        app.tap("周K");
        TestServer.await(() -> view(app, KlineView.class).findDateIndex(20251230) == -3);
        assertTrue(view(app, KlineView.class).findDateIndex(20251226) >= 0);
        app.tap("1分");
        TestServer.await(() -> view(app, KlineView.class).findDateIndex(12311500) >= 0);
        // Minute bars are keyed as MMddHHmm, and the first one loaded, 12311401, sits at index 0.
        assertEquals(0, view(app, KlineView.class).findDateIndex(12311401));
    }

    @Test
    public void theTrendShowsEachTradingMinuteAndItsCursor() throws Exception {
        AppDriver app = new AppDriver().start();
        open(app, "600000", "浦发银行");
        TestServer.await(() -> app.texts().contains("8.03"));
        app.tap("分时");
        assertTrue(app.top() instanceof FenshiActivity);
        assertTrue(description(app, FenshiView.class).startsWith("14:59 8.03 均价"));
        assertTrue(app.texts().contains("浦发银行 600000 09:30-11:30 13:00-15:00"));
        FenshiView trend = view(app, FenshiView.class);
        // A tap at x 0 puts the cursor on the first minute, 09:30.
        drag(trend, 0, 0);
        assertTrue(trend.getContentDescription().toString().startsWith("09:30 8.14"));
    }

    @Test
    public void aFuturesContractOpensItsDetailPagesOfPankouTicksKlineAndF10() throws Exception {
        AppDriver app = new AppDriver().start();
        // Typing cu27 is enough for the search to list 沪铜2712, and a futures contract opens the 53
        // detail screen instead of StockDetailActivity.
        open(app, "cu27", "沪铜2712");
        assertTrue(app.top() instanceof MyStockDetail53Activity);
        // the trend's day begins with the night session, the evening before
        assertTrue(description(app, FenshiView.class).startsWith("14:59 71057"));
        drag(view(app, FenshiView.class), 0, 0);
        // At the left edge the trend starts at 21:00, the night session, before the day's 14:59
        // close.
        assertTrue(view(app, FenshiView.class).getContentDescription().toString().startsWith("21:00 71824"));
        app.tap("@more_button");
        app.tap("添加自选");
        assertEquals("沪铜2712 添加成功", ShadowToast.getTextOfLatestToast());

        app.tap("盘口");
        TestServer.await(() -> app.texts().contains("卖一  71057  8"));
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("cu2712", "买五  71052  26", "最新 71057  昨结 72000  持仓 737860  日增 4359")));

        app.tap("明细");
        TestServer.await(() -> app.texts().contains("14:59:28  71057  529"));
        app.tap("F10");
        String page = shadowOf(view(app, WebView.class)).getLastLoadedUrl();
        // The futures F10 address carries the full contract code and exchange code 15.
        assertTrue(page, page.endsWith("/f10?from=app&we_type=1&contract_code=cu2712&exchange_code=15"));

        // the K-line page, its period switched in the bottom list
        app.tap("K线");
        assertTrue(description(app, KlineView.class).startsWith("20251231 收71057 SAR"));
        // The period is switched through the bottom list opened by the time button, and the chosen
        // period's name then shows.
        app.tap("@Ktime_button");
        app.tap("周线");
        TestServer.await(() -> view(app, KlineView.class).findDateIndex(20251230) == -3);
        assertTrue(app.texts().contains("周线"));
    }

    @Test
    public void theGoldExchangesContractsTakeTheirQuoteTrendAndBarsFromTheCloudQuote() throws Exception {
        AppDriver app = new AppDriver().start();
        open(app, "Au", "黄金延期");
        assertTrue(app.top() instanceof MyStockDetail53Activity);
        assertTrue(description(app, FenshiView.class).startsWith("15:29 542.99"));
        app.tap("K线");
        // getBarValues(-1) is null until bars have come, so the await guards the reads below.
        TestServer.await(() -> view(app, KlineView.class).getBarValues(-1) != null);
        // the newest bar as the day traded: open, high, low, close
        android.os.Bundle bar = view(app, KlineView.class).getBarValues(-1);
        assertEquals(551.58f, bar.getFloat("open"), 1e-3);
        assertEquals(553.62f, bar.getFloat("high"), 1e-3);
        assertEquals(540.31f, bar.getFloat("low"), 1e-3);
        assertEquals(542.99f, bar.getFloat("close"), 1e-3);
    }

    @Test
    public void theSearchListsAddButtonAddsTheStockToMyStocks() throws Exception {
        AppDriver app = new AppDriver().start();
        app.tap("行情");
        app.tap("@search_button");
        app.type("@search_input", "600000");
        TestServer.await(() -> app.texts().contains("浦发银行"));
        app.tap("@search_item_add");
        // The stock is identified by its code and code type 0x1101, the market the search added it
        // under.
        StockInfoNew stock = new StockInfoNew("600000", (short) 0x1101);
        assertTrue(MyStockTool.isMyStock(stock));
        assertTrue(app.texts().contains("已添加"));
    }
}
