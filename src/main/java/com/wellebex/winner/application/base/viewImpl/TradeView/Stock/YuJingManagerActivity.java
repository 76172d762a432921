package com.wellebex.winner.application.base.viewImpl.TradeView.Stock;

import com.wellebex.winner.application.base.viewImpl.TradeView.Future.ConditionOrderQueryActivity;

/**
 * The warnings of the account (预警合约管理): the page of param warning_base_url.
 */
public class YuJingManagerActivity extends ConditionOrderQueryActivity {

    @Override
    protected String getUrl() {
        return getWinnerApplication().getParamConfig().getString("warning_base_url");
    }
}
