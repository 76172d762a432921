package com.cloudroom.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.LoginDat;
import com.cloudroom.cloudroomvideosdk.model.MeetInfo;

/**
 * Stands in for the CloudRoom SDK's login and call manager: logs in to the CloudroomServer
 * stand-in at the SDK's server address and takes the agent's calls. Callbacks arrive on the main
 * thread while the SDK is initialised.
 */
public class CloudroomVideoMgr {

    public interface CloudroomVideoMgrCallback {

        void loginSuccess(String usrID, String cookie);

        void loginFail(CRVIDEOSDK_ERR_DEF err, String cookie);

        void lineOff(CRVIDEOSDK_ERR_DEF err);

        void notifyCallIn(String callID, MeetInfo meetInfo, String callerID, String usrExtDat);

        void notifyCallHungup(String callID, String usrExtDat);

        void hangupCallSuccess(String callID, String cookie);
    }

    private static final CloudroomVideoMgr instance = new CloudroomVideoMgr();

    CloudroomVideoMgrCallback callback;
    CloudroomServer server;
    String userID = "";
    private final Handler main = new Handler(Looper.getMainLooper());

    public static CloudroomVideoMgr getInstance() {
        return instance;
    }

    public void setMgrCallBack(CloudroomVideoMgrCallback callback) {
        this.callback = callback;
    }

    public void login(LoginDat dat, final String cookie) {
        CloudroomServer at = CloudroomServer.at(CloudroomVideoSDK.getInstance().serverAddr);
        final CRVIDEOSDK_ERR_DEF err = server != null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR
                : at == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NETWORK_ERR : at.login(this, dat);
        final String id = userID;
        post(() -> {
            if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                callback.loginSuccess(id, cookie);
            } else {
                callback.loginFail(err, cookie);
            }
        });
    }

    public void logout() {
        if (server != null) {
            server.logout(this);
        }
    }

    /** The logged-in user's id, "" when none. */
    public String getMyUserID() {
        return userID;
    }

    public void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat) {
        if (server != null) {
            server.acceptCall(this, callID);
        }
    }

    public void hangupCall(final String callID, String usrExtDat, final String cookie) {
        if (server != null && server.hangupCall(this, callID)) {
            post(() -> callback.hangupCallSuccess(callID, cookie));
        }
    }

    void post(final Runnable event) {
        main.post(() -> {
            if (CloudroomVideoSDK.getInstance().initialized && callback != null) {
                event.run();
            }
        });
    }
}
