package com.wellebex.cloudroom.common;

import android.os.Bundle;

import com.cloudroom.cloudroomvideosdk.CloudroomVideoMgr;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.MeetInfo;

/**
 * The SDK's login and call callbacks as messages: 11 line off, 12 login ok (obj = user id), 13
 * login failed (obj = error), 17 own hang-up done, 18 hung up by the other side, 20 call in (obj =
 * MeetInfo; data callID, callerID, param).
 */
public class MgrCallback extends CallbackRelay implements CloudroomVideoMgr.CloudroomVideoMgrCallback {

    private static MgrCallback instance;

    public static synchronized MgrCallback a() {
        if (instance == null) {
            instance = new MgrCallback();
        }
        return instance;
    }

    @Override
    public void loginSuccess(String usrID, String cookie) {
        send(12, 0, usrID, null);
    }

    @Override
    public void loginFail(CRVIDEOSDK_ERR_DEF err, String cookie) {
        send(13, 0, err, null);
    }

    @Override
    public void lineOff(CRVIDEOSDK_ERR_DEF err) {
        send(11, 0, err, null);
    }

    @Override
    public void notifyCallIn(String callID, MeetInfo meetInfo, String callerID, String usrExtDat) {
        Bundle data = new Bundle();
        data.putString("callID", callID);
        data.putString("callerID", callerID);
        data.putString("param", usrExtDat);
        send(20, 0, meetInfo, data);
    }

    @Override
    public void notifyCallHungup(String callID, String usrExtDat) {
        send(18, 0, callID, null);
    }

    @Override
    public void hangupCallSuccess(String callID, String cookie) {
        send(17, 0, callID, null);
    }
}
