package com.wellebex.gmubase.manager;

/**
 * Whether the user has logged in; GMUs with "needLogin" open only then.
 */
public class UserManager {

    private static boolean sLoggedIn = false;

    public static boolean isLoggedIn() {
        return sLoggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
        sLoggedIn = loggedIn;
    }
}
