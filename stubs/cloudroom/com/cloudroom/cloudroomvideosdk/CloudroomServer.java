package com.cloudroom.cloudroomvideosdk;

import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.LoginDat;
import com.cloudroom.cloudroomvideosdk.model.MeetInfo;
import com.cloudroom.cloudroomvideosdk.model.QueueInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for a CloudRoom video server and the agents' desk on it, inside this process: the
 * auth accounts and queues of CloudroomAccounts, the logged-in users, the calls and their
 * meetings. It runs at the address the page names (127.0.0.1 in tests and the start command). A
 * test or the start command plays the agent: callIn, hangUp, dropLine.
 */
public class CloudroomServer {

    private static final Map<String, CloudroomServer> running = new HashMap<>();

    private final String address;
    private final Map<String, CloudroomVideoMgr> online = new HashMap<>();
    private final Map<String, Integer> queuing = new HashMap<>();
    /** Per call id: the user called, the meeting, whether the user accepted. */
    private final Map<String, Object[]> calls = new HashMap<>();
    private final Map<Integer, String> meetPswd = new HashMap<>();
    private final Map<Integer, Set<String>> members = new HashMap<>();
    private int callCount;

    private CloudroomServer(String address) {
        this.address = address;
    }

    public static synchronized CloudroomServer start(String address) {
        CloudroomServer server = new CloudroomServer(address);
        running.put(address, server);
        return server;
    }

    static synchronized CloudroomServer at(String address) {
        return running.get(address);
    }

    /** Stops the server; the logged-in users' lines drop. */
    public void stop() {
        synchronized (CloudroomServer.class) {
            running.remove(address);
        }
        for (String user : new ArrayList<>(online.keySet())) {
            dropLine(user);
        }
    }

    CRVIDEOSDK_ERR_DEF login(CloudroomVideoMgr mgr, LoginDat dat) {
        if (dat.privAcnt == null || dat.privAcnt.isEmpty()) {
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_AUTHERROR;
        }
        for (String[] account : CloudroomAccounts.AUTH) {
            if (account[0].equals(dat.authAcnt) && account[1].equals(dat.authPswd)) {
                online.put(dat.privAcnt, mgr);
                mgr.server = this;
                mgr.userID = dat.privAcnt;
                return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
            }
        }
        return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_AUTHERROR;
    }

    void logout(CloudroomVideoMgr mgr) {
        online.remove(mgr.userID);
        queuing.remove(mgr.userID);
        mgr.server = null;
        mgr.userID = "";
    }

    List<QueueInfo> queues() {
        List<QueueInfo> list = new ArrayList<>();
        for (Object[] queue : CloudroomAccounts.QUEUES) {
            list.add(new QueueInfo((Integer) queue[0], (String) queue[1]));
        }
        return list;
    }

    CRVIDEOSDK_ERR_DEF startQueuing(String user, int queID) {
        for (QueueInfo queue : queues()) {
            if (queue.queID == queID) {
                queuing.put(user, queID);
                return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
            }
        }
        return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_QUE_ID_NOTEXIST;
    }

    void stopQueuing(String user) {
        queuing.remove(user);
    }

    /** The queue the user waits in, 0 when none. */
    public int queueOf(String user) {
        Integer queID = queuing.get(user);
        return queID == null ? 0 : queID;
    }

    void acceptCall(CloudroomVideoMgr mgr, String callID) {
        Object[] call = calls.get(callID);
        if (call != null && call[0].equals(mgr.userID)) {
            call[2] = true;
        }
    }

    boolean hangupCall(CloudroomVideoMgr mgr, String callID) {
        Object[] call = calls.get(callID);
        if (call == null || !call[0].equals(mgr.userID)) {
            return false;
        }
        end(callID);
        return true;
    }

    CRVIDEOSDK_ERR_DEF enterMeeting(String user, int meetID, String pswd) {
        if (!meetPswd.containsKey(meetID)) {
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST;
        }
        if (!meetPswd.get(meetID).equals(pswd)) {
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETPSWD_ERR;
        }
        members.get(meetID).add(user);
        return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
    }

    void exitMeeting(String user, int meetID) {
        Set<String> users = members.get(meetID);
        if (users != null) {
            users.remove(user);
        }
    }

    /**
     * The agent opens a meeting and calls the logged-in user into it; returns the call id, or null
     * when the user is not online.
     */
    public String callIn(String agent, String user, int meetID, String pswd) {
        final CloudroomVideoMgr mgr = online.get(user);
        if (mgr == null) {
            return null;
        }
        final String callID = "call" + (++callCount);
        calls.put(callID, new Object[]{user, meetID, false});
        meetPswd.put(meetID, pswd);
        members.put(meetID, new HashSet<>(Collections.singleton(agent)));
        final MeetInfo meet = new MeetInfo(meetID, pswd);
        mgr.post(() -> mgr.callback.notifyCallIn(callID, meet, agent, ""));
        return callID;
    }

    public boolean accepted(String callID) {
        Object[] call = calls.get(callID);
        return call != null && (Boolean) call[2];
    }

    /** Who is in the meeting: the agent, and the user once entered. */
    public Set<String> members(int meetID) {
        Set<String> users = members.get(meetID);
        return users == null ? Collections.<String>emptySet() : users;
    }

    /** The agent hangs up; the user is told. */
    public void hangUp(final String callID) {
        Object[] call = calls.get(callID);
        final CloudroomVideoMgr mgr = call == null ? null : online.get((String) call[0]);
        end(callID);
        if (mgr != null) {
            mgr.post(() -> mgr.callback.notifyCallHungup(callID, ""));
        }
    }

    /** The user's line drops: logged out, and told. */
    public void dropLine(String user) {
        final CloudroomVideoMgr mgr = online.get(user);
        if (mgr != null) {
            logout(mgr);
            mgr.post(() -> mgr.callback.lineOff(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NETWORK_ERR));
        }
    }

    private void end(String callID) {
        Object[] call = calls.remove(callID);
        if (call != null) {
            meetPswd.remove(call[1]);
            members.remove(call[1]);
        }
    }
}
