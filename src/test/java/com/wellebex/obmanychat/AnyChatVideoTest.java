package com.wellebex.obmanychat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatServer;
import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.obmanychat.JSAPI.AnyChatJSAPI;
import com.wellebex.obmanychat.video.TwoVideoActivity;
import com.wellebex.obmanychat.video.VideoManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AnyChat video check as a page starts it (AnyChatJSAPI), with the agent played on the
 * server stand-in; the page hears the results as "videoBroadcastReceiver" broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AnyChatVideoTest {

    /**
     * The user id the agent's video is expected to be bound to in the SDK's video helper.
     */
    private static final int AGENT = 90001;

    private AnyChatServer server;
    private AppDriver app;

    @Before
    public void setUp() {
        // A new process would start without the previous test's session.
        VideoManager.getInstance().releaseSdk();
        VideoManager.getInstance().sessionStatus = 0;
        // The address and port must match what startVideo passes for a login that succeeds.
        server = AnyChatServer.start("127.0.0.1", 8906);
        app = new AppDriver().start();
        AnyChatJSAPI.getInstance().setContext(app.top());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** code/status/info of each result the page got. */
    private static List<String> results() {
        List<String> out = new ArrayList<>();
        // Reads every broadcast sent since the test began, so the list grows within a test and
        // indexes in the checks count from the first result.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("videoBroadcastReceiver".equals(intent.getAction())) {
                out.add(intent.getStringExtra("code") + "/" + intent.getStringExtra("status") + "/" + intent.getStringExtra("info"));
            }
        }
        return out;
    }

    private void startVideo(String user, String pwd, String port) throws Exception {
        // Every start sends type "0", virtual_box "1" and two statements; the statements later
        // appear numbered in the tips.
        AnyChatJSAPI.getInstance().startVideo(new JSONObject().put("type", "0").put("userName", user).put("userPwd", pwd)
                .put("serverIp", "127.0.0.1").put("port", port).put("virtual_box", "1")
                .put("videoStatement", new org.json.JSONArray("[{state_content:'您是否本人开户'},{state_content:'您已了解风险'}]")));
        app.settle();
    }

    /** Logs zhangsan in and lets agent01 call him into room 6001. */
    private TwoVideoActivity inCall() throws Exception {
        startVideo("zhangsan", "zs2024", "8906");
        // agentCall must succeed while the user is logged in; later checks expect it to fail once
        // the user has left.
        assertTrue(server.agentCall("agent01", "zhangsan", 6001));
        app.settle();
        return (TwoVideoActivity) app.top();
    }

    private SurfaceView videoView(TwoVideoActivity page, int index) {
        // Child 0 of the layout is the local preview and child 1 is the remote view.
        return (SurfaceView) page.relativeLayout.getChildAt(index);
    }

    @Test
    public void theAgentsCallOpensBothVideosAndTheVerdictIsReported() throws Exception {
        TwoVideoActivity page = inCall();
        assertTrue(server.answered());
        assertTrue(server.agentSeesUser());
        // Login reports "0/1/10001" and entering the call reports "6/3/视频成功".
        assertEquals(Arrays.asList("0/1/10001", "6/3/视频成功"), results());
        // virtual_box "1": the agent fills the screen, the own preview is the small view in front.
        SurfaceView local = videoView(page, 0);
        SurfaceView remote = videoView(page, 1);
        assertTrue(remote.getLayoutParams().width > local.getLayoutParams().width);
        assertTrue(shadowOf(local).getFakeSurfaceHolder().getCallbacks().contains(AnyChatCoreSDK.mCameraHelper));
        assertFalse(shadowOf(remote).getFakeSurfaceHolder().getCallbacks().contains(AnyChatCoreSDK.mCameraHelper));
        AnyChatCoreSDK sdk = VideoManager.getInstance().anyChatSdk;
        // Only the remote surface carries the agent's video; the local surface is bound to the
        // camera helper instead.
        assertTrue(sdk.mVideoHelper.usersOf(remote.getHolder()).contains(AGENT));
        assertTrue(sdk.mVideoHelper.usersOf(local.getHolder()).isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.virtual_box).getVisibility());

        // Verdict 2 reports "1/4/见证通过" and ends the call, returning to the GMUActivity, after
        // which the agent can no longer call.
        server.agentVerdict(2, "");
        app.settle();
        assertTrue(app.top() instanceof GMUActivity);
        assertEquals(Arrays.asList("0/1/10001", "6/3/视频成功", "1/4/见证通过"), results());
        assertFalse(server.agentSeesUser());
        assertFalse(server.agentCall("agent01", "zhangsan", 6002));
    }

    @Test
    public void aFailedOrBrokenVerdictCarriesItsOwnStatus() throws Exception {
        inCall();
        // Verdict 1 reports code 2, status 6 and the agent's text; verdict 0 reports
        // "3/5/异常中断，请重新连接". inCall logs in again between them.
        server.agentVerdict(1, "证件不清晰");
        app.settle();
        inCall();
        server.agentVerdict(0, "");
        app.settle();
        assertEquals(Arrays.asList("0/1/10001", "6/3/视频成功", "2/6/证件不清晰",
                "0/1/10001", "6/3/视频成功", "3/5/异常中断，请重新连接"), results());
    }

    @Test
    public void hangingUpAsksFirstThenEndsTheSession() throws Exception {
        inCall();
        app.tap("挂断");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button keeps the call. Only the positive one leaves, adding "4/3/退出" as the
        // third and last result.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.settle();
        assertTrue(app.top() instanceof TwoVideoActivity);
        app.tap("挂断");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertTrue(app.top() instanceof GMUActivity);
        assertEquals("4/3/退出", results().get(2));
        assertEquals(3, results().size());
        assertFalse(server.agentSeesUser());
    }

    @Test
    public void theAgentLeavingOrAClosedRoomEndsWithOneAbnormalResult() throws Exception {
        inCall();
        // The agent leaving mid-call gives "3/5/退出". Leaving before the room is entered gives
        // "3/5/进入房间失败" after the second login's result.
        server.agentLeave();
        app.settle();
        assertTrue(app.top() instanceof GMUActivity);
        assertEquals(Arrays.asList("0/1/10001", "6/3/视频成功", "3/5/退出"), results());

        startVideo("zhangsan", "zs2024", "8906");
        server.agentCall("agent01", "zhangsan", 6003);
        server.agentLeave();
        app.settle();
        assertTrue(app.top() instanceof GMUActivity);
        assertEquals(Arrays.asList("0/1/10001", "3/5/进入房间失败"), results().subList(3, 5));
        assertEquals(5, results().size());
    }

    @Test
    public void connectAndLoginAreRefusedAsTheServerSays() throws Exception {
        // Codes in order: a wrong password and empty credentials give -1, a port with no server
        // gives 5, and the port that is not a number still ends in code 0 with info 10002.
        startVideo("zhangsan", "wrong", "8906");
        startVideo("", "", "8906");
        startVideo("zhangsan", "zs2024", "8907");
        startVideo("lisi", "ls2024", "not a port");
        List<String> codes = new ArrayList<>();
        for (String result : results()) {
            codes.add(result.split("/")[0]);
        }
        assertEquals(Arrays.asList("-1", "-1", "5", "0"), codes);
        assertEquals("0/1/10002", results().get(3));
    }

    @Test
    public void onDisconnectedLogsOutAndLeavesTheCall() throws Exception {
        startVideo("zhangsan", "zs2024", "8906");
        // Disconnecting right after login reports "0/2/断开成功", and the agent can no longer call the
        // user.
        AnyChatJSAPI.getInstance().onDisconnected(new JSONObject());
        app.settle();
        assertEquals("0/2/断开成功", results().get(1));
        assertFalse(server.agentCall("agent01", "zhangsan", 6004));

        inCall();
        // During a call, the same disconnect also leaves the call and returns to the GMUActivity.
        AnyChatJSAPI.getInstance().onDisconnected(new JSONObject());
        app.settle();
        assertTrue(app.top() instanceof GMUActivity);
        assertEquals(Arrays.asList("0/1/10001", "6/3/视频成功", "0/2/断开成功"), results().subList(2, 5));
        assertFalse(server.agentSeesUser());
    }

    @Test
    public void theAgentsMessagesDriveTheMaskAndTheEchoAndTheTipsFold() throws Exception {
        TwoVideoActivity page = inCall();
        ViewGroup root = page.relativeLayout;
        // The mask is taken as the layout's last child.
        View mask = root.getChildAt(root.getChildCount() - 1);
        // The text "RemoteVideoCloseing" shows the mask and "RemoteVideoOpening" hides it. A
        // buffer from the agent is expected to come back in agentInbox.
        server.agentText("RemoteVideoCloseing");
        app.settle();
        assertEquals(View.VISIBLE, mask.getVisibility());
        server.agentText("RemoteVideoOpening");
        server.agentBuffer("请出示身份证");
        app.settle();
        assertEquals(View.INVISIBLE, mask.getVisibility());
        assertEquals(Arrays.asList("请出示身份证"), server.agentInbox);

        View tips = page.findViewById(R.id.video_mess_layout);
        assertEquals(View.GONE, tips.getVisibility());
        assertTrue(app.texts().contains("听不清的时候点此查看文字，然后再回答。"));
        // The tips start folded; tapping the tip layout shows the statements numbered from 1 and
        // joined by line breaks.
        app.tap("@mess_tip_layout");
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(app.texts().contains("1.您是否本人开户\n2.您已了解风险"));
    }
}
