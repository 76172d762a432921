package com.wellebex.hybrid.manager;

import android.os.Bundle;

/**
 * One page template of res/xml/template.xml: its name, its class and the init-params it passes on.
 */
public class TemplateItem {

    private final String name;
    private final String classname;
    private final Bundle bundle = new Bundle();

    public TemplateItem(String name, String classname) {
        this.name = name;
        this.classname = classname;
    }

    public String getName() {
        return name;
    }

    public String getClassname() {
        return classname;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
