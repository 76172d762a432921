package com.cloudroom.cloudroomvideosdk;

import android.content.Context;

import com.cloudroom.cloudroomvideosdk.model.SdkInitDat;

/**
 * Stands in for the CloudRoom video SDK's entry: whether it is initialised and the server address
 * that login uses. Logs stay local; nothing is reported to a log server.
 */
public class CloudroomVideoSDK {

    private static final CloudroomVideoSDK instance = new CloudroomVideoSDK();

    boolean initialized;
    String serverAddr = "";
    private boolean logOpen;
    private String logReportId;

    public static CloudroomVideoSDK getInstance() {
        return instance;
    }

    public void init(Context context, SdkInitDat dat) {
        initialized = true;
    }

    /** Logs out; no callback arrives until the next init. */
    public void uninit() {
        CloudroomVideoMgr.getInstance().logout();
        initialized = false;
    }

    public void setServerAddr(String address) {
        serverAddr = address;
    }

    public String GetCloudroomVideoSDKVer() {
        return "stand-in";
    }

    public void setLogOpen(boolean open) {
        logOpen = open;
    }

    public void startLogReport(String id, String server) {
        logReportId = id;
    }
}
