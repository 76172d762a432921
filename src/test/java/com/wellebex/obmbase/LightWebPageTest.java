package com.wellebex.obmbase;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.bairuitech.anychat.AnyChatServer;
import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.hybrid.page.FragmentWrapperActivity;
import com.wellebex.obmbase.Fragment.LightSdkWebViewFragment;
import com.wellebex.obmbase.inetrfaces.JavaScriptinterface;
import com.wellebex.winner.application.base.WinnerApplication;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The light web page (首页 link 轻应用): its address, the "android" script interface, the update
 * check, loading and error dialogs, back and closing, and the video results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LightWebPageTest {

    private AppDriver app;
    private String server;

    @Before
    public void openLightPage() throws Exception {
        // Started before the app is launched, so the page the link opens has a server to load
        // from.
        TestServer.start();
        server = WinnerApplication.getInstance().getParamConfig().getString("macs_http_address");
        app = new AppDriver().start();
        app.link("gmu://lightweb");
        // Waits for the version prompt to appear, so tests that tap its buttons don't run before
        // it is shown.
        TestServer.await(() -> app.texts().contains("发现新版本1.1"));
    }

    /**
     * Searches the view tree again on each call, so after a new screen opens it returns that
     * screen's web view and not an earlier one.
     */
    private CordovaWebView page() {
        return AppDriver.find(app.top().getWindow().getDecorView(), CordovaWebView.class);
    }

    private WebViewClient engine() {
        return shadowOf(page()).getWebViewClient();
    }

    @Test
    public void thePageLoadsItsAddressAndOffersTheNewerVersion() throws Exception {
        assertTrue(app.top() instanceof FragmentWrapperActivity);
        // The shadow records the last URL handed to the web view, which here is the server address
        // followed by "/light/index.html".
        assertEquals(server + "/light/index.html", shadowOf(page()).getLastLoadedUrl());
        assertTrue(app.texts().contains("行情刷新更快"));
        app.tap("立即更新");
        // app.outside collects the intents started for other apps; the first one carries the
        // install address as its data.
        assertEquals(Uri.parse(server + "/light/getAppInstall"), app.outside.get(0).getData());
    }

    @Test
    public void theAndroidInterfaceGivesThePageItsCookies() throws Exception {
        app.tap("以后再说");
        JavaScriptinterface android = (JavaScriptinterface) shadowOf(page()).getJavascriptInterface("android");
        // With no cookie set for the page yet, the interface answers with an empty JSON object.
        assertEquals("{}", android.getCookie());
        CookieManager.getInstance().setCookie(server + "/light/index.html", "session=light1");
        CookieManager.getInstance().setCookie(server + "/light/index.html", "theme=dark");
        // Both cookies set on the page URL come back in one JSON object, keyed by cookie name.
        assertEquals("{\"session\":\"light1\",\"theme\":\"dark\"}", android.getCookie());
        android.loadUrl(server + "/light/next.html", "1");
        // The load runs on the main looper, so the looper has to be idled before the shadow
        // records the new URL.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server + "/light/next.html", shadowOf(page()).getLastLoadedUrl());
        assertTrue(app.texts().contains("跳转中 请稍后..."));
        // the cookies of the page now shown
        CookieManager.getInstance().setCookie("http://localhost/light/index.html", "session=light2");
        android.loadUrl("http://localhost/light/index.html", "0");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the cookies of the page now loaded are read, so after the move to the localhost
        // page just its single session cookie comes back, not the two set earlier.
        assertEquals("{\"session\":\"light2\"}", android.getCookie());
    }

    @Test
    public void aLoadingErrorOffersRetryOrLeaving() throws Exception {
        app.tap("以后再说");
        String index = server + "/light/index.html";
        // Starting a load shows a ProgressDialog with "正在加载 请稍后...", and finishing the load
        // dismisses it.
        engine().onPageStarted(page(), index, null);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(app.texts().contains("正在加载 请稍后..."));
        engine().onPageFinished(page(), index);
        assertFalse(loading.isShowing());

        // The error dialog is posted, so settle lets it appear before its texts are checked.
        engine().onReceivedError(page(), -2, "net error", index);
        app.settle();
        assertTrue(app.texts().contains("网络异常，请检查网络连接是否正常"));
        // Loading a blank page first makes the retry's reload of the index visible as a change of
        // the last loaded URL.
        page().loadUrl("about:blank");
        app.tap("重试");
        assertEquals(index, shadowOf(page()).getLastLoadedUrl());

        engine().onReceivedError(page(), -2, "net error", index);
        app.settle();
        app.tap("返回");
        assertTrue(app.texts().contains("是否要退出当前业务系统？"));
        app.tap("确定");
        // Confirming the exit closes the wrapper activity that held the page.
        assertFalse(app.top() instanceof FragmentWrapperActivity);
    }

    @Test
    public void backGoesThroughTheHistoryThenAsksBeforeLeaving() throws Exception {
        app.tap("以后再说");
        shadowOf(page()).setCanGoBack(true);
        // While the web view has history, back calls goBack once and leaves the page open.
        app.back();
        assertEquals(1, shadowOf(page()).getGoBackInvocations());
        shadowOf(page()).setCanGoBack(false);
        app.back();
        // With no history left, back asks before leaving, and cancelling dismisses the question
        // and keeps the page.
        app.tap("取消");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertTrue(app.top() instanceof FragmentWrapperActivity);
    }

    @Test
    public void thePagesVideoCheckRunsThroughTheAndroidInterfaceAndItsResultsComeBack() throws Exception {
        app.tap("以后再说");
        // The video server is stopped in the finally block, so its port is freed even when an
        // assertion fails.
        AnyChatServer video = AnyChatServer.start("127.0.0.1", 8906);
        try {
            JavaScriptinterface android = (JavaScriptinterface) shadowOf(page()).getJavascriptInterface("android");
            android.startVideo("{\"type\":\"0\",\"userName\":\"zhangsan\",\"userPwd\":\"zs2024\","
                    + "\"serverIp\":\"127.0.0.1\",\"port\":\"8906\",\"videoStatement\":[]}");
            shadowOf(Looper.getMainLooper()).idle();
            // The interface answers by loading a script that fires the "videoBroadcastReceiver"
            // document event, here with resultType "1" and code "0".
            assertTrue(shadowOf(page()).getLastLoadedUrl().startsWith(
                    "javascript:try{cordova.fireDocumentEvent(\"videoBroadcastReceiver\",{\"resultType\":\"1\",\"code\":\"0\","));
            assertTrue(LightSdkWebViewFragment.getInstance().isAdded());
            android.onDisconnected("{}");
            shadowOf(Looper.getMainLooper()).idle();
            // A disconnect is reported through the same event, with code "0", info "断开成功" and
            // status "2".
            assertTrue(shadowOf(page()).getLastLoadedUrl().contains("\"code\":\"0\",\"info\":\"断开成功\",\"status\":\"2\""));
        } finally {
            video.stop();
        }
    }
}
