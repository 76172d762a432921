package com.wellebex.winner.application.hsactivity.info.activity;

import android.os.Handler;

import com.wellebex.winner.application.hsactivity.info.model.InfoServiceData;

import java.util.ArrayList;

/**
 * A column opened from a column list: "1-18-1" shows the column's children (info_service_data)
 * as the main screen shows a site's columns, "1-18-3" the titles of a leaf column (info_service).
 */
public class InfoServiceChildActivity extends InfoServiceMainActivity {

    @Override
    @SuppressWarnings("unchecked")
    public void requestInfoServiceList(Handler handler, String serviceSite) {
        ArrayList<InfoServiceData> children = (ArrayList<InfoServiceData>) getIntent().getSerializableExtra("info_service_data");
        if (children != null) {
            setFirstServiceList(children);
        } else {
            requestSerialList(handler, getIntent().getStringExtra("info_service"), 0);
        }
    }
}
