package com.wellebex;

import android.content.Context;
import android.os.Looper;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.network.http.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in back end in this process on a free port of 127.0.0.1 and points the app's
 * server settings at it (the app then asks it for the market init data); await lets its replies
 * arrive.
 */
public class TestServer {

    private static final String SHIPPED = "http://127.0.0.1:8900";

    public static StubServer start() throws IOException, JSONException, InterruptedException {
        StubServer server = new StubServer(new File("stubs/server/data"));
        String address = server.start();
        // an earlier test's init data (or a test's own) must not count as this server's
        QuoteSimpleInitPacket.load("{\"types\":[]}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication().getSharedPreferences(ParamConfig.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString("macs_http_address", address).putString("h5_manifest_url", address + "/h5/manifest")
                .putString("h5_quote_address", address).putString("cloud_quote_unify_add", address + "/quote/")
                .putString("yalc_crm_http_address", address + "/crm")
                .putString("f10_unify_url", address + "/f10?from=app").commit();
        // the addresses in GMUs' inputParams: the light web page, the research page
        for (String gmu : new String[]{"lightweb", "research"}) {
            JSONObject params = GmuManager.getInstance().loadGmuConfig(gmu).optJSONObject("inputParams");
            for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, params.getString(key).replace(SHIPPED, address));
            }
        }
        await(() -> QuoteSimpleInitPacket.getInstance().getSecuType(0x1101) != null);
        return server;
    }

    /**
     * Lets the app's HTTP requests still on the way come back and reach the main thread, so that
     * no reply of a test reaches the next one.
     */
    public static void awaitRequests() throws Exception {
        java.lang.reflect.Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        await(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Lets replies reach the main thread until done holds (at most 20 s: a busy machine is slow). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }
}
