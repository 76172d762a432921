/*
 * Checks the hybrid info pages and the PDF viewer their report links open. The research page is
 * fetched over HTTP from the configured macs_http_address to get its report links. Each link is
 * opened with app.link, and the test waits until PDFView reports two pages. One test runs without
 * external storage; another mounts it, checks the cached file, then stops the server and sets the
 * field to null so @After skips it, and opens the report again. The third test checks that 我的资产
 * asks for a trade login before loading its local page.
 */
package com.wellebex.winner.application.hsactivity.info;

import android.os.Environment;
import android.webkit.WebView;

import com.github.barteksc.pdfviewer.PDFView;
import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.info.activity.InfoHybridActivity;
import com.wellebex.winner.application.hsactivity.info.activity.NewPDFViewActivity;
import com.wellebex.winner.application.hsactivity.trade.TradeLogin;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hybrid info pages (更多 -> 资讯, the research reports of the stand-in back end; 首页's 我的资产)
 * and the PDF viewer their report links open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class InfoPagesTest {

    private StubServer server;
    private String address;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        // The address comes from the app's own parameters, so the links the tests expect match the
        // ones the app loads.
        address = WinnerApplication.getInstance().getParamConfig().getString("macs_http_address");
    }

    @After
    public void stopServer() throws Exception {
        // The null check covers a test that has already stopped the server and cleared the field.
        if (server != null) {
            TestServer.awaitRequests();
            server.stop();
        }
    }

    private static WebView page(AppDriver app) {
        return AppDriver.find(app.top().getWindow().getDecorView(), WebView.class);
    }

    /** The research page's report links, as the page has them. */
    private List<String> reportLinks() throws Exception {
        InputStream in = new URL(address + "/research/index.html").openStream();
        // The "\\A" delimiter makes next() return the whole stream as one token.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        List<String> links = new ArrayList<>();
        // Every href is captured in page order, so get(0) and get(1) are the first and second
        // report links.
        for (Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html); m.find(); ) {
            // HTML encodes an ampersand in an attribute as "&amp;", so "a?x=1&amp;y=2" becomes
            // "a?x=1&y=2" before it is opened.
            links.add(m.group(1).replace("&amp;", "&"));
        }
        return links;
    }

    private static PDFView openReport(AppDriver app, String link) throws InterruptedException {
        app.link(link);
        assertTrue(app.top() instanceof NewPDFViewActivity);
        PDFView pdf = (PDFView) app.find("@pdfView");
        // A page count of 2 shows that the whole document has been loaded; this has to be polled
        // because loading is asynchronous.
        TestServer.await(() -> pdf.getPageCount() == 2);
        app.settle();
        return pdf;
    }

    @Test
    public void theResearchPageOpensAReportInThePdfViewerAndGoesBackThroughItsHistory() throws Exception {
        AppDriver app = new AppDriver().start();
        app.tap("更多");
        app.tap("资讯");
        assertTrue(app.top() instanceof InfoHybridActivity);
        assertTrue(app.texts().contains("研究报告"));
        assertEquals(address + "/research/index.html", shadowOf(page(app)).getLastLoadedUrl());

        // no external storage here: the report is shown from the downloaded bytes
        PDFView pdf = openReport(app, reportLinks().get(0));
        // The texts are the title and a 1-based page indicator, so jumpTo(1) shows "2".
        assertEquals(List.of("市场周报", "1"), app.texts());
        pdf.jumpTo(1);
        assertEquals(List.of("市场周报", "2"), app.texts());
        app.back();

        // the title bar's back button: a page back in the page's history, then home
        shadowOf(page(app)).pushEntryToHistory(address + "/research/index.html");
        // Two history entries make canGoBack true, so the first back tap goes back in the page and
        // leaves no history; the second returns to GMUActivity.
        shadowOf(page(app)).pushEntryToHistory(address + "/research/index.html#2024");
        app.tap("@left_back_button");
        assertTrue(app.top() instanceof InfoHybridActivity);
        assertFalse(page(app).canGoBack());
        app.tap("@left_back_button");
        assertTrue(app.top() instanceof GMUActivity);
    }

    @Test
    public void aReportIsCachedOnTheExternalStorageAndOneWithoutFileIsMissing() throws Exception {
        // The storage state has to be set before the app starts so that the report is written to
        // the cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver app = new AppDriver().start();
        app.tap("更多");
        app.tap("资讯");
        List<String> links = reportLinks();
        openReport(app, links.get(0));
        File cached = new File(Environment.getExternalStorageDirectory(), "winner/hswinner_"
                + (address + "/pdf/weekly_report.pdf").replace("://", "_").replace(":", "_").replace("/", "_") + ".pdf");
        assertTrue(cached.getPath(), cached.isFile());
        app.back();

        server.stop();
        server = null;
        // Once the server is stopped, the report can still reach two pages only from that cached
        // file.
        openReport(app, links.get(0));
        app.back();

        app.link(links.get(1));
        // The second link points to a report that has no file, so only a toast appears.
        assertEquals("pdf文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myAssetsPageNeedsATradeSession() throws Exception {
        AppDriver app = new AppDriver().start();
        app.link("gmu://infohybrid?activity_id=1-33");
        // Without a trade session, the link opens the trade login first.
        assertTrue("no session: the trade login opens", app.top() instanceof LoginActivity);

        // The risk confirmation is ticked before account and password are typed, and the login
        // then carries on to the requested page.
        app.tap("@confirm_risk");
        TradeLogin.type(app, "10001001", "135790");
        assertTrue(app.top() instanceof InfoHybridActivity);
        assertTrue(app.texts().contains("我的资产"));
        // Once logged in, the page loads the bundled account.html asset.
        assertEquals("file:///android_asset/www/cpzx/information/account.html", shadowOf(page(app)).getLastLoadedUrl());
    }
}
