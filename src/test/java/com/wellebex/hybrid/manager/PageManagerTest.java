/*
 * Robolectric tests of the PageManager stack that AppDriver builds. Taps and CorePlugin openPage
 * calls push pages, and the tests check backTo, back, the app-status floor, clearing, and the
 * launcher's double-back exit. Each test starts a fresh AppDriver and takes the PageManager from
 * HybridCore.
 */
package com.wellebex.hybrid.manager;

import android.app.Activity;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.hybrid.page.FragmentWrapperActivity;
import com.wellebex.webgmu.HybridPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The page stack as the app builds it: launcher, 更多, 混合, then a hybrid page and a web page
 * opened by template.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PageManagerTest {

    private AppDriver app;
    private PageManager pages;

    @Before
    public void start() {
        app = new AppDriver().start();
        pages = HybridCore.getInstance().getPageManager();
    }

    /**
     * Pushes the "hybrid" template and then "web", so the web page is on top with "hybrid"
     * directly below it.
     */
    private void openPages() throws Exception {
        app.tap("更多");
        app.tap("混合");
        app.js("CorePlugin", "openPage", "[\"hybrid\",{}]");
        app.js("CorePlugin", "openPage", "[\"web\",{}]");
    }

    @Test
    public void backToKeepsThePageAndBackRemovesIt() throws Exception {
        openPages();
        assertTrue(app.top() instanceof FragmentWrapperActivity);
        assertTrue(pages.getPageInstance(BaseActivity.class) instanceof FragmentWrapperActivity);
        // backTo("hybrid") keeps the hybrid page and leaves it on top, which makes its index
        // pageCount - 1.
        pages.backTo("hybrid");
        app.settle();
        assertEquals("hybrid", ((HybridPageActivity) app.top()).getPageId());
        assertEquals(pages.getPageCount() - 1, pages.getPageIndex("hybrid"));
        // back("hybrid") removes that page itself, so afterwards its index is -1.
        pages.back("hybrid");
        app.settle();
        assertEquals(-1, pages.getPageIndex("hybrid"));
        assertTrue(app.top() instanceof HybridPageActivity);
    }

    @Test
    public void anAppStatusFloorStopsBackUntilItIsLeft() throws Exception {
        openPages();
        int count = pages.getPageCount();
        Activity hybrid = (Activity) pages.getPage("hybrid");
        // Trace with status 3: the first back still leaves a HybridPageActivity on top, and the
        // second leaves exactly the hybrid page, two pages fewer. exitNewAppStatus then finishes
        // that page as well, for three fewer than before.
        pages.entryNewAppStatus(3);
        pages.back();
        app.settle();
        assertTrue(app.top() instanceof HybridPageActivity);
        pages.back();
        app.settle();
        assertEquals(count - 2, pages.getPageCount());
        assertTrue(app.top() == hybrid);
        pages.exitNewAppStatus();
        app.settle();
        assertTrue(hybrid.isFinishing());
        assertEquals(count - 3, pages.getPageCount());
    }

    @Test
    public void clearingClosesEveryPage() throws Exception {
        openPages();
        assertTrue(pages.canGoBack());
        Activity top = app.top();
        pages.clearAllPages();
        assertEquals(0, pages.getPageCount());
        assertTrue(top.isFinishing());
    }

    @Test
    public void theFirstPageAsksForASecondBackWithinThreeSeconds() throws Exception {
        // With only the launcher page, canGoBack is false, so back is answered with the exit
        // toast.
        assertTrue(pages.getPageAt(0) instanceof GMUActivity);
        assertFalse(pages.canGoBack());
        app.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // count is 1 after the first back and returns to 0 once 3000 ms have passed without a
        // second one.
        assertEquals(1, pages.count);
        app.waitFor(3000);
        assertEquals(0, pages.count);
    }
}
