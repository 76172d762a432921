package com.wellebex.gmubase.buryingPoint;

import com.wellebex.hybrid.utils.LogUtils;

import java.util.HashMap;

/**
 * Records named events with their attributes. Stand-in for the analytics service: events go to
 * the log.
 */
public class InformationCollection {

    private static final InformationCollection INSTANCE = new InformationCollection();

    public static InformationCollection getInstance() {
        return INSTANCE;
    }

    public void recordEvent(String event, HashMap attributes) {
        LogUtils.d("InformationCollection", event + " " + attributes);
    }

    public void reportEvent(String event, HashMap attributes) {
        recordEvent(event, attributes);
    }
}
