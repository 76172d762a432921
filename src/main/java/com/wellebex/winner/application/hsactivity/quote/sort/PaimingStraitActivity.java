/*
 * Shows a sortable quote list for one market at a time, under a tab bar built from the
 * comma-separated "sort_market" config value, where each entry has the form "title-code".
 * getTitles turns the first mainTabCount entries into tabs and puts any later entries into a "其他"
 * popup menu; tab taps and popup items both call changeShichangType with the decoded code.
 * readIntentMarket takes market_name and market_type from the launching intent and selects the
 * matching tab, or falls back to the first config entry. onNewIntent runs it again and reloads.
 * initData picks the column layout from Tool.isFuturesCodeType(marketType).
 */
package com.wellebex.winner.application.hsactivity.quote.sort;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractSinglePageHListActivity;
import com.wellebex.winner.application.hsactivity.base.hsinterface.FunctionBarImpl;
import com.wellebex.winner.application.hsactivity.base.hsinterface.FunctionbarListener;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ItemUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaimingStraitActivity extends AbstractSinglePageHListActivity implements FunctionBarImpl {

	/**
	 * Created on the first call to getOnClickListener and returned unchanged on later calls.
	 */
	FunctionbarListener functionbarListener;
	private boolean firstLoad = true;
	protected List<Stock> mStocks = new ArrayList<Stock>();
	String otherTitle = "其他";
	/**
	 * Tab title to code string, filled by getTitles; codes go through Short.decode, so both "0x11"
	 * and "17" give 17.
	 */
	HashMap<String, String> marketCodes = new HashMap<String, String>();
	/**
	 * Raw "title-code" entries that come after the first mainTabCount config entries; they fill
	 * the "其他" popup menu.
	 */
	ArrayList<String> subMarkets = new ArrayList<String>();
	/**
	 * Number of config entries that get their own tab, and also the tab index readIntentMarket
	 * selects for a market that has no tab, which is where "其他" is appended.
	 */
	private int mainTabCount = 3;
	private String marketName;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// readIntentMarket reads getIntent(), so without this it would reload the market from the
		// previous intent.
		setIntent(intent);
		readIntentMarket();
		setCustomeTitle(getHSTitle());
		changeShichangType(marketType, marketName);
	}

	@Override
	protected boolean onMyButtomMenuItemClicked(View v, MenuItem item) {
		switch (item.b()) {
		case R.string.mt_ShiChang:
			ArrayList<MenuItem> items = ItemUtils.a(4096);
			MenuItem[] openstage = new MenuItem[items.size()];
			for (int i = 0; i < openstage.length; i++) {
				openstage[i] = items.get(i);
			}
			break;
		case R.string.mt_stockSubMarket:
			// The item data is the Integer that getTitles decoded from the config code, narrowed
			// back to a market type.
			short marketType = ((Integer) item.d()).shortValue();
			SimpleSecuType secuType = QuoteSimpleInitPacket.c().c(marketType);
			// Prefers the trimmed name from the init packet and falls back to the menu label when
			// the packet does not know the type.
			if (secuType != null) {
				changeShichangType(marketType, secuType.a.trim());
				functionBar.a();
			} else {
				changeShichangType(marketType, item.a(this).toString());
			functionBar.a();
			}
			break;
		default:
			return false;
		}
		return true;
	}
	
	protected void FillTableData(int mCount) {
		// The button focus setup runs only on the first fill.
		if (firstLoad) {
			initMoreMenu();
			firstLoad = false;
		}
		if (mStocks == null) {
			return;
		}
		WinnerApplication.getInstance().setStockList(mStocks);
	}

	/**
	 * 初始化顶端"功能"按键和"返回"按键的点击态
	 */
	private void initMoreMenu() {
		((ImageButton) findViewById(R.id.left_back_button))
				.setFocusable(false);
		((ImageButton) findViewById(R.id.search_button)).setFocusable(false);
	}

	@Override
	protected void initData() {
		// Futures market types get the 18-column layout and all other types get the 12-column
		// layout; both end by reading the intent market.
		if (Tool.isFuturesCodeType(marketType)) {
			initStockColumns();
		} else {
			initIndexColumns();
		}
	}

	private void initStockColumns() {
		title = new String[] { "名称", "最新", "涨跌", "均价", "涨幅", "委买价", "委买量",
				"委卖价", "委卖量", "总手", "持仓", "日增仓", "开盘", "最高", "最低", "昨结算价", "昨收",
				"振幅" };
		// One entry per title. Every entry here is -1, while the index layout gives an id for most
		// columns.
		sequenceIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1, -1, -1, -1, -1, -1 };
		fileds = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 46, 98, 84, 40,
				41, 14, 12, 3, 93, 72, 52, 53, 62, 63, 77, 78 };
		showFields = new byte[] { 0, 1, 2, 3, 20,
				4, 52, 53, 62, 63, 18, 19, 17, 21, 22, 23, 24, 5, 10 };

		sequenceId = 10058;
		sortIndex = 3;
		readIntentMarket();
	}

	private void initIndexColumns() {
		title = new String[] { "名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "成交额",
				"最高", "最低", "振幅", "量比", "换手" };
		sequenceIds = new int[] { -1, 10049, 10050, 10057, 10059, -1, 10067,
				10053, 10054, 10070, 10060, 10122 };
		fileds = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12,
				3, 93, 72 };
		showFields = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12 };

		// Matches sequenceIds[3] (10057), the entry for title[3] "涨幅", which is the column
		// sortIndex points at.
		sequenceId = 10057;
		sortIndex = 3;
		readIntentMarket();
	}

	private void readIntentMarket() {
		final Intent intent = getIntent();
		this.marketName = intent.getStringExtra("market_name");
		if (null != marketName) {
			int index = 0;
			// The two A-share names select tab 0 directly and skip the tabTitles lookup.
			if (!"上证A股".equals(marketName) && !"深证A股".equals(marketName)) {
				index = tabTitles.indexOf(this.marketName);
				// A name with no tab selects index mainTabCount. For example, with five config
				// entries the tabs are [a, b, c, 其他], so a sub-market name selects 3.
				if (index == -1) {
					index = mainTabCount;
					functionBar.b(index);
				} else {
					functionBar.b(index);
				}
			}
			else
			{
				functionBar.b(index);
			}
			titleNameA = this.marketName;
			// If the intent has no market_type, a fixed default type is used.
			short value = intent.getShortExtra("market_type",
					(short) 4353);
			marketType = value;
		} else {
			String marketTypeA = getWinnerApplication().getParamConfig()
					.a("sort_market");
			String[] shichanglistA = marketTypeA.split(",");
			// Without a market_name, the first config entry is used, but only when no title is set
			// yet. For example, "abc-0x11" gives title "abc" and marketType 17.
			if (titleNameA == null || "".equals(titleNameA)) {
				titleNameA = shichanglistA[0].split("-")[0];
				marketType = Short.decode(shichanglistA[0]
						.split("-")[1]);
			}
			marketName = titleNameA;
		}
	}



	@Override
	public FunctionbarListener getOnClickListener() {
		if (functionbarListener == null) {
			functionbarListener = new FunctionbarListener() {

				@Override
				public boolean a(View view) {
					String shichangString = ((TextView)view).getText().toString();
					// The "其他" tab opens the sub-market popup instead of switching market, and
					// returns false rather than true.
					if (shichangString.equals(otherTitle)) {
						Rect rect = new Rect();
						view.getGlobalVisibleRect(rect);
						// Places the popup 3 pixels below the bottom edge of the tapped tab on
						// screen.
						setMoreMenuDialogPos(rect.bottom + 3);
						showTitleMoreMenuDialog();
						return false;
					} else {
						// Every other tab title was registered in marketCodes by getTitles, so the
						// lookup decodes that tab's code.
						changeShichangType(Short.decode(marketCodes.get(shichangString)).shortValue(), shichangString);
					}
					return true;
				}

			};
		}
		return functionbarListener;
	}

	ArrayList<String> tabTitles = new ArrayList<String>();
	@Override
	public String[] getTitles() {
		String marketTypeA = getWinnerApplication().getParamConfig()
				.a("sort_market");
		String[] shichanglistA = marketTypeA.split(",");

		// At most mainTabCount entries become tabs, and fewer if the config lists fewer.
		for (int i = 0; i < shichanglistA.length && i < mainTabCount; i++) {
			String[] one = shichanglistA[i].split("-");
			String title = one[0];
			String code = one[1];
			tabTitles.add(title);
			marketCodes.put(title, code);
		}
		// Each call resets the current market to the first config entry.
		titleNameA = shichanglistA[0].split("-")[0];
		marketType = Short.decode(shichanglistA[0].split("-")[1]);

		for (int i = mainTabCount; i < shichanglistA.length; i++) {
			subMarkets.add(shichanglistA[i]);
		}
		if (subMarkets.size() > 0) {
			tabTitles.add(otherTitle);
			List<MenuItem> list = new ArrayList<MenuItem>();
			for (String market : subMarkets) {
				String[] one = market.split("-");
				String title = one[0];
				String code = one[1];
				// The decoded code is stored as the item data, which onMyButtomMenuItemClicked
				// reads back through item.d().
				list.add(new MenuItem(R.string.mt_stockSubMarket, title, 0, Integer
						.decode(code).intValue()));
			}
			MenuItem[] items = list.toArray(new MenuItem[] {});
			int iRowsNumber = 3;
			int idrawableId = 20;
			int pblack = 3;
			setTitleMoreMenuItems(items, idrawableId, iRowsNumber, pblack, iRowsNumber);
		}
		return tabTitles.toArray(new String[] {});
	}

	@Override
	public ArrayList<Integer> getExcludeList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(3);
		return list;
	}

	@Override
	public ViewGroup getView() {
		return null;
	}
}
