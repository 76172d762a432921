package com.wellebex.winner.application.hsactivity.trade;

import com.wellebex.AppDriver;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuLoginPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Logs a stock account of the stand-in back end in (password 135790) as the login screen does.
 */
public class TradeLogin {

    public static void login(AppDriver app, String account) throws InterruptedException {
        SecuLoginPacket login = new SecuLoginPacket();
        login.L("1");
        login.A(account);
        login.L_("135790");
        login.u("0");
        INetworkEvent reply = TradePagesTest.send(login, false);
        assertEquals(reply.getErrorInfo(), 0, reply.getReturnCode());
        TablePacket fields = new TablePacket(reply.getMessageBody());
        Map<String, String> data = new HashMap<>();
        for (String key : new String[]{"fund_account", "branch_no", "client_id", "SessionNo"}) {
            data.put(key, fields.getString(key));
        }
        Session session = new Session();
        session.setData(data);
        WinnerApplication.getInstance().getTradeConfig().addSession(session);
        WinnerApplication.getInstance().getTradeConfig().setLoginState(true);
        app.settle();
    }
}
