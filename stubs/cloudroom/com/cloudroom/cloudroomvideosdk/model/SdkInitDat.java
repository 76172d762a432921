package com.cloudroom.cloudroomvideosdk.model;

/**
 * Stands in for the CloudRoom SDK's init settings.
 */
public class SdkInitDat {
    public String oemID;
    public String sdkDatSavePath;
    public boolean showSDKLogConsole;
}
