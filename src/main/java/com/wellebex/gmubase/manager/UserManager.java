package com.wellebex.gmubase.manager;

import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.hybrid.manager.HybridCore;

/**
 * Whether the user has logged in; GMUs with "needLogin" open only then. A login is told to the
 * open GMU containers as the message "onLoginSuccess".
 */
public class UserManager {

    private static boolean sLoggedIn = false;

    public static boolean isLoggedIn() {
        return sLoggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
        sLoggedIn = loggedIn;
        for (int i = 0; loggedIn && i < HybridCore.getInstance().getPageManager().getPageCount(); i++) {
            Object page = HybridCore.getInstance().getPageManager().getPageAt(i);
            if (page instanceof GMUBaseActivity) {
                ((GMUBaseActivity) page).onMessage("onLoginSuccess", null);
            }
        }
    }
}
