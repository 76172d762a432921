package com.bairuitech.anychat;

import android.content.Context;

/**
 * Stands in for the AnyChat SDK's orientation sensor helper: no sensor, only whether it runs.
 */
public class AnyChatSensorHelper {

    boolean running;

    public void InitSensor(Context context) {
        running = true;
    }

    public void DestroySensor() {
        running = false;
    }
}
