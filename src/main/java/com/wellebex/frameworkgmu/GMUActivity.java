/*
 * Builds a bottom tab bar from JSON tab definitions and opens each tab's module into this
 * activity's content container through GmuManager.openGmu. onInitPage fills tabBundles and
 * tabCount; beforeTabChange, updateTabButtons, jumpTo and redPointReceiver all index those by tab
 * position. A tab whose open returns -12 is remembered in pendingTabIndex, and onMessage and
 * onResume reopen or restyle it after login. Push notifications and a stored "jumpto" preference
 * are routed through jumpTo, which selects a matching tab or else opens a separate module. A local
 * broadcast draws a red point on tabs whose badge is shown.
 */
package com.wellebex.frameworkgmu;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.gmubase.Interface.HLPushReceiveCallBack;
import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.UserManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.utils.ResUtil;
import com.wellebex.hybrid.widget.FragmentGroup;
import com.wellebex.hybrid.widget.TabBarButton;
import com.wellebex.hybrid.widget.TabBarGroup;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GMUActivity extends GMUBaseActivity implements FragmentGroup.ITabBarCallback {

    public static final String FRAGMENT_ON_ACTIVITY_RESULT_TAG = "fragmentOnActivityResultTag";

    private static GmuConfig defaultConfig;

    /**
     * One Bundle per visible tab, where index i matches tab bar child i. It stays null if
     * onInitPage finds no tabs, and tabCount then stays 0, so every loop over it runs zero times.
     */
    private Bundle[] tabBundles = null;
    private Object[] tabExtras = null;

    /***** runtime fields *****/
    private String pendingUrl = null;
    /**
     * Number of visible tabs, clamped to the number of buttons in the layout. It bounds every tab
     * loop in this class.
     */
    int tabCount = 0;

    /**
     * Default text colours for the selected and the normal tab. onInitPage overwrites them from
     * the config's menu.titleSelectedColor and menu.titleColor.
     */
    private int selectedTitleColor = 0xFFE81F1F;
    private int titleColor = 0xFF838383;

    private Handler handler = new Handler();

    protected PopupWindow tabbarPopupWindow;
    protected ListView tabbarPopupWindowListView;
    protected PopupAdapter tabbarPopupWindowAdapter = null;
    /**
     * Popup size in dp, converted to pixels with dpToPx wherever it is used. The item height also
     * sets how far above the anchor the popup is drawn.
     */
    private int popupWidth = 110;
    private int popupItemHeight = 50;

    /**
     * Holds -1 when no tab is waiting. Otherwise it holds the index of a tab whose openGmu call
     * returned -12.
     */
    private int pendingTabIndex = -1;
    /**
     * Index of the last tab tapped, set in beforeTabChange even when the open fails.
     */
    private int currentTabIndex = 0;
    private View splashView;
    private TabBarGroup tabBarGroup;
    /**
     * Static record of the instance that registered the push callback. onDestroy clears the
     * callback only if this instance is still the owner, so a newer instance's callback survives
     * an older instance's teardown.
     */
    private static GMUActivity pushCallbackOwner;

    @Override
    protected void onInitPage() {

        // tabs come from the "action" input parameter if present, else from the gmu config
        JSONArray tabs = null;
        // An "action" input parameter overrides the configured tabs. An action containing
        // "menu_tab" takes the tab array of the "homepage" page in the menu_tab module config. Any
        // other action becomes a single untitled tab, which gives tabCount 1 and a hidden tab bar.
        if (mGmuConfig.getInputParams() != null && mGmuConfig.getInputParams().has("action")) {
            String action = mGmuConfig.getInputParams().optString("action");
            if (action.contains("menu_tab")) {
                if (GmuManager.getInstance().loadGmuConfig("menu_tab") != null
                        && GmuManager.getInstance().loadGmuConfig("menu_tab").has("pages")) {
                    try {
                        if (GmuManager.getInstance().loadGmuConfig("menu_tab").has("pages")) {
                            JSONArray pages = null;
                            pages = GmuManager.getInstance().loadGmuConfig("menu_tab").getJSONArray("pages");
                            // The loop does not stop at the first match, so the last page with
                            // pageid "homepage" wins. A page without "pageid" throws, and the
                            // catch below keeps whatever tabs were found before it.
                            for (int i = 0, len = pages.length(); i < len; i++) {
                                JSONObject page = pages.optJSONObject(i);
                                if (page.getString("pageid").toString().equals("homepage")) {
                                    tabs = page.getJSONObject("config").getJSONArray("tab");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                tabs = new JSONArray();
                JSONObject tab0 = new JSONObject();
                try {
                    tab0.put("title", "");
                    tab0.put("action", action);
                    tabs.put(0, tab0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            tabs = mGmuConfig.getTabs();
        }

        tabBarGroup = getTabBarGroup();
        tabBarGroup.setOnCheckedChangeListener(this);
        try {
            JSONObject configs = mGmuConfig.getConfig();
            // Color.parseColor throws on a malformed string. The catch then keeps the default
            // colour for that entry and any entry after it.
            if (configs != null && configs.has("menu")) {
                String colorString = configs.optJSONObject("menu").optString("titleSelectedColor");
                if (!TextUtils.isEmpty(colorString)) {
                    selectedTitleColor = Color.parseColor(colorString);
                }

                String titleColorString = configs.optJSONObject("menu").optString("titleColor");
                if (!TextUtils.isEmpty(titleColorString)) {
                    titleColor = Color.parseColor(titleColorString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning here leaves tabBundles null and tabCount 0, so the bar buttons keep their
        // layout defaults.
        if (tabs == null || tabs.length() == 0) {
            return;
        }
        tabCount = tabs.length();
        // limit tab number to the available tab buttons
        int maxId = tabBarGroup.getChildCount();
        if (tabCount > maxId) {
            tabCount = maxId;
        }
        int menuBgColor = mGmuConfig.getColor("menu", "backgroundColor"); //tabbar backgroundColor
        tabBarGroup.setBackgroundColor(menuBgColor);
        // Integer share of the screen width. For example, 1080 px across 4 tabs gives 270 px per
        // button.
        int width = getResources().getDisplayMetrics().widthPixels /tabCount;
        tabBundles = new Bundle[tabCount];
        tabExtras = new Object[tabCount];
        for (int i = 0; i < tabCount; ++i) {
            tabExtras[i] = null;
            JSONObject tab = tabs.optJSONObject(i);
            // The bundle built from the tab's action is expected to carry "bundle_key_gmu_url",
            // which beforeTabChange and jumpTo read. Title and icon names are stored alongside it
            // for updateTabButtons.
            tabBundles[i] = GmuManager.getInstance().buildBundle(tab.optString("action"));
            tabBundles[i].putString("bundle_key_gmu_title", tab.optString("title"));
            tabBundles[i].putString("bundle_key_gmu_icon", tab.optString("icon"));
            tabBundles[i].putString("bundle_key_gmu_selected_icon", tab.optString("icon_sel"));
            tabBundles[i].putBoolean("bundle_key_need_cache", true);

            TabBarButton v = (TabBarButton) tabBarGroup.getChildAt(i);
            v.setText(tab.optString("title"));  //tab的text
            // Only the text colour is set here. Icons are drawn later by updateTabButtons after a
            // successful open.
            v.setTextColor(i == 0 ? selectedTitleColor : titleColor); //tab选中
            v.setWidth(width);
        }

        // hide other tabs
        for (int i = tabCount; i < maxId; i++) {
            tabBarGroup.getChildAt(i).setVisibility(View.GONE);
        }

        int backgroundColor = mGmuConfig.getColor("menu", "backgroundColor");//tabbar的backgroundColor
        ((View) tabBarGroup.getParent()).setBackgroundColor(backgroundColor);
        tabBarGroup.setBackgroundColor(backgroundColor);
        // With a single tab, both the bar and its separator line are hidden.
        if (tabCount == 1) { // hide tabbar when only one tab
            tabBarGroup.setVisibility(View.GONE);
            findViewById(R.id.framework_tab_bar_sep_line).setVisibility(View.GONE);
        }

        // refresh tabbar buttons
        tabBarGroup.setChecked(0);

        if (tabs.length() > 0) {
            try {
                JSONObject tabConfig = tabs.getJSONObject(0);
                String title = tabConfig.optString("title", "");
                // Records a menu click for the first tab's title at startup.
                BuryingPointTool.getInstance().recordMenuClick(GMUActivity.this, title);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (splashView != null) {
            // The page key uses the same format as the pageid in beforeTabChange. If the first tab
            // is a web page, the splash stays for 3000 ms; otherwise it is removed at once.
            Object current = HybridCore.getInstance().getPageManager().getPage(this.getClass().getName() + "." + tabBundles[0].getString("bundle_key_gmu_title") + 0);
            if (current instanceof CommonWebFragment) {
                splashView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeSplashView();
                    }
                }, 3000);
            } else {
                removeSplashView();
            }
        }
    }

    @Override
    public Object onMessage(String name, Object data) {
        // A tab that returned -12 is restyled after login here if it is still the last one tapped
        // (onResume then opens it); else it waits no more.
        if ("onLoginSuccess".equalsIgnoreCase(name)) {
            // When the indexes match, pendingTabIndex stays set so that onResume can still reopen
            // the tab.
            if (pendingTabIndex == currentTabIndex) {
                updateTabButtons(pendingTabIndex);
            } else {
                pendingTabIndex = -1;
            }
        }
        return null;
    }

    /**
     * Nulling the field marks the overlay as gone for the splashView check in onInitPage.
     */
    final void removeSplashView() {
        getBaseLayout().removeView(splashView);
        splashView = null;
    }

    /**
     * Stays true until the first delayed tab load starts. Both the listener and onResume clear it,
     * so startDelayedTabLoad runs once per instance.
     */
    boolean pendingPageLoad = true;
    private CommonWebFragment.OnPageLoadingListener pageLoadingListener = new CommonWebFragment.OnPageLoadingListener() {
        @Override
        public void onLoadingChanged(boolean isLoading) {
            // This is reached only when onResume found the current web page still loading. It
            // fires when that load ends.
            if (!isLoading && pendingPageLoad) {
                startDelayedTabLoad();
                pendingPageLoad = false;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checks the last tab on resume when logged in, once, if it needed login. This lets it
        // open after returning from the login page (a tab that opens an activity would else open
        // again on each return).
        if(UserManager.isLoggedIn() && pendingTabIndex == currentTabIndex){
            pendingTabIndex = -1;
            tabBarGroup.setChecked(currentTabIndex);
        }
        // Three cases on the first resume. A web fragment that is still loading waits for the
        // listener. A loaded web fragment, or a native page, starts the load now.
        if (pendingPageLoad) {
            Object current = HybridCore.getInstance().getPageManager().getCurrentPage();
            if (current instanceof CommonWebFragment) {
                CommonWebFragment fragment = (CommonWebFragment) current;
                fragment.setPageLoadingListener(pageLoadingListener);
                if (!fragment.isLoading() && pendingPageLoad) {
                    startDelayedTabLoad();
                    pendingPageLoad = false;
                }
            } else {
                if (!pendingPageLoad)
                    return;
                // for case of native fragment
                startDelayedTabLoad();
                pendingPageLoad = false;
            }
        }

    }

    /**
     * A background thread waits about 100 ms, then posts to the main-thread handler. There it runs
     * beforeTabChange for the first button's id, which reopens tab 0 and restyles the bar if the
     * open returns 0. afterTabChanged does nothing.
     */
    final void startDelayedTabLoad() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (Exception e) { }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TabBarButton tab = (TabBarButton) getTabBarGroup().getChildAt(0);
                        beforeTabChange(0, tab.getId());
                        afterTabChanged(null);
                    }
                });
            }
        }.start();
    }

    public static String getGMUName(){
        return "main";
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean beforeTabChange(int tabHostId, int currentTabId) {
        // The tab is found by matching the button id among the first tabCount children. An unknown
        // id leaves both values at -1, so nothing is opened or restyled.
        int tabIndex = -1; // 第几个index
        int statusCode = -1; //statusCode
        for (int i = 0; i < tabCount; i++) {
            TabBarButton rb = (TabBarButton) getTabBarGroup().getChildAt(i); //获取底部tab
            if (rb.getId() == currentTabId) {
                tabIndex = i;
            }
        }
        if (tabIndex != -1) {
            // For example, a tab titled "Home" at index 0 gets the pageid
            // "com.wellebex.frameworkgmu.GMUActivity.Home0". onInitPage looks up the first page
            // with this same key.
            String currentTag = tabBundles[tabIndex].getString("bundle_key_gmu_title");
            String tempString = this.getClass().getName() + "." + currentTag + tabIndex;
            String startPage = tabBundles[tabIndex].getString("bundle_key_gmu_url");
            // Set before the open, so it changes even when the open fails. onMessage and onResume
            // compare pendingTabIndex against it.
            currentTabIndex = tabIndex;

            try {
                JSONObject params = new JSONObject();
                params.put("containerId", mLayout.getContent().getId());
                params.put("pageid", tempString);
                // Status 0 restyles the bar and -12 marks the tab as pending. Any other status
                // leaves the buttons unchanged.
                statusCode = GmuManager.getInstance().openGmu(getActivity(), startPage, params, tabBundles[tabIndex]);
                if (statusCode == -12) {
                    pendingTabIndex = tabIndex;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (statusCode == 0) {
            updateTabButtons(tabIndex);
        }
        return false;
    }
    /**
     * 修改底部tab的样式
     */
    private void updateTabButtons(int index) {
        TabBarGroup tabBar = getTabBarGroup();
        for (int i = 0; i < tabCount; i++) //设置颜色
        {
            TabBarButton rb = (TabBarButton) tabBar.getChildAt(i);
            // A missing button ends the method here, which also skips the temporary disabling
            // below.
            if(rb==null){
                return;
            }
            rb.setTextColor(titleColor);//quanbutabde
            String title = tabBundles[i].getString("bundle_key_gmu_title");
            rb.setText(title);
            String iconKey;
            if (i == index) { //点击其中一个tab
                rb.setTextColor(selectedTitleColor);
                if (TextUtils.isEmpty(tabBundles[i].getString("bundle_key_gmu_selected_icon"))) {
                    iconKey = "menu_" + i +"_sel";
                } else
                    iconKey = tabBundles[i].getString("bundle_key_gmu_selected_icon");

                String actionUrl = tabBundles[i].getString("bundle_key_gmu_url");

                try {
                    BuryingPointTool.getInstance().recordMenuClick(GMUActivity.this, title);
                    if (InformationCollection.getInstance() != null) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("分类", "点击事件");
                        hashMap.put("名称", "点击菜单");
                        if (actionUrl != null && actionUrl.startsWith("http")) {
                            InformationCollection.getInstance().recordEvent("enter_web_" + i, hashMap);
                        } else {
                            URI uri = URI.create(actionUrl);
                            String activityName = uri.getAuthority();
                            String fragmentName = uri.getFragment();
                            if (fragmentName != null && !TextUtils.isEmpty(fragmentName)) {
                                InformationCollection.getInstance().recordEvent("enter_" + activityName + "_" + fragmentName, hashMap);
                            } else {
                                InformationCollection.getInstance().recordEvent("enter_" + activityName, hashMap);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (TextUtils.isEmpty(tabBundles[i].getString("bundle_key_gmu_icon"))) {
                    iconKey = "menu_" + i;
                } else
                    iconKey = tabBundles[i].getString("bundle_key_gmu_icon");
            }

            if (hasGmuIcon(iconKey)) {
                Drawable d = GmuUtils.loadDrawable(getActivity(), GmuManager.getInstance().getIconPath(iconKey));
                if (d != null) {
                    // Sets 25 dp square bounds and replaces only the top drawable. The right
                    // drawable, where redPointReceiver puts the badge point, is kept.
                    d.setBounds(0, 0, GmuUtils.dpToPx(getApplicationContext(), 25), GmuUtils.dpToPx(getApplicationContext(), 25));
                    rb.setCompoundDrawables(null, d, rb.getCompoundDrawables()[2], null);
                }
            }

        }

        // block tab buttons for 300 ms
        for (int i = 0; i < tabCount; i++) {
            TabBarButton rb = (TabBarButton) tabBar.getChildAt(i);
            rb.setEnabled(false);
            rb.setClickable(false);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tabCount; i++) {
                    TabBarButton rb = (TabBarButton) tabBar.getChildAt(i);
                    rb.setEnabled(true);
                    rb.setClickable(true);
                }
            }
        }, 300);
    }

    private boolean hasGmuIcon(String iconName) {
        try {
            // Lists the asset folder on every call and requires an exact "<name>.png" match. An
            // IOException counts as no icon.
            String list[] = getAssets().list("gmu/gmu_icon");
            for (String item : list) {
                if (item.equals(iconName + ".png")) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void afterTabChanged(FragmentGroup fragmentGroup) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

    }

    /***** page's lifecycle methods *****/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment registered under this tag gets the result before the superclass handles it.
        Fragment fragment = getFragmentManager().findFragmentByTag(FRAGMENT_ON_ACTIVITY_RESULT_TAG);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing 0 for both animations makes the activity appear without a transition.
        overridePendingTransition(0, 0);
        registerPushCallback();
        LocalBroadcastManager.getInstance(this).registerReceiver(redPointReceiver, new IntentFilter("change.navi.redpoint"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redPointReceiver);
        if (pushCallbackOwner == this) {
            if (GmuManager.getInstance().getPushManager() != null)
                GmuManager.getInstance().getPushManager().setPushReceiveCallBack(null);
            pushCallbackOwner = null;
        }
        super.onDestroy();
    }

    /**
     * native.setBadge stores "showbadge<N>" (its badge id, or "hiden" and the id) and sends
     * change.navi.redpoint: tab N shows a red point while its badge is shown.
     */
    private BroadcastReceiver redPointReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds each tab's right drawable on every broadcast: an 8 dp red oval, or none
            // when "showbadge<i>" is null or starts with "hiden". For example, showbadge1 = "3"
            // puts the point on tab 1. The top icon drawable is kept.
            GradientDrawable point = new GradientDrawable();
            point.setShape(GradientDrawable.OVAL);
            point.setColor(Color.RED);
            point.setBounds(0, 0, GmuUtils.dpToPx(context, 8), GmuUtils.dpToPx(context, 8));
            for (int i = 0; i < tabCount; i++) {
                String badge = AppConfig.getConfigValue("showbadge" + i);
                TabBarButton rb = (TabBarButton) getTabBarGroup().getChildAt(i);
                rb.setCompoundDrawables(null, rb.getCompoundDrawables()[1], badge == null || badge.startsWith("hiden") ? null : point, null);
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Each time the window regains focus, jumpTo checks for a stored "jumpto" URL.
        if (hasFocus) {
            jumpTo(null);
        }
    }

    private void registerPushCallback() {
        if (GmuManager.getInstance().getPushManager() == null)
            return;
        GmuManager.getInstance().getPushManager().setPushReceiveCallBack(new HLPushReceiveCallBack() {
            @Override
            public void onMessageReceived(Bundle bundle) {
            }
            @Override
            public void onNotificationReceived(Bundle bundle) {
                if (bundle != null) {
                    try {
                        // The bundle key holding the payload is itself read from AppConfig
                        // "push_extra". The payload is JSON, and its "url" goes to jumpTo. A
                        // missing extra, a missing url or bad JSON does nothing.
                        String extra = bundle.getString(AppConfig.getConfigValue("push_extra"));
                        if (extra == null)
                            return;
                        JSONObject jsonObject = new JSONObject(extra);
                        String jumpUrl = jsonObject.optString("url");
                        if (TextUtils.isEmpty(jumpUrl))
                            return;
                        jumpTo(jumpUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Recorded so that only this instance's onDestroy removes the callback.
        pushCallbackOwner = this;
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup container) {
        View.inflate(this, R.layout.activity_gmu, mLayout.getFooter()); //设置底部tab
        // The splash image is added only when the input has
        // "splash_overlay_webview_till_load_finish". It is inserted as the base layout's first
        // child.
        if((mInputParam!=null)&&
                mInputParam.has("splash_overlay_webview_till_load_finish")){
            splashView = new ImageView(context);
            splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            splashView.setBackgroundDrawable(ResUtil.getDrawable(context, "splash_bg"));
            getBaseLayout().addView(splashView, 0);
        }
    }

    public TabBarGroup getTabBarGroup() {
        TabBarGroup tabBar = (TabBarGroup) findViewById(R.id.framework_tab_bar);
        return tabBar;
    }

    /**
     * Backs the tab popup list. Each row is a LinearLayout of popupWidth by popupItemHeight dp
     * holding one centred, single-line, end-ellipsized TextView. Rows are reused through
     * convertView, and only their text changes.
     */
    class PopupAdapter extends BaseAdapter {
        private ArrayList<String> items;
        private Context context;

        public PopupAdapter(Context context, ArrayList<String> items) {
            super();
            this.items = items;
            this.context = context;
        }

        /**
         * Pressed and enabled rows show #f2f2f2; every other state shows a transparent colour.
         */
        StateListDrawable createPressedBackground() {
            int color0 = Color.parseColor("#f2f2f2");
            int color1 = Color.parseColor("#00ffffff");
            StateListDrawable d = new StateListDrawable();
            Drawable c0 = new ColorDrawable(color0);
            Drawable c1 = new ColorDrawable(color1);
            d.addState(new int[]{
                    android.R.attr.state_pressed,
                    android.R.attr.state_enabled}, c0);
            d.addState(new int[]{android.R.attr.state_enabled}, c1);
            d.addState(new int[]{}, c1);
            return d;
        }

        public void setItems(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = new LinearLayout(GMUActivity.this);
                convertView.setLayoutParams(new AbsListView.LayoutParams(GmuUtils.dpToPx(GMUActivity.this, popupWidth), GmuUtils.dpToPx(GMUActivity.this, popupItemHeight)));

                TextView tv = new TextView(GMUActivity.this);
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);

                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tv.setGravity(Gravity.CENTER);
                tvParams.topMargin = GmuUtils.dpToPx(GMUActivity.this, 6);
                tvParams.bottomMargin = GmuUtils.dpToPx(GMUActivity.this, 6);
                tvParams.leftMargin = GmuUtils.dpToPx(GMUActivity.this, 4);
                tvParams.rightMargin = GmuUtils.dpToPx(GMUActivity.this, 4);
                tv.setLayoutParams(tvParams);
                ((LinearLayout) convertView).addView(tv);
            }
            ((TextView) ((LinearLayout) convertView).getChildAt(0)).setText(items.get(position));
            // Each row gets its own drawable instance, since a drawable tracks the state of one
            // view at a time.
            convertView.setBackgroundDrawable(createPressedBackground());
            return convertView;
        }
    }

    /**
     * The list, adapter and popup are built only on the first call. Index 0, 1 or 2 then replaces
     * the items; any other index keeps the previous list. The popup is positioned above the anchor
     * view.
     */
    public void showTabbarPopupWindow(final View anchorView, int index) {
        if (tabbarPopupWindowListView == null) {
            tabbarPopupWindowListView = new ListView(this);
            tabbarPopupWindowListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tabbarPopupWindowListView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
            tabbarPopupWindowListView.setDividerHeight(1);

            GradientDrawable drawableBorder = new GradientDrawable();
            drawableBorder.setStroke(2, Color.parseColor("#cccccc"));
            drawableBorder.setCornerRadius(8);
            drawableBorder.setColor(Color.parseColor("#ffffff"));
            tabbarPopupWindowListView.setBackgroundDrawable(drawableBorder);
            ArrayList<String> titles = new ArrayList<>();
            titles.add("申达股份");
            titles.add("4");
            titles.add("肥嘟嘟");
            tabbarPopupWindowAdapter = new PopupAdapter(this, titles);
            tabbarPopupWindowListView.setAdapter(tabbarPopupWindowAdapter);
            tabbarPopupWindow = new PopupWindow(tabbarPopupWindowListView, GmuUtils.dpToPx(this, popupWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
            tabbarPopupWindow.setFocusable(true);
            tabbarPopupWindow.setOutsideTouchable(true);
            // A non-null background lets touches outside dismiss the popup on older platform
            // versions.
            tabbarPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            tabbarPopupWindowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Toast.makeText(GMUActivity.this, (String) tabbarPopupWindowAdapter.getItem(position), Toast.LENGTH_SHORT).show();

                    if (tabbarPopupWindow.isShowing()) {
                        tabbarPopupWindow.dismiss();
                        String url = (String) tabbarPopupWindowAdapter.getItem(position);
                        GmuManager.getInstance().openGmu(GMUActivity.this, "gmu://web?startPage=http://www.baidu.com");
                    }
                }
            });
        }

        if (index == 0) {  //添加item
            ArrayList<String> titles = new ArrayList<>();
            titles.add("申达股份");
            titles.add("4");
            titles.add("肥嘟嘟");
            tabbarPopupWindowAdapter.setItems(titles);
        } else if (index == 1) {
            ArrayList<String> titles = new ArrayList<>();
            titles.add("如如");
            titles.add("水电费");
            titles.add("的说法是劳动纠纷");
            tabbarPopupWindowAdapter.setItems(titles);
        } else if (index == 2) {
            ArrayList<String> titles = new ArrayList<>();
            titles.add("水电费");
            titles.add("胜多负少");
            titles.add("二等奖富");
            tabbarPopupWindowAdapter.setItems(titles);
        }

        tabbarPopupWindowAdapter.notifyDataSetChanged();


        int[] xy = new int[2];
        anchorView.getLocationOnScreen(xy);

        // When the anchor is narrower than the popup, the first tab's popup shifts 6 dp right and
        // the last tab's popup aligns its right edge 6 dp inside. Other tabs centre it over their
        // button. Example: popup 330 px and button 270 px centre by moving x left 30 px. A wider
        // anchor is centred the same way.
        if (anchorView.getWidth() < GmuUtils.dpToPx(this, popupWidth)) {
            int wide = GmuUtils.dpToPx(this, popupWidth) - anchorView.getWidth();
            if (index == 0 && tabCount >= 2) {
                xy[0] += GmuUtils.dpToPx(this, 6);
            } else if (tabCount >= 2 && index == (tabCount - 1)) {
                xy[0] = xy[0] - wide - GmuUtils.dpToPx(this, 6);
            } else {
                int wideCW = this.getTabBarGroup().getChildAt(index).getWidth();
                xy[0] -= (GmuUtils.dpToPx(this, popupWidth) - wideCW) / 2;
            }
        } else {
            int wideCW = this.getTabBarGroup().getChildAt(index).getWidth();
            xy[0] += (wideCW - GmuUtils.dpToPx(this, popupWidth)) / 2;
        }

        if (anchorView.getWindowToken() != null) {
            // The y position lies above the anchor's top by item count times item height plus 10
            // dp. For example, 3 items give 3×50 + 10 = 160 dp above.
            tabbarPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xy[0], xy[1] - GmuUtils.dpToPx(this, this.tabbarPopupWindowAdapter.getCount() * popupItemHeight) - GmuUtils.dpToPx(this, 10));
        }
    }

    /**
     * An empty argument uses the stored "jumpto" preference instead. A URL equal to a tab's URL
     * checks that tab and returns early, so the splash is not removed on that path. Any other URL
     * opens as a separate module. The end clears the preference and removes the splash.
     */
    final void jumpTo(@Nullable String pushUrl) {
        SharedPreferences sharedPreferences = getSharedPreferences("gmu", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(pushUrl)) {
            if (sharedPreferences != null) {
                String sharedPushUrl = sharedPreferences.getString("jumpto", "");
                if (!TextUtils.isEmpty(sharedPushUrl)) {
                    for (int index = 0; index < tabCount; ++index) {
                        if (sharedPushUrl.equals(tabBundles[index].getString("bundle_key_gmu_url"))) {
                            getTabBarGroup().setChecked(index);
                            sharedPreferences.edit().putString("jumpto", "").apply();
                            return;
                        }
                    }

                    GmuManager.getInstance().openGmu(GMUActivity.this, sharedPushUrl);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("jumpto", "");
                    edit.apply();
                }
            }
        } else if (!TextUtils.isEmpty(pushUrl)) {
            for (int index = 0; index < tabCount; ++index) {
                if (pushUrl.equals(tabBundles[index].getString("bundle_key_gmu_url"))) {
                    getTabBarGroup().setChecked(index);
                    return;
                }
            }

            GmuManager.getInstance().openGmu(GMUActivity.this, pushUrl);
        }

        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("jumpto", "");
        edit.apply();
        removeSplashView();
    }

    /**
     * Accepts indexes from 0 to the button count minus 1 and ignores others.
     */
    public void switchTab(int index) {   //底下按钮的切换
        if (index >= getTabBarGroup().getChildCount() || index < 0) {
            return;
        }
        getTabBarGroup().setChecked(index);
    }
}
