package com.wellebex.start;

import android.widget.Toast;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;
import com.wellebex.stubs.server.StubServer;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the stand-in back end and the app with Robolectric as its host, then reads commands from
 * standard input, one a line, and prints the top screen's texts (and a new toast) after each:
 * tap &lt;text or @id&gt;, type &lt;@id, text, hint or label&gt; &lt;text&gt;, back, menu &lt;entry&gt;, swipe
 * &lt;up|down|left|right&gt; [@id] (a fling), key &lt;name&gt; (e.g. DPAD_DOWN), wait, screen, shot &lt;file.png&gt;, js &lt;service&gt;
 * &lt;action&gt; &lt;json args&gt; (prints what the Cordova page's bridge sends back to the page), link &lt;url&gt; (the
 * page goes to url as a tapped link would; prints the URL it loaded last), and the video checks'
 * commands (VideoDesk). Before the texts it prints the SMS the stand-in sent (sms -&gt; mobile text) and the
 * intents started for other apps (intent -&gt; action data); {server} in a line is the server's address. Run through
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        StubServer server = TestServer.start();
        AppDriver app = new AppDriver().start();
        // the stand-in back end's address, for link commands to its pages and files
        String address = WinnerApplication.getInstance().getParamConfig().getString("macs_http_address");
        System.out.println("server: " + address);
        VideoDesk video = new VideoDesk();
        print(app, server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.replace("{server}", address);
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "tap": app.tap(line.trim().substring(4).trim()); break;
                    case "type": app.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "back": app.back(); break;
                    case "swipe": app.swipe(words[1], words.length > 2 ? words[2] : null); break;
                    case "key": app.key(words[1]); break;
                    case "menu": app.menu(line.trim().substring(5).trim()); break;
                    case "wait": app.waitFor(3000); break;
                    case "shot": app.shot(words[1]); System.out.println("saved " + words[1]); break;
                    case "js":
                        String[] call = line.trim().split("\\s+", 4);
                        for (String url : app.js(call[1], call[2], call.length > 3 ? call[3] : "[]")) {
                            System.out.println("-> " + url);
                        }
                        break;
                    case "link": System.out.println("-> " + app.link(words[1])); break;
                    case "screen": case "": break;
                    case "anychat": case "cloudroom": video.run(words, app); break;
                    default: System.out.println("unknown command: " + words[0]); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            print(app, server);
        }
    }

    private static Toast lastToast;
    private static int outside;
    private static final Map<String, String> sms = new HashMap<>();

    private static void print(AppDriver app, StubServer server) {
        for (Map<String, String> account : server.getData().table("trade_accounts").rows()) {
            String mobile = account.get("mobile_tel");
            String text = server.sentSms(mobile);
            if (text != null && !text.equals(sms.put(mobile, text))) {
                System.out.println("sms -> " + mobile + " " + text);
            }
        }
        for (; outside < app.outside.size(); outside++) {
            System.out.println("intent -> " + app.outside.get(outside).getAction() + " " + app.outside.get(outside).getData());
        }
        System.out.println("== " + app.top().getClass().getSimpleName() + " ==");
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (String text : app.texts()) {
            System.out.println(text);
        }
        System.out.flush();
    }
}
