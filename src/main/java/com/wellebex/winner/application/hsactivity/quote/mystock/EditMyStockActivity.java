/*
 * Lets the user edit the saved contract list of one market at a time. Each market title becomes a
 * tab, and tapping one sets the static currentMarket; loadQuotes then rebuilds stockInfoList
 * (stored entries) and stockList (display rows, index-aligned with it) through MyStockTool and
 * requests their quotes. Quote results come back two ways: the HTTP callback in requestQuoteReal
 * fills in names and posts what 111 to requestHandler, and mInfoHandler receives Realtime data and
 * updates or drops rows. Selections live in selectedMap under "stockTypeCode-code" keys and drive
 * the batch delete paths. Drag, drop and set-top reorder the rows and write the new order back
 * with MyStockTool.a(currentMarket, list).
 */
package com.wellebex.winner.application.hsactivity.quote.mystock;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsDownloadMyStockPacket;
import com.wellebex.armo.sdk.common.busi.macs.MacsUploadMyStockPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.application.widget.ListViewInterceptor;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.network.http.OkHttpUtils;
import com.wellebex.winner.search.DataCenterMessage;
import com.wellebex.winner.search.H5DataCenter;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.DBUtils;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.MyStockTool;
import com.wellebex.winner.tools.Tool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class EditMyStockActivity extends AbstractActivity {
    protected static final String LOG_TAG = "EditMyStockActivity";
    ListViewInterceptor listView;

    LinearLayout newStockLayout;

    private LinearLayout uploadLayout;
    private LinearLayout downloadLayout;
    private LinearLayout deleteLayout;
    private LinearLayout deleteBtnLayout;
    private LinearLayout titleContainer;
    private HorizontalScrollView titleScrollView;
    /**
     * Read only once, to seed the "(n)" selected-count label at the end of onWellebexCreate.
     */
    int stockCount = 0;
    /**
     * Cleared after a successful upload or download reply in requestHandler; nothing else in this
     * class reads it.
     */
    Map<String, Boolean> syncState = new HashMap<String, Boolean>();
    /**
     * Holds the id returned by RequestAPI.requestDownloadMyStock. requestHandler compares it with
     * event.j() to decide whether to call dismissCustomDialog and whether an upload reply is
     * handled.
     */
    int requestId = 0;
    /**
     * Stays null until a load or a handler creates it. The drag and drop listeners and
     * requestHandler check for null, and several methods replace it with a fresh adapter over
     * stockList.
     */
    IconicAdapter adapter = null;
    private ArrayList<String> codeList = new ArrayList<String>();
    /**
     * Replaced with MyStockTool.a(currentMarket) by loadMyStock and moveStock; deleteSelected and
     * mInfoHandler remove from it in place.
     */
    ArrayList<StockInfoNew> stockInfoList = new ArrayList<StockInfoNew>();       //自选合约信息
    /**
     * Display rows, built by loadMyStock with one Stock per stockInfoList entry at the same index.
     * It is cleared in place rather than replaced, so adapters built over it keep seeing its
     * current contents.
     */
    ArrayList<Stock> stockList = new ArrayList<Stock>();
    private ArrayList<String> unusedCodes = new ArrayList<String>();
    /**
     * Selection set: the key is getStockTypeCode() + "-" + getCode() and the value is the string
     * "true", and its size is what the "(n)" label shows. Example: type "T1" and code "A1" give
     * the key "T1-A1".
     */
    HashMap<String, String> selectedMap = new HashMap<String, String>();

    private ImageButton backButton;
    CheckBox allStockCheckBox;
    private TextView allStockCheckBtn, deleteButton;
    TextView deleteNumText;
    /**
     * Reassigned by loadMyGroupTitle; onWellebexCreate builds one tab per entry, in this order.
     */
    private List<String> marketTitles = new ArrayList<String>();

    private HashMap<String, ArrayList<StockInfoNew>> stockInfoGroups = new HashMap<String, ArrayList<StockInfoNew>>();
    private HashMap<String, ArrayList<Stock>> stockGroups = new HashMap<String, ArrayList<Stock>>();

    /**
     * Tabs in marketTitles order, kept so a tab click can reset every tab to the unselected
     * colours before it highlights one.
     */
    List<RelativeLayout> titleLayouts = new ArrayList<RelativeLayout>();
    /**
     * Static, so the last chosen market carries over to later instances of this activity. It must
     * equal one of the marketTitles strings for a tab to be highlighted on create.
     */
    public static String currentMarket = "国内期货";

    /**
     * Rebuilt on each non-empty loadQuotes with one Stock per stored entry, then handed to
     * H5DataCenter.
     */
    private ArrayList<Stock> quoteStocks;

    /**
     * Shared click handler, routed by view id. It is attached to the delete layout, the delete-all
     * button, every market tab and the back button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.all_stock_check_box:
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.delete_layout:
                    confirmDelete();
                    break;
                case R.id.delte_button:
                    // Asks whether to clear all saved contracts of currentMarket. On confirm, a
                    // toast is shown and resetAdapter empties both lists and binds a new adapter.
                    String title = "是否删除全部" + currentMarket + "全部自选合约？";
                    FutureTradeDialog.a().a(EditMyStockActivity.this, 1, title);
                    FutureTradeDialog.a().f().setText("确定");
                    FutureTradeDialog.a().g().setText("取消");
                    FutureTradeDialog.a().f().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tool.showToast("删除成功");
                            FutureTradeDialog.a().c();
                            resetAdapter();
                        }

                    });
                    FutureTradeDialog.a().b();
                    // Runs as soon as the dialog is set up, before the user answers, so the list
                    // is reloaded for currentMarket whatever the choice.
                    refreshStocks();
                    break;
                case R.id.left_back_button:
                    EditMyStockActivity.this.finish();
                    break;
                case R.id.mystock_title_layout:
                    // Every tab is first returned to the unselected colours; only the tapped tab
                    // gets the pressed colour below.
                    for (int i = 0; i < titleLayouts.size(); i++) {
                        ((TextView) titleLayouts.get(i).findViewById(R.id.mystock_title_tv)).setTextColor(ColorUtils.o());
                        titleLayouts.get(i).findViewById(R.id.mystock_title_tab).setBackgroundColor(ColorUtils.q());
                    }
                    // Selections belong to one market, so switching tabs drops them and resets the
                    // checkbox and the counter to "(0)".
                    selectedMap.clear();
                    allStockCheckBox.setChecked(false);
                    allStockCheckBox.setButtonDrawable(R.drawable.my_stock_select_item);
                    deleteNumText.setText("(" + selectedMap.size() + ")");
                    // The tag was set to the market title when the tab was inflated, so this
                    // switches the market that the lists and the storage calls use.
                    currentMarket = (String) v.getTag();
                    // Theme value "1" picks the blue pressed colour; any other value picks the
                    // default pressed colour.
                    if ("1".equals(WinnerApplication.getInstance().getParamConfig().a("app_theme_style"))) {
                        ((TextView) v.findViewById(R.id.mystock_title_tv)).setTextColor(WinnerApplication.getContext().getResources().getColor(R.color.bottom_press_blue));
                        v.findViewById(R.id.mystock_title_tab).setBackgroundColor(WinnerApplication.getContext().getResources().getColor(R.color.bottom_press_blue));
                    } else {
                        ((TextView) v.findViewById(R.id.mystock_title_tv)).setTextColor(WinnerApplication.getContext().getResources().getColor(R.color.bottom_press));
                        v.findViewById(R.id.mystock_title_tab).setBackgroundColor(WinnerApplication.getContext().getResources().getColor(R.color.bottom_press));
                    }
                    // Reloads the stored entries for the new market and requests their quotes.
                    loadQuotes();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Calls MyStockTool.e for the current market, then empties both lists and binds a fresh
     * adapter over the now-empty stockList.
     */
    final void resetAdapter() {
        MyStockTool.e(currentMarket);
        stockList.clear();
        stockInfoList.clear();
        adapter = new IconicAdapter(stockList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.postInvalidate();
    }

    /**
     * Walks stockInfoList backwards so that removing index i never shifts entries still to be
     * visited. For each selected entry it drops the key, calls MyStockTool.b(currentMarket,
     * entry), and removes the entry from stockInfoList and every stockList row with the same key.
     * Example: entries [A, B, C] with only B selected; i=2 skips C and i=1 removes B, leaving [A,
     * C]. If nothing was selected, flag stays true and only a toast is shown.
     */
    final void deleteSelected() {
        boolean flag = true;
        for (int i = stockInfoList.size() - 1; i >= 0; i--) {
            String key = stockInfoList.get(i).getStockTypeCode() + "-" + stockInfoList.get(i).getCode();
            if ("true".equals(selectedMap.get(key))) {
                flag = false;
                selectedMap.remove(key);
                MyStockTool.b(currentMarket, stockInfoList.get(i));
                stockInfoList.remove(i);
                for (int j = stockList.size() - 1; j >= 0; j--) {
                    StockInfoNew info = stockList.get(j).getmCodeInfoNew();
                    if (key.equals(info.getStockTypeCode() + "-" + info.getCode())) {
                        stockList.remove(j);
                    }
                }
                if (codeList.size() > i)
                    codeList.remove(i);
            }
        }
        if (flag) {
            Tool.showToast("请选中需删除的合约!");
        } else {
            deleteNumText.setText("(" + selectedMap.size() + ")");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the confirmation dialog only when at least one stored entry of the current market is
     * selected; otherwise it shows a toast and returns. The confirm listener calls
     * FutureTradeDialog.a().c() and then deleteSelected.
     */
    final void confirmDelete() {
        boolean flag = true;
        for (int i = stockInfoList.size() - 1; i >= 0; i--) {
            if ("true".equals(selectedMap.get(stockInfoList.get(i).getStockTypeCode() + "-" + stockInfoList.get(i).getCode()))) {
                flag = false;
            }
        }
        if (flag) {
            Tool.showToast("请选中需删除的合约!");
            return;
        }
        FutureTradeDialog.a().a(this, 11, "是否删除选中的自选合约？");
        FutureTradeDialog.a().f().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FutureTradeDialog.a().c();
                deleteSelected();
            }
        });
        FutureTradeDialog.a().b();
    }

    private void confirmDeleteItem(final int position) {

        FutureTradeDialog.a().a(this, 11, "是否删除当前自选合约？");
        FutureTradeDialog.a().f().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FutureTradeDialog.a().c();
                if (MyStockTool.b(currentMarket, stockList.get(position).getmCodeInfoNew())) {
                    if (stockList.get(position).getmCodeInfoNew() != null) {
                        Tool.showToast(stockList.get(position).getStockName() + " 删除成功");
                        stockList.remove(position);
                    }
                }
                adapter = new IconicAdapter(stockList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                listView.postInvalidate();

            }
        });
        FutureTradeDialog.a().b();
    }

    /**
     * Builds the screen once: it finds views, attaches the click, drag and drop listeners, creates
     * one tab per market title and applies the theme colours. No rows are loaded here; onResume
     * calls refreshStocks, which fills the list.
     */
    @Override
    public void onWellebexCreate(Bundle icicle) {
        setContentView(R.layout.quote_mystock_edit);
        listView = (ListViewInterceptor) this.findViewById(R.id.edit_mystock_list);
        // The drag listener moves rows live while dragging; the drop listener then writes the new
        // order to storage.
        listView.setDropListener(dropListener);
        listView.setOnDragListener(dragListener);
        uploadLayout = (LinearLayout) this.findViewById(R.id.upload_mystock);
        uploadLayout.setVisibility(View.GONE);
        downloadLayout = (LinearLayout) this.findViewById(R.id.download_mystock);
        downloadLayout.setVisibility(View.GONE);
        deleteLayout = (LinearLayout) this.findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(clickListener);
        findViewById(R.id.delte_button).setOnClickListener(clickListener);
        deleteBtnLayout = (LinearLayout) this.findViewById(R.id.delete_btn_layout);
        allStockCheckBox = (CheckBox) this.findViewById(R.id.all_stock_check_box);
        allStockCheckBtn = (TextView) this.findViewById(R.id.all_stock_check_btn);
        deleteNumText = (TextView) this.findViewById(R.id.quote_mystock_delete_num);
        if ("1".equals(WinnerApplication.getInstance().getParamConfig().a("app_theme_style"))) {
            deleteNumText.setTextColor(WinnerApplication.getContext().getResources().getColor(R.color._3491f6));
        }
        deleteButton = (TextView) this.findViewById(R.id.quote_mystock_delete_btn);
        // Must run before the loop below, which creates one tab per entry of marketTitles.
        loadMyGroupTitle();
        newStockLayout = (LinearLayout) this.findViewById(R.id.new_mystock_layout);
        LayoutInflater inflater = this.getLayoutInflater();
        for (int i = 0; i < marketTitles.size(); i++) {
            RelativeLayout tempLayout = (RelativeLayout) inflater.inflate(R.layout.new_mystock_group_title, newStockLayout, false);
            ((TextView) tempLayout.findViewById(R.id.mystock_title_tv)).setText(marketTitles.get(i));
            tempLayout.setOnClickListener(clickListener);
            // The tag carries the title so the tab case of clickListener can read it back into
            // currentMarket.
            tempLayout.setTag(marketTitles.get(i));
            ((TextView) tempLayout.findViewById(R.id.mystock_title_tv)).setTextColor(ColorUtils.o());
            tempLayout.findViewById(R.id.mystock_title_tab).setBackgroundColor(ColorUtils.q());
            // Highlights the tab of the market held in the static currentMarket, using the same
            // theme rule as the tab click handler.
            if (currentMarket.equals(marketTitles.get(i))) {
                if ("1".equals(WinnerApplication.getInstance().getParamConfig().a("app_theme_style"))) {
                    ((TextView) tempLayout.findViewById(R.id.mystock_title_tv)).setTextColor(WinnerApplication.getContext().getResources().getColor(R.color.bottom_press_blue));
                    tempLayout.findViewById(R.id.mystock_title_tab).setBackgroundColor(WinnerApplication.getContext().getResources().getColor(R.color.bottom_press_blue));
                } else {
                    ((TextView) tempLayout.findViewById(R.id.mystock_title_tv)).setTextColor(WinnerApplication.getContext().getResources().getColor(R.color.bottom_press));
                    tempLayout.findViewById(R.id.mystock_title_tab).setBackgroundColor(WinnerApplication.getContext().getResources().getColor(R.color.bottom_press));
                }
            }
            titleLayouts.add(tempLayout);
            newStockLayout.addView(tempLayout);
        }
        View lineView = findViewById(R.id.line_view);
        lineView.setBackgroundColor(ColorUtils.an());
        // A 1-pixel divider in the theme line colour.
        listView.setDivider(new ColorDrawable(ColorUtils.an()));
        listView.setDividerHeight(1);
        findViewById(R.id.quote_mystock_edit_layout).setBackgroundColor(ColorUtils.ad());
        findViewById(R.id.edit_mystock_top).setBackgroundColor(ColorUtils.i());
        // When checked, every displayed row's key is put into selectedMap with "true"; when
        // unchecked, the whole map is cleared. Either way the count label is refreshed from the
        // map size, so 4 rows checked gives "(4)".
        allStockCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allStockCheckBox.isChecked()) {
                    String code = "";
                    for (int i = 0; i < stockList.size(); i++) {
                        StockInfoNew stockInfo = stockList.get(i).getmCodeInfoNew();
                        code = stockInfo.getStockTypeCode() + "-" + stockInfo.getCode();
                        selectedMap.put(code, "true");
                        adapter.notifyDataSetChanged();
                    }
                    allStockCheckBox.setButtonDrawable(R.drawable.my_stock_selected_item);
                } else {
                    selectedMap.clear();
                    adapter.notifyDataSetChanged();
                    allStockCheckBox.setButtonDrawable(R.drawable.my_stock_select_item);
                }
                deleteNumText.setText("(" + selectedMap.size() + ")");
            }
        });
        // Rejects an empty selection with a toast. Otherwise it asks for confirmation, and on
        // confirm removeSelectedStocks deletes the selected rows.
        deleteBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMap.size() == 0) {
                    Tool.showToast("没有选中任何合约");
                    return;
                }
                String title = "是否删除选中自选合约？";
                FutureTradeDialog.a().a(EditMyStockActivity.this, 1, title);
                FutureTradeDialog.a().f().setText("确定");
                FutureTradeDialog.a().g().setText("取消");
                FutureTradeDialog.a().f().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeSelectedStocks();
                    }
                });
                FutureTradeDialog.a().b();
            }
        });
        ((TextView) this.findViewById(R.id.stock_name)).setTextColor(ColorUtils.m());
        ((TextView) this.findViewById(R.id.stock_set_top)).setTextColor(ColorUtils.m());
        ((TextView) this.findViewById(R.id.stock_sort)).setTextColor(ColorUtils.m());
        deleteButton.setTextColor(ColorUtils.k());
        allStockCheckBtn.setTextColor(ColorUtils.k());
        deleteLayout.setBackgroundColor(ColorUtils.q());
        allStockCheckBox.setTextColor(ColorUtils.k());
        // stockCount starts at 0, so the label reads "(0)" unless the field was set before this
        // point.
        deleteNumText.setText("(" + stockCount + ")");
    }

    /**
     * Removes every displayed row whose key is in selectedMap, then saves the remaining rows'
     * entries, in display order, with MyStockTool.a(currentMarket, list). stockInfoList is not
     * touched here; the next loadMyStock replaces it.
     */
    final void removeSelectedStocks() {
        Stock item;
        StockInfoNew tempStockInfo;
        for (int i = 0; i < stockList.size(); i++) {
            item = stockList.get(i);
            tempStockInfo = item.getmCodeInfoNew();
            String code = tempStockInfo.getStockTypeCode() + "-" + tempStockInfo.getCode();
            if (selectedMap.containsKey(code)) {
                stockList.remove(i);
                selectedMap.remove(code);
                // Stepping i back re-examines the slot that the next row just slid into. Example:
                // rows [A, B, C] with A and B selected; A is removed at i=0, i returns to 0, B
                // (now at 0) is removed too, and C remains.
                i--;
                adapter.notifyDataSetChanged();
            }
        }
        ArrayList<StockInfoNew> tempStockList = new ArrayList<StockInfoNew>();
        for (int i = 0; i < stockList.size(); i++) {
            tempStockList.add(stockList.get(i).getmCodeInfoNew());
        }
        deleteNumText.setText("(" + selectedMap.size() + ")");
        MyStockTool.a(currentMarket, tempStockList);
        Tool.showToast("删除成功");
        FutureTradeDialog.a().c();
    }

    /**
     * Replaces marketTitles with the list from MyStockTool.f(); the clear before it acts on the
     * previous list object.
     */
    public void loadMyGroupTitle() {
        marketTitles.clear();
        marketTitles = MyStockTool.f();
    }

    /**
     * Acts only when the DBUtils value "mystockdefendtype" is "1" and getTradeConfig().d() is
     * non-null; it then calls y() and drops the result. For any other value it does nothing.
     */
    public void doUpload() {
        if ("1".equals(DBUtils.a(getApplicationContext()).c("mystockdefendtype"))) {
            if (WinnerApplication.getInstance().getTradeConfig().d() != null) {
                WinnerApplication.getInstance().getTradeConfig().d().y();
            }
        }
    }

    /**
     * When "mystockdefendtype" is "1", the request URL comes from the application chain, and the
     * dialog is skipped entirely if that URL is empty. Any other value uses the URL from
     * getWinnerApplication().getRuntimeConfig().l().
     */
    public void doDownLoad() {
        String couldQueryUrl = null;
        if ("1".equals(DBUtils.a(getApplicationContext()).c("mystockdefendtype"))) {
            if (WinnerApplication.getInstance().getTradeConfig().d() != null) {
                couldQueryUrl = WinnerApplication.getInstance().getTradeConfig().d().y();
            }
            if (!TextUtils.isEmpty(couldQueryUrl)) {
                FutureTradeDialog.a().a(this, 11, "确定下载自选股至服务器？\n本地自选股将被覆盖。");
                // The listener captures this URL and the activity, and on confirm performs the
                // same steps as the inline listener in the other branch.
                FutureTradeDialog.a().f().setOnClickListener(new DownloadConfirmListener(this, couldQueryUrl));
                FutureTradeDialog.a().b();
            }
        } else {
            FutureTradeDialog.a().a(this, 11, "确定下载自选股至服务器？\n本地自选股将被覆盖。");
            FutureTradeDialog.a().f().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FutureTradeDialog.a().c();
                    //开始下载
                    showCustomDialog();
                    // The id is stored so that requestHandler can tie the reply to this request.
                    requestId = RequestAPI.requestDownloadMyStock(getWinnerApplication().getRuntimeConfig().l(), requestHandler);
                }
            });
            FutureTradeDialog.a().b();
        }
    }

    /**
     * Runs on the looper of the thread that built the activity. It handles two kinds of message:
     * what 111, posted by requestQuoteReal after names are filled in, and INetworkEvent objects
     * carried in msg.obj.
     */
    Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 111) {
                // A quote reply can arrive before any load has built an adapter, so one is created
                // here over stockList.
                if (adapter == null) {
                    adapter = new IconicAdapter(stockList);
                    listView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                return;
            }
            // Any other message without a payload is ignored.
            if (msg.obj == null) {
                return;
            }
            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                // When the event carries the stored request id, dismissCustomDialog is called, and
                // a nonzero event.c() ends handling with event.b() shown as a toast. Events with
                // other ids skip this and go straight to the switch.
                if (requestId == event.j()) {
                    dismissCustomDialog();
                    if (0 != event.c()) {
                        showToast(event.b());
                        return;
                    }
                }
                HsLog.b(LOG_TAG, "" + event.k());
                switch (event.k()) {
                    case 226://上传自选
                    case 1039:
                        // Upload replies are handled only for the stored request id or an id of 0.
                        // A MacsUploadMyStockPacket.i() of 0 counts as success and clears
                        // syncState.
                        if (requestId == event.j() || 0 == event.j()) {
                            dismissCustomDialog();
                            MacsUploadMyStockPacket packet = new MacsUploadMyStockPacket(event.l());
                            if (0 == packet.i()) {
                                showToast("上传成功！");
                                syncState.clear();
                            } else {
                                event.b();
                                showToast("上传失败！");
                            }
                        }
                        break;
                    // Download replies are processed whatever their id; any other value of
                    // event.k() is ignored.
                    case 227://下载自选
                        dismissCustomDialog();
                        MacsDownloadMyStockPacket macd = new MacsDownloadMyStockPacket(event.l());
                        if (0 == macd.j()) {//返回没有错误时处理
                            StringBuilder sb = new StringBuilder();
                            macd.c();
                            // After macd.c(), each record adds macd.n() + "-" + macd.l() + ","
                            // while macd.e() is true. Example: records (X, 1) and (Y, 2) build
                            // "X-1,Y-2,", and the trim below turns it into "X-1,Y-2".
                            while (macd.e()) {
                                sb.append(macd.n());
                                sb.append("-");
                                sb.append(macd.l());
                                sb.append(",");
                            }
                            if (sb.length() > 0 && sb.toString().endsWith(",")) {
                                sb = new StringBuilder(sb.toString().substring(0, sb.toString().length() - 1));
                            }
                            MyStockTool.replaceMyStocks(sb.toString());
                            showToast("下载自选完成!");
                            syncState.clear();
                            // Reloads the entries and quotes for currentMarket once the downloaded
                            // string has been passed to MyStockTool.replaceMyStocks.
                            refreshStocks();
                        } else {
                            String msg0 = event.b();
                            // On a nonzero macd.j(), the event's b() text is appended to the
                            // failure message.
                            Tool.a(EditMyStockActivity.this,"下载自选失败."+msg0);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Public handler passed to H5DataCenter in loadQuotes. Both what 3001 and what 4001 unwrap the
     * DataCenterMessage into Realtime items, but only 3001 changes rows.
     */
    public Handler mInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3001 || msg.what == 4001) {
                ArrayList<Realtime> infoItems = new ArrayList<>();
                infoItems = ((DataCenterMessage) msg.obj).b(infoItems);
                if (msg.what != 4001) {
                    if (msg.what == 3001) {
                        Stock tempStock;
                        Stock item;
                        HsLog.b("lcf--test555");
                        // Every Realtime item is compared with every row by stock code. A name of
                        // "--" or a blank name drops the row from stockList and its key from
                        // stockInfoList; otherwise the prices and the ChiCang, RiZeng and amount
                        // values are copied onto the row.
                        for (int i = 0; i < infoItems.size(); i++) {
                            for (int j = 0; j < stockList.size(); j++) {
                                tempStock = infoItems.get(i).a();
                                item = stockList.get(j);
                                if (item.getmCodeInfoNew().getStockCode().equals(tempStock.getCode())) {
                                    item.setStockName(tempStock.getStockName());
                                    item.getmCodeInfoNew().setStockName(tempStock.getStockName());
                                    if ("--".equals(tempStock.getStockName()) || Tool.isTrimEmpty(tempStock.getStockName())) {
                                        String removedKey = item.getmCodeInfoNew().getStockTypeCode() + "-" + item.getmCodeInfoNew().getCode();
                                        for (int k = stockInfoList.size() - 1; k >= 0; k--) {
                                            if (removedKey.equals(stockInfoList.get(k).getStockTypeCode() + "-" + stockInfoList.get(k).getCode())) {
                                                stockInfoList.remove(k);
                                            }
                                        }
                                        stockList.remove(j);
                                        // Decrementing j re-checks the row that shifted into slot
                                        // j after the removal.
                                        --j;
                                    } else {
                                        item.setNewPrice((float) infoItems.get(i).k());
                                        item.setPrevClosePrice((float) infoItems.get(i).e());
                                        item.setPrevSettlementPrice((float) infoItems.get(i).al());
                                        item.setNewPrice((float) infoItems.get(i).k());
                                        item.setChiCang(infoItems.get(i).ai());
                                        item.setRiZeng(infoItems.get(i).ak() + "");
                                        item.setAmount(infoItems.get(i).p() + "");
                                    }
                                }
                            }
                        }
                        // Creates the adapter on the first quote reply; later replies point it at
                        // stockList and redraw. getView itself reads stockList directly.
                        if (adapter == null) {
                            adapter = new IconicAdapter(stockList);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setItems(stockList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    /**
     * loadMyStock and loadQuotes run on the caller's thread, and rebinding the adapter is posted
     * to the UI thread. loadQuotes also calls loadMyStock itself.
     */
    final void refreshStocks() {
        loadMyStock();
        loadQuotes();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(adapter);
                listView.postInvalidate();
            }
        });
    }

    /**
     * Replaces stockInfoList with the stored entries of currentMarket and rebuilds stockList as
     * one Stock per entry, so index i in both lists refers to the same contract until one of them
     * is edited.
     */
    public void loadMyStock() {
        stockInfoList = MyStockTool.a(EditMyStockActivity.this.currentMarket);

        // Cleared in place so that an adapter already bound to stockList sees the new rows after
        // notifyDataSetChanged.
        stockList.clear();
        for (int i = 0; i < stockInfoList.size(); i++) {
            StockInfoNew item1 = stockInfoList.get(i);
            CodeInfo info = new CodeInfo(stockInfoList.get(i).getCode(), stockInfoList.get(i).getCodeType());
            Stock s = new Stock(item1);
            s.setCodeInfo(info);
            s.setmCodeInfoNew(item1);
            stockList.add(s);
        }
    }

    private boolean isTrue(String selected) {
        if ("true".equals(selected)) {
            return true;
        }
        return false;
    }

    private boolean isAllSelected() {
        for (int i = 0; i < stockInfoList.size(); i++) {
            if (!"true".equals(selectedMap.get(stockInfoList.get(i).getStockTypeCode() + "-" + stockInfoList.get(i).getCode()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Per-row view references; getView makes a new one for each row it inflates.
     */
    static class ViewHolder {
        TextView nameText;
        ImageButton deleteBtn;
        ImageView setTopIcon;
        ImageView dragIcon;

        private ViewHolder() {
        }
    }

    /**
     * ArrayAdapter over the list given at construction. items is that same list object and is used
     * by moveItem and moveStock.
     */
    class IconicAdapter extends ArrayAdapter<Stock> {
        private static final int DRAG_DURATION = 300;
        public ArrayList<Stock> items;
        /**
         * -1 means no row is hidden; otherwise the row at this position is drawn invisible while
         * it is being dragged.
         */
        private int dragPosition = -1;

        IconicAdapter(ArrayList<Stock> items) {
            super(EditMyStockActivity.this, R.layout.item_list_element, items);
            this.items = items;
        }

        public void setItems(ArrayList<Stock> items) {
            this.items = items;
        }

        public ArrayList<Stock> getItems() {
            return this.items;
        }

        /**
         * Removes the element at from and inserts it at to. Example: [A, B, C] with from 0 and to
         * 2 becomes [B, C] and then [B, C, A]. An empty list is left alone.
         */
        public void moveItem(int from, int to) {
            if (items.size() == 0) {
                return;
            }
            Stock temp = items.remove(from);
            items.add(to, temp);
        }

        /**
         * Inflates a new row on every call and binds it from stockList, not from items. The check
         * icon reflects selectedMap, the set-top icon calls setTop for this position, and the
         * check button toggles the row's key.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Stock item = stockList.get(position);
            StockInfoNew stockInfo = item.getmCodeInfoNew();
            final String code = stockInfo.getStockTypeCode() + "-" + stockInfo.getCode();
            ViewHolder holder = new ViewHolder();
            LayoutInflater inflater = getLayoutInflater();
            View rowView = inflater.inflate(R.layout.item_list_element, parent, false);
            holder.nameText = (TextView) rowView.findViewById(R.id.stock_name);
            holder.nameText = (TextView) rowView.findViewById(R.id.stock_name);
            holder.deleteBtn = (ImageButton) rowView.findViewById(R.id.delete_stock);
            holder.setTopIcon = (ImageView) rowView.findViewById(R.id.setTop);
            holder.dragIcon = (ImageView) rowView.findViewById(R.id.dragId);
            rowView.setMinimumHeight(60);
            rowView.setBackgroundColor(ColorUtils.ad());
            holder.nameText.setTextColor(ColorUtils.k());
            if (selectedMap.containsKey(code)) {
                holder.deleteBtn.setImageResource(R.drawable.my_stock_selected_item);
            } else {
                holder.deleteBtn.setImageResource(R.drawable.my_stock_select_item);
            }
            holder.setTopIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTop(position);
                }
            });
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On each toggle, the select-all box follows whether selectedMap holds as many
                    // keys as there are rows. Example: 3 rows with 2 selected; selecting the third
                    // makes both sizes 3, so the select-all image turns on.
                    if (selectedMap.containsKey(code)) {
                        selectedMap.remove(code);
                        deleteNumText.setText("(" + selectedMap.size() + ")");
                        holder.deleteBtn.setImageResource(R.drawable.my_stock_select_item);
                        if (selectedMap.size() == stockList.size()) {
                            allStockCheckBox.setChecked(true);
                            allStockCheckBox.setButtonDrawable(R.drawable.my_stock_selected_item);
                        } else {
                            allStockCheckBox.setChecked(false);
                            allStockCheckBox.setButtonDrawable(R.drawable.my_stock_select_item);
                        }
                    } else {
                        holder.deleteBtn.setImageResource(R.drawable.my_stock_selected_item);
                        selectedMap.put(code, "true");
                        deleteNumText.setText("(" + selectedMap.size() + ")");
                        if (selectedMap.size() == stockList.size()) {
                            allStockCheckBox.setButtonDrawable(R.drawable.my_stock_selected_item);
                        }
                    }
                }
            });
            // Sets the name text only when position is in range and the name is not blank;
            // otherwise the inflated text stays.
            bindStockName(holder, position);

            // Hides the row at the drag position set by the drag listener.
            if (position == dragPosition) {
                rowView.setVisibility(View.INVISIBLE);
            }
            return rowView;
        }

        public void setDragPosition(int position) {
            this.dragPosition = position;
        }
    }

    /**
     * A null type code falls into the name branch. Type codes starting with any of the five listed
     * prefixes show getCode() instead.
     */
    private void bindStockName(ViewHolder holder, int position) {
        if (position < stockList.size() && !Tool.isTrimEmpty(stockList.get(position).getStockName())) {
            String code = stockList.get(position).getStockTypeCode();
            // option contracts show their code instead of the name
            if (code == null || (!code.startsWith("XDCE-O") && !code.startsWith("XZCE-O") && !code.startsWith("XSGE-O") && !code.startsWith("CCFX-O") && !code.startsWith("XINE-O"))) {
                holder.nameText.setText(stockList.get(position).getStockName());
            } else {
                holder.nameText.setText(stockList.get(position).getCode());
            }
        }
    }

    private List<Stock> moveInList(int from, int to, List<Stock> list) {
        Stock temp = list.get(from);
        if (from < to) {
            for (int i = from; i < to; i++) {
                list.set(i, list.get(i + 1));
            }
            list.set(to, temp);
        }
        if (from > to) {
            for (int i = from; i > to; i--) {
                list.set(i, list.get(i - 1));
            }
            list.set(to, temp);
        }
        return list;
    }

    /**
     * By the time of the drop, onDrag has already moved adapter.items step by step. This clears
     * the hidden row and redraws, and then moveStock saves the order.
     */
    private ListViewInterceptor.DropListener dropListener = new ListViewInterceptor.DropListener() {
        @Override
        public void onDrop(int from, int to) {
            HsLog.b("editdrop", "from=" + from + "//////to=" + to);
            if (adapter == null) {
                return;
            }
            adapter.setDragPosition(-1);
            adapter.notifyDataSetChanged();
            moveStock(from, to);
        }
    };

    /**
     * Reloads the stored order and takes the moved row at to plus its neighbour on the side it
     * came from (to - 1 when moved down, to + 1 when moved up). It finds both by equals in the
     * stored list and moves the first to the second's index. Example: rows [A, B, C] with A
     * dragged from 0 to 2 give [B, C, A]; item1 is A and item2 is C, at stored indexes 0 and 2,
     * and saveMyStock(0, 2) stores [B, C, A]. If either is missing, nothing is saved.
     */
    private void moveStock(int from, int to) {
        stockInfoList = MyStockTool.a(currentMarket);
        Stock item1;
        Stock item2;

        if (from < to) {
            item1 = adapter.items.get(to);
            item2 = adapter.items.get(to - 1);
        } else if (from > to) {
            item1 = adapter.items.get(to);
            item2 = adapter.items.get(to + 1);
        } else {
            // from equal to to means no move, so nothing is saved.
            return;
        }
        int item1Index = -1;
        int item2Index = -1;
        for (int i = 0; i < stockInfoList.size(); i++) {
            if (stockInfoList.get(i).equals(item1.getmCodeInfoNew())) {
                item1Index = i;
            }
            if (stockInfoList.get(i).equals(item2.getmCodeInfoNew())) {
                item2Index = i;
            }
        }
        if (item1Index != -1 && item2Index != -1) saveMyStock(item1Index, item2Index);
    }

    /**
     * Called repeatedly during a drag; each call moves the item in adapter.items and hides it at
     * its new position.
     */
    private ListViewInterceptor.OnDragListener dragListener = new ListViewInterceptor.OnDragListener() {

        @Override
        public void onDrag(int from, int to) {
            if (adapter == null) {
                return;
            }
            adapter.moveItem(from, to);
            adapter.setDragPosition(to);
            adapter.notifyDataSetChanged();
        }
    };


    /**
     * Moves stockInfoList[from] to index to by shifting the entries in between one step, then
     * saves the whole list for currentMarket. Example: [A, B, C] with from 2 and to 0 gives [C, A,
     * B]. Equal indexes return without saving.
     */
    protected void saveMyStock(int from, int to) {
        if (from > to) {
            StockInfoNew temp = stockInfoList.get(from);
            for (int i = from; i > to; i--) {
                stockInfoList.set(i, stockInfoList.get(i - 1));
            }
            stockInfoList.set(to, temp);
        } else if (from < to) {
            StockInfoNew temp = stockInfoList.get(from);
            for (int i = from; i < to; i++) {
                stockInfoList.set(i, stockInfoList.get(i + 1));
            }
            stockInfoList.set(to, temp);
        } else {
            return;
        }
        MyStockTool.a(currentMarket, stockInfoList);
    }

    /**
     * 加载行情信息
     */
    final void loadQuotes() {
        // loadMyStock runs first so that the lists match storage for currentMarket.
        loadMyStock();
        String prodCodes = "";
        String sgexCodes = "";
        String finance_mic = "";
        HsLog.b("lcf--test111");
        // With no entries, no request is made and the list is bound to an empty adapter.
        if (stockInfoList.size() == 0) {

            adapter = new IconicAdapter(stockList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            quoteStocks = new ArrayList<Stock>();
            for (int i = 0; i < stockInfoList.size(); i++) {
                Stock stock = new Stock();
                stock.setCodeAndType(stockInfoList.get(i).getCode(), stockInfoList.get(i).getStockTypeCode());
                quoteStocks.add(stock);
                // Futures that are not gold-exchange types go into prodCodes as "code.type", and
                // their type goes into finance_mic once. Gold-exchange types go into sgexCodes as
                // "code.SGEX", and other types get no HTTP request. Example: (A1, T1), (B2, T2)
                // and (C3, T1) give "A1.T1,B2.T2,C3.T1" and "T1,T2".
                if (Tool.isFuture(stockInfoList.get(i).getStockTypeCode()) && !Tool.isGoldExchangeType(stockInfoList.get(i).getStockTypeCode())) {
                    if (Tool.isTrimEmpty(prodCodes)) {
                        prodCodes += stock.getCode() + "." + stockInfoList.get(i).getStockTypeCode();
                    } else {
                        prodCodes += "," + stock.getCode() + "." + stockInfoList.get(i).getStockTypeCode();
                    }
                    if (Tool.isTrimEmpty(finance_mic)) {
                        finance_mic += stockInfoList.get(i).getStockTypeCode();
                    } else {
                        // The duplicate test is a substring check on the joined string.
                        if (!finance_mic.contains(stockInfoList.get(i).getStockTypeCode())) {
                            finance_mic += "," + stockInfoList.get(i).getStockTypeCode();
                        }
                    }
                } else if (Tool.isGoldExchangeType(stockInfoList.get(i).getStockTypeCode())) {
                    if (Tool.isTrimEmpty(sgexCodes)) {
                        sgexCodes += stock.getCode() + ".SGEX";
                    } else {
                        sgexCodes += "," + stock.getCode() + ".SGEX";
                    }
                }
            }
        }
        /*请求金交所行情数据*/
        if (!Tool.isTrimEmpty(sgexCodes))
            requestQuoteReal(sgexCodes, "SGEX");

        // Gold-exchange codes and futures codes go out as two separate requests, each with its own
        // finance_mic value.
        if (!Tool.isTrimEmpty(prodCodes))
            //请求国内期货
            requestQuoteReal(prodCodes, finance_mic);
        HsLog.b("lcf--test222");

        // All entries, including those already requested above, are also handed to H5DataCenter
        // together with mInfoHandler, whose code applies DataCenterMessage results to rows.
        H5DataCenter.a().b(quoteStocks, mInfoHandler, "");
    }


    private void placeholder() {
    }


    private ArrayList<CodeInfo> toCodeInfoList(List<Stock> quoteStocks) {
        ArrayList<CodeInfo> list = new ArrayList<CodeInfo>();
        for (int i = 0; i < quoteStocks.size(); i++) {
            list.add(new CodeInfo(quoteStocks.get(i).getCode(), quoteStocks.get(i).getCodeType()));
        }
        return list;
    }

    /**
     * Reloads the stored entries into the lists; no quote request or adapter change follows.
     */
    @Override
    public void onExitSoftBoard() {
        this.loadMyStock();
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "自选编辑";
    }

    /**
     * The back button reuses clickListener, whose left_back_button case finishes the activity.
     */
    @Override
    protected void createTitleView() {
        super.createTitleView();
        backButton = (ImageButton) findViewById(R.id.left_back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.home_title_btn_back);
        backButton.setOnClickListener(clickListener);
    }

    /**
     * Calls refreshStocks on every resume, so rows and quotes reflect storage after returning to
     * this screen; this is also the first load after onWellebexCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.setTitleBackgroudColor();
        this.setTitleTextColor();
        refreshStocks();
    }

    /********

     * 国内期货行情数据请求服务组织方法
     *
     * @param prodCodes         合约列表，以逗号分隔，请传入正确的合约列表
     * @param financeMicPramams 需要请求合约市场列表，请传入正确的国内期货合约市场
     */

    public void requestQuoteReal(String prodCodes, String financeMicPramams) {
        // The base address comes from the "cloud_quote_unify_add" config value, and the token
        // defaults to an empty string when none is stored.
        String quotePath = WinnerApplication.getInstance().getParamConfig().a("cloud_quote_unify_add") + "v1/real";
        String accessToken = PreferenceManager.getDefaultSharedPreferences(WinnerApplication.getContext()).getString("quote_access_token", "");
        Map<String, String> params = new HashMap<String, String>(5);
        params.put("access_token", accessToken);
        // Each '+' in the codes is written as %2B, and en_prod_code and prod_code carry the same
        // list. Example: "A+1.T1" becomes "A%2B1.T1".
        params.put("en_prod_code", prodCodes.replaceAll("\\+", "%2B"));
        params.put("prod_code", prodCodes.replaceAll("\\+", "%2B"));
        HsLog.b("test", "path--" + quotePath + "——--" + prodCodes);
        Map<String, String> financeParams = new HashMap<String, String>();
        financeParams.put("finance_mic", financeMicPramams);

        OkHttpUtils.a(quotePath, params, financeParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HsLog.b(call.toString() + "--");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        HsLog.b("-------result-----" + result);
                        // Expects the body's data field to hold JSON text with a snapshot field.
                        // That snapshot is a JSON object that maps "code.type" to a value array
                        // and carries a fields array naming each position. Any parse error is
                        // caught below and only logged.
                        JSONObject job = new JSONObject(result);
                        JSONObject cloudData = new JSONObject(job.getString("data"));
                        final String snaapshot = cloudData.getString("snapshot");
                        final JSONObject cloudQuotesJob = new JSONObject(snaapshot);
                        final JSONArray fields = JSONArray.parseArray(cloudQuotesJob.getString("fields"));
                        // List and view work is posted to the UI thread instead of running in the
                        // HTTP callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Walks stockInfoList and writes into stockList at the same
                                    // index, relying on the two lists lining up.
                                    for (int i = 0; i < stockInfoList.size(); i++) {
                                        StockInfoNew stockInfo = stockInfoList.get(i);
                                        String enProdCode = stockInfo.getCode() + "." + stockInfo.getStockTypeCode();
                                        // Presence is tested as a substring of the raw snapshot
                                        // text before the entry is read.
                                        if (snaapshot.contains(enProdCode)) {
                                            // The array text has its brackets removed and is split
                                            // on commas, so values line up with fields by
                                            // position. The name column is found with indexOfField
                                            // and its quotes are stripped.
                                            String[] values = cloudQuotesJob.getString(enProdCode).replace("[", "").replace("]", "").split(",");
                                            stockList.get(i).setCodeAndType(stockInfo.getCode(), stockInfo.getStockTypeCode());
                                            String prod_name;
                                            // prod_name_ext is used when the fields list contains
                                            // it; otherwise prod_name is used.
                                            if (fields.contains("prod_name_ext")) {
                                                prod_name = values[indexOfField(fields, "prod_name_ext")].replaceAll("\"", "");
                                            } else {
                                                prod_name = values[indexOfField(fields, "prod_name")].replaceAll("\"", "");
                                            }
                                            stockList.get(i).setStockName(prod_name);
                                            stockList.get(i).getmCodeInfoNew().setStockName(prod_name);
                                        }
                                    }
                                    // Asks requestHandler to bind or redraw the adapter. An
                                    // exception in the loop, such as a -999 index from
                                    // indexOfField, skips this message.
                                    requestHandler.sendEmptyMessage(111);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    HsLog.b("失败了" + response.message() + "--" + response.body().string());
                }
                // Closed whether or not the call succeeded.
                response.close();
            }
        });
    }

    /**
     * Linear search for value in fields that returns -999 when it is absent; callers use the
     * result directly as an array index.
     */
    private int indexOfField(JSONArray fields, String value) {
        for (int i = 0; i < fields.size(); i++) {
            try {

                if (fields.get(i).equals(value)) {
                    return i;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -999;
    }

    /**
     * Moves the row at position to the front and saves the whole display order for currentMarket.
     * Example: [A, B, C] with position 2 gives [C, A, B].
     */
    public void setTop(int position) {
        Stock item = stockList.get(position);
        stockList.remove(position);
        stockList.add(0, item);
        ArrayList<StockInfoNew> tempStockList = new ArrayList<StockInfoNew>();
        for (int i = 0; i < stockList.size(); i++) {
            tempStockList.add(stockList.get(i).getmCodeInfoNew());
        }
        adapter.notifyDataSetChanged();
        MyStockTool.a(currentMarket, tempStockList);
    }
}
