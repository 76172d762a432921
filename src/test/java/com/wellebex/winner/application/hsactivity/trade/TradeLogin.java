package com.wellebex.winner.application.hsactivity.trade;

import com.wellebex.AppDriver;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.widget.TabbarActivity;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LoginActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.ImageAffix;

/**
 * Logs a stock account of the stand-in back end in through the 交易 tab's login screen, which goes on
 * to the trade home and its first page (撤单).
 */
public class TradeLogin {

    public static final String WRONG = "111111";

    /** Types account, password and the captcha shown into the login screen and taps 登录; the right password waits for the page it goes on to (past the launcher and the trade home's tab bar) and its first reply. */
    public static void type(AppDriver app, String account, String password) throws InterruptedException {
        app.type("@accountedit", account);
        app.type("@password", password);
        app.type("@safety_password", ((ImageAffix) app.find("@captcha_view")).getVertyStr());
        app.tap("登录");
        for (int i = 0; i < 40 && !password.equals(WRONG) && (app.top() instanceof LoginActivity
                || app.top() instanceof GMUActivity || app.top() instanceof TabbarActivity
                || app.top() instanceof AbstractActivity && ((AbstractActivity) app.top()).isProgressDialogShowing()); i++) {
            app.waitFor(500);
        }
    }

    public static void login(AppDriver app, String account) throws InterruptedException {
        app.tap("交易");
        app.tap("@confirm_risk");
        type(app, account, "135790");
    }
}
