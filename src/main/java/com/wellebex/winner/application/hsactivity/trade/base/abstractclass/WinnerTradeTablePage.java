/*
 * Base list page for plain trade queries: it sends a packet from an ITradeList object and shows
 * the reply in a paged pull-to-refresh list with three title views. loadData stores the packet in
 * tablePacket and calls reset and request on the PositionstrPageTurner, whose onPageRequest writes
 * position_str and request_num into that packet and sends it. handleEvent passes replies whose k()
 * equals tablePacket.K_() to handleMainEvent, which fills the titles and the adapter, and sends
 * every other event to handleOtherEvent. Subclasses change the packet, adapter, layout or event
 * handling through the protected hooks.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.application.activitycontrol.TradeActivityStruct;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.ITradeList;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeListAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeListItemDetailWindow;
import com.wellebex.winner.application.hsactivity.trade.base.model.PageTurner;
import com.wellebex.winner.application.hsactivity.trade.base.model.PositionstrPageTurner;
import com.wellebex.winner.application.widget.pulllist.PullToRefreshListView;
import com.wellebex.winner.network.RequestAPI;

import java.util.ArrayList;
import java.util.List;

/** 支持普通查询交易 */
public class WinnerTradeTablePage extends AbstractTradePage {
	/**
	 * Three title slots, each showing up to two column names joined by a slash.
	 */
	protected TextView[] mTitleTextViews;
	protected PullToRefreshListView mListView;

	/**
	 * Each page request changes this one packet in place and resends it.
	 */
	TablePacket tablePacket;
	/**
	 * Latest main reply; row clicks read their details from it.
	 */
	protected TradeQuery mTradeQuery;

	/** 标题列的字段索引列表 */
	protected List<Integer> mIndexList;

	protected TradeListAdapter mAdapter;

	private PageTurner pageTurner;

	private ITradeList listBusiness; // 接口

	private TradeListItemDetailWindow detailWindow; // 详情窗口

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// getContentView can be overridden, but any layout it returns must keep the ids looked up
		// below.
		setContentView(getContentView());
		mTitleTextViews = new TextView[3];
		mTitleTextViews[0] = (TextView) findViewById(R.id.trade_list_title1);
		mTitleTextViews[1] = (TextView) findViewById(R.id.trade_list_title2);
		mTitleTextViews[2] = (TextView) findViewById(R.id.trade_list_title3);

		mListView = (PullToRefreshListView) findViewById(R.id.trade_list);
		mListView.setOnItemClickListener(itemClickListener);
		mListView.setCurrentPage(1, true, true);
		mListView.setPageChangListener(getPageTurner());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume calls loadData, so the query is sent again each time the page returns to
		// the foreground.
		loadData();
	}

	@Override
	protected void initBusiness() {
		ActivityStruct struct = getActivityStruct();
		if (struct instanceof TradeActivityStruct) {
			Class<ITradeList> faceClass = ITradeList.class;
			Class<?> busiClass = ((TradeActivityStruct) struct).getBusinessClass();
			if (faceClass.isAssignableFrom(busiClass)) {
				try {
					listBusiness = (ITradeList) busiClass.getConstructor(
							AbstractTradePage.class).newInstance(this);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void loadData() {
		// A null packet, from a missing business object or a subclass rejecting its input, leaves
		// tablePacket and the list untouched.
		TablePacket packet = onCreatePacket();
		if (packet != null) {
			tablePacket = packet;
			PageTurner pageTurner = getPageTurner();
			pageTurner.reset();
			pageTurner.request();
		}
	}

	protected PageTurner getPageTurner() {
		if (pageTurner == null) {
			pageTurner = new PositionstrPageTurner() {
				@Override
				protected void onPageRequest(int position, String positionstr,
						String requestNum) {
					fillList(null);
					// The packet is changed in place, so handleEvent keeps matching replies
					// against this same object.
					tablePacket.a("position_str", positionstr);
					tablePacket.a("request_num", requestNum);
					RequestAPI.sendRequest(tablePacket, mHandler, true);
					mListView.setCurrentPage(position, true, true);
				}

				@Override
				protected void onPageLoadFailed() {
					// Only ends the refresh indicator; the list keeps what it was showing.
					mListView.onRefreshComplete();
				}
			};
		}
		return pageTurner;
	}

	protected TablePacket onCreatePacket() {
		if (listBusiness != null) {
			return listBusiness.createPacket();
		}
		return null;
	}

	@Override
	protected void handleEvent(INetworkEvent event) {
		// Replies count as main only once loadData has set tablePacket; before that, every event
		// goes to handleOtherEvent.
		if (tablePacket != null
				&& event.k() == tablePacket.K_()) {
			// 当前页面主请求的应答
			handleMainEvent(event);
			// 结束刷新状态
			mListView.onRefreshComplete();
		} else {
			handleOtherEvent(event);
		}
	}

	protected void handleMainEvent(INetworkEvent event) {
		mTradeQuery = new TradeQuery(event.l());
		// Uses the pageTurner field directly, so getPageTurner must already have run;
		// onWellebexCreate calls it.
		pageTurner.setTradeQuery(mTradeQuery);
		fillList(mTradeQuery);

		mListView.setselection(0);
	}

	protected void handleOtherEvent(INetworkEvent event) {
		// Without a business object, events other than the main reply are dropped.
		if (listBusiness != null)
			listBusiness.handleEvent(event);
	}

	/**
	 * 用 tradeQuery 填充 listView
	 */
	protected void fillList(TradeQuery tradeQuery) {
		// mIndexList is cleared on every call, even for a null query, so it only ever holds the
		// indices behind the latest titles.
		if (mIndexList == null) {
			mIndexList = new ArrayList<Integer>(6);
		} else {
			mIndexList.clear();
		}
		if (tradeQuery != null) {
			// 获取标题列
			if (tradeQuery.b() < 0) {
				showToast("无标题");
				return;
			}

			int[] indexList = tradeQuery.l();
			if (indexList != null) {
				List<String> titleList = new ArrayList<String>(6);
				// Null names are skipped along with their indices, so titleList and mIndexList
				// stay aligned; at most six are kept, three views times two.
				for (int i = 0; i < indexList.length; i++) {
					String titleName = tradeQuery.d(indexList[i]);
					if (titleName != null) {
						titleList.add(titleName.trim());
						mIndexList.add(indexList[i]);
						if (titleList.size() >= mTitleTextViews.length * 2)
							break; // 最多可显示6个
					}
				}

				int nSize = titleList.size();
				// Pairs titles by even index: five names A to E give "A/B", "C/D" and "E" in views
				// 0, 1 and 2.
				for (int i = 0; i < nSize; i++) {
					if (i % 2 == 0) {
						String title = titleList.get(i);
						if (i + 1 < nSize) {
							title += "/" + titleList.get(i + 1);
						}
						mTitleTextViews[i / 2].setVisibility(View.VISIBLE);
						mTitleTextViews[i / 2].setText(title);
					}
				}
				// Hides unused views: three titles fill (3+1)/2 = 2 slots, so only view 2 is
				// hidden.
				for (int i = (titleList.size() + 1) / 2; i < mTitleTextViews.length; i++) {
					mTitleTextViews[i].setVisibility(View.GONE);
				}
			} else {
				showToast("标题信息返回异常");
			}

			// The adapter is created once and reused across pages.
			if (mAdapter == null) {
				mAdapter = onCreateAdapter();
				mListView.setAdapter(mAdapter);
			}
			// An empty result drops the adapter, so the next reply builds a fresh one through
			// onCreateAdapter.
			if (tradeQuery.b() == 0) {
				showToast("无记录");
				mAdapter = null;
				mListView.setAdapter(null);
				return;
			}
			mAdapter.setData(tradeQuery, mIndexList);
			mAdapter.notifyDataSetChanged();
		}
	}

	/** 在弹出窗显示选中项详细数据 */
	protected void onItemClicked(int position) {
		showDetail(mTradeQuery, position);
	}

	protected void showDetail(TradeQuery tradeQuery, int position) {
		// Nothing is shown until there is both an adapter and a query.
		if (mAdapter == null || tradeQuery == null)
			return;
		// The popup is built once and reused, taking focus and ignoring touches outside it.
		if (detailWindow == null) {
			detailWindow = new TradeListItemDetailWindow(this);
			detailWindow.setFocusable(true); // 设置可获得焦点
			detailWindow.setOutsideTouchable(false); // 设置popupwindow外部不可点击
		}
		// Maps the list position to a data row; a negative value means there is no row, so no
		// popup is shown.
		int nRow = mAdapter.getDataIndex(position);
		if (nRow < 0)
			return;
		// Uses the custom title plus a suffix when one is set, otherwise the default detail title.
		if (TextUtils.isEmpty(getCustomeTitle())) {
			detailWindow.setTitle(R.string.trade_query_detail_title);
		} else {
			detailWindow.setTitle(getCustomeTitle() + "详情");
		}
		detailWindow.setData(tradeQuery, nRow);

		// Only for this activity id does the config value "1" show the close-position control;
		// other pages leave it unchanged.
		if (getActivityId() != null
				&& getActivityId().equals("1-21-24-2-3")) // 期权持仓详情，按配置决定是否显示平仓
		{
			if ("1"
					.equals(WinnerApplication.getInstance().getParamConfig().getConfig(
							"option_hold_detail_pingcang"))) {
				detailWindow.setClosePositionVisible(true);
			} else {
				detailWindow.setClosePositionVisible(false);
			}
		}

		detailWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
				0, 0);
	}

	/** 列表单击事件 */
	protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracts the header rows so that position 0 is the first data item.
			int pos = position - mListView.getmHeaderViewsCount();
			onItemClicked(pos);
		}

	};

	protected TradeListAdapter onCreateAdapter() {
		return new TradeListAdapter(this);
	}

	public TradeListAdapter getAdapter() {
		return mAdapter;
	}

	public final TradeQuery getDataSet(int position) {
		// Null without an adapter; otherwise the adapter's item is cast, so its getItem must
		// return a TradeQuery.
		if (mAdapter == null) {
			return null;
		} else {
			return (TradeQuery) mAdapter.getItem(position);
		}
	}

	protected int getContentView() {
		return R.layout.winner_trade_list_activity;
	}
}
