/*
 * Shows the detail screen for one quoted instrument, with a header, a chart, a tick list and a
 * bottom menu all bound to the inherited mStock. requestData sends a combined quote request, a
 * limit-tick request and, for funds, a fund query, and all of them reply to mHandler. mHandler
 * sorts each reply by function number, copies names and prices into mStock, and passes packets to
 * the views. While panKouState is 1 it then rebuilds the tick panel. initView must run before
 * requestData because the handler writes into the views that initView looks up, and refreshStock
 * rebinds every view before asking for data again.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsFundInCompanyQuery;
import com.wellebex.armo.sdk.common.busi.macs.MacsFundQueryAction;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimeExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendAbstractPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.manage.BottomManager;
import com.wellebex.winner.application.activitycontrol.manage.TopManager;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.Future.ConditionOrderQueryActivity;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebView;
import com.wellebex.winner.application.hsactivity.other.ViewGroupAdapter;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.application.hsactivity.quote.base.items.FutureBottomMenuView;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateHeadView;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligatePankouViews;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiActivity;
import com.wellebex.winner.application.hsactivity.quote.tick.ChengjiaomingxiView;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.application.widget.CustomMyTabView;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.ItemUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 股票详情界面主Activity
public class StockDetailActivity extends AbstractStockActivity implements AutoPushListener {

	/**
	 * These values match the panType cases in updateCounts: 1 doubles the rows that fit, 2 triples
	 * them, and 3 falls to the default and gives zero rows.
	 */
	public static final byte RECENTDETAIL = 1, TIMEQUERY = 2, COLLIGATE = 3;
	/**
	 * Assigned on each initView call, so it points at the instance that last ran initView.
	 */
	public static StockDetailActivity stockDetailActivity;

	/**
	 * Holds the last value given to switchPanType, and updateCounts reads it to choose the row
	 * multiplier.
	 */
	private byte panType;// 盘口类型

	/**
	 * Set in updateCounts to the multiplier times the number of item heights that fit in the tick
	 * view's height.
	 */
	private int counts;// 成交明细需要显示的数量

	// 盘口状态，为1时刷新盘口
	int panKouState = 1;
	// -----------------股票走势界面----------------
	public FutureBottomMenuView bottomMenuView;
	ColligateHeadView colligateHeadView;
	StockDetailView stockDetailView;
	public FenshiView fenshiView;
	public double leastPriceStep = 0d;

	/**
	 * Number of ticks asked for by each requestLimitTick call in requestData.
	 */
	private int tickLimit = 15;

	// 新闻url
	String newsUrl = WinnerApplication.getInstance().getParamConfig().getConfig(
			"single_stock_news_url");

	/**
	 * Latest replies kept for later use: initPanKou fills the tick view only once both
	 * limitTickPacket and fieldsPacket exist, and the action button reads fieldsPacket.t() as the
	 * per-hand count.
	 */
	QuoteLimitTickPacket limitTickPacket;
	QuoteFieldsPacket fieldsPacket;
	/**
	 * Holds either a plain or an extended real-time packet, since both handler branches assign it.
	 */
	QuoteRealTimePacket realTimePacket;

	private TableLayout tableLayout;
	private StockDetailScrollview scrollView;
	private ColligatePankouViews pankouViews;
	private ChengjiaomingxiView tickView;
	private CustomMyTabView tabView;

	private TextView tipView;
	private Button actionButton;
	private WinnerWebView webView;

	ListView listView;
	private boolean loaded;

	/**
	 * Read from the intent in initView; the value "trade" makes handleLeftHomeButton forward back
	 * into the trade screens before it finishes.
	 */
	private String fromWhere;

	/**
	 * Receives every reply this screen requests. The panel refresh at the end runs for any message
	 * with a non-null obj, including payloads that are not network events.
	 */
	public Handler mHandler = new HsHandler() {

		@Override
		public void hsHandleMessage(Message message) {
			// A message with no payload skips both the routing and the panel refresh.
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof INetworkEvent) {
				INetworkEvent event = (INetworkEvent) message.obj;
				int functionId = event.k();
				switch (functionId) {
				// Position reply: every row is checked, and each row whose formatted contract_code
				// equals the current code, ignoring case, updates the view, so a later matching
				// row overwrites an earlier one.
				case 1503: {
					// 持仓查询，显示当前合约的持仓均价和持仓
					TradeQuery query = new TradeQuery(event.l());
					String code = mStock.getCodeInfo().getCode();
					for (int i = 0; i < query.b(); i++) {
						query.a(i);
						if (Tool.formatContractCode(query.b("contract_code")).equalsIgnoreCase(code)) {
							try {
								// Example: with entrust_bs starting 买入 and enable_amount 3 the
								// label is 多3手, and other directions keep the raw entrust_bs text.
								// If av_position_price does not parse, the catch drops that row
								// and leaves the view as it was.
								float price = Float.parseFloat(query.b("av_position_price"));
								String position = query.b("entrust_bs");
								if (position.startsWith("买入")) {
									position = "多" + query.b("enable_amount") + "手";
								} else if (position.startsWith("卖出")) {
									position = "空" + query.b("enable_amount") + "手";
								}
								stockDetailView.setPositionInfo(price, position);
							} catch (NumberFormatException e) {
							}
						}
					}
					break;
				}
				// Contract reply: a null from query.f() shows a failure toast. Otherwise
				// futu_price_step goes to the chart and the list gets an adapter built from the
				// query.
				case 1510: {
					// 合约信息查询
					TradeQuery query = new TradeQuery(event.l());
					if (query.f() != null) {
						fenshiView.priceStep = query.b("futu_price_step");
						query.a(0);
						ViewGroupAdapter adapter = ItemUtils.createAdapter(getApplicationContext(), query);
						listView.setAdapter(adapter);
					} else {
						showToast("查询合约信息失败");
					}
					break;
				}
				case 1539:
					// The field is replaced even by an empty reply, which makes initPanKou's null
					// check depend on the latest reply. Only a packet with data is bound to the
					// current code and shown.
					limitTickPacket = new QuoteLimitTickPacket(event.l());
					if (stockDetailView != null && limitTickPacket != null
							&& limitTickPacket.m() != null) {
						limitTickPacket.b(mStock.getCodeInfo());
						stockDetailView.setMingxiData(limitTickPacket);
					}
					break;
				// Combined quote reply: the factory turns each sub-packet into a typed packet that
				// is routed by class, and a single postInvalidate follows the whole loop.
				case 36862: {
					QuoteComboPacket comboPacket = new QuoteComboPacket(event.l());
					if (comboPacket.b() != null) {
						int count = comboPacket.a();
						for (int i = 0; i < count; i++) {
							QuotePacket packet = QuoteReponsePacketFactory.a(comboPacket.a(i));
							if (packet instanceof QuoteFieldsPacket) {
								fieldsPacket = (QuoteFieldsPacket) packet;
								if (fieldsPacket.m() != null) {
									// Only when this check passes do the name, previous close and,
									// for futures, previous settlement go into mStock. That has to
									// happen before loadTitle and the two views read them.
									if (fieldsPacket.b(mStock.getCodeInfo())) {
										mStock.setStockName(fieldsPacket.n());
										mStock.setPrevClosePrice(fieldsPacket.j());
										if (Tool.isFutures(mStock.getCodeType())) {
											mStock.setPrevSettlementPrice(fieldsPacket.ak());
										}
										loadTitle();
										colligateHeadView.setFieldsData(mStock, fieldsPacket);
										stockDetailView.setFieldsData(mStock, fieldsPacket);
										// For code type 9729, fieldsPacket.t(), the same value the
										// action button sends as per_hand, also goes to the detail
										// view and the bottom menu.
										if (mStock.getCodeType() == 9729) {
											stockDetailView.setHand(fieldsPacket.t());
											bottomMenuView.setHand(fieldsPacket.t());
										}
									}
									// This test sits outside the code check, so a packet whose a()
									// is 4 reaches setStockIndexPacket even when the code check
									// fails.
									if (fieldsPacket.a() == 4) {
										stockDetailView.setStockIndexPacket(fieldsPacket);
									}
								}
							} else if (packet instanceof QuoteTrendAbstractPacket
									|| packet instanceof QuoteLeadTrendPacket) {
								// 分时数据不在此处理
							} else if (packet instanceof QuoteRealTimeExtPacket) {
								// The extended packet is tested before the plain one. Because it
								// is assignable to QuoteRealTimePacket, swapping the order would
								// route extended packets through the plain branch and lose the
								// settlement update.
								realTimePacket = (QuoteRealTimeExtPacket) packet;
								if (realTimePacket.m() != null
										&& realTimePacket.a(mStock.getCodeInfo())) {
									mStock.setNewPrice(realTimePacket.ao());
									if (Tool.isFutures(mStock.getCodeType())) {
										mStock.setPrevSettlementPrice(realTimePacket.bJ());
									}
									mStock.setAnyPersent(null);
									colligateHeadView.setRealTimeData(mStock, realTimePacket);
									stockDetailView.setQuoteRealTimePacket(realTimePacket);
								}
							} else if (packet instanceof QuoteRealTimePacket) {
								realTimePacket = (QuoteRealTimePacket) packet;
								if (realTimePacket.m() != null
										&& realTimePacket.a(mStock.getCodeInfo())) {
									mStock.setNewPrice(realTimePacket.ao());
									mStock.setAnyPersent(null);
									colligateHeadView.setRealTimeData(mStock, realTimePacket);
									stockDetailView.setQuoteRealTimePacket(realTimePacket);
								}
							} else if (packet instanceof QuoteTrendExtPacket) {
							}
						}
						stockDetailView.postInvalidate();
					}
					break;
				}
				// Both fund replies, from the query sent in requestData, are only written to the
				// log.
				case 651:
					HsLog.log(new MacsFundInCompanyQuery(event.l()).toString());
					break;
				case 652:
					HsLog.log("compare...." + new MacsFundQueryAction(event.l()).b());
					break;
				default:
					break;
				}
			}
			// Runs after every message with a payload, so while panKouState stays 1 the lower area
			// is reset to the tick list and refilled on each reply. Nothing in this class sets it
			// to any value other than 1.
			if (panKouState == 1) {
				initPanKou();
				stockDetailView.postInvalidate();
			}
		}

		@Override
		public void errorResult() {
		}
	};

	private int realDetailType = 1, queryTimeType = 2, queryRecentDetailType = 3, stockInfoType = 4;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);

		// The order matters: requestData's replies reach a handler that writes to views, which
		// exist only after initView.
		initView(getIntent());
		resetActivityIds();
	}

	private void resetActivityIds() {
		requestData();
	}

	private void initView(Intent intent) {
		// Each call, including the one from onNewIntent, inflates the layout again, so every view
		// field is looked up and rebound to mStock afresh.
		setContentView(R.layout.quote_stockdetail_activity);
		stockDetailActivity = this;

		fromWhere = intent.getStringExtra("fromWhere");

		bottomMenuView = (FutureBottomMenuView) findViewById(R.id.bottomMenuView);
		bottomMenuView.setStock(mStock);
		colligateHeadView = (ColligateHeadView) findViewById(R.id.quote_colligate_head_view);
		colligateHeadView.setStock(mStock);
		colligateHeadView.setCurrentActivity(this);
		stockDetailView = (StockDetailView) findViewById(R.id.stock_detail_view);
		scrollView = (StockDetailScrollview) findViewById(R.id.sdscroll);
		tickView = (ChengjiaomingxiView) findViewById(R.id.stock_detail_ticks);
		pankouViews = (ColligatePankouViews) findViewById(R.id.stock_detail_pankou);
		tabView = (CustomMyTabView) findViewById(R.id.stock_detail_tabs);
		tipView = (TextView) findViewById(R.id.stock_detail_tip);
		actionButton = (Button) findViewById(R.id.stock_detail_action);
		webView = (WinnerWebView) findViewById(R.id.stock_detail_web);
		listView = (ListView) findViewById(R.id.stock_detail_list);

		stockDetailView.bindStock(mStock, colligateHeadView);

		// 获取分时视图
		fenshiView = stockDetailView.chartView.getFenShiView();
		colligateHeadView.setStockDetailView(stockDetailView);

		// The configured news URL is checked only for instruments that are neither fund types nor
		// no-news types.
		if (!Tool.isFundType(mStock.getCodeType())
				&& !Tool.isNoNewsType(mStock.getCodeType())) {
			Tool.checkNewsUrl(newsUrl);
		}

		bottomMenuView.bindHeadView(colligateHeadView, StockDetailActivity.this);
	}

	private String getUrlByType(int type) {
		String urlKey = null;
		switch (type) {
		case 1:
			urlKey = "capital_url";// 资金
			break;
		case 2:
			urlKey = "stock_info_url";// 资料
			break;
		case 3:
			urlKey = "stock_info_url";// 资料
			break;
		case 4:
			urlKey = "stock_info_url";// 资料
			break;
		default:
			HsLog.log("wrong entery");

		}
		urlKey = Tool.getStockUrl(StockDetailActivity.this, urlKey, mStock);
		return urlKey;
	}

	/**
	 * Used by the previous and next buttons. It swaps mStock and rebinds the header, chart and
	 * menu before requesting, so replies are checked against the new code, then it resets the tabs
	 * and forces the tick panel back to its default.
	 */
	private void refreshStock(Stock stock) {
		mStock = stock;
		colligateHeadView.setStock(mStock);
		stockDetailView.bindStock(mStock, colligateHeadView);
		bottomMenuView.setStock(mStock);
		tabView.resetTabs();
		requestData();

		panKouState = 1;
		initPanKou();

		stockDetailView.postInvalidate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AutoPushUtil.register(this);

		// The position and contract queries need a trade login; without one, onResume only
		// registers for pushes.
		if (WinnerApplication.getInstance().getTradeManager().isLoggedIn()) {
			RequestAPI.queryFuturesPosition(mHandler);

			// The tip is swapped for the list only when the web view is gone and the tip is
			// showing; the later contract reply fills listView.
			if (webView.getVisibility() == View.GONE
					&& tipView.getVisibility() == View.VISIBLE) {
				tipView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				RequestAPI.queryContractInfo(mStock.getCode(), mHandler, true);
			}
		}
	}

	public void reFreshBottom() {
		if (bottomMenuView != null) {
			bottomMenuView.setStock(mStock);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	protected void onPause() {
		// 取消自动推送订阅
		AutoPushUtil.unregister(this);
		// Unregistering first mirrors the register call in onResume, so pushes stop while the
		// screen is not in front. The bottom and top managers are reset before the base pause
		// runs.
		BottomManager.getInstance().reset();
		TopManager.getInstance().reset();
		super.onPause();
	}

	private void requestData() {
		CodeInfo codeInfo = mStock.getCodeInfo();

		// The combined request asks for the types built by getRequestTypes, and its reply arrives
		// under the combined-packet case of mHandler.
		RequestAPI.requestQuoteCombo(codeInfo, getRequestTypes(codeInfo
				), null, mHandler);

		/**
		 * 点进来的是基金，就查询基金的比较
		 */
		if (Tool.isFund(mStock.getCodeInfo())) {
			MacsFundQueryAction action = new MacsFundQueryAction();
			action.a("fund_code", mStock.getCode());
			MacsNetManager.send(action, mHandler);
		}
		// 逐笔成交请求
		RequestAPI.requestLimitTick(mStock.getCodeInfo(), mHandler, tickLimit);
	}

	// 组合行情请求的数据类型
	private List<Byte> getRequestTypes(CodeInfo codeInfo) {
		// Eight types are requested for every instrument, and more are appended according to
		// exchange, kind and code type.
		List<Byte> reqTypes = new ArrayList<Byte>();
		reqTypes.add(Byte.valueOf((byte) 2));
		reqTypes.add(Byte.valueOf((byte) 3));
		reqTypes.add(Byte.valueOf((byte) 4));
		reqTypes.add(Byte.valueOf((byte) 5));
		reqTypes.add(Byte.valueOf((byte) 8));
		reqTypes.add(Byte.valueOf((byte) 41));
		reqTypes.add(Byte.valueOf((byte) 1));
		reqTypes.add(Byte.valueOf((byte) 77));

		if (Tool.isShanghai(codeInfo.getCodeType())) {
			reqTypes.add(Byte.valueOf((byte) 82));
			reqTypes.add(Byte.valueOf((byte) 83));
		}

		// Kind 2 adds type 12, and every other kind adds 14.
		if (codeInfo.getKind() == 2) {
			reqTypes.add(Byte.valueOf((byte) 12));
		} else {
			reqTypes.add(Byte.valueOf((byte) 14));
		}

		// The block is skipped only when market is 4096 and kind is 3 together. For example,
		// market 4096 with kind 2 still enters it. The branches inside are tried in order, so a
		// futures code type gets only 117.
		if ((codeInfo.getMarket() != 4096 || codeInfo
				.getKind() != 3)) {
			if (Tool.isFutures(codeInfo.getCodeType())) {
				reqTypes.add(Byte.valueOf((byte) 117));
			} else if (Tool.isFuturesProType(codeInfo.getCodeType())) {

				// These fourteen types are appended in this order for the pro futures types.
				byte futureRequest_ProType[] = { 49, 50, 51, 47, 48, 46, 98,
						84, 72, 52, 53, 62, 63, 78 };

				for (int i = 0; i < futureRequest_ProType.length; i++) {
					reqTypes.add(Byte.valueOf(futureRequest_ProType[i]));
				}
			} else if (codeInfo.getCodeType() == 9729) {
				reqTypes.add(Byte.valueOf((byte) 6));
				reqTypes.add(Byte.valueOf((byte) 8));
				reqTypes.add(Byte.valueOf((byte) 120));
				reqTypes.add(Byte.valueOf((byte) 40));
				reqTypes.add(Byte.valueOf((byte) 31));
				reqTypes.add(Byte.valueOf((byte) 41));
				reqTypes.add(Byte.valueOf((byte) 17));
				reqTypes.add(Byte.valueOf((byte) 121));
				reqTypes.add(Byte.valueOf((byte) 44));
				reqTypes.add(Byte.valueOf((byte) 42));
				reqTypes.add(Byte.valueOf((byte) 18));

			} else {
				reqTypes.add(Byte.valueOf((byte) 40));
				reqTypes.add(Byte.valueOf((byte) 7));
			}
		}
		return reqTypes;

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Runs initView with the new intent, so fromWhere is read from it, and then requests data
		// again.
		initView(intent);
		ColligateHeadView colligateHeadView = this.colligateHeadView;
		requestData();
	}

	@Override
	protected void onPreviousButtonClicked(Stock preStock) {
		refreshStock(preStock);
	}

	@Override
	protected void onNextButtonClicked(Stock nextStock) {
		refreshStock(nextStock);
	}

	@Override
	public void receiveAuto(Realtime real) {
		if (real == null || mStock == null) {
			return;
		}
	}

	@Override
	public CopyOnWriteArrayList<StockInfoNew> getCodeInfos() {
		// The push subscription covers only the current instrument.
		CopyOnWriteArrayList<StockInfoNew> set = new CopyOnWriteArrayList<StockInfoNew>();
		set.add(mStock.getmCodeInfoNew());
		return set;
	}

	@Override
	public void addMyStock() {

	}

	@Override
	public void isAddMyChosce() {

	}

	/**
	 * 设置大背景的颜色
	 * 
	 * @param color
	 */
	public void setTitleBackGroud(int color) {
		titleWidget.setBackgroundColor(color);
	}

	/* 禁用滑动切换 */
	@Override
	protected boolean isFlingEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same path as the home button.
		handleLeftHomeButton();
	}

	@Override
	public void handleLeftHomeButton() {
		Intent intent = new Intent();
		String preActivityId = "";

		// Only a "trade" origin forwards to screen 1-4; any other origin just finishes.
		if (fromWhere != null && fromWhere.equals("trade")) {
			String menuId = BottomManager.getInstance().getCurrentMenuId();
			// Menu 1-4 starts from 1-4 and takes the top of the trade stack instead, while menu
			// 1-21-31 uses the futures trade stack. An empty stack keeps the fallback: 1-4 for the
			// first case and an empty string for the second. Any other menu sends an empty
			// toActivityId.
			if (menuId.equals("1-4")) {
				preActivityId = "1-4";

				try {
					preActivityId = UiManager.getInstance().getTradeStack().peek();
				} catch (EmptyStackException e) {
				}
			} else if (menuId.equals("1-21-31")) {
				try {
					preActivityId = UiManager.getInstance().getFuturesTradeStack().peek();
				} catch (EmptyStackException e) {
				}
			}

			intent.putExtra("toActivityId", preActivityId);
			ForwardUtils.forward(WinnerApplication.getAppContext(),
					"1-4", intent);
		}

		StockDetailActivity.this.finish();
	}

	private void updateCounts() {
		// While the chart's getIsHx is true, the row count is left unchanged.
		if (fenshiView.getIsHx()) {
			return;
		}

		if (tickView == null) {
			return;
		}

		int hieght = tickView.getHeight();
		if (hieght == 0) {
			// The tick view's height is 0 before layout, so the display height is used instead.
			hieght = getWindowManager().getDefaultDisplay().getHeight();
		}

		int flag = 0;

		if (panType == 1) {
			flag = 2;
		} else if (panType == 2) {
			flag = 3;
		}

		// Example: with panType 1, a height of 600 and an item height of 40, counts is 2 * 15 =
		// 30. Integer division drops partial rows, and panType 3 gives 0.
		counts = flag * (hieght / tickView.getItemHeight());

		tickView.setCounts(counts);
	}

	private void switchPanType(byte type) {
		// Like updateCounts, this does nothing while getIsHx is true, so panType and the tick view
		// type keep their old values.
		if (fenshiView.getIsHx()) {
			return;
		}

		panType = type;
		tickView.setType(type);
		updateCounts();
	}

	/**
	 * 初始化盘口明细显示
	 * 
	 */
	public void initPanKou() {
		// Resets the lower area to the tick list and hides the web view, list, tip and pankou
		// views. The tick data is filled only when both packets have arrived.
		switchPanType((byte) 1);
		tickView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		tipView.setVisibility(View.GONE);
		pankouViews.setVisibility(View.GONE);

		if (fieldsPacket != null && limitTickPacket != null
				&& panKouState == 1) {
			limitTickPacket.b(mStock.getCodeInfo());

			tickView.setStock(mStock);
			tickView.setData(limitTickPacket, mStock.getCodeInfo(), false);
		}

		// A new listener replaces the old one on every call. If there is no fields packet, or its
		// t() is 0, the generic tick detail opens; otherwise the tick activity opens via 1-6-4
		// with the per-hand count.
		actionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fieldsPacket == null || fieldsPacket.t() == 0) {
					ForwardUtils.openTickDetail((Context) StockDetailActivity.this,
							mStock);
				} else {
					Intent intent = new Intent(StockDetailActivity.this,
							ChengjiaomingxiActivity.class);
					intent.putExtra("stock_key", mStock);
					intent.putExtra("info_site", "FA");
					// 带上每手股数
					intent.putExtra(
							"per_hand",
							fieldsPacket.t());

					ForwardUtils.forward(StockDetailActivity.this,
							"1-6-4", intent);
				}
			}
		});

		// 设置资讯隐藏
		webView.setVisibility(View.GONE);
	}

	/**
	 * 设置标签、资讯和列表的可见性
	 * 
	 * @param index
	 */
	public void changeTabView(int index) {
		// The same visibility constant goes to all three views, so View.GONE hides the tabs, the
		// news and the list together.
		tabView.setVisibility(index);
		webView.setVisibility(index);
		listView.setVisibility(index);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// While the popup menu shows, Back closes it and its sub menu and is consumed. Otherwise
		// the key goes to the base handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && bottomMenuView != null
				&& bottomMenuView.menuPopup != null
				&& bottomMenuView.menuPopup.isShowing()) {
			bottomMenuView.menuPopup.close();
			bottomMenuView.menuPopup.subMenu.close();
			return true;
		}

		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public void yuJing() {
		// 设置预警
		Intent intent = getIntent();
		// Reuses this screen's own intent, so the alert screen also receives every extra this
		// screen was started with, plus code.
		intent.putExtra(
				"code", mStock.getCodeInfo()
						.getCode());
		ForwardUtils.forward(StockDetailActivity.this,
				"2-8-18", intent);
	}

	public class jsFunction {
		/**
		 * 打开资讯页面
		 * 
		 * @param url
		 */
		@JavascriptInterface
		public void viewvisible(String url) {
			Intent intent = new Intent(StockDetailActivity.this,
					ConditionOrderQueryActivity.class);
			intent.putExtra("title", "资讯");
			intent.putExtra("URL", url);
			ForwardUtils.forward(StockDetailActivity.this,
					"2-8-17", intent);
		}
	}

}
