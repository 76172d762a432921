/*
 * Drives the fund screens under Robolectric against a stub server that is started before each test
 * and stopped after it. One test goes from the launcher to the fund company list, opens a
 * company's funds and comes back. Two tests check the toast shown when the server refuses a
 * request and when no server answers. The last test calls the list's handler directly to check
 * which replies it shows. The column helper reads one named field from every adapter row, and
 * loaded ends a wait once the latest dialog has closed.
 */
package com.wellebex.winner.application.hsactivity.quote.fund;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsFundCompnayQuery;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.network.NetworkEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FundScreensTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        // Requests still in flight are awaited first, so the server is not stopped under a screen
        // that is still waiting for a reply.
        TestServer.awaitRequests();
        server.stop();
    }

    /**
     * Each adapter item is cast to TablePacket, so the adapter must hold TablePacket rows. The
     * result keeps the adapter's order, so get(1) is the second row's value, and an empty adapter
     * gives an empty list.
     */
    static List<String> column(ListAdapter rows, String name) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(((TablePacket) rows.getItem(i)).getString(name));
        }
        return out;
    }

    /**
     * This is false until a dialog has been both shown and dismissed. Before any dialog exists it
     * stays false, so a wait on it keeps polling instead of passing early.
     */
    private static boolean loaded() {
        Dialog progress = ShadowDialog.getLatestDialog();
        return progress != null && !progress.isShowing();
    }

    @Test
    public void theLauncherLeadsToTheFundCompaniesAndToACompanysFunds() throws Exception {
        AppDriver app = new AppDriver().start();
        app.tap("行情");
        app.back();
        app.tap("基金");
        TestServer.await(() -> app.texts().contains("华夏基金管理有限公司"));
        FundMarketActivity companies = (FundMarketActivity) app.top();
        assertEquals("开放式基金", ((TextView) app.find("@title_text")).getText().toString());
        // The first page holds 20 companies, and index 1 is the second row.
        assertEquals(20, companies.getListView().getCount());
        assertEquals("3", column(companies.getListView().getAdapter(), "fund_count").get(1));

        app.tap("易方达基金管理有限公司");
        TestServer.await(() -> app.texts().contains("易方达货币A"));
        assertTrue(app.top() instanceof FundCompanyDetailActivity);
        assertEquals(Arrays.asList("易方达成长混合", "易方达稳健债券", "易方达货币A"),
                column(((FundCompanyDetailActivity) app.top()).getListView().getAdapter(), "fund_name"));

        app.tap("@left_back_button");
        assertTrue(app.top() instanceof FundMarketActivity);
        // The company list is read only after the latest progress dialog has closed, so row 0
        // comes from a finished load.
        TestServer.await(FundScreensTest::loaded);
        assertEquals("华夏基金管理有限公司", column(companies.getListView().getAdapter(), "company_name").get(0));
        app.tap("@search_button");
        assertTrue(app.find("@search_input").isShown());
        app.tap("@left_back_button");
        // Back from the company list returns to a GMUActivity.
        assertTrue(app.top() instanceof GMUActivity);
    }

    @Test
    public void aRefusedRequestShowsTheServersText() throws Exception {
        // The extra carries the company code that the detail screen queries. The server refuses
        // this code, and its message reaches the toast unchanged.
        Intent intent = new Intent().putExtra("fund_company_tcode_key", "99999999");
        Robolectric.buildActivity(FundCompanyDetailActivity.class, intent).setup();
        TestServer.await(FundScreensTest::loaded);
        assertEquals("没有代码为99999999的基金公司", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequestWithoutAnswerShowsWhy() throws Exception {
        // The server is stopped before the screen starts, so the first request gets no answer and
        // the toast begins with 网络请求失败.
        server.stop();
        Robolectric.buildActivity(FundMarketActivity.class).setup();
        TestServer.await(FundScreensTest::loaded);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络请求失败"));
    }

    @Test
    public void onlyTheReplyToTheLatestRequestOrAPushIsShown() throws Exception {
        FundMarketActivity companies = Robolectric.buildActivity(FundMarketActivity.class).setup().get();
        TestServer.await(FundScreensTest::loaded);
        // handler3 is private, so it is read by reflection. Its handleMessage is then called
        // directly rather than through the looper, so each reply takes effect before the next
        // assert.
        Field field = FundMarketActivity.class.getDeclaredField("handler3");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(companies);
        MacsFundCompnayQuery other = new MacsFundCompnayQuery();
        other.setValue("company_name", "别的基金公司");

        // A reply tagged requestId - 1 answers an older request, so the list must stay unchanged.
        // A reply tagged 0 is then taken as a push, and it replaces the rows with exactly one
        // company.
        handler.handleMessage(Message.obtain(handler, 0, new NetworkEvent(650, companies.requestId - 1, 0, "", other.getMessageBody())));
        assertFalse(column(companies.getListView().getAdapter(), "company_name").contains("别的基金公司"));
        handler.handleMessage(Message.obtain(handler, 0, new NetworkEvent(650, 0, 0, "", other.getMessageBody())));
        assertEquals(Arrays.asList("别的基金公司"), column(companies.getListView().getAdapter(), "company_name"));
    }
}
