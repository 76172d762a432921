/*
 * Lists the wealth products on sale in a plain ListView. On create it builds a URL from the
 * configured "yalc_crm_http_address" and hands it, with an empty JSONObject and a Callback, to
 * OkHttpUtils.a. The response body is parsed as a JSON array, and on the UI thread each product
 * gets an "info" line and is added to products, which backs a SimpleAdapter. A tapped row is read
 * back from that same list and opens LicaiProductDetailActivity with its name, code and manager
 * code. A failed call or an unreadable body shows a toast.
 */
package com.wellebex.winner.application.hsactivity.productstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.network.http.OkHttpUtils;
import com.wellebex.winner.tools.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The wealth products on sale (the asset account's trade entry), from the wealth CRM: each row
 * its name, code and net value; a product opens its detail.
 */
public class LicaiProductListActivity extends AbstractActivity {

    /**
     * Backs both the adapter and the click listener, so list positions index it directly. It is
     * only added to inside runOnUiThread.
     */
    private final List<JSONObject> products = new ArrayList<JSONObject>();

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        final ListView list = new ListView(this);
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the index in products because the adapter is built on this
                // very list.
                JSONObject product = products.get(position);
                Intent intent = new Intent(LicaiProductListActivity.this, LicaiProductDetailActivity.class);
                intent.putExtra("product_name", product.getString("c_fundname"));
                intent.putExtra("fund_code", product.getString("c_fundcode"));
                intent.putExtra("c_managercode", product.getString("c_managercode"));
                startActivity(intent);
            }
        });
        String url = WinnerApplication.getInstance().getParamConfig().getConfig("yalc_crm_http_address")
                + "/ProductInfoController/selectProductsOnSaleForApp";
        // The callback below can run off the UI thread, so every UI change inside it goes through
        // runOnUiThread.
        OkHttpUtils.a(url, null, null, new JSONObject(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A toast must be shown on the UI thread, so failures are handed over to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LicaiProductListActivity.this, "网络异常，产品加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    // If reading the body fails, onFailure shows the same toast. The finally block
                    // closes the response on both paths before the early return.
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                // The body is parsed on the callback thread. Only the loop and the adapter run on
                // the UI thread.
                final JSONArray data = JSONArray.parseArray(text);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject product = data.getJSONObject(i);
                            // the net value comes in 1/10000 yuan
                            product.put("info", "产品代码：" + product.getString("c_fundcode") + "    单位净值："
                                    + Tool.d(product.getDoubleValue("f_netvalue") / 10000, 4));
                            products.add(product);
                        }
                        // c_fundname goes to the first text line and the built "info" to the
                        // second. A new adapter is set over the whole list each time a response
                        // arrives.
                        list.setAdapter(new SimpleAdapter(LicaiProductListActivity.this, products, android.R.layout.simple_list_item_2,
                                new String[]{"c_fundname", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
                    }
                });
            }
        });
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "理财产品";
    }
}
