package com.wellebex.winner.application.activitycontrol;

/**
 * One function of the app: the screen that shows it and its title.
 */
public class ActivityStruct {

    private final String title;
    private final String className;

    public ActivityStruct(String title, String className) {
        this.title = title;
        this.className = className;
    }

    public String getTitle() {
        return title;
    }

    public String getClassName() {
        return className;
    }

    public String b() { return getTitle(); }
}
