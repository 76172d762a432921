/*
 * Answers queue calls from the in-process server that the manager is logged in to. initQueue
 * copies that server's queue list, and each result goes through the manager's main-thread post,
 * which drops it after uninit. stopQueuing posts no result.
 */
package com.cloudroom.cloudroomvideosdk;

import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.QueueInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the CloudRoom SDK's waiting queues: the queues of the CloudroomServer stand-in and
 * the one the user waits in.
 */
public class CloudroomQueue {

    public interface CloudroomQueueCallback {

        void initQueueDatRslt(CRVIDEOSDK_ERR_DEF err, String cookie);

        void startQueuingRslt(CRVIDEOSDK_ERR_DEF err, String cookie);
    }

    private static final CloudroomQueue instance = new CloudroomQueue();

    private CloudroomQueueCallback callback;
    private List<QueueInfo> queues = new ArrayList<>();

    public static CloudroomQueue getInstance() {
        return instance;
    }

    public void setQueueCallback(CloudroomQueueCallback callback) {
        this.callback = callback;
    }

    public void initQueue(final String cookie) {
        CloudroomVideoMgr mgr = CloudroomVideoMgr.getInstance();
        final CRVIDEOSDK_ERR_DEF err = mgr.server == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
        if (mgr.server != null) {
            queues = mgr.server.queues();
        }
        mgr.post(() -> callback.initQueueDatRslt(err, cookie));
    }

    public List<QueueInfo> getQueueInfo() {
        return queues;
    }

    public void startQueuing(int queID, final String cookie) {
        CloudroomVideoMgr mgr = CloudroomVideoMgr.getInstance();
        final CRVIDEOSDK_ERR_DEF err = mgr.server == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR
                : mgr.server.startQueuing(mgr.userID, queID);
        mgr.post(() -> callback.startQueuingRslt(err, cookie));
    }

    public void stopQueuing(String cookie) {
        CloudroomVideoMgr mgr = CloudroomVideoMgr.getInstance();
        if (mgr.server != null) {
            mgr.server.stopQueuing(mgr.userID);
        }
    }
}
