package com.cloudroom.cloudroomvideosdk.model;

/**
 * Stands in for the CloudRoom SDK's login data: the user (privAcnt) and the auth account.
 */
public class LoginDat {
    public String nickName;
    public String privAcnt;
    public String authAcnt;
    public String authPswd;
}
