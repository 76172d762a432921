/*
 * Shows a stock search panel over the activity's own views, and keeps it hidden until show() is
 * called. SearchWatcher reads each edit of the input and starts an H5DataCenter search. The reply
 * comes back to SearchHandler as message 3002. The handler puts the market shortcuts first and the
 * stocks found after them, in index-aligned stockInfos and datas arrays. It builds MySimpleAdapter
 * rows through listRows and posts small Runnable tasks that swap the list, the no-result text and
 * the close footer. onItemClick and AddButtonListener later use the datas index a row carries, so
 * these arrays must stay in step with the adapter built from them.
 */
package com.wellebex.winner.application.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.quote.sort.PaimingStraitActivity;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.search.H5DataCenter;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.MyStockTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.os.Message;
import android.widget.Toast;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.search.DataCenterMessage;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;
import java.util.Iterator;
import android.text.Editable;
import android.text.TextWatcher;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.viewImpl.MyStockView.MyStockView;
import com.wellebex.winner.application.hsactivity.newmarket.MainMarketView;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockDetailActivity;

/**
 * The stock search keyboard: a panel over the screen (layout quote_search_keyboard) whose input
 * is searched as it is typed (SearchWatcher); the stocks found (SearchHandler), after the
 * shortcuts to the ranking markets for a short input, are listed, and a tap on one opens it.
 */
public class MySoftKeyBoard implements AdapterView.OnItemClickListener, View.OnClickListener {

    /** The keyboard that searches stocks. */
    public static final int TYPE_SEARCH = 1;

    /** Set while the keyboard serves a trade page (it then picks the contract to trade). */
    public static boolean tradeMode;

    /** The stock name of a shortcut row's placeholder. */
    static final String SHORTCUT = "kuaijie";

    /**
     * The activity given to the constructor; it inflates rows, starts the next screens and shows
     * toasts and dialogs.
     */
    final Context context;
    /**
     * Gets the search replies (what 3002), the session-missing signal (what -1) and the
     * expired-contract signal (contractExpiredWhat).
     */
    final Handler handler = new SearchHandler(this);
    /**
     * AddButtonListener sends this to the handler so that the expired-contract dialog opens from a
     * message rather than from inside the click.
     */
    final int contractExpiredWhat = 1001;
    /**
     * The same list is handed back to DataCenterMessage.getStockList on each reply, which returns
     * the list to use next.
     */
    ArrayList<Stock> searchStocks;
    /**
     * Slot k describes the same row as datas[k] and as texts[k] in SearchHandler; shortcuts fill
     * the first slots.
     */
    StockInfoNew[] stockInfos;
    MyData[] datas;
    boolean hasShortcut;
    boolean searchEnabled;
    /**
     * Tracks whether footerView is in the list now, so that ShowRowsTask adds it at most once per
     * search.
     */
    boolean footerShown;
    /**
     * The untrimmed text of the last edit; SearchWatcher compares it with the trimmed input so an
     * unchanged text does not search again.
     */
    String lastInput;
    /**
     * The adapter last put on the list, or null after the result is cleared.
     */
    Object lastResult;
    final View panel;
    final EditText inputEdit;
    final View clearButton;
    final View hintView;
    final View resultView;
    final TextView noResultView;
    final ListView listView;
    final TextView footerView;
    ScrollView scrollView;

    /**
     * Only TYPE_SEARCH enables searching; with any other type, typing just toggles the clear
     * button and shows the hint.
     */
    public MySoftKeyBoard(Activity activity, int type) {
        context = activity;
        searchEnabled = type == TYPE_SEARCH;
        panel = LayoutInflater.from(activity).inflate(R.layout.quote_search_keyboard, null);
        inputEdit = (EditText) panel.findViewById(R.id.search_input);
        clearButton = panel.findViewById(R.id.search_clear);
        hintView = panel.findViewById(R.id.search_hint);
        resultView = panel.findViewById(R.id.search_result);
        noResultView = (TextView) panel.findViewById(R.id.search_no_result);
        listView = (ListView) panel.findViewById(R.id.search_list);
        // The close row put under the results; its clicks reach onClick, which dismisses the panel
        // for any view other than the clear button.
        footerView = new TextView(activity);
        footerView.setText("关闭");
        footerView.setPadding(0, 24, 0, 24);
        footerView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        inputEdit.addTextChangedListener(new SearchWatcher(this));
        // Starts hidden; it is added full-size over the activity's content, so while visible it
        // covers the whole screen.
        panel.setVisibility(View.GONE);
        activity.addContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The scroll view that holds the fields the keyboard serves. */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void a(ScrollView scrollView) { setScrollView(scrollView); }

    /** A field the keyboard serves: when it gets the focus the scroll view shows it. */
    public void addEditText(final EditText edit) {
        // Replaces any focus listener the field already had.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && scrollView != null) {
                    // getTop is measured in the field's parent, so this lands on the field only
                    // when it sits directly in the scroll view's child.
                    scrollView.smoothScrollTo(0, edit.getTop());
                }
            }
        });
    }

    public void b(EditText edit) { addEditText(edit); }

    public void show() {
        panel.setVisibility(View.VISIBLE);
        // Focus moves to the search input so that typing goes to SearchWatcher.
        inputEdit.requestFocus();
    }

    public boolean isShowing() {
        return panel.getVisibility() == View.VISIBLE;
    }

    /** Closes the panel; the screen hears of it (onExitSoftBoard). */
    public void dismiss() {
        panel.setVisibility(View.GONE);
        // Only screens that extend AbstractActivity are told the panel closed.
        if (context instanceof AbstractActivity) {
            ((AbstractActivity) context).onExitSoftBoard();
        }
    }

    /** Looks for stocks matching input; SearchHandler lists them. */
    void search(String input) {
        // The reply is delivered to handler, where message 3002 carries the stocks found.
        H5DataCenter.getInstance().searchStock(input, 0, handler, null);
    }

    /**
     * The shortcuts that start with input: the ranking markets of the sort_market setting,
     * numbered 61, 62, ... as "61,上证A股,0x1101".
     */
    static List<String> getShortcutList(String input) {
        // Each market of the comma-separated sort_market setting gets a number from 61 by its
        // place. With "上证A股-0x1101,深证A股-0x1201", input "6" keeps both rows "61,上证A股,0x1101" and
        // "62,深证A股,0x1201", "62" keeps only the second, and "7" keeps none.
        List<String> shortcuts = new ArrayList<String>();
        String[] markets = WinnerApplication.getInstance().getParamConfig().getString("sort_market").split(",");
        for (int i = 0; i < markets.length; i++) {
            String number = String.valueOf(61 + i);
            if (number.startsWith(input)) {
                // The dash between name and type becomes a comma, so the row splits into number,
                // name and type.
                shortcuts.add(number + "," + markets[i].replace('-', ','));
            }
        }
        return shortcuts;
    }

    /**
     * The list rows of datas: their text, whether the stock is one of my stocks ("true"/"false",
     * "none" for shortcuts) and the index of their data.
     */
    static List<Map<String, String>> listRows(MySoftKeyBoard keyboard, MyData[] datas, StockInfoNew[] stockInfos) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < datas.length; i++) {
            // Null slots are skipped, so the "index" value, not the row's place in the list, ties
            // a row back to datas.
            if (datas[i] == null) {
                continue;
            }
            // Each call builds a fresh Stock for every non-null slot; onItemClick and
            // AddButtonListener read this field.
            datas[i].stock = new Stock(stockInfos[i]);
            Map<String, String> row = new HashMap<String, String>();
            row.put("text", datas[i].text);
            // Shortcut placeholders get "none", which hides both the add button and the added
            // label in getView.
            row.put("exist", SHORTCUT.equals(stockInfos[i].getStockName()) ? "none" : String.valueOf(MyStockTool.isMyStock(stockInfos[i])));
            row.put("index", String.valueOf(i));
            rows.add(row);
        }
        return rows;
    }

    /** An input starting with "." is a command; this build knows none, so it is left as typed. */
    static boolean runCommand(MySoftKeyBoard keyboard, String input) {
        // Returns false for every input, so SearchWatcher never clears a "." input.
        return false;
    }

    @Override
    public void onClick(View view) {
        // The clear button only empties the input, and SearchWatcher then resets the list; any
        // other clicked view, such as the footer, closes the panel.
        if (view == clearButton) {
            inputEdit.setText("");
        } else {
            dismiss();
        }
    }

    /** A shortcut opens the ranking of its market, a stock its quote screen. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView reports footer rows with id -1, and datas may be unset or shorter than the
        // list, so such clicks do nothing.
        if (id < 0 || datas == null || id >= datas.length) {
            return;
        }
        MyData data = datas[(int) id];
        // The panel closes before the next screen opens, so it is not left covering the screen on
        // return.
        dismiss();
        if (SHORTCUT.equals(data.stockInfo.getStockName())) {
            String[] shortcut = data.text.split(",");
            Intent intent = new Intent(context, PaimingStraitActivity.class);
            intent.putExtra("market_name", shortcut[1]);
            // Integer.decode reads the "0x" prefix as hex, and shortValue gives the market type as
            // a short; a type too wide for 16 bits keeps only its low bits.
            intent.putExtra("market_type", Integer.decode(shortcut[2]).shortValue());
            context.startActivity(intent);
        } else {
            ForwardUtils.forwardToStockDetail(context, data.stock);
        }
    }

    /** A list row: its text ("code,name,type") and stock. */
    static class MyData {
        /**
         * text is "code,name,type" for a stock, or the shortcut form "61,name,type".
         */
        String text;
        StockInfoNew stockInfo;
        Stock stock;
    }

    /**
     * Holds the views of one row for its add listener; getView builds a new one on every call.
     */
    static class ViewHolder {
        TextView codeText;
        TextView nameText;
        View addButton;
        TextView existText;
    }

    /**
     * The rows of a search: code and name, and "已添加" for my stocks or the add button
     * (AddButtonListener) for the others.
     */
    class MySimpleAdapter extends BaseAdapter {

        /** The keyboard, as its add button reads it. */
        final MySoftKeyBoard keyBoard = MySoftKeyBoard.this;
        /**
         * Each row map has "text", "exist" ("true", "false" or "none") and "index", which points
         * into datas.
         */
        final List<Map<String, String>> dataList;
        final String existLabel = "已添加";

        MySimpleAdapter(Context context, List<Map<String, String>> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused but rebound on every call, so a listener or visibility left
            // from an earlier row is always overwritten.
            View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.quote_search_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.codeText = (TextView) row.findViewById(R.id.search_item_code);
            holder.nameText = (TextView) row.findViewById(R.id.search_item_name);
            holder.addButton = row.findViewById(R.id.search_item_add);
            holder.existText = (TextView) row.findViewById(R.id.search_item_exist);
            // A text without a comma shows its whole value as the code and an empty name.
            String[] text = dataList.get(position).get("text").split(",");
            holder.codeText.setText(text[0]);
            holder.nameText.setText(text.length > 1 ? text[1] : "");
            String exist = dataList.get(position).get("exist");
            // Points into the outer datas array, which SearchHandler may replace on a later search
            // while this adapter is still shown.
            int index = Integer.parseInt(dataList.get(position).get("index"));
            holder.addButton.setVisibility("false".equals(exist) ? View.VISIBLE : View.GONE);
            // The listener gets both the datas index and the list position, because the two can
            // differ.
            holder.addButton.setOnClickListener(new AddButtonListener(this, exist, dataList.get(position).get("text"), index,
                    datas[index].stockInfo, holder, position));
            holder.existText.setText(existLabel);
            // The add button and the added label show for "false" and "true" in turn; "none" hides
            // both.
            holder.existText.setVisibility("true".equals(exist) ? View.VISIBLE : View.GONE);
            return row;
        }
    }

    /**
     * Runs on the looper of the thread that made the keyboard and is the one place where a search
     * reply becomes rows.
     */
    static class SearchHandler extends Handler {
    	final MySoftKeyBoard keyBoard;
    	private Object lock = new byte[0];

    	SearchHandler(MySoftKeyBoard keyBoard) {
    		this.keyBoard = keyBoard;
    	}

    	@Override
    	public void handleMessage(Message msg) {
    		// -1 means the search found no session; the user gets a long toast instead of rows.
    		if (msg.what == -1)
    			Toast.makeText(this.keyBoard.context, "Session未连接", Toast.LENGTH_LONG).show();
    		else if (msg.what == this.keyBoard.contractExpiredWhat) {
    			// Dialog type 0 with the expired-contract message, sent from AddButtonListener.
    			FutureTradeDialog.getInstance().create(this.keyBoard.context, 0, "合约已经过期!自选添加失败！");
    			FutureTradeDialog.getInstance().show();
    		}
    		else if (msg.what == 3002) {
    			// A reply without data empties the list through ClearListTask and leaves datas as
    			// it was.
    			if (msg.obj == null) {
    				post(new ClearListTask(this));
    				return;
    			}
    			DataCenterMessage dataCenterMessage = (DataCenterMessage)msg.obj;
    			this.keyBoard.searchStocks = dataCenterMessage.getStockList(this.keyBoard.searchStocks);
    			List<String> shortcuts = new ArrayList<>();
    			// Shortcuts only join for an input of one to three characters, since their numbers
    			// are two digits.
    			if (!Tool.isEmpty(this.keyBoard.lastInput) && (this.keyBoard.lastInput.length() < 4))
    				shortcuts = MySoftKeyBoard.getShortcutList(this.keyBoard.lastInput);
    			// Reset first, so an empty reply leaves no stale slots behind.
    			this.keyBoard.stockInfos = null;
    			// The shortcuts are also dropped here, so an input such as "6" that finds no stock
    			// shows the no-result text.
    			if ((this.keyBoard.searchStocks == null) || (this.keyBoard.searchStocks.size() == 0)) {
    				post(new NothingFoundTask(this));
    				return;
    			}
    			if (this.keyBoard.noResultView != null)
    				this.keyBoard.noResultView.setVisibility(View.GONE);
    			this.keyBoard.resultView.setVisibility(View.VISIBLE);
    			// Room for every shortcut and every stock found, for example 2 shortcuts and 5
    			// stocks give 7 slots.
    			String[] texts = new String[this.keyBoard.searchStocks.size() + shortcuts.size()];
    			this.keyBoard.stockInfos = new StockInfoNew[this.keyBoard.searchStocks.size() + shortcuts.size()];
    			this.keyBoard.hasShortcut = false;
    			// shortcut entries come first, each with a placeholder stock
    			Iterator<String> shortcutIterator = shortcuts.iterator();
    			// i indexes texts and j indexes stockInfos; they move together so slot k of both
    			// arrays is the same row.
    			int i = 0;
    			int j = 0;
    			while (shortcutIterator.hasNext()) {
    				texts[i] = shortcutIterator.next();
    				StockInfoNew shortcutInfo = new StockInfoNew();
    				// Same value as SHORTCUT, which listRows and onItemClick test to tell
    				// placeholders from stocks.
    				shortcutInfo.setStockName("kuaijie");
    				this.keyBoard.stockInfos[j] = shortcutInfo;
    				this.keyBoard.hasShortcut = true;
    				++i;
    				++j;
    			}
    			for (int k = 0; k < this.keyBoard.searchStocks.size(); k++) {
    				String stockTypeCode = this.keyBoard.searchStocks.get(k).getStockTypeCode();
    				short m;
    				if (stockTypeCode.length() > 0) {
    					if (Tool.isFuture(stockTypeCode)) {
    						// The type code's number is cut to a short, keeping its low 16 bits.
    						m = (short)(int)Long.parseLong(Tool.getTypeCodeNumber(stockTypeCode));
    						// An expired futures contract is left out, and neither i nor j moves
    						// for it.
    						if (Tool.isExpired(new CodeInfo(this.keyBoard.searchStocks.get(k).getCode(), m)))
    							continue;
    					}
    					else {
    						// The non-futures branch parses the type number the same way; the
    						// CodeInfo built here is not kept.
    						m = (short)(int)Long.parseLong(Tool.getTypeCodeNumber(stockTypeCode));
    						new CodeInfo(this.keyBoard.searchStocks.get(k).getCode(), m);
    					}
    				}
    				else
    					m = 0;
    				// An empty type code gives market type 0.
    				StockInfoNew foundInfo = new StockInfoNew(this.keyBoard.searchStocks.get(k).getCode(), m);
    				foundInfo.setStockName(this.keyBoard.searchStocks.get(k).getStockName());
    				int n;
    				// For futures the third field is the parsed number as an int; for other stocks
    				// it is the type code string as found.
    				if (Tool.isFuture(stockTypeCode)) {
    					foundInfo.setStockTypeCode(stockTypeCode);
    					n = i + 1;
    					texts[i] = foundInfo.getCode() + "," + foundInfo.getStockName() + "," + (int)m;
    				}
    				else {
    					foundInfo.setStockTypeCode(stockTypeCode);
    					texts[i] = foundInfo.getCode() + "," + foundInfo.getStockName() + "," + stockTypeCode;
    					n = i + 1;
    				}
    				this.keyBoard.stockInfos[j] = foundInfo;
    				i = n;
    				j++;
    			}
    			// Replacing datas and building rows happen in one block, guarded by this handler's
    			// own lock.
    			synchronized (this.lock) {
    				if (texts.length <= 0) {
    					post(new NoRowsTask(this));
    					return;
    				}
    				// datas is replaced, not reused, so an adapter already shown keeps indexing
    				// the new array.
    				this.keyBoard.datas = new MySoftKeyBoard.MyData[texts.length];
    				for (int k = 0; k < texts.length; k++) {
    					MySoftKeyBoard.MyData myData = new MySoftKeyBoard.MyData();
    					myData.text = texts[k];
    					myData.stockInfo = this.keyBoard.stockInfos[k];
    					this.keyBoard.datas[k] = myData;
    				}
    				if (this.keyBoard.datas != null && this.keyBoard.datas.length != 0) {
    					MySoftKeyBoard.MySimpleAdapter rowsAdapter = this.keyBoard.new MySimpleAdapter(this.keyBoard.context,
    							MySoftKeyBoard.listRows(this.keyBoard, this.keyBoard.datas, this.keyBoard.stockInfos));
    					// The adapter is set in a posted task, which runs on this handler after
    					// the current message.
    					if (this.keyBoard.listView != null)
    						post(new ShowRowsTask(this, rowsAdapter));
    				}
    				else {
    					this.keyBoard.resultView.setVisibility(View.GONE);
    					if (this.keyBoard.noResultView != null)
    						this.keyBoard.noResultView.setVisibility(View.VISIBLE);
    					// With skin type 2 the no-result background is opaque black (-16777216);
    					// otherwise it is white (-1).
    					if (ColorUtils.getSkinType() == 2)
    						this.keyBoard.noResultView.setBackgroundColor(-16777216);
    					else
    						this.keyBoard.noResultView.setBackgroundColor(-1);
    				}
    			}
    		}
    	}
    }

    /**
     * The search found nothing: the no-result text in place of the list.
     */
    static class NothingFoundTask implements Runnable {
        /**
         * Posted from SearchHandler when the reply holds no stocks.
         */
        final SearchHandler handler;

        NothingFoundTask(SearchHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.keyBoard.resultView.setVisibility(View.GONE);
            handler.keyBoard.noResultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No row to list: the no-result text in place of the list.
     */
    static class NoRowsTask implements Runnable {
        /**
         * Posted when a reply leaves no slot to list.
         */
        final SearchHandler handler;

        NoRowsTask(SearchHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.keyBoard.resultView.setVisibility(View.GONE);
            handler.keyBoard.noResultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists the rows of a search, with the close footer under them.
     */
    static class ShowRowsTask implements Runnable {
        /**
         * Carries the adapter built in SearchHandler to the list.
         */
        final SearchHandler handler;
        final MySoftKeyBoard.MySimpleAdapter adapter;

        ShowRowsTask(SearchHandler handler, MySoftKeyBoard.MySimpleAdapter adapter) {
            this.handler = handler;
            this.adapter = adapter;
        }

        @Override
        public void run() {
            MySoftKeyBoard keyboard = handler.keyBoard;
            // The footer is added before setAdapter, since older ListView versions take footers
            // only before an adapter is set.
            if (!keyboard.footerShown) {
                keyboard.listView.addFooterView(keyboard.footerView);
                keyboard.footerShown = true;
            }
            keyboard.listView.setAdapter(adapter);
            // Kept as the current result until SearchWatcher clears it.
            keyboard.lastResult = adapter;
        }
    }

    /**
     * A search reply without data: the list is emptied.
     */
    static class ClearListTask implements Runnable {
        final SearchHandler handler;

        ClearListTask(SearchHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Empties the list but leaves datas and stockInfos as they were.
            handler.keyBoard.listView.setAdapter(null);
        }
    }

    /**
     * Decides, on each edit, whether to search, clear the list or show the hint again.
     */
    static class SearchWatcher implements TextWatcher
    {
      final MySoftKeyBoard keyBoard;

      SearchWatcher(MySoftKeyBoard keyBoard)
      {
        this.keyBoard = keyBoard;
      }

      @Override
      public void afterTextChanged(Editable editable)
      {
        // The test uses the trimmed text, so spaces alone count as empty.
        String str = this.keyBoard.inputEdit.getText().toString().trim();
        if (str.length() > 0)
          this.keyBoard.clearButton.setVisibility(View.VISIBLE);
        else
          this.keyBoard.clearButton.setVisibility(View.INVISIBLE);
        // Input starting with "." goes to runCommand and never triggers a search. The field is
        // cleared when that call returns true.
        if (str.startsWith("."))
        {
          if (MySoftKeyBoard.runCommand(this.keyBoard, str))
            this.keyBoard.inputEdit.setText("");
          return;
        }
        // A search starts only for a non-empty, changed input while searching is enabled; the
        // footer is taken off so that ShowRowsTask adds it back under the new rows.
        if ((!"".equals(str)) && (this.keyBoard.searchEnabled) && (!str.equals(this.keyBoard.lastInput)))
        {
          this.keyBoard.hintView.setVisibility(View.GONE);
          this.keyBoard.footerShown = false;
          this.keyBoard.listView.removeFooterView(this.keyBoard.footerView);
          this.keyBoard.lastInput = this.keyBoard.inputEdit.getText().toString();
          this.keyBoard.search(this.keyBoard.lastInput);
        }
        else if (("".equals(str)) && (this.keyBoard.listView != null))
        {
          // An empty input clears the list but keeps the hint as it is and the footer in place.
          this.keyBoard.lastInput = this.keyBoard.inputEdit.getText().toString();
          this.keyBoard.listView.setAdapter(null);
        }
        else
        {
          // Same text again, or searching disabled: the hint returns and the list and footer are
          // cleared.
          this.keyBoard.lastInput = this.keyBoard.inputEdit.getText().toString();
          this.keyBoard.hintView.setVisibility(View.VISIBLE);
          this.keyBoard.lastResult = null;
          this.keyBoard.listView.removeFooterView(this.keyBoard.footerView);
          this.keyBoard.listView.setAdapter(null);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after)
      {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count)
      {
      }
    }

    /**
     * position indexes datas and row indexes dataList; stockInfo is the row's text, not a stock
     * object.
     */
    static class AddButtonListener implements View.OnClickListener
    {
      final MySoftKeyBoard.MySimpleAdapter adapter;
      final String existFlag;
      final String stockInfo;
      final int position;
      final StockInfoNew stock;
      final MySoftKeyBoard.ViewHolder holder;
      final int row;

      AddButtonListener(MySoftKeyBoard.MySimpleAdapter adapter, String existFlag, String stockInfo, int position, StockInfoNew stock, MySoftKeyBoard.ViewHolder holder, int row)
      {
        this.adapter = adapter;
        this.existFlag = existFlag;
        this.stockInfo = stockInfo;
        this.position = position;
        this.stock = stock;
        this.holder = holder;
        this.row = row;
      }

      @Override
      public void onClick(View view)
      {
        // Adds the stock only for rows marked not yet added; any other flag refreshes the current
        // my-stocks view, if one is shown.
        if (this.existFlag.endsWith("false"))
        {
          String[] parts = this.stockInfo.split(",");
          // a futures contract without a name has expired
          if ((Tool.isFuture(this.adapter.keyBoard.datas[this.position].stock.getStockTypeCode())) && (("--".equals(this.adapter.keyBoard.datas[this.position].stock.getStockName())) || (Tool.isEmpty(this.adapter.keyBoard.datas[this.position].stock.getStockName()))))
          {
            // A futures contract named "--" or with no name is treated as expired; the handler
            // shows the dialog and the stock is not added.
            this.adapter.keyBoard.handler.sendEmptyMessage(this.adapter.keyBoard.contractExpiredWhat);
            return;
          }
          // The row text needs at least a code and a name before the stock is added.
          if ((parts != null) && (parts.length >= 2))
          {
            MyStockTool.addMyStock(this.stock);
            if (this.adapter.keyBoard.context instanceof StockDetailActivity)
              ((StockDetailActivity)this.adapter.keyBoard.context).reFreshBottom();
            this.holder.addButton.setVisibility(View.GONE);
            // The row map is marked "true", so getView shows the added label when the row is drawn
            // again.
            this.adapter.dataList.get(this.row).put("exist", "true");
            this.holder.existText.setText(this.adapter.existLabel);
            this.holder.existText.setVisibility(View.VISIBLE);
          }
          // Pauses the market page at currentIndex, if there are market views.
          if (MainMarketView.views.size() > 0)
            MainMarketView.views.get(MainMarketView.currentIndex).onMyPause();
          return;
        }
        // Refreshes the my-stocks view only when it is the view UiManager shows now.
        if (UiManager.getInstance().getCurrentView() instanceof MyStockView)
          ((MyStockView)UiManager.getInstance().getCurrentView()).onResume();
      }
    }
}
