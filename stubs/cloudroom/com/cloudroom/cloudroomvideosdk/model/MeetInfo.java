package com.cloudroom.cloudroomvideosdk.model;

/**
 * Stands in for the CloudRoom SDK's meeting of a call: its id and password.
 */
public class MeetInfo {
    public int ID;
    public String pswd;

    public MeetInfo(int id, String pswd) {
        this.ID = id;
        this.pswd = pswd;
    }
}
