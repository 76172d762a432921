package com.wellebex.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bairuitech.anychat.AnyChatServer;
import com.cloudroom.cloudroomvideosdk.CloudroomServer;
import com.wellebex.AppDriver;
import com.wellebex.cloudroom.JSAPI.CloudRoomJSAPI;
import com.wellebex.obmanychat.JSAPI.AnyChatJSAPI;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's video checks. Runs the AnyChat server stand-in at 127.0.0.1:8906 and the
 * CloudRoom one at 127.0.0.1:2727, prints what the page hears ("page <- ..."), and takes:
 * <pre>
 * anychat startVideo &lt;json&gt; | anychat onDisconnected          the page's calls (AnyChatJSAPI)
 * anychat call &lt;user&gt; &lt;room&gt; | anychat verdict &lt;2|1|0&gt; [reason] | anychat text &lt;message&gt;
 * anychat data &lt;text&gt; | anychat leave                        agent01's side
 * cloudroom login &lt;json&gt; | cloudroom logout | cloudroom exit   the page's calls (CloudRoomJSAPI)
 * cloudroom call &lt;user&gt; &lt;meetID&gt; &lt;password&gt; | cloudroom hangup | cloudroom lineoff &lt;user&gt;   agent02's side
 * </pre>
 */
class VideoDesk {

    private final AnyChatServer anyChat = AnyChatServer.start("127.0.0.1", 8906);
    private final CloudroomServer cloudRoom = CloudroomServer.start("127.0.0.1:2727");
    private String callID;

    VideoDesk() {
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("page <- code=" + intent.getStringExtra("code") + " status=" + intent.getStringExtra("status")
                        + " info=" + intent.getStringExtra("info") + " resultType=" + intent.getStringExtra("resultType"));
            }
        }, new IntentFilter("videoBroadcastReceiver"), Context.RECEIVER_EXPORTED);
    }

    void run(String[] words, AppDriver app) throws Exception {
        String rest = words.length > 2 ? words[2] : "";
        String[] args = rest.split("\\s+");
        AnyChatJSAPI.getInstance().setContext(app.top());
        CloudRoomJSAPI.getInstance().setContext(app.top());
        switch (words[0] + " " + (words.length > 1 ? words[1] : "")) {
            case "anychat startVideo": AnyChatJSAPI.getInstance().startVideo(new JSONObject(rest)); break;
            case "anychat onDisconnected": AnyChatJSAPI.getInstance().onDisconnected(new JSONObject()); break;
            case "anychat call":
                System.out.println(anyChat.agentCall("agent01", args[0], Integer.parseInt(args[1])) ? "agent01 calls " + args[0] : "not online: " + args[0]);
                break;
            case "anychat verdict": anyChat.agentVerdict(Integer.parseInt(args[0]), args.length > 1 ? args[1] : ""); break;
            case "anychat text": anyChat.agentText(rest); break;
            case "anychat data": anyChat.agentBuffer(rest); break;
            case "anychat leave": anyChat.agentLeave(); break;
            case "cloudroom login": CloudRoomJSAPI.getInstance().login(new JSONObject(rest)); break;
            case "cloudroom logout": CloudRoomJSAPI.getInstance().logout(null); break;
            case "cloudroom exit": CloudRoomJSAPI.getInstance().exit(null); break;
            case "cloudroom call":
                callID = cloudRoom.callIn("agent02", args[0], Integer.parseInt(args[1]), args[2]);
                System.out.println(callID != null ? "agent02 calls " + args[0] : "not online: " + args[0]);
                break;
            case "cloudroom hangup": cloudRoom.hangUp(callID); break;
            case "cloudroom lineoff": cloudRoom.dropLine(args[0]); break;
            default: System.out.println("unknown command: " + String.join(" ", words)); return;
        }
        app.settle();
    }
}
