package com.wellebex.winner.application.hsactivity.myinfo;

import android.os.Bundle;

import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;

/**
 * The appointment to open a wealth account (the asset account's 财富预约开户). This build takes no
 * appointments: the screen says so.
 */
public class MyOrderWealthAccountActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyEmptyView("暂未开放该功能");
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "财富预约开户";
    }
}
