/*
 * Exercises the web GMU page on the home tab: how it handles links, and the native.* actions its
 * script calls on LightJSBridgePlugin. reply() cuts a callback URL down to "ok,status,[message]",
 * so call() lets a test compare just the outcome of one action. Tests that expect no answer use
 * app.js directly and check for an empty list. Contacts is a content provider that serves one
 * fixed row once it is registered under the contacts authority. png() and longPressThePreviewOf
 * feed generated images to the image preview to test its QR recognition.
 */
package com.wellebex.webgmu;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.widget.TabbarActivity;
import com.wellebex.hybrid.page.FragmentWrapperActivity;
import com.wellebex.obmbase.Fragment.LightSdkWebViewFragment;
import com.wellebex.winner.application.base.WinnerApplication;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web GMU page of the 首页 tab: its links and what its script asks of native.* through the
 * JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class WebGMUPageTest {

    private AppDriver app;

    @Before
    public void openHome() {
        app = new AppDriver().start();
    }

    /** What the page's callback gets: "ok,status,[message]". */
    static String reply(List<String> loaded) {
        // Exactly one URL must have been loaded. The cut starts after the first quote-comma, which
        // closes the callback id, and stops before the last ",false);". For example,
        // javascript:cordova.callbackFromNative("LightJSBridgePlugin0",true,1,[{"version":"1.0"}],false);
        // becomes true,1,[{"version":"1.0"}].
        assertEquals(1, loaded.size());
        String call = loaded.get(0);
        return call.substring(call.indexOf("\",") + 2, call.lastIndexOf(",false);"));
    }

    private String call(String action, String args) throws Exception {
        return reply(app.js("LightJSBridgePlugin", action, "[" + args + "]"));
    }

    private CordovaWebView page() {
        return AppDriver.find(app.top().getWindow().getDecorView(), CordovaWebView.class);
    }

    @Test
    public void theHomeTabIsAWebGMUPageWhoseScriptReachesNative() throws Exception {
        assertEquals("file:///android_asset/www/index.html", shadowOf(page()).getLastLoadedUrl());
        assertEquals("true,1,[{\"version\":\"1.0\"}]", call("native.getVersion", "{}"));
        String udid = call("native.getUdid", "{}");
        // The device id is the same on a repeated call.
        assertEquals(udid, call("native.getUdid", "{}"));
        // The substring runs from after the first colon to before the closing "}]", so a reply
        // ending in :"abc"}] yields "abc" with its quotes, which must follow "UDID": in the device
        // info.
        assertTrue(call("native.getDeviceInfo", "{}").contains("\"platform\":\"Android\",\"UDID\":" + udid.substring(udid.indexOf(':') + 1, udid.length() - 2)));
        // a prefix whose class the app lacks, or a method the class lacks, gets no answer
        assertTrue(app.js("LightJSBridgePlugin", "quote.getQuote", "[{}]").isEmpty());
        assertTrue(app.js("LightJSBridgePlugin", "native.nothing", "[{}]").isEmpty());
    }

    @Test
    public void storageKeepsTheFileAndMemoryDomainsApart() throws Exception {
        // With no domain given the value goes to the file domain, so the same key can hold a
        // different value in memory, and another under scope "s".
        call("native.setStorage", "{\"key\":\"k\",\"value\":\"file\"}");
        call("native.setStorage", "{\"key\":\"k\",\"value\":\"memory\",\"domain\":\"memory\"}");
        call("native.setStorage", "{\"key\":\"k\",\"value\":{\"a\":1},\"scope\":\"s\"}");
        assertEquals("true,1,[{\"result\":\"memory\"}]", call("native.getStorage", "{\"key\":\"k\",\"domain\":\"memory\"}"));
        assertEquals("true,1,[{\"result\":{\"a\":1}}]", call("native.getStorage", "{\"key\":\"k\",\"scope\":\"s\"}"));
        // Removing from the memory domain leaves the file-domain value in place.
        assertEquals("true,1,[{\"result\":\"success\"}]", call("native.removeStorage", "{\"key\":\"k\",\"domain\":\"memory\"}"));
        assertEquals("true,1,[{\"result\":\"file\"}]", call("native.getStorage", "{\"key\":\"k\"}"));
        // A key missing from the domain asked for fails with status 5 and code "10005".
        String missing = "false,5,[{\"code\":\"10005\",\"message\":\"Param error, see doc for more info\"}]";
        assertEquals(missing, call("native.getStorage", "{\"key\":\"k\",\"domain\":\"memory\"}"));
        call("native.removeStorage", "{\"key\":\"k\"}");
        assertEquals(missing, call("native.getStorage", "{\"key\":\"k\"}"));
        // setStorage without a key fails with code "10000".
        assertTrue(call("native.setStorage", "{\"value\":1}").startsWith("false,5,[{\"code\":\"10000\""));
    }

    @Test
    public void linksOpenGmusDownloadDocumentsAndLeaveOtherSchemesToTheirApps() {
        // An http address on another host is loaded by the page itself; link returns the URL
        // loaded last.
        assertEquals("http://127.0.0.1:1/elsewhere.html", app.link("http://127.0.0.1:1/elsewhere.html"));
        // An address ending in .PDF, upper case included, is queued with the DownloadManager
        // instead of being loaded, and a toast names the file.
        app.link("http://host/report.PDF");
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("开始下载report.PDF", ShadowToast.getTextOfLatestToast());
        // A tel: link is intercepted and handed to another app as an activity whose data is that
        // URI.
        assertTrue(shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), "tel:95555"));
        assertEquals(Uri.parse("tel:95555"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        app.link("gmu://web?startPage=file:///android_asset/www/hybrid.html");
        assertTrue(app.top() instanceof FragmentWrapperActivity);
        assertEquals("file:///android_asset/www/hybrid.html", shadowOf(page()).getLastLoadedUrl());
        app.link("gmu://nosuchgmu");
        // An unknown GMU name leaves the wrapper page from the link before it on top.
        assertTrue(app.top() instanceof FragmentWrapperActivity);
    }

    @Test
    public void thePageDrivesItsScreen() throws Exception {
        assertEquals("true,1,[{\"result\":\"success\"}]", call("native.setClipboard", "{\"value\":\"600570\"}"));
        assertEquals("true,1,[{\"type\":\"text\",\"result\":\"600570\"}]", call("native.getClipboard", "{}"));
        // setScreenOrientation sends no answer; "landscape_right" sets the activity to
        // SCREEN_ORIENTATION_LANDSCAPE.
        assertTrue(app.js("LightJSBridgePlugin", "native.setScreenOrientation", "[{\"screenOrientation\":\"landscape_right\"}]").isEmpty());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.top().getRequestedOrientation());
        call("native.refreshPage", "{}");
        // refreshPage reloads the web view once.
        assertEquals(1, shadowOf(page()).getReloadInvocations());

        // the red point of the launcher's tab 2
        assertTrue(app.js("LightJSBridgePlugin", "native.setBadge", "[{\"badgeId\":\"navi_2\",\"type\":\"show\"}]").isEmpty());
        // The badge is drawn through the main looper, so settle comes first. Index 2 of
        // getCompoundDrawables is the right-hand drawable, and "navi_2" marks "更多" but not "行情".
        app.settle();
        assertNotNull(((TextView) app.find("更多")).getCompoundDrawables()[2]);
        assertNull(((TextView) app.find("行情")).getCompoundDrawables()[2]);
        app.js("LightJSBridgePlugin", "native.setBadge", "[{\"badgeId\":\"navi_2\",\"type\":\"hide\"}]");
        app.settle();
        assertNull(((TextView) app.find("更多")).getCompoundDrawables()[2]);

        app.link("gmu://web?startPage=file:///android_asset/www/hybrid.html");
        FragmentWrapperActivity second = (FragmentWrapperActivity) app.top();
        // goBack finishes the wrapper page and leaves the GMUActivity on top.
        call("native.goBack", "{}");
        assertTrue(second.isFinishing());
        assertTrue(app.top() instanceof GMUActivity);
        app.waitFor(300); // the tab bar takes one switch per 250 ms
        // Switching tabs needs the pause above, or the tab bar may ignore it.
        call("native.switchTab", "{\"index\":2}");
        assertTrue(app.top() instanceof TabbarActivity);
    }

    @Test
    public void fetchUrlReadsHttpOnly() throws Exception {
        TestServer.start();
        String server = WinnerApplication.getInstance().getParamConfig().getString("macs_http_address");
        String answer = call("native.fetchUrl", "{\"url\":\"" + server + "/light/getAppVersion\"}");
        // The body of an http answer comes back as a string under "result", next to its MIME type.
        assertTrue(answer.startsWith("true,1,[{\"MIMEType\":\"application\\/json; charset=utf-8\",\"result\":\"{") && answer.contains("行情刷新更快"));
        // Non-http addresses are refused with code "10005", and an address the server can't serve
        // fails with code "10000".
        assertTrue(call("native.fetchUrl", "{\"url\":\"file:///etc/hosts\"}").contains("10005"));
        assertTrue(call("native.fetchUrl", "{\"url\":\"" + server + "/light/none\"}").startsWith("false,5,[{\"code\":\"10000\""));
    }

    /**
     * Answers every query with the same single row of display name and number, whatever the
     * arguments.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"张三", "13800000000"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactsComeAsNameAndNumber() throws Exception {
        // Before any contacts provider is registered, getContacts fails with code "10000".
        assertTrue(call("native.getContacts", "{}").startsWith("false,5,[{\"code\":\"10000\""));
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        // Each row becomes an object with contactName and contactTelphone, and the list of them is
        // the single message inside the callback array.
        assertEquals("true,1,[[{\"contactName\":\"张三\",\"contactTelphone\":\"13800000000\"}]]", call("native.getContacts", "{}"));
    }

    /**
     * PNG is lossless, so the quality argument has no effect. NO_WRAP keeps the data URL on one
     * line, so it can sit inside the JSON string argument.
     */
    private static String png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private void longPressThePreviewOf(String image) throws Exception {
        app.js("LightJSBridgePlugin", "native.previewImage", "[{\"image\":\"" + image + "\"}]");
        // The preview shows in a dialog, so the ImageView is looked up in the dialog's window
        // rather than in the activity's.
        final ImageView preview = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageView.class);
        // Waits until the image view's tag is set before the long press, so the press does not
        // come before the view is ready.
        TestServer.await(() -> preview.getTag() != null);
        preview.performLongClick();
        app.settle();
        app.tap("识别图中二维码");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPreviewedImageGivesUpItsQRCode() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("gmu://lightweb", BarcodeFormat.QR_CODE, 120, 120);
        Bitmap code = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                code.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // A plain orange square holds no code, so recognition shows "未识别到二维码" and no page opens.
        Bitmap blank = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFF8800);
        longPressThePreviewOf(png(blank));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(app.top() instanceof FragmentWrapperActivity);
        longPressThePreviewOf(png(code));
        // Recognising the code follows its link, which opens the light web page fragment in a
        // wrapper activity.
        assertTrue(((FragmentWrapperActivity) app.top()).getFragmentManager().getFragments().get(0) instanceof LightSdkWebViewFragment);
    }
}
