/*
 * Checks GmuManager directly: colours and tabs read from a GmuConfig, the result codes and started
 * activities of openGmu by URL, web pages kept as fragments by pageid in one container, and the
 * rise and fall colours of ColorUtils.
 */
package com.wellebex.gmubase;

import android.app.Fragment;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.gmubase.widget.TabbarActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class GmuManagerTest {

    @Test
    public void configSectionsAndColours() throws Exception {
        GmuConfig main = GmuManager.getInstance().getGmuConfig();
        assertEquals("首页", main.getTabs().getJSONObject(0).getString("title"));
        // getColor gives 0 both for a missing key and for a value that is not a colour, and a
        // config built on null has no tabs.
        assertEquals(0xFFFFFFFF, main.getColor("menu", "backgroundColor"));
        assertEquals(0, main.getColor("menu", "missing"));
        assertEquals(0, new GmuConfig(new JSONObject("{\"style\":{\"menu\":{\"backgroundColor\":\"blue-ish\"}}}"))
                .getColor("menu", "backgroundColor"));
        assertNull(new GmuConfig(null).getTabs());
    }

    @Test
    public void openGmuAnswersByUrl() {
        GmuManager gmu = GmuManager.getInstance();
        // The codes are -1 for an unknown GMU name or any scheme other than gmu, -12 when the GMU
        // needs the trade login (which starts LoginActivity), and 0 when it opens.
        // getNextStartedActivity takes the intent off Robolectric's queue, so each check sees the
        // intent of the call just before it.
        assertEquals(-1, gmu.openGmu(RuntimeEnvironment.getApplication(), "gmu://nosuch"));
        assertEquals(-1, gmu.openGmu(RuntimeEnvironment.getApplication(), "http://127.0.0.1/tabbar"));
        assertEquals(-12, gmu.openGmu(RuntimeEnvironment.getApplication(), "gmu://trade"));
        assertEquals("com.wellebex.winner.application.hsactivity.trade.base.activity.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, gmu.openGmu(RuntimeEnvironment.getApplication(), "gmu://tabbar"));
        assertEquals(TabbarActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFragmentPageIsKeptByItsPageIdAndTheOthersHidden() throws Exception {
        AppDriver app = new AppDriver().start();
        // One data object is reused, with put replacing pageid each time. containerId is the
        // launcher's content view, and each page goes into it as a fragment tagged with its
        // pageid.
        JSONObject data = new JSONObject().put("containerId", ((GMUBaseActivity) app.top()).getBaseLayout().getContent().getId());
        String url = "gmu://web?startPage=file:///android_asset/www/index.html";
        assertEquals(0, GmuManager.getInstance().openGmu(app.top(), url, data.put("pageid", "a"), null));
        Fragment a = app.top().getFragmentManager().findFragmentByTag("a");
        assertEquals(0, GmuManager.getInstance().openGmu(app.top(), url, data.put("pageid", "b"), null));
        assertTrue(a.isHidden());
        // Opening pageid a again shows the same fragment rather than a new one, and hides b.
        assertEquals(0, GmuManager.getInstance().openGmu(app.top(), url, data.put("pageid", "a"), null));
        assertSame(a, app.top().getFragmentManager().findFragmentByTag("a"));
        assertTrue(app.top().getFragmentManager().findFragmentByTag("b").isHidden());
    }

    @Test
    public void riseAndFallColoursComeFromTheColourConfig() {
        // A price above the previous close gives the rise colour and one below it the fall colour;
        // a zero price gives the neutral colour, though it is below 5.
        assertEquals(0xFFE81F1F, ColorUtils.getChangeColor(10.5f, 10f));
        assertEquals(0xFF1E9E3C, ColorUtils.getChangeColor(9.5, 10.0));
        assertEquals(0xFF333333, ColorUtils.getChangeColor(0f, 5f));
    }
}
