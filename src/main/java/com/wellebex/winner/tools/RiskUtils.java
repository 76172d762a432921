package com.wellebex.winner.tools;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.model.Session;

/**
 * The trade account's risk assessment (风险测评): whether it allows the risky pages, and the
 * questionnaire.
 */
public class RiskUtils {

    /**
     * True when the logged-in account may open the pages: no assessment is asked for (param
     * support_risk_test not "1"), or it is valid (corp_valid_flag "0"); otherwise tells why not.
     */
    public static boolean checkRisk() {
        Session session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
        if (!"1".equals(WinnerApplication.getInstance().getParamConfig().getString("support_risk_test"))) {
            return true;
        }
        if (session != null && "0".equals(session.getUserInfo().get("corp_valid_flag"))) {
            return true;
        }
        Tool.showToast("请先完成风险测评");
        return false;
    }

    /** Opens the risk questionnaire (function 1-21-9); type is the questionnaire's kind. */
    public static void goToRiskQuestion(Activity activity, int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        ForwardUtils.forward(activity, "1-21-9", intent);
    }
}
