/*
 * Tests the quote list screens reached from the launcher's 行情 and 更多 tabs, driven through
 * AppDriver against the StubServer that TestServer starts fresh for each test. The package-visible
 * helpers read rows straight from the DataAdapter of the HList view, render a row to collect its
 * texts, and wait for the adapter to take a new data object. Tests tap a header or a market,
 * remember the current data, and wait until a different one arrives before asserting, so each
 * check sees the reply to its own tap. The AH and history tests also reach into
 * WinnerApplication's stock history and AHActivity's static rate.
 */
package com.wellebex.winner.application.hsactivity.quote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.DataAdapter;
import com.wellebex.winner.application.hsactivity.quote.hisstock.HistoryActivity;
import com.wellebex.winner.application.hsactivity.quote.hk.AHActivity;
import com.wellebex.winner.application.hsactivity.quote.sort.PaimingStraitActivity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.quote.volumeEye.VolumeEyeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The quote list screens as the launcher's 行情 and 更多 tabs lead to them, with the stand-in
 * back end answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class QuoteListScreensTest {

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

    /** The quote list's data adapter. */
    static DataAdapter rows(AppDriver app) {
        return (DataAdapter) ((ListView) app.top().findViewById(R.id.HList)).getAdapter();
    }

    /** The texts of a row as the list shows it, in order. */
    static List<String> cells(AppDriver app, int position) {
        List<String> texts = new ArrayList<>();
        // Passing null as the convert view makes the adapter build a fresh row, so the texts do
        // not depend on which rows are on screen.
        collect(rows(app).getView(position, null, (ViewGroup) app.top().findViewById(R.id.HList)), texts);
        return texts;
    }

    /**
     * Walks the row depth first, parent before children, so the texts come in the order the row
     * lays them out.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static List<Float> column(AppDriver app, int index, int count) {
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The percent sign is stripped so that change cells parse as plain numbers.
            values.add(Float.parseFloat(cells(app, i).get(index).replace("%", "")));
        }
        return values;
    }

    /**
     * Neighbours may be equal, and the failure message shows the whole list.
     */
    static void assertOrdered(List<Float> values, boolean descending) {
        for (int i = 1; i < values.size(); i++) {
            assertTrue(values.toString(), descending ? values.get(i - 1) >= values.get(i) : values.get(i - 1) <= values.get(i));
        }
    }

    static void awaitNewData(AppDriver app, Object old) throws InterruptedException {
        // Compares by identity: it holds until the adapter holds data that is not the object
        // passed in, and with null it waits for the first data.
        TestServer.await(() -> rows(app).getData() != null && rows(app).getData() != old);
    }

    @Test
    public void theRankingSortsAMarketByTheTappedColumnAndPagesAsItScrolls() throws Exception {
        AppDriver app = new AppDriver().start();
        app.tap("行情");
        assertTrue(app.top() instanceof PaimingStraitActivity);
        awaitNewData(app, null);
        assertEquals("上证A股", ((TextView) app.find("@title_text")).getText().toString());
        // The market has 24 rows, but only the first 20 are loaded, so the order checks read 20.
        assertEquals(24, rows(app).getCount());
        assertOrdered(column(app, 4, 20), true);

        Object before = rows(app).getData();
        app.tap("最新");
        awaitNewData(app, before);
        assertOrdered(column(app, 2, 20), true);
        before = rows(app).getData();
        // Tapping the header that already sorts descending flips it to ascending, and the header
        // text turns to 最新↑.
        app.tap("最新↓");
        awaitNewData(app, before);
        assertOrdered(column(app, 2, 20), false);
        assertTrue(app.texts().contains("最新↑"));

        // rows 20 to 23 come when the list shows them
        assertEquals("", cells(app, 23).get(0));
        before = rows(app).getData();
        ((ListView) app.top().findViewById(R.id.HList)).setSelection(23);
        app.settle();
        awaitNewData(app, before);
        assertFalse(cells(app, 23).get(0).isEmpty());
        List<Float> prices = new ArrayList<>();
        for (int i = 4; i < 24; i++) {
            prices.add(Float.parseFloat(cells(app, i).get(2)));
        }
        assertOrdered(prices, false);

        before = rows(app).getData();
        app.tap("深证A股");
        awaitNewData(app, before);
        assertEquals(9, rows(app).getCount());
        for (int i = 0; i < 9; i++) {
            // Every 深证A股 code has six digits beginning with 00 or 30.
            assertTrue(cells(app, i).get(1).matches("(00|30)\\d{4}"));
        }

        String name = cells(app, 0).get(0);
        String code = cells(app, 0).get(1);
        app.tap(name);
        assertTrue(app.top() instanceof StockDetailActivity);
        // 0x1201 concatenates as its decimal 4609, so the history entry reads as the code followed
        // by .4609.
        assertEquals(code + "." + 0x1201, WinnerApplication.getInstance().getStockHistory().getHistoryCodes().get(0));
    }

    @Test
    public void theOtherTabOffersTheRestOfTheMarketsWithTheirColumns() throws Exception {
        AppDriver app = new AppDriver().start();
        app.tap("行情");
        awaitNewData(app, null);
        Object before = rows(app).getData();
        app.tap("其他");
        assertTrue(app.texts().containsAll(Arrays.asList("上证指数", "上期所", "大商所")));
        app.tap("上期所");
        awaitNewData(app, before);
        assertEquals("上期所", ((TextView) app.find("@title_text")).getText().toString());
        assertEquals(4, rows(app).getCount());
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            codes.add(cells(app, i).get(1));
        }
        // Four rows and four distinct expected codes mean each row holds exactly one of them.
        assertTrue(codes.containsAll(Arrays.asList("ag2712", "au2712", "cu2712", "rb2801")));
    }

    @Test
    public void theHistoryListsTheStocksViewedLastPageByPageAndClearsFromTheMenu() throws Exception {
        // Adds 23 codes and then 600000 once more; the re-added code moves to the front instead of
        // showing twice, so the list has 23 entries, newest first.
        for (String code : new String[] {"600000", "600004", "600009", "600010", "600011", "600015", "600016", "600018",
                "600019", "600028", "600030", "600031", "600036", "600048", "600050", "600104", "600276", "600309",
                "600519", "600585", "600690", "600887", "601318"}) {
            WinnerApplication.getInstance().getStockHistory().addHistory(new com.wellebex.armo.quote.CodeInfo(code, 0x1101));
        }
        WinnerApplication.getInstance().getStockHistory().addHistory(new com.wellebex.armo.quote.CodeInfo("600000", 0x1101));
        AppDriver app = new AppDriver().start();
        app.tap("更多");
        app.tap("最近浏览");
        assertTrue(app.top() instanceof HistoryActivity);
        awaitNewData(app, null);
        assertEquals("最近浏览", ((TextView) app.find("@title_text")).getText().toString());
        assertEquals(20, rows(app).getCount());
        assertEquals(Arrays.asList("浦发银行", "600000"), cells(app, 0).subList(0, 2));
        // Row 1 is 601318, the last code added before 600000 came back.
        assertEquals("601318", cells(app, 1).get(1));

        Object before = rows(app).getData();
        app.tap("下一页");
        awaitNewData(app, before);
        assertEquals("第2页", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(app).getCount());
        // Page 2 holds entries 20 to 22: 600010, 600009 and the oldest, 600004.
        assertEquals("600004", cells(app, 2).get(1));

        // coming back lists each stock once
        before = rows(app).getData();
        // Opening another screen and coming back reloads the history, and the count stays 3, so
        // nothing is listed twice.
        app.top().startActivity(new android.content.Intent(app.top(), VolumeEyeActivity.class));
        app.settle();
        app.back();
        awaitNewData(app, before);
        assertEquals(3, rows(app).getCount());

        app.menu("清空记录");
        assertEquals("清空完成", ShadowToast.getTextOfLatestToast());
        assertTrue(WinnerApplication.getInstance().getStockHistory().getHistoryCodes().isEmpty());
    }

    @Test
    public void theAhTableShowsBothPricesInTheirUnitsWithTheRateAndOpensTheAShare() throws Exception {
        // The rate is a static field, so it is reset here, which makes this test load the rate
        // itself whatever ran before.
        AHActivity.exchangeRate = -1;
        AppDriver app = new AppDriver().start();
        app.tap("行情");
        app.back();
        app.tap("AH股");
        TestServer.await(() -> app.texts().contains("中国平安") && app.texts().contains("*注：比价=H股价*0.9126/A股价15分钟延迟行情"));
        List<String> texts = app.texts();
        int row = texts.indexOf("中国石化");
        // A 600028 and H 00386 at their last prices, 比价 = H * rate / A
        float a = last("600028");
        float h = last("00386");
        assertEquals(Arrays.asList(String.format("%.2f", h * 0.9126 / a), String.format("%.2f", h), String.format("%.2f", a)),
                texts.subList(row + 1, row + 4));

        // four rows are less than a page: no page follows
        assertFalse(((AHActivity) app.top()).hasNextPage);
        app.tap("中国石化");
        assertEquals("600028." + 0x1101, WinnerApplication.getInstance().getStockHistory().getHistoryCodes().get(0));
        app.back();
        // Waits for the loading text to go before leaving, so the reload after coming back does
        // not overlap the first load.
        TestServer.await(() -> !app.texts().contains("正在加载..."));

        // the rate known already heads the table at once
        app.back();
        app.tap("量眼");
        app.back();
        app.tap("AH股");
        // (under the loading dialog, which may still show)
        assertEquals("*注：比价=H股价*0.9126/A股价15分钟延迟行情",
                ((TextView) app.top().findViewById(R.id.yijia_notice)).getText().toString());
    }

    /**
     * Reads a security's last price from the server's own securities table, so the expected 比价
     * follows whatever data the server holds; an unknown code throws.
     */
    private float last(String code) {
        for (java.util.Map<String, String> security : server.getData().table("securities").rows()) {
            if (security.get("code").equals(code)) {
                return Float.parseFloat(security.get("last"));
            }
        }
        throw new IllegalArgumentException(code);
    }

    @Test
    public void theVolumeEyeTellsTheLatestSignalOfTheIndex() throws Exception {
        AppDriver app = new AppDriver().start();
        app.tap("行情");
        app.back();
        app.tap("量眼");
        assertTrue(app.top() instanceof VolumeEyeActivity);
        // Waits until the second text on screen starts with the signal sentence, then checks the
        // full sentence and that the shape view is visible.
        TestServer.await(() -> app.texts().get(1).startsWith("大盘在"));
        assertTrue(app.texts().get(1).startsWith("大盘在20120918交易日开始变盘，前期上涨趋势已经不能持续"));
        assertEquals(View.VISIBLE, app.find("@volumeeye_shape").getVisibility());
    }
}
