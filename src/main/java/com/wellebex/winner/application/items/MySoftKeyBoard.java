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

/**
 * The stock search keyboard: a panel over the screen (layout quote_search_keyboard) whose input
 * is searched as it is typed (MySoftKeyBoard$8); the stocks found (MySoftKeyBoard$6), after the
 * shortcuts to the ranking markets for a short input, are listed, and a tap on one opens it.
 */
public class MySoftKeyBoard implements AdapterView.OnItemClickListener, View.OnClickListener {

    /** The keyboard that searches stocks. */
    public static final int TYPE_SEARCH = 1;

    /** Set while the keyboard serves a trade page (it then picks the contract to trade). */
    public static boolean tradeMode;

    /** The stock name of a shortcut row's placeholder. */
    static final String SHORTCUT = "kuaijie";

    final Context context;
    final Handler handler = new MySoftKeyBoard$6(this);
    final int contractExpiredWhat = 1001;
    ArrayList<Stock> searchStocks;
    StockInfoNew[] stockInfos;
    MyData[] datas;
    boolean hasShortcut;
    boolean searchEnabled;
    boolean footerShown;
    String lastInput;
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
        footerView = new TextView(activity);
        footerView.setText("关闭");
        footerView.setPadding(0, 24, 0, 24);
        footerView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        inputEdit.addTextChangedListener(new MySoftKeyBoard$8(this));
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
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && scrollView != null) {
                    scrollView.smoothScrollTo(0, edit.getTop());
                }
            }
        });
    }

    public void b(EditText edit) { addEditText(edit); }

    public void show() {
        panel.setVisibility(View.VISIBLE);
        inputEdit.requestFocus();
    }

    public boolean isShowing() {
        return panel.getVisibility() == View.VISIBLE;
    }

    /** Closes the panel; the screen hears of it (onExitSoftBoard). */
    public void dismiss() {
        panel.setVisibility(View.GONE);
        if (context instanceof AbstractActivity) {
            ((AbstractActivity) context).onExitSoftBoard();
        }
    }

    /** Looks for stocks matching input; MySoftKeyBoard$6 lists them. */
    void search(String input) {
        H5DataCenter.getInstance().searchStock(input, 0, handler, null);
    }

    /**
     * The shortcuts that start with input: the ranking markets of the sort_market setting,
     * numbered 61, 62, ... as "61,上证A股,0x1101".
     */
    static List<String> getShortcutList(String input) {
        List<String> shortcuts = new ArrayList<String>();
        String[] markets = WinnerApplication.getInstance().getParamConfig().getString("sort_market").split(",");
        for (int i = 0; i < markets.length; i++) {
            String number = String.valueOf(61 + i);
            if (number.startsWith(input)) {
                shortcuts.add(number + "," + markets[i].replace('-', ','));
            }
        }
        return shortcuts;
    }

    /**
     * The list rows of datas: their text, whether the stock is one of my stocks ("true"/"false",
     * "none" for shortcuts) and the index of their data.
     */
    static List<Map<String, String>> access$4700(MySoftKeyBoard keyboard, MyData[] datas, StockInfoNew[] stockInfos) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < datas.length; i++) {
            if (datas[i] == null) {
                continue;
            }
            datas[i].stock = new Stock(stockInfos[i]);
            Map<String, String> row = new HashMap<String, String>();
            row.put("text", datas[i].text);
            row.put("exist", SHORTCUT.equals(stockInfos[i].getStockName()) ? "none" : String.valueOf(MyStockTool.isMyStock(stockInfos[i])));
            row.put("index", String.valueOf(i));
            rows.add(row);
        }
        return rows;
    }

    /** An input starting with "." is a command; this build knows none, so it is left as typed. */
    static boolean access$5600(MySoftKeyBoard keyboard, String input) {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == clearButton) {
            inputEdit.setText("");
        } else {
            dismiss();
        }
    }

    /** A shortcut opens the ranking of its market, a stock its quote screen. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id < 0 || datas == null || id >= datas.length) {
            return;
        }
        MyData data = datas[(int) id];
        dismiss();
        if (SHORTCUT.equals(data.stockInfo.getStockName())) {
            String[] shortcut = data.text.split(",");
            Intent intent = new Intent(context, PaimingStraitActivity.class);
            intent.putExtra("market_name", shortcut[1]);
            intent.putExtra("market_type", Integer.decode(shortcut[2]).shortValue());
            context.startActivity(intent);
        } else {
            ForwardUtils.forwardToStockDetail(context, data.stock);
        }
    }

    /** A list row: its text ("code,name,type") and stock. */
    static class MyData {
        String text;
        StockInfoNew stockInfo;
        Stock stock;
    }

    static class ViewHolder {
        TextView codeText;
        TextView nameText;
        View addButton;
        TextView existText;
    }

    /**
     * The rows of a search: code and name, and "已添加" for my stocks or the add button
     * (MySoftKeyBoard$MySimpleAdapter$1) for the others.
     */
    class MySimpleAdapter extends BaseAdapter {

        /** The keyboard, under the name its add button reads it by. */
        final MySoftKeyBoard this$0 = MySoftKeyBoard.this;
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
            View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.quote_search_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.codeText = (TextView) row.findViewById(R.id.search_item_code);
            holder.nameText = (TextView) row.findViewById(R.id.search_item_name);
            holder.addButton = row.findViewById(R.id.search_item_add);
            holder.existText = (TextView) row.findViewById(R.id.search_item_exist);
            String[] text = dataList.get(position).get("text").split(",");
            holder.codeText.setText(text[0]);
            holder.nameText.setText(text.length > 1 ? text[1] : "");
            String exist = dataList.get(position).get("exist");
            int index = Integer.parseInt(dataList.get(position).get("index"));
            holder.addButton.setVisibility("false".equals(exist) ? View.VISIBLE : View.GONE);
            holder.addButton.setOnClickListener(new MySoftKeyBoard$MySimpleAdapter$1(this, exist, dataList.get(position).get("text"), index,
                    datas[index].stockInfo, holder, position));
            holder.existText.setText(existLabel);
            holder.existText.setVisibility("true".equals(exist) ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
