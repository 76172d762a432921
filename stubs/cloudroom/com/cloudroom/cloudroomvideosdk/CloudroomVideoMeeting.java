/*
 * Enters a call's meeting on the server that the manager is logged in to, and keeps the meeting id
 * only on success. Camera and mic state are local sets for any user id; exitMeeting clears them
 * and leaves the server's meeting.
 */
package com.cloudroom.cloudroomvideosdk;

import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the CloudRoom SDK's meeting: enters the meeting of a call on the CloudroomServer
 * stand-in and keeps whose camera and mic are open; no audio or video.
 */
public class CloudroomVideoMeeting {

    public interface CloudroomVideoMeetingCallback {

        void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err, int meetID);
    }

    private static final CloudroomVideoMeeting instance = new CloudroomVideoMeeting();

    final Set<String> videoOpen = new HashSet<>();
    final Set<String> micOpen = new HashSet<>();
    private CloudroomVideoMeetingCallback callback;
    private int meetID;

    public static CloudroomVideoMeeting getInstance() {
        return instance;
    }

    public void setMeetingCallBack(CloudroomVideoMeetingCallback callback) {
        this.callback = callback;
    }

    public void enterMeeting(final int id, String pswd) {
        CloudroomVideoMgr mgr = CloudroomVideoMgr.getInstance();
        final CRVIDEOSDK_ERR_DEF err = mgr.server == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR
                : mgr.server.enterMeeting(mgr.userID, id, pswd);
        if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
            meetID = id;
        }
        mgr.post(() -> callback.enterMeetingRslt(err, id));
    }

    public void exitMeeting() {
        CloudroomVideoMgr mgr = CloudroomVideoMgr.getInstance();
        if (mgr.server != null) {
            mgr.server.exitMeeting(mgr.userID, meetID);
        }
        meetID = 0;
        videoOpen.clear();
        micOpen.clear();
    }

    public void openVideo(String userID) {
        videoOpen.add(userID);
    }

    public void closeVideo(String userID) {
        videoOpen.remove(userID);
    }

    public void openMic(String userID) {
        micOpen.add(userID);
    }

    public void closeMic(String userID) {
        micOpen.remove(userID);
    }
}
