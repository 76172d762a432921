package com.cloudroom.cloudroomvideosdk.model;

/**
 * Stands in for the CloudRoom SDK's description of a waiting queue.
 */
public class QueueInfo {
    public int queID;
    public String name;

    public QueueInfo(int queID, String name) {
        this.queID = queID;
        this.name = name;
    }
}
