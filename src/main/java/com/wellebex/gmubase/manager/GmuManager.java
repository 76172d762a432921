package com.wellebex.gmubase.manager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.TemplateItem;
import com.wellebex.hybrid.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Knows every GMU of the app by name (one JSON file each under assets/gmu/gmu_config) and opens
 * gmu://&lt;name&gt;[?params] URLs: an Activity page is started, a Fragment page is shown in the
 * container given by "containerId", or else in the fragment_wrapper template's activity.
 */
public class GmuManager {

    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_FOUND = -1;
    public static final int RESULT_NEED_LOGIN = -12;
    /** The login page, opened when a page needs a login. */
    public static final String LOGIN_URL = "gmu://login";
    private static final String TAG = "GmuManager";
    private static final String CONFIG_DIR = "gmu/gmu_config";
    private static GmuManager instance;

    private final Map<String, JSONObject> configs = new HashMap<>();
    private final PushManager pushManager = new PushManager();

    public static synchronized GmuManager getInstance() {
        if (instance == null) {
            instance = new GmuManager();
        }
        return instance;
    }

    /**
     * Reads the GMU configs and the app config from the assets.
     */
    public void init(Context context) {
        try {
            for (String file : context.getAssets().list(CONFIG_DIR)) {
                if (file.endsWith(".json")) {
                    configs.put(file.substring(0, file.length() - 5), new JSONObject(readAsset(context, CONFIG_DIR + "/" + file)));
                }
            }
            JSONObject app = new JSONObject(readAsset(context, "gmu/app_config.json"));
            for (Iterator<String> keys = app.keys(); keys.hasNext(); ) {
                String key = keys.next();
                AppConfig.setConfig(key, app.getString(key));
            }
        } catch (IOException | JSONException e) {
            LogUtils.e(TAG, "GMU config unreadable: " + e);
        }
    }

    /** The text of an asset file (UTF-8). */
    public static String readAsset(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public JSONObject loadGmuConfig(String name) {
        return configs.get(name);
    }

    /**
     * The config of the app's root GMU, "main".
     */
    public GmuConfig getGmuConfig() {
        return getGmuConfig("main");
    }

    public GmuConfig getGmuConfig(String name) {
        return new GmuConfig(configs.get(name));
    }

    public Bundle buildBundle(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_gmu_url", action);
        return bundle;
    }

    public String getIconPath(String name) {
        return "gmu/gmu_icon/" + name + ".png";
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public int openGmu(Context context, String url) {
        return openGmu(context, url, null, null);
    }

    /**
     * Returns 0 when the page opened, -12 when its GMU needs a login that has not happened (the
     * login page, GMU "login", opens instead), and -1 for a URL that names no GMU or a page that
     * cannot be made.
     */
    public int openGmu(Context context, String url, JSONObject data, Bundle bundle) {
        Uri uri = url == null ? null : Uri.parse(url);
        JSONObject json = uri == null || !"gmu".equals(uri.getScheme()) ? null : configs.get(uri.getAuthority());
        if (json == null) {
            LogUtils.e(TAG, "no GMU for " + url);
            return RESULT_NOT_FOUND;
        }
        GmuConfig config = new GmuConfig(json);
        if (config.isNeedLogin() && !UserManager.isLoggedIn()) {
            openGmu(context, LOGIN_URL);
            return RESULT_NEED_LOGIN;
        }
        if (bundle == null) {
            bundle = buildBundle(url);
        }
        // the page's parameters as extras: the GMU's inputParams, then the URL's query
        JSONObject input = config.getInputParams();
        for (Iterator<String> keys = input == null ? null : input.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, input.optString(key));
        }
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        try {
            Class<?> page = Class.forName(config.getPage());
            if (Fragment.class.isAssignableFrom(page)) {
                int containerId = data == null ? 0 : data.optInt("containerId");
                if (containerId != 0 && context instanceof Activity) {
                    showFragment((Activity) context, containerId, data.optString("pageid", url), page, bundle);
                    return RESULT_OK;
                }
                TemplateItem wrapper = HybridCore.getInstance().getTemplateParser().getTemplate("fragment_wrapper");
                if (wrapper == null) {
                    return RESULT_NOT_FOUND;
                }
                bundle.putString("bundle_key_fragment_class", page.getName());
                page = Class.forName(wrapper.getClassname());
            }
            Intent intent = new Intent(context, page);
            intent.putExtras(bundle);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return RESULT_OK;
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.e(TAG, "cannot open " + url + ": " + e);
            return RESULT_NOT_FOUND;
        }
    }

    /**
     * Shows the page tagged pageId in the container, making it on first use, and hides the
     * container's other pages.
     */
    private void showFragment(Activity activity, int containerId, String pageId, Class<?> page, Bundle bundle)
            throws ReflectiveOperationException {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment shown : fm.getFragments()) {
            if (shown.getId() == containerId && !pageId.equals(shown.getTag())) {
                ft.hide(shown);
            }
        }
        Fragment fragment = fm.findFragmentByTag(pageId);
        if (fragment == null) {
            fragment = (Fragment) page.newInstance();
            fragment.setArguments(bundle);
            if (fragment instanceof IHybridPage) {
                ((IHybridPage) fragment).setPageId(pageId);
            }
            ft.add(containerId, fragment, pageId);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }
}
