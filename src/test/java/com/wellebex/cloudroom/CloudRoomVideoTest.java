package com.wellebex.cloudroom;

import android.content.Intent;

import com.cloudroom.cloudroomvideosdk.CloudroomServer;
import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.cloudroom.JSAPI.CloudRoomJSAPI;
import com.wellebex.cloudroom.activity.VideoActivity;
import com.wellebex.frameworkgmu.GMUActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CloudRoom video call as a page starts it (CloudRoomJSAPI), with the agent played on the
 * server stand-in; the page hears the results as "videoBroadcastReceiver" broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CloudRoomVideoTest {

    private CloudroomServer server;
    private AppDriver app;

    /**
     * The server is up before the app starts, and the JSAPI gets the launcher activity as its
     * context before any login or call.
     */
    @Before
    public void setUp() {
        server = CloudroomServer.start("127.0.0.1:2727");
        app = new AppDriver().start();
        CloudRoomJSAPI.getInstance().setContext(app.top());
    }

    @After
    public void tearDown() {
        // As the page leaves the app: the SDK is uninitialised for the next test.
        CloudRoomJSAPI.getInstance().exit(null);
        server.stop();
    }

    /** code/status/info of each result the page got. */
    private static List<String> results() {
        List<String> out = new ArrayList<>();
        // Robolectric keeps every broadcast sent since the test began, so the list is the whole
        // history in order. A missing info extra would print as "null" in the concatenation,
        // whereas the end of a call carries an empty info, as in 4/0/.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("videoBroadcastReceiver".equals(intent.getAction())) {
                out.add(intent.getStringExtra("code") + "/" + intent.getStringExtra("status") + "/" + intent.getStringExtra("info"));
            }
        }
        return out;
    }

    /**
     * Builds the JSON a page would pass, then settle lets the server's reply come back as a
     * broadcast before the next step.
     */
    private void login(String user, String authAcnt, String authPwd) throws Exception {
        CloudRoomJSAPI.getInstance().login(new JSONObject().put("serverAddr", "127.0.0.1:2727").put("privAcnt", user)
                .put("authAcnt", authAcnt).put("authPwd", authPwd));
        app.settle();
    }

    /**
     * callIn gives the call ID, or null when the server refuses the call, as the asserts after a
     * hang-up show; settle lets the app take the call.
     */
    private String call() {
        String callID = server.callIn("agent02", "lisi", 3001, "m3001");
        app.settle();
        return callID;
    }

    @Test
    public void theAgentsCallIsTakenIntoTheMeetingAndItsEndReported() throws Exception {
        login("lisi", "wellebex", "wb2024");
        assertEquals(Arrays.asList("0/1/lisi"), results());
        assertEquals(0, server.queueOf("lisi"));

        String callID = call();
        // Taking the call puts VideoActivity on top with the meeting ID and password the server
        // sent, and the server then counts two members in meeting 3001.
        assertTrue(app.top() instanceof VideoActivity);
        assertEquals(3001, app.top().getIntent().getIntExtra("meetID", 0));
        assertEquals("m3001", app.top().getIntent().getStringExtra("password"));
        assertTrue(server.accepted(callID));
        assertEquals(2, server.members(3001).size());
        assertTrue(app.texts().contains("视频中"));

        // When the agent hangs up, the app goes back to the launcher, the page gets code 4 with
        // status 0, and a new call for lisi is refused because the user is no longer logged in.
        server.hangUp(callID);
        app.settle();
        assertTrue(app.top() instanceof GMUActivity);
        assertEquals(Arrays.asList("0/1/lisi", "4/0/"), results());
        assertNull(server.callIn("agent02", "lisi", 3002, "x"));
    }

    @Test
    public void hangingUpInTheCallEndsItAndLogsOut() throws Exception {
        login("lisi", "wellebex", "wb2024");
        call();
        // Hanging up from the call screen also empties the meeting on the server.
        app.tap("挂断");
        assertTrue(app.top() instanceof GMUActivity);
        assertEquals(Arrays.asList("0/1/lisi", "4/0/"), results());
        assertTrue(server.members(3001).isEmpty());
        assertNull(server.callIn("agent02", "lisi", 3002, "x"));
    }

    @Test
    public void aLineOffIsReportedAndClosesTheCall() throws Exception {
        login("lisi", "wellebex", "wb2024");
        call();
        // A dropped line gives code 3, status 5 and the message the page shows, and the call
        // screen closes.
        server.dropLine("lisi");
        app.settle();
        assertTrue(app.top() instanceof GMUActivity);
        assertEquals(Arrays.asList("0/1/lisi", "3/5/掉线了，请重新连接"), results());
    }

    @Test
    public void loginIsRefusedAsTheServerSaysAndNeverTwice() throws Exception {
        // A wrong password, then an empty user, then a server at port 9 with no account details:
        // each one gives -1/0/登录失败.
        login("lisi", "wellebex", "wrong");
        login("", "wellebex", "wb2024");
        CloudRoomJSAPI.getInstance().login(new JSONObject().put("serverAddr", "127.0.0.1:9").put("privAcnt", "lisi"));
        app.settle();
        // No auth account: the open one, whatever password is given.
        login("lisi", "", "anything");
        // Logged in already: refused, and logged out so that the next one goes through.
        login("lisi", "", "");
        login("lisi", "", "");
        // The six results in order are the three refusals, the open account, the refusal while
        // already logged in, and the login that follows it.
        assertEquals(Arrays.asList("-1/0/登录失败", "-1/0/登录失败", "-1/0/登录失败", "0/1/lisi", "-1/0/登录失败", "0/1/lisi"),
                results());
    }

    @Test
    public void aCallIsTakenOnceAfterLoggingInAgainAndAfterExit() throws Exception {
        login("lisi", "wellebex", "wb2024");
        // After a logout and a new login the call is still taken just once, and the tap on 挂断
        // lands back on the launcher.
        CloudRoomJSAPI.getInstance().logout(null);
        login("lisi", "wellebex", "wb2024");
        call();
        app.tap("挂断");
        assertTrue(app.top() instanceof GMUActivity);

        // exit uninitialises the SDK, and a login after it still works. An exit during a live call
        // closes VideoActivity once the app settles.
        CloudRoomJSAPI.getInstance().exit(null);
        login("lisi", "wellebex", "wb2024");
        call();
        assertTrue(app.top() instanceof VideoActivity);
        CloudRoomJSAPI.getInstance().exit(null);
        app.settle();
        assertTrue(app.top() instanceof GMUActivity);
    }

    @Test
    public void aMeetingGoneBeforeEnteringClosesTheCall() throws Exception {
        login("lisi", "wellebex", "wb2024");
        // The agent hangs up before the app enters the meeting. Entering fails with the toast, the
        // page still hears the end as 4/0/, and the non-null callID shows the call was placed.
        String callID = server.callIn("agent02", "lisi", 3001, "m3001");
        server.hangUp(callID);
        app.settle();
        assertTrue(app.top() instanceof GMUActivity);
        assertEquals("进入视频失败 ( 登录状态错误 )", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("0/1/lisi", "4/0/"), results());
        assertNotNull(callID);
    }
}
