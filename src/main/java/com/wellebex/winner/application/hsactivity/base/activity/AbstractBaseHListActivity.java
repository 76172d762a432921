/*
 * Shows a paged, sortable horizontal list of stock quotes. It inflates the layout, builds column
 * headers from the title and sequenceIds arrays, requests one page of sorted rows over the network
 * and renders the reply through a DataAdapter. A header click updates sortIndex, sequenceId and
 * upDownType, resets paging to offset 0 and calls requestData. Page swipes move mRequestBegin by
 * mCount and request again. Replies reach mHandler, which accepts only those whose ids match,
 * copies mRequestBegin into mBegin, sets hasNext and hasPre through judgePage, and refreshes the
 * rows and the page indicator. Subclasses implement initData, and the config fields must be filled
 * before loadNewConfig reads them.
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
import android.view.MenuItem;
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
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.DataAdapter;
import com.wellebex.winner.application.hsactivity.base.adapter.MenuAdapter;
import com.wellebex.winner.application.hsactivity.quote.sort.SortTimerTask;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.application.widget.PagerListener;
import com.wellebex.winner.application.widget.PullHListView;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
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
 * @说明：扩展相关股票grid实现功能
 */
public abstract class AbstractBaseHListActivity extends AbstractActivity implements AutoPushListener {
	/**
	 * Returned by getCodeInfos and scanned by matchesAnyCodeInfo; when it is null or empty, no
	 * packet counts as a match.
	 */
	private CopyOnWriteArrayList<StockInfoNew> matchedCodeInfos;

	/**
	 * 主推包是否匹配列表中的任一股票
	 */
	private boolean matchesAnyCodeInfo(QuoteRtdAutoPacket rdAutoPacket) {
		// Returns true at the first entry that passes the packet's a(...) check; a null or empty
		// list returns false at once, without touching the packet.
		if (matchedCodeInfos == null || matchedCodeInfos.size() <= 0) {
			return false;
		}

		for (int ii = 0; ii < matchedCodeInfos.size(); ii++) {
			if (rdAutoPacket.a(matchedCodeInfos.get(ii))) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void receiveAuto(Realtime data) {
		// Only logs the push; no list state is changed here.
		HsLog.a("主推", "--AbstractBaseHListActivity----");
		if (null != mNewAdapter && mNewAdapter.c() != null)
			return;

	}

	/**
	 * Equals the default of marketType; requestData treats -1 with no codeInfoList as having
	 * nothing to request.
	 */
	public static final short INVALID_MARKET_TYPE = -1;

	protected OnTitleClickedListener onTitleClickedListener;

	public static final String INDEX_TYPE = "index_type";
	public static final String LOG_TAG = "AbstractBaseHListActivity";

	/**
	 * 新的适配器
	 */
	public DataAdapter mNewAdapter;

	protected PullHListView mHList;

	/**
	 * mRequestBegin is the offset of the request in flight. mBegin is the offset of the page on
	 * screen and takes mRequestBegin only when a reply to the latest request arrives. mCount is
	 * the page size and is replaced from the list_size config in initConfigData.
	 */
	protected short mRequestBegin;// 请求开始位置
	protected short mBegin = 0;
	protected short mCount = 20;

	/**
	 * sortIndex is the header position of the sort column, and sequenceId is the field id sent as
	 * the sort key. The header listener keeps them in step with sequenceId =
	 * sequenceIds[sortIndex].
	 */
	protected int sortIndex = 3;
	protected int sequenceId = 10057;

	/**
	 * Maps each sortable field id to its header title. loadNewConfig and reLoad rebuild it,
	 * skipping -1 entries.
	 */
	protected SparseArray<String> names = new SparseArray<String>();

	/**
	 * Runs parallel to title; -1 marks a column whose header click is ignored and which gets no
	 * entry in names.
	 */
	protected int[] sequenceIds; // 放在sequenceIds这里就是为了方便获得标题初始化显示的是哪个字段并且初始化排序字段

	protected byte[] showFields;

	protected byte[] fileds;

	protected int column;

	public ArrayList<CodeInfo> codeInfoList;

	/**
	 * Sort direction sent with each request. A repeat click on the same column flips it with XOR
	 * 1, and getHSTitle shows ↑ only for 0.
	 */
	protected byte upDownType = 1;

	protected String[] title;

	/**
	 * titleNameA is the screen title that getHSTitle returns. titleNameB is the current sort
	 * column's header text, shown with the direction arrow.
	 */
	public String titleNameA = "";

	protected String titleNameB = "";

	/**
	 * Advanced by generateSendId; mHandler also accepts a reply whose n() equals this value.
	 */
	short sendIdCounter;

	/** 记录正在显示的主菜单 */
	public int marketType = -1;

	/** 是否有下一页 */
	protected boolean hasNext = false;
	/** 是否有上一页 */
	protected boolean hasPre = false;

	protected boolean isSupportPage = true;

	protected boolean isSupportContextMeum = true;

	private LinearLayout headerLayout;

	private LinearLayout contentLayout;

	/**
	 * Passed to MacsNetManager.b at the start of requestData and in onPause. After each accepted
	 * reply it is given mBegin and a fresh send id.
	 */
	protected SortTimerTask autoRequestTT = null;

	/**
	 * Id returned by RequestAPI.a for the latest list request. Only a reply whose j() equals it
	 * moves mBegin.
	 */
	protected int nLastSendId = 0;

	protected MarketList marketList;

	/**
	 * When not -1, the page indicator shows this number instead of mBegin / mCount + 1, and the
	 * page toast appears on every reply.
	 */
	protected int num = -1;

	/**
	 * Copies display names and market ids into arrays. count is taken from nameList, so both lists
	 * are expected to have the same length.
	 */
	public class MarketList {
		public String[] names;

		public Integer[] marketIds;

		public int count;

		public MarketList(List<String> nameList, List<Integer> marketIdList) {
			this.names = nameList.toArray(new String[] {});

			this.marketIds = marketIdList.toArray(new Integer[] {});

			this.count = nameList.size();
		}

		public int getCount() {
			return count;
		}
	}

	// 表示是否为三态切换
	protected boolean isThreeType = false;

	// 当是三态切换的时候的默认值
	protected int defalutValue = 0;

	/**
	 * 记录单股接口的所有股票信息
	 */
	private List<Stock> stockList = new ArrayList<Stock>();

	/**
	 * When true, onResume calls requestData, so the list reloads whenever the screen comes back.
	 */
	protected boolean onResumeToSend = true;

	protected boolean needAutoRequestTT = true;

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		// Any exception while restoring saved state is printed and swallowed, so the activity goes
		// on without the saved view state.
		try {
			super.onRestoreInstanceState(inState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resetting lastShownPage to 0 makes the next reply show its page toast again, because
	 * computed pages start at 1.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			lastShownPage = 0;
			onListItemClick(null, view, position, id);

		}
	};

	@Override
	public CopyOnWriteArrayList<StockInfoNew> getCodeInfos() {
		return matchedCodeInfos;
	}

	/**
	 * Increments and then takes the remainder mod 499, so ids run 1, 2, … 498, then 0, 1 again.
	 * The short can never overflow.
	 */
	protected short generateSendId() {
		sendIdCounter++;
		sendIdCounter = (short) (sendIdCounter % 499);
		return sendIdCounter;

	}

	/**
	 * Runs from setContentView, so mHList, headerLayout and contentLayout are bound before
	 * onWellebexCreate uses them. A layout without R.id.HList fails here at once.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mHList = (PullHListView) findViewById(R.id.HList);
		if (mHList == null) {
			throw new RuntimeException("Your content must have a ListView or a HListView whose id attribute is 'android.R.id.list' or 'R.id.HList'");
		}
		mHList.setOnItemClickListener(itemClickListener);
		headerLayout = (LinearLayout) findViewById(R.id.list);
		contentLayout = (LinearLayout) findViewById(R.id.content);
	}

	/**
	 * 获取每页显示的数量
	 * 
	 * @return
	 */
	public int getPageCount() {
		return mCount;
	}

	/**
	 * 隐藏字段的横向滚动列表
	 */
	protected void hideHList() {
		// Calls orderAutoPush before changing the header's visibility, as showHList does.
		orderAutoPush();
		headerLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示字段的横向滚动列表
	 */
	protected void showHList() {
		orderAutoPush();
		headerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Depends on onContentChanged having bound contentLayout first.
	 */
	protected void addContentView(View view) {
		contentLayout.addView(view);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo;
		try {
			// A menu item whose info is not adapter context info causes a ClassCastException and
			// is reported as not handled.
			menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			return false;
		}
		Stock stock = new Stock();
		// Fields 2 and 49 of the row are parsed and divided by 1000, so "12345" becomes 12.345. If
		// parsing fails, the prices stay unset, but the switch below still runs.
		QuoteMacsSortPacket packet = (QuoteMacsSortPacket) mNewAdapter.getItem(menuInfo.position);
		stock.setCodeInfo(packet.c());
		stock.setStockName(packet.b((byte) 1));
		try {
			stock.setPrevClosePrice(Float.parseFloat(packet.b((byte) 2)) / 1000);
			stock.setNewPrice(Float.parseFloat(packet.b((byte) 49)) / 1000);

		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (item.getItemId()) {
		case MENU_ITEM_FENSHI:
			ForwardUtils.a(this, stock, true);
			return true;
		case MENU_ITEM_COLLIGATE:
			ForwardUtils.a((Context) this, stock);
			return true;
		case MENU_ITEM_KLINE:
			ForwardUtils.openKLine(this, stock);
			return true;
		case MENU_ITEM_CHENGJIAOMINGXI:
			ForwardUtils.openMingXi((Context) this, stock);
			return true;
		case MENU_ITEM_F10:
			ForwardUtils.openF10(this, stock);
			return true;
		// The add and delete item ids are reported as handled without any action; unknown ids fall
		// through to the superclass.
		case MENU_ITEM_ADD_MY_STOCK:
			return true;
		case MENU_ITEM_DEL_MY_STOCK:
			return true;
		case MENU_ITEM_STOCK_DDE:
			forwardAllStocks(stock);
			return true;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * 保存列表中的股票信息并跳转
	 * 
	 * @param stock
	 */
	private void forwardAllStocks(Stock stock) {
		// Builds the list from adapter item 0. It calls d(i) for each index below a(), reads that
		// row's fields and skips rows whose CodeInfo kind is 0. The list is stored in the
		// application before forwarding the chosen stock.
		QuoteMacsSortPacket packet = (QuoteMacsSortPacket) mNewAdapter.getItem(0);
		ArrayList<Stock> stockList = new ArrayList<Stock>();
		Stock sub = null;
		for (int i = 0, length = packet.a(); i < length; i++) {
			packet.d(i);
			CodeInfo codeInfo = packet.c();
			if (codeInfo.getKind() == 0) {
				continue;
			}
			sub = new Stock();
			sub.setStockName(packet.b((byte) 1));
			sub.setCodeInfo(codeInfo);
			try {
				sub.setPrevClosePrice(Float.parseFloat(packet.b((byte) 2)) / 1000);
				sub.setNewPrice(Float.parseFloat(packet.b((byte) 49)) / 1000);

			} catch (Exception e) {
				e.printStackTrace();
			}
			stockList.add(sub);
		}
		WinnerApplication.getInstance().setStockList(stockList);
		ForwardUtils.a(this, stock);
	}

	public void setOnTitleClickedListener(OnTitleClickedListener listener) {
		this.onTitleClickedListener = listener;
	}

	public interface OnTitleClickedListener {
		/**
		 * 点击了Title
		 * 
		 */
		public void onTitleClicked(int id);
	}

	/**
	 * 打开Activity Tab的时候调用
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// Order matters: setContentView binds mHList through onContentChanged. initConfigData sets
		// mCount. initData runs before loadNewConfig, which reads title, sequenceIds, showFields
		// and column. The default page listener is installed last, because pagerListener is still
		// null here.
		setContentView(R.layout.quote_index_activity);
		initConfigData();
		if (isSupportContextMeum) {
			registerForContextMenu(mHList);
		}

		mHList.setTextFilterEnabled(false);
		mHList.requestFocus();
		mHList.requestFocusFromTouch();
		mHList.setTitleBackgroud(R.color.gray);
		mHList.setTitleTextColor(ColorUtils.a(R.color.quote_title_text_color));
		initData();

		mHandler.post(new Runnable() {
			public void run() {
			}
		});

		loadNewConfig();

		if (isSupportPage) {
			setPageListener(pagerListener);
		}

	}

	private PagerListener pagerListener;

	public void setPageListener(PagerListener listener) {
		pagerListener = listener;
		// A non-null listener replaces the built-in paging. A null one installs the default, which
		// is driven by hasNext and mBegin.
		if (pagerListener != null) {
			mHList.setPageChangListener(pagerListener);
			return;
		}
		mHList.setPageChangListener(new PagerListener() {

			@Override
			public void onNextPage() {
				// If the last reply did not set hasNext, a toast is shown and mHList.a() is
				// called. Otherwise the next offset is requested, e.g. 0 + 20 = 20; mBegin changes
				// only when the reply arrives.
				if (!hasNext) {
					Tool.showToast("已经是最后一页了");
					mHList.a();
				} else {
					mRequestBegin = (short) (mBegin + mCount);
					nextPage(); // 回调下一页
					requestData();
				}
			}

			@Override
			public void onPreviousPage() {
				// At offset 0, when sequenceId and sortIndex are both non-zero, this performs a
				// click on the view from mHList.a(sortIndex) instead of paging back; otherwise a
				// first-page toast is shown.
				if (mBegin == 0) {
					if ((sequenceId == 0) || (sortIndex == 0)) {
						Tool.showToast("已经是第一页");
					} else {
						mHList.a(sortIndex).performClick();
						Tool.showToast("切换排序");
					}

					mHList.a();
					return;
				} else {
					// For example, a page at offset 40 with mCount 20 asks for offset 20.
					mRequestBegin = (short) (mBegin - mCount);
					prevPage();
				}
				// 请求数据
				requestData();
			}
		});
	}

	/**
	 * Hooks for subclasses. nextIsOver runs after each accepted sort reply; nextPage and prevPage
	 * run just before the request.
	 */
	protected void nextIsOver() {

	}

	protected void prevPage() {

	}

	protected void nextPage() {

	}

	/**
	 * Unlike loadNewConfig, this does not blank titleNameB first, creates the adapter before the
	 * headers and issues requestData itself.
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
		mNewAdapter = new DataAdapter(this, showFields, column);
		mHList.setcolumn(column);
		mHList.a(title, sequenceIds, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repeat click on the sort column: upDownType toggles 1 → 0 → 1. In three-state
				// mode, a repeat click while it is 0 with a non-zero sequenceId moves to column 0
				// and defalutValue and clears titleNameB. A click on a new column sets it to 1.
				// The previous sort column first gets its plain title back.
				int oldSequenceId = sequenceId; // 原始排序
				int index;
				if (v instanceof TextView && v.getTag() != null) {
					index = ((Integer) v.getTag()).intValue();

					if (sequenceIds[index] != -1) {
						// 设置旧的标题
						if (names.get(sequenceId) != null) {
							mHList.a(sortIndex, names.get(sequenceId));
						}
						sortIndex = index;
						sequenceId = sequenceIds[sortIndex];

						if (onTitleClickedListener != null) {
							onTitleClickedListener.onTitleClicked(sequenceId);
						}

						if (oldSequenceId == sequenceId) {
							if (isThreeType) {
								if (upDownType == 0 && sequenceId != 0) {
									sortIndex = 0;
									sequenceId = defalutValue;
									titleNameB = null;
								} else {
									upDownType ^= 0x01;
								}
							} else
								upDownType ^= 0x01;
						} else {
							upDownType = 0x01;
						}
						// Any sort change restarts at the first page, because the old offset
						// belongs to the old order.
						mBegin = mRequestBegin = 0; // 点击排序操作，则重置首条消息位置，重新刷新
						if (names.get(sequenceId) != null) {
							titleNameB = names.get(sequenceId);
						}
						setCustomeTitle(getHSTitle());
						requestData();
					}
				}
			}
		});
		mHList.setAdapter(mNewAdapter);
		int nPadding = Tool.b(6.67f);

		if (names.get(sequenceId) != null) {
			titleNameB = names.get(sequenceId);
		}

		mHList.a(0, 0, nPadding, nPadding);
		if (names.get(sequenceId) != null) {
			// The return value is ignored; the call is made only so the header shows the arrow
			// text.
			getHSTitle();
		}
		requestData();
	}

	/**
	 * 对adapter进行数据绑定
	 */
	protected void loadNewConfig() {
		// titleNameB is blanked first, so a title from an earlier configuration does not remain
		// when sequenceId has no entry in names.
		names.clear();
		titleNameB = "";
		if (sequenceIds != null) {
			for (int i = 0; i < sequenceIds.length; i++) {
				if (sequenceIds[i] != -1) {
					names.put(sequenceIds[i], title[i]);
				}
			}
		}
		if (names.get(sequenceId) != null) {
			titleNameB = names.get(sequenceId);
		}
		mHList.setcolumn(column);
		mHList.a(title, sequenceIds, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int oldSequenceId = sequenceId; // 原始排序
				int index;
				if (v instanceof TextView && v.getTag() != null) {
					index = ((Integer) v.getTag()).intValue();

					if (sequenceIds[index] != -1) {
						// 设置旧的标题

						if (names.get(sequenceId) != null) {
							mHList.a(sortIndex, names.get(sequenceId));
						}

						sortIndex = index;
						sequenceId = sequenceIds[sortIndex];

						if (onTitleClickedListener != null) {
							onTitleClickedListener.onTitleClicked(sequenceId);
						}

						if (oldSequenceId == sequenceId) {
							if (isThreeType) {
								if (upDownType == 0 && sequenceId != 0) {
									sortIndex = 0;
									sequenceId = defalutValue;
									titleNameB = null;
								} else {
									upDownType ^= 0x01;
								}
							} else
								upDownType ^= 0x01;
						} else {
							upDownType = 0x01;
						}
						mBegin = mRequestBegin = 0; // 点击排序操作，则重置首条消息位置，重新刷新
						if (names.get(sequenceId) != null) {
							titleNameB = names.get(sequenceId);
						}
						setCustomeTitle(getHSTitle());
						requestData();
					}
				}
			}
		});
		mNewAdapter = new DataAdapter(this, showFields, column);

		mHList.setAdapter(mNewAdapter);

		int nPadding = Tool.b(6.67f);
		mHList.a(0, 0, nPadding, nPadding);
	}

	/**
	 * 加载客户端配置文件
	 * 
	 */
	protected void initConfigData() {
		// The config value is cast to short, so values above 32767 wrap.
		mCount = (short) getWinnerApplication().getParamConfig().b("list_size");
	}

	protected abstract void initData();

	/** 去网络请求 */
	public void requestData() {
		// With marketType -1 and no codeInfoList, nothing is sent: the adapter gets b(0) and is
		// redrawn on the UI thread. Otherwise mCount + 1 rows are asked for, one more than a page,
		// so judgePage can tell whether a next page exists.
		MacsNetManager.b(autoRequestTT);
		if ((this.marketType == -1) && ((this.codeInfoList == null) || (this.codeInfoList.size() == 0))) {
			if (null != mNewAdapter) {
				mNewAdapter.b(0);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						int nPadding = Tool.b(6.67f);
						mNewAdapter.setFlagColor(getResources().getColor(R.color.blue));
						mHList.a(0, 0, nPadding, nPadding);
						mNewAdapter.notifyDataSetChanged();
					}
				});
			}
			return;
		}
		nLastSendId = RequestAPI.a(marketType, mRequestBegin, (short) (mCount + 1), sequenceId, upDownType, fileds, codeInfoList, mHandler);
	}

	protected void dateBack() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// needAutoRequestTT is checked, but its branch runs nothing.
		if (onResumeToSend) {
			requestData();
			if (needAutoRequestTT) {
			}
		}
	}

	@Override
	protected void onPause() {
		// Mirrors orderAutoPush: AutoPushUtil.c is called here, and b is called in orderAutoPush.
		if (this.autoRequestTT != null) {
			MacsNetManager.b(autoRequestTT);
		}
		super.onPause();
		AutoPushUtil.c(this);
	}

	protected void orderAutoPush() {
		AutoPushUtil.b(this);
	}

	/**
	 * 处理自定义事件
	 * 
	 * @param event
	 */
	protected void dealCustomizeEvent(INetworkEvent event) {

	}

	/** 处理解析 */
	protected int judgePage(int nRespCount) {
		// With mCount 20, a reply of 21 rows sets hasNext and trims the count to 20; 20 or fewer
		// clears hasNext and keeps the count.
		if (nRespCount == mCount + 1) {
			hasNext = true;
			nRespCount = mCount;
		} else {
			hasNext = false;
		}

		// mHandler has already copied mRequestBegin into mBegin for the latest request, so hasPre
		// describes the page just received.
		if (mBegin == 0) {
			hasPre = false;
		} else {
			hasPre = true;
		}
		return nRespCount;
	}

	public void changeShichangType(int marketType, String titleName) {
		this.titleNameA = titleName;
		this.marketType = marketType;
		// The page size goes back to 20 here, not to the list_size config value.
		mBegin = mRequestBegin = 0;
		mCount = 20;
		setCustomeTitle(getHSTitle());
		requestData();
	}

	/** 上下涨跌的改变 */
	protected void changeAsendingType(byte type) {
		// The current offset is kept, so the new direction is requested from the same
		// mRequestBegin.
		this.upDownType = type;
		requestData();
	}

	/** 保存股票列表 */
	protected void initStockList(QuoteMacsSortPacket pack, int count) {
		// Keeps one Stock per shown row; onListItemClick hands this whole list to the application.
		stockList.clear();
		for (int i = 0; i < count; i++) {
			pack.d(i);
			Stock stock = new Stock();
			stock.setStockName(pack.b((byte) 1));
			stock.setCodeInfo(pack.c());
			try {
				stock.setPrevClosePrice(Float.parseFloat(pack.b((byte) 2)) / 1000);
				stock.setNewPrice(Float.parseFloat(pack.b((byte) 49)) / 1000);

			} catch (Exception e) {
				e.printStackTrace();
			}
			stockList.add(stock);
		}
	}

	/** list选中点击 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Looks the row up by id, not position. A missing adapter or a row that is not a
		// QuoteMacsSortPacket leaves the click unhandled.
		Stock stock = new Stock();
		if (mNewAdapter == null)
			return;
		if(!(mNewAdapter.getItem((int) id) instanceof QuoteMacsSortPacket))return;
		QuoteMacsSortPacket p = (QuoteMacsSortPacket) mNewAdapter.getItem((int) id);
		stock.setCodeInfo(p.c());
		stock.setStockName(p.b((byte) 1));
		WinnerApplication.getInstance().setStockList(stockList);
		ForwardUtils.a((Context) this, stock);
	}

	@Override
	public CharSequence getCustomeTitle() {
		return getHSTitle();
	}

	/**
	 * Uses ↓ unless upDownType is 0. When sequenceId is 0, the header gets titleNameB through
	 * mHList.a with no arrow; otherwise it goes through mHList.b with the arrow appended. A blank
	 * titleNameB leaves the header unchanged. A null titleNameA becomes "".
	 */
	protected String getHSTitle() {
		String arrow = "↓";
		if (upDownType == 0) {
			arrow = "↑";
		}
		if (sequenceId == 0) {
			if (titleNameB == null || titleNameB.trim().length() == 0)
				;
			else
				mHList.a(sortIndex, titleNameB);
		} else {
			if (titleNameB == null || titleNameB.trim().length() == 0)
				;
			else
				mHList.b(sortIndex, titleNameB + arrow);
		}
		if (titleNameA == null) {
			titleNameA = "";
		}
		return titleNameA;
	}

	protected void setCustomeTitle() {
		setCustomeTitle(titleNameA);
	}

	/**
	 * The page number last toasted, so repeat replies for the same page stay silent.
	 */
	int lastShownPage = 0;

	public Handler mHandler = new HsHandler() {
		public void hsHandleMessage(Message msg) {
			// mHList.a() runs on every message before filtering. A reply is dropped only when j()
			// differs from nLastSendId and n() differs from sendIdCounter, so either match lets it
			// through.
			mHList.a();
			if (msg.obj == null) {
				return;
			}

			if (msg.obj instanceof INetworkEvent) {

			} else {
				return;
			}

			INetworkEvent response = (INetworkEvent) msg.obj;

			if (response.j() != nLastSendId
					&& response.n() != AbstractBaseHListActivity.this.sendIdCounter)
				return;

			int nMsgid = response.k();

			// 如果是请求行业排名或请求板块排名

			if (nMsgid != 5009 && nMsgid != 5011 && nMsgid != 5015) {
				dealCustomizeEvent(response);
				return;
			}

			// Only an exact match with the latest request moves mBegin and calls dateBack; replies
			// accepted through n() alone keep the current offset.
			if (response.j() == nLastSendId) {
				mBegin = mRequestBegin; // 只有当前一次请求的voucher和sendid一致时，才保存当前mBegin
				dateBack();// 覆盖 备份服务器数据
			}

			QuoteMacsSortPacket sortpack = null;
			// Message 5009 is parsed as QuoteMacsSortPacket; 5011 and 5015 are parsed as
			// QuoteMacsBlockPacket.
			if (response.k() == 5009) {
				sortpack = new QuoteMacsSortPacket(response.l());
			} else {
				sortpack = new QuoteMacsBlockPacket(response.l());
			}

			int checkPage = judgePage(sortpack.a());

			nextIsOver(); // 回调是否有下一页
			// With zero rows, the adapter is fed, redrawn and the no-data toast shown only when
			// mNewAdapter.d() returns null; otherwise the rows already shown stay.
			if (checkPage == 0) {// 这第一页的0条数据
				if(null!=mNewAdapter&&mNewAdapter.d()==null)
				{

				initStockList(sortpack, checkPage);
				mNewAdapter.a(sortpack, checkPage);

				runOnUiThread(new Runnable() {
					public void run() {
					   mHList.a();
					   Tool.showToast("无数据");
						mNewAdapter.notifyDataSetChanged();

					}
				});
				}

			} else {
				// stockList and the adapter get the trimmed count, so the extra look-ahead row is
				// never shown.
				initStockList(sortpack, checkPage);
				if(null!=mNewAdapter)
				{
				mNewAdapter.a(sortpack, checkPage);

				runOnUiThread(new Runnable() {
					public void run() {

						mNewAdapter.notifyDataSetChanged();

					}
				});
				}
			}

			// The flag color and padding are reset only for replies to the latest request.
			if (nLastSendId == response.j())
				runOnUiThread(new Runnable() {
					public void run() {

						int nPadding = Tool.b(6.67f);
						mNewAdapter.setFlagColor(getResources().getColor(R.color.blue));
						mHList.a(0, 0, nPadding, nPadding);
					}
				});

			// 处理自动刷新消息

			orderAutoPush();

			// generateSendId advances sendIdCounter, which later replies are filtered against.
			if (autoRequestTT != null) {
				autoRequestTT.a(mBegin, generateSendId());
			}

			runOnUiThread(new Runnable() {
				public void run() {
					// For example, mBegin 40 and mCount 20 give page 3. The toast appears only
					// when the page differs from lastShownPage or num is set.
					int page = 0;
					final String pageInfo;
					if (num != -1) {
						page = num;
						pageInfo = "第" + page + "页";
					} else {
						page = mBegin / mCount + 1;
						pageInfo = "第" + page + "页";
					}
					mHList.a(page, hasPre, hasNext);
					// 向用户提示当前是第几页
					if (lastShownPage != page || num != -1) {
						Tool.showToast(pageInfo);
						lastShownPage = page;
					}

				}
			});

		}

		@Override
		public void errorResult() {
			mHList.a();
		}
	};

	/**
	 * 标准菜单选项
	 */
	public static final int MENU_ITEM_FENSHI = 1;
	/**
	 * Ids handled by onContextItemSelected; ids 6 and 7 are accepted there without any action.
	 */
	public static final int MENU_ITEM_COLLIGATE = 2;
	public static final int MENU_ITEM_KLINE = 3;
	public static final int MENU_ITEM_CHENGJIAOMINGXI = 4;
	public static final int MENU_ITEM_F10 = 5;
	public static final int MENU_ITEM_ADD_MY_STOCK = 6;
	public static final int MENU_ITEM_DEL_MY_STOCK = 7;
	public static final int MENU_ITEM_STOCK_DDE = 8;

	/** 获取自定义的上拉更多对话框 */
	private Dialog moreMenuDialog;

	/** 获取自定义的上拉更多对象网格 */
	private GridView moreMenuGrid;

	/**
	 * The dialog and grid are created once, and later calls only swap the adapter. A non-zero
	 * rightImageId is used as the grid's column count. Clicking an item closes the dialog before
	 * passing it to onMyButtomMenuItemClicked.
	 */
	public void setTitleMoreMenuItems(com.wellebex.winner.model.MenuItem items[], int rowLayout, int imageId, int textId, int rightImageId) {
		initMoreMenuDialog();// 初始化自定义的更多菜单对象首先。
		ArrayList<com.wellebex.winner.model.MenuItem> menuItems = new ArrayList<com.wellebex.winner.model.MenuItem>();
		for (int i = 0; i < items.length; i++) {
			menuItems.add(items[i]);
		}
		MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext(), menuItems, rowLayout);
		menuAdapter.a(new MenuAdapter.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(com.wellebex.winner.model.MenuItem menuItem, View v) {
				dismissTitleMenuDialog();
				onMyButtomMenuItemClicked(v, menuItem);
			}
		});
		moreMenuGrid.setAdapter(menuAdapter);
		if (rightImageId != 0) {
			moreMenuGrid.setNumColumns(rightImageId);
		}

	}

	/**
	 * Builds the grid and dialog only on the first call, so the click listener is attached once.
	 */
	private void initMoreMenuDialog() {
		if (moreMenuDialog == null) {
			moreMenuGrid = (GridView) LayoutInflater.from(this).inflate(R.layout.winner_moremenu, null);
			moreMenuGrid.setOnItemClickListener(moreMenuItemClickListener);
			moreMenuDialog = getMoreMenuDialog(moreMenuGrid);
		}
	}

	/**
	 * setTitleMoreMenuItems must have been called first, or moreMenuDialog is null;
	 * showTitleMoreMenuDialog and dismissTitleMenuDialog have the same precondition.
	 */
	public void setMoreMenuDialogPos(int dispacePx) {
		moreMenuDialog.getWindow().getAttributes().gravity = Gravity.TOP;
		moreMenuDialog.getWindow().getAttributes().y = dispacePx;

	}

	private AdapterView.OnItemClickListener moreMenuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
			dismissTitleMenuDialog();
			com.wellebex.winner.model.MenuItem menuItem = (com.wellebex.winner.model.MenuItem) parent.getAdapter().getItem(index);// 获取菜单项对象。
			onMyButtomMenuItemClicked(v, menuItem);
		}
	};

	/** 关闭菜单 */
	protected void dismissTitleMenuDialog() {
		moreMenuDialog.dismiss();

	}

	/** 显示菜单栏菜单 */
	public void showTitleMoreMenuDialog() {
		moreMenuDialog.show();
	}

	/**
	 * 用来解决安卓较高版本字体自适应问题。
	 */
	@Override
	public Resources getResources() {
		// Forces fontScale to 1 so text ignores the system font size. On API 17 and later,
		// resources come from a new configuration context and scaledDensity is set to density
		// times 1, so a density of 3.0 gives 3.0. Older versions update the configuration in
		// place.
		Resources res = super.getResources();
		Configuration config = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();
		if (res != null) {
			if (config.fontScale != 1) {
				config.fontScale = 1; // 根据这个值进行相应的设置
				if (Build.VERSION.SDK_INT >= 17) {
					res = createConfigurationContext(config).getResources();
					dm.scaledDensity = dm.density * config.fontScale;
				} else {
					res.updateConfiguration(config, dm);
				}
			}
		}
		return res;
	}
}
