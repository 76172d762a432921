/*
 * Tests the my-stock editor and the quote search keyboard end to end: an AppDriver taps through
 * the app while the StubServer from TestServer answers its requests. Assertions read both the
 * screen texts and the stored groups through MyStockTool. Each test gets a fresh server from the
 * @Before method, and the @After method waits on TestServer before stopping it, so replies a
 * screen still expects are not cut off. The helpers find rows of the editor's ListView and replay
 * a drag on it as raw touch events.
 */
package com.wellebex.winner.application.hsactivity.quote;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;
import com.wellebex.winner.application.hsactivity.quote.mystock.EditMyStockActivity;
import com.wellebex.winner.application.hsactivity.quote.sort.PaimingStraitActivity;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.tools.MyStockTool;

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
 * The my-stock editing (自选 of the 行情 tab) over a list downloaded from the back end, and the
 * stock search keyboard behind the title's search button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MyStockAndSearchTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        // Waiting on outstanding requests comes before stop, so the server is still up while the
        // last screen's requests finish.
        TestServer.awaitRequests();
        server.stop();
    }

    /**
     * Reads the stored group rather than the screen, so an order or deletion is checked where the
     * app keeps it, in stored order.
     */
    private static List<String> codes(String group) {
        List<String> codes = new ArrayList<>();
        for (StockInfoNew stock : MyStockTool.getStocks(group)) {
            codes.add(stock.getCode());
        }
        return codes;
    }

    private static View rowPart(AppDriver app, int row, int id) {
        // getChildAt counts the rows the ListView has laid out from its first visible one, not
        // adapter positions, so row 0 is the top shown row.
        return ((ListView) app.top().findViewById(R.id.edit_mystock_list)).getChildAt(row).findViewById(id);
    }

    /**
     * Sends down, move and up to the list itself, all stamped with one time, so the list's own
     * touch handling sees a drag from the handle's row to the target row.
     */
    private static void drag(ListView list, View handle, View to) {
        // The handle's left is relative to its row, so adding the row's left gives an x in the
        // list's coordinates, taken at the handle's middle.
        int x = handle.getLeft() + ((View) handle.getParent()).getLeft() + handle.getWidth() / 2;
        long now = SystemClock.uptimeMillis();
        // The down lands at the handle's centre (row top plus handle top plus half its height);
        // move and up both land at the middle of the target row.
        int[][] points = {{MotionEvent.ACTION_DOWN, ((View) handle.getParent()).getTop() + handle.getTop() + handle.getHeight() / 2},
                {MotionEvent.ACTION_MOVE, to.getTop() + to.getHeight() / 2}, {MotionEvent.ACTION_UP, to.getTop() + to.getHeight() / 2}};
        for (int[] point : points) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, point[0], x, point[1], 0));
        }
    }

    @Test
    public void theMyStockListsComeDownloadedAndAreSortedAndDeletedByTab() throws Exception {
        AppDriver app = new AppDriver().start();
        // Opening 行情 and going back leaves the launcher, where 自选 opens the editor.
        app.tap("行情");
        app.back();
        app.tap("自选");
        EditMyStockActivity edit = (EditMyStockActivity) app.top();
        assertTrue(app.texts().containsAll(Arrays.asList("国内期货", "外盘期货", "沪深股票", "黄金现货")));

        // The download is started directly on the activity and confirmed with 确定; the await holds
        // until both downloaded futures rows are on screen.
        edit.doDownLoad();
        app.tap("确定");
        TestServer.await(() -> app.texts().contains("沪银2712") && app.texts().contains("豆粕2801"));
        assertEquals("下载自选完成!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("ag2712", "m2801"), codes("国内期货"));
        assertEquals(Arrays.asList("600036", "000001"), codes("沪深股票"));

        // the cloud quote's names, written by row, come in before the rows move
        app.waitFor(400);
        // Pinning row 1 (m2801) to the top swaps the two futures, as the stored order right after
        // shows.
        rowPart(app, 1, R.id.setTop).performClick();
        assertEquals(Arrays.asList("m2801", "ag2712"), codes("国内期货"));
        app.waitFor(50);
        ListView list = (ListView) app.top().findViewById(R.id.edit_mystock_list);
        // Dragging the top row's handle onto row 1 moves m2801 back below ag2712.
        drag(list, rowPart(app, 0, R.id.dragId), list.getChildAt(1));
        assertEquals(Arrays.asList("ag2712", "m2801"), codes("国内期货"));
        app.waitFor(50);

        // After the drag row 0 is ag2712, so ticking its delete box counts one and confirming
        // leaves only m2801.
        rowPart(app, 0, R.id.delete_stock).performClick();
        assertEquals("(1)", ((TextView) app.find("@quote_mystock_delete_num")).getText().toString());
        app.tap("删除");
        app.tap("确定");
        assertEquals(Arrays.asList("m2801"), codes("国内期货"));
        assertFalse(app.texts().contains("沪银2712"));

        // all selected, the delete bar deletes them
        app.tap("沪深股票");
        TestServer.await(() -> app.texts().contains("招商银行") && app.texts().contains("平安银行"));
        // The select-all box ticks both shown stocks, so the delete bar's count reads (2).
        app.tap("@all_stock_check_box");
        assertEquals("(2)", ((TextView) app.find("@quote_mystock_delete_num")).getText().toString());
        app.tap("@delete_layout");
        assertTrue(app.texts().contains("是否删除选中的自选合约？"));
        app.tap("确定");
        assertTrue(codes("沪深股票").isEmpty());
        assertFalse(app.texts().contains("招商银行"));

        app.tap("黄金现货");
        TestServer.await(() -> app.texts().contains("黄金延期"));
        // 清空 empties the whole 黄金现货 group after confirmation, with no rows selected first.
        app.tap("清空");
        app.tap("确定");
        assertTrue(codes("黄金现货").isEmpty());
    }

    @Test
    public void theSearchKeyboardFindsStocksByTheTypedCodeAndOpensOneOrARankingShortcut() throws Exception {
        AppDriver app = new AppDriver().start();
        app.tap("行情");
        app.tap("@search_button");
        // Typing 60003 lists the codes that begin with it (600030, 600031, 600036) but not 600000,
        // which only shares the first four digits.
        app.type("@search_input", "60003");
        TestServer.await(() -> app.texts().containsAll(Arrays.asList("600030", "600031", "600036")));
        assertFalse(app.texts().contains("600000"));
        app.tap("招商银行");
        assertTrue(app.top() instanceof StockDetailActivity);
        app.back();
        assertFalse(app.find("@search_input").isShown());
        // The int 0x1101 concatenates as its decimal 4353, so the newest history entry must read
        // 600036.4353.
        assertEquals("600036." + 0x1101, WinnerApplication.getInstance().getStockHistory().getHistoryCodes().get(0));

        app.tap("@search_button");
        app.type("@search_input", "ZZ");
        TestServer.await(() -> app.find("没有找到相关股票") != null);

        // a short input lists the ranking markets first
        app.type("@search_input", "6");
        TestServer.await(() -> app.texts().contains("上证指数"));
        List<String> texts = app.texts();
        // With a one-character input the ranking shortcuts come first in pairs of key and market,
        // and their last key 66 still sits ahead of the first stock hit 600000.
        assertEquals(Arrays.asList("61", "上证A股", "62", "深证A股"), texts.subList(texts.indexOf("61"), texts.indexOf("61") + 4));
        assertTrue(texts.indexOf("66") < texts.indexOf("600000"));
        // Tapping a shortcut opens the ranking screen for that market, titled with its name.
        app.tap("上证指数");
        assertTrue(app.top() instanceof PaimingStraitActivity);
        TestServer.await(() -> app.texts().contains("1A0001"));
        assertEquals("上证指数", ((TextView) app.find("@title_text")).getText().toString());
    }
}
