/*
 * Calls the media.audio and system actions of LightJSBridgePlugin the way the home page's script
 * would, and checks the callback URLs the bridge loads back into the page. Callback ids rise by
 * one with each call in a test. This is why the recording, started by the second call, comes back
 * under "LightJSBridgePlugin1" even though it is delivered by stopRecord.
 */
package com.wellebex.plugin;

import android.Manifest;
import android.util.Base64;
import android.view.WindowManager;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * media.audio.* and system.* as the 首页 web page calls them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MediaSystemJSAPITest {

    private AppDriver app;

    @Before
    public void openHome() {
        app = new AppDriver().start();
    }

    /**
     * The bridge takes its arguments as a JSON array, so the single argument object is wrapped in
     * brackets.
     */
    private List<String> js(String action, String args) throws Exception {
        return app.js("LightJSBridgePlugin", action, "[" + args + "]");
    }

    @Test
    public void aRecordingComesBackAsBase64ToTheStartCall() throws Exception {
        // Without the RECORD_AUDIO permission the start fails at once, with status 5 and code
        // "10000".
        String lacking = js("media.audio.startRecord", "{}").get(0);
        assertTrue(lacking.contains("false,5,[{\"result\":\"lack audio record permission\",\"code\":\"10000\""));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A successful start sends nothing back yet; its answer waits for stopRecord.
        assertTrue(js("media.audio.startRecord", "{\"duration\":\"5\"}").isEmpty());
        // what the microphone wrote meanwhile
        File recording = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data/mediaAudioRecordFile.aac");
        Files.write(recording.toPath(), "aac".getBytes(StandardCharsets.UTF_8));
        List<String> result = js("media.audio.stopRecord", "{}");
        // Base64.DEFAULT ends its output with a newline, which appears escaped inside the JSON
        // callback; for example, "aac" encodes to YWFj plus a newline, expected here as YWFj\n.
        String base64 = Base64.encodeToString("aac".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).replace("\n", "\\n");
        assertEquals("javascript:cordova.callbackFromNative(\"LightJSBridgePlugin1\",true,1,[{\"result\":\"" + base64 + "\"}],false);", result.get(0));
        // Stopping again, with no recording running, is answered with "已经停止或者没启动录制".
        assertTrue(js("media.audio.stopRecord", "{}").get(0).contains("已经停止或者没启动录制"));
    }

    @Test
    public void systemCallsOpenOtherAppsAndSetTheKeyboardMode() throws Exception {
        assertTrue(js("system.openUrl", "{\"url\":\"https://example.org/a\"}").get(0).contains("true,1,[{\"result\":\"success\"}]"));
        assertEquals("https://example.org/a", app.outside.get(0).getDataString());
        // Without a url argument, openUrl fails with code "10005".
        assertTrue(js("system.openUrl", "{}").get(0).contains("\"code\":\"10005\""));
        js("system.startAppPreview", "{\"appId\":\"fund\",\"appName\":\"基金\"}");
        assertEquals("android.intent.action.startAppPreview", app.outside.get(1).getAction());
        assertEquals("基金", app.outside.get(1).getStringExtra("appName"));
        // When no appIcon is given, the intent still carries the extra, as an empty string.
        assertEquals("", app.outside.get(1).getStringExtra("appIcon"));

        assertTrue(js("system.setSoftInputMode2", "{\"mode\":\"pan\"}").get(0).contains("success"));
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
                app.top().getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        // A mode other than the known ones is rejected with code "10000".
        assertTrue(js("system.setSoftInputMode2", "{\"mode\":\"float\"}").get(0).contains("\"code\":\"10000\""));
    }
}
