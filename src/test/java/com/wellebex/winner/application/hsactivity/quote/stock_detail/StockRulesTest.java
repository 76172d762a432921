package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.quote.StockScreensTest;
import com.wellebex.winner.application.hsactivity.quote.kline.KlineActivity;
import com.wellebex.winner.application.hsactivity.quote.kline.KlineView;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.model.Stock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the stock screens rest on: trading times turned into the trading minutes the tick
 * query asks for, the futures detail's K-line titles turned into bar types, the futures and gold
 * trends' middle line, the K-line's refresh, and the errors of the back end shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class StockRulesTest {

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

    private static Stock stock(String code, String typeCode, int codeType, String name) {
        StockInfoNew info = new StockInfoNew(code, (short) codeType);
        info.setStockTypeCode(typeCode);
        info.setStockName(name);
        return new Stock(info);
    }

    /** The trading minutes of the time queries the server gets. */
    private List<Integer> queriedMinutes() {
        List<Integer> minutes = java.util.Collections.synchronizedList(new ArrayList<>());
        StubServer.Function query = server.function(1554);
        server.register(1554, body -> {
            minutes.add(body.getIntValue("minute"));
            return query.answer(body);
        });
        return minutes;
    }

    /** The time of the first tick the screen shows, "" while it shows none. */
    private static String firstTick(AppDriver app) {
        return app.texts().stream().filter(text -> text.matches("\\d\\d:\\d\\d:\\d\\d .*")).findFirst().orElse("        ").substring(0, 8);
    }

    /** Picks a time in the tick screen's time field, once the screen's earlier requests are answered. */
    private static void pick(AppDriver app, int hour, int minute) throws Exception {
        TestServer.awaitRequests();
        app.tap("@ET_start_time");
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    @Test
    public void theTickQueryAsksForTheMinuteOfTheDaysTradingTimeTheTimeFallsIn() throws Exception {
        List<Integer> minutes = queriedMinutes();
        AppDriver app = new AppDriver().start();
        StockScreensTest.open(app, "600000", "浦发银行");
        app.tap("明细");
        // 09:30-11:30 and 13:00-15:00: 10:00 is minute 31, 13:10 is 120 + 11, the lunch break 121
        pick(app, 10, 0);
        pick(app, 13, 10);
        // the ticks are 8 minutes apart from 09:30: 13:08, then 13:16
        TestServer.await(() -> "13:16:32".equals(firstTick(app)));
        pick(app, 12, 0);
        TestServer.await(() -> minutes.size() == 3);
        assertEquals(java.util.Arrays.asList(31, 131, 121), minutes);
    }

    @Test
    public void aNightSessionsTimesCountFromTheEveningBefore() throws Exception {
        List<Integer> minutes = queriedMinutes();
        AppDriver app = new AppDriver().start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChengjiaomingxiActivity.class);
        intent.putExtra("stock_key", stock("cu2712", "XSGE", 0x4301, "沪铜2712"));
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
        // 21:00-01:00, 09:00-10:15, 10:30-11:30, 13:30-15:00: 00:30 is 180 + 31, 09:05 is 240 + 6, 13:45 is 375 + 16
        pick(app, 0, 30);
        // the ticks are 8 minutes apart from 21:00: 00:28, then 00:36
        TestServer.await(() -> "00:36:12".equals(firstTick(app)));
        pick(app, 9, 5);
        pick(app, 13, 45);
        TestServer.await(() -> minutes.size() == 3);
        assertEquals(java.util.Arrays.asList(211, 246, 391), minutes);
    }

    /** The futures detail's request for the K-line title: its bar type, the chart's period and bars a bar. */
    private static int[] kline(Stock stock, String title) {
        RuntimeEnvironment.getApplication().getSharedPreferences("runtime_config", Context.MODE_PRIVATE).edit()
                .putString("default_kline_date", title).commit();
        MyStockDetail53Activity detail = Robolectric.buildActivity(MyStockDetail53Activity.class,
                new Intent().putExtra("stock_key", stock)).setup().get();
        detail.getCurrentDate();
        return new int[] {detail.stockKlineView.klinePeriod, detail.stockKlineView.getKlineView().getPeriod(), KlineView.klineMultiple};
    }

    @Test
    public void theFuturesDetailAsksForItsKlineTitlesBarsAndMakesLongerOnesOfThem() {
        Stock future = stock("cu2712", "XSGE", 0x4301, "沪铜2712");
        Stock option = stock("m2801-C-3000", "XDCE-O", 0x4102, "豆粕2801购3000");
        // type asked for, chart period, bars merged into one
        assertArrayEquals(new int[] {11, 11, 1}, kline(future, "3分钟"));
        assertArrayEquals(new int[] {2, 12, 2}, kline(future, "10分钟"));
        assertArrayEquals(new int[] {6, 6, 1}, kline(future, "日线"));
        // options make 3 and 10 minutes of 1-minute bars
        assertArrayEquals(new int[] {1, 1, 3}, kline(option, "3分钟"));
        assertArrayEquals(new int[] {1, 1, 10}, kline(option, "10分钟"));
    }

    @Test
    public void theFuturesAndGoldTrendsAreDrawnAroundThePreviousSettlement() throws Exception {
        // the middle (y 70) is the settlement 72000; the first minute, 71824, lies below it
        assertEquals(78, firstMinuteY(stock("cu2712", "XSGE", 0x4301, "沪铜2712")), 1);
        // the gold exchange's around the cloud quote's previous close 552.00; its first minute, 551.58
        assertEquals(72, firstMinuteY(stock("Au(T+D)", "SGEX", 0x5001, "黄金延期")), 1);
    }

    private static float firstMinuteY(Stock stock) throws Exception {
        MyStockDetail53Activity detail = Robolectric.buildActivity(MyStockDetail53Activity.class,
                new Intent().putExtra("stock_key", stock)).setup().get();
        // the trend and the previous close (the gold exchange's comes with v1/real, in either order)
        TestServer.await(() -> detail.stockFenshiView.fenshiModel != null && detail.mStock.getPrevClosePrice() != 0);
        FenshiView trend = detail.stockFenshiView.getFenShiView();
        trend.layout(0, 0, 480, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888));
        trend.draw(canvas);
        return shadowOf(canvas).getDrawnLine(1).startY;
    }

    @Test
    public void theKlinesRefreshAsksAgainForThePeriodShown() {
        KlineActivity kline = Robolectric.buildActivity(KlineActivity.class,
                new Intent().putExtra("stock_key", stock("600000", "XSHG", 0x1101, "浦发银行"))).setup().get();
        kline.findViewById(R.id.kline_refresh_button).performClick();
        assertEquals(16, ((KlineView) kline.findViewById(R.id.kline_view)).getPeriod());
    }

    private static void assertArrayEquals(int[] expected, int[] actual) {
        assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(actual));
    }

    @Test
    public void aRefusedOrFailedRequestIsToldOnTheScreen() throws Exception {
        AppDriver app = new AppDriver().start();
        StockScreensTest.open(app, "600000", "浦发银行");
        TestServer.await(() -> app.texts().contains("8.03"));

        server.register(1554, body -> {
            throw new StubServer.Refusal("明细查询暂停");
        });
        app.tap("明细");
        pick(app, 10, 0);
        TestServer.await(() -> "明细查询暂停".equals(ShadowToast.getTextOfLatestToast()));
        app.back();

        server.register(1026, body -> {
            throw new StubServer.Refusal("K线服务暂停");
        });
        app.tap("K线");
        TestServer.await(() -> "K线服务暂停".equals(ShadowToast.getTextOfLatestToast()));

        // nothing answers at the back end's address
        RuntimeEnvironment.getApplication().getSharedPreferences(ParamConfig.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("macs_http_address", "http://127.0.0.1:9").commit();
        app.tap("周K");
        TestServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络请求失败"));
    }
}
