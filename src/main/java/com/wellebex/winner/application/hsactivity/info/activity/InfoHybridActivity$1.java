package com.wellebex.winner.application.hsactivity.info.activity;

import android.view.View;

import com.wellebex.hybrid.app.HybridView;

/**
 * The back button of InfoHybridActivity's title: one page back in the hybrid page's history, or,
 * with none left, what the home button does.
 */
class InfoHybridActivity$1 implements View.OnClickListener {

    private final InfoHybridActivity activity;
    private final View.OnClickListener homeListener;

    InfoHybridActivity$1(InfoHybridActivity activity, HybridView hybridView, View.OnClickListener homeListener) {
        this.activity = activity;
        this.homeListener = homeListener;
    }

    @Override
    public void onClick(View v) {
        if (!activity.homeBackButton()) {
            homeListener.onClick(v);
        }
    }
}
