package com.wellebex.winner.application.base.viewImpl.UserInfoView;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

/**
 * The app user's record as the 我的 (my info) page keeps it: i is the record while the app knows
 * its user (the runtime setting mobile, read at start), null before.
 */
public class MyUserInfoYA {

    public static MyUserInfoYA i;

    /** Sets i from the runtime settings. */
    public static void load() {
        i = Tool.isEmpty(WinnerApplication.getInstance().getRuntimeConfig().getMobile()) ? null : new MyUserInfoYA();
    }

    /** The user's wealth (fund) account (runtime setting wealth_account), null when the user has opened none. */
    public String getWealthAccount() {
        String account = WinnerApplication.getInstance().getRuntimeConfig().getValue("wealth_account");
        return Tool.isEmpty(account) ? null : account;
    }

    public String a() { return getWealthAccount(); }
}
