/*
 * Robolectric tests of the HybridCore singleton and the helpers it hands out: template lookup and
 * defaults, opening pages by template, hsopenpage URL parsing, the stored config, asset copying
 * and .asrc extraction, and the HybridBroadCast listener registry. Every test reaches the same
 * objects through getInstance(). No reset between tests is done here, so a template or config set
 * in one test is not undone by this class.
 */
package com.wellebex.hybrid.manager;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.hybrid.app.HybridBroadCast;
import com.wellebex.hybrid.utils.StringUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestApplication.class)
public class HybridCoreTest {

    @Test
    public void templatesCarryTheirInitParamsAndCodeDefaultsDoNotOverrideThem() {
        // The parsed templates already hold "fragment_wrapper" and "web", with their class names
        // and the init bundle. They are read before anything is added.
        TemplateParser templates = HybridCore.getInstance().getTemplateParser();
        assertEquals("com.wellebex.hybrid.page.FragmentWrapperActivity", templates.getTemplate("fragment_wrapper").getClassname());
        assertEquals("gmu://web?startPage=file:///android_asset/www/index.html",
                templates.getTemplate("web").getBundle().getString("bundle_key_gmu_url"));
        // addDefaultTemplate must not replace an existing entry: "web" keeps its parsed class
        // name, while the new name "extra" is added with the given one.
        templates.addDefaultTemplate("web", "x.Other");
        templates.addDefaultTemplate("extra", "x.Extra");
        assertEquals("com.wellebex.gmubase.widget.CommonWebFragment", templates.getTemplate("web").getClassname());
        assertEquals("x.Extra", templates.getTemplate("extra").getClassname());
    }

    @Test
    public void aPageThatCannotBeMadeIsNotOpened() {
        AppDriver app = new AppDriver().start();
        // "ghost" names a class that does not exist and "unknown" has no template. Neither
        // openPage may start an activity, checked on both the application and the top activity.
        HybridCore.getInstance().getTemplateParser().addDefaultTemplate("ghost", "com.wellebex.NoSuchPage");
        HybridCore.getInstance().openPage("ghost", null);
        HybridCore.getInstance().openPage("unknown", null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(app.top()).getNextStartedActivity());
    }

    @Test
    public void hsopenpageUrlsGiveTheTemplateAndItsArguments() throws Exception {
        // The args value is URL-encoded JSON. urlToJSON is expected to put the host under
        // "template" and the decoded object under "args".
        JSONObject json = StringUtil.urlToJSON("hsopenpage://web?args=" + URLEncoder.encode("{\"code\":\"600570\"}", "UTF-8"));
        assertEquals("web", json.getString("template"));
        assertEquals("600570", json.getJSONObject("args").getString("code"));
        // Edge cases: with no query only the template is returned, and args that are not JSON are
        // dropped. An empty host, another scheme or an empty string each give null.
        assertEquals("{\"template\":\"web\"}", StringUtil.urlToJSON("hsopenpage://web").toString());
        assertFalse(StringUtil.urlToJSON("hsopenpage://web?args=notjson").has("args"));
        assertNull(StringUtil.urlToJSON("hsopenpage://"));
        assertNull(StringUtil.urlToJSON("http://example.org/?args={}"));
        assertNull(StringUtil.urlToJSON(""));
    }

    @Test
    public void theConfigEncryptsStoredStringsAndDeletes() {
        Config config = HybridCore.getInstance().getConfig();
        assertEquals("file:///android_asset/www/", config.getDocBase());
        assertEquals(30000, config.getWebTimeOut());
        config.setStringConfig("user", "张三");
        assertEquals("张三", config.getStringConfig("user"));
        // The value stored in the shared-preferences file under the same key must not equal the
        // plain string that getStringConfig returns.
        assertFalse("张三".equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences(Config.HYBRID_SYSTEM_CONFIG_FILE, 0).getString("user", null)));
        HybridCore.getInstance().deleteConfig("user");
        assertFalse(config.containKey("user"));
        // A path starting with "//" is resolved against the doc base, so "//a/b.html" becomes the
        // doc base followed by "a/b.html".
        assertEquals("file:///android_asset/www/a/b.html", HybridCore.getInstance().getAbsolutePath("//a/b.html"));
    }

    @Test
    public void theWebAssetsAreCopiedAtStartAndAsrcGivesItsResEntries() throws Exception {
        // The assets must already be copied by startup, before the test calls anything else on the
        // manager.
        File root = new File(HybridCore.getInstance().getAssetsManager().getAssetsPath());
        assertTrue(new File(root, "www/hybrid.html").isFile());
        assertTrue(new File(root, "hybrid/cordova.js").isFile());

        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pkg.asrc");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Three entries: one under res/, one outside it, and one whose path climbs out of res/
            // with "..".
            for (String name : new String[]{"res/img/a.txt", "other/b.txt", "res/../c.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes("UTF-8"));
            }
        }
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out");
        // Only entries under res/ must be written: "other/b.txt" is skipped, and "res/../c.txt"
        // must not land at the target root.
        AssetsManager.extractASRC(zip.getPath(), target.getPath());
        assertTrue(new File(target, "res/img/a.txt").isFile());
        assertFalse(new File(target, "other/b.txt").exists());
        assertFalse(new File(target, "c.txt").exists());
    }

    @Test
    public void broadcastListenersHearTheirEventUntilRemoved() {
        final List<String> heard = new ArrayList<>();
        HybridBroadCast.IHybridBroadcastListener listener = new HybridBroadCast.IHybridBroadcastListener() {
            @Override
            public void onMessage(String eventName, JSONObject data) {
                heard.add(eventName + data);
            }
        };
        // getLocalBroadcastManager is called with the application before getInstance; the test
        // keeps that order before adding listeners.
        HybridBroadCast.getLocalBroadcastManager(RuntimeEnvironment.getApplication());
        HybridBroadCast broadcast = HybridBroadCast.getInstance();
        // The returned key identifies this one registration and is what
        // removeHybridBroadcastListener takes.
        String key = broadcast.addHybridBroadcastListener("pay_done", listener);
        broadcast.sendHybridBroadcast("pay_done", null);
        broadcast.sendHybridBroadcast("other", null);
        broadcast.removeHybridBroadcastListener(key);
        broadcast.sendHybridBroadcast("pay_done", null);
        // Only the first "pay_done" is heard, since "other" has no listener and the last send
        // follows removal. The null payload reaches the listener as a JSONObject printed "{}".
        assertEquals("[pay_done{}]", heard.toString());

        // a listener that removes itself as it hears the event leaves the next one its turn
        final String[] once = new String[1];
        // A one-element array lets the anonymous listener read a key that is assigned only after
        // the listener is built.
        once[0] = broadcast.addHybridBroadcastListener("pay_done", new HybridBroadCast.IHybridBroadcastListener() {
            @Override
            public void onMessage(String eventName, JSONObject data) {
                HybridBroadCast.getInstance().removeHybridBroadcastListener(once[0]);
            }
        });
        broadcast.addHybridBroadcastListener("pay_done", listener);
        broadcast.sendHybridBroadcast("pay_done", null);
        // The second entry shows that the listener added after the self-removing one still
        // received the event.
        assertEquals("[pay_done{}, pay_done{}]", heard.toString());
    }
}
