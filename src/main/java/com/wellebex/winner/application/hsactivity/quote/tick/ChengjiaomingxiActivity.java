/*
 * Shows trade-by-trade detail for one stock, either as the most recent ticks or paged from a start
 * time the user picks. Requests go out through RequestAPI with mHandler as the callback. The
 * handler decodes each reply by function id, or unpacks a combined reply into its inner packets,
 * then updates mStock and feeds tick packets to tickView. rowCount, derived from the view height
 * and the current type, sets how many rows each request asks for, and pageOffset tracks paging
 * within a time query. The chosen time is turned into a request index through a cached session
 * table built from the code type's trading times.
 */
package com.wellebex.winner.application.hsactivity.quote.tick;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteCurrDayTickQueryPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLimitTickPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimeExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class ChengjiaomingxiActivity extends AbstractStockActivity implements View.OnClickListener {

	@Override
	protected boolean isFlingEnabled() {
		return false;
	}

	/**
	 * Page types stored in type and passed to tickView; resetActivityIds only sizes rows for
	 * RECENTDETAIL and TIMEQUERY, so any other value gives rowCount 0.
	 */
	public static final byte		RECENTDETAIL		= 1;

	public static final byte		COLLIGATE			= 3;

	public static final byte		TIMEQUERY			= 2;

	// ui控件
	ChengjiaomingxiView tickView;
	private Button				recentDetailButton;
	private Button				tradeDetailQueryButton;
	private LinearLayout		searchLayout;
	
	// Edit 时间
	EditText					startTimeEdit;
	private String				timeFormat			= "HH:mm";

	/**
	 * Rows per request before the extra one every call adds; recomputed by resetActivityIds on
	 * each setType.
	 */
	int							rowCount;

	private byte				type;
	// 数值
	ArrayList<Byte>				dataBuffer;

	/**
	 * Together with sessionStart and timeOffset, selects how minuteToIndex converts times;
	 * buildOpenCloseList sets hasSession, sessionStart and timeOffset before it converts anything.
	 */
	private boolean				useRangeTime		= true;
	private boolean				hasSession			= true;
	private int					timeOffset			= 0;// 时间轴差值
	private int					sessionStart		= 0x01;// 交易开始时间(分钟)

	/**
	 * Reset to 0 whenever a new time query starts, then moved by the page listener in initViews by
	 * the page count tickView reports.
	 */
	short						pageOffset;//只用于分页时页追踪
	private OpenCloseList		openCloseList;

	/**
	 * Parallel arrays of session start and end values, already passed through minuteToIndex; count
	 * is the start list's size, and buildOpenCloseList always adds starts and ends in pairs, so
	 * both arrays have that length.
	 */
	static class OpenCloseList {

		private int	count;
		Integer[]	openMinutes;
		Integer[]	closeMinutes;

		public OpenCloseList(List<Integer> st, List<Integer> et) {
			openMinutes = st.toArray(new Integer[0]);
			closeMinutes = et.toArray(new Integer[0]);
			count = st.size();
		}
		public int getCount(){
			return count;
		}
	}

	/**
	 * Starts at 1 and is replaced by the value read from a fields packet in a combined reply,
	 * which is also pushed to tickView.
	 */
	int							hand				= 0x01;// 每手股数
	
	/*
	 * 请求-回调处理器
	 */
	public Handler				mHandler			= new Handler() {
														@Override
														public void handleMessage(android.os.Message msg) {
															super.handleMessage(msg);

															// Only INetworkEvent messages are handled; when
															// event.c() is 1 the branch only toasts event.b(),
															// otherwise the body from event.l() is decoded by
															// the id from event.k().
															if (msg.obj != null && msg.obj instanceof INetworkEvent) {
																INetworkEvent event = (INetworkEvent) msg.obj;

																if (event.c() == 1) {
																	// 错误包
																	String errorNo = event.b();

																	Tool.showToast(errorNo);
																} else {
																	// 返回包
																	byte[] data = event.l();
																	if (data == null) {
																		return;
																	}
																	int functionId = event.k();
																	// Each id is decoded into the packet type its case
																	// constructs; ids not listed are ignored, though the
																	// dialog is still dismissed below.
																	switch (functionId) {
																		case 1539:
																			QuoteLimitTickPacket packet = new QuoteLimitTickPacket(data);
																			handleLimitTick(packet);
																			break;
																		case 1554:
																			QuoteCurrDayTickQueryPacket currDayTick = new QuoteCurrDayTickQueryPacket(
																					data);
																			handleCurrDayTick(currDayTick);
																			break;

																		case 36862:
																			QuoteComboPacket comboPacket = new QuoteComboPacket(data);
																			int size = 0;// 包的数量
																			if (comboPacket.b() != null) {
																				size = comboPacket.a();
																				HsLog.a("ChengjiaomingxiView", "comboPacket.size="
																						+ size);
																				// Inner packets are built one by one by the factory
																				// and dispatched on their runtime type, so a single
																				// combined reply can update the stock header and the
																				// tick list together.
																				for (int i = 0; i < size; i++) {
																					QuotePacket comboInnerPacket = QuoteReponsePacketFactory
																							.a(comboPacket.a(i));
																					if (comboInnerPacket instanceof QuoteFieldsPacket) {
																						QuoteFieldsPacket quoteFields = (QuoteFieldsPacket) comboInnerPacket;
																						// Fields packets with a null m() are skipped; others
																						// fill name, previous close and lot size on mStock
																						// before the title reloads.
																						if (quoteFields.m() == null) continue;

																						quoteFields.b(mStock.getCodeInfo());
																						// 设置名称
																						mStock.setStockName(quoteFields.n());
																						// 设置昨收
																						mStock.setPrevClosePrice(quoteFields.j());

																						// For code types where Tool.e returns true, the
																						// previous settlement price is also copied, both
																						// here and from the extended real-time packet.
																						if (Tool.e(mStock.getCodeType())) {//外盘
																							// 设置昨结算
																							mStock.setPrevSettlementPrice(quoteFields
																									.ak());
																						}
																						hand = quoteFields.t();
																						tickView.setHand(hand);
																						HsLog.a("ChengjiaomingxiView",
																								"QuoteFieldsPacket != null");
																						
																						loadTitle();
																					}

																					else if (comboInnerPacket instanceof QuoteRealTimeExtPacket) {
																						QuoteRealTimeExtPacket captationPacket = (QuoteRealTimeExtPacket) comboInnerPacket;
																						// Real-time packets are skipped unless m() is
																						// non-null and their a(...) check against the
																						// current code info passes.
																						if (captationPacket.m() == null
																								|| !captationPacket
																										.a(mStock.getCodeInfo())) continue;

																						mStock.setNewPrice(captationPacket.ao());
																						if (Tool.e(mStock.getCodeType())) {//外盘
																							// 设置昨结算
																							mStock.setPrevSettlementPrice(captationPacket
																									.bJ());
																						}
																						mStock.setAnyPersent(null);
																					} else if (comboInnerPacket instanceof QuoteRealTimePacket) {
																						QuoteRealTimePacket captationPacket = (QuoteRealTimePacket) comboInnerPacket;
																						if (captationPacket.m() == null
																								|| !captationPacket
																										.a(mStock.getCodeInfo())) continue;

																						mStock.setNewPrice(captationPacket.ao());
																						mStock.setAnyPersent(null);
																						
																					}

																					else if (comboInnerPacket instanceof QuoteLimitTickPacket) {
																						QuoteLimitTickPacket tickPacket = (QuoteLimitTickPacket) comboInnerPacket;
																						handleLimitTick(tickPacket);
																					} else if (comboInnerPacket instanceof QuoteCurrDayTickQueryPacket) {
																						QuoteCurrDayTickQueryPacket tickQueryPacket = (QuoteCurrDayTickQueryPacket) comboInnerPacket;
																						handleCurrDayTick(tickQueryPacket);
																					}

																				}
																			}
																			break;
																	}
																}

																// Runs after both the error toast and any decoded
																// reply, closing the dialog that requestData2,
																// reloadPage and the time listener open.
																dismissCustomDialog();
															}
														}
													};

	
	/**
	 * Binds the packet to the current code info and hands it to tickView with true, while
	 * handleLimitTick passes false; postInvalidate allows a redraw request from any thread.
	 */
	private void handleCurrDayTick(QuoteCurrDayTickQueryPacket currDayTick) {
		if (currDayTick != null && currDayTick.m() != null) {
			currDayTick.b(mStock.getCodeInfo());
			tickView.setStock(mStock);
			
			tickView.a(currDayTick, mStock.getCodeInfo(), true);
			
			tickView.postInvalidate();
			
			HsLog.a("ChengjiaomingxiView", "QuoteCurrDayTickQueryPacket != null");
		}
	}

	private void handleLimitTick(QuoteLimitTickPacket packet) {
		if (packet != null && packet.m() != null) {

			packet.b(mStock.getCodeInfo());
			tickView.setStock(mStock);
			tickView.a(packet, mStock.getCodeInfo(), false);
			
			tickView.postInvalidate();
			
			HsLog.a("ChengjiaomingxiView", "QuoteLimitTickPacket != null");
		}

	}

	@Override
	public void onWellebexCreate(Bundle icicle) {
		super.onWellebexCreate(icicle);
		setContentView(R.layout.quote_tick_activity);
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onNextButtonClicked(Stock stock) {
		ForwardUtils.openMingXi((Context) this, stock);
	}

	@Override
	protected void onPreviousButtonClicked(Stock stock) {
		ForwardUtils.openMingXi((Context) this, stock);
	}

	/**
	 * dataBuffer is recreated on every resume before any request uses it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initList();
		// attached stays false until the window attach callback has sent the first request, so
		// only later resumes issue a request here.
		if (attached) {
			HsLog.a("ChengjiaomingxiActivity", "onResume  requestData()");
			requestData2();
			
		}
		// Seeds the lot size from the launching intent's per_hand extra, 0 if absent; a fields
		// packet in a reply overwrites it.
		tickView.setHand(getIntent().getIntExtra("per_hand", 0));

		updateTitle();
	}
	
	private boolean		attached	= false;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestData2();
		HsLog.a("ChengjiaomingxiActivity", "onAttachedToWindow  requestData()");
		attached = true;
	}

	/**
	 * Both branches ask for rowCount + 1 rows. Recent detail passes -1 for both the time index and
	 * the page; a time query clears tickView, resets pageOffset and starts from the index of the
	 * edit box time. The time-query call omits dataBuffer only when base-class needRequestHeadData
	 * is true, in which case the title is also reloaded.
	 */
	private void requestData2() {
		showCustomDialog();
		boolean needRequestHeadData = needRequestHeadData();
		if (needRequestHeadData) {
			loadTitle();
			if (type == RECENTDETAIL) {
				RequestAPI.a(mStock.getCodeInfo(), dataBuffer, rowCount + 1, null, mHandler, (short) -1, (short) -1);
			} else {
				tickView.d();
				pageOffset = 0;
				RequestAPI.a(mStock.getCodeInfo(), rowCount + 1, mHandler,
						(short) timeToIndex((startTimeEdit.getText().toString())), pageOffset);
			}
		} else {
			if (type == RECENTDETAIL) {
				RequestAPI.a(mStock.getCodeInfo(), dataBuffer, rowCount + 1, null, mHandler, (short) -1, (short) -1);
			} else {
				tickView.d();
				pageOffset = 0;
				RequestAPI.a(mStock.getCodeInfo(), dataBuffer, rowCount + 1, null, mHandler,
				(short) timeToIndex((startTimeEdit.getText().toString())), pageOffset);
			}
		}
	}
	
	 // 设置页面状态
	 private void setType(byte type) {
		 // Every type change recomputes rowCount, so tickView must already be found by initViews
		 // before this runs.
		 this.type = type;
		 tickView.setType(type);
		 resetActivityIds();
	 }

	@Override
	public void loadTitle() {
		super.loadTitle();
	}

	private void resetActivityIds() {
		if(tickView == null){
			return;
		}
		int viewHeight = tickView.getHeight();// 控件的高度
		// Before layout the view reports height 0, as when initViews calls setType, so the display
		// height is used instead.
		if (viewHeight == 0) {
			viewHeight = getWindowManager().getDefaultDisplay().getHeight();
		}
		
		int pageCounts = 0;
		if (type == RECENTDETAIL) {
			pageCounts = 2;
		} else if (type == TIMEQUERY) {
			pageCounts = 3;
		}
		
		// Example: a 1200 px view with 60 px items gives 20 visible rows, so recent detail asks
		// for 40 and a time query for 60.
		rowCount = pageCounts * (viewHeight / tickView.getItemHeight());
		tickView.setCounts(rowCount);
	}

	private void initList() {
		dataBuffer = new ArrayList<Byte>();
	}

	private void initViews() {

		// 列表
		tickView = (ChengjiaomingxiView) findViewById(R.id.chengjiaogmingxi_view);

		startTimeEdit = (EditText) findViewById(R.id.ET_start_time);

		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		// The time search bar is hidden for code types where Tool.e returns true.
		if (Tool.e(mStock.getCodeType())) {
			searchLayout.setVisibility(View.GONE);
		} else {
			searchLayout.setVisibility(View.VISIBLE);
		}
		startTimeEdit.setOnClickListener(this);
		// No input type keeps the soft keyboard away; the time is only set through the picker
		// opened in onClick.
		startTimeEdit.setInputType(InputType.TYPE_NULL);
		
		int startTime = 0;
		// 查询时间
		List<SecuTypeTime> ss = QuoteSimpleInitPacket.c().a(mStock.getCodeType());
		// The default start time is the first trading period's opening minute, or 0 (00:00) when
		// no periods are known.
		if (ss != null && ss.size() > 0) {
			SecuTypeTime time = QuoteSimpleInitPacket.c().a(mStock.getCodeType()).get(0);
			startTime = time.getOpenTime();
		} 
		int hour = startTime / 60;
		int minute = Math.abs(startTime % 60);

		String hourStr = hour < 10 ? "0" + hour : hour + "";
		String minuteStr =  minute < 10 ? "0" + minute : minute + "";
		String youshi = hourStr + "";
		// A negative opening minute gives a string like "0-5" for -300; joining the pieces around
		// the minus drops the sign, giving "05:00".
		if (youshi.contains("-")) {
			startTimeEdit.setText((youshi).split("-")[0] + (youshi).split("-")[1] + ":" + minuteStr);
		} else {
			startTimeEdit.setText(hourStr + ":" + minuteStr);

		}

		// 明细按钮
		tradeDetailQueryButton = (Button) findViewById(R.id.BTN_trade_detail_query);
		recentDetailButton = (Button) findViewById(R.id.BTN_recent_trade_detail);

		tradeDetailQueryButton.setOnClickListener(this);
		recentDetailButton.setOnClickListener(this);

		setType(RECENTDETAIL);

		// Paging moves pageOffset by the count tickView reports and reloads from the same edit box
		// time; forward adds, backward subtracts.
		tickView.setOnPageMovedListener(new ChengjiaomingxiView.OnPageMovedListener() {
			@Override
			public void onPageForward(short pageCounts) {
				//正向推进,增加页偏移
				pageOffset += pageCounts;
				reloadPage();
				
			}
			@Override
			public void onPageBackward(short pageCounts) {
				//负向推进,减少页偏移
				pageOffset -= pageCounts;
				reloadPage();
			}
			private void reloadPage(){
				showCustomDialog();
				tickView.c();
				RequestAPI.a(mStock.getCodeInfo(), dataBuffer, rowCount + 1, null, mHandler,
						(short) timeToIndex((startTimeEdit.getText().toString())), pageOffset);
			}
		});

	}

	@Override
	protected TimePickerDialog.OnTimeSetListener getTimeSetListener() {
		/*
		 * 时间选择完成处理器
		 */
		return new TimePickerDialog.OnTimeSetListener() {
			// Picked values arrive unpadded, for example "9:5"; clampTime reformats them to
			// "09:05" before the edit box shows them.
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				
				String time = hourOfDay + ":" + minute;

				time = clampTime(time);// 校验有效时间
				clickedEdit.setText(time);
				
				showCustomDialog();
				tickView.c();
				// A newly picked time always restarts paging at offset 0, using the request form
				// without dataBuffer.
				pageOffset = 0;
				RequestAPI.a(mStock.getCodeInfo(), rowCount + 1, mHandler, (short) timeToIndex(clickedEdit.getText().toString()), pageOffset);

			}
		};
	}

	/**
	 * Only the first period's open and the last period's close bound the value; times in a break
	 * between periods pass unchanged. Example: if the first open is 570, "8:05" (485 minutes)
	 * becomes "09:30". With no periods the time is only reformatted.
	 */
	private String clampTime(String time) {
		int minutes = parseMinutes(time);
		List<SecuTypeTime> kqx = QuoteSimpleInitPacket.c().a(mStock.getCodeInfo().getCodeType());
		for (int i = 0; i < kqx.size(); i++) {
			int openTime = kqx.get(i).getOpenTime();
			int closeTime = kqx.get(i).getCloseTime();
			if (i == 0) {//时间显示合理性校验
				//开始时间限制在当日开盘时间
				if (minutes < openTime) {
					minutes = openTime;
				}
			}
			if (i == kqx.size() - 1) {
				//结束时间限制在当日收盘时间
				if (minutes > closeTime) {
					minutes = closeTime;
				}
			}
		}
		return formatMinutes(minutes);
	}

	/**
	 * Example: 545 gives "09:05"; single-digit hours and minutes get a leading zero.
	 */
	private String formatMinutes(int minutes) {
		int hour = minutes / 60;
		int minute = minutes % 60;
		return (hour < 10 ? "0" + hour : hour + "") + ":" + (minute < 10 ? "0" + minute : minute + "");
	}

	/**
	 * Any string that does not split into exactly two parts on ':' yields 0.
	 */
	private int parseMinutes(String time) {
		String[] timeArray = time.split("\\:");
		if (timeArray.length == 2) {
			int t = Integer.parseInt(timeArray[0]) * 60 + Integer.parseInt(timeArray[1]);
			return t;
		}
		return 0;
	}

	/**
	 * Uses the session-based conversion only when the code info reported a session time; otherwise
	 * the plain day-minute conversion.
	 */
	private int minuteToIndex(int minutes) {
		// 小时分钟至时间轴下标转换
		if (useRangeTime && hasSession) {
			return Tool.a(minutes, sessionStart, timeOffset);
		} else {
			return Tool.toDayMinute(minutes);
		}
	}

	// 取得明细请求的时间下标
	private int timeToIndex(String time) {
		// Input not of the form h:m returns index 0, as do an empty period list and an empty
		// session table.
		String[] timeStr = time.split("\\:");// 时间格式
		int index = 0;
		if (timeStr.length == 2) {
			int clickTime = Integer.parseInt(timeStr[0]) * 60 + Integer.parseInt(timeStr[1]);

			List<SecuTypeTime> item = QuoteSimpleInitPacket.c().a(mStock.getCodeInfo().getCodeType());
			if (item.size() <= 0) {
				return index;
			}
			// The table is built on the first call and reused for the rest of the activity's life.
			if (openCloseList == null) {
				openCloseList = buildOpenCloseList(item);
			}
			int count = openCloseList.getCount();
			if (count <= 0) {
				return index;
			}
			int time_total = 0;//总交易时间（分钟）
			for (int i = 0; i < count; i++) {
				time_total += openCloseList.closeMinutes[i] - openCloseList.openMinutes[i];
			}

			int subCount = 0;
			for (int i = 0; i < count; i++) {
				
				int openTime = openCloseList.openMinutes[i];
				int closeTime = openCloseList.closeMinutes[i];
				
				// Inside a period the index counts minutes from that period's start plus the
				// length of all earlier periods, plus 1. Example: with entries 570-690 and
				// 780-900, 600 gives 31 and 800 gives 800-780+120+1 = 141.
				if (clickTime >= openTime && clickTime < closeTime) {
					//是在开盘-收盘之间
					return clickTime - openTime + subCount + 1;
				}
				//累加已经过的交易时段时长
				subCount += closeTime - openTime;
			}
			//在开盘前
			if (clickTime < openCloseList.openMinutes[0]) {
				// Before the first period opens the request starts at index 0.
				return index;
			}
			// 最后一个在点击时间之前收盘的交易时段
			int clickIndex = 0;
			// Keeps the last period whose close is strictly earlier than the time, defaulting to
			// the first.
			for (int i = 0; i < count; i++) {
				if (clickTime > openCloseList.closeMinutes[i]) {
					clickIndex = i;
				}
			}
			// 是否在收盘时间
			if (clickIndex == count - 1) {
				// Past the last close the index is total traded length plus 2; with the example
				// periods, 960 gives 242.
				return time_total + 2;
			}

			// Handles times between periods using the first two entries. In the example, 700 falls
			// in the break and gives 121, and 900, exactly the last close, gives 241.
			int openTime1 = openCloseList.openMinutes[0];//开
			int closeTime1 = openCloseList.closeMinutes[0];//平
			
			int openTime2 = openCloseList.openMinutes[1];//开
			int closeTime2 = openCloseList.closeMinutes[1];//平

			if (clickTime > openTime1 && clickTime < openTime2) {
				return closeTime1 - openTime1 + 1;
			}
			if (clickTime >= closeTime2) {
				return closeTime2 - openTime2 + closeTime1 - openTime1 + 1;
			}
		}
		return index;
	}
	
	/**
	 * 进行分时数据处理
	 * @param timeList
	 * @return
	 */
	private OpenCloseList buildOpenCloseList(List<SecuTypeTime> timeList) {
		// The session time is read as hours*100 + minutes, so 2100 becomes 1260 minutes; -1 turns
		// the session-based conversion off.
		int sessionTime = QuoteSimpleInitPacket.c().c(mStock.getCodeInfo());
		if (-1 != sessionTime) {
			hasSession = true;
			sessionStart = sessionTime / 100 * 60 + sessionTime % 100;
			timeOffset = QuoteSimpleInitPacket.c().d(mStock.getCodeInfo());
		} else {
			hasSession = false;
		}

		int size = timeList.size();
		List<Integer> startTimeList = new ArrayList<Integer>();// 交易开始时间(min)
		List<Integer> endTimeList = new ArrayList<Integer>();// 交易结束时间(min)
		for (int i = 0; i < size; i++) {
			SecuTypeTime res = timeList.get(i);
			// 时间转下标
			int start = minuteToIndex(res.getOpenTime());
			// Both ends are converted first; the checks below test the raw opening and closing
			// minutes, not the converted values.
			int end = minuteToIndex(res.getCloseTime());
			// 判断是否跨日的夜盘数据,并分段处理 
			if (res.getOpenTime() < 0 && res.getCloseTime() > 0) {// 夜盘数据
				// A period that starts before midnight and ends after it is split in two entries,
				// converted start to 1440 and 0 to converted end, so the table can hold more rows
				// than there are periods.
				startTimeList.add(start);
				endTimeList.add(1440);// 当天交易结束时间
				startTimeList.add(0);// 交易开始时间
				endTimeList.add(end);// 交易结束时间
			}
			else if (res.getOpenTime() < 1440 && res.getCloseTime() > 1440) {// 夜盘数据
				startTimeList.add(start);
				endTimeList.add(1440);// 当天交易结束时间
				startTimeList.add(0);// 交易开始时间
				endTimeList.add(end);// 交易结束时间
			}
			else {
				startTimeList.add(start);
				endTimeList.add(end);
			}
		}
		return new OpenCloseList(startTimeList, endTimeList);
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons switch type and request again at once; tapping the time box records it in
		// clickedEdit, which the time-set listener writes the picked value back to.
		int i = v.getId();
		// 交易明细按钮事件处理器的监听函数
		if (i == R.id.BTN_recent_trade_detail) {
			setType(RECENTDETAIL);// 成交明细查询
			requestData2();
		} else if (i == R.id.BTN_trade_detail_query) {
			setType(TIMEQUERY);
			requestData2();
		} else if (i == R.id.ET_start_time) {
			clickedEdit = (EditText) v;
			// 时间选择对话框
			showDialog(8);
		}
	}

	private void updateTitle() {
		// The title is reset to this fixed text on every resume.
		titleChild.setText("成交明细");
	}

}
