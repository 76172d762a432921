/*
 * Opens the hybrid GMU by tapping "更多" and then "混合" before each test. The tests then exercise
 * what its Cordova page asks of the native side: the start page, the CorePlugin and UIPlugin
 * actions sent through app.js, link interception, the tab bar, the back key, the loading spinner,
 * and file-chooser and activity results. callback() builds the exact javascript: URL the bridge
 * loads to answer a call, so a test can compare whole answers. Its id is the service name followed
 * by a counter that rises with every app.js call in the test, across services. For example, the
 * seventh call in theConfigStoreKeepsValuesEncrypted answers as "CorePlugin6", and
 * badCallsGetTheirErrorStatus goes Nope0, CorePlugin1, UIPlugin2.
 */
package com.wellebex.webgmu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.widget.RadioButton;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.hybrid.app.HybridView;
import com.wellebex.hybrid.page.FragmentWrapperActivity;
import com.wellebex.winner.R;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hybrid page GMU (更多 -> 混合) and what its Cordova page asks of the native side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class HybridPageTest {

    private AppDriver app;

    @Before
    public void openHybridPage() throws Exception {
        app = new AppDriver().start();
        app.tap("更多");
        app.tap("混合");
    }

    private CordovaWebView page() {
        return AppDriver.find(app.top().getWindow().getDecorView(), CordovaWebView.class);
    }

    /**
     * For example, callback("CorePlugin0", true, 1, "\"OK\"") gives
     * javascript:cordova.callbackFromNative("CorePlugin0",true,1,["OK"],false); and the message is
     * placed inside the array brackets.
     */
    private static String callback(String id, boolean ok, int status, String message) {
        return "javascript:cordova.callbackFromNative(\"" + id + "\"," + ok + "," + status + ",[" + message + "],false);";
    }

    @Test
    public void theHybridTabShowsTheCordovaStartPageUnderItsTitle() {
        assertTrue(app.top() instanceof HybridPageActivity);
        assertTrue(app.texts().contains("混合"));
        assertEquals("file:///android_asset/www/hybrid.html", shadowOf(page()).getLastLoadedUrl());
        app.link("gmu://hybrid?startPage=file:///android_asset/www/index.html");
        assertEquals("file:///android_asset/www/index.html", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void theConfigStoreKeepsValuesEncrypted() throws Exception {
        assertEquals(Arrays.asList(callback("CorePlugin0", true, 1, "\"OK\"")), app.js("CorePlugin", "writeConfig", "[\"token\",\"abc\"]"));
        assertEquals(Arrays.asList(callback("CorePlugin1", true, 1, "\"abc\"")), app.js("CorePlugin", "readConfig", "[\"token\"]"));
        // The value is read straight from the "hybrid-config" preferences, to check that what is
        // stored there is not the plain text that readConfig returns.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("hybrid-config", Context.MODE_PRIVATE).getString("token", null);
        assertNotEquals("abc", stored);

        List<String> saved = app.js("CorePlugin", "saveEncryptValue", "[\"pin\",\"1234\",\"key-one\"]");
        // The answer to saveEncryptValue does not echo the plain value.
        assertFalse(saved.get(0).contains("1234"));
        assertEquals(Arrays.asList(callback("CorePlugin3", true, 1, "\"1234\"")), app.js("CorePlugin", "getEncryptValue", "[\"pin\",\"key-one\"]"));
        // A key that was never saved reads back as an empty string with success status, not as an
        // error.
        assertEquals(Arrays.asList(callback("CorePlugin4", true, 1, "\"\"")), app.js("CorePlugin", "getEncryptValue", "[\"none\",\"key-one\"]"));

        app.js("CorePlugin", "writeDataSet", "[\"set\",\"k\",\"v\"]");
        assertEquals(Arrays.asList(callback("CorePlugin6", true, 1, "\"v\"")), app.js("CorePlugin", "readDataSet", "[\"set\",\"k\"]"));
    }

    @Test
    public void badCallsGetTheirErrorStatus() throws Exception {
        // An unknown service is answered with status 2, and missing arguments with status 4. A
        // dotted UIPlugin action such as "top.setTitle" succeeds.
        assertEquals(Arrays.asList(callback("Nope0", false, 2, "\"CLASS_NOT_FOUND_EXCEPTION\"")), app.js("Nope", "x", "[]"));
        assertEquals(Arrays.asList(callback("CorePlugin1", false, 4, "\"JSON_EXCEPTION\"")), app.js("CorePlugin", "readConfig", "[]"));
        assertEquals(Arrays.asList(callback("UIPlugin2", true, 1, "\"OK\"")), app.js("UIPlugin", "top.setTitle", "[\"t\"]"));
    }

    @Test
    public void aPageOpensATemplatePageAndGoesBackByItsName() throws Exception {
        Activity first = app.top();
        // openPage sends no answer. It starts a FragmentWrapperActivity for the template id, with
        // the argument object as the "hl_key_argument" extra.
        assertTrue(app.js("CorePlugin", "openPage", "[\"web\",{\"code\":\"600570\"}]").isEmpty());
        Activity wrapper = app.top();
        assertTrue(wrapper instanceof FragmentWrapperActivity);
        assertEquals("web", ((FragmentWrapperActivity) wrapper).getPageId());
        assertEquals("{\"code\":\"600570\"}", wrapper.getIntent().getStringExtra("hl_key_argument"));
        // Defaults to 0 if the extra is missing, so the following check fails rather than finding
        // an unrelated fragment.
        int container = wrapper.getIntent().getIntExtra("intent_key_fragment_container_id", 0);
        assertTrue(wrapper.getFragmentManager().findFragmentById(container) instanceof CommonWebFragment);
        // The enter animation is recorded on the activity that started the page.
        assertEquals(android.R.anim.slide_in_left, shadowOf(first).getPendingTransitionEnterAnimationResourceId());
        app.back();
        assertEquals(first, app.top());

        // a second hybrid page, opened by template, closes itself by its template name
        app.js("CorePlugin", "openPage", "[\"hybrid\",{}]");
        Activity second = app.top();
        assertNotEquals(first, second);
        // Naming the template "hybrid" finishes the second page and leaves the first on top.
        app.js("CorePlugin", "back", "[\"hybrid\"]");
        assertTrue(second.isFinishing());
        assertEquals(first, app.top());
    }

    @Test
    public void anHsopenpageLinkOpensItsTemplate() {
        // An hsopenpage link is intercepted, with true returned, and opens the template named as
        // its host, passing the decoded args as the extra. A file URL returns false, so the web
        // view loads it itself.
        assertTrue(shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), "hsopenpage://web?args=" + Uri.encode("{\"a\":1}")));
        assertFalse(shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), "file:///android_asset/www/index.html"));
        // The page opened by the link starts asynchronously, so settle is needed before the new
        // top activity's intent is read.
        app.settle();
        assertEquals("{\"a\":1}", app.top().getIntent().getStringExtra("hl_key_argument"));
    }

    private boolean tabChecked(int id) {
        return ((RadioButton) app.top().findViewById(id)).isChecked();
    }

    @Test
    public void thePageSwitchesTheTabsOfItsTabBar() throws Exception {
        assertTrue(tabChecked(R.id.hybrid_tab_web));
        app.js("CorePlugin", "switchToTab", "[1]");
        // Index 1 selects the list tab and unchecks the web tab, since the tabs are radio buttons.
        assertTrue(tabChecked(R.id.hybrid_tab_list));
        assertFalse(tabChecked(R.id.hybrid_tab_web));
        Thread.sleep(260); // the tab bar takes one switch per 250 ms
        app.js("UIPlugin", "bottom.switchToTab", "[3]");
        assertTrue(tabChecked(R.id.hybrid_tab_keyboard));
        assertFalse(tabChecked(R.id.hybrid_tab_list));
        app.js("UIPlugin", "bottom.switchToTab", "[4]");
        // Called again without the 250 ms pause and with index 4, the keyboard tab stays checked.
        assertTrue(tabChecked(R.id.hybrid_tab_keyboard));
    }

    @Test
    public void nativeEventsAndTheBoundBackKeyReachThePage() throws Exception {
        // The broadcast is answered with "OK" and is also fired as a document event named after
        // its first argument, carrying the second; the two loads come in that order.
        List<String> loaded = app.js("CorePlugin", "sendHybridBroadcast", "[\"login\",{\"user\":\"u1\"}]");
        assertEquals(Arrays.asList(callback("CorePlugin0", true, 1, "\"OK\""),
                "javascript:try{cordova.fireDocumentEvent(\"login\",{\"user\":\"u1\"});}catch(e){}"), loaded);

        // the back key as the web engine hands it to the view: the page keeps it once bound
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // Before the page binds the back key, onKeyUp returns false and the key is not kept; after
        // overrideBackbutton it returns true and fires the page's backbutton event.
        assertFalse(page().onKeyUp(KeyEvent.KEYCODE_BACK, up));
        app.js("CorePlugin", "overrideBackbutton", "[]");
        assertTrue(page().onKeyUp(KeyEvent.KEYCODE_BACK, up));
        assertEquals("javascript:cordova.fireDocumentEvent('backbutton');", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void thePageCallsAMethodOfItsNativePage() throws Exception {
        // execMethod calls the named method of the native page with the argument and sends no
        // answer; here setTitle puts "自选股" on screen.
        assertTrue(app.js("CorePlugin", "execMethod", "[\"setTitle\",\"自选股\"]").isEmpty());
        assertTrue(app.texts().contains("自选股"));
        // A method the native page lacks makes execMethodForResult succeed with a null result.
        assertEquals(Arrays.asList(callback("CorePlugin1", true, 1, "null")), app.js("CorePlugin", "execMethodForResult", "[\"noSuchMethod\",\"x\"]"));
        // framework methods of Activity stay out of reach
        assertTrue(app.js("CorePlugin", "execMethod", "[\"finish\",\"x\"]").isEmpty());
        // The call on finish does nothing: the activity is still running.
        assertFalse(app.top().isFinishing());
    }

    @Test
    public void aSpinnerShowsWhileThePageLoads() {
        // The spinner is shown through the main looper, so settle comes before the latest dialog
        // is fetched.
        shadowOf(page()).getWebViewClient().onPageStarted(page(), "file:///android_asset/www/hybrid.html", null);
        app.settle();
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        shadowOf(page()).getWebViewClient().onPageFinished(page(), "file:///android_asset/www/hybrid.html");
        assertFalse(spinner.isShowing());
    }

    @Test
    public void chosenFilesAndActivityResultsComeBack() {
        // A one-element array lets the anonymous callback store the value it receives, which the
        // test then checks.
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> files = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        };
        ShadowActivity host = shadowOf(app.top());
        shadowOf(page()).getWebChromeClient().onShowFileChooser(page(), files, null);
        // The chooser is started for a result with request code 5174. An OK result's data URI
        // arrives as a one-element array, and a cancelled result arrives as null.
        ShadowActivity.IntentForResult chooser = host.getNextStartedActivityForResult();
        assertEquals(5174, chooser.requestCode);
        Uri picked = Uri.parse("content://media/external/images/1");
        host.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen[0][0]);
        shadowOf(page()).getWebChromeClient().onShowFileChooser(page(), files, null);
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);

        final int[] result = new int[1];
        CordovaPlugin plugin = new CordovaPlugin() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                result[0] = requestCode;
            }
        };
        HybridView hybridView = (HybridView) app.top().findViewById(R.id.hybrid_view);
        // HybridView starts the activity for the plugin and routes the result with request code 7
        // back to that plugin's onActivityResult.
        hybridView.startActivityForResult(plugin, new Intent(Intent.ACTION_PICK), 7);
        ShadowActivity.IntentForResult started = host.getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        host.receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(7, result[0]);
    }
}
