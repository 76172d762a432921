package com.wellebex.winner.application.items;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.search.DataCenterMessage;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns a search result message into list rows. Shortcut rows come first, then search hits, and
 * each text row shares its index with the matching entry in stockInfos.
 */
class MySoftKeyBoard$6 extends Handler {
	final MySoftKeyBoard this$0;
	private Object lock = new byte[0];

	MySoftKeyBoard$6(MySoftKeyBoard paramMySoftKeyBoard) {
		this.this$0 = paramMySoftKeyBoard;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == -1)
			Toast.makeText(this.this$0.context, "Session未连接", 1).show();
		else if (paramMessage.what == this.this$0.contractExpiredWhat) {
			FutureTradeDialog.getInstance().create(this.this$0.context, 0, "合约已经过期!自选添加失败！");
			FutureTradeDialog.getInstance().show();
		}
		else if (paramMessage.what == 3002) {
			// A null payload posts a Runnable and builds no rows.
			if (paramMessage.obj == null) {
				post(new MySoftKeyBoard$6$4(this));
				return;
			}
			DataCenterMessage localDataCenterMessage = (DataCenterMessage)paramMessage.obj;
			this.this$0.searchStocks = localDataCenterMessage.getStockList(this.this$0.searchStocks);
			List<String> localList = new ArrayList<>();
			if (!Tool.isEmpty(this.this$0.lastInput) && (this.this$0.lastInput.length() < 4))
				localList = MySoftKeyBoard.getShortcutList(this.this$0.lastInput);
			this.this$0.stockInfos = null;
			if ((this.this$0.searchStocks == null) || (this.this$0.searchStocks.size() == 0)) {
				post(new MySoftKeyBoard$6$1(this));
				return;
			}
			if (this.this$0.noResultView != null)
				this.this$0.noResultView.setVisibility(8);
			this.this$0.resultView.setVisibility(0);
			// Both arrays are sized for every shortcut plus every hit. Expired futures are skipped
			// with continue, so their slots stay null at the end.
			String[] arrayOfString = new String[this.this$0.searchStocks.size() + localList.size()];
			this.this$0.stockInfos = new StockInfoNew[this.this$0.searchStocks.size() + localList.size()];
			this.this$0.hasShortcut = false;
			// shortcut entries come first, each with a placeholder stock
			Iterator<String> localObject = localList.iterator();
			// i indexes the text array and j indexes stockInfos. They always advance together, so
			// datas[k] pairs text k with stockInfo k.
			int i = 0;
			int j = 0;
			while (localObject.hasNext()) {
				arrayOfString[i] = localObject.next();
				StockInfoNew localStockInfoNew1 = new StockInfoNew();
				localStockInfoNew1.setStockName("kuaijie");
				this.this$0.stockInfos[j] = localStockInfoNew1;
				this.this$0.hasShortcut = true;
				++i;
				++j;
			}
			for (int k = 0; k < this.this$0.searchStocks.size(); k++) {
				String stockTypeCode = ((Stock)this.this$0.searchStocks.get(k)).getStockTypeCode();
				short m;
				// An empty type code gives market type 0 and nothing is parsed.
				if (stockTypeCode.length() > 0) {
					if (Tool.isFuture(stockTypeCode)) {
						// parseLong throws NumberFormatException on non-digit input. The cast
						// keeps only the low 16 bits, so 70000 becomes 4464.
						m = (short)(int)Long.parseLong(Tool.getTypeCodeNumber(stockTypeCode));
						if (Tool.isExpired(new CodeInfo(((Stock)this.this$0.searchStocks.get(k)).getCode(), m)))
							continue;
					}
					else {
						m = (short)(int)Long.parseLong(Tool.getTypeCodeNumber(stockTypeCode));
						new CodeInfo(((Stock)this.this$0.searchStocks.get(k)).getCode(), m);
					}
				}
				else
					m = 0;
				StockInfoNew localStockInfoNew2 = new StockInfoNew(((Stock)this.this$0.searchStocks.get(k)).getCode(), m);
				localStockInfoNew2.setStockName(((Stock)this.this$0.searchStocks.get(k)).getStockName());
				int n;
				// Futures rows put the numeric market type in the third comma field, as in
				// "code,name,4464". Other rows put the raw type code there.
				if (Tool.isFuture(stockTypeCode)) {
					localStockInfoNew2.setStockTypeCode(stockTypeCode);
					n = i + 1;
					arrayOfString[i] = localStockInfoNew2.getCode() + "," + localStockInfoNew2.getStockName() + "," + (int)m;
				}
				else {
					localStockInfoNew2.setStockTypeCode(stockTypeCode);
					arrayOfString[i] = localStockInfoNew2.getCode() + "," + localStockInfoNew2.getStockName() + "," + stockTypeCode;
					n = i + 1;
				}
				this.this$0.stockInfos[j] = localStockInfoNew2;
				i = n;
				j++;
			}
			// The lock belongs to this handler instance, so it only serializes rebuilds done by
			// this handler.
			synchronized (this.lock) {
				if (arrayOfString.length <= 0) {
					post(new MySoftKeyBoard$6$2(this));
					return;
				}
				this.this$0.datas = new MySoftKeyBoard.MyData[arrayOfString.length];
				for (int k = 0; k < arrayOfString.length; k++) {
					MySoftKeyBoard.MyData localMyData = new MySoftKeyBoard.MyData();
					localMyData.text = arrayOfString[k];
					localMyData.stockInfo = this.this$0.stockInfos[k];
					this.this$0.datas[k] = localMyData;
				}
				if (this.this$0.datas != null && this.this$0.datas.length != 0) {
					MySoftKeyBoard.MySimpleAdapter localMySimpleAdapter = this.this$0.new MySimpleAdapter(this.this$0.context,
							MySoftKeyBoard.access$4700(this.this$0, this.this$0.datas, this.this$0.stockInfos));
					// The adapter is applied later from the handler queue, not inside the lock.
					if (this.this$0.listView != null)
						post(new MySoftKeyBoard$6$3(this, localMySimpleAdapter));
				}
				else {
					this.this$0.resultView.setVisibility(8);
					if (this.this$0.noResultView != null)
						this.this$0.noResultView.setVisibility(0);
					if (ColorUtils.getSkinType() == 2)
						this.this$0.noResultView.setBackgroundColor(-16777216);
					else
						this.this$0.noResultView.setBackgroundColor(-1);
				}
			}
		}
	}
}
