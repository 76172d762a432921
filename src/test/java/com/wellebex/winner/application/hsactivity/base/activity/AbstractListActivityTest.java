/*
 * Checks the fund company list's paging, 20 rows at a time, against a stub server. Each test
 * starts the server, builds the list activity and waits until page 1's first company is in row 0.
 * It then pages either by calling checkScrollPage with edge positions or by sending D-pad keys on
 * the edge rows. After each page it checks the first row, the row count, firstIndex and the toast
 * at either end. The @After step waits on TestServer.awaitRequests before it stops the server.
 */
package com.wellebex.winner.application.hsactivity.base.activity;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.application.hsactivity.quote.fund.FundMarketActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paging of a list 20 rows at a time, on the fund company list (45 companies: pages of 20, 20
 * and 5 rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AbstractListActivityTest {

    private StubServer server;
    private FundMarketActivity list;

    @Before
    public void open() throws Exception {
        // The server has to be running before the activity is built, because the first page is
        // awaited straight after setup.
        server = TestServer.start();
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window, so the ListView can lay out rows and receive key events.
        list = Robolectric.buildActivity(FundMarketActivity.class).setup().visible().get();
        await("华夏基金管理有限公司");
    }

    @After
    public void stopServer() throws Exception {
        TestServer.awaitRequests();
        server.stop();
    }

    private String firstRow() {
        ListView rows = list.getListView();
        // An empty list gives "" instead of throwing on getItem(0), so a poll can run while a page
        // is still loading; each row is a TablePacket read by its company_name column.
        return rows.getCount() == 0 ? "" : ((TablePacket) rows.getAdapter().getItem(0)).getString("company_name");
    }

    private void await(String first) throws InterruptedException {
        // The test polls because page answers arrive asynchronously; one check made right after a
        // scroll would see the old page.
        TestServer.await(() -> first.equals(firstRow()));
    }

    /** The list scrolled to its end (forward) or its top, where it pages. */
    private void scroll(boolean forward) {
        int rows = list.getListView().getCount();
        // The direction flag is set before the call, and the call gets the edge position twice,
        // then 1, then the row count; for a full 20-row page going forward that is (19, 19, 1,
        // 20).
        list.addNextPage = forward;
        ((AbstractListActivity) list).checkScrollPage(forward ? rows - 1 : 0, forward ? rows - 1 : 0, 1, rows);
    }

    private void key(int keyCode, int selected) {
        list.getListView().setSelection(selected);
        // Running the main looper applies the selection before the key is dispatched, so the key
        // acts on the edge row and not on the previous selection.
        shadowOf(Looper.getMainLooper()).idle();
        list.getListView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private void assertEdgeToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // Advancing the main looper 3 seconds lets the edge toast run its time before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void scrollingAtAnEndPagesTwentyRowsOnTillTheLastOrFirstPage() throws Exception {
        scroll(true);
        await("天弘基金管理有限公司");
        // firstIndex is the absolute index of the page's first row: 0, then 20, then 40 for the 45
        // companies.
        assertEquals(20, list.firstIndex);
        assertEquals("第2页", ShadowToast.getTextOfLatestToast());
        scroll(true);
        await("宝盈基金管理有限公司");
        assertEquals(5, list.getListView().getCount());
        // A forward scroll on the 5-row last page only shows the toast, and firstIndex stays at
        // 40.
        scroll(true);
        assertEdgeToast("已经是最后一页了");
        assertEquals(40, list.firstIndex);

        scroll(false);
        await("天弘基金管理有限公司");
        scroll(false);
        await("华夏基金管理有限公司");
        assertEquals(0, list.firstIndex);
        scroll(false);
        assertEdgeToast("已经是第一页了");
        assertEquals(0, list.firstIndex);
    }

    @Test
    public void theArrowKeysAtTheLastAndFirstRowPageToo() throws Exception {
        // Row 19 is the last row of a 20-row page, so DPAD_DOWN there loads the next page, and
        // DPAD_UP on row 0 goes back.
        key(KeyEvent.KEYCODE_DPAD_DOWN, 19);
        await("天弘基金管理有限公司");
        key(KeyEvent.KEYCODE_DPAD_UP, 0);
        await("华夏基金管理有限公司");
        key(KeyEvent.KEYCODE_DPAD_DOWN, 19);
        await("天弘基金管理有限公司");
        key(KeyEvent.KEYCODE_DPAD_DOWN, 19);
        await("宝盈基金管理有限公司");
        // The last page has only 5 rows, so its edge row is 4.
        key(KeyEvent.KEYCODE_DPAD_DOWN, 4);
        assertEdgeToast("已经是最后一页了");
        assertEquals(40, list.firstIndex);
    }
}
