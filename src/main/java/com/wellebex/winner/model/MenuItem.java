package com.wellebex.winner.model;

import android.content.Context;

/**
 * An entry of the screens' own menus: the string resource that names what it does, and when the
 * entry stands for one of several things of that kind (a market, say), its own title and code.
 */
public class MenuItem {

    private final int titleRes;
    private final String title;
    private final int code;

    public MenuItem(int titleRes) {
        this(titleRes, null, 0, 0);
    }

    /** iconRes: the entry's picture; the menus of this build show text only. */
    public MenuItem(int titleRes, String title, int iconRes, int code) {
        this.titleRes = titleRes;
        this.title = title;
        this.code = code;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getTextId() { return getTitleRes(); }

    public int b() { return getTitleRes(); }

    public Object getCode() {
        return code;
    }

    public Object d() { return getCode(); }

    /** The text shown: the entry's own title, or else that of its resource. */
    public CharSequence getTitle(Context context) {
        return title != null ? title : context.getString(titleRes);
    }

    public CharSequence a(Context context) { return getTitle(context); }
}
