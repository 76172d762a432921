package com.wellebex.winner.application.hsactivity.productstore;

import android.os.Bundle;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;

/**
 * A wealth product held (opened from the asset account's rows): its name as the title, its code
 * and manager.
 */
public class LicaiProductDetailActivity extends AbstractActivity {

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myinfo_licai_product_detail);
        ((TextView) findViewById(R.id.licai_fund_code)).setText("产品代码：" + getIntent().getStringExtra("fund_code"));
        ((TextView) findViewById(R.id.licai_manager_code)).setText("管理人代码：" + getIntent().getStringExtra("c_managercode"));
    }

    @Override
    public CharSequence getCustomeTitle() {
        return getIntent().getStringExtra("product_name");
    }
}
