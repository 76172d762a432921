/*
 * Hosts a bottom tab bar whose buttons come from the "tab" array of the GMU config, and opens the
 * selected tab's page through GmuManager. onSetContentView inflates the bar into the footer and
 * may overlay a splash image; onInitPage reads colors, builds one Bundle per tab and checks the
 * starting tab. beforeTabChange opens a tab: success restyles all tabs in refreshTabState and
 * locks them for 300 ms, while code -12 parks the index in pendingTabIndex until a login finishes,
 * noticed through onMessage or onResume. Each focus gain runs handleJumpTo, which follows a stored
 * jump target and may remove the splash.
 */
package com.wellebex.gmubase.widget;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.gmubase.R;
import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.UserManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.utils.ResUtil;
import com.wellebex.hybrid.widget.FragmentGroup;
import com.wellebex.hybrid.widget.TabBarButton;
import com.wellebex.hybrid.widget.TabBarGroup;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部带Tab栏的页面，Tab项由配置中的tab列表决定。
 */
public class TabbarActivity extends GMUBaseActivity implements
		FragmentGroup.ITabBarCallback {

	/**
	 * Tag used in onActivityResult to find a fragment that receives results before the activity's
	 * own handling.
	 */
	public static final String FRAGMENT_ON_ACTIVITY_RESULT_TAG = "fragmentOnActivityResultTag";
	// 闪屏页用以解决网页加载前的白屏问题
	private View splashView;

	/**
	 * Indexed like the visible tab buttons; each Bundle carries what buildBundle produced plus the
	 * title, icon and selected-icon names, read back by beforeTabChange, refreshTabState and
	 * handleJumpTo.
	 */
	private Bundle[] tabBundles = null;
	private Object[] tabObjects = null;
	private String pageUrl = null;
	/**
	 * Tabs in use, never more than the buttons in the layout; also read by EnableTabsTask.
	 */
	int tabCount = 0;
	private int selectedTitleColor = 0xFFE81F1F;//选中时tab的字体颜色
	private int titleColor = 0xFF838383;//未选中时tab的字体颜色

    /**
     * Created with the activity, so it posts to the main thread's looper; it runs EnableTabsTask.
     */
    private Handler handler  = new Handler();

	/**
	 * 登录成功后需要刷新状态的tab索引
	 */
	private int pendingTabIndex = -1;
	/**
	 * Index of the last tab whose button id matched in beforeTabChange, whether or not its page
	 * opened; compared with pendingTabIndex to tell if the tab waiting for login is still the one
	 * wanted.
	 */
	private int currentTabIndex = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取消动画
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onSetContentView(Context act, ViewGroup root) {
		// The splash ImageView, filled with the splash_bg drawable, is added at child index 0 of
		// the base layout only when the input parameters contain the key; the key's value is not
		// read.
		View.inflate(this, R.layout.activity_tabbar, mLayout.getFooter());
		//传入参数中含有 splash_overlay_webview_till_load_finish 时打开闪屏页
		if (mInputParam != null && mInputParam.has("splash_overlay_webview_till_load_finish")) {
			this.splashView = new ImageView(act);
			splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			splashView.setBackgroundDrawable(ResUtil.getDrawable(act, "splash_bg"));
			getBaseLayout().addView(splashView, 0);
		}
	}

	@Override
	protected void onInitPage() {
		TabBarGroup tbg= getTabBarGroup();
		tbg.setOnCheckedChangeListener(this);
		JSONObject config;

		try {
			config = mGmuConfig.getStyle();
			if (config != null && config.has("menu")) {
				String color;

				// A color string Color.parseColor cannot read throws, and the catch below keeps
				// the defaults for whatever was not yet parsed, so a bad titleSelectedColor also
				// skips titleColor.
				color = config.optJSONObject("menu").optString("titleSelectedColor");
				if (!TextUtils.isEmpty(color)) {
					selectedTitleColor = Color.parseColor(color);
				}

				color = config.optJSONObject("menu").optString("titleColor");
				if (!TextUtils.isEmpty(color)) {
					titleColor = Color.parseColor(color);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONArray tabs = null;
		try {
			JSONObject cfg = mGmuConfig.getConfig();
			// A missing or non-array "tab" entry leaves tabs null, and the page returns below
			// without configuring any tab.
			tabs = cfg.getJSONArray("tab");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (tabs == null || tabs.length() == 0) {
			return;
		}

		// Configured tabs beyond the layout's buttons are dropped; e.g. 6 entries with 5 buttons
		// give tabCount 5, and on a 1080 px wide screen each button gets 1080 / 5 = 216 px.
		tabCount = tabs.length();

		int buttonCounts = tbg.getChildCount();
		if (tabCount > buttonCounts) {
			tabCount = buttonCounts;
		} //确定需要使用的tab count

		int color = mGmuConfig.getColor("menu", "backgroundColor");
		tbg.setBackgroundColor(color);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int tabWidth = width / tabCount;
		tabBundles = new Bundle[tabCount];
		tabObjects = new Object[tabCount];

		for (int i = 0; i < tabCount; i++) {

			tabObjects[i] = null;
			JSONObject tabInfo = tabs.optJSONObject(i);
			// buildBundle turns the tab's action into a Bundle that beforeTabChange later reads
			// for bundle_key_gmu_url; the title stored here is also part of each tab's page id.
			tabBundles[i] = GmuManager.getInstance().buildBundle(tabInfo.optString("action"));
			tabBundles[i].putString("bundle_key_gmu_title", tabInfo.optString("title"));
			tabBundles[i].putString("bundle_key_gmu_icon", tabInfo.optString("icon"));
			tabBundles[i].putString("bundle_key_gmu_selected_icon", tabInfo.optString("icon_sel"));

			//默认为缓存
			tabBundles[i].putBoolean("bundle_key_need_cache", true);
			TabBarButton bt = (TabBarButton)tbg.getChildAt(i);
			bt.setText(tabInfo.optString("title"));

			//设置第一个tab字体颜色为已选中颜色，其余tab为未选中颜色
			if (i == 0) {
				bt.setTextColor(selectedTitleColor);
			} else {
				bt.setTextColor(titleColor);
			}

			//各tab平分屏幕宽度
			bt.setWidth(tabWidth);
		}

		//剩余tab不显示
		for (int i = tabCount; i < buttonCounts; i++) {
			// Buttons without a configured tab are hidden, and the loops elsewhere only touch
			// indexes below tabCount.
			tbg.getChildAt(i).setVisibility(View.GONE);
		}

		//父视图的颜色和tabbar的颜色保持一致
		int backgroundColor = mGmuConfig.getColor("menu", "backgroundColor");
		((View)tbg.getParent()).setBackgroundColor(backgroundColor);
		tbg.setBackgroundColor(backgroundColor);

		// A single tab shows no bar at all, and its separator line is hidden with it; the tab is
		// still checked below.
		if (tabCount == 1) {
			tbg.setVisibility(View.GONE);
			findViewById(R.id.framework_tab_bar_sep_line).setVisibility(
				View.GONE);
		}

		try {
			if (mInputParam != null) {
				// selectIndex arrives as a string: e.g. "2" with 3 tabs checks tab 2, while "3",
				// "-1", an empty value or a non-number such as "a" all fall back to tab 0.
				String indexStr = mInputParam.optString("selectIndex", "");
				if (!TextUtils.isEmpty(indexStr)) {
					int index = Integer.parseInt(indexStr);

					if (index >= 0 && index <= tabCount - 1) {
						tbg.setChecked(index);
					} else {
						tbg.setChecked(0);
					}
				} else {
					tbg.setChecked(0);
				}
			} else {
				tbg.setChecked(0);
			}
		} catch (NumberFormatException e) {

			tbg.setChecked(0);
		}

		// 初始化TabActivity后默认页面上报埋点
		if (tabs.length() > 0) {
			try {
				// The first configured tab's title is reported as the opening page; any failure is
				// only printed.
				String defaultPage = tabs.getJSONObject(0).optString("title", "");
				BuryingPointTool.getInstance().reportPage(this, defaultPage);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (splashView != null) {
			// The page id is built the same way beforeTabChange builds it, class name, ".", title
			// and index, e.g. com.wellebex.gmubase.widget.TabbarActivity.Home0 for a first tab
			// titled Home. If that page is a CommonWebFragment, the splash stays for 3 s to cover
			// its loading; otherwise it goes at once.
			if (HybridCore.getInstance().getPageManager().getPage(getClass().getName() + "." + tabBundles[0].getString("bundle_key_gmu_title") + 0) instanceof CommonWebFragment) {
				splashView.postDelayed(new HideSplashTask(this), 3000L);
			} else {
				hideSplashView();
			}
		}
	}

	@Override
	public void afterTabChanged(FragmentGroup sender) {

	}

	/**
	 * 检测框架消息，只处理登录成功的消息：
	 * 登录成功后刷新之前未能打开的tab的状态（它仍是最后点的tab时，onResume再打开它）。
	 */
	@Override
	public Object onMessage(String type, Object data) {
		// When the login finishes while the waiting tab is still current, its look is refreshed
		// now and pendingTabIndex stays set so onResume can reopen it; if another tab was chosen
		// since, the wait is dropped.
		if ("onLoginSuccess".equalsIgnoreCase(type)) {
			if (pendingTabIndex == currentTabIndex) {
				refreshTabState(pendingTabIndex);
			} else {
				pendingTabIndex = -1;
			}
		}
		return null;
	}

	/**
	 * Called from HideSplashTask, onInitPage and handleJumpTo; setting splashView to null marks
	 * the overlay as gone.
	 */
	final void hideSplashView() {
		getBaseLayout().removeView(splashView);
		splashView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the login that the last tab tapped waited for, that tab opens, once.
		if (UserManager.isLoggedIn() && pendingTabIndex == currentTabIndex) {
			pendingTabIndex = -1;
			getTabBarGroup().setChecked(currentTabIndex);
		}
	}

	/**
	 * 获取Tabbar对象
	 * @return Tabbar
	 */
	public TabBarGroup getTabBarGroup() {
		return ((TabBarGroup)findViewById(R.id.framework_tab_bar));
	}

	/**
	 * Indexes outside the layout's buttons are ignored.
	 */
	public void switchTab(int i) {
		if (i < getTabBarGroup().getChildCount() && i >= 0) {
			getTabBarGroup().setChecked(i);
		}
	}

	/**
	 * 切换Tab之前的回调函数，需要返回是否阻止切换
	 */
	@TargetApi(17)
	@Override
	public boolean beforeTabChange(int index, int id) {
		//错误码
		int retCode = -1;

		// 根据view id 找到其在tabbar中的索引
		int pos = -1;

		// The tapped button is found by its view id among the active tabs only; an unmatched id
		// leaves pos at -1, nothing is opened and retCode stays -1.
		for (int i = 0; i < tabCount; i++) {
			if (((TabBarButton)getTabBarGroup().getChildAt(i)).getId() == id) {
				pos = i;
			}
		}

		if (pos != -1) {
			//URI合成规则：类名 + 标题 + 索引
			String uri = getClass().getName() + "." + tabBundles[pos].getString("bundle_key_gmu_title") + pos;
			String url = tabBundles[pos].getString("bundle_key_gmu_url");
			currentTabIndex = pos;

			try {
				JSONObject data = new JSONObject();
				// The content view's id and the page id go to openGmu in data; the same page id
				// form is what onInitPage looks up for its splash check.
				data.put("containerId", mLayout.getContent().getId());
				data.put("pageid", uri);

				//调用open打开URL
				retCode = GmuManager.getInstance().openGmu(getActivity(), url, data, tabBundles[pos]);

				//返回-12时记下索引，登录成功后再刷新tab状态
				if (retCode == -12) {
					pendingTabIndex = pos;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Only a 0 result restyles the tabs; other codes, -12 included, leave the bar as it was.
		// The method returns false on every path.
		if (retCode == 0) {
			refreshTabState(pos);
		}

		return false;
	}

	/**
	 * 刷新Tab状态，根据配置设置默认、选中图片
	 */
	private void refreshTabState(int pos) {
		// Each active tab is reset to the normal color, title and icon, then the one at pos gets
		// the selected ones. Icon names default to menu_<index> and menu_<index>_sel when the
		// bundle has none, e.g. menu_2_sel for the third tab.
		TabBarButton button = null;
		TabBarGroup tbg = getTabBarGroup();

		//遍历tab，设置图标图片
		for (int i = 0; i < tabCount; i++) {
			button = (TabBarButton)tbg.getChildAt(i);

			// A missing button stops the whole refresh, which also skips the click lock below.
			if (button == null) {
				return;
			}

			//默认字体颜色
			button.setTextColor(titleColor);
			String title = tabBundles[i].getString("bundle_key_gmu_title");
			button.setText(title);
			String iconName;

			//若为当前选中tab设置选中颜色及图标
			if (i == pos) {
				button.setTextColor(selectedTitleColor);

				if (TextUtils.isEmpty(tabBundles[i].getString("bundle_key_gmu_selected_icon"))) {
					iconName = "menu_" + i + "_sel";
				} else {
					iconName = tabBundles[i].getString("bundle_key_gmu_selected_icon");
				}

				try {
					//上报埋点
					String url = tabBundles[i].getString("bundle_key_gmu_url");
					BuryingPointTool.getInstance().reportPage(this, title);
					InformationCollection collection = InformationCollection.getInstance();

					if (collection != null) {
						HashMap map = new HashMap();
						map.put("分类", "点击事件");
						map.put("名称", "点击菜单");

						if (url != null && url.startsWith("http")) {
							collection.reportEvent("enter_web_" + i, map);
						} else {
							URI uri = URI.create(url);
							String action = uri.getAuthority();
							String fragment = uri.getFragment();

							if (fragment != null && !TextUtils.isEmpty(fragment)) {
								collection.reportEvent("enter_" + action + "_" + fragment, map);
							} else {
								collection.reportEvent("enter_" + action, map);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (TextUtils.isEmpty(tabBundles[i].getString("bundle_key_gmu_icon"))) {
					iconName = "menu_" + i;
				} else {
					iconName = tabBundles[i].getString("bundle_key_gmu_icon");
				}
			}

			//若图片存在则显示
			if (hasIconAsset(iconName)) {
				Drawable db = GmuUtils.loadDrawable(getActivity(), GmuManager.getInstance().getIconPath(iconName));

				if (db != null) {
					db.setBounds(0, 0, GmuUtils.dpToPx(getApplicationContext(), 26.0F), GmuUtils.dpToPx(getApplicationContext(), 25.0F));
					button.setCompoundDrawables(null, db, null, null);
				}
			}
		}

        // 300ms内禁止再次点击tab
		for (int i = 0; i < tabCount; i++){
            // EnableTabsTask enables them again after 300 ms.
            TabBarButton tabBarButton = (TabBarButton) tbg.getChildAt(i);

            tabBarButton.setEnabled(false);
            tabBarButton.setClickable(false);
		}


		// EnableTabsTask reads tabCount when it runs, 300 ms later, and re-enables that many
		// buttons.
		handler.postDelayed(new EnableTabsTask(this, tbg), 300l);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The tagged fragment, if present, gets the result first; then the activity's normal
		// handling runs.
		final Fragment fragment = getFragmentManager().findFragmentByTag(FRAGMENT_ON_ACTIVITY_RESULT_TAG);

		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 判断Tabbar图片是否存在
	 *
	 * @param name 图片名（不含扩展名）
	 * @return 存在返回true, 否则返回false
	 */
	private boolean hasIconAsset(String name) {
		try {
			// The asset folder is listed on every call; an IOException is printed and the icon
			// counts as missing.
			String[] names = getAssets().list("gmu/gmu_icon");

			for (String n : names) {
				if (n.equals(name + ".png")) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 别处的gmu，跳转过来的动作，比如推送啥的。
	 */
	private void handleJumpTo(@Nullable String jumpto) {
		// With null, the target stored under "jumpto" in prefs "gmu" is used. A target equal to a
		// tab's url selects that tab and returns early, keeping the splash; a stored one is cleared first.
		// Any other target is opened as a GMU and the stored value is cleared.
		SharedPreferences sp = getSharedPreferences("gmu", Context.MODE_PRIVATE);

		if (TextUtils.isEmpty(jumpto)) {
			if (sp != null) {
				jumpto = sp.getString("jumpto", "");
				if (!TextUtils.isEmpty(jumpto)) {
					for (int i = 0; i < tabCount; i++) {
						if (jumpto.equals(tabBundles[i].getString("bundle_key_gmu_url"))) {
							sp.edit().putString("jumpto", "").apply();
							getTabBarGroup().setChecked(i);
							return;
						}
					}

					GmuManager.getInstance().openGmu(this, jumpto);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("jumpto", "");
					edit.apply();
				}
			}
		} else if (!TextUtils.isEmpty(jumpto)) {
			for (int i = 0; i < tabCount; i++) {
				if (jumpto.equals(tabBundles[i].getString("bundle_key_gmu_url"))) {
					getTabBarGroup().setChecked(i);
					return;
				}
			}

			GmuManager.getInstance().openGmu(this, jumpto);
		}

		// Reached when a target was opened or nothing was stored: the stored value is cleared and
		// the splash removed, so with nothing to jump to, a focus gain hides the splash straight
		// away.
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("jumpto", "");
		edit.apply();

		hideSplashView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs on every focus gain, not just the first, so a target stored while another screen
		// was open is handled when this activity regains focus.
		if (hasFocus) {
			handleJumpTo(null);
		}
	}

    /**
     * Posted on the splash view by onInitPage to remove the splash after 3 s; it holds the
     * activity until it runs.
     */
    static class HideSplashTask
      implements Runnable
    {
      final TabbarActivity activity;

      HideSplashTask(TabbarActivity activity)
      {
        this.activity = activity;
      }

      public void run()
      {
        this.activity.hideSplashView();
      }
    }

    static class EnableTabsTask
      implements Runnable
    {
      final TabbarActivity activity;
      final TabBarGroup tabBarGroup;

      EnableTabsTask(TabbarActivity activity, TabBarGroup tabBarGroup)
      {
        this.activity = activity;
        this.tabBarGroup = tabBarGroup;
      }

      public void run()
      {
        // Undoes the click lock from refreshTabState for the first tabCount buttons, reading the
        // activity's tabCount at run time.
        for (int i = 0; i < this.activity.tabCount; i++)
        {
          TabBarButton tabBarButton = (TabBarButton)this.tabBarGroup.getChildAt(i);
          tabBarButton.setEnabled(true);
          tabBarButton.setClickable(true);
        }
      }
    }
}
