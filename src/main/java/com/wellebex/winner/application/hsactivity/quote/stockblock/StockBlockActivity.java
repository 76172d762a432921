/*
 * Browses blocks and their member stocks through one BaseHList, with mode choosing what
 * refreshList passes on. Default mode hands the list the current stock's code, block mode calls
 * onStockSelected and child-stock mode calls onBlockSelected, both with the code taken from the
 * tapped row. Tapping a 5012 row switches to block mode when field 115 equals 1 and otherwise to
 * child-stock mode, while other rows open stock detail. Page requests and title clicks from the
 * list all lead back to refreshList, and mHandler updates the header stock from combined 36862
 * replies.
 */
package com.wellebex.winner.application.hsactivity.quote.stockblock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.adapter.DataAdapter;
import com.wellebex.winner.application.hsactivity.quote.base.activity.AbstractStockActivity;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.HsLog;

import java.util.ArrayList;

public class StockBlockActivity extends AbstractStockActivity {

	private static final byte MODE_DEFAULT = 0;

	private static final byte MODE_BLOCK_STOCKS = 1;

	private static final byte MODE_CHILD_STOCK = 2;

	/**
	 * Holds one of the three MODE_ constants; refreshList does nothing for any other value.
	 */
	byte mode;

	private String[] titles;

	private int[] sortIds;

	private byte[] sortTypes;

	private byte[] dataTypes;

	private int sortField;

	private short marketType;

	private int sortColumn;

	BaseHList blockList;

	private ArrayList<Byte> history;

	private CodeInfo selectedCode;

	/**
	 * Set after the first attach; onResume refreshes only from then on, because onAttachedToWindow
	 * does the first refresh itself.
	 */
	private boolean attached;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		setContentView(R.layout.quote_stock_block_activity);

		findViews();
		// resetActivityIds calls configure on blockList, so findViews has to run first.
		resetActivityIds();

		bindListeners();
	}

	private void resetActivityIds() {
		// Six block columns with every sort id -1 and sortField -1, so no header arrow is drawn
		// and title clicks only refresh. The market is the current stock's code type, and push is
		// switched off.
		mode = MODE_DEFAULT;
		titles = new String[] {"板块名称", "加权涨跌", "领涨股", "领涨涨幅", "领跌股", "领跌跌幅"};
		sortIds = new int[] { -1, -1, -1,
				-1, -1, -1 };
		sortField = -1;
		sortTypes = new byte[] { 113, 112, 116, 108,
				110, 119, 109,
				111, 115, 114 };

		dataTypes = new byte[] { 36,
				-1, 35,
				42, 38,
				48, 39 };
		sortColumn = 1;
		marketType = (short) mStock.getCodeInfo().getCodeType();
		blockList.configure(titles, sortIds, dataTypes, sortTypes, sortField,
				sortColumn, marketType);
		blockList.setAutoPush(false);
	}

	private void bindListeners() {
		blockList.setOnItemClickListener(itemClickListener);
		blockList.setOnTitleClickedListener(titleClickListener);

		blockList
				.setOnPageChangeReuqestListener(new BaseHList.OnPageChangeReuqestListener() {

					@Override
					public void onPageChangeRequest() {
						refreshList();
					}
				});
	}

	private void findViews() {
		blockList = (BaseHList) findViewById(R.id.base_h_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resetHistory();
		if (attached)
			refreshList();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The first refresh happens on attach.
		refreshList();
		HsLog.debug("ChengjiaomingxiActivity","onAttachedToWindow  requestData()");
		attached = true;
	}

	final void enterChildStockMode(QuoteMacsSortPacket packet) {
		mode = MODE_CHILD_STOCK;
		// The next request's code is field 114 of the tapped row, paired with that row's code
		// type.
		selectedCode = new CodeInfo(packet.getFieldValue((byte) 114), 
				packet.getCodeInfo().getCodeType());
		// Columns are rebuilt before refreshing, so the request goes out with the stock sort
		// settings.
		initStockColumns();

		refreshList();
	}

	private void initStockColumns() {
		titles = new String[] { "证券名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "成交额", "最高", "最低", "振幅",
				"量比", "换手", "市盈", "市净率" };

		// Entries of -1 are not sortable; the default column 3 matches sortIds[3], the same id as
		// sortField, so its header starts with the arrow.
		sortIds = new int[] { -1, 10049,
				10050, 10057,
				10059,
				-1,
				10067,
				10053,
				10054,
				10070,
				10060,
				10122,
				-1, -1 };
		sortTypes = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7,
				40, 41, 14, 12, 14, 3, 93, 72 };

		dataTypes = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7,
				22, 23, 10, 13, 12, 15, 16 };

		sortColumn = 3;
		sortField = 10057;
		marketType = 3840;

		blockList.configure(titles, sortIds, dataTypes, sortTypes, sortField,
				sortColumn, marketType);
		// Push is turned on only for the stock columns.
		blockList.setAutoPush(true);
	}

	final void enterStockBlock(QuoteMacsSortPacket packet) {
		mode = MODE_BLOCK_STOCKS;
		selectedCode = new CodeInfo(packet.getFieldValue((byte) 114), 
				packet.getCodeInfo().getCodeType());
		// Keeps the current columns and only sets the market from the block's code type, which
		// also restarts paging at position 0.
		blockList.setMarket(selectedCode.getCodeType());
		refreshList();
	}

	final void refreshList() {
		switch (mode) {
			case MODE_DEFAULT :
				blockList.onCodeInfoUpdated(mStock.getCodeInfo());
				break;
			case MODE_BLOCK_STOCKS :
				blockList.onStockSelected(selectedCode);
				break;
			case MODE_CHILD_STOCK :
				blockList.onBlockSelected(selectedCode);
				break;
		}
	}

	@Override
	protected void onPause() {
		// The sort timer is cancelled before the base pause so no timed sort keeps running on a
		// paused screen.
		blockList.cancelSort();
		super.onPause();
	}

	public Handler mHandler = new HsHandler() {

		@Override
		public void errorResult() {
		}

		@Override
		public void hsHandleMessage(Message msg) {

			// Each sub-packet of a 36862 reply is rebuilt by the factory: a fields packet
			// refreshes the name and previous close and redraws the title, while a real-time
			// packet updates the latest price only when it holds the current code.
			if (msg.obj instanceof INetworkEvent) {
				INetworkEvent error = (INetworkEvent) msg.obj;

				int funcNo = error.getFunctionId();
				switch (funcNo) {
					case 36862 :
						QuoteComboPacket packet = new QuoteComboPacket(
								error.getMessageBody());
						if (packet.getPackets() != null) {
							int count = packet.getRecordCount();

							for (int i = 0; i < count; i++) {

								QuotePacket pk = QuoteReponsePacketFactory
										.createPacket(packet.getPacketData(i));
								if (pk instanceof QuoteFieldsPacket) {
									QuoteFieldsPacket fPacket = (QuoteFieldsPacket) pk;
									if (fPacket.getResponseData() != null) {
										fPacket.seekTo(mStock.getCodeInfo());
										mStock.setPrevClosePrice(fPacket
												.getPrevClosePrice());
										mStock.setStockName(fPacket.getStockName());
										loadTitle();
									}
								} else if (pk instanceof QuoteRealTimePacket) {
									QuoteRealTimePacket rPacket = (QuoteRealTimePacket) pk;
									if (rPacket.getResponseData() != null) {
										if (rPacket.moveTo(mStock
												.getCodeInfo())) {
											mStock
													.setNewPrice(rPacket
															.getNewPrice());
											mStock.setAnyPersent(null);
										}

									}
								}
							}
						}

						break;
				}

			}
			// The progress dialog is closed for every message, handled or not.
			dismissProgressDialog();
		}

	};

	private void resetHistory() {
		history = new ArrayList<Byte>();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			DataAdapter adapter = blockList.getAdapter();

			if (adapter.getItem(position) instanceof QuoteMacsSortPacket) {
				QuoteMacsSortPacket packet = (QuoteMacsSortPacket) adapter
						.getItem(position);
				HsLog.info("type........" + mode);
				if (packet.getFunctionId() == 5012) {
					// A missing field 115, or any number other than 1, leads to child-stock mode.
					if ((packet.getFieldValue((byte) 115) != null)
							&& (Integer.parseInt(packet
									.getFieldValue((byte) 115)) == 1)) {

						enterStockBlock(packet);
						HsLog.info(".................1..................");
					} else {
						enterChildStockMode(packet);

						titleTv
								.setText(packet
										.getFieldValue((byte) 113));
						titleChild.setVisibility(View.GONE);

						HsLog.info(".................2..................");
					}
				} else {
					// Rows from other functions go to the list, which opens stock detail.
					blockList.onItemClicked(view, position, id);
				}
			}
		}
	};

	private BaseHList.OnTitleClickedListener titleClickListener = new BaseHList.OnTitleClickedListener() {

		@Override
		public void onTitleClicked(int position, String title) {
			// Every header click, sortable or not, refreshes with the sort state the list has just
			// updated.
			refreshList();

		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Returns to default mode and block columns, but leaves the refresh to the next resume.
		resetActivityIds();
	}

	@Override
	protected void onPreviousButtonClicked(Stock mStock2) {

		// Both neighbour buttons open the block screen for the given stock.
		ForwardUtils.openStockBlock((Context) this, mStock2);
	}

	@Override
	protected void onNextButtonClicked(Stock mStock2) {

		ForwardUtils.openStockBlock((Context) this, mStock2);
	}

	@Override
	protected boolean isFlingEnabled() {
		return false;
	}

	@Override
	public void loadTitle() {
		super.loadTitle();
	}
}
