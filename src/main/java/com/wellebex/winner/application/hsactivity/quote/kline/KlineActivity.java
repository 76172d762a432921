/*
 * Shows a candlestick chart screen for one stock, with a header view, a KlineView and a row of
 * period toggle buttons. Requests go out through RequestAPI and MacsNetManager with mHandler as
 * the callback, and mHandler sorts each reply by function id and feeds the parsed packets to
 * headView and klineView. Combo replies are applied only when their event id equals the last
 * stored requestId. Fields such as period, loadingMore, byteList, prevClosePrice and
 * realTimePacket are shared between the click listeners, the handler and the lifecycle methods.
 * setupFromIntent must run first, since it creates the views and buttons that every later request
 * and reply uses.
 */
package com.wellebex.winner.application.hsactivity.quote.kline;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteHisTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteKlinePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimeExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleXR;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.hk.QuoteSimpleXRHK;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.hsinterface.KlineHistroyListener;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateHeadView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * K线界面activity
 */
public class KlineActivity extends AbstractStockActivity {
	/**
	 * k线的周期
	 */
	short period = 0x0010; // K日线
	/**
	 * 是否正在加载历史k线
	 */
	boolean loadingMore = false;
	/**
	 * 是否自动加载历史K线
	 */
	boolean autoLoadEnabled = true;
	/**
	 * 是否更新头信息
	 */
	boolean updateHeadEnabled = true;

	/**
	 * K线界面的视图
	 */
	KlineView klineView;

	/**
	 * K线图上方的头部信息视图
	 */
	ColligateHeadView headView;

	/**
	 * 昨收价
	 */
	double prevClosePrice;

	/**
	 * Read in onWellebexCreate before super runs; onDestroy compares the current orientation
	 * against it.
	 */
	private int initialOrientation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * 周期切换的按钮，上一次选中的按钮对象，用于与本次选中按钮做区分，释放状态等
	 */
	ToggleButton selectedButton;

	/**
	 * Row that holds the period toggle buttons; it is also given to klineView and is emptied when
	 * paging to another stock.
	 */
	private LinearLayout functionButtonLayout;

	/**
	 * Both directions work the same way: when the gesture helper returns a position above 0,
	 * selectedButton is dropped so the rebuilt buttons can choose a new selection, the screen is
	 * rebuilt through setupFromIntent, and the chart is reset and redrawn; a position of 0 or less
	 * changes nothing.
	 */
	private ColligateHeadView.PageChanger pageChanger = new ColligateHeadView.PageChanger() {

		@Override
		public void toNext(Stock stock) {
			int position = mGestureChange.moveToNext(stock);
			if (position > 0) {
				selectedButton = null;
				functionButtonLayout.removeAllViews();
				setupFromIntent(getIntent(), false);
				klineView.reset();
				klineView.invalidate();
			}
		}

		@Override
		public void toPrevious(Stock stock) {
			int position = mGestureChange.moveToPrevious(stock);
			if (position > 0) {
				selectedButton = null;
				functionButtonLayout.removeAllViews();
				setupFromIntent(getIntent(), false);
				klineView.reset();
				klineView.invalidate();
			}
		}
	};


	/**
	 * 周期改变的监听
	 */
	private View.OnClickListener periodClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A ToggleButton flips its own checked state before this listener runs, so tapping the
			// button already selected would uncheck it; it is checked again here so the current
			// period never looks unselected. Tapping a different button unchecks the old one and
			// restores its white text. The view id is the button's string resource id, which
			// changePeriod maps to a period code.
			ToggleButton btn = (ToggleButton) view;
			if (null != selectedButton) {
				if (selectedButton.getId() != view.getId()) {
					selectedButton.setChecked(false);
					selectedButton.setTextColor(Color.WHITE);
				} else {
					btn.setChecked(true);
				}
			}
			selectedButton = btn;
			selectedButton.setTextColor(Color.BLACK);
			int id = view.getId();
			changePeriod(id);
		}
	};
	
	/**
	 * 监听十字线显示的变化，当十字线显示，则线屏蔽头数据的更新，反之，十字线消失，则打开头更新
	 */
	private KlineView.CursorShowListener cursorListener = new KlineView.CursorShowListener() {
		@Override
		public void onCursorShow(boolean isShowing) {
			if (isShowing) {
				headView.setReceiveAutoData(false);
			} else {
				headView.setReceiveAutoData(true);
			}
		}
	};

	/**
	 * 刷新按钮
	 */
	Button refreshButton;
	/**
	 * Shares refreshClickListener with refreshButton; handler messages 9997 and 9998 swap which of
	 * the two is visible.
	 */
	Button cancelButton;
	
	private View.OnClickListener refreshClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An id of 0 matches no case in changePeriod, so the period shown is asked for again.
			changePeriod(0);
		}
	};

	/**
	 * 是否屏蔽绘制，绘制锁
	 */
	boolean drawLocked = false;
	
	/**
	 * Last real-time packet taken from a combo reply, kept so message 9998 can push its price into
	 * the header again.
	 */
	private QuoteRealTimePacket realTimePacket;
	/**
	 * Messages 9994 to 9999 are internal: 9999 hands a Bundle to the header, 9998 and 9997 swap
	 * the refresh and cancel buttons (9998 also re-applies realTimePacket), 9996 sends a command
	 * with the current period, 9995 sends both arguments, and 9994 reloads and redraws the view.
	 * Any other message is expected to carry an INetworkEvent in obj.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 9999) {
				handleDataMessage(msg);
			} else if (msg.what == 9998) {
				refreshButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				if (realTimePacket != null && realTimePacket.locateCode(mStock.getCodeInfo())) {
					mStock.setNewPrice(realTimePacket.getNewPrice());
					mStock.setPrevClosePrice(prevClosePrice);
					if (Tool.isFutures(mStock.getCodeType())) {
						mStock.setPrevSettlementPrice(realTimePacket.getPrevSettlementPrice());
					}
					mStock.setAnyPersent(null);
					headView.updateHead(mStock, realTimePacket);
				}
			} else if (msg.what == 9997) {
				refreshButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
			} else if (msg.what == 9996) {
				int p = msg.arg1;
				klineView.handleCommand(period, p);
			} else if (msg.what == 9995) {
				klineView.handleCommand(msg.arg1, msg.arg2);
			} else if (msg.what == 9994) {
				klineView.refreshData();
				klineView.postInvalidate();
			} else {
				if (msg.obj == null) {
					return;
				}
				if (msg.obj instanceof INetworkEvent) {
					INetworkEvent event = (INetworkEvent) msg.obj;
					// A nonzero return code closes the progress dialog, shows the error text if
					// there is any, and parses nothing.
					if (event.getReturnCode() != 0) {
						dismissProgressDialog();
						String s = event.getErrorInfo();
						if (s != null && s.length() > 0) {
							Tool.showToast(s);
						}
						return;
					}
					// Combo reply: each embedded packet is built by the factory and handled
					// according to its type.
					if (event.getFunctionId() == 36862) {
						if (requestId != event.getEventId()) {
							return;
						}
						QuoteComboPacket ret = new QuoteComboPacket(
								event.getMessageBody());
						// 请求的包为空时不解析
						if (ret.getComboData() != null) {
							int count = ret.getPacketCount();
							for (int i = 0; i < count; i++) {
								QuotePacket superPacket = QuoteReponsePacketFactory
										.createPacket(ret.getPacketData(i));
								if (superPacket instanceof QuoteFieldsPacket) {
									QuoteFieldsPacket fieldsPack = (QuoteFieldsPacket) superPacket;

									if (fieldsPack.getResponseData() != null) {
										// Positions the packet on this stock's record before its
										// name and previous close are read.
										fieldsPack.moveToCode(mStock.getCodeInfo());
										mStock.setStockName(fieldsPack.getStockName());

										// 昨收只在初始化的时赋值一次
										if (Tool.isZero(prevClosePrice)) {
											prevClosePrice = fieldsPack.getPrevClosePrice();
										}
										// mStock takes every new value, while the field keeps the
										// first nonzero one; e.g. a first reply of 10.5 is stored,
										// and a later 10.6 only updates mStock.
										mStock.setPrevClosePrice(fieldsPack.getPrevClosePrice());
										loadTitle();
									}
									// 更新头信息
									if (updateHeadEnabled) {
										headView.updateHead(mStock,
												fieldsPack);
									}

									// 将数据报传给KlineView
									klineView.setFieldsData(mStock, fieldsPack);

								} else if (superPacket instanceof QuoteKlinePacket) {
									// The view is draw-locked only while a history batch
									// (loadingMore) is merged; it is then unlocked and a redraw is
									// posted.
									drawLocked = loadingMore;
									klineView.setDrawLock(drawLocked);
									QuoteKlinePacket pack = (QuoteKlinePacket) superPacket;
									KlineActivity.this.onKlinePacket(pack);
									drawLocked = false;
									klineView.setDrawLock(drawLocked);
									klineView.postInvalidate();
								} else if (superPacket instanceof QuoteRealTimeExtPacket) {
									realTimePacket = (QuoteRealTimeExtPacket) superPacket;
									if (realTimePacket.getResponseData() == null) {
										// A packet with no body is skipped, and the loop moves on
										// to the next packet in the combo.
										continue;
									}
									if (realTimePacket.locateCode(mStock.getCodeInfo())) {
										mStock.setNewPrice(realTimePacket.getNewPrice());
										if (Tool.isFutures(mStock.getCodeType())) {
											mStock.setPrevSettlementPrice(realTimePacket.getLastSettlementPrice());
										}
										mStock.setAnyPersent(null);
										if (updateHeadEnabled)
											headView.updateHead(
													mStock, realTimePacket);
									}
								} else if(superPacket instanceof QuoteRealTimePacket){
									realTimePacket = (QuoteRealTimePacket) superPacket;
									if (realTimePacket.getResponseData() == null) {
										continue;
									}
									if (realTimePacket.locateCode(mStock.getCodeInfo())) {
										mStock.setNewPrice(realTimePacket.getNewPrice());
										mStock.setAnyPersent(null);
										if (updateHeadEnabled)
											headView.updateHead(
													mStock, realTimePacket);
									}
								} else if (superPacket.getFunctionId() == 518) {
									autoLoadEnabled = false;
								}
							}
						}
						// Closed once, after all packets in the combo have been handled.
						dismissProgressDialog();
					} else if (event.getFunctionId() == 1026) {
						drawLocked = loadingMore;
						klineView.setDrawLock(drawLocked);
						QuoteKlinePacket pack = new QuoteKlinePacket(
								event.getMessageBody());
						KlineActivity.this.onKlinePacket(pack);
						drawLocked = false;
						klineView.setDrawLock(drawLocked);
						klineView.postInvalidate();
					} else if (event.getFunctionId() == 772) {
						// History trend data is applied only while the view is showing it and the
						// code matches; if it is not showing, the dialog is left open.
						if (klineView.isHistoryTrendShowing()) {
							QuoteHisTrendPacket pack = new QuoteHisTrendPacket(event.getMessageBody());
							if (pack.locateCode(mStock.getCodeInfo())) {
								klineView.setHistroyTrendData(pack);
							}
							dismissProgressDialog();
						}
					} else if (event.getFunctionId() == 1037) {
						QuoteSimpleXR xr = new QuoteSimpleXR(event.getMessageBody());
						klineView.setXRData(xr);
						dismissProgressDialog();
					} else if (event.getFunctionId() == 5014) {
						QuoteSimpleXRHK xr = new QuoteSimpleXRHK(event.getMessageBody());
						klineView.setXRHKData(xr);
						dismissProgressDialog();
					}
				}
			}
			// Reached for every message except those that return early above.
			super.handleMessage(msg);
		}
	};

	/**
	 * The period is restored from "k_period", or 16 (the day period, as in changePeriod) when
	 * absent, before setupFromIntent runs, so addPeriodButtons checks the matching button.
	 */
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// 获得当前显示模式
		initialOrientation = getResources().getConfiguration().orientation;

		super.onWellebexCreate(savedInstanceState);

		Intent intent = getIntent();

		period = intent.getShortExtra("k_period",
				(short) 16);

		setupFromIntent(intent, false);
	}

	/**
	 * Registers for gesture paging and sets fullscreen in landscape or clears it in portrait;
	 * returns true only in landscape.
	 */
	private boolean resetActivityIds() {
		Configuration config = getResources().getConfiguration();
		registerGestureChangeActivity();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			return true;
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			return false;
		}
	}

	/**
	 * In landscape the parent of R.id.screen and the switch point are hidden and the header is
	 * switched to landscape mode; in any other orientation both are shown again.
	 */
	private void updateLayoutForOrientation(Configuration config) {
		View lay = (View)findViewById(R.id.screen).getParent();
		View point = findViewById(R.id.switch_point);
		int visibility = View.VISIBLE;
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			visibility = View.GONE;
			headView.setShowMode(config.orientation);
		}
		lay.setVisibility(visibility);
		point.setVisibility(visibility);
	}

	@Override
	protected void onPreviousButtonClicked(Stock stock) {
		pageChanger.toPrevious(stock);
	}

	@Override
	protected void onNextButtonClicked(Stock stock) {
		pageChanger.toNext(stock);
	}

	/**
	 * 处理数据协议包和特殊消息
	 * 
	 * @param msg
	 */
	private void handleDataMessage(Message msg) {
		if (msg.what == 9999) {
			Bundle bundle = msg.getData();
			if (bundle == null)
				return;
			// 更新头信息
			headView.updateHead(mStock, bundle);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * headView is checked for null because this can run before setupFromIntent has created it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		resetActivityIds();
		if (newConfig == null)
			return;
		updateLayoutForOrientation(newConfig);
		if (headView != null) {
			headView.setShowMode(newConfig.orientation);
		}
	}

	/**
	 * 构造一个K线周期的按钮
	 * 
	 * @param id
	 *            按钮id
	 * @param l
	 *            按钮点击事件响应对象
	 * @param isSelected
	 *            是否选中
	 * @return 周期按钮
	 */
	private Button createPeriodButton(int id, View.OnClickListener l,
			boolean isSelected) {
		ToggleButton but = new ToggleButton(this);
		but.setText(id);

		String s = getResources().getString(id);
		but.setTextOn(s);
		but.setTextOff(s);

		but.setId(id);
		but.setTextColor(Color.WHITE);
		but.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		but.setBackgroundResource(R.drawable.kline_toggle_btn_background);
		but.setChecked(isSelected);
		if (isSelected) {
			selectedButton = but;
			but.setTextColor(Color.BLACK);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		params.gravity = Gravity.CENTER;
		but.setLayoutParams(params);
		but.setPadding(2, 2, 2, 2);
		but.setOnClickListener(l);
		return but;
	}

	/**
	 * Maps a button's resource id to a period code, e.g. PeriodWeek to 128; an unknown id leaves
	 * period unchanged. The draw offset is then reset to 0 and a fresh, non-history request is
	 * sent for the period.
	 */
	private void changePeriod(int id) {
		switch (id) {
		case R.string.Period1Minute:
			period = 192;
			break;

		case R.string.Period5Minute:
			period = 48;
			break;

		case R.string.Period15Minute:
			period = 64;
			break;

		case R.string.Period30Minute:
			period = 80;
			break;

		case R.string.Period60Minute:
			period = 96;
			break;

		case R.string.PeriodDay:
			period = 16;
			break;

		case R.string.PeriodWeek:
			period = 128;
			break;

		case R.string.PeriodMonth:
			period = 144;
			break;

		default:
			break;
		}
		klineView.drawOffset = 0;
		klineView.setPeriod(period);
		requestKlineData(0, true);
		refreshButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
	}

	/**
	 * The header field list is rebuilt and XR data is requested if the view lacks it. On the first
	 * start attached is still false, so the first kline request comes from onAttachedToWindow
	 * instead. When header data needs no request, the header is refreshed locally and
	 * updateHeadEnabled is turned off, so replies do not overwrite it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		updateHeadEnabled = true;
		Configuration config = getResources().getConfiguration();
		updateLayoutForOrientation(config);
		prepareHeadBytes();
		requestRealTimeQuote();
		
		if (attached) {			
			if (!needRequestHeadData()) {
				headView.refresh();
				loadTitle();
				updateHeadEnabled = false;
			}
			requestKlineData(0, true);
		}
	}

	/**
	 * Set once the first kline request has been sent from onAttachedToWindow.
	 */
	private boolean attached;
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!needRequestHeadData()) {
			headView.refresh();
			loadTitle();
			updateHeadEnabled = false;
		}
		requestKlineData(0, true);
		attached = true;
	}

	/**
	 * Header field ids sent with each kline request; setupFromIntent leaves it empty and
	 * prepareHeadBytes fills it from headView.
	 */
	private List<Byte> byteList;

	private void prepareHeadBytes() {
		byteList = new ArrayList<Byte>();
		if (headView != null) {
			headView.addRequestFields(mStock, byteList);
		}
	}

	/**
	 * Id of the last request sent; combo replies with another event id are dropped in mHandler.
	 */
	int requestId;
	/**
	 * 请求K线数据
	 * 
	 * @param num
	 *            历史k线需要请求的K线数，大于0表示加载历史k线
	 * @param fasterRequest
	 *            快速请求
	 */
	private void requestKlineData(int num, boolean fasterRequest) {
		showProgressDialog();
		loadingMore = (num > 0);
		requestId = RequestAPI.requestKline(num, mStock.getCodeInfo(), byteList,
				period, null/* fieldList */, mHandler, fasterRequest);
	}

	/**
	 * 请求除权数据，港股使用港股的除权包
	 */
	private void requestRealTimeQuote() {
		if (!(klineView.hasXRData() || klineView.hasXRHKData())) {
			if (Tool.isHKStock(mStock.getCodeInfo())) {
				QuoteSimpleXRHK xr = new QuoteSimpleXRHK();
				xr.setCodeInfo(mStock.getCodeInfo());
				requestId = MacsNetManager.sendQuoteRequest(xr, mHandler);
			} else {
				QuoteSimpleXR xr = new QuoteSimpleXR();
				xr.setCodeInfo(mStock.getCodeInfo());
				requestId = MacsNetManager.sendQuoteRequest(xr, mHandler);
			}
		}
	}

	/**
	 * K线周期按钮
	 * 
	 */
	private void addPeriodButtons(LinearLayout parentLayout) {
		View.OnClickListener l = periodClickListener;
		short klinetype = period;
		parentLayout.addView(createPeriodButton(R.string.PeriodDay, l,
				(16 == klinetype)));
		parentLayout.addView(createPeriodButton(R.string.PeriodWeek, l,
				(128 == klinetype)));
		if (16384 != mStock.getCodeInfo().getMarket()) {
			parentLayout.addView(createPeriodButton(R.string.PeriodMonth, l,
					(144 == klinetype)));
		}
		parentLayout.addView(createPeriodButton(R.string.Period1Minute, l,
				(192 == klinetype)));
		parentLayout.addView(createPeriodButton(R.string.Period5Minute, l,
				(48 == klinetype)));
		parentLayout.addView(createPeriodButton(R.string.Period15Minute, l,
				(64 == klinetype)));
		parentLayout.addView(createPeriodButton(R.string.Period30Minute, l,
				(80 == klinetype)));
		parentLayout.addView(createPeriodButton(R.string.Period60Minute, l,
				(96 == klinetype)));
	}

	/**
	 * 处理K线协议数据包
	 * 
	 * @param klinePacket
	 */
	private void onKlinePacket(QuoteKlinePacket klinePacket) {
		if (klinePacket == null)
			return;
		if (klinePacket.getResponseData() == null) {
			return;
		}
		try {
			klineView.setKlineData(klinePacket, mHandler, loadingMore);
			klineView.setStock(mStock);
			dismissProgressDialog();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		String s = getResources().getString(R.string.custom_cm_kline_text);
		return s;
	}

	/**
	 * prevClosePrice is taken from mStock when that value is nonzero. With false, the content view
	 * is set again and all views, buttons and listeners are wired afresh; with true (from
	 * onNewIntent) the existing views are kept. Auto loading is re-enabled in both cases.
	 */
	private void setupFromIntent(Intent intent, boolean needRecreateContentView) {
		if (mStock != null) {
			if (!Tool.isZero(mStock.getPrevClosePrice())) {
				prevClosePrice = mStock.getPrevClosePrice();
			}
		}

		if (!needRecreateContentView) {

			resetActivityIds();
			setContentView(R.layout.quote_kline_activity);

			// 初始化定义周期按钮的线性布局
			functionButtonLayout = (LinearLayout) findViewById(R.id.function_buttons);
			functionButtonLayout.removeAllViews();

			byteList = new ArrayList<Byte>();

			addPeriodButtons(functionButtonLayout);
			
			klineView = (KlineView) findViewById(R.id.kline_view);
			headView = (ColligateHeadView) findViewById(R.id.quote_colligate_head_view);

			headView.setStock(mStock);
			headView.setPageChanger(pageChanger);
			refreshButton = (Button) findViewById(R.id.kline_refresh_button);
			cancelButton = (Button) findViewById(R.id.kline_cancel_button);
			refreshButton.setOnClickListener(refreshClickListener);
			cancelButton.setOnClickListener(refreshClickListener);
			klineView.setPeriodLinearLayout(functionButtonLayout);
			klineView.setHistroyListener(histroyListener);
			klineView.setCursorShowListener(cursorListener);
			
		}
		autoLoadEnabled = true;
	}

	@Override
	protected DatePickerDialog.OnDateSetListener getDateSetListener() {
		return new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear is zero-based, hence the +1; month index 2 and day 5 give year *
				// 10000 + 305.
				int date = year * 10000 + (monthOfYear + 1) * 100 + dayOfMonth;
				// A nonnegative result is a bar index to move to; -1, -2 and -3 show a message,
				// and any other negative does nothing.
				int code = klineView.findDateIndex(date);
				if (code >= 0) {
					klineView.moveToIndex(code);
				} else if (code == -1) {
					showToast("您选择的时间不在当前历史K线");
				} else if (code == -2) {
					showToast("您选择的时间超过当前历史K线");
				} else if (code == -3) {
					showToast("您选择的时间为休假日");
				}
			}
		};
	}

	/**
	 * The value received is passed as num to requestKlineData, so a positive value marks the
	 * request as a history load, which is sent only while autoLoadEnabled holds.
	 */
	KlineHistroyListener histroyListener = new KlineHistroyListener() {
		@Override
		public void onLoadHistory(int date) {
			if (autoLoadEnabled) {
				requestKlineData(date, false);
			}
		}

		@Override
		public void onLoadHistoryRange(long startDate, long finalDate) {
		}
	};
	
	/**
	 * Fling paging is disabled while the history trend is showing.
	 */
	@Override
	protected boolean isFlingEnabled() {
		return !klineView.isHistoryTrendShowing();
	}

	/**
	 * The header is cleared and rebound before setupFromIntent runs with true, which keeps the
	 * existing views.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		headView.clear();
		headView.setStock(mStock);
		setupFromIntent(intent, true);
	}

	@Override
	protected void onDestroy() {
		// The current period is written back into the intent so onWellebexCreate restores it
		// through "k_period" when the activity is recreated; the stock is stored only when the
		// orientation has changed since creation.
		getIntent().putExtra("k_period", period);
		Configuration config = getResources().getConfiguration();
		if (initialOrientation != config.orientation) {
			getIntent().putExtra("stock_key", mStock);
		}
		super.onDestroy();
	}
	
}
