/*
 * Drives a quote detail screen for one contract whose pages sit in a ViewPager fed from the
 * pageViews list: news, order book, intraday trend, K-line and, for logged-in futures users, an
 * order-entry view. Data arrives through two handlers: mhandler takes realtime, trend and K-line
 * results from H5DataCenter, and mHandler takes position query results; some cloud-market and
 * gold-exchange data instead comes from HTTP calls built on quoteBaseUrl. currentPosition indexes
 * pageViews and decides which view a push or a stock switch refreshes, so the list is rebuilt
 * whenever its layout must change. Trading actions such as fast orders, draw-line orders,
 * condition orders, warnings and bank transfer first check login and, when enabled, a risk
 * evaluation. Logged-out users are routed to login through button_jump, and static flags let
 * onResume repeat the action after login.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.manage.BottomManager;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.QuoteView.HorizontalBottomView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Future.ConditionOrderQueryActivity;
import com.wellebex.winner.application.base.viewImpl.TradeView.Future.FutureTradeView;
import com.wellebex.winner.application.base.viewImpl.TradeView.Stock.YuJingManagerActivity;
import com.wellebex.winner.application.hsactivity.newmarket.WebFtenActivity;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.application.hsactivity.quote.base.items.FutureWarningWindow;
import com.wellebex.winner.application.hsactivity.quote.base.items.HuaXianBottomLayout;
import com.wellebex.winner.application.hsactivity.quote.kline.KlineView;
import com.wellebex.winner.application.hsactivity.trade.futures.FuturesBankActivity;
import com.wellebex.winner.application.hsactivity.trade.hsmdb.DrawLineTradeUtils;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.application.hsactivity.trade.items.MyBottomDialog;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.DataBlock;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.StockKline53;
import com.wellebex.winner.model.StockTrend53;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.network.http.OkHttpUtils;
import com.wellebex.winner.network.http.StringCallback;
import com.wellebex.winner.search.H5DataCenter;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.CustomViewpager;
import com.wellebex.winner.tools.Des3Filter;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.MyStockTool;
import com.wellebex.winner.tools.RiskUtils;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.utils.MobclickAgentUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 行情详情页：资讯、盘口、分时、K线及期货下单
 */
public class MyStockDetail53Activity extends AbstractStockActivity implements
		AutoPushListener {

	/**
	 * Base throttle for the previous and next stock buttons; timeSpace uses two thirds of it,
	 * which is 500 * 2 / 3 = 333 ms in integer arithmetic.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 500;
	public static boolean idNeedFsat;// 判断系统回首页后默认进入的交易页是否是快速交易
	/**
	 * 判断是否是快速交易
	 */
	public static boolean isFastTrade;
	/**
	 * 判断是否是画线下单
	 */
	public static boolean isHuaXian;
	/**
	 * Static mirror of currentPosition, written on each page selection; being static, it keeps the
	 * last page index after this screen is gone.
	 */
	public static int mPageNum;
	/**
	 * Static flag, cleared while the previous or next button switches the stock, and set again
	 * when trend or K-line data reaches mhandler or updatePositionPrices draws a position line.
	 */
	public static boolean upDownFlush = true;

	private F10View f10View;
	PanKouMingxi panKouMingxi;
	Button newsBtn;
	Button pankouBtn;
	Button fenshiBtn;
	Button klineBtn;
	Button tradeBtn;
	private boolean isMyStock;
	MyBottomDialog bottomDialog;
	QuoteRealTimePacket realTimePacket;
	int screenWidth;
	int screenHeight;
	private String fromWhere;
	int buyEnableAmount;
	int sellEnableAmount;
	TradeQuery positionQuery;
	/**
	 * DES3-encrypted fund account and token built by intdata, with newlines stripped and + and &
	 * percent-escaped.
	 */
	private String encryptedAccountId;
	private String encryptedToken;
	/**
	 * Exchange code handed to the F10 web page; setF10Data sets it for four market types only, so
	 * for any other market it keeps its previous value, null on first use.
	 */
	private String exchangeCode;
	private String stockCodeParam;
	FutureWarningWindow futureWarningWindow;
	QuoteRealTimePacket backupRealTimePacket;
	QuoteTrendPacket trendPacket;
	QuoteFieldsPacket fieldsPacket;
	QuoteLimitTickPacket limitTickPacket;
	HorizontalBottomView klineTimeView;
	/**
	 * Period titles from runtime settings in their short form such as 1日, with a trailing "+"
	 * entry appended by loadKlineTitles; the period cycling in transformKline stops before that
	 * entry.
	 */
	ArrayList<String> klineTitles;
	Realtime realtime;
	/**
	 * 快速下单浮动框
	 */
	public FastBuySellKeyBoardView mFastBuySellKeyBoardView;
	/**
	 * Context for the riskHandler dialogs; it is assigned at the end of onWellebexCreate, so those
	 * dialogs rely on creation having finished.
	 */
	Activity activityRef;
	RotateAnimation rotateAnimation;
	public String price;
	public StockKlineView stockKlineView;
	CustomViewpager viewPager;
	protected TradeQuery tradeQuery;
	/**
	 * Pages in pager order. Continuous contracts and non-futures get order book, trend and K-line
	 * at indices 0 to 2; futures get news, order book, trend and K-line at 0 to 3, plus the
	 * order-entry view at 4 once the user is logged in. The same currentPosition value therefore
	 * names different pages in the two layouts.
	 */
	List<View> pageViews;
	LinearLayout klineTimeLayout;
	LinearLayout bottomMenuLayout;
	/**
	 * When true, button_jump leaves out from_activity_id once and then clears the flag.
	 */
	boolean skipFromActivityId;
	FutureTradeView futureTradeView;
	private boolean isContinuousContract = false;// 是否是连续合约
	/**
	 * Intent for the F10 web page, rebuilt by setF10Data and handed to f10View.
	 */
	Intent webIntent = new Intent();
	/**
	 * Display title of the active K-line period in long form such as 日线; getCurrentDate and
	 * getOtherCurrentDate turn this text into a request period, and it is saved as
	 * default_kline_date.
	 */
	String currentKlineTitle = "日线";
	/**
	 * Stays -1 until a page is first chosen; initFutureTradeView then sets it, for example to 2
	 * for a future that is not a continuous contract.
	 */
	int currentPosition = -1;// 当前页面
	/**
	 * Page asked for by the launching intent's curPosition; 0 or -1 means the default page, and
	 * initFutureTradeView uses it once and resets it to -1.
	 */
	private int pendingPosition = -1;
	private int resumePosition = -1;// 等待onResume时要显示的页面
	/**
	 * Holds the entrust_bs of the last position row matching this contract, as left by the second
	 * pass of updatePositionInfo.
	 */
	String entrustDirection = "0";
	/**
	 * Closeable-direction label computed by updatePositionInfo and handed to the draw-line layout.
	 */
	String positionStatus = "";
	/**
	 * Lot counts of the long and short holdings in this contract, read from real_amount and shown
	 * on the chart position lines and in the draw-line layout.
	 */
	String longAmount = "0";
	String shortAmount = "0";
	/**
	 * Set by button_jump(5) before the login detour, so onResume opens the warning window once the
	 * user comes back logged in.
	 */
	private boolean needYujingOnResume = false;
	/**
	 * Draw-line coordinates stored by setDrawLineData and handed to the draw-line layout each time
	 * hxxd shows it.
	 */
	int drawLineX = 1;
	int drawLineY = 1;
	SharedPreferences sharedPreferences = null;
	/**
	 * Base address for HTTP quote calls; requestQuoteReal, requestQuoteTrend and requestQuoteKline
	 * append v1/real, v1/trend and v1/kline to it.
	 */
	private String quoteBaseUrl = "";
	/**
	 * True while the inline period bar replaces the bottom menu; every path that closes the bar
	 * also shows bottomMenuLayout again and resets the period icon.
	 */
	boolean isKlineTimeShown = false;
	/**
	 * 快速交易的position
	 */
	int savedFastPosition = 0;
	long lastRefreshTime = 0L;
	/**
	 * Index into klineTitles of the period shown; it persists between calls, so transformKline
	 * advances from the old value when the current title is not found.
	 */
	private int klineIndex = 0;
	/**
	 * Period index queued on the K-line view when a switch is asked for while the previous K-line
	 * request is still unfinished.
	 */
	private int nextKlineIndex = -1;
	boolean klineRefreshPending = true;

	/**
	 * Receives position query results: any TradeQuery message replaces positionQuery, recomputes
	 * lots and status, and redraws the position lines for the current code.
	 * RequestAPI.queryHoldPositions and queryTradeInfo are given this handler, and the delayed
	 * request runnables are posted on it, which is why onDestroy clears it.
	 */
	public HsHandler mHandler = new HsHandler() {

		@Override
		protected void handleMsg(Message msg) {
			if (msg.obj instanceof TradeQuery) {
				positionQuery = (TradeQuery) msg.obj;
				updatePositionInfo();
				if (mStock != null) {
					updatePositionPrices(mStock.getCode());
				}
			}
		}
	};

	/**
	 * Maps each bottom button to its page and jumps there; a button whose page is not in
	 * pageViews, such as news in the three-page layout, does nothing because indexOf returns -1.
	 */
	View.OnClickListener bottomClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			View target = null;
			if (v == newsBtn) {
				target = f10View;
			} else if (v == pankouBtn) {
				target = panKouMingxi;
			} else if (v == fenshiBtn) {
				target = stockFenshiView;
			} else if (v == klineBtn) {
				target = stockKlineView;
			} else if (v == tradeBtn) {
				// With no order-entry view yet, the trade button takes the login route with type
				// 4, which asks for page 4 on return.
				if (futureTradeView == null) {
					button_jump(4);
					return;
				}
				target = futureTradeView.getView();
			}
			int index = pageViews.indexOf(target);
			if (index >= 0) {
				resetBottomButtons();
				((Button) v).setTextColor(0xffeb3349);
				v.setSelected(true);
				// When the page actually changes, onPageSelected redoes the title, button
				// highlights and top buttons for it.
				viewPager.setCurrentItem(index);
			}
		}
	};

	/**
	 * Shows risk-evaluation dialogs: message 1 offers the risk questionnaire on confirm, message 2
	 * closes this screen on confirm. hxxd, fast, yun and yuJing send 1 when corp_valid_flag is "1"
	 * and 2 when it is "-1".
	 */
	private Handler riskHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				FutureTradeDialog.getInstance().init(activityRef, 1,
						getResources().getString(R.string.shichangshibai));
				FutureTradeDialog.getInstance().getConfirmButton()
						.setText(R.string.shichangshibai_1);
				FutureTradeDialog.getInstance().show();
				FutureTradeDialog.getInstance().getConfirmButton()
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								FutureTradeDialog.getInstance().dismiss();
								RiskUtils.goToRiskQuestion(activityRef, 1);
							}
						});
			} else if (msg.what == 2) {
				FutureTradeDialog.getInstance().init(
						activityRef,
						1,
						"您的风险调查中风险履约能力为，您不能进行该\n交易，正在退回我的业务页面。");
				FutureTradeDialog.getInstance().getConfirmButton().setText("我已知道");
				FutureTradeDialog.getInstance().show();
				FutureTradeDialog.getInstance().getConfirmButton()
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								FutureTradeDialog.getInstance().dismiss();
								finish();
							}
						});
			}
		}

	};

	/**
	 * Period picker of the inline bar: the chosen radio text becomes the title and
	 * default_kline_date, and K-line data is requested again with the new period.
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton button = (RadioButton) group.findViewById(checkedId);
			if (button == null) {
				return;
			}
			currentKlineTitle = button.getText().toString();
			titleChild.setText(currentKlineTitle);
			// Saved so loadKlineTitles selects the same period on the next resume.
			WinnerApplication.getInstance().getRuntimeConfig().putString("default_kline_date", currentKlineTitle);
			requestKlineData();
		}
	};

	/**
	 * Distinct from mHandler: it takes the H5DataCenter replies for realtime, trend and K-line
	 * requests, which all pass this handler.
	 */
	public Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Realtime) {
				receiveAuto((Realtime) msg.obj);
			} else if (msg.obj instanceof StockTrend53) {
				// Fresh chart data ends the stock-switch state set by the previous and next
				// buttons.
				upDownFlush = true;
				setTrendRefreshView((StockTrend53) msg.obj);
			} else if (msg.obj instanceof StockKline53) {
				upDownFlush = true;
				setKlineViewData((StockKline53) msg.obj);
			}
		}
	};

	/**
	 * Serves the View objects in pageViews directly, so the same view instances are reused
	 * whenever the adapter is attached again.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pageViews.get(position);
			// A reused view can still be attached to the pager from an earlier adapter; Android
			// throws when adding a view that already has a parent, so it is detached first.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged recreate every page, which refreshViewPager
			// relies on after pageViews is rebuilt.
			return POSITION_NONE;
		}
	};

	/**
	 * Runs on each page change: records the index, closes floating panels, highlights the bottom
	 * button of the page type and sets the title. The draw-line button shows only on the trend
	 * page for non-options, and the period button only on the K-line page.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			mPageNum = position;
			// 根据皮肤设置背景颜色
			bottomMenuLayout.setBackgroundColor(ColorUtils.getBarBackgroundColor());
			updateTransferBtn();
			resetOtherBtn();
			resetBottomButtons();
			String title = "";
			View view = pageViews.get(position);
			// The page type, not its index, picks the button, so the same code serves both
			// layouts.
			if (view instanceof F10View) {
				title = mStock.getStockName();
				newsBtn.setTextColor(0xffeb3349);
				newsBtn.setSelected(true);
				setF10Data();
			} else if (view instanceof PanKouMingxi) {
				title = "详细报价";
				pankouBtn.setTextColor(0xffeb3349);
				pankouBtn.setSelected(true);
				setTopTitleStyle();
			} else if (view instanceof StockFenshiView) {
				title = "分时走势";
				fenshiBtn.setTextColor(0xffeb3349);
				fenshiBtn.setSelected(true);
			} else if (view instanceof StockKlineView) {
				title = currentKlineTitle;
				klineBtn.setTextColor(0xffeb3349);
				klineBtn.setSelected(true);
				klineRefreshPending = false;
			} else {
				// Any other page is the order-entry view, which gets the current stock before it
				// is shown.
				title = "下单";
				if (futureTradeView != null) {
					futureTradeView.setStock(mStock);
				}
				tradeBtn.setTextColor(0xffeb3349);
				tradeBtn.setSelected(true);
			}
			if (view instanceof StockFenshiView
					&& !Tool.isOption(mStock.getStockTypeCode())) {
				hxbutton.setVisibility(View.VISIBLE);
			} else {
				hxbutton.setVisibility(View.GONE);
			}
			if (view instanceof StockKlineView) {
				kTimeButton.setVisibility(View.VISIBLE);
			} else {
				kTimeButton.setVisibility(View.GONE);
			}
			// Rebuilt so the more-menu entries match the new currentPosition.
			initPopuptWindow();
			titleChild.setText(title);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Millisecond timestamps: the first two drive the click throttle in timeSpace, the last the
	 * push throttle in receiveAuto.
	 */
	private long currentClickTime = 0;
	private long lastClickTime = 0;
	private long lastPushTime = 0;

	/**
	 * Builds the screen for the stock in extra stock_key. pendingPosition is read before
	 * setupViews builds the page list, and setupViews runs before the draw-line setup and
	 * setStockView, which use the views it creates; the pager adapter itself is attached later by
	 * initFutureTradeView during onResume.
	 */
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		Intent intent = getIntent();
		mStock = (Stock) intent
				.getSerializableExtra("stock_key");
		// 如果满足条件,首次进入页面展示新手引导
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		AutoPushUtil.reset();
		String moreGuide = sharedPreferences.getString(
				"GUIDE_MYSTOCK_MORE", "");
		String buyGuide = sharedPreferences.getString(
				"GUIDE_MYSTOCK_BUY", "");

		// The guide shows only when futures trading is enabled and GUIDE_MYSTOCK_MORE is "true";
		// showBuyGuide also writes GUIDE_MYSTOCK_BUY as "false", so after one showing both keys
		// are off.
		if (WinnerApplication.getInstance().getParamConfig().getBoolean("is_need_future_trade") && (moreGuide.equals("true") || buyGuide.equals("true"))) {
			if (moreGuide.equals("true")) {
				showBuyGuide();
				sharedPreferences.edit()
						.putString("GUIDE_MYSTOCK_MORE", "false")
						.commit();
			}
		}
		// Bundle.getInt yields 0 when curPosition is absent, which initFutureTradeView treats like
		// -1 and shows the default page.
		pendingPosition = intent.getExtras().getInt("curPosition");
		setupViews(intent);
		quoteBaseUrl = WinnerApplication.getInstance().getParamConfig().getConfig("cloud_quote_unify_add");
		// Draw-line trading is prepared only for a logged-in user with a draw-line URL configured
		// and a future that is not an option.
		if(WinnerApplication.getInstance().getTradeManager().isLogin() && !Tool.isEmpty(Tool.getDrawLineUrl()) && Tool.isFuture(mStock.getStockTypeCode()) && !Tool.isOption(mStock.getStockTypeCode())){
			intdata();
			DrawLineTradeUtils.setActivity(this);
			DrawLineTradeUtils.setStock(mStock);
			DrawLineTradeUtils.refresh();
		}
		setStockView(mStock);
		upDownFlush = true;
		activityRef = this;
	}

	/**
	 * Puts the top bar into order-entry state: closes the period bar, hides the chart-only buttons
	 * and sets the title; an existing order-entry view also switches the soft keyboard to trade
	 * mode, resumes and gets the current stock.
	 */
	@Override
	public void updateView() {
		if (isKlineTimeShown) {
			klineTimeView.setVisibility(View.GONE);
			kTimeButton.setImageResource(ColorUtils.getKlineTimeIcon());
			bottomMenuLayout.setVisibility(View.VISIBLE);
			isKlineTimeShown = false;
		}

		moreBtn.setVisibility(View.VISIBLE);
		refreshBtn.setVisibility(View.VISIBLE);

		kTimeButton.setVisibility(View.GONE);
		hxbutton.setVisibility(View.GONE);
		fastbuy.setVisibility(View.GONE);
		transferBtn.setVisibility(View.GONE);
		titleChild.setText("下单");

		tradeBtn.setTextColor(0xffeb3349);
		tradeBtn.setSelected(true);
		initPopuptWindow();
		if (futureTradeView != null) {
			MySoftKeyBoard.tradeMode = true;
			futureTradeView.onResume();
			futureTradeView.setStock(mStock);
		}
	}

	/**
	 * Reuses this instance for a new launch: the new curPosition becomes pendingPosition and
	 * switchStock reloads data for the stock already held in mStock. Android calls onResume
	 * afterwards, where initFutureTradeView applies the pending page.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pendingPosition = intent.getExtras().getInt("curPosition");
		switchStock(mStock);
	}

	/**
	 * Requests realtime data for BDstock, the underlying that switchStock sets up for options; the
	 * reply goes through mhandler into receiveAuto, which sends it to the order book.
	 */
	@Override
	protected void getBDRealtiem() {

		H5DataCenter.getInstance().requestRealtime(BDstock, mhandler, null);

	}

	/**
	 * 设置View
	 * 
	 * @param intent
	 */
	private void setupViews(Intent intent) {

		// fromWhere decides in handleLeftHomeButton whether leaving returns to the trade tab.
		fromWhere = intent.getStringExtra("fromWhere");
		setContentView(R.layout.abstract_stock_layout);
		// Lays the content under the status bar; onResume sets these flags again according to the
		// skin.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		bottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menuu_bar);
		bottomMenuLayout.setBackgroundColor(ColorUtils.getBarBackgroundColor());
		klineTimeLayout = (LinearLayout) findViewById(R.id.bottomtime);
		fenshiBtn = (Button) findViewById(R.id.bottom_fenshi);
		fenshiBtn.setOnClickListener(bottomClickListener);
		newsBtn = (Button) findViewById(R.id.bottom_news);
		newsBtn.setOnClickListener(bottomClickListener);
		pankouBtn = (Button) findViewById(R.id.bottom_pankou);
		pankouBtn.setOnClickListener(bottomClickListener);
		klineBtn = (Button) findViewById(R.id.bottom_Kline);
		klineBtn.setOnClickListener(bottomClickListener);

		tradeBtn = (Button) findViewById(R.id.bottom_trade);
		tradeBtn.setOnClickListener(bottomClickListener);

		// 根据皮肤设置文字颜色
		fenshiBtn.setTextColor(ColorUtils.getTextColor());
		newsBtn.setTextColor(ColorUtils.getTextColor());
		pankouBtn.setTextColor(ColorUtils.getTextColor());
		klineBtn.setTextColor(ColorUtils.getTextColor());
		tradeBtn.setTextColor(ColorUtils.getTextColor());

		viewPager = (CustomViewpager) findViewById(R.id.mviewpager);

		// The chart, order book and news views are built once here and reused for every stock the
		// previous and next buttons switch to.
		stockFenshiView = new StockFenshiView(getBaseContext(), mStock);
		stockKlineView = new StockKlineView(getBaseContext(), mStock);
		panKouMingxi = new PanKouMingxi(getBaseContext());
		f10View = new F10View(getBaseContext(), mStock);


		panKouMingxi.setListener(new PanKouMingxi.MyQuoteListener() {

			@Override
			public void component(AbstractTradeView yiJiaPanKouView) {
				buyOrSellListener(yiJiaPanKouView);
			}

		});
		stockKlineView.setStock(mStock, true);
		// Any non-empty isNeedFast extra clears the application's fastTradeJump flag.
		if (!Tool.isEmpty(intent
				.getStringExtra("isNeedFast")))
			WinnerApplication.getInstance().fastTradeJump = false;

		// Records which layout is built, so resetActivityIds can tell whether a stock switch needs
		// a different page list.
		if (Tool.isContinuousContract(mStock.getCodeInfo())) {
			isContinuousContract = true;
		} else {
			isContinuousContract = false;
		}
		// The order-entry page is not added here; initFutureTradeView appends it at index 4 for
		// logged-in futures users.
		pageViews = new ArrayList<View>();
		if (Tool.isContinuousContract(mStock.getCodeInfo())) {
			pageViews.add(panKouMingxi);
			pageViews.add(stockFenshiView);
			pageViews.add(stockKlineView);

		} else if (Tool.isFuture(mStock
				.getmCodeInfoNew().getStockTypeCode())) {
			pageViews.add(f10View);
			pageViews.add(panKouMingxi);
			pageViews.add(stockFenshiView);
			pageViews.add(stockKlineView);
		} else {
			pageViews.add(panKouMingxi);
			pageViews.add(stockFenshiView);
			pageViews.add(stockKlineView);

		}
	}

	/**
	 * After a stock switch, rebuilds pageViews and the adapter only when the new stock's
	 * continuous-contract status differs from the layout in use; moving from a normal future to a
	 * continuous contract, for example, drops news and order entry and leaves three pages. Either
	 * way, fresh trend and K-line requests are scheduled 300 ms later.
	 */
	private void resetActivityIds() {
		if (isContinuousContract == Tool.isContinuousContract(mStock.getCodeInfo())) {
		} else {
			Bundle extras = new Bundle();
			extras.putSerializable("stock_key",
					getIntent().getSerializableExtra(
							mStock.getCodeInfo().toString()));
			pageViews.clear();
			// The adapter is detached while the list changes and attached again after it is
			// refilled.
			viewPager.setAdapter(null);
			if (Tool.isContinuousContract(mStock.getCodeInfo())) {
				pageViews.add(panKouMingxi);
				pageViews.add(stockFenshiView);
				pageViews.add(stockKlineView);
			} else if (Tool.isFuture(mStock
					.getmCodeInfoNew().getStockTypeCode())) {
				pageViews.add(f10View);
				pageViews.add(panKouMingxi);
				pageViews.add(stockFenshiView);
				pageViews.add(stockKlineView);
				if (WinnerApplication.getInstance().getTradeManager().isLogin())
					if (futureTradeView != null) {
					pageViews.add(futureTradeView.getView());

					}
			} else {
				pageViews.add(panKouMingxi);
				pageViews.add(stockFenshiView);
				pageViews.add(stockKlineView);
			}

			initFutureTradeView(extras);
			if (Tool.isContinuousContract(mStock.getCodeInfo())) {
				isContinuousContract = true;
			} else {
				isContinuousContract = false;
			}

			initPopuptWindow();
			viewPager.setAdapter(pagerAdapter);
			if ( currentPosition == -1 ) {

				viewPager.setCurrentItem(currentPosition);
			} else {
				// When the layout is rebuilt the trend page is chosen: index 2 in the futures
				// layout, 1 in the three-page layout.
				currentPosition = 2;
				if (Tool.isContinuousContract(mStock.getCodeInfo())) {
					currentPosition = 1;
				}
				viewPager.setCurrentItem(currentPosition);
				fenshiBtn.setTextColor(0xffeb3349);
				fenshiBtn.setSelected(true);
			}
		}
		// Posted on mHandler, whose pending messages onDestroy removes, so the requests do not run
		// after the screen is destroyed.
		mHandler.postDelayed( new Runnable() {
			
                @Override
                public void run() {
				// The code is dropped from HsHandler's static requested-trend and requested-kline
				// lists before data is asked for again.
				HsHandler.hasRequestedTrendDataList.remove(mStock.getmCodeInfoNew());
				HsHandler.hasRequestedKlineDataList.remove(mStock.getmCodeInfoNew());
				// A continuous contract gets only a trend request here.
				if (Tool.isContinuousContract(mStock.getCodeInfo())) {
				} else {
					requestKlineData();
				}
				requestTrendData();
			}
		}, 300);
		
	}

	/**
	 * Encrypts the session's fund account and token with Des3Filter for use in a URL: newlines in
	 * the encoder output are removed and + and & become %2B and %26, so the values survive as
	 * query parameters.
	 */
	public void intdata() {
		Session session = WinnerApplication.getInstance().getTradeManager().getCurrentSession();
		encryptedAccountId = Des3Filter.instance.encrypt(
				session.getFundAccount()).replace("\n", "");
		encryptedAccountId = encryptedAccountId.replace("+", "%2B");
		encryptedAccountId = encryptedAccountId.replace("&", "%26");

		encryptedToken = Des3Filter.instance.encrypt(
				session.getToken()).replace("\n", "");
		encryptedToken = encryptedToken.replace("+", "%2B");
		encryptedToken = encryptedToken.replace("&", "%26");

	}

	/**
	 * 根据持仓刷新分时、K线上的持仓价及可平方向
	 */
	private void updatePositionInfo() {
		if (mStock != null && mStock.getCodeInfo() != null) {
			String stockCode = mStock.getCodeInfo().getCode();
			// Without a position result yet, holdings are requested; the reply reaches mHandler,
			// which stores it and calls this method again.
			if (positionQuery == null) {
				RequestAPI.queryHoldPositions(mHandler);
			} else {
				longAmount = "";
				shortAmount = "";
				float buyPrice = 0;
				float sellPrice = 0;
				// First pass: rows whose formatted contract code matches the stock code, ignoring
				// case, give average price and lots. A row whose entrust_bs starts with 买入 fills
				// the long side, 卖出 the short side, a later matching row overwrites an earlier
				// one, and a row whose price does not parse is skipped.
				for (int i = 0; i < positionQuery.getRowCount(); i++) {
					positionQuery.setIndex(i);
					String positionCode = Tool.formatContractCode(positionQuery
							.getString("contract_code"));
					if (positionCode
							.equalsIgnoreCase(stockCode)) {

						try {
							String action = positionQuery.getString("entrust_bs");
							if (action.startsWith("买入")) {
								buyPrice = Float
										.parseFloat(positionQuery
												.getString("av_position_price"));
								try {
									longAmount = positionQuery.getString("real_amount");
								} catch (NumberFormatException e) {
								}
							} else if (action.startsWith("卖出")) {
								sellPrice = Float
										.parseFloat(positionQuery
												.getString("av_position_price"));
								try {
									shortAmount = positionQuery
											.getString("real_amount");
								} catch (NumberFormatException e) {
								}
							}
						} catch (NumberFormatException e) {
						}
					}
				}
				// Each chart gets the long line and then the short line; a side with no matching
				// row is drawn at price 0 with an empty lot count.
				stockFenshiView.setPosition(buyPrice, "多" +longAmount + "手");
				stockFenshiView.getFenShiView().refreshView();
				stockKlineView.setPosition(buyPrice, "多" +longAmount + "手");
				stockKlineView.getKlineView().refreshPosition();
				stockFenshiView.setPosition(sellPrice, "空"+shortAmount + "手");
				stockFenshiView.getFenShiView().refreshView();
				stockKlineView.setPosition(sellPrice, "空"+shortAmount + "手");
				stockKlineView.getKlineView().refreshPosition();
				boolean hasDefaultsellPrice = false;
				boolean hasDefaultbuyPrice = false;
				// Second pass, where entrust_bs must equal 买入 or 卖出 exactly: a side counts as
				// closeable when enable_amount parses to more than 0. For example 2 on the buy row
				// and 0 on the sell row gives 平多, both positive gives 锁仓平, and neither gives 无持仓.
				for (int i = 0; i < positionQuery.getRowCount(); i++) {
					positionQuery.setIndex(i);
					if (Tool.formatContractCode(positionQuery.getString("contract_code")).equalsIgnoreCase(
							stockCode)) {
						entrustDirection = positionQuery.getString("entrust_bs");
						if ("买入".equals(entrustDirection)) {
							try {
								buyEnableAmount = Integer.parseInt(positionQuery.getString("enable_amount"));
								hasDefaultbuyPrice = buyEnableAmount > 0;
							} catch (Exception e) {
								hasDefaultbuyPrice = false;
							}

						} else if ("卖出".equals(entrustDirection)) {
							try {
								sellEnableAmount = Integer.parseInt(positionQuery.getString("enable_amount"));
								hasDefaultsellPrice = sellEnableAmount > 0;
							} catch (Exception e) {
								hasDefaultsellPrice = false;
							}
						}
					}
				}
				if (hasDefaultsellPrice && hasDefaultbuyPrice) {
					positionStatus = "锁仓平";
				} else if(hasDefaultsellPrice){
					positionStatus = "平空";
				} else if(hasDefaultbuyPrice){
					positionStatus = "平多";
				} else {
					positionStatus = "无持仓";
				}
			}
		}
	}

	/**
	 * Chooses the more-menu entries: on page 4, the order-entry page, the trade entries replace
	 * the quote ones; on other pages the quote entries show, with condition-order entries hidden
	 * for options. Two overrides follow, hiding the trade entries when futures trading is off and
	 * the condition-order entries when condition_bill_url is blank.
	 */
	@Override
	public void initPopuptWindow() {
		super.initPopuptWindow();
		if (currentPosition == 4) {
			addMyStockBtn.setVisibility(View.GONE);
			addToGroupBtn.setVisibility(View.GONE);
			yunbutton.setVisibility(View.GONE);
			setttingPopBtn.setVisibility(View.GONE);

			zyzsBtn.setVisibility(View.VISIBLE);
			qqxqBtn.setVisibility(View.VISIBLE);
			fqxqBtn.setVisibility(View.VISIBLE);
			xqzlcxBtn.setVisibility(View.VISIBLE);
			tradeSetBtn.setVisibility(View.VISIBLE);
		} else {
			addMyStockBtn.setVisibility(View.VISIBLE);
			addToGroupBtn.setVisibility(View.VISIBLE);
			setttingPopBtn.setVisibility(View.VISIBLE);
			zyzsBtn.setVisibility(View.GONE);
			qqxqBtn.setVisibility(View.GONE);
			fqxqBtn.setVisibility(View.GONE);
			xqzlcxBtn.setVisibility(View.GONE);
			tradeSetBtn.setVisibility(View.GONE);

			if (Tool.isOption(mStock.getStockTypeCode())) {
				yunbutton.setVisibility(View.GONE);
				yunQueryBtn.setVisibility(View.GONE);
			} else {
				yunbutton.setVisibility(View.VISIBLE);
				yunQueryBtn.setVisibility(View.VISIBLE);
			}

		}
		if (!WinnerApplication.getInstance().getParamConfig().getBoolean("is_need_future_trade")) {
			zyzsBtn.setVisibility(View.GONE);
			qqxqBtn.setVisibility(View.GONE);
			fqxqBtn.setVisibility(View.GONE);
			xqzlcxBtn.setVisibility(View.GONE);
			tradeSetBtn.setVisibility(View.GONE);
			yunbutton.setVisibility(View.GONE);
			yunQueryBtn.setVisibility(View.GONE);
			bankBtn.setVisibility(View.GONE);
		}
		if(Tool.isBlank((CharSequence) WinnerApplication.getInstance().getParamConfig().getConfig("condition_bill_url"))){
			yunbutton.setVisibility(View.GONE);
			yunQueryBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns all five bottom buttons to skin colors and the unselected state; callers then
	 * highlight one of them.
	 */
	final void resetBottomButtons() {
		bottomMenuLayout.setBackgroundColor(ColorUtils.getBarBackgroundColor());
		newsBtn.setTextColor(ColorUtils.getTextColor());
		pankouBtn.setTextColor(ColorUtils.getTextColor());
		fenshiBtn.setTextColor(ColorUtils.getTextColor());
		klineBtn.setTextColor(ColorUtils.getTextColor());
		tradeBtn.setTextColor(ColorUtils.getTextColor());
		newsBtn.setSelected(false);
		pankouBtn.setSelected(false);
		fenshiBtn.setSelected(false);
		klineBtn.setSelected(false);
		tradeBtn.setSelected(false);
	}

	/**
	 * Refreshes skin, period titles, the order-entry page and all data, then repeats actions that
	 * were waiting for login. loadKlineTitles runs before requestKlineData so the saved period is
	 * requested, and resumePosition is applied before initFutureTradeView, which selects
	 * currentPosition in the pager.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		titleTv.setTextColor(ColorUtils.getTitleTextColor());
		// The flag is static on FutureTradeView; the page opened by isLoadFutureCenter appears
		// once and the flag is cleared.
		if(FutureTradeView.needLoadFutureCenter){
			isLoadFutureCenter();
			FutureTradeView.needLoadFutureCenter = false;
		}
		stockKlineView.refreshSkin();
		titleWidget.setBackgroundColor(ColorUtils.getBarBackgroundColor());// 跟皮肤进行设置
		
		// Skin type 1 gets the light status bar flag; every other skin gets the stable layout
		// flag.
		if (ColorUtils.getSkinType() == 1) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		loadKlineTitles();

		// resumePosition was set by button_jump before the login detour; it applies only once the
		// user is logged in and is cleared after use.
		if (resumePosition != -1 && WinnerApplication.getInstance().getTradeManager().isLogin()) {
			currentPosition = resumePosition;
			resumePosition = -1;
		}
		setF10Data();

		// The extra is looked up under the string form of the stock's code info.
		Bundle bundle = new Bundle();

		if (null != mStock.getCodeInfo()) {
			bundle.putSerializable("stock_key",
					getIntent().getSerializableExtra(
							mStock.getCodeInfo().toString()));
		}
		initFutureTradeView(bundle);
		requestRealtimeQuote();
		registerGestureChangeActivity();
		isAddMyChosce();
		// Opens the warning window asked for before login; the flag is cleared whether or not the
		// window opened.
		if (needYujingOnResume) {
			if(!WinnerApplication.getInstance().getParamConfig().getBoolean("asset_view") && WinnerApplication.getInstance().getTradeManager().isLogin()){
				yuJing();
			}
			needYujingOnResume = false;
		}
		requestKlineData();
		if(WinnerApplication.getInstance().getTradeManager().isLogin()){
			RequestAPI.queryTradeInfo(mHandler);
		}
		requestTrendData();
		if (Tool.isOption(mStock
				.getStockTypeCode())) {
			hxbutton.setVisibility(View.GONE);
		}
		updateTransferBtn();
		
		//快速交易跳转处理
		if(isFastTrade && WinnerApplication.getInstance().getRuntimeConfig().isUserLogin()){
			// isFastTrade was set by fast() while the user was logged out; after login the saved
			// page is shown again and the fast panel reopened. Indices 2 and 3 are trend and
			// K-line in the futures layout.
			currentPosition = savedFastPosition;
			resetBottomButtons();
			viewPager.setCurrentItem(currentPosition);
			if (currentPosition ==2) {
				fenshiBtn.setTextColor(0xffeb3349);
				fenshiBtn.setSelected(true);
			}
			if (currentPosition ==3) {
				klineBtn.setTextColor(0xffeb3349);
				klineBtn.setSelected(true);
			}
			fast();
			isFastTrade = false;
		}
		//画线下单页面跳转处理
		if(isHuaXian && WinnerApplication.getInstance().getRuntimeConfig().isUserLogin()){
			// Same restore for draw-line orders; position info is recomputed first because hxxd
			// passes positionStatus and the lot counts to the layout.
			currentPosition = savedFastPosition;
			resetBottomButtons();
			viewPager.setCurrentItem(currentPosition);
			if (currentPosition ==2) {
				fenshiBtn.setTextColor(0xffeb3349);
				fenshiBtn.setSelected(true);
			}
			if (currentPosition ==3) {
				klineBtn.setTextColor(0xffeb3349);
				klineBtn.setSelected(true);
			}
			updatePositionInfo();
			hxxd();
			isHuaXian = false;
		}
		// The chart skin refresh runs only when a chart or order-book button is selected.
		if (fenshiBtn.isSelected() || klineBtn.isSelected() || pankouBtn.isSelected()) {
			stockFenshiView.getBottomView().refreshSkin();
			stockFenshiView.refreshView();
			
			stockKlineView.getColligateHeadView().refreshSkin();
			stockKlineView.refreshView();
		}
		//把本页面的top上放的各个按钮维持皮肤变色
		moreBtn.setImageDrawable(getResources().getDrawable(ColorUtils.getMoreIcon()));
		refreshBtn.setImageDrawable(getResources().getDrawable(ColorUtils.getRefreshIcon()));
     // The refresh button is kept for the order-entry tab only, and the more button is hidden on
     // the news tab.
     if(tradeBtn.isSelected()){//下单刷新按钮
    	 refreshBtn.setVisibility(View.VISIBLE);
     }else {
    	 refreshBtn.setVisibility(View.GONE);
	}
     if(newsBtn.isSelected()){
    	 moreBtn.setVisibility(View.GONE);
     }else {
    	 moreBtn.setVisibility(View.VISIBLE);
	}
     //titleWidget的背景颜色随皮肤颜色走
     titleWidget.setBackgroundColor(ColorUtils.getPageBackgroundColor());
     titleChild.setBackgroundColor(ColorUtils.getPageBackgroundColor());
     findViewById(R.id.activity_layout).setBackgroundColor(ColorUtils.getPageBackgroundColor());
		// Paired with the unregister in onPause, so pushes reach receiveAuto only while the screen
		// is in front.
		AutoPushUtil.register(this);
		//根据key值，隐藏相应的button
	    if (!WinnerApplication.getInstance().getParamConfig().getBoolean("is_need_future_trade")) {
	    	// Config switches override the button visibility chosen above.
	    	hxbutton.setVisibility(View.GONE);
			fastbuy.setVisibility(View.GONE);
			tradeBtn.setVisibility(View.GONE);
			yunbutton.setVisibility(View.GONE);
		}
	    //条件单跳转链接单独设置
	    if(Tool.isBlank((CharSequence) WinnerApplication.getInstance().getParamConfig().getConfig("condition_bill_url"))){
			yunbutton.setVisibility(View.GONE);
			yunQueryBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * When the is_need_optional switch is on, shows the transfer button on every page of the
	 * three-page layout and on pages 1 to 3 of the larger one, only for stocks
	 * Tool.supportsTransfer accepts that are not continuous contracts. With the switch off the
	 * button keeps its current visibility.
	 */
	final void updateTransferBtn() {
		if(WinnerApplication.getInstance().getParamConfig().getBoolean("is_need_optional")){
			if((pageViews.size() == 3 ||
					(pageViews.size() > 3 && currentPosition != 0 && currentPosition != 4))
					&& Tool.supportsTransfer(mStock) &&!Tool.isContinuousContract(mStock.getCodeInfo())) {
				transferBtn.setVisibility(View.VISIBLE);
			} else {
				transferBtn.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (futureTradeView != null) {
			futureTradeView.onPause();
			futureTradeView.hideSoftKeyboard();
		}
		if (mFastBuySellKeyBoardView != null
				&& mFastBuySellKeyBoardView.isShowing()) {
			// Soft keyboards of the floating panels are hidden and the panels collapsed to height
			// 0 before the screen leaves the front.
			if (mFastBuySellKeyBoardView.softKeyBoard.isKeyboardShown()) {
				mFastBuySellKeyBoardView.softKeyBoard.hideKeyboard();
				mFastBuySellKeyBoardView.setHeight(0);
			}
		}
		if (hxlayout != null && hxlayout.isShowing()) {
			if ( hxlayout.softKeyBoard.isKeyboardShown()) {
				hxlayout.softKeyBoard.hideKeyboard();
				hxlayout.setHeight(0);
			}
		}
		AutoPushUtil.unregister(this);
	}

	@Override
	protected void onDestroy() {
		if (hxlayout != null && hxlayout.softKeyBoard != null
				&& hxlayout.isShowing()) {
			hxlayout.reset();
			hxlayout.softKeyBoard.release();
		}
		// Static state inherited from the base activity is reset so the next detail screen starts
		// clean.
		isTwoSiwth = false;
        lastFutureStock=null;
        lastOptionStock=null;
		if (stockKlineView != null)
			stockKlineView.release();
		// Removes pending position messages and the delayed trend and K-line runnables before the
		// base teardown.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

	/**
	 * 切换到下一个K线周期
	 */
	public void transformKline() {
		// Advances to the next period. With titles [1分钟, 5分钟, 1日, +] and title 日线, replaceTitle
		// gives 1日 at index 2, the index becomes 3, the "+" slot, so it wraps to 0 and 1分钟 is
		// shown. Both the search and the wrap leave out the last entry, the "+" from
		// loadKlineTitles.
		if (klineTitles == null) {
			return;
		}
		if (klineTitles.size() <= 0) {
			return;
		}
		for (int i = 0; i < klineTitles.size() - 1; i++) {
			if (klineTitles.get(i).equals(replaceTitle(titleChild.getText().toString()))) {
				klineIndex = i;
				break;
			}
		}
		klineIndex++;
		if (klineIndex == klineTitles.size() - 1) {
			klineIndex = 0;
		}
		titleChild.setText(toKlineTitle(klineTitles.get(klineIndex)));
		// If the last K-line request has finished, the view switches now and is marked busy;
		// otherwise the index is queued on the view to apply when the data arrives.
		if (stockKlineView.getIsReqKlineData()) {
			stockKlineView.setIsReqKlineData(false);
			stockKlineView.switchKline(klineTitles.get(klineIndex));
		} else {
			nextKlineIndex = klineIndex;
			if (nextKlineIndex == klineTitles.size() - 1) {
				nextKlineIndex = 0;
			}
			stockKlineView.setNextKlineIndex(nextKlineIndex);
		}
		// Stored as default_kline_date so loadKlineTitles selects it on the next resume.
		currentKlineTitle = titleChild.getText().toString();
		WinnerApplication.getInstance().getRuntimeConfig().putString("default_kline_date", currentKlineTitle);
	}

	/**
	 * 把"日线"这类标题转换为设置里的"1日"格式
	 */
	public String replaceTitle(String title) {
		// Maps the long display titles to the settings form used in klineTitles; any other title,
		// minute periods included, comes back unchanged.
		if ("日线".equals(title)) {
			title = "1日";
		} else if ("周线".equals(title)) {
			title = "1周";
		} else if ("月线".equals(title)) {
			title = "1月";
		} else if ("年线".equals(title)) {
			title = "1年";
		} else if ("季线".equals(title)) {
			title = "1季";
		}
		return title;
	}

	/**
	 * Switches to the previous stock with a slide-from-top animation on the page shown; calls
	 * within 333 ms of the last accepted click are dropped by timeSpace.
	 */
	@Override
	protected void onPreviousButtonClicked(Stock nextStock) {
		if (!timeSpace()) {
			return;
		}
		AutoPushUtil.unregister(this);
		Animation animation = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.in_from_top);
		// Foreign and cloud markets use the three-page layout, where 0 to 2 are order book, trend
		// and K-line; other markets are treated as the futures layout, with news at 0 and order
		// entry at 4.
		if (Tool.isForeignMarket(mStock
				.getmCodeInfoNew().getStockTypeCode()) || Tool.isCloudMarket(mStock
				.getmCodeInfoNew().getStockTypeCode())) {
			switch (currentPosition) {
			case 0:
				panKouMingxi.startAnimation(animation);
				panKouMingxi.requestFocus();
				break;
			case 1:
				stockFenshiView.startAnimation(animation);
				break;
			case 2:
				stockKlineView.startAnimation(animation);
				klineRefreshPending = false;
				titleChild.setText(currentKlineTitle);
				break;
			default:
				stockFenshiView.startAnimation(animation);
				break;
			}
		} else {
			switch (currentPosition) {
			case 0:
				f10View.startAnimation(animation);
				break;
			case 1:
				panKouMingxi.startAnimation(animation);
				panKouMingxi.requestFocus();
				break;
			case 2:
				stockFenshiView.startAnimation(animation);
				break;
			case 3:
				stockKlineView.startAnimation(animation);
				klineRefreshPending = false;
				titleChild.setText(currentKlineTitle);
				break;
			case 4:
				futureTradeView.getView().startAnimation(animation);
				break;
			default:
				stockFenshiView.startAnimation(animation);
				break;
			}
		}
		// upDownFlush stays false until trend or K-line data for the new stock reaches mhandler.
		upDownFlush = false;
		switchStock(nextStock);
		refreshViewPager();
	}
	
	/**
	 * Rebuilds pageViews when the layout must change, then makes the pager drop and recreate its
	 * pages.
	 */
	private void refreshViewPager(){
		resetActivityIds(); 
        if(pagerAdapter != null)
        	pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Same flow as onPreviousButtonClicked with a slide-from-bottom animation, except that the
	 * button of the animated page is also marked selected.
	 */
	@Override
	protected void onNextButtonClicked(Stock nextStock) {
		if (!timeSpace()) {
			return;
		}
		AutoPushUtil.unregister(this);
		Animation animation = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.in_from_bottom);
		if (Tool.isForeignMarket(mStock
				.getmCodeInfoNew().getStockTypeCode()) || Tool.isCloudMarket(mStock
				.getmCodeInfoNew().getStockTypeCode())) {

			switch (currentPosition) {
			case 0:
				panKouMingxi.startAnimation(animation);
				pankouBtn.setSelected(true);
				break;
			case 1:
				stockFenshiView.startAnimation(animation);
				fenshiBtn.setSelected(true);
				break;
			case 2:
				stockKlineView.startAnimation(animation);
				klineRefreshPending = false;
				titleChild.setText(currentKlineTitle);
				klineBtn.setSelected(true);
				break;
			default:
				stockFenshiView.startAnimation(animation);
				fenshiBtn.setSelected(true);
				break;
			}

		} else {
			// Here the layout is judged by the next stock: for a continuous contract the order
			// book is at 0 and the order-entry view, if any, at 3.
			if (Tool.isContinuousContract(nextStock.getCodeInfo()) ) {
				switch (currentPosition) {
				case 0:
					panKouMingxi.startAnimation(animation);
					pankouBtn.setSelected(true);
					break;
				case 1:
					stockFenshiView.startAnimation(animation);
					fenshiBtn.setSelected(true);
					break;
				case 2:
					stockKlineView.startAnimation(animation);
					klineRefreshPending = false;
					titleChild.setText(currentKlineTitle);
					klineBtn.setSelected(true);
					break;
				case 3:
					if (futureTradeView != null) {
						futureTradeView.getView().startAnimation(animation);
						tradeBtn.setSelected(true);
					}

					break;
				default:
					stockFenshiView.startAnimation(animation);
					fenshiBtn.setSelected(true);
					break;
				}
			}else {
				switch (currentPosition) {
				case 0:
					f10View.startAnimation(animation);
					newsBtn.setSelected(true);
					break;

				case 1:
					panKouMingxi.startAnimation(animation);
					pankouBtn.setSelected(true);
					
					break;
				case 2:
					stockFenshiView.startAnimation(animation);
					fenshiBtn.setSelected(true);
					break;
				case 3:
					stockKlineView.startAnimation(animation);
					klineRefreshPending = false;
					klineBtn.setSelected(true);
					titleChild.setText(currentKlineTitle);
					break;
				case 4:
					if (futureTradeView != null) {
						futureTradeView.getView().startAnimation(animation);
						tradeBtn.setSelected(true);
					}

					break;
				default:
					fenshiBtn.setSelected(true);
					stockFenshiView.startAnimation(animation);
					break;
				}
			}
		}
		upDownFlush = false;
		switchStock(nextStock);
		refreshViewPager();
	}

	/**
	 * Redraws the position lines for contract code des. Returns at once when no position result
	 * exists; otherwise each matching row with a parseable average price draws its side and
	 * updates the lot count of that side.
	 */
	private void updatePositionPrices(String des) {
		if (positionQuery == null) {
			return;
		}
		// All four lines start at price 0, so a side without a matching row ends up cleared.
		stockFenshiView.setPosition(0, "多");

		stockFenshiView.setPosition(0, "空");

		stockKlineView.setPosition(0, "多");
		stockKlineView.setPosition(0, "空");
		for (int i = 0; i < positionQuery.getRowCount(); i++) {
			positionQuery.setIndex(i);
			String positionCode = Tool
					.formatContractCode(positionQuery.getString("contract_code"));

			if (positionCode.equalsIgnoreCase(des)) {

				try {
					float position_price = Float.parseFloat(positionQuery
							.getString("av_position_price"));
					String action = positionQuery.getString("entrust_bs");
					String sign = action;
					if (action.startsWith("买入")) {
						sign = "多" + positionQuery.getString("real_amount") + "手";
						longAmount = positionQuery.getString("real_amount");
					} else if (action.startsWith("卖出")) {
						sign = "空" + positionQuery.getString("real_amount") + "手";
						shortAmount = positionQuery.getString("real_amount");
					}
					stockFenshiView.setPosition(position_price, sign);
					stockFenshiView.getFenShiView().refreshView();
					stockKlineView.setPosition(position_price, sign);
					stockKlineView.getKlineView().refreshPosition();
					upDownFlush = true;
				} catch (NumberFormatException e) {
				}
			}
		}
	}

	/**
	 * Makes stock the current one and refreshes only the page shown, by its type; the other views
	 * receive the stock when their page code runs later. It also sets up the underlying for
	 * options, resets an open fast-order panel and recomputes button visibility.
	 */
	private void switchStock(Stock stock) {
		// 关闭自动推送
		AutoPushUtil.unregister(this);
		// Unregistering and registering again redoes this screen's push subscription.
		AutoPushUtil.register(this);
		
		// Runs 800 ms later and reads mStock at that point, so the requests use the stock assigned
		// below.
		mHandler.postDelayed( new Runnable() {
			
			@Override
			public void run() {
				HsHandler.hasRequestedTrendDataList.remove(mStock.getmCodeInfoNew());
				HsHandler.hasRequestedKlineDataList.remove(mStock.getmCodeInfoNew());
				requestKlineData();
				requestTrendData();
				
			}
		}, 800);
		
		this.mStock = stock;
		if (mStock != null) {
			updatePositionPrices(mStock.getCode());
		}
		// The order-entry page sits at 3 for a continuous contract and at 4 otherwise; only an
		// order-entry view that is shown gets the new stock.
		if (futureTradeView != null) {
			if (Tool.isContinuousContract(mStock.getCodeInfo())) {
				if (currentPosition == 3) {
					futureTradeView.setStock(mStock);
				}

			} else {
				if (currentPosition == 4) {
					futureTradeView.setStock(mStock);
				}

			}
		}
		// Cloud-market stocks are not stored as the application's current stock.
		if(mStock != null && !Tool.isCloudMarket(mStock.getStockTypeCode()))
		WinnerApplication.getInstance().getRuntimeConfig().setCurrentStock(mStock);
		if (pageViews.get(currentPosition) instanceof F10View
				&& f10View != null) {
			setF10Data();
		}
		
		if(pageViews.get(currentPosition) instanceof StockFenshiView){
			stockFenshiView.setStock(mStock);
			requestTrendData();
			stockFenshiView.getFenShiView().setIshxOk(false);
			DrawLineTradeUtils.setStock(mStock);
			DrawLineTradeUtils.refresh();
						
		}
		if(pageViews.get(currentPosition) instanceof StockKlineView){
		stockKlineView.setStock(mStock, true);
		requestKlineData();
		}
		if (pageViews.get(currentPosition) instanceof PanKouMingxi) {
			panKouMingxi.setStock(mStock);
		}
		loadTitle();
		// For an option, BDstock becomes its underlying: commodity options convert the code with
		// Tool.toUnderlyingCode and copy the exercise price, then a quote token is requested for
		// that code.
		if (Tool.isOption(mStock
				.getStockTypeCode())) {
			String underlyCode = mStock.getUnderlying();
			if (BDstock == null) {
				BDstock = new Stock();
			}
			if (Tool.isCommodityOption(mStock
					.getStockTypeCode())) {
				underlyCode = Tool.toUnderlyingCode(underlyCode);
				BDstock.setExercisePirce(mStock.getExercisePirce());
			}
			BDstock.setCodeInfo(new CodeInfo(underlyCode, 0));
			requestQuoteToken(underlyCode);
		}
		// An open fast-order panel is reset to direction 0, a cleared price and amount type 0 for
		// the new contract.
		if (mFastBuySellKeyBoardView != null
				&& mFastBuySellKeyBoardView.isShowing()) {
			mFastBuySellKeyBoardView.setStock(mStock);
			mFastBuySellKeyBoardView.setBuySellType(0);
			mFastBuySellKeyBoardView.resetPrice();
			mFastBuySellKeyBoardView.setContractCode(mStock.getCode()
					.toUpperCase());
			mFastBuySellKeyBoardView.setPositionQuery(positionQuery);
			mFastBuySellKeyBoardView.setAmountType(0);
			mFastBuySellKeyBoardView.softKeyBoard.release();
		}

		isAddMyChosce();
		requestRealtimeQuote();
		
		// With a draw-line URL configured, only page 2 changes the draw-line button here; without
		// one, the button is hidden for plain stock codes that are not continuous contracts and
		// for options, and otherwise shown only on page 1.
		if (!Tool.isEmpty(WinnerApplication.getInstance().getParamConfig().getConfig("drawline_url")) && currentPosition == 2) {
			if (pageViews.get(currentPosition) instanceof F10View || pageViews.get(currentPosition) instanceof PanKouMingxi|| pageViews.get(currentPosition) instanceof StockKlineView) {
				hxbutton.setVisibility(View.GONE);
			} else {
				if (Tool.isOption(mStock
						.getStockTypeCode())) {
					hxbutton.setVisibility(View.GONE);
				} else {
					hxbutton.setVisibility(View.VISIBLE);
				}

			}
		} else {
			if ((!Tool.isContinuousContract(mStock
					.getCodeInfo()) && Tool
					.isStockCode(mStock.getCodeInfo()))
					|| Tool.isOption(mStock
							.getStockTypeCode())) {
				hxbutton.setVisibility(View.GONE);
			} else {
				if (currentPosition == 1) {
					hxbutton.setVisibility(View.VISIBLE);
				} else {
					hxbutton.setVisibility(View.GONE);
				}
			}
		}
		if(WinnerApplication.getInstance().getTradeManager().isLogin()){
			RequestAPI.queryTradeInfo(mHandler);
		}
		updateTransferBtn();
	}

	/**
	 * Adds to the base rule: on the news page the transfer button is hidden. The guard skips the
	 * check before any page has been chosen.
	 */
	@Override
	public void isShowTranferBtn(){
		super.isShowTranferBtn();
		if(currentPosition < 0){
			return;
		}
	    if(pageViews.size() > currentPosition && 
	    	pageViews.get(currentPosition) instanceof F10View){
			transferBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 画线下单
	 */
	@Override
	public void hxxd() {
		// Opens the draw-line order layout on the trend chart. Continuous contracts and foreign or
		// cloud markets are refused with a toast. A logged-out user is sent to login with
		// isHuaXian set and the page saved, and onResume calls this method again after login.
		if (Tool.isContinuousContract(mStock.getCodeInfo())) {
			Tool.showToast("连续合约不允许下单委托");
			return;

		}
		if (Tool.isForeignMarket(mStock
				.getmCodeInfoNew().stockTypeCode)
				|| Tool.isCloudMarket(mStock
						.getmCodeInfoNew().stockTypeCode)) {
			Tool.showToast("暂不支持该功能");
			return;
		}
		if (mStock != null && mStock.getCodeInfo() != null) {


			if (mFastBuySellKeyBoardView != null) {
				mFastBuySellKeyBoardView.dismiss();
				mFastBuySellKeyBoardView.softKeyBoard.hideKeyboard();
				fastbuy.setImageResource(ColorUtils.getFastBuyIcon());
			}
			if(WinnerApplication.getInstance().getTradeManager().isLogin()){
				// When risk testing is on and the session's risk level is not "3", corp_valid_flag
				// decides: "1" and "-1" show the riskHandler dialogs, any other value opens the
				// layout.
				if ("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig(
						"support_risk_test"))
						&& !WinnerApplication.getInstance().getTradeManager().getCurrentSession().getRiskLevel().equals("3")) {
					String riskState = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getUserInfo().get("corp_valid_flag");
					if ("1".equals(riskState)) {
						riskHandler.sendEmptyMessage(1);
					} else if ("-1".equals(riskState)) {
						riskHandler.sendEmptyMessage(2);
					} else {
						hxbutton.setImageResource(R.drawable.huaxian_btn_press);
						unRegisterGestureChangeActivity();
						if (hxlayout == null) {
							hxlayout = new HuaXianBottomLayout(this,stockFenshiView.getFenShiView());
						}
						WinnerApplication.getInstance().setDrawLineMode(true);
						hxlayout.setActivity(this);
						hxlayout.setStock(mStock);
						hxlayout.setPositionStatus(positionStatus);
						hxlayout.show();
						hxlayout.setDrawLineData(drawLineX, drawLineY);
						hxlayout.setLongAmount(longAmount);
						hxlayout.setShortAmount(shortAmount);
						
						// While the layout reports drawing, the base-class gesture handling stays
						// unregistered; otherwise it is registered again, the draw-line data
						// refreshed and draw-line mode turned off.
						if (hxlayout.drawing) {
							unRegisterGestureChangeActivity();
						} else {
							registerGestureChangeActivity();
							DrawLineTradeUtils.setStock(mStock);
							DrawLineTradeUtils.refresh();
							WinnerApplication.getInstance().setDrawLineMode(false);
						}
					}
				} else {
					unRegisterGestureChangeActivity();
					if (hxlayout == null) {
						hxlayout = new HuaXianBottomLayout(this,stockFenshiView.getFenShiView());
					}
					WinnerApplication.getInstance().setDrawLineMode(true);
					hxlayout.setActivity(this);
					hxlayout.setStock(mStock);
					hxlayout.setPositionStatus(positionStatus);
					hxlayout.show();
					hxlayout.setDrawLineData(drawLineX, drawLineY);
					hxlayout.setLongAmount(longAmount);
					hxlayout.setShortAmount(shortAmount);
					DrawLineTradeUtils.setStock(mStock);
					DrawLineTradeUtils.setActivity(this);
					if (hxlayout.drawing) {
						hxbutton.setImageResource(R.drawable.huaxian_btn_press);
						unRegisterGestureChangeActivity();
					} else {
						registerGestureChangeActivity();
						hxbutton.setImageResource(ColorUtils.getHuaXianIcon());
						DrawLineTradeUtils.refresh();
						WinnerApplication.getInstance().setDrawLineMode(false);
					}
				}
			}else {
				// Remembered so onResume restores this page and reopens the layout after login.
				isHuaXian = true;
				savedFastPosition = currentPosition;
				button_jump(0);
			}
		} else
			Tool.showToast("合约信息异常");
	}

	/**
	 * 快速委托
	 */
	@Override
	public void fast() {
		// Opens the fast-order panel for the current contract after closing the period bar and any
		// draw-line layout.
		if(isKlineTimeShown){
			klineTimeView.setVisibility(View.GONE);
			kTimeButton.setImageResource(ColorUtils.getKlineTimeIcon());
			bottomMenuLayout.setVisibility(View.VISIBLE);
			isKlineTimeShown = false;
		}
		// Continuous contracts are refused unless they are options; foreign and cloud markets get
		// a not-supported toast.
		if (Tool.isContinuousContract(mStock.getCodeInfo()) &&!Tool.isOption(mStock
				.getStockTypeCode())) {
			Tool.showToast("连续合约不允许下单委托");
			return;
		}else if (Tool.isForeignMarket(mStock
				.getmCodeInfoNew().stockTypeCode)
				|| Tool.isCloudMarket(mStock
						.getmCodeInfoNew().stockTypeCode)) {
			Tool.showToast("暂不支持该功能");
			return;
		}
		if (mStock != null && mStock.getCodeInfo() != null) {
			// The draw-line layout is dismissed and set to null, so the next hxxd builds a fresh
			// one.
			if (hxlayout != null) {
				//隐藏画线交易layout，以及相应处理
				hxlayout.softKeyBoard.hideKeyboard();
				hxlayout.dismiss();
				hxbutton.setImageResource(ColorUtils.getHuaXianIcon());
				stockFenshiView.getFenShiView().setIshx(false);
				stockFenshiView.getFenShiView().setIshxOk(false);
				stockFenshiView.getFenShiView().refreshView();
				hxlayout = null;
				registerGestureChangeActivity();
			}
			bottomMenuLayout.setVisibility(View.VISIBLE);
			klineTimeLayout.setVisibility(View.GONE);
			kTimeButton.setImageResource(ColorUtils.getKlineTimeIcon());
				// Logged-in users pass the same corp_valid_flag gate as hxxd; logged-out users go
				// to login with isFastTrade and the page saved, and onResume reopens the panel.
				if ( WinnerApplication.getInstance().getTradeManager().isLogin() ) {

					if ("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig(
							"support_risk_test"))
							&& !WinnerApplication.getInstance().getTradeManager().getCurrentSession().getRiskLevel().equals("3")) {
						String riskState = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getUserInfo().get("corp_valid_flag");
						if ("1".equals(riskState)) {
							riskHandler.sendEmptyMessage(1);
						} else if ("-1".equals(riskState)) {
							riskHandler.sendEmptyMessage(2);
						} else {
							fastbuy.setImageResource(ColorUtils.getFastBuyPressedIcon());
							if (mFastBuySellKeyBoardView == null) {
								mFastBuySellKeyBoardView = new FastBuySellKeyBoardView(
										this);
							}
							mFastBuySellKeyBoardView.setData(realtime, mStock,
									stockFenshiView.fenshiModel);
							mFastBuySellKeyBoardView.setContractCode(mStock.getCode()
									.toUpperCase());
							mFastBuySellKeyBoardView.setPositionQuery(positionQuery);
							mFastBuySellKeyBoardView.show();
							// The icon follows the panel's showState: 0 plain, 1 pressed.
							if (mFastBuySellKeyBoardView.showState == 0)
								fastbuy.setImageResource(ColorUtils.getFastBuyIcon());
							if (mFastBuySellKeyBoardView.showState == 1)
								fastbuy.setImageResource(ColorUtils.getFastBuyPressedIcon());
						}
					} else {
						if (mFastBuySellKeyBoardView == null) {
							mFastBuySellKeyBoardView = new FastBuySellKeyBoardView(
									this);
						}
						mFastBuySellKeyBoardView.setData(realtime, mStock,
								stockFenshiView.fenshiModel);
						mFastBuySellKeyBoardView.setContractCode(mStock.getCode()
								.toUpperCase());
						mFastBuySellKeyBoardView.setPositionQuery(positionQuery);
						mFastBuySellKeyBoardView.show();
						if (mFastBuySellKeyBoardView.showState == 0)
							fastbuy.setImageResource(ColorUtils.getFastBuyIcon());
						if (mFastBuySellKeyBoardView.showState == 1)
							fastbuy.setImageResource(ColorUtils.getFastBuyPressedIcon());
					}
				}else {
					isFastTrade = true;
					WinnerApplication.getInstance().fastTradeJump = true;
					savedFastPosition = currentPosition;
					button_jump(0);
				}
		} else
			Tool.showToast("合约信息异常");
	}

	/**
	 * title设置颜色
	 */
	public void setTopTitleStyle() {

		// Skin-colored title, applied when the order-book page is selected.
		titleChild.setTextColor(ColorUtils.getTextColor());
		titleWidget.setBackgroundColor(ColorUtils.getPageBackgroundColor());// 跟皮肤进行设置
		titleChild.setBackgroundColor(ColorUtils.getPageBackgroundColor());

	}

	/**
	 * Fixed white title bar with dark text, independent of the skin.
	 */
	public void setTradeTopTitleStyle() {

		titleWidget.setBackgroundColor(Color.WHITE);
		titleChild.setBackgroundColor(Color.WHITE);
		titleChild.setTextColor(getResources().getColor(R.color._333333));

	}

	/**
	 * 预警
	 */
	@Override
	public void yujingQuery() {
		// Opens warning management behind the evaluation gate. With support_risk_test "1", an
		// empty corp_end_date shows the expired-evaluation dialog and valid_flag "1" shows the
		// evaluation dialog, both leading to the questionnaire; otherwise the page opens.
		// Logged-out users go through button_jump(6).
		if (Tool.isContinuousContract(mStock.getCodeInfo()) &&!Tool.isOption(mStock
				.getStockTypeCode())) {
			Tool.showToast("连续合约不允许下单委托");
			return;
		}else if (Tool.isForeignMarket(mStock
				.getmCodeInfoNew().stockTypeCode)
				|| Tool.isCloudMarket(mStock
						.getmCodeInfoNew().stockTypeCode)) {
			Tool.showToast("暂不支持该功能");
			return;
		}
		if (WinnerApplication.getInstance().getTradeManager().isLogin()) {
			if ("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig(
					"support_risk_test"))) {
				if ("".equals(WinnerApplication.getInstance().getRuntimeConfig().getString(
						"corp_end_date"))) {
					FutureTradeDialog.getInstance().init(
							this,
							1,
							getResources().getString(
									R.string.pingcedaoqi));
					FutureTradeDialog.getInstance().getConfirmButton().setText("去评测");
					FutureTradeDialog.getInstance().show();
					FutureTradeDialog.getInstance().getConfirmButton()
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									FutureTradeDialog.getInstance().dismiss();
									RiskUtils.goToRiskQuestion(
											MyStockDetail53Activity.this, 1);
								}
							});
				} else if ("1".equals(WinnerApplication.getInstance().getRuntimeConfig()
						.getString("valid_flag"))) {
					FutureTradeDialog.getInstance().init(
							this,
							1,
							getResources().getString(
									R.string.pingce));
					FutureTradeDialog.getInstance().getConfirmButton().setText("去评测");
					FutureTradeDialog.getInstance().show();
					FutureTradeDialog.getInstance().getConfirmButton()
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									FutureTradeDialog.getInstance().dismiss();
									RiskUtils.goToRiskQuestion(
											MyStockDetail53Activity.this, 1);
								}
							});
				} else {
					openYuJingManager();
				}
			} else {
				openYuJingManager();
			}
		}else {
			button_jump(6);
		}
	}

	/**
	 * Warning management opens directly, without ForwardUtils.
	 */
	private void openYuJingManager(){
		Intent yujingIntent = new Intent(this, YuJingManagerActivity.class);
		yujingIntent.putExtra("title", "预警合约管理");
		startActivity(yujingIntent);
	}

	/**
	 * 条件单查询
	 */
	@Override
	public void yunQuery() {
		// Same evaluation gate as yujingQuery, opening the condition-order query; logged-out users
		// go through button_jump(3).
		if (WinnerApplication.getInstance().getTradeManager().isLogin()) {
			if("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig("support_risk_test"))){
				if ("".equals(WinnerApplication.getInstance().getRuntimeConfig().getString(
						"corp_end_date"))) {
					FutureTradeDialog.getInstance().init(
							this,
							1,
							getResources().getString(
									R.string.pingcedaoqi));
					FutureTradeDialog.getInstance().getConfirmButton().setText("去评测");
					FutureTradeDialog.getInstance().show();
					FutureTradeDialog.getInstance().getConfirmButton()
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									FutureTradeDialog.getInstance().dismiss();
									RiskUtils.goToRiskQuestion(
											MyStockDetail53Activity.this, 1);
								}
							});
				} else if ("1".equals(WinnerApplication.getInstance().getRuntimeConfig()
						.getString("valid_flag"))) {
					FutureTradeDialog.getInstance().init(
							this,
							1,
							getResources().getString(
									R.string.pingce));
					FutureTradeDialog.getInstance().getConfirmButton().setText("去评测");
					FutureTradeDialog.getInstance().show();
					FutureTradeDialog.getInstance().getConfirmButton()
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									FutureTradeDialog.getInstance().dismiss();
									RiskUtils.goToRiskQuestion(
											MyStockDetail53Activity.this, 1);
								}
							});
				}else {
					openConditionOrderQuery();
				}
				
			}else {
				openConditionOrderQuery();
			}
		}else {
			button_jump(3);
		}
	}
	
	/**
	 * Forwarded under id 2-8-16 with the query URL from Tool.getConditionQueryUrl.
	 */
	private void openConditionOrderQuery() {
		Intent yuJingQuery = new Intent(this,
				ConditionOrderQueryActivity.class);
		yuJingQuery.putExtra("title", "条件单查询");
		yuJingQuery.putExtra("isview", "false");
		yuJingQuery.putExtra("URL", Tool.getConditionQueryUrl());
		ForwardUtils.forward(this, "2-8-16", yuJingQuery);
	}

	/**
	 * 银期转账
	 */
	@Override
	public void bank() {
		// Same evaluation gate, opening bank transfer; logged-out users go through button_jump(2).
		if (WinnerApplication.getInstance().getTradeManager().isLogin()) {
			if("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig("support_risk_test"))){
				if ("".equals(WinnerApplication.getInstance().getRuntimeConfig().getString(
						"corp_end_date"))) {
					FutureTradeDialog.getInstance().init(
							this,
							1,
							getResources().getString(
									R.string.pingcedaoqi));
					FutureTradeDialog.getInstance().getConfirmButton().setText("去评测");
					FutureTradeDialog.getInstance().show();
					FutureTradeDialog.getInstance().getConfirmButton()
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									FutureTradeDialog.getInstance().dismiss();
									RiskUtils.goToRiskQuestion(
											MyStockDetail53Activity.this, 1);
								}
							});
				} else if ("1".equals(WinnerApplication.getInstance().getRuntimeConfig()
						.getString("valid_flag"))) {
					FutureTradeDialog.getInstance().init(
							this,
							1,
							getResources().getString(
									R.string.pingce));
					FutureTradeDialog.getInstance().getConfirmButton().setText("去评测");
					FutureTradeDialog.getInstance().show();
					FutureTradeDialog.getInstance().getConfirmButton()
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									FutureTradeDialog.getInstance().dismiss();
									RiskUtils.goToRiskQuestion(
											MyStockDetail53Activity.this, 1);
								}
							});
				}else {
					openFuturesBank();
				}
			}else {
				openFuturesBank();
			}
		}else {
			button_jump(2);
		}
	}

	private void openFuturesBank() {
		Intent yuQiIntent = new Intent(this, FuturesBankActivity.class);
		yuQiIntent.putExtra("title", "银期转账");
		ForwardUtils.forward(this, "bank", yuQiIntent);
	}

	/**
	 * 止盈止损
	 */
	@Override
	public void zhiYingZhiSun() {
		
		// This and the three entries below share handleRiskEntry and differ only in the target id.
		handleRiskEntry("2-8-17");
	}

	/**
	 * 行权
	 */
	@Override
	public void xingQuan() {

		handleRiskEntry("4-1");
	}

	/**
	 * 放弃行权申报
	 */
	@Override
	public void fangQiXingQuan() {
		
		handleRiskEntry("4-2");
	}

	/**
	 * 撤销行权申报
	 */
	@Override
	public void cancelXingQuan() {
		
		handleRiskEntry("4-3");
	}

	/**
	 * 处理中间那4个按钮的风险测评
	 */
	private void handleRiskEntry(String next_next){

		// Logged in: the page opens only when RiskUtils.checkRisk passes, and a failed check does
		// nothing more here. Logged out: login route with type 1.
		if (WinnerApplication.getInstance().getTradeManager().isLogin()) {
			if (RiskUtils.checkRisk()) {
				openRiskPage(next_next);		
			}
		}else {
			button_jump(1);
		}
	}

	/**
	 * 打开对应的中间那4个按钮的页面
	 */
	private void openRiskPage(String next_next) {
		// Each id builds its own intent, and 2-8-17 also logs an analytics event; an unknown id
		// opens nothing.
		if ("2-8-17".equals(next_next)) {
			MobclickAgentUtils.onEvent(this, "trade_stop_by_profit_only");
			Intent yuJingQuery = new Intent(this,
					ConditionOrderQueryActivity.class);
			yuJingQuery.putExtra("title", "止盈止损查询");
			yuJingQuery.putExtra("isview", "false");
			yuJingQuery.putExtra("URL", Tool.getStopProfitUrl());
			ForwardUtils.forward(this, "2-8-17", yuJingQuery);
			
		} else if ("4-1".equals(next_next)) {
			Intent exercise = new Intent();
			exercise.putExtra("title", "期权行权");
			exercise.putExtra("pager", "exercise");
			ForwardUtils.forward(this, "4-1", exercise);
			
		} else if ("4-2".equals(next_next)) {
			Intent exercise = new Intent();
			exercise.putExtra("title", "放弃行权");
			exercise.putExtra("pager", "abandon");
			ForwardUtils.forward(this, "4-2", exercise);
			
		} else if ("4-3".equals(next_next)) {
			Intent exercise = new Intent();
			exercise.putExtra("title", "行权指令撤销");
			ForwardUtils.forward(this, "4-3", exercise);
			
		}
	}

	/**
	 * 条件单
	 */
	@Override
	public void yun() {
		// Opens a condition order for this contract, with the same refusals as hxxd and the same
		// corp_valid_flag gate; logged-out users go through button_jump(1), which carries the
		// order URL for after login.
		if(mStock == null){
			Tool.showToast("合约信息异常");
			return ;
		}
		if (Tool.isContinuousContract(mStock.getCodeInfo())) {
			Tool.showToast("连续合约不允许添加条件单");
			return;
		}else if (Tool.isForeignMarket(mStock
				.getmCodeInfoNew().stockTypeCode)
				|| Tool.isCloudMarket(mStock
						.getmCodeInfoNew().stockTypeCode)) {
			Tool.showToast("暂不支持该功能");
			return;
		}
		if (WinnerApplication.getInstance().getTradeManager().isLogin()) {
			if ("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig(
					"support_risk_test"))
					&& !WinnerApplication.getInstance().getTradeManager().getCurrentSession().getRiskLevel()
							.equals("3")) {
				String riskState = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getUserInfo().get("corp_valid_flag");
				if ("1".equals(riskState)) {
					riskHandler.sendEmptyMessage(1);
				}else if("-1".equals(riskState)){
					riskHandler.sendEmptyMessage(2);
				} else {
					openConditionOrder();
				}
			} else {
				openConditionOrder();
			}
		} else {
			button_jump(1);
		}

	}
	
	private void openConditionOrder() {
		String des = mStock.getCode();
		Intent yuJing = new Intent(this,
				ConditionOrderQueryActivity.class);
		yuJing.putExtra("title", "条件单");
		yuJing.putExtra("URL", Tool.getConditionOrderUrl(des));
		ForwardUtils.forward(this, "2-8-16", yuJing);
	}

	/**
	 * Closes an open fast panel; when the screen was opened from trade, forwards to 1-4 with
	 * toActivityId taken from the top of the main or trade stack, chosen by the current tab.
	 * finish runs on every path.
	 */
	@Override
	public void handleLeftHomeButton() {
		
		Intent intent = new Intent();
		String fid = "";
		
		if(mFastBuySellKeyBoardView != null && mFastBuySellKeyBoardView.isShowing()){
			mFastBuySellKeyBoardView.dismiss();
			mFastBuySellKeyBoardView.clear();
			fastbuy.setImageResource(ColorUtils.getFastBuyIcon());
		}
		if (fromWhere != null && fromWhere.equals("trade")) {
			String currentId = BottomManager.getInstance().getCurrentTabId();
			if (currentId.equals("1-4")) {
				fid = "1-4";
				// An empty stack keeps the default: 1-4 in this branch, an empty string in the
				// other.
				try {
					fid = UiManager.getInstance().getMainStack().peek();
				} catch (EmptyStackException e) {
				}
			} else if (currentId.equals("1-21-31")) {
				try {
					fid = UiManager.getInstance().getTradeStack().peek();
				} catch (EmptyStackException e) {
				}
			}
			intent.putExtra("toActivityId", fid);
			ForwardUtils.forward(WinnerApplication.getAppContext(), "1-4", intent);
		}
		finish();
	}

	/**
	 * k线周期选择
	 */
	@Override
	public void ktimeSwitch() {
		// Closes the floating panels, then shows the period choice. With setting
		// kline_time_set_show equal to "true", which Boolean.valueOf matches ignoring case while
		// anything else, null included, reads as false, it toggles the inline bar; otherwise it
		// opens a bottom dialog.
		if (hxlayout != null && hxlayout.isShowing()) {
			hxlayout.softKeyBoard.hideKeyboard();
			hxlayout.dismiss();
			fastbuy.setImageResource(ColorUtils.getFastBuyPressedIcon());
		}
		if(mFastBuySellKeyBoardView != null && mFastBuySellKeyBoardView.isShowing()){
			mFastBuySellKeyBoardView.dismiss();
			mFastBuySellKeyBoardView.clear();
			fastbuy.setImageResource(ColorUtils.getFastBuyIcon());
		}
		if(Boolean.valueOf(WinnerApplication.getInstance().getRuntimeConfig()
				.getSetting("kline_time_set_show"))){
			if(isKlineTimeShown){
				isKlineTimeShown = false;
				bottomMenuLayout.setVisibility(View.VISIBLE);
				klineTimeLayout.setVisibility(View.GONE);
				kTimeButton.setImageResource(ColorUtils.getKlineTimeIcon());
			}else{
				// A new bar is built each time it opens, preselected with the current title.
				isKlineTimeShown = true;
				klineTimeView = new HorizontalBottomView(getBaseContext(),klineTitles, titleChild.getText().toString()
						,checkedChangeListener,mStock);
				klineTimeView.setStock(mStock);
				klineTimeLayout.removeAllViews();
				klineTimeLayout.addView(klineTimeView);
				bottomMenuLayout.setVisibility(View.GONE);
				klineTimeLayout.setVisibility(View.VISIBLE);
				kTimeButton.setImageResource(R.drawable.klinetime_press);
			}
		}else {
			// Picks in the dialog go to the K-line view by position; checkedChangeListener is not
			// involved on this path.
			bottomDialog = new MyBottomDialog(WinnerApplication.getAppContext(),
					titleChild, kTimeButton, klineTitles);
			bottomDialog.setStock(mStock);
			kTimeButton.setImageResource(R.drawable.klinetime_press);
			bottomDialog.setKlineView(stockKlineView);
			bottomDialog.setSelectedTitle(titleChild.getText().toString());
			bottomDialog.show();
			bottomDialog.setOnItemClickListener(new MyBottomDialog.MyBottomItemClickListent() {
				@Override
				public void getChildeItem(int position) {
					stockKlineView.excuteKlineType(position);
				}  
			});
		}
	}

	/**
	 * 根据设置值重新设置k线周期标题
	 */
	private void loadKlineTitles() {
		// Reloads the period titles and settles currentKlineTitle. The saved default_kline_date is
		// turned into settings form, 日线 into 1日, and must appear in klineTitles; if not, the first
		// entry converted by toKlineTitle is used. For example saved 周线 with titles [1日, 1月, +]
		// has no 1周, so the title becomes 日线.
		klineTitles = new ArrayList<String>();
		klineTitles = WinnerApplication.getInstance().getRuntimeConfig()
				.getKlineTitles();
		// Appends the "+" slot that transformKline leaves out when cycling.
		klineTitles.add("+");
		currentKlineTitle = WinnerApplication.getInstance().getRuntimeConfig().getString("default_kline_date");
		String tem;
		if ("日线".equals(currentKlineTitle)) {
			tem = "1日";
		} else if ("周线".equals(currentKlineTitle)) {
			tem = "1周";
		} else if ("月线".equals(currentKlineTitle)) {
			tem = "1月";
		} else if ("年线".equals(currentKlineTitle)) {
			tem = "1年";
		} else if ("季线".equals(currentKlineTitle)) {
			tem = "1季";
		} else if (Tool.isCloudMarket(mStock
				.getStockTypeCode())) {
			// For cloud markets with a minute or hour title saved, the first entry from index 1
			// containing a day, week, month, season or year character is taken, falling back to
			// 1日.
			tem = "1日";
			currentKlineTitle = "日线";
			for (int i = 1; i < klineTitles.size(); i++) {
				if (klineTitles.get(i).contains("日")
						|| klineTitles.get(i).contains("周")
						|| klineTitles.get(i).contains("月")
						|| klineTitles.get(i).contains("季")
						|| klineTitles.get(i).contains("年")) {
					tem = klineTitles.get(i);
					break;
				}
			}
			currentKlineTitle = toKlineTitle(tem);
		} else {
			tem = currentKlineTitle;
		}
		boolean isHave = false;
		for (int i = 0; i < klineTitles.size(); i++) {
			if (klineTitles.get(i).equals(tem)) {
				isHave = true;
			}
		}
		if (!isHave) {
			currentKlineTitle = toKlineTitle(klineTitles.get(0));
		}
	}

	public void registerGestor() {
		registerGestureChangeActivity();
	}

	/**
	 * 请求实时行情
	 */
	final void requestRealtimeQuote() {
		// Cloud markets get realtime data over HTTP, others through H5DataCenter with mhandler;
		// both paths end in receiveAuto.
		if (Tool.isCloudMarket(mStock
				.getmCodeInfoNew().getStockTypeCode())) {
			requestQuoteReal(mStock.getCode());
		} else {
			H5DataCenter.getInstance().requestRealtime(mStock, mhandler,null);
		}
	}

	/**
	 * Futures and foreign markets go through H5DataCenter and gold-exchange contracts through
	 * HTTP; other types get no trend request.
	 */
	final void requestTrendData() {
		if (Tool.isFuture(mStock.getStockTypeCode()) || Tool.isForeignMarket(mStock.getStockTypeCode())) {
			H5DataCenter.getInstance().requestTrend(mStock,mhandler,null);
		}else if(Tool.isGoldExchange(mStock.getStockTypeCode())){
			requestQuoteTrend(mStock.getCode());
		}
	}
	
	/**
	 * Futures and foreign markets go through getCurrentDate, which also sets the chart period;
	 * cloud markets use HTTP; other types get no K-line request.
	 */
	final void requestKlineData() {
		if (Tool.isFuture(mStock.getStockTypeCode()) || Tool.isForeignMarket(mStock.getStockTypeCode())) {
			getCurrentDate();
		}else if(Tool.isCloudMarket(mStock.getStockTypeCode())){
			requestQuoteKline(mStock.getCode());
		}
	}

	/**
	 * 添加或删除自选股
	 */
	@Override
	public void addMyStock() {
		// Toggles the stock in the watch list; the button text and toast change only when
		// MyStockTool reports success.
		if(mStock == null){
			return;
		}
		StockInfoNew sin = mStock.getmCodeInfoNew();
		isMyStock = MyStockTool.containsStock(sin);//判断是否存在自选股
		if (isMyStock) {// 如果已添加自选股，则从自选股删除
			
            if(MyStockTool.removeStock(sin)){
			addMyStockBtn.setText("添加自选");
			Tool.showToast(mStock.getStockName() + " 删除成功");
            }
			isMyStock = false;
		} else {
			if(MyStockTool.addStock(sin)){
			addMyStockBtn.setText("删除自选");
			Tool.showToast(mStock.getStockName() + " 添加成功");
			}
			isMyStock = true;
		}
	}

	/**
	 * Adds a price warning for this contract. Continuous, gold-exchange, foreign and cloud
	 * contracts are refused. Logged-out users go through button_jump(5), which sets
	 * needYujingOnResume; logged-in users pass the same corp_valid_flag gate as hxxd.
	 */
	@Override
	public void yuJing() {
		if (Tool.isContinuousContract(mStock.getCodeInfo())) {
			Tool.showToast("连续合约不允许增加预警");
			return;
		} else if (Tool.isGoldExchange(mStock.getStockTypeCode())) {
			Tool.showToast("金交所合约不允许增加预警");
			return;
		}else if (Tool.isForeignMarket(mStock.getStockTypeCode())
				|| Tool.isCloudMarket(mStock.getStockTypeCode())) {
			Tool.showToast("国外合约不允许增加预警");
			return;
		}
		if (!WinnerApplication.getInstance().getTradeManager().isLogin()) {
			button_jump(5);
			return;
		}
		if ("1".equals(WinnerApplication.getInstance().getParamConfig().getConfig(
				"support_risk_test"))
				&& !WinnerApplication.getInstance().getTradeManager().getCurrentSession().getRiskLevel()
						.equals("3")) {
			String riskState = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getUserInfo().get("corp_valid_flag");
			if ("1".equals(riskState)) {
				riskHandler.sendEmptyMessage(1);
			}else if("-1".equals(riskState)){
				riskHandler.sendEmptyMessage(2);
			} else {
				futureWarningWindow = new FutureWarningWindow(
						MyStockDetail53Activity.this, mStock,
						0);
				futureWarningWindow.show();
			}
		} else {
			futureWarningWindow = new FutureWarningWindow(
					MyStockDetail53Activity.this, mStock,
					0);
			futureWarningWindow.show();
		}

	}

	/**
	 * 查看当前股是否是自选，根据不同情况对addMyStockBtn 设置文字
	 */
	@Override
	public void isAddMyChosce() {
		// Called on resume and after each stock switch to keep the button text in step with the
		// watch list.
		isMyStock = MyStockTool.isMyStock(mStock.getmCodeInfoNew());
		if (isMyStock) {
			addMyStockBtn.setText("删除自选");
		} else {
			addMyStockBtn.setText("添加自选");
		}

	}
	
	/**
	 * Back first closes an open fast panel, then an open draw-line layout, consuming the key; only
	 * with neither open does the base class handle it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (mFastBuySellKeyBoardView != null && mFastBuySellKeyBoardView.isShowing()) {
					mFastBuySellKeyBoardView.softKeyBoard.hideKeyboard();
					mFastBuySellKeyBoardView.dismiss();
					mFastBuySellKeyBoardView.setHeight(0);
					fastbuy.setImageResource(ColorUtils.getFastBuyIcon());
				return true;
			}
			if (hxlayout != null && hxlayout.isShowing()) {
				hxlayout.softKeyBoard.hideKeyboard();
				hxlayout.dismiss();
				hxlayout.setHeight(0);
				hxbutton.setImageResource(ColorUtils.getHuaXianIcon());
				stockFenshiView.getFenShiView().setIshx(false);
				stockFenshiView.getFenShiView().setIshxOk(false);
				registerGestureChangeActivity();
				WinnerApplication.getInstance().setDrawLineMode(false);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Routes to login or trading, carrying the caller's wish in type: 0 from fast or draw-line
	 * orders, 1 condition order, 2 bank transfer, 3 condition query, 4 order-entry page, 5
	 * warning, 6 warning management. The branch is picked by market: futures, code types whose
	 * value masked with 0xff00 is 7168, stocks Tool.isHKConnect accepts, then foreign or cloud
	 * markets.
	 */
	public void button_jump(int type) {
	 	Intent  intent = new Intent();
	 	
		if (Tool.isFuture(mStock.getStockTypeCode())) {
			// 非期货用户弹出提示
			if (!WinnerApplication.getInstance().getAppConfig().getTradeType()
					.equals("future")) {
				Tool.showToast("本版本暂不支持期货交易");
				return;
			}
			// The stock is parked on FutureTradeView and passed as stock_key so the trade screen
			// opens on it.
			FutureTradeView.setPendingStock(mStock);
			intent.putExtra("toActivityId", "trade");
			intent.putExtra("stock_key", mStock);
			intent.putExtra("type", type);
			// Types 1 and 3 replace toActivityId with next id 2-8-16 and the condition-order or
			// query URL.
			if (type == 1) {
				intent.putExtra("next_activity_id", "2-8-16");
				intent.putExtra("title", "条件单");
				intent.removeExtra("toActivityId");
				intent.putExtra("URL", Tool.getConditionOrderUrl(mStock.getCode()));
			}else if(type ==3){
				intent.removeExtra("toActivityId");
				intent.putExtra("next_activity_id", "2-8-16");
				intent.putExtra("title", "条件单查询");
				intent.putExtra("URL", Tool.getConditionQueryUrl());
			}
			// Not logged in as user and login allowed: forwards to 1-50-4 with chained ids, the
			// second picked by type: 2-8-16 for 1 and 3, bank for 2, 2-8-18 for 6, 1-6 otherwise.
			if (!WinnerApplication.getInstance().getRuntimeConfig().isUserLogin() && !WinnerApplication.getInstance().getParamConfig().getBoolean("is_forbidden_login")) {
				intent.putExtra("next_activity_id", "1-21-1");
				intent.putExtra("next_next_activity_id", "1-6");
				//从我要下单页面切换回来
				if(type == 4){
					intent.putExtra("curPosition", 4);
				}
				if (type == 1 || type == 3) {
					intent.putExtra("next_next_activity_id", "2-8-16");
				}
				if(type == 2){
					intent.putExtra("next_next_activity_id", "bank");
				}
				intent.putExtra("stock_key", mStock);
				if(type == 5){
					needYujingOnResume = true;
				}
				if(type == 6){
					intent.putExtra("next_next_activity_id", "2-8-18");
				}
				ForwardUtils.forward(this, "1-50-4", intent);
			} else {
				// With asset_view off and no trade login, the login page 1-21-1 is opened; when
				// either holds, forwardTrade opens 1-4 directly.
				if(!WinnerApplication.getInstance().getParamConfig().getBoolean("asset_view") 
						&& !WinnerApplication.getInstance().getTradeManager().isLogin()){
					if(WinnerApplication.getInstance().getParamConfig().getBoolean("asset_view")){
						if(getisBaDi()){
							if(type!=1 && type !=3){
							if(!skipFromActivityId){
							intent.putExtra("from_activity_id", "1-6");
							} 
							skipFromActivityId = false;
							}
							ForwardUtils.forward(this, "1-21-1", intent);
						} else {
							ForwardUtils.forward(this, "1-49");
						}
						
					}else{
						// For types other than 1, 2, 3 and 6, return ids are added and
						// resumePosition becomes currentPosition + 2; leaving from page 1, for
						// example, asks onResume to show page 3.
						if (type != 1 && type != 2 && type != 3&&type!=6) {
							if(!skipFromActivityId){
							intent.putExtra("from_activity_id", "1-6");
							}
							skipFromActivityId = false;
							intent.putExtra("next_activity_id", "1-6");
							intent.putExtra("curPosition", currentPosition);
							resumePosition = currentPosition + 2;
						} 
						//从我要下单页面切换回来
						if(type == 4){
							intent.putExtra("from_activity_id", "1-6");
							intent.putExtra("curPosition", 4);
						}else{
							intent.putExtra("curPosition", currentPosition);
						}
						if(type == 2){
							intent.putExtra("next_activity_id", "bank");
						}
						if(type == 5){
							needYujingOnResume = true;
						}
						if(type == 6){
							intent.putExtra("next_activity_id",  "2-8-18");
						}
						ForwardUtils.forward(this, "1-21-1", intent);
					}
				}else if(WinnerApplication.getInstance().getParamConfig().getBoolean("asset_view") || WinnerApplication.getInstance().getTradeManager().isLogin()){
					ForwardUtils.forwardTrade(this, "1-4", intent);
				}
			}
		} else if (7168 == (mStock.getCodeType() & 0xff00)) {
			// 股转，功能未暴露时为null
			if (WinnerApplication.getInstance().getFunctionManager()
					.getFunction("1-21-30") == null) {
				// The function 1-21-30 must be present, and a logged-in session must be a normal
				// account, before the buy screen opens.
				Tool.showToast("本版本暂不支持股转交易");
				return;
			}
			if (WinnerApplication.getInstance().getTradeManager().isLogin()) {
				if (!WinnerApplication.getInstance().getTradeManager().getCurrentSession().isNormalAccount()) {
					Tool.showToast("请切换到普通交易账号,再重新操作");
					return;
				}
			}
			intent.putExtra("index", "2");
			intent.putExtra("stock_key", mStock);
			intent.putExtra("trade_is_buy_key", true);
			ForwardUtils.forwardTrade(this, "1-21-30-3",
					intent);
		} else if (Tool.isHKConnect(mStock.getCodeType())) {
			// 港股通
			intent.putExtra("stock_key", mStock);
			// 买入
			intent.putExtra("trade_is_buy_key", true);
			// Opens the buy screen with login_trade_type 4.
			intent.putExtra("login_trade_type",
					String.valueOf(4));
			ForwardUtils.forwardTrade(this, "1-21-24",
					intent);
		}else if(Tool.isForeignMarket(mStock
				.getStockTypeCode())
				|| Tool.isCloudMarket(mStock
						.getmCodeInfoNew().getStockTypeCode())){
			// Foreign and cloud markets handle only bank transfer, type 2, and condition query,
			// type 3; every other type does nothing.
			if(type == 2){
				
				if (!WinnerApplication.getInstance().getRuntimeConfig().isUserLogin() && !WinnerApplication.getInstance().getParamConfig().getBoolean("is_forbidden_login")) {
					intent.putExtra("next_activity_id", "1-21-1");
					intent.putExtra("next_next_activity_id", "bank");
					ForwardUtils.forward(this, "1-50-4", intent);
				}else {
					Tool.resetTradeState();
					intent.putExtra("next_activity_id", "bank");
					ForwardUtils.forward(this, "1-21-1", intent);
				}
			}else if(type ==3){
				if(WinnerApplication.getInstance().getRuntimeConfig().isUserLogin()){
					intent.putExtra("next_activity_id", "2-8-16");
					intent.putExtra("URL", Tool.getConditionQueryUrl());
					ForwardUtils.forward(this, "1-21-1", intent);
				}else {
					intent.putExtra("next_activity_id", "1-21-1");
					intent.putExtra("next_next_activity_id", "2-8-16");
					intent.putExtra("URL", Tool.getConditionQueryUrl());
					ForwardUtils.forward(this, "1-50-4", intent);
				}
			}
			
		} else {
			// Any other market only warns when contract info is missing.
			if (mStock == null || mStock.getCodeInfo() == null) {
				Tool.showToast("合约信息异常");
			}
		}
	}

    /**
     * True when the runtime config holds any client_id.
     */
    public boolean getisBaDi(){
    	return WinnerApplication.getInstance().getRuntimeConfig()
				.getString("client_id")!=null;
    }

	public void resetHuaXianButton() {
		hxbutton.setImageResource(ColorUtils.getHuaXianIcon());

	}

	/**
	 * Refreshes holdings after the callback. Trade info is asked for only off page 4, while on
	 * page 4 the order-entry view refreshes itself; without a session nothing happens.
	 */
	public void onCJHBReceive() {
		if(WinnerApplication.getInstance().getTradeManager().getCurrentSession() == null){
			return;
		}
		RequestAPI.queryHoldPositions(mHandler);
		if (4 != currentPosition) {// 非期货交易界面
			RequestAPI.queryTradeInfo(mHandler);
		}

		if (futureTradeView != null && currentPosition == 4) {
			futureTradeView.refreshData();
			futureTradeView.dispatchHandler();
			HsLog.debug("cjhb","futureTradeView.dispatchHandler()");
		}else{
			HsLog.debug("cjhb","futureTradeView == null" +
					String.valueOf(futureTradeView != null)
					+"currentPosition===" + currentPosition);
		}

	}

	/**
	 * Closes every floating panel and the period bar and resets the draw-line button; run on each
	 * page change.
	 */
	@Override
	public void resetOtherBtn() {
		if (mFastBuySellKeyBoardView != null) {
			mFastBuySellKeyBoardView.dismiss();
			mFastBuySellKeyBoardView.softKeyBoard.hideKeyboard();
			fastbuy.setImageResource(ColorUtils.getFastBuyIcon());
		}
		if(isKlineTimeShown){
			isKlineTimeShown = false;
			bottomMenuLayout.setVisibility(View.VISIBLE);
			klineTimeLayout.setVisibility(View.GONE);
			kTimeButton.setImageResource(ColorUtils.getKlineTimeIcon());
		}
		resetHuaXianButton();
		if (hxlayout != null && hxlayout.softKeyBoard != null
				&& hxlayout.isShowing()) {
			hxlayout.reset();
			hxlayout.softKeyBoard.release();
		}

	}

	/**
	 * Adds the order-entry page for logged-in futures users, loads positions, attaches the adapter
	 * and selects the page. It runs on every onResume, so it must not add the page twice.
	 */
	private void initFutureTradeView(Bundle bundle) {
		if (Tool.isContinuousContract(mStock.getCodeInfo())) {
		} else {
			if (Tool.isFuture(mStock
					.getmCodeInfoNew().getStockTypeCode())) {
				if (WinnerApplication.getInstance().getTradeManager().isLogin()) {
					if (futureTradeView == null) {
						futureTradeView = new FutureTradeView(this, "trade",
								bundle);
						futureTradeView.setStock(mStock);
					}
					FutureTradeView.setFromQuote(true);
					// Index 4 is the order-entry slot; any entry beyond the four base pages is
					// removed before the view is appended, keeping pageViews at five.
					if (pageViews.size() > 4) {
						pageViews.remove(4);
					}
					pageViews.add(futureTradeView.getView());
				}
				// Positions come from the session first, then from the order-entry view, and are
				// queried through mHandler when neither has them.
				if(futureTradeView != null){
					if(WinnerApplication.getInstance().getTradeManager().getCurrentSession() != null){
						positionQuery = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getPositionQuery();
						if (positionQuery == null) {
							positionQuery = futureTradeView.getPositionQuery();
						}
						if (positionQuery == null) {
							RequestAPI.queryHoldPositions(mHandler);
						} else {
							updatePositionInfo();
						}
					}
				}
				
			}
		}
		initPopuptWindow();
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the shown page alive.
		viewPager.setOffscreenPageLimit(1);
		// No requested page: on first entry the trend page is shown, index 2 for non-continuous
		// futures and 1 otherwise; later, the current page is selected again.
		if (pendingPosition == -1 || pendingPosition == 0) {
			if (currentPosition == -1) {// 初次进入
				if (!Tool.isContinuousContract(mStock.getCodeInfo())
						&& Tool.isFuture(mStock
								.getmCodeInfoNew().getStockTypeCode())) {
					viewPager.setCurrentItem(2);
					currentPosition = 2;
				} else {
					viewPager.setCurrentItem(1);
					currentPosition = 1;
				}
				fenshiBtn.setTextColor(0xffeb3349);
				fenshiBtn.setSelected(true);
			} else {
				viewPager.setCurrentItem(currentPosition);
			}
		}else {
			// A requested page is used once and cleared; pages 1 to 3 also set their button, title
			// and top buttons here.
			currentPosition = pendingPosition;
			pendingPosition = -1;
			viewPager.setCurrentItem(currentPosition);
			if(currentPosition == 1){
				pankouBtn.setTextColor(0xffeb3349);
				if(titleChild != null){
					titleChild.setText("详细报价");
				}
				pankouBtn.setSelected(true);
				hxbutton.setVisibility(View.GONE);
			}else if(currentPosition == 2){
				fenshiBtn.setTextColor(0xffeb3349);
				fenshiBtn.setSelected(true);
			}else if(currentPosition == 3){
				klineBtn.setTextColor(0xffeb3349);
				if(titleChild != null){
					titleChild.setText(WinnerApplication.getInstance().getRuntimeConfig().getString("default_kline_date"));
				}
				requestKlineData();
				klineBtn.setSelected(true);
				kTimeButton.setVisibility(View.VISIBLE);
				hxbutton.setVisibility(View.GONE);
			}
		}
		// Cleared before adding, so repeated calls leave one listener.
		viewPager.clearOnPageChangeListeners();
		viewPager.addOnPageChangeListener(pageChangeListener);
	}

	/**
	 * 判断是否点击过于频繁
	 * 
	 * @return
	 */
	public boolean timeSpace() {
		// Accepts a click only when more than 333 ms have passed since the last accepted one; a
		// rejected click does not move the reference time. With a click accepted at 1000, one at
		// 1300 is rejected and one at 1400 accepted.
		currentClickTime = new Date().getTime();
		if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME * 2 / 3) {
			lastClickTime = currentClickTime;
			return true;
		}
		return false;
	}

	/**
	 * 即时更新分时的均价
	 * 
	 * @param data
	 * @return
	 */
	protected StockTrend53.Data initAveragePrice(StockTrend53.Data data) {
		// Fills price gaps and computes the running average of a trend series. A price of 0 takes
		// the previous item's price, the previous close for the first item, and the average is the
		// sum of volume times price over total volume. Prices 10, 0, 12 with volumes 100, 50, 200
		// give averages 10, 10 and 3900 / 350, about 11.14.
		float allAmount = 0;
		long preVolume = 0;// 前一个成交量
		long allVolume = 0;// 当前总成交量
		for (int i = 0; i < data.getItems().size(); i++) {
			StockTrend53.Item item = (StockTrend53.Item) data.getItems().get(i);
			StockTrend53.Item itemLast = null;
			if (i != 0) {
				itemLast = (StockTrend53.Item) data.getItems().get(i - 1);
			}
			long currVolume = item.getVolume();
			double itemPirce = item.getPrice();
			if (itemPirce == 0) {
				itemPirce = (i == 0 ? mStock.getPrevClosePrice() : itemLast
						.getPrice());
				item = (StockTrend53.Item) data.getItems().get(i);
				item.setPrice(itemPirce);
				if (Tool.isCloudMarket(mStock
						.getStockTypeCode())) {
					item.setVolume(currVolume - preVolume);
				} else
					item.setVolume(currVolume);
				data.getItems().set(i, item);
			}
			// For cloud markets the stored volume becomes this raw volume minus the previous raw
			// volume, while the totals below still add the raw value.
			if (Tool.isCloudMarket(mStock
					.getStockTypeCode())) {
				((StockTrend53.Item) data.getItems().get(i)).setVolume(currVolume - preVolume);
				preVolume = currVolume;
			}
			allVolume = allVolume + currVolume;
			allAmount += (float) currVolume * itemPirce;
			// With no volume yet the previous average is carried over, and the first item keeps
			// its own price.
			if (allVolume == 0){
				if( i != 0 )
					itemPirce = ((StockTrend53.Item) data.getItems().get(i - 1)).getAvgPrice();
			}
			else{
				itemPirce = allAmount / allVolume;
				// A zero average falls back to the previous close for the first item and to the
				// previous average after it.
				if(itemPirce == 0){
					itemPirce = 
							i== 0 ? mStock.getPrevClosePrice(): ((StockTrend53.Item) data.getItems().get(i - 1)).getAvgPrice();
				}
			}
			((StockTrend53.Item) data.getItems().get(i)).setAvgPrice(itemPirce);
		}
		return data;
	}

	/**
	 * Turns settings form back into display form, 1日 into 日线 and so on. For cloud markets the list
	 * from index 1 is also scanned, and an entry that is exactly 日, 周, 月, 季 or 年 replaces the
	 * result, the last such entry winning.
	 */
	private String toKlineTitle(String settings) {
		// 变换k线时间
		if (Tool.isCloudMarket(mStock
				.getmCodeInfoNew().getStockTypeCode())) {
			String tem;
			if ("1日".equals(settings)) {
				tem = "日线";
			} else if ("1周".equals(settings)) {
				tem = "周线";
			} else if ("1年".equals(settings)) {
				tem = "年线";
			} else if ("1月".equals(settings)) {
				tem = "月线";
			} else if ("1季".equals(settings)) {
				tem = "季线";
			} else {
				tem = settings;
			}
			settings = tem;
			for (int i = 1; i < klineTitles.size(); i++) {
				if (klineTitles.get(i).equals("日")
						|| klineTitles.get(i).equals("周")
						|| klineTitles.get(i).equals("月")
						|| klineTitles.get(i).equals("季")
						|| klineTitles.get(i).equals("年")) {
					settings = klineTitles.get(i);
				}
			}
		} else {
			if ("1日".equals(settings)) {
				settings = "日线";
			} else if ("1周".equals(settings)) {
				settings = "周线";
			} else if ("1年".equals(settings)) {
				settings = "年线";
			} else if ("1月".equals(settings)) {
				settings = "月线";
			} else if ("1季".equals(settings)) {
				settings = "季线";
			}
		}
		return settings;
	}

	/**
	 * Prepares the news page intent with exchange code and stock; returns early without stock
	 * info.
	 */
	public void setF10Data() {
		if(mStock.getmCodeInfoNew() == null){
			return;
		}
		// The market part of the stock type code is parsed as a long and narrowed to short before
		// MarketTypeUtils maps it; four results map to exchange codes and any other leaves
		// exchangeCode unchanged.
		int exChange = MarketTypeUtils.getMarketType((short) (int) Long.parseLong(Tool.getMarketTypeCode(mStock.getmCodeInfoNew().getStockTypeCode())));
		if (exChange == 17152) {
			exchangeCode = "15";
		} else if (exChange == 16640) {
			exchangeCode = "13";
		} else if (exChange == 16896) {
			exchangeCode = "10";
		} else if (exChange == 17664) {
			exchangeCode = "20";
		}

		if(Tool.isHKStock(mStock.getCodeType())){
			webIntent = new Intent(MyStockDetail53Activity.this, WebFtenActivity.class);
			webIntent.putExtra("exchange_code", exchangeCode);
			webIntent.putExtra("stock_code", stockCodeParam);
		}else{
			webIntent = new Intent(MyStockDetail53Activity.this, WebFtenActivity.class);
			webIntent.putExtra("exchange_code", exchangeCode);
			webIntent.putExtra("stock_code", stockCodeParam);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("stock", mStock);
		webIntent.putExtra("stock", bundle);
		f10View.setIntent(webIntent);
	}

	/**
	 * 根据当前K线标题设置周期并请求K线数据
	 */
	public void getCurrentDate() {
		// Maps currentKlineTitle to a chart period, a multiple and a request period, then asks
		// H5DataCenter for K-line data. For some titles, options and foreign markets use the 1分钟
		// request period with a multiple; 10分钟, for example, becomes request period 1 with
		// multiple 10. An unknown title requests period 6 and leaves the chart settings as they
		// were.
		int type = -1;
		int currentType;
		if ("1分钟".equals(currentKlineTitle)) {
			type = 0;
		} else if ("3分钟".equals(currentKlineTitle)) {
			type = 1;
		} else if ("5分钟".equals(currentKlineTitle)) {
			type = 2;
		} else if ("10分钟".equals(currentKlineTitle)) {
			type = 3;
		} else if ("15分钟".equals(currentKlineTitle)) {
			type = 4;
		} else if ("30分钟".equals(currentKlineTitle)) {
			type = 5;
		} else if ("1小时".equals(currentKlineTitle)) {
			type = 6;
		} else if ("2小时".equals(currentKlineTitle)) {
			type = 7;
		} else if ("3小时".equals(currentKlineTitle)) {
			type = 8;
		} else if ("4小时".equals(currentKlineTitle)) {
			type = 9;
		} else if ("日线".equals(currentKlineTitle)) {
			type = 10;
		} else if ("周线".equals(currentKlineTitle)) {
			type = 11;
		} else if ("月线".equals(currentKlineTitle)) {
			type = 12;
		} else if ("季线".equals(currentKlineTitle)) {
			type = 13;
		} else if ("年线".equals(currentKlineTitle)) {
			type = 14;
		}
		switch (type) {
			case 0:// 1分钟
				stockKlineView.getKlineView().setPeriod((short) 1);
				KlineView.klineMultiple = 1;
				currentType = 1;
				break;
			case 1:// 3分钟
				if (Tool.isOption(mStock
						.getStockTypeCode()) || Tool.isForeignMarket(mStock
						.getStockTypeCode())) {
					stockKlineView.getKlineView().setPeriod((short) 1);
					KlineView.klineMultiple = 3;
					currentType = 1;
				} else {
					stockKlineView.getKlineView().setPeriod((short) 11);
					KlineView.klineMultiple = 1;
					currentType = 11;
				}
				break;
			case 2:// 5分钟
				stockKlineView.getKlineView().setPeriod((short) 2);
				KlineView.klineMultiple = 1;
				currentType = 2;
				break;
			case 3:// 10分钟
				stockKlineView.getKlineView().setPeriod((short) 12);
				KlineView.klineMultiple = 2;
				if (Tool.isOption(mStock
						.getStockTypeCode()) || Tool.isForeignMarket(mStock
						.getStockTypeCode())) {
					stockKlineView.getKlineView().setPeriod((short) 1);
					KlineView.klineMultiple = 10;
					currentType = 1;
				} else {
					currentType = 2;
				}
				break;
			case 4:// 15分钟
				stockKlineView.getKlineView().setPeriod((short) 3);
				KlineView.klineMultiple = 1;
				currentType = 3;
				break;
			case 5:// 30分钟
				stockKlineView.getKlineView().setPeriod((short) 4);
				KlineView.klineMultiple = 1;
				currentType = 4;
				break;
			case 6:// 1小时
				stockKlineView.getKlineView().setPeriod((short) 5);
				KlineView.klineMultiple = 1;
				currentType = 5;
				break;
			case 7:// 2小时
				stockKlineView.getKlineView().setPeriod((short) 13);
				KlineView.klineMultiple = 2;
				if (Tool.isOption(mStock
						.getStockTypeCode()) || Tool.isForeignMarket(mStock
						.getStockTypeCode())) {
					stockKlineView.getKlineView().setPeriod((short) 5);
					KlineView.klineMultiple = 2;
				}
				currentType = 5;
				break;
			case 8:// 3小时
				stockKlineView.getKlineView().setPeriod((short) 16);
				KlineView.klineMultiple = 3;
				currentType = 5;
				break;
			case 9:// 4小时
				stockKlineView.getKlineView().setPeriod((short) 14);
				KlineView.klineMultiple = 4;
				if (Tool.isOption(mStock
						.getStockTypeCode()) || Tool.isForeignMarket(mStock
						.getStockTypeCode())) {
					stockKlineView.getKlineView().setPeriod((short) 5);
					KlineView.klineMultiple = 4;
				}
				currentType = 5;
				break;
			case 10:// 日线
				stockKlineView.getKlineView().setPeriod((short) 6);
				KlineView.klineMultiple = 1;
				currentType = 6;
				break;
			case 11:// 周线
				stockKlineView.getKlineView().setPeriod((short) 7);
				KlineView.klineMultiple = 1;
				currentType = 7;
				break;
			case 12:// 月线
				stockKlineView.getKlineView().setPeriod((short) 8);
				KlineView.klineMultiple = 1;
				currentType = 8;
				break;
			case 13:// 季线
				stockKlineView.getKlineView().setPeriod((short) 15);
				KlineView.klineMultiple = 1;
				currentType = 15;
				break;
			case 14:// 年线
				stockKlineView.getKlineView().setPeriod((short) 9);
				KlineView.klineMultiple = 1;
				currentType = 9;
				break;
			default:
				currentType = 6;
				break;
		}
		// klinePeriod records what is requested, which can differ from the chart period: 10分钟
		// outside options and foreign markets sets chart period 12 but requests 2.
		stockKlineView.klinePeriod = (short) currentType;
		// Bar count rounded down to a multiple of klineMultiple: 1000 / 3 * 3 = 999 for a multiple
		// of 3, and 1000 for 1, 2, 4 or 10.
		final int count = 1000 / KlineView.klineMultiple * KlineView.klineMultiple;
		H5DataCenter.getInstance().requestKline(mStock, 0L,
				0L, currentType, count, mhandler,null);
	}

	/**
	 * 获取云行情K线周期，分钟和小时周期按日线处理
	 */
	public int getOtherCurrentDate() {
		// Same title table for cloud-market HTTP requests; every minute and hour title and 日线 fall
		// back to the daily setting, period 6, and the result is sent as candle_period.
		int type = -1;
		if ("1分钟".equals(currentKlineTitle)) {
			type = 0;
		} else if ("3分钟".equals(currentKlineTitle)) {
			type = 1;
		} else if ("5分钟".equals(currentKlineTitle)) {
			type = 2;
		} else if ("10分钟".equals(currentKlineTitle)) {
			type = 3;
		} else if ("15分钟".equals(currentKlineTitle)) {
			type = 4;
		} else if ("30分钟".equals(currentKlineTitle)) {
			type = 5;
		} else if ("1小时".equals(currentKlineTitle)) {
			type = 6;
		} else if ("2小时".equals(currentKlineTitle)) {
			type = 7;
		} else if ("3小时".equals(currentKlineTitle)) {
			type = 8;
		} else if ("4小时".equals(currentKlineTitle)) {
			type = 9;
		} else if ("日线".equals(currentKlineTitle)) {
			type = 10;
		} else if ("周线".equals(currentKlineTitle)) {
			type = 11;
		} else if ("月线".equals(currentKlineTitle)) {
			type = 12;
		} else if ("季线".equals(currentKlineTitle)) {
			type = 13;
		} else if ("年线".equals(currentKlineTitle)) {
			type = 14;
		}
		// Month and season keep this starting value, so 月线 and 季线 both return 8, although 季线 sets
		// chart period 15 with multiple 3.
		int currentType = 8;
		switch (type) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				stockKlineView.getKlineView().setPeriod((short) 6);
				KlineView.klineMultiple = 1;
				currentType = 6;
				break;
			case 11:// 周线
				stockKlineView.getKlineView().setPeriod((short) 7);
				KlineView.klineMultiple = 1;
				currentType = 7;
				break;
			case 12:// 月线
				stockKlineView.getKlineView().setPeriod((short) 8);
				KlineView.klineMultiple = 1;
				break;
			case 13:// 季线
				stockKlineView.getKlineView().setPeriod((short) 15);
				KlineView.klineMultiple = 3;
				break;
			case 14:// 年线
				stockKlineView.getKlineView().setPeriod((short) 9);
				KlineView.klineMultiple = 1;
				currentType = 9;
				break;
			default:
				currentType = 6;
				break;
		}
		
		stockKlineView.klinePeriod = (short) currentType;
		return currentType;
	}

	/**
	 * From the more-menu guide step, stocks Tool.isHKStock accepts go on to the right-side buy
	 * guide and others to the left one.
	 */
	@Override
	protected void mainMoreRight() {
		if (Tool.isHKStock(mStock.getCodeType())) {
			showBuyRightGuide();
		}else {
			showMainLeftGuide();
		}
		
	}

	@Override
	protected void mainBuyRight() {
		mainContractLy.setVisibility(View.GONE);
	}

	@Override
	protected void mainBuyLeft() {
		mainContractLy.setVisibility(View.GONE);

	}

	/**
	 * A tap on the guide advances from the more-menu step, to the right guide for options and the
	 * left one otherwise, and hides the overlay at any later step.
	 */
	@Override
	protected void mainContentClicks() {
		if(mainMoreRightTv.isShown()){
			if(Tool.isOption(mStock.getStockTypeCode())){
				showBuyRightGuide();
			}else {
				showMainLeftGuide();
			}
		}else {
			mainContractLy.setVisibility(View.GONE);
		}
	}

	/**
	 * 新手引导：加自选+条件单
	 */
	private void showBuyGuide(){
		// First guide step; marks GUIDE_MYSTOCK_BUY as shown.
		mainPicture.setBackgroundResource(R.drawable.ya_yun_mystock);
		mainContractLy.setVisibility(View.VISIBLE);
		mainMoreRightTv.setVisibility(View.VISIBLE);

		mainBuyRightTv.setVisibility(View.GONE);
		mainBuyLeftTv.setVisibility(View.GONE);

		mainLineMoreRightTv.setVisibility(View.VISIBLE);
		mainLineRightTv.setVisibility(View.GONE);

		mainLineLeftTv.setVisibility(View.GONE);
		mainPicture.setVisibility(View.VISIBLE);
		mainContentClick.setVisibility(View.VISIBLE);

		sharedPreferences.edit()
				.putString("GUIDE_MYSTOCK_BUY", "false")
				.commit();
	}

	/**
	 * 新手引导：右侧快速买入
	 */
	private void showBuyRightGuide(){
		// Guide step pointing at the right-side buy button.
		mainPicture.setBackgroundResource(R.drawable.ya_fast_buy);
		mainContractLy.setVisibility(View.VISIBLE);
		mainMoreRightTv.setVisibility(View.GONE);

		mainBuyRightTv.setVisibility(View.VISIBLE);
		mainBuyLeftTv.setVisibility(View.GONE);

		mainLineMoreRightTv.setVisibility(View.GONE);
		mainLineRightTv.setVisibility(View.VISIBLE);

		mainLineLeftTv.setVisibility(View.GONE);
		mainPicture.setVisibility(View.VISIBLE);
		mainContentClick.setVisibility(View.VISIBLE);
	}

	/**
	 * 新手引导：左侧快速买入
	 */
	private void showMainLeftGuide(){
		// Guide step pointing at the left-side buy button.
		mainPicture.setBackgroundResource(R.drawable.ya_fast_buy);
		mainContractLy.setVisibility(View.VISIBLE);
		mainMoreRightTv.setVisibility(View.GONE);

		mainBuyRightTv.setVisibility(View.GONE);
		mainBuyLeftTv.setVisibility(View.VISIBLE);

		mainLineMoreRightTv.setVisibility(View.GONE);
		mainLineRightTv.setVisibility(View.GONE);

		mainLineLeftTv.setVisibility(View.VISIBLE);
		mainPicture.setVisibility(View.VISIBLE);
		mainContentClick.setVisibility(View.VISIBLE);
	}

	/**
	 * 接收到推送数据的回调，根据当前页面刷新数据
	 */
	@Override
	public void receiveAuto(Realtime realtime) {

		// Applies a realtime quote, pushed or built from an HTTP reply, to the stock and the page
		// shown. Foreign-market quotes within 100 ms of the last handled one are dropped, while
		// other markets are not throttled. Errors while applying are swallowed and the time is
		// still recorded.
		if (mStock == null || realtime == null) {
			return;
		}
		if (!(System.currentTimeMillis() - lastPushTime < 100)
				|| !Tool.isForeignMarket(mStock
				.getStockTypeCode())) {
			try {
				// For an option on page 1, a quote for its underlying goes only to the order book.
				if (Tool.isOption(mStock
						.getStockTypeCode())
						&& BDstock != null && BDstock.getmCodeInfoNew() != null
						&& BDstock.getmCodeInfoNew() != null
						&& realtime.getStock().getmCodeInfoNew()
						.getCode().equals(BDstock.getmCodeInfoNew().getCode()) && currentPosition == 1) {
					panKouMingxi.setBDSTOCK(realtime.getStock());
					return;
				}
				if (mStock.getmCodeInfoNew() != null
						&& realtime.getStock().getmCodeInfoNew().getCode()
						.equals(mStock.getmCodeInfoNew().getCode()) ) {
					// The percent change is set to null before the warning window reads it.
					mStock.setNewPrice(realtime.getNewPrice());
					mStock.setAnyPersent(null);
					if (futureWarningWindow != null) {
						futureWarningWindow.updatePrice(
								mStock.getNewPrice(),
								mStock.getAnyPersent());
					}
					if (mFastBuySellKeyBoardView != null
							&& mFastBuySellKeyBoardView.isShowing()
							&& stockFenshiView.fenshiModel != null) {
						mFastBuySellKeyBoardView.setData(realtime, mStock,
								stockFenshiView.fenshiModel);
					}
					// Continuous futures update the order book and both charts, not only the page
					// shown.
					if(Tool.isFuture(mStock.getStockTypeCode())&&Tool.isContinuousContract(mStock.getCodeInfo())){
						panKouMingxi.update(mStock,realtime);
						stockFenshiView.set53AutoData(realtime);
						stockKlineView.set53AutoData(realtime);
						stockKlineView.klineModel.update(mStock, realtime);
						return;
					}
					// Otherwise only the visible page is updated, chosen by its type.
					if(pageViews != null && currentPosition <pageViews.size()){
						View view = pageViews.get(currentPosition);
						if (view instanceof PanKouMingxi) {
							panKouMingxi.update(mStock,realtime);
						} else if (view instanceof StockFenshiView) {
							stockFenshiView.update(mStock,realtime);
							stockFenshiView.set53AutoData(realtime);
						} else if (view instanceof StockKlineView) {
							stockKlineView.set53AutoData(realtime);
							stockKlineView.klineModel.update(mStock, realtime);
						}
					}

				}

			} catch (Exception e) {
			}
			lastPushTime = System.currentTimeMillis();
		}
	}

	public void setDrawLineData(int x, int y) {
		this.drawLineX = x;
		this.drawLineY = y;
		
	}

	/**
	 * Codes this screen subscribes to for pushes: the stock, plus the option's underlying once
	 * BDstock has code info.
	 */
	@Override
	public CopyOnWriteArrayList<StockInfoNew> getCodeInfos() {
		CopyOnWriteArrayList<StockInfoNew> codes = new CopyOnWriteArrayList<StockInfoNew>();
		if(mStock != null){
			codes.add(mStock.getmCodeInfoNew());
		}
		if(BDstock != null && BDstock.getmCodeInfoNew() != null){
			codes.add(BDstock.getmCodeInfoNew());
		}
		return codes;
	}

	/**
	 * Opens page 2-47 marked as coming from trade login; onResume calls it once when
	 * FutureTradeView raises its static flag.
	 */
	public void isLoadFutureCenter(){
		Intent intent = new Intent();
		intent.putExtra("title", "中国期货保证金监控中心");
		intent.putExtra("from_flag", "trade_login");
		ForwardUtils.forward(this, "2-47", intent);
	}

	/**
	 * Fetches one realtime snapshot over HTTP for cloud markets and feeds it to receiveAuto like a
	 * push. The access token comes from default preferences, empty when none was saved, and the
	 * market code is sent in the finance_mic header. Nothing happens on a blank reply.
	 */
	public void requestQuoteReal(String code){
		String quoterealUrl = quoteBaseUrl + "v1/real";  
		String accessToken = PreferenceManager.getDefaultSharedPreferences(WinnerApplication.getAppContext())
				.getString("quote_access_token", "");
		Map<String,String> params = new HashMap<>(5);
		params.put("access_token", accessToken);
		// The product code is code.typeCode URL-encoded; any + left after encoding is written as
		// %2B, and the same value goes into both code parameters.
		String prodCode = URLEncoder.encode(code + "." + mStock.getmCodeInfoNew().getStockTypeCode());
		params.put("en_prod_code", prodCode.replaceAll("\\+", "%2B"));
		params.put("prod_code", prodCode.replaceAll("\\+", "%2B"));
		
		Map<String,String> parsms_heads = new HashMap<String,String>();
		parsms_heads.put("finance_mic", mStock.getmCodeInfoNew().getStockTypeCode());
		
		OkHttpUtils.request(quoterealUrl, params, parsms_heads,
				new StringCallback() {
			@Override
			public void onResponse(String string) {
				if(Tool.isBlank((CharSequence) string)){
					return;
				}
				JSONObject json = JSON.parseObject(string);
				// error_code must be present and equal to "0"; only the first element of data is
				// read.
				if(json.containsKey("error_code") && "0".equals(json.getString("error_code"))){
					JSONArray jsonArray = json.getJSONArray("data");
					if(jsonArray != null && jsonArray.size() > 0){
						JSONObject jsonObject = JSON.parseObject(jsonArray.get(0).toString());
						QuoteRealTimePacket realTimePacket = new QuoteRealTimePacket();
						realTimePacket.setmCodeInfo(mStock.getmCodeInfoNew());
						// The response fields tp, lp, pc, np, ud, vo and tu fill the upper limit,
						// lower limit, previous close, last price, change, volume and turnover, in
						// that order; the stock takes the previous close too, which its trend is drawn
						// around (a trend that came before this reply is drawn again). The built
						// Realtime then takes the same path as a push.
						realTimePacket.setUpPrice(jsonObject.getFloatValue("tp"));
						realTimePacket.setDownPrice(jsonObject.getFloatValue("lp"));
						realTimePacket.setPrevClose(jsonObject.getFloatValue("pc"));
						mStock.setPrevClosePrice(jsonObject.getFloatValue("pc"));
						if (stockFenshiView.fenshiModel != null) {
							stockFenshiView.setTrendData(stockFenshiView.fenshiModel);
						}
						realTimePacket.setNowPrice(jsonObject.getFloatValue("np"));
						realTimePacket.setRise(jsonObject.getFloatValue("ud"));
						realTimePacket.setTotalHand(jsonObject.getIntValue("vo"));
						realTimePacket.setTotalAmount(jsonObject.getDoubleValue("tu"));
						Realtime realtime = new Realtime(realTimePacket);
						receiveAuto(realtime);
					}
				}
				
			}
			
		});
	}
	
	/**
	 * Fetches the intraday trend over HTTP for gold-exchange contracts. Each candle row is read
	 * with price at index 1 and volume at index 2, then run through initAveragePrice and shown.
	 * en_prod_code carries the raw code and prod_code the encoded code.typeCode.
	 */
	public void requestQuoteTrend(String code){
		String trendUrl = quoteBaseUrl + "v1/trend";  
		String accessToken = PreferenceManager.getDefaultSharedPreferences(WinnerApplication.getAppContext())
				.getString("quote_access_token", "");
		Map<String,String> params = new HashMap<>(5);
		params.put("access_token", accessToken);
		params.put("en_prod_code", code);
		params.put("prod_code", URLEncoder.encode(code + "." + mStock.getmCodeInfoNew().getStockTypeCode()));
		
		Map<String,String> parsms_heads = new HashMap<String,String>();
		if(Tool.isGoldExchange(mStock.getStockTypeCode())){
			parsms_heads.put("finance_mic", mStock.getmCodeInfoNew().getStockTypeCode());
		}
		OkHttpUtils.request(trendUrl, params, parsms_heads, new StringCallback() {
				@Override
				public void onResponse(String string) {
					if(Tool.isBlank((CharSequence) string)){
						return;
					}
					JSONObject json = JSON.parseObject(string);
					StockTrend53.Data data = new StockTrend53.Data();
					// Only error_code "0" with a non-empty candle array fills the items.
					if(json.containsKey("error_code") && "0".equals(json.getString("error_code"))){
						JSONObject dataJson = json.getJSONObject("data");
						JSONArray candleJSONArray = dataJson.getJSONArray("candle");
						if(candleJSONArray != null && candleJSONArray.size() > 0){
							List<StockTrend53.Item> itemArray = new ArrayList<>(candleJSONArray.size());
							for(int i = 0; i < candleJSONArray.size(); i++){
								JSONArray candleDetailJSONArray = candleJSONArray.getJSONArray(i);
								StockTrend53.Item item = new StockTrend53.Item();
								item.setPrice(candleDetailJSONArray.getDoubleValue(1));
								item.setVolume(candleDetailJSONArray.getLongValue(2));
								itemArray.add(item);
							}
							data.setItems(itemArray);
						}
					}
					// The result is passed on to the trend view even when the reply carried no
					// candles.
					StockTrend53 stockTrend53 = new StockTrend53();
					data = initAveragePrice(data);
					stockTrend53.setData(data);
					setTrendRefreshView(stockTrend53);
				}
		});
	}
	
	/**
	 * Fetches up to 1000 K-line bars over HTTP for cloud markets, with the period from
	 * getOtherCurrentDate. Candle rows are [date, open, high, low, close, volume], and the candles
	 * of the first data element go straight to the K-line view.
	 */
	public void requestQuoteKline(String code){
		String klineUrl = quoteBaseUrl + "v1/kline";  
		String accessToken = PreferenceManager.getDefaultSharedPreferences(WinnerApplication.getAppContext())
				.getString("quote_access_token", "");
		Map<String,String> params = new HashMap<>(10);
		new SimpleDateFormat("yyyyMMdd").format(new Date());
		new SimpleDateFormat("HH:mm").format(new Date()).replace(":", "");
		params.put("access_token", accessToken);
		params.put("candle_period", "" + getOtherCurrentDate());
		String prodCode = URLEncoder.encode(code + "." + mStock.getmCodeInfoNew().getStockTypeCode());
		params.put("prod_code", prodCode);
		params.put("en_prod_code", prodCode);
		params.put("get_type", "offset");
		params.put("search_direction", "1");
		params.put("data_count", "1000");
		params.put("start_date", "");
		params.put("end_date", "");
		
		Map<String,String> parsms_heads = new HashMap<String,String>();
		if(Tool.isGoldExchange(mStock.getmCodeInfoNew().getStockTypeCode())){
			parsms_heads.put("finance_mic", mStock.getmCodeInfoNew().getStockTypeCode());
		}
		OkHttpUtils.request(klineUrl, params, parsms_heads, new StringCallback() {
			@Override
			public void onResponse(String string) {
				// A null reply shows a retry toast; an error code other than 0, an empty data
				// array or a missing candle array is ignored without a message.
				if (string == null) {
					Tool.showToast("数据请求失败，请稍后重试。");
					return;
				}
				JSONObject json = JSON.parseObject(string);
				if (json.getIntValue("error_code") != 0) {
					return;
				}
				JSONArray dataJSONArray = json.getJSONArray("data");
				if (dataJSONArray == null || dataJSONArray.size() == 0) {
					return;
				}
				JSONObject dataJson = dataJSONArray.getJSONObject(0);
				JSONArray candleJSONArray = dataJson.getJSONArray("candle");
				if (candleJSONArray == null) {
					return;
				}
				StockKline53.Data parsedata = new StockKline53.Data();
				DataBlock[] datas = new DataBlock[candleJSONArray.size()];
				for (int num = 0; num < candleJSONArray.size(); num++) {
					JSONArray array = candleJSONArray.getJSONArray(num);
					DataBlock dataItem = new DataBlock();
					// Note the column order: high and low come before close in each row, so close
					// is read from index 4.
					dataItem.setDate(array.getIntValue(0));
					dataItem.setOpen(array.getFloatValue(1));
					dataItem.setClose(array.getFloatValue(4));
					dataItem.setHigh(array.getFloatValue(2));
					dataItem.setLow(array.getFloatValue(3));
					dataItem.setVol(array.getLongValue(5));
					datas[num] = dataItem;
				}
				parsedata.setData(datas);
				setKlineViewDataMinutesFromQuote(stockKlineView.klineModel, parsedata, null, mStock);
			}
		});
	}

	/**
	 * 查找字段在数组中的位置，找不到返回-999
	 */
	final int getFieldIndex(JSONArray array, String field) {
		// Linear search by equals; -999 marks a field that is not present.
		for (int i = 0; i < array.size(); i++) {
			try {
				if (array.get(i).equals(field)) {
					return i;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return -999;
	}

	/**
	 * 刷新分时图
	 */
	void setTrendRefreshView(StockTrend53 stockTrend53) {
		// Hands the trend data to the trend view.
		stockFenshiView.setTrendData(stockTrend53.getData());
	}

	/**
	 * 刷新K线图
	 */
	void setKlineViewData(StockKline53 stockKline53) {
		// Sends K-line data from mhandler down the same path as the HTTP reply.
		setKlineViewDataMinutesFromQuote(stockKlineView.klineModel, stockKline53.getData(), null, mStock);
	}

	/**
	 * 把行情的K线数据交给K线图(model)，数据已到
	 */
	void setKlineViewDataMinutesFromQuote(KlineView model, StockKline53.Data data, Handler handler, Stock stock) {
		// Marks the K-line request finished, which lets transformKline switch periods at once
		// instead of queuing.
		model.setStock(stock);
		model.setKlineList(StockKlineView.toBars(data));
		stockKlineView.setIsReqKlineData(true);
	}

	/**
	 * 盘口价位点击：以该价快速下单
	 */
	void buyOrSellListener(AbstractTradeView yiJiaPanKouView) {
		// A tapped price level opens the fast panel and fills in that price when the panel is
		// showing.
		price = yiJiaPanKouView.getPrice();
		fast();
		if (mFastBuySellKeyBoardView != null && mFastBuySellKeyBoardView.isShowing()) {
			mFastBuySellKeyBoardView.setPrice(price);
		}
	}

	/**
	 * Hands the intent to futureTradeView.setFanShouInfo when that view exists.
	 */
	public void saveFanShouInfo(Intent data) {
		if(futureTradeView != null){
			futureTradeView.setFanShouInfo(data);
		}
	}

	@Override
	protected boolean isFlingEnabled() {
		return false;
	}
}
