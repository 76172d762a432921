package com.cloudroom.cloudroomvideosdk.model;

/**
 * Stands in for the CloudRoom SDK's error codes: the few its stand-in gives.
 */
public enum CRVIDEOSDK_ERR_DEF {
    CRVIDEOSDK_NOERR,
    /** No server at the address, or the line to it dropped. */
    CRVIDEOSDK_NETWORK_ERR,
    /** Logged in already, or not logged in. */
    CRVIDEOSDK_LOGINSTATE_ERROR,
    /** An empty user, or an auth account and password the server does not know. */
    CRVIDEOSDK_AUTHERROR,
    CRVIDEOSDK_MEETNOTEXIST,
    CRVIDEOSDK_MEETPSWD_ERR,
    CRVIDEOSDK_QUE_ID_NOTEXIST
}
