package com.wellebex.winner.application.activitycontrol;

/**
 * A trade function: besides its screen and title, the business class that the screen makes to
 * know what to ask the back end and how to show the reply.
 */
public class TradeActivityStruct extends ActivityStruct {

    private final Class<?> businessClass;

    public TradeActivityStruct(String title, String className, Class<?> businessClass) {
        super(title, className);
        this.businessClass = businessClass;
    }

    public Class<?> getBusinessClass() {
        return businessClass;
    }

    public Class<?> d() { return getBusinessClass(); }
}
