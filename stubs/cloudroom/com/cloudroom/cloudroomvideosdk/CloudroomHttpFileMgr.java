package com.cloudroom.cloudroomvideosdk;

/**
 * Stands in for the CloudRoom SDK's file transfer manager: nothing is transferred.
 */
public class CloudroomHttpFileMgr {

    private static final CloudroomHttpFileMgr instance = new CloudroomHttpFileMgr();

    private boolean started;

    public static CloudroomHttpFileMgr getInstance() {
        return instance;
    }

    public void startMgr() {
        started = true;
    }
}
