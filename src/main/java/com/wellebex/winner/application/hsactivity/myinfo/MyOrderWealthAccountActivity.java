/*
 * When submit is tapped, collects the name typed on screen and the stored mobile number (passed
 * through Tool.encryptMobile) and hands both to OkHttpUtils.a with the insertOrderAccountForApp
 * path under the CRM address from the parameter config. The reply is parsed as JSON. A return_code
 * of "errorCode" shows error_info and leaves the screen open; any other reply shows return_info
 * and closes the activity. A network failure, or a reply body that cannot be read, shows a retry
 * message.
 */
package com.wellebex.winner.application.hsactivity.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.network.http.OkHttpUtils;
import com.wellebex.winner.tools.Tool;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The appointment to open a wealth account (the asset account's 财富预约开户): the customer's name,
 * sent with the user's mobile to the wealth CRM, whose answer is told; a taken appointment closes
 * the screen.
 */
public class MyOrderWealthAccountActivity extends AbstractActivity {

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myinfo_order_wealth_account);
        findViewById(R.id.order_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("mobile_tel", Tool.encryptMobile(WinnerApplication.getInstance().getRuntimeConfig().getMobile()));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("c_custname", ((EditText) findViewById(R.id.order_name_edit)).getText().toString());
                String url = WinnerApplication.getInstance().getParamConfig().getConfig("yalc_crm_http_address")
                        + "/CustomerInfoController/insertOrderAccountForApp";
                OkHttpUtils.a(url, null, params, jsonObject, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Tool.showToast("网络异常，请稍后重试");

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String text;
                        try {
                            // The body is read once and the response is closed in finally, so it
                            // is released whether or not the read succeeds.
                            text = response.body().string();
                        } catch (IOException e) {
                            // A body that cannot be read is reported the same way as a network
                            // failure.
                            onFailure(call, e);
                            return;
                        } finally {
                            response.close();
                        }
                        JSONObject json = JSONObject.parseObject(text);
                        // A missing return_code does not match, so such a reply is treated as a
                        // taken appointment.
                        if ("errorCode".equals(json.getString("return_code"))) {
                            Tool.showToast(json.getString("error_info"));
                            return;
                        }
                        Tool.showToast(json.getString("return_info"));
                        // Only a taken appointment closes the screen; an error leaves the typed
                        // name in place for another try.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "财富预约开户";
    }
}
