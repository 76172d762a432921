/*
 * Shows an intraday trend chart for the stock held in mStock. initViews, run from
 * onWellebexCreate, inflates the layout and binds the head, main and trend views to mStock. When
 * the window attaches, and on each later resume, the activity sends one of two requests, both with
 * mHandler. One carries the field list from initFieldList; the other is a basic request.
 * FenshiHandler parses the replies and calls onTrendPacket or onLeadTrendPacket, which update
 * mStock, refresh the views and close the progress dialog. The orientation decides full screen and
 * which parts of the layout are shown.
 */
package com.wellebex.winner.application.hsactivity.quote.trend;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateHeadView;
import com.wellebex.winner.application.hsactivity.quote.main.view.FenshiMainView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description 分时走势
 * 
 */
public class FenshiActivity extends AbstractStockActivity {
	private FenshiView trendView;// 分时图面
	ColligateHeadView headView;

	/**
	 * Stays portrait only until onWellebexCreate reads the real orientation; onDestroy compares
	 * against this value.
	 */
	private int initialOrientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Paging callback given to the head view: on success it swaps in the new stock, shows it in
	 * the head view and reruns onNewIntent so the head view is reset for it.
	 */
	private ColligateHeadView.PageChanger pageChanger = new ColligateHeadView.PageChanger() {
		@Override
		protected void onSuccess(Stock stock) {
			mStock = stock;
			headView.setStock(mStock);
			onNewIntent(getIntent());
	    }
	};
	private FenshiMainView mainView;
	private boolean windowAttached;
	/**
	 * Passed to each RequestAPI call here; FenshiHandler keeps this activity and calls back into
	 * it with parsed packets.
	 */
	public Handler mHandler = new FenshiHandler(this);
	/**
	 * Built fresh on each resume by initFieldList, where the head view fills it for mStock before
	 * resetActivityIds sends it.
	 */
	private List<Byte> fieldList;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// Read before super.onWellebexCreate so the starting orientation is recorded before any
		// other setup runs.
		initialOrientation = getResources().getConfiguration().orientation;
		super.onWellebexCreate(savedInstanceState);
		initViews(getIntent());
	}

	/**
	 * In landscape the parent of the screen view and the switch button are hidden and the head
	 * view gets the landscape mode; any other orientation makes both visible again.
	 */
	private void applyOrientation(Configuration config) {
		View layoutScreen = (View) findViewById(R.id.screen).getParent();
		View layoutFenshiButton = findViewById(R.id.switch_point);

		int flag = View.VISIBLE;
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			flag = View.GONE;
			headView.setShowMode(config.orientation);
		}
		layoutScreen.setVisibility(flag);
		layoutFenshiButton.setVisibility(flag);
	}

	@Override
    protected void onPreviousButtonClicked(Stock stock) {
	    pageChanger.a(stock);
    }

	@Override
    protected void onNextButtonClicked(Stock stock) {
	    pageChanger.b(stock);
    }

	/**
	 * Opens the progress dialog first; it is closed when a trend packet with data arrives or when
	 * the handler sees an error event.
	 */
	private void resetActivityIds() {
    	showCustomDialog();
		final CodeInfo codeInfo = mStock.getCodeInfo();
		RequestAPI.a(codeInfo, fieldList, null, mHandler);
    }
	
	/**
	 * Unlike resetActivityIds, this path sends no field list and opens no dialog.
	 */
	private void requestBasicData() {
    	headView.c();
    	loadTitle();
    	RequestAPI.a(mStock.getCodeInfo(), mHandler);
	}

	private void initFieldList(){
		fieldList = new ArrayList<Byte>();
		if(headView != null) headView.a(mStock, fieldList);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * A null packet, or one whose m() is null, is ignored, so the dialog stays open until usable
	 * data arrives.
	 */
	void onTrendPacket(QuoteTrendPacket trendpacket){
		if(trendpacket != null && trendpacket.m() != null){
			mStock.setNewPrice(trendpacket.ao());
			// Change from the previous close in percent, e.g. new price 10.5 and previous close
			// 10.0 give 0.5 * 100 / 10.0 = 5.0, formatted by Tool.d() with "%" added.
			double persent = (trendpacket.ao() - mStock.getPrevClosePrice()) * 100.0 / mStock.getPrevClosePrice();
			mStock.setAnyPersent(Tool.d().format(persent) + "%");
			refreshStockViews(mStock);
			trendView.a(trendpacket,mStock.getCodeInfo());
			trendView.postInvalidate();
			dismissCustomDialog();
			
			HsLog.a("FenshiActivity", "QuoteTrendPacket != null");
		}
	}
	
	void onLeadTrendPacket(QuoteLeadTrendPacket leadtrendpacket){
		if(leadtrendpacket != null && leadtrendpacket.m() != null){
			mStock.setNewPrice(leadtrendpacket.ao());
			// Lead trend packets set no percent, so any earlier percent is cleared.
			mStock.setAnyPersent(null);
			refreshStockViews(mStock);
			trendView.a(leadtrendpacket,mStock.getCodeInfo());
			trendView.postInvalidate();
			dismissCustomDialog();
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (needRequestHeadData()) {
			resetActivityIds();
		} else {
			requestBasicData();
		}
		// Set only here, so a resume before the window attaches skips its request and this method
		// sends it instead.
		windowAttached = true;
	}

	@SuppressWarnings("deprecation")
	private boolean updateFullscreen() {
		Configuration config = getResources().getConfiguration();
		registerGestureChangeActivity();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			return true;
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			return false;
		}
	}

	/**
	 * Redraws the trend view for the stock and hands getmCodeInfoNew() to the main view,
	 * synchronized on the activity.
	 */
	private synchronized void refreshStockViews(Stock stock) {
		trendView.a(stock, false);
		mainView.setCurrentCodeInfo(stock.getmCodeInfoNew());
	}

	/**
	 * Only closes the progress dialog; any exception from that is printed and swallowed.
	 */
	protected void doDrawTrend(final byte[] _ad, final byte[] _af) {
		try {
			dismissCustomDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Runs before the null check, so full-screen state follows the resource configuration even
		// when config is null.
		updateFullscreen();
		if (config == null) {
			return;
		}
		applyOrientation(config);
		if (headView != null) {
			// applyOrientation sets the head mode only in landscape; this passes every
			// orientation, so portrait mode is applied too.
			headView.setShowMode(config.orientation);
		}
	}

	private void initViews(Intent intent) {
		updateFullscreen();
		setContentView(R.layout.quote_trend_activity);

		headView = (ColligateHeadView) findViewById(R.id.quote_colligate_head_view);
		headView.setStock(mStock);
		headView.setPageChanger(pageChanger);

		mainView = (FenshiMainView) findViewById(R.id.fenshi_main_view);
		mainView.a(getApplicationContext(), false);

		trendView = (FenshiView) findViewById(R.id.fenshi_view);
		trendView.a(mStock, false);
		mainView.setCurrentCodeInfo(mStock.getmCodeInfoNew());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt before either request below so resetActivityIds sends fields for the current
		// mStock.
		initFieldList();
		if (windowAttached) {
			if (needRequestHeadData()) {
				resetActivityIds();
			} else {
				requestBasicData();
			}
		}
		applyOrientation(getResources().getConfiguration());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Resets the head view before showing mStock; pageChanger relies on this after switching
		// stocks.
		headView.a();
		headView.setStock(mStock);
	}
	
	@Override
	protected boolean isFlingEnabled() {
	    // Fling gestures are allowed only while trendView.b() is false.
	    return (!trendView.b());
    }
	
	@Override
	protected void onDestroy() {
		Configuration config = getResources().getConfiguration();
		// Only when the orientation differs from the one at creation is the current mStock, which
		// paging may have changed, put in the intent under stock_key.
		if (initialOrientation != config.orientation) {
			getIntent().putExtra("stock_key", mStock);
		}
		super.onDestroy();
	}
}
