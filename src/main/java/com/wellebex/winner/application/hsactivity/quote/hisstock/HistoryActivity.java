/*
 * Shows recently viewed stocks as a quote table. initData fills the column titles and field tables
 * that the base list activity uses. Each resume or new intent rebuilds codeInfoList from the
 * stored history codes, and marketType is set only when at least one code converts. A bottom-menu
 * item clears the stored history and confirms with a short toast; any other item returns false so
 * it is left unhandled here.
 */
package com.wellebex.winner.application.hsactivity.quote.hisstock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractBaseHListActivity;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;

public class HistoryActivity extends AbstractBaseHListActivity {
	public static final String TAG = "HistoryActivity";

	@Override
	protected void initData() {
		title = new String[] { "证券名称", "最新", "涨幅", "涨跌", "昨收", "成交量", "成交额",
				"最高", "最低", "振幅", "量比", "换手", "市盈", "市净率" };
		sequenceIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, -1 };

		fileds = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3,
				93, 72 };

		showFields = new byte[] { 0, 1, 2, 4, 3, 5, 6, 7, 22, 23, 10, 13, 12,
				15, 16 };
		// Starts with sequence entry 0 selected; every entry in sequenceIds is -1.
		sequenceId = 0;
		titleNameA = "我的自选";
	}

	@Override
	protected boolean onMyButtomMenuItemClicked(View v, MenuItem item) {
		// Only the menu item with text id menu_more_15_text is consumed here.
		if (item.getTextId() == R.string.menu_more_15_text) {
			getWinnerApplication().getStockHistory().clearHistory();
			Toast.makeText(this, "清空完成", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds codeInfoList from the stored history codes, turning each into a CodeInfo. Codes that
	 * Tool.toCodeInfo cannot convert are skipped. An empty history leaves no list and no market.
	 */
	private void initMoreMenuDialog() {
		// Resetting first means a history that has shrunk to nothing leaves no stale list or
		// market from an earlier pass.
		codeInfoList = null;
		marketType = -1;
		ArrayList<String> arrayList = getWinnerApplication().getStockHistory().getHistoryCodes();
		if (arrayList.size() == 0)
			return;
		CodeInfo codeInfo;
		for (String s : arrayList) {
			codeInfo = Tool.toCodeInfo(s);
			if (codeInfo == null) {
				continue;
			}
			if (codeInfoList == null) {
				codeInfoList = new ArrayList<CodeInfo>();
			}
			codeInfoList.add(codeInfo);
		}

		// Stays -1 when every stored code failed to convert, even if the history itself was not
		// empty.
		if (codeInfoList != null && codeInfoList.size() > 0) {
			marketType = 4353;
		}
	}

	@Override
	protected void onResume() {
		// The list is rebuilt before the base class's resume runs.
		initMoreMenuDialog();
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		initMoreMenuDialog();
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "最近浏览";
	}
}
