package com.wellebex.cloudroom.common;

import com.cloudroom.cloudroomvideosdk.CloudroomQueue;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMgr;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.QueueInfo;

import java.util.List;

/**
 * What the video call needs to know across screens: the user logged in, the call taken and its
 * caller, the queues, and the text of an SDK error.
 */
public class VideoSDKHelper {

    private static VideoSDKHelper instance;

    private String callID = "";
    private String peerID = "";

    public static synchronized VideoSDKHelper a() {
        if (instance == null) {
            instance = new VideoSDKHelper();
        }
        return instance;
    }

    /** The logged-in user's id, "" when none. */
    public String c() {
        return CloudroomVideoMgr.getInstance().getMyUserID();
    }

    /** Keeps the id of the call taken. */
    public void b(String callID) {
        this.callID = callID;
    }

    /** Keeps the id of the caller (the agent). */
    public void a(String peerID) {
        this.peerID = peerID;
    }

    public String getCallID() {
        return callID;
    }

    public String getPeerID() {
        return peerID;
    }

    /** The server's queues. */
    public List<QueueInfo> i() {
        return CloudroomQueue.getInstance().getQueueInfo();
    }

    /** The text of an SDK error. */
    public String a(CRVIDEOSDK_ERR_DEF err) {
        switch (err) {
            case CRVIDEOSDK_NOERR:
                return "成功";
            case CRVIDEOSDK_NETWORK_ERR:
                return "网络连接失败";
            case CRVIDEOSDK_LOGINSTATE_ERROR:
                return "登录状态错误";
            case CRVIDEOSDK_AUTHERROR:
                return "账号或密码错误";
            case CRVIDEOSDK_MEETNOTEXIST:
                return "会议不存在";
            case CRVIDEOSDK_MEETPSWD_ERR:
                return "会议密码错误";
            default:
                return "错误 " + err.ordinal();
        }
    }
}
