package com.bairuitech.anychat;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for an AnyChat video server and the agent's desk on it, inside this process: the
 * accounts of AnyChatAccounts, the connected clients, the rooms and the agent's call. It runs at
 * the address the page names (127.0.0.1 in tests and the start command). A test or the start
 * command plays the agent: agentCall, agentText, agentBuffer, agentVerdict, agentLeave.
 */
public class AnyChatServer {

    /** Login: an unknown or empty user, or a wrong password. */
    public static final int ERR_REFUSED = 200;
    /** Enter room: nobody is in that room. */
    public static final int ERR_NO_ROOM = 300;

    private static final Map<String, AnyChatServer> running = new HashMap<>();

    /** The texts the called user sent to the agent. */
    public final List<String> agentInbox = new ArrayList<>();

    private final String address;
    private final List<AnyChatCoreSDK> clients = new ArrayList<>();
    private final Map<Integer, Set<Integer>> rooms = new HashMap<>();
    private int agent;
    private AnyChatCoreSDK callee;
    private int callRoom;
    private boolean answered;

    private AnyChatServer(String address) {
        this.address = address;
    }

    public static synchronized AnyChatServer start(String ip, int port) {
        AnyChatServer server = new AnyChatServer(ip + ":" + port);
        running.put(server.address, server);
        return server;
    }

    static synchronized AnyChatServer at(String ip, int port) {
        return running.get(ip + ":" + port);
    }

    /** Stops the server; the connected clients' links close. */
    public void stop() {
        synchronized (AnyChatServer.class) {
            running.remove(address);
        }
        for (final AnyChatCoreSDK client : new ArrayList<>(clients)) {
            disconnect(client);
            client.server = null;
            client.post(() -> client.baseEvent.OnAnyChatLinkCloseMessage(0));
        }
    }

    boolean connect(AnyChatCoreSDK client) {
        clients.add(client);
        return true;
    }

    void disconnect(AnyChatCoreSDK client) {
        logout(client);
        clients.remove(client);
        if (client == callee) {
            callee = null;
        }
    }

    int login(AnyChatCoreSDK client, String name, String password) {
        int id = idOf(name);
        for (Object[] account : AnyChatAccounts.ALL) {
            if (account[0].equals(name) && account[1].equals(password)) {
                client.userName = name;
                client.userId = id;
                return 0;
            }
        }
        return ERR_REFUSED;
    }

    void logout(AnyChatCoreSDK client) {
        leaveRoom(client);
        client.userName = null;
        client.userId = 0;
    }

    int enterRoom(AnyChatCoreSDK client, int room) {
        if (!rooms.containsKey(room)) {
            return ERR_NO_ROOM;
        }
        leaveRoom(client);
        rooms.get(room).add(client.userId);
        client.roomId = room;
        return 0;
    }

    void leaveRoom(AnyChatCoreSDK client) {
        Set<Integer> users = rooms.get(client.roomId);
        if (users != null && users.remove(client.userId) && users.isEmpty()) {
            rooms.remove(client.roomId);
        }
        client.roomId = -1;
        client.seen.clear();
        client.heard.clear();
    }

    Set<Integer> roomUsers(int room) {
        Set<Integer> users = rooms.get(room);
        return users == null ? Collections.<Integer>emptySet() : users;
    }

    int text(AnyChatCoreSDK from, int toUser, String message) {
        if (from != callee || toUser != agent || from.roomId != callRoom) {
            return AnyChatCoreSDK.ERR_STATE;
        }
        agentInbox.add(message);
        return 0;
    }

    void videoCallControl(AnyChatCoreSDK client, int eventType, int toUser, int errorCode) {
        // 2 is the user's reply to the call: 0 accepts it and the call starts (event 3).
        if (client == callee && toUser == agent && eventType == 2) {
            answered = errorCode == 0;
            final int from = agent;
            final int room = callRoom;
            if (answered) {
                client.post(() -> client.callEvent.OnAnyChatVideoCallEvent(3, from, 0, 0, room, ""));
            }
        }
    }

    /**
     * The agent (an account) opens a room and calls the logged-in user into it; false when the
     * agent is unknown or the user is not online.
     */
    public boolean agentCall(String agentName, String userName, final int room) {
        final int from = idOf(agentName);
        final AnyChatCoreSDK client = clientOf(userName);
        if (from == 0 || client == null) {
            return false;
        }
        agent = from;
        callee = client;
        callRoom = room;
        answered = false;
        agentInbox.clear();
        rooms.put(room, new HashSet<>(Collections.singleton(from)));
        client.post(() -> client.callEvent.OnAnyChatVideoCallEvent(1, from, 0, 0, room, ""));
        return true;
    }

    public boolean answered() {
        return answered;
    }

    /** Whether the agent gets the user's video and voice: the user is in the call's room with camera and mic open. */
    public boolean agentSeesUser() {
        return callee != null && callee.roomId == callRoom && callee.cameraOpen && callee.micOpen;
    }

    public void agentText(final String message) {
        final AnyChatCoreSDK client = callee;
        final int from = agent;
        if (client != null) {
            client.post(() -> client.textEvent.OnAnyChatTextMessage(from, client.userId, false, message));
        }
    }

    public void agentBuffer(String text) {
        final AnyChatCoreSDK client = callee;
        final int from = agent;
        final byte[] data = text.getBytes(StandardCharsets.UTF_8);
        if (client != null) {
            client.post(() -> client.transEvent.OnAnyChatTransBuffer(from, data, data.length));
        }
    }

    /** The agent ends the call with its verdict: 2 passed, 1 failed (reason), other values an abnormal end. */
    public void agentVerdict(final int verdict, final String reason) {
        final AnyChatCoreSDK client = callee;
        final int from = agent;
        if (client != null) {
            client.post(() -> client.callEvent.OnAnyChatVideoCallEvent(4, from, 0, 0, verdict, reason));
        }
    }

    /** The agent leaves the call's room; the user, when in it, is told. */
    public void agentLeave() {
        final AnyChatCoreSDK client = callee;
        final int from = agent;
        Set<Integer> users = rooms.get(callRoom);
        if (users == null || !users.remove(from)) {
            return;
        }
        if (users.isEmpty()) {
            rooms.remove(callRoom);
        }
        if (client != null && client.roomId == callRoom) {
            client.post(() -> client.baseEvent.OnAnyChatUserAtRoomMessage(from, false));
        }
    }

    private AnyChatCoreSDK clientOf(String name) {
        for (AnyChatCoreSDK client : clients) {
            if (name.equals(client.userName)) {
                return client;
            }
        }
        return null;
    }

    private static int idOf(String name) {
        for (Object[] account : AnyChatAccounts.ALL) {
            if (account[0].equals(name)) {
                return (Integer) account[2];
            }
        }
        return 0;
    }
}
