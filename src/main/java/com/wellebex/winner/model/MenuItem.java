package com.wellebex.winner.model;

/**
 * An entry of the screens' own menus: the string resource of its title.
 */
public class MenuItem {

    private final int titleRes;

    public MenuItem(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
