/*
 * A horizontally scrolling quote list that shows one page of sorted records at a time. configure
 * copies the column titles, field ids and data types, then setupList maps field ids to titles,
 * wires column sorting and builds a fresh DataAdapter. Paging callbacks and sort clicks only set
 * requestPos and notify listeners, leaving the request itself to the page-change listener. The
 * handler accepts a matching 5009 or 5012 reply, commits requestPos to curPos, decides whether a
 * further page exists, rebuilds the stock lists and feeds the adapter. Auto-push registration
 * follows window visibility.
 */
package com.wellebex.winner.application.hsactivity.quote.stockblock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsStockBlockPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.DataAdapter;
import com.wellebex.winner.application.hsactivity.quote.sort.SortTimerTask;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.application.widget.HListView;
import com.wellebex.winner.application.widget.PagerListener;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseHList extends HListView implements AutoPushListener {

	/**
	 * Shared marker for no field, no column or no market; setupList skips field ids equal to it,
	 * and setMarket uses it for an unknown security count.
	 */
	public static final short INVALID_VALUE = -1;

	/**
	 * 当前第一条所在位置
	 */
	protected short curPos = 0;
	/**
	 * 页面大小
	 */
	protected short pageSize = 20;

	/**
	 * Defaults until configure replaces them; sortField is the key into fieldNames and sortColumn
	 * the header index that gets the arrow.
	 */
	protected int sortColumn = 3;
	protected int sortField = 10057;
	/**
	 * Filled by setupList for every field id other than INVALID_VALUE, so only sortable columns
	 * can regain an arrowed title.
	 */
	protected SparseArray<String> fieldNames = new SparseArray<String>();
	/**
	 * 0 shows ↑ and any other value ↓; each sort click applies 1 - sortDirection, turning 1 into 0
	 * and 0 into 1.
	 */
	protected byte sortDirection = 1;
	protected int marketType = INVALID_VALUE;
	protected OnTitleClickedListener titleClickListener;
	/**
	 * True only when the last reply held pageSize + 1 records; onNextPage refuses to move while it
	 * is false.
	 */
	protected boolean hasNextPage = false;

	protected boolean pagingEnabled = true;

	protected SortTimerTask sortTimer = null;

	/**
	 * Only a reply with this event id produces the page toast; a reply matching just requestId is
	 * still shown, but silently.
	 */
	protected int pendingRequestId = 0;

	public Handler handler = new HsHandler() {

		@Override
		public void errorResult() {
			// A failed request ends the paging state so the pager can be used again.
			setPaging(false);
		}

		@Override
		public void hsHandleMessage(Message msg) {

			if (msg.obj == null)
				return;

			if (msg.obj instanceof INetworkEvent) {
				INetworkEvent error = (INetworkEvent) msg.obj;
				// A reply that matches neither the pending event id nor the current serial number
				// is dropped, so answers to superseded requests never replace the rows.
				if ((error.getEventId() == pendingRequestId)
						|| (error.getSerialNo() == requestId)) { // 忽略之前发出的请求返回
					int funcNo = error.getFunctionId();
					switch (funcNo) {
						case 5012 :
						case 5009 :
							QuoteMacsSortPacket packet = null;
							// Both packet kinds are then read through the QuoteMacsSortPacket
							// type.
							if (error.getFunctionId() == 5009)
								packet = new QuoteMacsSortPacket(error.getMessageBody());
							else {
								packet = new QuoteMacsStockBlockPacket(error
										.getMessageBody());
							}
							// The requested position becomes current only when its data arrives,
							// so a failed or dropped request leaves curPos unchanged.
							curPos = requestPos;
							setPaging(false);

							// Worked example: curPos 40 with pageSize 20 shows "第3页". The page total
							// (from the secuType count of securities) is added only when secuType is
							// positive; setMarket leaves it at -1 when no count is known.
							if (error.getEventId() == pendingRequestId) {
								String posMsg = "第"
										+ ((curPos / pageSize) + 1) + "页";

								if (secuType > 0) {
									// Ceiling division: 45 securities with pageSize 20 gives (45 +
									// 19) / 20 = 3 pages.
									posMsg += ",总共" + ((secuType + pageSize - 1) / pageSize) + "页";
								}

								Tool.showToast(posMsg);
							}

							// 处理翻页
							int count = pageSize;
							// Example with pageSize 20: 21 records set hasNextPage and show 20; 15
							// records clear it and show all 15.
							if (packet.getRecordCount() == pageSize + 1) {
								// 屏幕显示n条， 服务器会多返回一条
								hasNextPage = true;
							} else {
								hasNextPage = false;
								count = packet.getRecordCount();
							}

							// The same count limits the stock lists and the adapter rows, so the
							// look-ahead record is neither displayed nor pushed.
							fillStocks(packet, count);
							adapter.setData(packet, count);

							// Posted to the view's queue, it re-applies the arrowed title of the
							// active sort column once the data change is in place.
							post(new Runnable() {

								@Override
								public void run() {
									if (sortField != INVALID_VALUE
											&& sortColumn != INVALID_VALUE) {
										String name = fieldNames
												.get(sortField);
										if (name != null) {
											String title = name
													+ (sortDirection == 0
															? "↑"
															: "↓");
											notifyTitleClicked(sortColumn,
													title);
										}
									}
								}
							});
							// By this point getCodeInfos returns the codes of the page just
							// filled.
							if (autoPushEnabled) {
								AutoPushUtil.requestAutoPush(BaseHList.this);
							}
							break;
					}
				}
				return;
			}
		}

	};

	protected DataAdapter adapter;
	/**
	 * Security count of the current market from setMarket, INVALID_VALUE when unknown; it feeds
	 * only the page total in the toast.
	 */
	short secuType;

	/**
	 * Start position of the next request, copied into curPos when its reply is accepted.
	 */
	protected short requestPos;
	short requestId;

	/**
	 * Replaced by a new list on every reply instead of being cleared, so a holder of the previous
	 * list keeps its own contents.
	 */
	private CopyOnWriteArrayList<StockInfoNew> stockInfos;

	protected String[] titles;

	protected int[] fieldIds;

	protected byte[] sortTypes;
	protected byte[] dataTypes;

	protected ArrayList<CodeInfo> codeList;


	protected String title;

	private List<Stock> stocks;

	private PagerListener pagerListener;

	OnPageChangeReuqestListener pageChangeListener;

	public BaseHList(Context context) {
		super(context);
		initView();
	}

	public BaseHList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void cancelSort() {
		MacsNetManager.cancelTask(sortTimer);
	}

	/**
	 * The arrays are cloned so later edits by the caller do not reach the list; paging restarts at
	 * position 0, and secuType is left as it was, unlike in setMarket.
	 */
	public void configure(String[] titles, int[] fields, byte[] data,
			byte[] sortTypes, int defaultSortField, int sortColumn,
			short marketType) {

		this.titles = titles.clone();
		this.fieldIds = fields.clone();
		this.dataTypes = data.clone();
		this.sortTypes = sortTypes.clone();

		this.sortField = defaultSortField;
		this.sortColumn = sortColumn;
		this.marketType = marketType;
		curPos = 0;
		requestPos = 0;

		setupList();
	}

	public PagerListener getPageListener() {
		return pagerListener;
	}

	public void setAutoPush(boolean b) {
		autoPushEnabled = b;
	}

	/**
	 * Consulted only after a reply; registration in onWindowVisibilityChanged does not check it.
	 */
	boolean autoPushEnabled = true;

	@Override
	public void receiveAuto(Realtime realtime) {
		HsLog.debug("主推","--BaseHList----");
	}

	@Override
	public CopyOnWriteArrayList<StockInfoNew> getCodeInfos() {
		return stockInfos;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// A hidden window unregisters the list, so no pushes arrive while it is not visible.
		if (visibility == View.VISIBLE) {
			AutoPushUtil.registerAutoPush(this);
		} else {
			AutoPushUtil.unregisterAutoPush(this);
		}
	}

	/**
	 * Field 1 gives the name, fields 2 and 49 the previous close and latest price, each divided by
	 * 1000. If parsing fails, the trace is printed and the stock is still added, keeping both
	 * lists aligned with the rows.
	 */
	protected void fillStocks(QuoteMacsSortPacket packet, int count) {
		stocks.clear();
		stockInfos = new CopyOnWriteArrayList<StockInfoNew>();
		for (int i = 0; i < count; i++) {
			packet.setIndex(i);
			Stock stock = new Stock();
			stock.setStockName(packet.getFieldValue((byte) 1));
			stock.setCodeInfo(packet.getCodeInfo());
			try {
				stock.setPrevClosePrice(Float.parseFloat(packet
						.getFieldValue((byte) 2))
						/ 1000);
				stock.setNewPrice(Float.parseFloat(packet
						.getFieldValue((byte) 49))
						/ 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			stocks.add(stock);
			stockInfos.add(new StockInfoNew(stock.getCode(), (short) stock.getCodeType()));
		}

	}

	public DataAdapter getAdapter() {
		return adapter;
	}

	public void setOnPageChangeReuqestListener(
			OnPageChangeReuqestListener listener) {
		pageChangeListener = listener;
	}

	public void setOnTitleClickedListener(
			BaseHList.OnTitleClickedListener listener) {
		titleClickListener = listener;
	}

	private void initView() {
		stocks = new ArrayList<Stock>();

		setTitleBackgroud(R.color.quote_title_bg_color);

		setTitleTextColor(ColorUtils.getColor(R.color.quote_title_text_color));

		// Runs in the constructor, so pagerListener is still null here and the built-in pager is
		// installed.
		if (pagingEnabled) {
			if (pagerListener == null) {
				setPageChangListener(new PagerListener() {

					@Override
					public void onPreviousPage() {
						// On the first page, an active sort column has its header clicked instead,
						// which flips the direction through onSort and restarts at position 0.
						if (curPos == 0) {
							if (sortField == INVALID_VALUE
									|| sortColumn == INVALID_VALUE) {
								Tool.showToast("已经是第一页");
							} else {
								getColumnView(sortColumn).performClick();

								Tool.showToast("切换排序");
							}
							setPaging(false);
							return;
						}
						// Example: curPos 40 with pageSize 20 requests position 20; curPos changes
						// only when the reply is accepted.
						requestPos = (short) (curPos - pageSize);
						if (pageChangeListener != null) {
							pageChangeListener.onPageChangeRequest();
						}
					}

					@Override
					public void onNextPage() {
						if (!hasNextPage) {
							Tool.showToast("已经是最后一页了");
							setPaging(false);
							return;
						}
						// Example: curPos 20 with pageSize 20 requests position 40.
						requestPos = (short) (curPos + pageSize);
						if (pageChangeListener != null) {
							pageChangeListener.onPageChangeRequest();
						}
					}

				});
			} else {
				this.setPageChangListener(pagerListener);
			}
		}
	}

	protected void onCodeInfoUpdated(CodeInfo info) {
	}

	protected void onItemClicked(View v, int pos, long id) {
		// The id is used as the adapter index; rows that are not sort packets are ignored, and
		// before opening detail the current page's stocks are handed to the application.
		Stock mStock = new Stock();

		DataAdapter dataAdapter = adapter;

		if (dataAdapter.getItem((int) id) instanceof QuoteMacsSortPacket) {
			QuoteMacsSortPacket packet = (QuoteMacsSortPacket) dataAdapter
					.getItem((int) id);
			mStock.setCodeInfo(packet.getCodeInfo());
			mStock.setStockName(packet.getFieldValue((byte) 1));
			WinnerApplication.getInstance().setStockList(stocks);
			ForwardUtils.openStockDetail(getContext(), mStock);
		} else {
			return;
		}
	}

	public void onBlockSelected(CodeInfo info) {
	}

	protected short nextRequestId() {
		// Cycles through 0 to 498: from 498 it increments to 499 and wraps to 0.
		requestId++;
		requestId %= 499;
		return requestId;
	}

	public void onStockSelected(CodeInfo info) {
	}

	/**
	 * 排序列头被点击通知，非空标题会显示在该列上。
	 * 
	 * @param position
	 *            the indicator position (0 base)
	 * @param title
	 *            the indicator title
	 */
	final void notifyTitleClicked(int position, String title) {
		// A null or empty title leaves the header label unchanged but still reaches the listener.
		if (title != null && title.length() != 0)
			setColumnTitle(position, title);
		if (titleClickListener != null)
			titleClickListener.onTitleClicked(position, title);
	}

	public void refreshData() {
		// Clears the visible rows only when a market or a code list is set; no request is made
		// here.
		if (marketType != INVALID_VALUE
				|| (codeList != null && codeList.size() != 0)) {
			adapter.setCount(0);
			adapter.notifyDataSetChanged();
		}
	}

	public void setMarket(int marketType) {
		this.marketType = marketType;
		requestPos = 0;
		curPos = 0;
		// Stays INVALID_VALUE when the market has no known type, which suppresses the page total
		// in the toast.
		secuType = INVALID_VALUE;
		SimpleSecuType simpleType = QuoteSimpleInitPacket.getInstance()
				.getSecuType(this.marketType);
		if (simpleType != null) {
			secuType = simpleType.count;
		}
	}

	public void setPageListener(PagerListener pagerListener) {
		this.pagerListener = pagerListener;
	}

	public void setSequenceIds(int[] fields) {
		this.fieldIds = fields.clone();
	}


	protected void setupList() {
		// Each field id takes the title at the same index, so titles must be at least as long as
		// fieldIds.
		if (fieldIds != null) {
			for (int i = 0; i < fieldIds.length; i++) {
				if (fieldIds[i] != INVALID_VALUE) {
					fieldNames.put(fieldIds[i], titles[i]);
				}
			}
		}
		setColumns(titles, fieldIds, new OnSortListener() {

			@Override
			public void onSort(int index, String name, int iid) {
				// The direction flips even when a different sortable column is chosen; a
				// non-sortable column also restarts at position 0 but sends its title without an
				// arrow.
				if (iid != INVALID_VALUE) {
					sortField = iid;

					sortColumn = index;
					sortDirection = (byte) (1 - sortDirection);
					requestPos = 0;
					String title = name
							+ (sortDirection == 0
									? "↑"
									: "↓");
					notifyTitleClicked(index, title);

				} else {
					requestPos = 0;
					notifyTitleClicked(index, name);
				}
			}
		});
		// With a sortField of -1, or one not among the configured columns, no header gets an arrow
		// at setup.
		String name = fieldNames.get(sortField);
		if (name != null) {
			String title = name
					+ (sortDirection == 0 ? "↑" : "↓");
			if (title != null && title.length() > 0) {
				notifyTitleClicked(sortColumn, title);
			}
		}
		// A new adapter is built on every setup, so rows from the previous column layout are
		// dropped.
		adapter = new DataAdapter(getContext(), dataTypes, 0);
		setAdapter(adapter);

		resetPosition(0, 0, 0, 0);
	}

	public static interface OnPageChangeReuqestListener {
		public void onPageChangeRequest();
	}

	public static interface OnTitleClickedListener {
		public void onTitleClicked(int position, String title);
	}
}
