package com.wellebex.obmanychat.config;

/**
 * The AnyChat video settings that VideoManager applies as SDK options. Drivers: 3 is the Java
 * camera capture, 5 the Java video renderer.
 */
public class ConfigEntity {
    /** 0 takes the server's video parameters, 1 the ones below. */
    public int configMode = 0;
    public int videoBitrate = 150000;
    public int videoFps = 10;
    public int fixColorDeviation = 0;
    public int videoCapDriver = 3;
    public int videoShowDriver = 5;
    public int audioPlayDriver = 3;
    public int audioRecordDriver = 3;
    public int videoOverlay = 1;
    public int enableP2P = 1;
    public int useARMv6Lib = 0;
    public int videoRotateMode = 0;
    public int enableAEC = 1;
    public int videoCapOrientation = 0;
    public int videoAutoRotation = 1;
}
