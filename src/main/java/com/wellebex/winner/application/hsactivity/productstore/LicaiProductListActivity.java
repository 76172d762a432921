package com.wellebex.winner.application.hsactivity.productstore;

import android.os.Bundle;

import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;

/**
 * The wealth products on sale (the asset account's trade entry). This build has no product
 * store: the screen says so.
 */
public class LicaiProductListActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyEmptyView("暂未开放该功能");
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "理财产品";
    }
}
