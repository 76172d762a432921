/*
 * Turns the SDK's queue results into relay messages for the listeners registered with b(). The
 * error goes in arg1 as its ordinal, so listeners compare arg1 with an error's ordinal rather than
 * the enum, and the cookie rides in obj.
 */
package com.wellebex.cloudroom.common;

import com.cloudroom.cloudroomvideosdk.CloudroomQueue;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

/**
 * The SDK's queue callbacks as messages (arg1 = error ordinal, obj = cookie): 1001 queue list
 * loaded, 1004 queuing started.
 */
public class QueueCallback extends CallbackRelay implements CloudroomQueue.CloudroomQueueCallback {

    private static QueueCallback instance;

    public static synchronized QueueCallback a() {
        if (instance == null) {
            instance = new QueueCallback();
        }
        return instance;
    }

    @Override
    public void initQueueDatRslt(CRVIDEOSDK_ERR_DEF err, String cookie) {
        send(1001, err.ordinal(), cookie, null);
    }

    @Override
    public void startQueuingRslt(CRVIDEOSDK_ERR_DEF err, String cookie) {
        send(1004, err.ordinal(), cookie, null);
    }
}
