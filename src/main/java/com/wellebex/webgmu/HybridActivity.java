/*
 * Abstract activity base for a hybrid web page. Subclasses supply the HybridView and its layout,
 * and initActivity renders that content and then loads the start page. Page options come from the
 * launching Intent's extras through typed getters that lower-case the key. The page id, cached
 * flag and animation flag are plain state exposed through IHybridPage. Menu callbacks are
 * forwarded to postMessage, which, like fireEvent and onMessage, is empty here for subclasses to
 * override.
 */
package com.wellebex.webgmu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.app.HybridBroadCast;
import com.wellebex.hybrid.app.HybridView;
import com.wellebex.hybrid.manager.HybridApplication;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.json.JSONObject;

public abstract class HybridActivity extends Activity implements IHybridPage {

	public static final String TAG = "com.wellebex.webgmu.HybridActivity";
	private String mPageId = null;
	private String mStartPage = null;
	private boolean mIsCached = true;
	protected boolean mNoTitle = true;

	private final ExecutorService executor = Executors.newCachedThreadPool();
	protected boolean mEnableAnimation = true;

	@Override
	public boolean isEnableAnimation() {
		return this.mEnableAnimation;
	}

	public void setEnableAnimation(boolean enableAnimation) {
		this.mEnableAnimation = enableAnimation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title choice is stored as the "showtitle" extra, which
		// getBooleanProperty("ShowTitle") below reads back because it lower-cases the key. With
		// mNoTitle true by default, the window gets no title bar.
		if (this.mNoTitle) {
			getIntent().putExtra("showtitle", false);
		} else {
			getIntent().putExtra("showtitle", true);
		}

		// requestFeature has to run before any content view is set, so it comes ahead of
		// super.onCreate and renderContentView.
		if (!getBooleanProperty("ShowTitle", false)) {
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void finish() {
		super.finish();
	}

	public abstract HybridView getHybridView();

	protected void onInitialize() {
		// The start page is the "startPage" extra (e.g. a template init-param), resolved against
		// the doc base, or else config.xml's start page.
		this.mStartPage = HybridApplication.getInstance().getAbsolutePath(getStringProperty("startPage", Config.getStartUrl()));
		HybridView view = getHybridView();
		// Nothing is loaded if the subclass has no view yet or no start page resolved.
		if ((view != null) && (this.mStartPage != null)) {
			view.loadUrl(this.mStartPage);
		}
	}

	public void onExit() {
		close();
	}

	public void sendHybridBroadcast(String action, JSONObject data) {
		HybridView webview = getHybridView();
		if (webview == null) {
			return;
		}
		// Called only for its effect with the application context; the returned manager is
		// discarded before the singleton sends the broadcast.
		HybridBroadCast.getLocalBroadcastManager(this.getApplicationContext());
		HybridBroadCast.getInstance().sendHybridBroadcast(action, data);
	}

	public void fireEvent(String typeEvent, JSONObject data) {
		fireEvent(null, typeEvent, data);
	}

	public void fireEvent(View element, String typeEvent, JSONObject data) {
	}

	public void postMessage(String id, Object data) {
	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	@Override
	public final String getPageId() {
		return this.mPageId;
	}

	@Override
	public final void setPageId(String id) {
		this.mPageId = id;
	}

	public final String getStartPage() {
		return this.mStartPage;
	}

	public abstract void renderContentView(Bundle savedInstanceState,
			JSONObject page);

	@Override
	public boolean isCached() {
		return this.mIsCached;
	}

	@Override
	public void setCached(boolean isCached) {
		this.mIsCached = isCached;
	}

	@Override
	public void close() {
		finish();
	}

	public void initActivity(Bundle savedInstanceState, JSONObject options) {
		// Order matters: renderContentView must create the view that onInitialize then fetches
		// through getHybridView to load the start page.
		renderContentView(savedInstanceState, options);
		onInitialize();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onRight1ButtonClicked(View view) {
	}

	@Override
	public void onRight2ButtonClicked(View view) {
	}

	@Override
	public void onLeft1ButtonClicked(View view) {
	}

	@Override
	public void onLeft2ButtonClicked(View view) {
	}

	public void onPrepareWebView(WebView webView) {
	}

	@Override
	public void onBackButtonClicked(View view) {
	    // Back navigation goes through the page manager instead of finishing this activity
	    // directly.
	    HybridApplication.getInstance().getPageManager().back();
	}
	public boolean isUrlWhiteListed(String url) {
		return Config.isUrlWhiteListed(url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		postMessage("onCreateOptionsMenu", menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		postMessage("onPrepareOptionsMenu", menu);
		// Returning true keeps the menu shown every time it is prepared.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		postMessage("onOptionsItemSelected", item);
		// Every item is reported as consumed, so no other handler sees the selection.
		return true;
	}

	public boolean getBooleanProperty(String name, boolean defaultValue) {
		Bundle bundle = super.getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		// The key is lower-cased, so "ShowTitle" reads the "showtitle" extra.
		name = name.toLowerCase(Locale.getDefault());
		Boolean p = Boolean.valueOf(defaultValue);
		// A Boolean extra is returned as is. A missing key gives null and falls to the default.
		// Any other type throws ClassCastException and its text is compared with "true"
		// case-sensitively, so the String "TRUE" gives false.
		try {
			p = (Boolean) bundle.get(name);
		} catch (ClassCastException e) {
			p = "true".equals(bundle.get(name).toString()) ? true : false;
		}
		if (p == null) {
			return defaultValue;
		}
		return p.booleanValue();
	}

	public int getIntegerProperty(String name, int defaultValue) {
		Bundle bundle = super.getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		name = name.toLowerCase(Locale.getDefault());
		Integer p = Integer.valueOf(defaultValue);
		// A String extra such as "42" fails the cast and parses to 42; a non-numeric string throws
		// NumberFormatException, which is not caught here.
		try {
			p = (Integer) bundle.get(name);
		} catch (ClassCastException e) {
			p = Integer.parseInt(bundle.get(name).toString());
		}
		if (p == null) {
			return defaultValue;
		}
		return p.intValue();
	}

	/**
	 * Only String extras are returned; getString gives null for other types, which yields the
	 * default. The name is looked up lower-cased, then as given (a GMU's input, e.g. startPage).
	 */
	public String getStringProperty(String name, String defaultValue) {
		Bundle bundle = super.getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		// The as-given lookup serves as the default of the lower-cased one, so when both keys
		// exist the lower-cased value wins.
		String p = bundle.getString(name.toLowerCase(Locale.getDefault()), bundle.getString(name));
		if (p == null) {
			return defaultValue;
		}
		return p;
	}

	public double getDoubleProperty(String name, double defaultValue) {
		Bundle bundle = super.getIntent().getExtras();
		if (bundle == null) {
			return defaultValue;
		}
		name = name.toLowerCase(Locale.getDefault());
		Double p = Double.valueOf(defaultValue);
		// An Integer extra such as 3 is not a Double, so it goes through toString and parses to
		// 3.0.
		try {
			p = (Double) bundle.get(name);
		} catch (ClassCastException e) {
			p = Double.parseDouble(bundle.get(name).toString());
		}
		if (p == null) {
			return defaultValue;
		}
		return p.doubleValue();
	}

}
