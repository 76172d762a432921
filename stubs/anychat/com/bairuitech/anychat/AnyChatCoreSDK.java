/*
 * Keeps one client's connection, login, room, camera and call state, and hands connect, login,
 * room, text and call requests to the in-process AnyChatServer registered at the connected
 * address, which writes the client's fields directly. Answers go back through the registered
 * listeners via post.
 */
package com.bairuitech.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the AnyChat video SDK's core: no audio or video, only the connection, login,
 * room, camera and call state that the app's calls make, kept with the AnyChatServer stand-in
 * running at the connected address. Events arrive on the main thread, none after Release.
 */
public class AnyChatCoreSDK {

    /** Returned by calls that need a connection, a login or a room first. */
    public static final int ERR_STATE = 2;

    public static AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();

    private static final String[] CAPTURES = {"Back Camera", "Front Camera"};
    private static final Map<Integer, Integer> options = new HashMap<>();
    private static AnyChatCoreSDK instance;

    public AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
    public AnyChatVideoHelper mVideoHelper = new AnyChatVideoHelper();

    AnyChatBaseEvent baseEvent;
    AnyChatTextMsgEvent textEvent;
    AnyChatTransDataEvent transEvent;
    AnyChatVideoCallEvent callEvent;
    AnyChatServer server;
    String userName;
    int userId;
    int roomId = -1;
    boolean cameraOpen;
    boolean micOpen;
    /** Remote users whose video and whose audio this client receives. */
    final Set<Integer> seen = new HashSet<>();
    final Set<Integer> heard = new HashSet<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, String> stringOptions = new HashMap<>();
    private final Map<Integer, Surface> videoPos = new HashMap<>();
    private String capture = CAPTURES[0];
    private boolean released;

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
        }
        return instance;
    }

    public void SetBaseEvent(AnyChatBaseEvent event) {
        baseEvent = event;
    }

    public void SetTextMessageEvent(AnyChatTextMsgEvent event) {
        textEvent = event;
    }

    public void SetTransDataEvent(AnyChatTransDataEvent event) {
        transEvent = event;
    }

    /**
     * The listener is dropped, so no state-change events ever arrive here, whereas the real SDK
     * reports state changes to the listener set with this call.
     */
    public void SetStateChgEvent(AnyChatStateChgEvent event) {
    }

    public void SetVideoCallEvent(AnyChatVideoCallEvent event) {
        callEvent = event;
    }

    public int InitSDK(int osVersion, int flags) {
        return 0;
    }

    public int SetSDKOptionString(int option, String value) {
        stringOptions.put(option, value);
        return 0;
    }

    public static int SetSDKOptionInt(int option, int value) {
        options.put(option, value);
        return 0;
    }

    public static int GetSDKOptionInt(int option) {
        Integer value = options.get(option);
        return value == null ? 0 : value;
    }

    public int Connect(String ip, int port) {
        server = AnyChatServer.at(ip, port);
        final boolean ok = server != null && server.connect(this);
        post(() -> baseEvent.OnAnyChatConnectMessage(ok));
        return 0;
    }

    public int Login(String name, String password) {
        if (server == null) {
            return ERR_STATE;
        }
        final int err = server.login(this, name, password);
        final int id = userId;
        post(() -> baseEvent.OnAnyChatLoginMessage(id, err));
        return 0;
    }

    public int EnterRoom(final int room, String password) {
        if (server == null || userId == 0) {
            return ERR_STATE;
        }
        final int err = server.enterRoom(this, room);
        final int others = server.roomUsers(room).size() - 1;
        post(() -> {
            baseEvent.OnAnyChatEnterRoomMessage(room, err);
            if (err == 0) {
                baseEvent.OnAnyChatOnlineUserMessage(others, room);
            }
        });
        return 0;
    }

    public int LeaveRoom(int room) {
        if (server != null && room == roomId) {
            server.leaveRoom(this);
        }
        return 0;
    }

    public int Logout() {
        if (server != null) {
            server.logout(this);
        }
        return 0;
    }

    public int Release() {
        if (server != null) {
            server.disconnect(this);
        }
        released = true;
        synchronized (AnyChatCoreSDK.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return 0;
    }

    /** userId -1 is this user: opens or closes the camera; any other: receives that user's video or not. */
    public int UserCameraControl(int user, int open) {
        if (user == -1) {
            cameraOpen = open == 1;
        } else if (open == 1) {
            seen.add(user);
        } else {
            seen.remove(user);
        }
        return 0;
    }

    public int UserSpeakControl(int user, int open) {
        if (user == -1) {
            micOpen = open == 1;
        } else if (open == 1) {
            heard.add(user);
        } else {
            heard.remove(user);
        }
        return 0;
    }

    public String[] EnumVideoCapture() {
        return CAPTURES.clone();
    }

    public int SelectVideoCapture(String name) {
        if (!Arrays.asList(CAPTURES).contains(name)) {
            return ERR_STATE;
        }
        capture = name;
        return 0;
    }

    public String GetCurVideoCapture() {
        return capture;
    }

    /** 2 open, 1 closed; another user's camera counts only while both are in the same room. */
    public int GetCameraState(int user) {
        if (user == -1) {
            return cameraOpen ? 2 : 1;
        }
        return server != null && roomId >= 0 && server.roomUsers(roomId).contains(user) ? 2 : 0;
    }

    public int GetUserVideoWidth(int user) {
        return receives(user) ? 320 : 0;
    }

    public int GetUserVideoHeight(int user) {
        return receives(user) ? 240 : 0;
    }

    /**
     * Only the surface is kept; the rectangle is ignored and nothing is drawn, whereas the real
     * SDK shows the user's video on that surface.
     */
    public int SetVideoPos(int user, Surface surface, int left, int top, int right, int bottom) {
        videoPos.put(user, surface);
        return 0;
    }

    public int SendTextMessage(int toUser, int secret, String message) {
        return server == null || roomId < 0 ? ERR_STATE : server.text(this, toUser, message);
    }

    public int VideoCallControl(int eventType, int toUser, int errorCode, int flags, int param, String userStr) {
        if (server == null || userId == 0) {
            return ERR_STATE;
        }
        server.videoCallControl(this, eventType, toUser, errorCode);
        return 0;
    }

    private boolean receives(int user) {
        return user == -1 ? cameraOpen : seen.contains(user) && GetCameraState(user) == 2;
    }

    void post(final Runnable event) {
        main.post(() -> {
            if (!released) {
                event.run();
            }
        });
    }
}
