/*
 * Shows a paged table pairing A-share and H-share quotes. onResume requests a page through
 * RequestAPI.requestAHList, and mHandler parses the 5005 reply into the parallel lists mStocks and
 * mStocksHK. fillTableData then joins those lists by index into AhItems for the adapter. Reaching
 * the first or last row stores that page id and requests again. The exchange rate lives in a
 * static field where -1 means unknown, and a 219 reply overwrites it and the header notice.
 */
package com.wellebex.winner.application.hsactivity.quote.hk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.MacsMoneyExchangeQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleAHPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractListActivity;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class AHActivity extends AbstractListActivity {
	public static final int MENU_MORE = 1;
	public static final int MENU_PAIXU = 2;
	public static final int MENU_SHICHANG = 3;

	protected List<Stock> mStocks = new ArrayList<Stock>();

	protected List<Stock> mStocksHK = new ArrayList<Stock>();

	protected AhAdapter msla;

	/**
	 * Id of the latest list request; replies carrying another nonzero id are dropped.
	 */
	int requestId;
	
	private short pageStart = 0;
	/**
	 * Also the row count a reply must reach for hasNextPage to be set.
	 */
	private short pageSize = PAGE_SIZE;
	private int scNumber;

	private boolean needRefresh = true;

	protected int mMoreMenuType = MENU_MORE;
	private List<AhItem> ahItems;

	TextView noticeView;

	/**
	 * Static, so once a rate is parsed, later instances skip the rate request and show it in the
	 * notice.
	 */
	public static double exchangeRate = -1;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.quote_hk_ah_activity);

		if (exchangeRate == -1)
			RequestAPI.requestExchangeRate(mHandler);

		loadView();
		getListView().setOnCreateContextMenuListener(this);
		getListView().setTextFilterEnabled(false);
		getListView().requestFocus();
		getListView().requestFocusFromTouch();
		
		if(isSupportAutogrow()){
			getListView().setOnScrollListener(getOnScrollListener());
			getListView().setOnKeyListener(getOnKeyListener());
			getListView().setOnTouchListener(getOnTouchListener());
		}
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		requestData(pageStart);
	}

	/**
	 * The progress dialog shown here is closed when a reply arrives or when an event reports a
	 * nonzero c().
	 */
	private void requestData(short pageStart2) {
		showProgressDialog();
		requestId = RequestAPI.requestAHList(mHandler, pageStart2, pageSize);
	}

	public void loadView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.quote_hk_ah_head, null);
		noticeView = (TextView) (view.findViewById(R.id.yijia_notice));
		// The rate received before is shown; a fixed rate until a 219 response replaces this text.
		noticeView.setText("*注：比价=H股价*"+(exchangeRate == -1 ? "0.8563" : String.valueOf(exchangeRate))+"/A股价15分钟延迟行情");
		((TextView) (view.findViewById(R.id.yijia_tv))).setText("比价");
		((TextView) (view.findViewById(R.id.h_tv))).setText("H股报价(港元)");
		((TextView) (view.findViewById(R.id.a_tv))).setText("A股报价(人民币)");
		// Added as not selectable, so tapping the header does not reach onListItemClick.
		getListView().addHeaderView(view, null, false);
		getListView().setHeaderDividersEnabled(true);
	}

	protected void fillTableData() {
		// needRefresh limits ensureListView to the first fill of this instance.
		if (needRefresh) {
			ensureListView();
			needRefresh = false;
		}

		if (msla == null) {
			msla = new AhAdapter(AHActivity.this);
		}
		// Only complete pairs are built: 20 A rows and 19 H rows give 19 items.
		int size = mStocks.size();
		int size2 = mStocksHK.size();
		if (size >= size2) {
			size = size2;
		}
		ahItems = new ArrayList<AhItem>();
		// One view object receives each item through setModel; only ahItems reaches the adapter.
		AhItemView ahItemView = new AhItemView(this);
		for (int i = 0; i < size; i++) {
			AhItem ahItem = new AhItem();
			ahItem.setStocks(mStocks.get(i), mStocksHK.get(i));
			ahItemView.setModel(ahItem);
			ahItems.add(ahItem);
		}
		msla.setItems(ahItems);
		setListAdapter(msla);
		// Keeps the list at selectionPosition after the adapter is replaced.
		getListView().setSelection(selectionPosition);
	}

	private void ensureListView() {
		ImageButton button = (ImageButton) findViewById(R.id.left_back_button);
		button.setFocusable(false);
		ImageButton lb = (ImageButton) findViewById(R.id.search_button);
		lb.setFocusable(false);
	}

	public void setData() {
		setListAdapter(new AhAdapter(getBaseContext()));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Looks up the row's item in the adapter by id and opens its stock.
		ForwardUtils.openStock(this, ((AhItem) msla.getItem((int) id)).getStock());
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages that carry no object are ignored.
			if (msg.obj == null)
				return;

			if (msg.obj instanceof INetworkEvent) {
				INetworkEvent errorEvent = (INetworkEvent) msg.obj;
				// A nonzero c() closes the progress dialog and drops the event.
				if (errorEvent.c() != 0) {
					dismissProgressDialog();
					return;
				}
				int funcNo = errorEvent.k();
				switch (funcNo) {
				case 5005:
					// 0 marks pushed data, which is accepted for any request
					if (requestId != errorEvent.j()
							&& errorEvent.j() != 0) {
						return;
					}

					QuoteSimpleAHPacket packet = new QuoteSimpleAHPacket(
							errorEvent.l());
					packet.aM();
					// A page short of pageSize rows is the last.
					hasNextPage = packet.a() >= pageSize;
					// Both lists are emptied, so each reply replaces the shown page instead of
					// adding to it.
					if (mStocks == null) {
						mStocks = new ArrayList<Stock>();
					} else if (mStocks.size() > 0) {
						mStocks.clear();
					}

					if (mStocksHK == null) {
						mStocksHK = new ArrayList<Stock>();
					} else if (mStocksHK.size() > 0) {
						mStocksHK.clear();
					}

					// Each row fills one A-side and one H-side Stock at the same index, which
					// keeps the two lists parallel for fillTableData.
					while (packet.aN()) {
						packet.p_();
						Stock stock = new Stock();
						stock.setCodeInfo(packet.c());
						// The raw price is divided by the price unit of that row's own code.
						stock.setNewPrice(packet.e() / Tool.getPriceUnit(packet.c()));
						stock.setStockName(packet.d());

						Stock stockHK = new Stock();
						stockHK.setCodeInfo(packet.g());
						stockHK.setNewPrice(packet.i() / Tool.getPriceUnit(packet.g()));
						stockHK.setStockName(packet.h());

						mStocks.add(stock);
						mStocksHK.add(stockHK);
					}
					dismissProgressDialog();

					fillTableData();
					break;
				case 219:
					MacsMoneyExchangeQuery macsMoneyExchangeQuery = new MacsMoneyExchangeQuery(
							errorEvent.l());
					// When the rate text does not parse, both exchangeRate and the notice stay as
					// they were.
					try {
						exchangeRate = Double
								.parseDouble(macsMoneyExchangeQuery.j());
					} catch (NumberFormatException e) {
						break;
					}
					// The notice update is posted through runOnUiThread and shows the rate string
					// exactly as received.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							noticeView.setText("*注：比价=H股价*"
									+ macsMoneyExchangeQuery.j() + "/A股价15分钟延迟行情");
						}
					});

					break;
				}
			}

		}
	};

	@Override
	protected void onLastListItemDisplayed(short pageId, int itemCount) {
		// The page id chosen by the base class's scroll handling becomes the new start, and that
		// page is requested.
		pageStart = pageId;
		requestData(pageStart);
		
	}

	@Override
	protected void onFirstListItemDisplayed(short pageId, int itemCount) {
		pageStart = pageId;
		requestData(pageStart);
	}

	/**
	 * Counts only the A-side list.
	 */
	protected int getCurrentListSize() {
		return mStocks.size();
	}

	@Override
	protected int getScNumber() {
		return this.scNumber;
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return "AH对照表";
	}
}
