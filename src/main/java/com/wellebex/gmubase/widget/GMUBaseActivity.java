package com.wellebex.gmubase.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.layout.BaseLayout;
import com.wellebex.hybrid.page.BaseActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity that shows a GMU. Its GMU is the one named by the URL it was opened with
 * (bundle_key_gmu_url), or "main" when there is none, as for the launcher. The input parameters
 * are the config's inputParams with the URL's query parameters over them. The style's
 * navigationBar backgroundColor, when set, paints the header and the status bar.
 */
public class GMUBaseActivity extends BaseActivity {

    protected GmuConfig mGmuConfig;
    protected JSONObject mInputParam;
    protected BaseLayout mLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = getBaseLayout();
        String url = getIntent().getStringExtra("bundle_key_gmu_url");
        Uri uri = url == null ? null : Uri.parse(url);
        mGmuConfig = GmuManager.getInstance().getGmuConfig(uri == null ? "main" : uri.getAuthority());
        mInputParam = new JSONObject();
        try {
            JSONObject params = mGmuConfig.getInputParams();
            for (Iterator<String> keys = params == null ? null : params.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                mInputParam.put(key, params.get(key));
            }
            if (uri != null && uri.isHierarchical()) {
                for (String key : uri.getQueryParameterNames()) {
                    mInputParam.put(key, uri.getQueryParameter(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int barColor = mGmuConfig.getColor("navigationBar", "backgroundColor");
        if (barColor != Color.TRANSPARENT) {
            setSystemBarTint(true);
            setStausBarColor(barColor);
        }
        onSetContentView(this, mLayout.getContent());
    }

    /**
     * The page is set up once the activity's fragments have their views, so that the pages it
     * opens are registered with the page manager.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onInitPage();
    }

    /**
     * Builds the page's views; container is the content area between header and footer.
     */
    protected void onSetContentView(Context context, ViewGroup container) {
    }

    protected void onInitPage() {
    }
}
