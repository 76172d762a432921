/*
 * Shows a sortable, paged quote list in an HListView and keeps it in step with server replies and
 * auto push. onWellebexCreate sets the layout, reads the page size from config, lets the subclass
 * fill the column setup in initData, then loadNewConfig builds the header titles and adapter.
 * requestData sends a sort request with the current market, start row, count, sort column and
 * direction, and mHandler applies the matching reply to the adapter, the stock lists and the
 * auto-push registration. Header clicks and scrolling past the loaded rows change that state and
 * request again. onResume computes the total row count before requesting, and onPause cancels the
 * refresh timer and unregisters auto push.
 */
package com.wellebex.winner.application.hsactivity.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsBlockPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.MenuAdapter;
import com.wellebex.winner.application.hsactivity.base.adapter.SinglePageDataAdapter;
import com.wellebex.winner.application.hsactivity.quote.sort.SortTimerTask;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.application.widget.HListView;
import com.wellebex.winner.application.widget.SinglePagerListener;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * As an AutoPushListener it hands the push layer, through getCodeInfos, the codes of the rows
 * loaded by the latest reply.
 */
public abstract class AbstractSinglePageHListActivity extends AbstractActivity implements AutoPushListener {	

    public static final String LOG_TAG = "AbstractBaseHListActivity";
	/**
     * 加载转入本页面的参数键值
     */
    public static final String INDEX_TYPE = "index_type";
    
	/**
	 * Start row of the request in flight; it is copied into mBegin only when the reply to
	 * nLastSendId arrives, so mBegin tracks the rows actually shown.
	 */
	protected short mRequestBegin;
	
	protected OnTitleClickedListener onTitleClickedListener;

	
	/**
	 * Told the new sequenceId each time a sortable header title is clicked, before the new request
	 * is sent.
	 */
	public interface OnTitleClickedListener {
		public void onTitleClicked(int sequenceId);
	}

	public static final short INVALID_MARKET_TYPE = -1; // 非法的市场类型

	/**
	 * mCount starts at 20, is replaced by the config value "list_size" in initConfigData, and is
	 * set back to 20 by changeShichangType.
	 */
	protected short mBegin = 0;
	protected short mCount = 20;
	/**
	 * sortIndex indexes title and sequenceIds; sequenceId is the sort field sent with each request
	 * and equals sequenceIds[sortIndex], except after the three-state reset to defalutValue.
	 */
	protected int sortIndex = 3;
	protected int sequenceId = 10057;
	protected String[] title;
	protected int[] sequenceIds;
	/**
	 * Maps each sortable sequence id (anything but -1) to its header text; rebuilt by reLoad and
	 * loadNewConfig.
	 */
	protected SparseArray<String> names = new SparseArray<String>();
	/**
	 * Sort direction sent with each request: 1 shows "↓" in the header and 0 shows "↑"; header
	 * clicks flip it with XOR 1.
	 */
	protected byte upDownType = 1;
	/**
	 * titleNameA is what getHSTitle returns as the screen title; titleNameB is the header text of
	 * the sorted column, drawn with the arrow.
	 */
	protected String titleNameA = "";
	protected String titleNameB = "";
	protected byte[] fileds;
	protected byte[] showFields;
	protected int marketType = INVALID_MARKET_TYPE;
	protected ArrayList<CodeInfo> codeInfoList;
	/**
	 * Null until the first reply; initStockList replaces it with a new list on every reply.
	 */
	private CopyOnWriteArrayList<StockInfoNew> stockInfos;// 自动推送股票列表
	protected boolean isSupportPage = true;

	protected SinglePagerListener singlePagerListener;
	protected HListView mHList;
	/**
	 * Cycled by generateSendId through 0..498; a reply whose n() equals it is accepted as well as
	 * one matching nLastSendId.
	 */
	short sendId;
	protected boolean isSupportContextMeum = true;
	private LinearLayout listContainer;
	private LinearLayout contentContainer;

	protected SinglePageDataAdapter mNewAdapter;
	protected int column;

	/**
	 * When set, it is cancelled before every request and on pause, and after every accepted reply
	 * it gets mBegin and a fresh send id.
	 */
	protected SortTimerTask autoRequestTT = null;
	protected int nLastSendId = 0; // 用于记录最后一个请求的ID
	/**
	 * Total rows in the market from setTotalNum; while it is 0 or less the default paging listener
	 * does nothing.
	 */
	protected int total = 0;

	/**
	 * With isThreeType, a third click on the same column while ascending drops sorting: sortIndex
	 * becomes 0 and sequenceId becomes defalutValue.
	 */
	protected boolean isThreeType = false;
	protected int defalutValue = 0;
	
	@Override
	public void receiveAuto(Realtime model) {
		// Only logs; push data is not applied to the list here.
		HsLog.debug("主推", "--AbstradtSinglePageHListActivity----");
    }

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Any exception from restoring state is printed and swallowed, so the activity keeps
		// starting.
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	@Override
	public CopyOnWriteArrayList<StockInfoNew> getCodeInfos() {
		return this.stockInfos;
	}

	/**
	 * Wraps with modulo 499: after 498 the next id is 0, so ids stay in 0..498 and fit a short.
	 */
	protected short generateSendId() {
		sendId = (short) ((sendId + 1) % 499);
		return sendId;
	}

	private List<Stock> stockList = new ArrayList<Stock>();

	@Override
	public void onContentChanged() {
		// Runs inside setContentView, so mHList and both containers are found before
		// onWellebexCreate uses them; a layout without R.id.HList fails here at once.
		super.onContentChanged();
		mHList = (HListView) findViewById(R.id.HList);
		if (mHList == null) {
			throw new RuntimeException(
					"Your content must have a ListView or a HListView whose id attribute is "
							+ "'android.R.id.list' or 'R.id.HList'");
		}
		mHList.setOnItemClickListener(hListItemClickListener);
		
		listContainer = (LinearLayout) findViewById(R.id.list);
		contentContainer = (LinearLayout) findViewById(R.id.content);
	}

	/**
	 * Returns mCount, the rows fetched per request.
	 */
	public int getPageCount() {
		return mCount;
	}
	
	protected void hideHList() {
		// showHList is the counterpart and also re-registers auto push, which onPause removes.
		listContainer.setVisibility(View.GONE);
		mHList.setVisibility(View.GONE);
	}
	
	protected void showHList() {
		orderAutoPush();
		listContainer.setVisibility(View.VISIBLE);
		mHList.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 往能disable的contentContainer中添加view
	 * @param view
	 */
	protected void addContentView(View view) {
		// Views go into the R.id.content container, not into the list container.
		contentContainer.addView(view);
	}
	
	
	public void setOnTitleClickedListener(
			OnTitleClickedListener onTitleClickedListener) {
		this.onTitleClickedListener = onTitleClickedListener;
	}

	protected abstract void initData();

	/**
	 * Order matters: setContentView binds the views, initConfigData sets mCount, initData fills
	 * the column setup, and only then can loadNewConfig build the headers from it.
	 */
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// 设置主contentView
		setContentView(R.layout.quote_single_page_activity);

		mHandler.post(new Runnable() {

			public void run() {
			}
		});

		initConfigData();
		// 菜单栏
		if(isSupportContextMeum){
			registerForContextMenu(mHList);
		}

		// 过滤器
		mHList.setTextFilterEnabled(false);

		mHList.requestFocus();
		mHList.requestFocusFromTouch();
		mHList.setTitleBackgroud(R.color.quote_title_bg_color);
		mHList.setTitleTextColor(ColorUtils.getColor(R.color.quote_title_text_color));
		// 初始化数据
		initData();
		loadNewConfig();
		
		// singlePagerListener is null unless a subclass set it, in which case
		// setSinglePagerListener installs the default windowing listener.
		if (isSupportPage) {
			// 分页模式
			setSinglePagerListener(singlePagerListener);
		}
	}

	public void setSinglePagerListener(SinglePagerListener singlePagerListener) {
		this.singlePagerListener = singlePagerListener;
		// A null argument installs a listener that requests a new window whenever visible rows
		// leave the loaded range.
		if (singlePagerListener == null) {
			mHList.setSinglePagerListener(new SinglePagerListener() {

				@Override
				public void onVisibleRangeChanged(int first, int last) {
					if (total <= 0) {
						return;
					}

					// True when the visible range runs past dataEndPosition or starts before
					// dataStartPosition, i.e. outside the rows the last reply delivered.
					boolean startOrend = (dataEndPosition < last)
							|| (dataStartPosition > first);
					if (startOrend) {
						// Example with total 100 and mCount 20: first 90 gives 110 > 99, so first
						// becomes 80 and the last page is full; first 40 becomes 34, starting
						// pageStep rows above the top; first 5 stays 5. With total 10, first
						// becomes -10 and is clamped to 0.
						if ((first + mCount) > (total - 1)) {
							first = (short) (total - mCount);
							if (first < 0) {
								first = 0;
							}
						} else if ((first - pageStep) > 0) {
							first = (first - pageStep);
						}
						// Only the request start changes here; mBegin follows when the reply
						// arrives.
						mRequestBegin = (short) first;
						requestData();
					}
					
				}
			});
		} else {
			mHList.setSinglePagerListener(this.singlePagerListener);
		}
	}

	/**
	 * Rebuilds names, the adapter and the header click handler from the current column setup, then
	 * requests data at once.
	 */
	protected void reLoad() {
		names.clear();
		if (sequenceIds != null) {
			for (int i = 0; i < sequenceIds.length; i++) {
				if (sequenceIds[i] != -1) {
					names.put(sequenceIds[i], title[i]);
				}
			}
		}
		mNewAdapter = new SinglePageDataAdapter(this, showFields,
				column);
		mHList.setcolumn(column);
		mHList.setHeaderTitles(title, sequenceIds,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// temp keeps the old sort field so a click on the same column can be told
						// from a click on a new one.
						int temp = sequenceId;
						if ((v instanceof TextView) && (v.getTag() != null)) {
							int k = (Integer) v.getTag();
							// Columns whose id is -1 are not sortable, and clicks on them are
							// ignored.
							if (sequenceIds[k] != -1) {
								// Puts back the plain header text, without arrow, on the
								// previously sorted column before sortIndex moves.
								if(names.get(sequenceId) != null){
									mHList.setTitleText(sortIndex, names.get(sequenceId));
								}
								sortIndex = k;
								sequenceId = sequenceIds[sortIndex];
								if (onTitleClickedListener != null) {
									onTitleClickedListener.onTitleClicked(sequenceId);
								}
								// Same column flips the direction; a new column starts descending
								// (1). With isThreeType the clicks go 1, then 0, then reset to
								// defalutValue.
								if (temp == sequenceId) {
									// 如果有三种情况
									if (isThreeType) {
										if (upDownType == 0
												&& sequenceId != 0) {
											sortIndex = 0;
											sequenceId = defalutValue;
											titleNameB = null;
										} else {
											upDownType ^= 1;
										}
									} else {
										upDownType ^= 1;
									}
								} else {
									upDownType = 1;
								}

								// A new sort always starts from the top row.
								mBegin = 0;
								mRequestBegin = 0;
								if(names.get(sequenceId) != null){
									titleNameB = names.get(sequenceId);
								}
								// getHSTitle also draws the arrow on the new sort column, so it
								// must run after sortIndex and titleNameB are updated.
								setCustomeTitle(getHSTitle());
								requestData();
							}
						}
					}
				});
		mHList.setAdapter(mNewAdapter);
		// 6.67 dp converted to pixels, used for the last two padding arguments.
		int height = Tool.dpToPx(6.67f);
		if(names.get(sequenceId) != null){
			titleNameB = names.get(sequenceId);
		}
		mHList.setListPadding(0, 0, height, height);
		if(names.get(sequenceId) != null){
			getHSTitle();
		}
		requestData();
	}

	/**
	 * Same setup as reLoad, but it clears titleNameB first, marks resetList on header clicks so
	 * the reply scrolls to the top, and sends no request; onResume does that.
	 */
	protected void loadNewConfig() {
		names.clear();
		titleNameB = "";
		if (sequenceIds != null) {
			for (int i = 0; i < sequenceIds.length; i++) {
				if (sequenceIds[i] != -1) {
					names.put(sequenceIds[i], title[i]);
				}
			}
		}
		if(names.get(sequenceId) != null){
			titleNameB = names.get(sequenceId);
		}
		
		mHList.setcolumn(column);
		mHList.setHeaderTitles(title, sequenceIds,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int temp = sequenceId;
						if ((v instanceof TextView) && (v.getTag() != null)) {
							int k = (Integer) v.getTag();
							if (sequenceIds[k] != -1) {
								resetList = true;
								if(names.get(sequenceId) != null){
									mHList.setTitleText(sortIndex, names.get(sequenceId));
								}
								sortIndex = k;
								sequenceId = sequenceIds[sortIndex];
								if (onTitleClickedListener != null) {
									onTitleClickedListener.onTitleClicked(sequenceId);
								}
								if (temp == sequenceId) {
									// 如果有三种情况
									if (isThreeType) {
										if (upDownType == 0
												&& sequenceId != 0) {
											sortIndex = 0;
											sequenceId = defalutValue;
											titleNameB = null;
										} else {
											upDownType ^= 1;
										}
									} else {
										upDownType ^= 1;
									}
								} else {
									upDownType = 1;
								}

								mBegin = 0;
								mRequestBegin = 0;
								if(names.get(sequenceId) != null){
									titleNameB = names.get(sequenceId);
								}
								setCustomeTitle(getHSTitle());
								requestData();
							}
						}
					}
				});

		mNewAdapter =new SinglePageDataAdapter(this, showFields,
				column);

		mHList.setAdapter(mNewAdapter);
		int height = Tool.dpToPx(6.67f);
		mHList.setListPadding(0, 0, height, height);
	}
	
	protected void initConfigData(){
		// The config int is cast to short, so it must fit a short page size.
		mCount = (short) getWinnerApplication().getConfig().getInt("list_size");
	}

	/**
	 * How many rows above the visible top a new window starts when scrolling back.
	 */
	int pageStep = 6;

	/**
	 * Passed to RequestAPI with every request, so sort replies arrive here as INetworkEvent
	 * objects.
	 */
	public Handler mHandler = new HsHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			if(msg.obj == null) {
				return;
			}
			if (msg.obj instanceof INetworkEvent) {
				INetworkEvent minde = (INetworkEvent) msg.obj;
				// 序列号是最新发的序列号 才有效
				if (minde.j() == nLastSendId
						|| minde.n() == sendId) {
					int eventid = minde.k();
					// Events 5009 and 5011 are parsed here, 5009 as QuoteMacsSortPacket and 5011
					// as QuoteMacsBlockPacket; any other accepted event goes to
					// dealCustomizeEvent.
					if (eventid == 5009
							|| eventid == 5011) {
						// Only the reply to the latest request commits mRequestBegin into mBegin
						// and runs the dateBack hook; a reply matched only through sendId leaves
						// mBegin alone.
						if (minde.j() == nLastSendId) {
							mBegin = mRequestBegin;
							dateBack();
						}
						QuoteMacsSortPacket qmsp;
						if (minde.k() == 5009) {
							qmsp = new QuoteMacsSortPacket(minde.l());
						} else {
							qmsp = new QuoteMacsBlockPacket(minde.l());
						}
						// Example: mRequestBegin 40 with 20 rows gives the window 40..59; 0 rows
						// gives end = start - 1, an empty window, before nextIsOver runs.
						int nItemNum = qmsp.a();
						dataStartPosition = mRequestBegin;
						dataEndPosition = dataStartPosition + nItemNum - 1;
						if (mNewAdapter != null) {
							mNewAdapter.setDataStartPosition(dataStartPosition);
							mNewAdapter.setDataEndPosition(dataEndPosition);
						}
						nextIsOver();
						// With no rows, data and the "暂无数据" view are set only while the adapter
						// has no data yet, so rows already shown are kept.
						if (nItemNum == 0) {
							// 如果等于0,直接显示暂无数据三个字
							if (mNewAdapter != null && mNewAdapter.getData() == null) {
								Tool.printLog("当前行情市场返回的行情数据行数为0");
								initStockList(qmsp, nItemNum);
								mNewAdapter.setData(qmsp, nItemNum);
								mNewAdapter.setTotalCount(total);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setMyEmptyView("暂无数据");
									}
								});
							}
						} else {
							initStockList(qmsp, nItemNum);
							if (mNewAdapter != null) {
								mNewAdapter.setData(qmsp, nItemNum);
								mNewAdapter.setTotalCount(total);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										setMyEmptyView(null);
									}
								});
							}
						}
						
						// Scrolls to the first row once, for the latest request after a header
						// click or market change, then clears the flag.
						if (nLastSendId == minde.j() && resetList) {
							resetList = false;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mHList.setSelection(0);
								}
							});
						}

						// Re-registers auto push so it follows the stockInfos just rebuilt.
						orderAutoPush();

						if (autoRequestTT != null) {
							// The timer refresh gets the committed start row and a new sendId,
							// which the filter above accepts through n().
							autoRequestTT.updateRequest(mBegin,generateSendId());
						}
					} else {
						// 子类实现他们相应的行为
						dealCustomizeEvent(minde);
					}
				}
			}
		}

		@Override
		public void errorResult() {
		}
	};

	/*
	 * 请求行情数据 用于分页时回调
	 */
	protected void nextPage() {
		// 需要子类继承实现这个方法
	}

	/**
	 * 向前翻页
	 */
	protected void prevPage() {
		// 需要子类继承实现这个方法
	}

	protected int dataStartPosition = 0;
	protected int dataEndPosition = 0;

	/*
	 * 请求行情数据 用于排序时回调
	 */
	protected void requestData() {
		// Cancels any pending refresh first. With no market type and no code list it shows the
		// empty view and sends nothing; otherwise the returned id becomes nLastSendId, which makes
		// any older reply stale.
		MacsNetManager.cancelTimerTask(autoRequestTT);

		if (marketType == INVALID_MARKET_TYPE && (codeInfoList == null || codeInfoList.size() == 0)) {
			if (mNewAdapter != null) {
				mNewAdapter.setTotalCount(0);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setMyEmptyView("暂无数据");
					}
				});
			}
			return;
		}

		nLastSendId = RequestAPI.requestSortData(marketType, mRequestBegin, mCount,
				sequenceId, upDownType, fileds, codeInfoList, mHandler);
	}

	
	/**
	 * 设置数据的总条数
	 */
	protected void setTotalNum() {
		// Reads type counts from QuoteSimpleInitPacket; a missing type counts as 0. For 4609, and
		// for 4865 when it has no entry of its own, the total is a sum of several types, and 4613
		// is added only when the config "szmarket_contain_sanban" is "true".
		total = 0;
		if (marketType == 4609) {
			SimpleSecuType securityinfo = QuoteSimpleInitPacket.c().c(
					4609);
			int shenZhenANum = (securityinfo != null) ? securityinfo.c : 0;
			securityinfo = QuoteSimpleInitPacket.c().c(
					4614);
			int chuangYeNum = (securityinfo!=null) ? securityinfo.c : 0;
			securityinfo = QuoteSimpleInitPacket.c().c(
					4621);
			int zhongxiaoNum = (securityinfo!=null) ? securityinfo.c : 0;
			total = shenZhenANum + chuangYeNum + zhongxiaoNum;
			securityinfo = QuoteSimpleInitPacket.c().c(
					4613);
			if(securityinfo != null){
				if("true".equals(getWinnerApplication().getConfig().getString("szmarket_contain_sanban"))){
					total += securityinfo.c;
				}
			}
		} else {
			SimpleSecuType securityinfo = QuoteSimpleInitPacket.c().c(marketType);
			
			if (securityinfo != null) {
				total = securityinfo.c;
			} else {
				
				if (4865 == marketType) {
					securityinfo = QuoteSimpleInitPacket.c().c(
							4353);
					int shanghai = (securityinfo!=null) ? securityinfo.c : 0;
					securityinfo = QuoteSimpleInitPacket.c().c(
							4609);
					int shenZhenA = (securityinfo!=null) ? securityinfo.c : 0;
					securityinfo = QuoteSimpleInitPacket.c().c(
							4614);
					int chuangYeNum = (securityinfo!=null) ? securityinfo.c : 0;
					securityinfo = QuoteSimpleInitPacket.c().c(
							4621);
					int zhongxiaoNum = (securityinfo!=null) ? securityinfo.c : 0;
					total = shenZhenA + chuangYeNum + zhongxiaoNum + shanghai;
					securityinfo = QuoteSimpleInitPacket.c().c(
							4613);
					if(securityinfo != null){
						if("true".equals(getWinnerApplication().getConfig().getString("szmarket_contain_sanban"))){
							total += securityinfo.c;
						}
					}
				}
			}
		}
	}

	
	
	// 标识onResume是否调用重新发送
	protected boolean onResumeToSend = true;

	@Override
	protected void onResume() {
		super.onResume();
		// Total is recomputed before requesting so the paging listener has the current bound;
		// subclasses can clear onResumeToSend to skip the request.
		setTotalNum();
		if(onResumeToSend) {
			requestData();
		}
	}

	@Override
	protected void onPause() {
		// Stops the refresh timer and auto push while hidden; showHList and every reply register
		// auto push again.
		if (autoRequestTT != null) {
			MacsNetManager.cancelTimerTask(autoRequestTT);
		}
		super.onPause();
		AutoPushUtil.unregisterAutoPush(this);
	}
	
	protected void orderAutoPush() {
        //添加自动推送
        AutoPushUtil.registerAutoPush(this);
    }

	/**
	 * 切换行情市场时使用
	 * 
	 * @param marketType
	 *            行情市场类型
	 */
	public void changeShichangType(int marketType, String titleName){
		// Resets the row window and sets resetList so the first reply scrolls to the top, sets the
		// page size back to 20, recomputes total and the title, then requests.
		resetDataPosition();
		titleNameA = titleName;
		this.marketType = marketType;
		mRequestBegin = 0;
		mBegin = 0;
		mCount = 20;
		setTotalNum();
		setCustomeTitle(getHSTitle());
		requestData();
	}

	protected void initStockList(QuoteMacsSortPacket sqp, int count) {
		// Rebuilds stockList, handed to the application when a row is opened, and a new stockInfos
		// for auto push, one entry per row in reply order.
		stockList.clear();
		stockInfos = new CopyOnWriteArrayList<StockInfoNew>();
		for (int i = 0; i < count; i++) {
			sqp.d(i);
			Stock mStock = new Stock();
			mStock.setStockName(sqp.b((byte) 1));
			mStock.setCodeInfo(sqp.c());
			try {
				// String fields are divided by 1000, e.g. "12340" gives 12.34; if parsing fails
				// the prices stay unset but the row is still added.
				mStock.setPrevClosePrice(Float.parseFloat(sqp
						.b((byte) 2)) / 1000f);
				mStock.setNewPrice(Float.parseFloat(sqp
						.b((byte) 49)) / 1000f);
			} catch (Exception e) {
				e.printStackTrace();
			}
			stockList.add(mStock);
			stockInfos.add(new StockInfoNew(mStock.getCode(), (short) mStock.getCodeType()));
		}
	}

	/*
	 * 切换升/降序时使用
	 */
	protected void changeAsendingType(byte tmp) {
		// Changes the direction and requests again without resetting the start row.
		upDownType = tmp;
		requestData();
	}

	protected void onListItemClick(ListView l, final View v, int position,
			long id) {
		Stock stock = new Stock(); 
		// The item is looked up by id, not position; only packet items open the detail page, and
		// rows with a blank name or code are ignored.
		if (mNewAdapter == null) {
			return;
		}
		SinglePageDataAdapter adapter = mNewAdapter;
		Object obj = adapter.getItem((int) id);
		if (obj != null && obj instanceof QuoteMacsSortPacket) {
			QuoteMacsSortPacket qp = ((QuoteMacsSortPacket) mNewAdapter
					.getItem((int) id));
			stock.setCodeInfo(qp.c());
			stock.setStockName(qp
					.b((byte) 1));
			if (Tool.isTrimEmpty(stock.getStockName())
					|| Tool
					.isTrimEmpty(stock.getCodeInfo().getCode())) {
				return;
			}
			// The whole loaded list is stored so the detail page gets the rows around the chosen
			// stock.
			WinnerApplication.getInstance().setStockList(stockList);

			ForwardUtils.forwardToStockDetail((Context) this, stock);
		}
	}
	private AdapterView.OnItemClickListener hListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {
			onListItemClick((ListView) parent, view, position, id);
		}
	};
	
	@Override
	public CharSequence getCustomeTitle() {
		return getHSTitle();
	}

	/**
	 * Also draws the sorted column header: plain text when sequenceId is 0, otherwise with the
	 * direction arrow. Returns titleNameA, turning null into "".
	 */
	protected String getHSTitle(){
		String goodOrBad = "↓";
		if(upDownType == 0){
			goodOrBad = "↑";
		}
		if (sequenceId == 0) {
			if(titleNameB != null && titleNameB.trim().length() != 0){
				mHList.setTitleText(sortIndex, titleNameB);
			}
		} else {
			if(titleNameB != null && titleNameB.trim().length() != 0){
				mHList.setSortTitleText(sortIndex, titleNameB + goodOrBad);
			}
		}
		if(titleNameA == null){
			titleNameA = "";
		}
		
		return titleNameA;
	}
	
	

	protected void setCustomeTitle() {
		// Uses titleNameA as is, without redrawing the sort header.
		setCustomeTitle(titleNameA);
	}
	
	private void initMoreMenu() {
		// The grid and dialog are built once; setTitleMoreMenuItems has to run before the
		// position, show or dismiss methods, which use moreMenuDialog directly.
		if (moreMenuDialog == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			moreMenuGrid = (GridView)inflater.inflate(R.layout.winner_moremenu, null);
			moreMenuGrid.setOnItemClickListener(moreMenuItemClickListener);
			moreMenuDialog = getMoreMenuDialog(moreMenuGrid);
		}
	}
	
	public void setTitleMoreMenuItems(MenuItem[] menuItems, int background, 
			int otherImage, int otherViewY, int numColumns) {
		initMoreMenu();
		
		ArrayList<MenuItem> menuItemlist = new ArrayList<MenuItem>();
		for (int i = 0; i < menuItems.length; i++) {
			menuItemlist.add(menuItems[i]);
		}
		MenuAdapter menuAdapter = new MenuAdapter(this
				.getApplicationContext(), menuItemlist, background);
		menuAdapter
				.setOnMenuItemClickListener(new MenuAdapter.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(MenuItem selectedItem,
							View clickedView) {

						dismissTitleMenuDialog();
						onMyButtomMenuItemClicked(clickedView, selectedItem);
					}
				});
		
		moreMenuGrid.setAdapter(menuAdapter);
		// 0 keeps the column count from the inflated layout.
		if(numColumns != 0){
			moreMenuGrid.setNumColumns(numColumns);
		}
	}
	
	public void setMoreMenuDialogPos(int dp) {
		// The dialog is pinned to the top, and the argument is used unchanged as its window y
		// offset.
		moreMenuDialog.getWindow().getAttributes().gravity = Gravity.TOP;
	    moreMenuDialog.getWindow().getAttributes().y = dp;
	}
	
	protected void dismissTitleMenuDialog() {

		moreMenuDialog.dismiss();
	}
	
	/**
	 * Grid clicks follow the same path as the MenuAdapter callback: dismiss the dialog, then pass
	 * the item to onMyButtomMenuItemClicked.
	 */
	private AdapterView.OnItemClickListener moreMenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			dismissTitleMenuDialog();
			onMyButtomMenuItemClicked(view, (MenuItem) parent
					.getItemAtPosition(position));
		}		
	};
	
	public void showTitleMoreMenuDialog() {

		moreMenuDialog.show();
	}
	
	private Dialog moreMenuDialog;
	private GridView moreMenuGrid;
	
	protected void resetDataPosition() {
		// Empties the loaded window in the adapter too, so the paging listener sees every visible
		// row as outside it until the next reply.
		resetList = true;
		dataStartPosition = 0;
		dataEndPosition = 0;
		mRequestBegin = 0;
		mBegin = 0;
		if (mNewAdapter != null) {
			mNewAdapter.setDataStartPosition(dataStartPosition);
			mNewAdapter.setDataEndPosition(dataEndPosition);
		}
	}
	
	/**
	 * 行情部分字体和系统挂钩，这里进行屏蔽
	 */
	@Override
	public Resources getResources() {
		// Forces font scale 1.0 so quote text ignores the system font size: API 17+ builds a
		// configuration context and sets scaledDensity from density, older versions update the
		// resources in place.
		Resources res = super.getResources();  
		Configuration config = res.getConfiguration(); 
		DisplayMetrics dm = res.getDisplayMetrics();  
		
		if (res != null && config.fontScale != 1.0f) {
			//设置正常字体大小的倍数
			config.fontScale = 1.0f;
			
			if (android.os.Build.VERSION.SDK_INT >= 17) {
				Context localContext = createConfigurationContext(config);
				res = localContext.getResources();
				dm.scaledDensity = dm.density*config.fontScale;				
			} else {
				res.updateConfiguration(config, dm);
			}
		}
		return res;
	}
	
	
	private boolean matchesAnyCode(QuoteRtdAutoPacket autoStoreInfo) {
		// True as soon as a() on the packet returns true for any loaded stock; false when nothing
		// is loaded yet.
		if (stockInfos == null || stockInfos.size() <= 0) {
			return false;
		}
		for (int k = 0; k < stockInfos.size(); k++) {
			if (autoStoreInfo.a(stockInfos.get(k))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 请求数据返回后、处理数据前执行的动作
	 */
	protected void dateBack() {

	}
	
	/**
	 * Set by header clicks in loadNewConfig and by resetDataPosition; used and cleared by the
	 * reply to the latest request.
	 */
	protected boolean resetList = false;
	
	/**
	 * 处理子类相关的事件。这里应该是处理非公共数据的返回。
	 * 
	 * @param event
	 */
	protected void dealCustomizeEvent(INetworkEvent event) {
	}


	/**
	 * 判断是否有下一页
	 */
	protected void nextIsOver() {
	}
}
