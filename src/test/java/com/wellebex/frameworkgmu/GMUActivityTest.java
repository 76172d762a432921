/*
 * Checks the launcher GMUActivity and TabbarActivity as AppDriver starts and taps them. The tabs
 * come from the main GMU config, and a tapped tab's title turns to the selected colour. A tab that
 * needs the trade login opens LoginActivity and is selected only on the onLoginSuccess message.
 * The splash overlay leaves on window focus, and the jumpto URL kept in the gmu preferences is
 * opened on focus and then cleared.
 */
package com.wellebex.frameworkgmu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.gmubase.widget.TabbarActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LoginActivity;
import com.wellebex.hybrid.manager.HybridCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class GMUActivityTest {

    /**
     * Title text colours of a tab, selected and unselected.
     */
    private static final int SELECTED = 0xFF2A5CAA;
    private static final int UNSELECTED = 0xFF757575;

    /**
     * Reads the current text colour of the TextView showing this text, as each tab title is.
     */
    private static int color(AppDriver app, String text) {
        return ((TextView) app.find(text)).getCurrentTextColor();
    }

    @Test
    public void launcherShowsTheMainConfigTabsAndOpensTheFirst() {
        AppDriver app = new AppDriver().start();
        assertTrue(app.top() instanceof GMUActivity);
        // Only the four tab titles show text. The bar's white matches the main config's menu
        // background, and with four tabs the fifth button stays hidden.
        assertEquals(4, app.texts().size());
        assertEquals(SELECTED, color(app, "首页"));
        assertEquals(UNSELECTED, color(app, "更多"));
        View tabBar = app.top().findViewById(R.id.framework_tab_bar);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) tabBar.getBackground()).getColor());
        assertEquals(View.GONE, app.top().findViewById(R.id.TabButton5).getVisibility());
        // The first tab's page is a CommonWebFragment held as the hybrid core's current page.
        // Index 1 of the compound drawables is the top one, the icon above the title.
        Object page = HybridCore.getInstance().getPageManager().getCurrentPage();
        assertTrue(page instanceof CommonWebFragment);
        assertNotNull(((TextView) app.find("首页")).getCompoundDrawables()[1]);
    }

    @Test
    public void tappingATabOpensItsGmuAndRestylesTheTabs() throws Exception {
        AppDriver app = new AppDriver().start();
        // The "更多" tab opens a TabbarActivity on top; back on the launcher, that tab stays
        // selected.
        app.tap("更多");
        assertTrue(app.top() instanceof TabbarActivity);
        app.back();
        assertTrue(app.top() instanceof GMUActivity);
        assertEquals(SELECTED, color(app, "更多"));
        assertEquals(UNSELECTED, color(app, "首页"));
    }

    @Test
    public void aTabThatNeedsLoginWaitsForIt() throws Exception {
        AppDriver app = new AppDriver().start();
        // A tab needing the trade login opens LoginActivity instead. If the user backs out, the
        // earlier tab stays selected until the onLoginSuccess message selects the tapped one.
        app.tap("交易");
        assertTrue(app.top() instanceof LoginActivity);
        app.back();
        assertTrue(app.top() instanceof GMUActivity);
        assertEquals(UNSELECTED, color(app, "交易"));
        assertEquals(SELECTED, color(app, "首页"));
        ((GMUActivity) app.top()).onMessage("onLoginSuccess", null);
        assertEquals(SELECTED, color(app, "交易"));
    }

    @Test
    public void theSplashOverlayShowsAndGoes() {
        // Built by hand rather than through AppDriver, so the splash ImageView, child 0 of the
        // base layout, is seen before the window gains focus; focus then removes it.
        ActivityController<GMUActivity> controller = Robolectric.buildActivity(GMUActivity.class)
                .create().start().postCreate(null).resume().visible();
        GMUActivity main = controller.get();
        View splash = main.getBaseLayout().getChildAt(0);
        assertTrue(splash instanceof ImageView);
        assertNotNull(splash.getBackground());
        controller.windowFocusChanged(true);
        assertNull(splash.getParent());
    }

    @Test
    public void theStoredJumpUrlOpensOnFocus() {
        AppDriver app = new AppDriver().start();
        // On focus the launcher reads jumpto from the gmu preferences, opens it and writes it back
        // as an empty string.
        RuntimeEnvironment.getApplication().getSharedPreferences("gmu", Context.MODE_PRIVATE)
                .edit().putString("jumpto", "gmu://tabbar?selectIndex=1").commit();
        app.top().onWindowFocusChanged(true);
        app.settle();
        // its tab 1 needs the trade login
        assertTrue(app.top() instanceof LoginActivity);
        // Backing out of the login shows the TabbarActivity that the stored URL opened.
        app.back();
        assertTrue(app.top() instanceof TabbarActivity);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("gmu", Context.MODE_PRIVATE).getString("jumpto", null));
        // a stored tab's URL checks that tab once; it is not kept to check it again on each focus
        RuntimeEnvironment.getApplication().getSharedPreferences("gmu", Context.MODE_PRIVATE)
                .edit().putString("jumpto", "gmu://research").commit();
        // Focus comes again while TabbarActivity is on top, and the stored URL is cleared there
        // too.
        app.top().onWindowFocusChanged(true);
        app.settle();
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("gmu", Context.MODE_PRIVATE).getString("jumpto", null));
    }

    @Test
    public void tabbarActivityOpensTheTabOfSelectIndex() {
        AppDriver app = new AppDriver().start();
        // Tab 1's login screen comes first. The tab is selected only after onLoginSuccess, leaving
        // 首页 unselected, and the other tabs still carry their top icons.
        GmuManager.getInstance().openGmu(app.top(), "gmu://tabbar?selectIndex=1");
        app.settle();
        app.back();
        TabbarActivity tabbar = (TabbarActivity) app.top();
        assertEquals(UNSELECTED, color(app, "交易"));
        tabbar.onMessage("onLoginSuccess", null);
        assertEquals(SELECTED, color(app, "交易"));
        assertEquals(UNSELECTED, color(app, "首页"));
        assertNotNull(((TextView) app.find("资讯")).getCompoundDrawables()[1]);
    }
}
