/*
 * Base screen for single-stock detail pages. It reads the Stock passed under "stock_key", builds a
 * custom title bar and a "more" popup menu, and routes every button in both through one click
 * listener that calls overridable hook methods. Vertical swipes step through a shared stock list
 * via two abstract callbacks. Quote searches go out through H5DataCenter and come back to
 * dataHandler, which refreshes the current stock and the linked BDstock and fills the static
 * lastOptionStock/lastFutureStock pair. Subclasses must let onWellebexCreate, onNewIntent or
 * onRestart run before each onStart, and onCreateTitleView relies on mStock and stockList already
 * being set by onWellebexCreate.
 */
package com.wellebex.winner.application.hsactivity.quote.base.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.activitycontrol.manage.UiManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.quote.base.items.HuaXianBottomLayout;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateHeadView;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.F10View;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.MyStockDetail53Activity;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.StockFenshiView;
import com.wellebex.winner.application.hsactivity.trade.items.FutureTradeDialog;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.data.requirmentconfig.RequirmentConfig;
import com.wellebex.winner.model.ColligateHeadDataModle;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.search.DataCenterMessage;
import com.wellebex.winner.search.H5DataCenter;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.MyStockTool;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.utils.MobclickAgentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the previous/next stock callbacks and isFlingEnabled, and override whichever
 * empty hook methods their screen supports; anything not overridden does nothing when its button
 * is pressed.
 */
public abstract class AbstractStockActivity extends AbstractActivity {
    public static final String tag = "AbstractStockActivity";
    LinearLayout popupMoreLayout;
    /**
     * Replaced with a fresh instance every time initPopuptWindow runs, so it always refers to the
     * most recently built menu.
     */
    PopupWindow morePopupWindow;
    public ImageButton transferBtn, moreBtn, fastbuy, refreshBtn,
            hxbutton;
    public ImageButton kTimeButton;
    public Button yunbutton;
    public Stock mStock;
    /**
     * Set only from the "isFromMyStock" intent extra; when true, previous/next navigation skips
     * list entries that are not futures.
     */
    private boolean fromMyStock = false;
    /**
     * While true, dispatchTouchEvent never turns a vertical swipe into a stock switch; subclasses
     * toggle it through setInterceptTouch.
     */
    private boolean interceptTouch = false;

    /**
     * Optional; when set, its minute-chart selection index is reset to 0 before a swipe switches
     * stocks.
     */
    public StockFenshiView stockFenshiView;

    /**
     * Optional line-drawing layout; the transfer button hides it and clears its lines when moving
     * to an option.
     */
    public HuaXianBottomLayout hxlayout;
    protected GestureChange mGestureChange = new GestureChange(this);
    public ImageButton getRefreshBtn() {
        return refreshBtn;
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    /**
     * The sequence that swipes step through. It comes from the shared stock list holder, is copied
     * in onCreateTitleView, and the transfer button narrows it to one stock, which disables
     * swiping because that needs more than one entry.
     */
    List<Stock> stockList = new ArrayList<Stock>();
    /**
     * Static, so shared by every instance: written by dataHandler when the linked BDstock is
     * refreshed, and read by the transfer button while isTwoSiwth is true.
     */
    public static Stock lastOptionStock;
    public static Stock lastFutureStock;

    /**
     * 统一处理在onCreate中处理的工作，请继承此方法处理数据
     *
     * @param savedInstanceState
     */
    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        // The extra may be absent, leaving mStock null; the runtime config is updated with
        // whatever was passed, null included.
        Intent intent = getIntent();
        mStock = (Stock) intent.getSerializableExtra("stock_key");
        getWinnerApplication().getRuntimeConfig().setCurrentStock(mStock);
        // Builds a StockInfoNew from code, stock type code, code type and name when the stock has
        // none, so later calls such as the my-stock checks in the popup get a non-null code info.
        if (mStock != null && mStock.getmCodeInfoNew() == null) {
            StockInfoNew sin = new StockInfoNew();
            sin.setCode(mStock.getCode());
            sin.setStockTypeCode(com.wellebex.winner.tools.Tool
                    .getStockTypeCode(mStock));
            sin.setStockType((short) mStock.getCodeType());
            sin.setStockName(mStock.getStockName());
            mStock.setmCodeInfoNew(sin);
        }
        // The flag is only ever raised here; without the extra it keeps its default false.
        if (intent.getBooleanExtra("isFromMyStock", false)) {
            fromMyStock = true;
        }
        // setStockView ignores null and also rebuilds activityIds for left/right screen switching.
        setStockView(mStock);
        stockList = new ArrayList<Stock>();
        // The fresh ArrayList on the previous line is immediately replaced; stockList ends up as
        // whatever the holder returns, possibly null, which every reader checks.
        stockList = WinnerApplication.getInstance().getStockListHolder().getStockList();
        // Permits exactly the next onStart.
        pendingStart = true;
    }

    /**
     * 创建自定义标题栏
     */
    @Override
    protected boolean onCreateTitleView() {
        if (mStock == null) {
            return false; // a screen without a stock (the info columns) has the standard title bar
        }
        // The title layout is inflated with the application context and added to mytitlelayout;
        // the window feature call below then registers the same layout as the custom title.
        View v = View.inflate(WinnerApplication.getContext(), R.layout.abstract_stock_title,
                null);
        mytitlelayout.addView(v);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.abstract_stock_title);
        // These widget fields are declared in the parent activity and are filled here, so any code
        // that uses them needs onCreateTitleView to have returned true first.
        titleWidget = (RelativeLayout) v.findViewById(R.id.screen);
        topStatusTv = (TextView) v.findViewById(R.id.title_view);
        titleWidget.setBackgroundColor(ColorUtils.getTitleBackgroundColor());

        titleTv = (TextView) v.findViewById(R.id.title_text);
        titleChild = (TextView) v.findViewById(R.id.title_child);
        titleChild.setBackgroundColor(ColorUtils.getTitleChildBackgroundColor());
        titleChild.setTextColor(ColorUtils.getTextColor());

        homeBtn = (ImageButton) v.findViewById(R.id.left_back_button);
        homeBtn.setOnClickListener(getHomeBtnListener());
        popupMoreLayout = (LinearLayout) v
                .findViewById(R.id.popup_window_more);
        transferBtn = (ImageButton) v
                .findViewById(R.id.transfer_button);
        transferBtn.setImageResource(ColorUtils.getTransferButtonImage());
        // Every title button shares mTitleButtonOnClickListener, which tells them apart by view
        // id.
        transferBtn.setOnClickListener(mTitleButtonOnClickListener);
        moreBtn = (ImageButton) v.findViewById(R.id.more_button);

        moreBtn.setOnClickListener(mTitleButtonOnClickListener);

        fastbuy = (ImageButton) v.findViewById(R.id.fast_button);

        fastbuy.setOnClickListener(mTitleButtonOnClickListener);
        refreshBtn = (ImageButton) v.findViewById(R.id.refresh_button);
        refreshBtn.setOnClickListener(mTitleButtonOnClickListener);
        hxbutton = (ImageButton) v.findViewById(R.id.hx_button);
        hxbutton.setOnClickListener(mTitleButtonOnClickListener);
        kTimeButton = (ImageButton) v.findViewById(R.id.Ktime_button);
        kTimeButton.setOnClickListener(mTitleButtonOnClickListener);
        titleWidget = (RelativeLayout) v.findViewById(R.id.screen);
        fastbuy.setImageResource(ColorUtils.getFastButtonImage());
        moreBtn.setImageResource(ColorUtils.getMoreButtonImage());
        hxbutton.setImageResource(ColorUtils.getHxButtonImage());
        kTimeButton.setImageResource(ColorUtils.getKTimeButtonImage());
        String stockName;

        // An explicit "title" extra takes precedence over getCustomeTitle, but loadTitle below
        // rewrites titleTv from mStock, so this text is only shown until that Runnable runs.
        String getStockActivityTitleText = getIntent().getStringExtra(
                "title");
        if (getStockActivityTitleText != null) {
            stockName = getStockActivityTitleText;
            titleTv.setText(stockName);
        } else {
            stockName = getCustomeTitle().toString().trim();
            titleTv.setText(stockName);
        }
        // Copies the entries into a list object owned by this activity, so later reassignments
        // here and any later changes to the holder's list stay separate.
        List<Stock> newlistStock = new ArrayList<Stock>();
        if (stockList != null) {
            for (int i = 0; i < stockList.size(); i++) {
                newlistStock.add(stockList.get(i));
            }
            stockList = newlistStock;
        }
        loadTitle();

        // For crude-oil code types the line-drawing button follows "crude_cloudtrade_enable", but
        // the "drawline_url" check below sets its visibility again for every stock, and that later
        // result is the one that stays.
        if (Tool.isCrudeOilCodeType(mStock.getCodeType())) {
            if (WinnerApplication.getInstance().getParamConfig().getBoolean("crude_cloudtrade_enable")) {
                hxbutton.setVisibility(View.VISIBLE);
            } else {
                hxbutton.setVisibility(View.GONE);
            }
        }

        // The transfer button shows only when "is_need_optional" is on, the stock has a linked
        // option or is itself an option code, and transfer is not disabled for its code info;
        // every other case hides it. isShowTranferBtn applies the same rule.
        if (WinnerApplication.getInstance().getParamConfig().getBoolean("is_need_optional")) {
            if (Tool.hasLinkedOption(mStock) || (mStock.getmCodeInfoNew() != null && Tool.isOptionCode(mStock.getStockTypeCode(), mStock.getCode()))) {
                if (Tool.isTransferDisabled(mStock.getCodeInfo())) {
                    transferBtn.setVisibility(View.GONE);
                } else {
                    transferBtn.setVisibility(View.VISIBLE);
                }
            } else {
                transferBtn.setVisibility(View.GONE);
            }
        } else {
            transferBtn.setVisibility(View.GONE);
        }
        if(Tool.isEmpty(WinnerApplication.getInstance().getParamConfig().getString("drawline_url"))){
            hxbutton.setVisibility(View.GONE);
        }else{
            hxbutton.setVisibility(View.VISIBLE);
        }

        // Built now so the popup buttons, addMyStockBtn included, exist before the first "more"
        // click.
        initPopuptWindow();
        return true;
    }

    /**
     * Re-applies the transfer-button rule from onCreateTitleView, for use after mStock changes; it
     * needs transferBtn, so it only works once onCreateTitleView has returned true.
     */
    public void isShowTranferBtn() {
        if (WinnerApplication.getInstance().getParamConfig().getBoolean("is_need_optional")) {
            if (Tool.hasLinkedOption(mStock) || (mStock.getmCodeInfoNew()!=null&&Tool.isOptionCode(mStock.getStockTypeCode(), mStock.getCode()))) {
                if (Tool.isTransferDisabled(mStock.getCodeInfo())) {
                    transferBtn.setVisibility(View.GONE);
                } else {
                    transferBtn.setVisibility(View.VISIBLE);
                }
            } else {
                transferBtn.setVisibility(View.GONE);
            }
        } else {
            transferBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. Futures and option types show
     * only the formatted code; any other stock shows formatStockTitle of its name followed by the
     * code in brackets, e.g. code 600000 gives the formatted name then "(600000)". Both branches
     * produce the same text; with a null mStock nothing changes.
     */
    public void loadTitle() { // 加载标题栏内容
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // This local list shadows the field and is only used to choose the branch.
                List<Stock> stockList = WinnerApplication.getInstance().getStockListHolder().getStockList();
                if (stockList != null && stockList.size() >= 1 && mStock != null) {

                    titleChild.setVisibility(View.VISIBLE);

                    if (Tool.isFuturesCodeType(mStock.getCodeType())
                            || (mStock.getmCodeInfoNew() != null && Tool.isOptionTypeCode(mStock.getmCodeInfoNew().getStockTypeCode()))) {
                        titleTv.setText(Tool.formatStockTitle(mStock.getCode()));
                    } else {
                        titleTv.setText(Tool.formatStockTitle(mStock.getStockName()) + "("
                                + mStock.getCode() + ")");
                    }
                } else if (mStock != null) {
                    titleChild.setVisibility(View.VISIBLE);
                    if (Tool.isFuturesCodeType(mStock.getCodeType())
                            || (mStock.getmCodeInfoNew() != null && Tool.isOptionTypeCode(mStock.getmCodeInfoNew().getStockTypeCode()))) {
                        titleTv.setText(Tool.formatStockTitle(mStock.getCode()));
                    } else {
                        titleTv.setText(Tool.formatStockTitle(mStock.getStockName()) + "("
                                + mStock.getCode() + ")");
                    }
                }
            }
        });
    }

    /**
     * 更多按钮点击，每个模块实现此方法
     */
    public void isAddMyChosce() {
    }

    /**
     * Called on a "more" click before the popup is rebuilt.
     */
    public void resetOtherBtn() {
    }

    /**
     * Called by the fast buy/sell title button after the analytics event is logged.
     */
    public void fast() {
    }

    /**
     * Called by the line-drawing title button.
     */
    public void hxxd() {
    }

    /**
     * Called after the button image has been switched to its pressed drawable.
     */
    public void ktimeSwitch() {
    }

    /**
     * Called from the popup unless the broker check in the click listener blocks it.
     */
    public void yun() {

    }

    public void yunQuery() {
    }

    public void yujingQuery() {
    }

    /**
     * The default implementation forwards to a fixed screen id; subclasses can override it.
     */
    public void setting() {
        ForwardUtils.forwardScreen(this, "2-23-1");
    }

    public void bank() {

    }

    public void zhiYingZhiSun() {

    }

    public void xingQuan() {

    }

    public void fangQiXingQuan() {

    }

    public void cancelXingQuan() {

    }

    /**
     * Called by dataHandler right after BDstock has been replaced with fresh search data.
     */
    protected void getBDRealtiem() {

    }

    /**
     * Called by the refresh title button; empty unless a subclass overrides it.
     */
    public void updateView() {
    }


    /**
     * Static and shared by all instances. When true, the transfer button jumps between
     * lastOptionStock and lastFutureStock instead of opening an option market list.
     */
    public static boolean isTwoSiwth = false;
    /**
     * Linked stock that dataHandler refreshes from search results; for option stocks the transfer
     * button opens it when isTwoSiwth is false.
     */
    public Stock BDstock;

    /**
     * 标题栏及更多菜单按钮点击事件
     */
    protected View.OnClickListener mTitleButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // One switch serves both the title bar and the popup; popup cases dismiss
            // morePopupWindow after running their action.
            switch (view.getId()) {
                case R.id.left_back_button:
                    handleLeftHomeButton();
                    break;
                case R.id.search_button:// 搜索搜索按钮
                    handleRightHomeButton();
                    break;
                case R.id.more_button:// 股票详情页更多按钮
                    // Order matters: the hook runs first, then a fresh popup is built so its items
                    // reflect the current stock and config, then isAddMyChosce can adjust it
                    // before it is shown.
                    resetOtherBtn();
                    initPopuptWindow();
                    isAddMyChosce();
                    if (morePopupWindow != null) {
                        if (morePopupWindow.isShowing()) {
                            morePopupWindow.dismiss();
                        } else {
                            morePopupWindow.showAsDropDown(view);
                        }
                    }
                    // Uses the two-argument StockInfoNew constructor as a fallback so that
                    // MyStockTool.isMyStock always receives a code info.
                    if (mStock.getmCodeInfoNew() == null) {
                        StockInfoNew sin = new StockInfoNew(mStock.getCode(), (short) mStock.getCodeType());
                        sin.setStockTypeCode(com.wellebex.winner.tools.Tool.getStockTypeCode(mStock));
                        mStock.setmCodeInfoNew(sin);
                    }
                    if (MyStockTool.isMyStock(mStock.getmCodeInfoNew())) {
                        addMyStockBtn.setText("删除自选");
                    } else {
                        addMyStockBtn.setText("添加自选");
                    }
                    break;
                case R.id.fast_button:// 买入买出按钮
                    MobclickAgentUtils.onEvent(AbstractStockActivity.this, "quote_buy_or_sell_quickly");
                    fast();
                    break;
                case R.id.refresh_button:// 刷新
                    updateView();
                    break;
                case R.id.Ktime_button:// K线周期切换
                    MobclickAgentUtils.onEvent(AbstractStockActivity.this, "quote_K_cycle");
                    // The pressed image is set before the hook, so any reset of the image is left
                    // to ktimeSwitch.
                    kTimeButton.setImageResource(R.drawable.klinetime_press);
                    ktimeSwitch();
                    break;
                case R.id.hx_button:// 划线下单
                    hxxd();
                    break;
                case R.id.yun_button:// 云条件按钮
                    // For one specific broker id the cloud condition features only show a toast;
                    // the popup is dismissed in both cases.
                    if ("tzyjrdqh".equals(Tool.getBrokerId())) {
                        Tool.showToast("暂不支持该功能");
                    } else {
                        MobclickAgentUtils.onEvent(AbstractStockActivity.this, "quote_cloud_condition_sheet");
                        yun();
                    }
                    morePopupWindow.dismiss();
                    break;
                case R.id.yun_query:// 云条件查询
                    if ("tzyjrdqh".equals(Tool.getBrokerId())) {
                        Tool.showToast("暂不支持该功能");
                    } else {
                        MobclickAgentUtils.onEvent(AbstractStockActivity.this, "quote_cloud_condition_sheet");
                        yunQuery();
                    }
                    morePopupWindow.dismiss();
                    break;
                case R.id.yujing_button:// 股票预警按钮
                    // yuJing is not declared in this class, so it comes from the parent activity
                    // or is overridden elsewhere.
                    yuJing();
                    morePopupWindow.dismiss();
                    break;
                case R.id.yujing_query:// 股票预警查询
                    yujingQuery();
                    morePopupWindow.dismiss();
                    break;
                case R.id.setting:// 自定义设置
                    setting();
                    morePopupWindow.dismiss();
                    break;
                case R.id.trade_setting:// 交易设置
                    ForwardUtils.forwardScreen(AbstractStockActivity.this, "2-23-2");
                    morePopupWindow.dismiss();
                    break;
                case R.id.bank_button:// 银证转账
                    bank();
                    morePopupWindow.dismiss();
                    break;
                case R.id.zhiyingzhishun_button:// 止盈止损委托
                    zhiYingZhiSun();
                    morePopupWindow.dismiss();
                    break;
                case R.id.qiquanxingquan_button:// 期权行权
                    xingQuan();
                    morePopupWindow.dismiss();
                    break;
                case R.id.fangqixingquan_button:// 弃权委托
                    fangQiXingQuan();
                    morePopupWindow.dismiss();
                    break;
                case R.id.cancelxingquan_button:// 期权指令撤销
                    cancelXingQuan();
                    morePopupWindow.dismiss();
                    break;
                case R.id.add_my_stock_layout:
                    addMyStock();
                    morePopupWindow.dismiss();
                    break;

                case R.id.add_to_group_layout:
                    HsLog.debug("test", "---" + MyStockTool.getGroups().size());
                    // The group count is compared against a baseline: 3, or 4 when
                    // "search_mate_full_market_code" contains "SGEX", plus 1 when
                    // "is_need_optional" is on. Example: optional on, no SGEX gives 3+1=4, so
                    // exactly 4 groups shows the dialog and 5 opens the chooser.
                    int len = 3;
                    if (WinnerApplication.getInstance().getParamConfig().getString("search_mate_full_market_code").contains("SGEX")) {
                        len = 4;
                    }
                    if (WinnerApplication.getInstance().getParamConfig().getBoolean("is_need_optional")) {
                        if (MyStockTool.getGroups().size() == (len + 1)) {
                            FutureTradeDialog.getInstance().init(AbstractStockActivity.this, 0, "无定义分组，请添加自定义分组后再试");
                            FutureTradeDialog.getInstance().show();
                        } else {
                            addToGroup();
                        }
                    } else {
                        if (MyStockTool.getGroups().size() == len) {
                            FutureTradeDialog.getInstance().init(AbstractStockActivity.this, 0, "无定义分组，请添加自定义分组后再试");
                            FutureTradeDialog.getInstance().show();
                        } else {
                            addToGroup();
                        }
                    }

                    morePopupWindow.dismiss();
                    break;
                case R.id.transfer_button:

                    // In this mode the target is one of the static stocks recorded by dataHandler;
                    // if it has not been recorded yet, the click returns before any navigation.
                    if (isTwoSiwth) {
                        if (Tool.isOptionTypeCode(mStock.getStockTypeCode())) {
                            List<Stock> list = new ArrayList<Stock>();
                            list.add(lastFutureStock);
                            stockList = list;
                            if (lastFutureStock == null) {
                                return;
                            }
                            // The line-drawing button is shown when moving to the future.
                            hxbutton.setVisibility(View.VISIBLE);
                            Intent futureIntent = new Intent(
                                    AbstractStockActivity.this,
                                    MyStockDetail53Activity.class);
                            futureIntent.putExtra("stock_key",
                                    lastFutureStock);

                            startActivity(futureIntent);
                        } else {
                            List<Stock> list = new ArrayList<Stock>();
                            list.add(lastOptionStock);
                            stockList = list;
                            if (lastOptionStock == null) {
                                return;
                            }
                            // When moving to the option, the line-drawing button is hidden and
                            // reset, and an open drawing layout is hidden and its lines cleared.
                            hxbutton.setVisibility(View.GONE);
                            hxbutton.setImageResource(ColorUtils
                                    .getHxButtonImage());
                            if(hxlayout!=null&&hxlayout.drawLineView!=null&&hxlayout.isShowing()){
                                hxlayout.hide();
                                hxlayout.drawLineView.clearLines();
                            }
                            Intent weiOptionIntent = new Intent(
                                    AbstractStockActivity.this,
                                    MyStockDetail53Activity.class);

                            weiOptionIntent.putExtra("stock_key",
                                    lastOptionStock);
                            startActivity(weiOptionIntent);
                        }
                    } else {

                        // A non-option stock whose type code starts with one of these five
                        // prefixes closes this screen and opens the same target screen with that
                        // prefix's market id and name plus the stock code; stockList is narrowed
                        // to the current stock.
                        if (mStock.getStockTypeCode().startsWith("XZCE") && !Tool.isOptionTypeCode(mStock.getStockTypeCode())) {
                            Bundle b = new Bundle();
                            finish();
                            b.putString("market_id", "2-4-7");
                            b.putString("market_name", "郑州商品期权");
                            b.putString("code", mStock.getCode());
                            List<Stock> list = new ArrayList<Stock>();
                            list.add(mStock);
                            stockList = list;
                            UiManager.getInstance().startScreen("1-21-31", b);
                        } else if (mStock.getStockTypeCode().startsWith("XDCE") && !Tool.isOptionTypeCode(mStock.getStockTypeCode())) {
                            finish();
                            List<Stock> list = new ArrayList<Stock>();
                            list.add(mStock);
                            stockList = list;
                            Bundle b = new Bundle();
                            b.putString("market_id", "2-4-6");
                            b.putString("market_name", "大连商品期权");
                            b.putString("code", mStock.getCode());
                            UiManager.getInstance().startScreen("1-21-31", b);
                        } else if (mStock.getStockTypeCode().startsWith("CCFX") && !Tool.isOptionTypeCode(mStock.getStockTypeCode())) {
                            finish();
                            List<Stock> list = new ArrayList<Stock>();
                            list.add(mStock);
                            stockList = list;
                            Bundle b = new Bundle();
                            b.putString("market_id", "2-4-10");
                            b.putString("market_name", "金融期货期权");
                            b.putString("code", mStock.getCode());
                            UiManager.getInstance().startScreen("1-21-31", b);
                        } else if (mStock.getStockTypeCode().startsWith("XINE") && !Tool.isOptionTypeCode(mStock.getStockTypeCode())) {
                            finish();
                            List<Stock> list = new ArrayList<Stock>();
                            list.add(mStock);
                            stockList = list;
                            Bundle b = new Bundle();
                            b.putString("market_id", "2-4-11");
                            b.putString("market_name", "上海能源期权");
                            b.putString("code", mStock.getCode());
                            UiManager.getInstance().startScreen("1-21-31", b);

                        } else if (mStock.getStockTypeCode().startsWith("XSGE") && !Tool.isOptionTypeCode(mStock.getStockTypeCode())) {
                            finish();
                            List<Stock> list = new ArrayList<Stock>();
                            list.add(mStock);
                            stockList = list;
                            Bundle b = new Bundle();
                            b.putString("market_id", "2-4-9");
                            b.putString("market_name", "上海商品期权");
                            b.putString("code", mStock.getCode());
                            UiManager.getInstance().startScreen("1-21-31", b);

                        } else if (Tool.isOptionTypeCode(mStock.getStockTypeCode())) {
                            Intent FutureIntent = new Intent(
                                    AbstractStockActivity.this,
                                    MyStockDetail53Activity.class);
                            FutureIntent.putExtra("stock_key",
                                    BDstock);
                            if (BDstock == null) {
                                return;
                            }
                            List<Stock> list = new ArrayList<Stock>();
                            list.add(BDstock);
                            stockList = list;
                            startActivity(FutureIntent);

                        }
                    }
                    break;
            }
        }
    };

    /**
     * Receives search results from requestQuoteToken. Only messages with what 3002 and a non-null
     * payload are handled.
     */
    Handler dataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3002 && msg.obj != null) {
                DataCenterMessage dataCenterMessage = (DataCenterMessage) msg.obj;
                ArrayList<Stock> list = dataCenterMessage.getStockList(new ArrayList<Stock>());
                // A null list ends handling; the new empty list assigned just before is never
                // used.
                if (null == list) {
                    list = new ArrayList<Stock>();
                    return;
                }
                Stock stockInfo;
                // Matches by code, ignoring case. A match with mStock becomes the runtime current
                // stock and ends handling of the whole message, so a BDstock match later in the
                // same list is not reached.
                for (int i = 0; i < list.size(); i++) {
                    stockInfo = list.get(i);
                    if (mStock.getCode() != null
                            && mStock.getCode().equalsIgnoreCase(
                            stockInfo.getCode())) {
                        getWinnerApplication().getRuntimeConfig()
                                .setCurrentStock(stockInfo);
                        return;
                    }
                    // On a BDstock match the fresh entry replaces it, the static pair is set so
                    // that BDstock is the future and mStock the option, and getBDRealtiem is
                    // called. Unlike mStock's, BDstock's code is not null-checked.
                    if (BDstock != null
                            && BDstock.getCode().equalsIgnoreCase(
                            stockInfo.getCode())) {
                        BDstock = stockInfo;
                        lastFutureStock = BDstock;
                        lastOptionStock = mStock;
                        getBDRealtiem();
                    }
                }
            }
        }
    };

    /**
     * Synchronized on this activity. The result is delivered asynchronously to dataHandler on its
     * thread.
     */
    public synchronized void requestQuoteToken(String code) {
        H5DataCenter.getInstance().searchStock(code, 0, dataHandler,
                null);
    }

    /**
     * Shows a single-choice list of all group names with nothing preselected (-1). Picking a group
     * toasts if the stock's code info is already in it, otherwise adds it and toasts with the
     * stock name; the dialog closes either way. Width is 300 dp converted to pixels, and height
     * wraps its content.
     */
    public void addToGroup() {
        ArrayList<String> groupNamesList = MyStockTool
                .getGroupNames();
        final String[] groupNames = groupNamesList
                .toArray(new String[groupNamesList.size()]);
        AlertDialog customDialog = new AlertDialog.Builder(this,
                R.style.MyAlertDialog).setTitle("选择分组").setSingleChoiceItems(
                groupNames, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String group = groupNames[which];

                        if (MyStockTool.isInGroup(
                                group, mStock.getmCodeInfoNew())) {

                            Tool.showToast("合约已存在!");

                        } else {
                            MyStockTool
                                    .addStockToGroup(group,
                                            mStock.getmCodeInfoNew());

                            Tool.showToast(mStock.getStockName()
                                    + "添加成功");

                        }
                        dialog.dismiss();
                    }
                }).create();
        customDialog.getWindow().setLayout(Tool.dipToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        customDialog.show();
    }

    /**
     * A null stock is ignored, so mStock and activityIds keep their previous values.
     */
    protected void setStockView(Stock stock) {
        if (stock != null) {
            mStock = stock;
            resetActivityIds();
        }
    }

    /**
     * Ordered ring of screen ids that getLeftActivityId and getRightActivityId step through.
     */
    private List<String> activityIds = new ArrayList<String>();

    /**
     * Filled only when mStock has code info; otherwise it stays empty, indexOf returns -1, and
     * both neighbour lookups return null.
     */
    private void resetActivityIds() {
        activityIds.clear();
        if (mStock != null && mStock.getCodeInfo() != null) {
            activityIds.add("1-6-1");
            activityIds.add("1-6-2");
            activityIds.add("1-6-3");
        }
    }

    /**
     * Finds the current stock by code, using index 0 if it is absent. In fromMyStock mode, index 0
     * scans from the end down for a futures entry; otherwise the scan starts at index-1 and goes
     * down to 0 without wrapping, keeping mStock if none is found. Example: 5 entries, index 3,
     * checks 2, 1, 0. Without fromMyStock it steps back one and wraps: index 0 gives the last
     * entry.
     */
    protected void onPreviousButtonClicked() {
        Stock item;
        item = mStock;
        if (stockList != null && stockList.size() > 0) {
            int index = 0;
            if (mStock != null) {
                for (int i = 0; i < stockList.size(); i++) {
                    if (stockList.get(i).getCode().equals(mStock.getCode())) {
                        index = i;
                        break;
                    }
                }
            }

            if (fromMyStock) {
                if (index == 0) {
                    for (int i = stockList.size() - 1; i >= 0; i--) {
                        // The futures test dereferences getmCodeInfoNew, so every list entry needs
                        // code info in this mode.
                        Stock candidate = stockList.get(i);
                        if (Tool.isFuturesTypeCode(candidate.getmCodeInfoNew()
                                .getStockTypeCode())
                                || Tool.isFuturesCodeType(candidate
                                .getCodeType())) {
                            item = candidate;
                            break;
                        }
                    }
                } else {
                    index = ((index - 1) + stockList.size()) % stockList.size();
                    for (int i = index; i >= 0; i--) {
                        Stock candidate = stockList.get(i);
                        if (Tool.isFuturesTypeCode(candidate.getmCodeInfoNew()
                                .getStockTypeCode())
                                || Tool.isFuturesCodeType(candidate
                                .getCodeType())) {
                            item = candidate;
                            break;
                        }
                    }
                }
            } else {
                if (index == 0) {
                    item = stockList.get(stockList.size() - 1);
                } else {
                    // For index above 0 the modulo leaves index-1 unchanged; the sum only matters
                    // if index were 0.
                    item = stockList.get(((index - 1) + stockList.size()) % stockList.size());
                }
            }

            // The title is set from the stock being left, not the chosen item; the subclass
            // callback is expected to load the new stock.
            if (Tool.isFuturesCodeType(mStock.getCodeType()) || (mStock.getmCodeInfoNew() != null && Tool.isOptionTypeCode(mStock.getmCodeInfoNew().getStockTypeCode()))) {
                setCustomeTitle(Tool.formatStockTitle(mStock
                        .getCode()));
            } else {
                setCustomeTitle(Tool.formatStockTitle(mStock
                        .getStockName())
                        + "(" + mStock.getCode() + ")");
            }
            onPreviousButtonClicked(item);
        }
    }

    /**
     * Like the previous direction, but item starts null, so the callback only runs when something
     * is found. In fromMyStock mode it scans forward from index+1 and then wraps to scan from 0,
     * unlike the previous direction. Example: 4 entries, index 1, futures only at 0: entries 2 and
     * 3 fail, the wrap scan picks 0. Without fromMyStock it moves to index+1, and the last entry
     * wraps to 0.
     */
    protected void onNextButtonClicked() {
        Stock item = null;
        int index = 0;
        if (stockList != null && mStock != null) {
            for (int i = 0; i < stockList.size(); i++) {
                if (stockList.get(i).getCode().equals(mStock.getCode())) {
                    index = i;
                    break;
                }
            }
        }

        if (stockList != null && stockList.size() > 0) {
            if (fromMyStock) {
                if (index == (stockList.size() - 1)) {
                    for (int i = 0; i < stockList.size(); i++) {
                        Stock candidate = stockList.get(i);
                        if (Tool.isFuturesTypeCode(candidate.getmCodeInfoNew()
                                .getStockTypeCode())
                                || Tool.isFuturesCodeType(candidate
                                .getCodeType())) {
                            item = candidate;
                            break;
                        }
                    }
                } else {
                    Stock tempItem;
                    for (int i = index + 1; i < stockList.size(); i++) {
                        tempItem = stockList.get(i);
                        if (Tool.isFuturesTypeCode(tempItem
                                .getmCodeInfoNew()
                                .getStockTypeCode())
                                || Tool
                                .isFuturesCodeType(tempItem
                                        .getCodeType())) {
                            item = tempItem;
                            break;
                        }
                    }
                    if (item == null) {
                        for (int i = 0; i < stockList.size(); i++) {
                            tempItem = stockList.get(i);
                            if (Tool.isFuturesTypeCode(tempItem
                                    .getmCodeInfoNew()
                                    .getStockTypeCode())
                                    || Tool
                                    .isFuturesCodeType(tempItem
                                            .getCodeType())) {
                                item = tempItem;
                                break;
                            }
                        }
                    }
                }
            } else {
                if (index == (stockList.size() - 1)) {
                    item = stockList.get(0);
                } else {
                    item = stockList.get((index + 1) % stockList.size());
                }
            }

            if (item != null) {
                if (Tool.isFuturesCodeType(mStock.getCodeType()) || (mStock.getmCodeInfoNew() != null && Tool.isOptionTypeCode(mStock.getmCodeInfoNew().getStockTypeCode()))) {
                    setCustomeTitle(Tool.formatStockTitle(mStock
                            .getCode()));
                } else {
                    setCustomeTitle(Tool.formatStockTitle(mStock
                            .getStockName())
                            + "(" + mStock.getCode() + ")");
                }
                onNextButtonClicked(item);
            }
        }
    }

    /**
     * Receives the chosen stock; the parameter name shadows the field, so the field still holds
     * the old stock while this runs.
     */
    protected abstract void onPreviousButtonClicked(Stock mStock);

    protected abstract void onNextButtonClicked(Stock mStock);

    /**
     * Finishes first, then forwards to the id from getLeftActivityId with the current stock; a
     * null id leaves no replacement screen open.
     */
    protected void startRightActivity() {
        finish();
        if (getLeftActivityId() != null) {
            ForwardUtils.forwardScreenWithStock(this, getLeftActivityId(), mStock);
        }
    }

    /**
     * Mirrors startRightActivity, using getRightActivityId.
     */
    protected void startLeftActivity() {
        finish();
        if (getRightActivityId() != null) {
            ForwardUtils.forwardScreenWithStock(this, getRightActivityId(), mStock);
        }
    }

    /**
     * Steps backwards around activityIds with wrap-around, skipping ids the requirement config
     * marks hidden. Example: 3 ids with the current at index 0 gives index 2, then 1 if index 2 is
     * hidden. If every other id is hidden, the loop comes back to the current id.
     */
    protected String getLeftActivityId() {
        String mActivityId = null;
        int index = activityIds.indexOf(getActivityId());
        if (index == -1) {
            return null;
        }
        RequirmentConfig requirmentConfig = WinnerApplication.getInstance().getRequirmentConfig();
        do {
            index = ((index - 1) + activityIds.size()) % activityIds.size();
            mActivityId = activityIds.get(index);

        } while (requirmentConfig.isHidden(mActivityId));
        return mActivityId;
    }

    protected String getRightActivityId() {
        String mActivityId = null;
        int index = activityIds.indexOf(getActivityId());
        if (index == -1) {
            return null;
        }
        RequirmentConfig requirmentConfig = WinnerApplication.getInstance().getRequirmentConfig();
        do {
            // Adding size before the modulo keeps this symmetric with the left lookup; for +1 the
            // result is the same without it.
            index = ((index + 1) + activityIds.size()) % activityIds.size();
            mActivityId = activityIds.get(index);
        } while (requirmentConfig.isHidden(mActivityId));
        return mActivityId;
    }

    /**
     * 注册手势事件
     */
    public void registerGestureChangeActivity() {
        // F10View.sAutoLoad is a static flag shared with every screen, and dispatchTouchEvent only
        // switches stocks while it is true.
        F10View.sAutoLoad = true;
    }

    /**
     * 取消手势事件
     */
    public void unRegisterGestureChangeActivity() {
        F10View.sAutoLoad = false;

    }

    protected abstract boolean isFlingEnabled();

    /**
     * Y positions in pixels of the last down event and of the up or cancel event that followed it.
     */
    public float str1 = 0, str2 = 0;
    // 纵向滑动距离超过该值时切换上一只/下一只股票
    private float swipeThreshold = 300;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A switch needs more than one stock in the list, sAutoLoad on, a single pointer, and
        // interceptTouch off. Moving down by more than swipeThreshold goes to the previous stock;
        // moving up by more goes to the next. Example: down at 200 and up at 550 gives 350, so
        // previous. Consuming the event with true keeps children from receiving that up or cancel.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                str1 = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                str2 = ev.getY();
                if (stockList == null) {
                    return super.dispatchTouchEvent(ev);
                }
                if (stockList.size() > 1 && F10View.sAutoLoad && ev.getPointerCount() == 1 && !interceptTouch) {
                    if (str2 - str1 > swipeThreshold) {
                        // Resets the minute chart's selected index before the new stock loads.
                        if (stockFenshiView != null && stockFenshiView.getFenShiView().selectedIndex != 0) {
                            stockFenshiView.getFenShiView().selectedIndex = 0;
                        }
                        onPreviousButtonClicked();
                        clearDate();
                        return true;
                    } else if (str2 - str1 < -swipeThreshold) {
                        if (stockFenshiView != null && stockFenshiView.getFenShiView().selectedIndex != 0) {
                            stockFenshiView.getFenShiView().selectedIndex = 0;
                        }
                        onNextButtonClicked();
                        clearDate();
                        return true;
                    }

                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * After a swipe the coordinates return to 0 and sAutoLoad ends up true only when
     * MyStockDetail53Activity.mPageNum is not 0; the unregister call is overridden by that final
     * assignment.
     */
    public void clearDate() {
        unRegisterGestureChangeActivity();
        str1 = str2 = 0;
        if (MyStockDetail53Activity.mPageNum == 0) {
            F10View.sAutoLoad = false;
        } else {
            F10View.sAutoLoad = true;
        }
    }

    // 创建"更多"弹出菜单
    @SuppressWarnings("deprecation")
    public void initPopuptWindow() {

        View contentView = LayoutInflater.from(this).inflate(
                R.layout.my_stock_more_pop, null);
        addMyStockBtn = (Button) contentView
                .findViewById(R.id.add_my_stock_layout);
        addMyStockBtn.setTextColor(ColorUtils.getTextColor());
        addMyStockBtn.setOnClickListener(mTitleButtonOnClickListener);
        addToGroupBtn = (Button) contentView
                .findViewById(R.id.add_to_group_layout);
        addToGroupBtn.setTextColor(ColorUtils.getTextColor());
        addToGroupBtn.setOnClickListener(mTitleButtonOnClickListener);

        if (MyStockTool.isMyStock(mStock.getmCodeInfoNew())) {
            addMyStockBtn.setText("1");
        } else {
            addMyStockBtn.setText("2");
        }
        yunbutton = (Button) contentView.findViewById(R.id.yun_button);
        yunbutton.setTextColor(ColorUtils.getTextColor());
        yunbutton.setOnClickListener(mTitleButtonOnClickListener);
        yuJingBtn = (Button) contentView.findViewById(R.id.yujing_button);
        yuJingBtn.setTextColor(ColorUtils.getTextColor());
        yuJingBtn.setOnClickListener(mTitleButtonOnClickListener);

        yuJingQueryBtn = (Button) contentView.findViewById(R.id.yujing_query);
        yuJingQueryBtn.setTextColor(ColorUtils.getTextColor());
        yuJingQueryBtn.setOnClickListener(mTitleButtonOnClickListener);
        yunQueryBtn = (Button) contentView.findViewById(R.id.yun_query);
        yunQueryBtn.setTextColor(ColorUtils.getTextColor());
        yunQueryBtn.setOnClickListener(mTitleButtonOnClickListener);
        setttingPopBtn = (Button) contentView.findViewById(R.id.setting);
        setttingPopBtn.setTextColor(ColorUtils.getTextColor());
        setttingPopBtn.setOnClickListener(mTitleButtonOnClickListener);
        bankBtn = (Button) contentView.findViewById(R.id.bank_button);
        bankBtn.setTextColor(ColorUtils.getTextColor());
        bankBtn.setOnClickListener(mTitleButtonOnClickListener);

        zyzsBtn = (Button) contentView
                .findViewById(R.id.zhiyingzhishun_button);
        zyzsBtn.setTextColor(ColorUtils.getTextColor());
        zyzsBtn.setOnClickListener(mTitleButtonOnClickListener);
        qqxqBtn = (Button) contentView.findViewById(R.id.qiquanxingquan_button);
        qqxqBtn.setTextColor(ColorUtils.getTextColor());
        qqxqBtn.setOnClickListener(mTitleButtonOnClickListener);
        fqxqBtn = (Button) contentView.findViewById(R.id.fangqixingquan_button);
        fqxqBtn.setTextColor(ColorUtils.getTextColor());
        fqxqBtn.setOnClickListener(mTitleButtonOnClickListener);
        xqzlcxBtn = (Button) contentView
                .findViewById(R.id.cancelxingquan_button);
        xqzlcxBtn.setTextColor(ColorUtils.getTextColor());
        xqzlcxBtn.setOnClickListener(mTitleButtonOnClickListener);

        tradeSetBtn = (Button) contentView.findViewById(R.id.trade_setting);
        tradeSetBtn.setTextColor(ColorUtils.getTextColor());
        tradeSetBtn.setOnClickListener(mTitleButtonOnClickListener);
        if (Tool.isCrudeOilCodeType(mStock.getCodeType())
                && Tool.isCrudeOilCodeType(mStock.getCodeType())) {
            if (WinnerApplication.getInstance().getParamConfig().getBoolean("crude_cloudtrade_enable")) {
                yunbutton.setVisibility(View.VISIBLE);
            } else {
                yunbutton.setVisibility(View.GONE);
            }
        }

        String url = WinnerApplication.getInstance().getParamConfig().getString("warning_base_url");
        boolean isWarning = false;
        isWarning = Tool.isEmpty(url);
        if (isWarning) {
            contentView.findViewById(R.id.yujing_button).setVisibility(
                    View.GONE);
            yuJingQueryBtn.setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.yujing_button).setVisibility(
                    View.VISIBLE);
            yuJingQueryBtn.setVisibility(View.VISIBLE);
        }

        boolean isCondition = false;
        String condUrl = WinnerApplication.getInstance().getParamConfig().getString("condition_bill_url");
        isCondition = Tool.isEmpty(condUrl);
        if (isCondition) {
            yunbutton.setVisibility(View.GONE);
        } else if (Tool.isOptionTypeCode(mStock.getStockTypeCode())) {
            yunbutton.setVisibility(View.GONE);
            yunQueryBtn.setVisibility(View.VISIBLE);
        } else {
            yunbutton.setVisibility(View.VISIBLE);
            yunQueryBtn.setVisibility(View.VISIBLE);
        }

        morePopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.setBackgroundDrawable(new BitmapDrawable());
        morePopupWindow.setOutsideTouchable(true);
        // Any touch on the content view itself closes the popup; returning false lets the touch
        // continue to normal handling.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (morePopupWindow != null && morePopupWindow.isShowing()) {
                    morePopupWindow.dismiss();
                }
                return false;
            }
        });
        contentView.setBackgroundResource(ColorUtils.getPopupBackground());
        morePopupWindow.setFocusable(true);
        morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        // Back while the popup has key focus closes the popup and finishes the whole activity, not
        // just the menu.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    morePopupWindow.dismiss();
                    finish();

                    return true;
                }
                return false;
            }

        });

    }

    /**
     * Maps the bottom menu item's title resource to a ForwardUtils screen for mStock; buy and sell
     * pass the latest price, with true meaning buy. Unknown items return false so the caller can
     * handle them.
     */
    @Override
    protected boolean onMyButtomMenuItemClicked(View view, MenuItem menuItem) {
        boolean handle = true;
        switch (menuItem.getTitleRes()) {
            case R.string.menu_dde:
                ForwardUtils.openDde(this, mStock);
                break;
            case R.string.mt_F10:
                ForwardUtils.openF10(this, mStock);
                break;
            case R.string.mt_FenShi:
                ForwardUtils.openFenShi(this, mStock);
                break;
            case R.string.mt_GeZi:
                ForwardUtils.openGeZi((Context) this, mStock);
                break;
            case R.string.mt_KXian:
                ForwardUtils.openKLine(this, mStock);
                break;
            case R.string.mt_MaiChu:
                ForwardUtils.openTrade(this, mStock, false, false,
                        mStock.getNewPrice());
                break;
            case R.string.mt_MaiRu:
                ForwardUtils.openTrade(this, mStock, true, false,
                        mStock.getNewPrice());
                break;
            case R.string.mt_MingXi:
                ForwardUtils.openMingXi((Context) this, mStock);
                break;
            case R.string.mt_StockBlock:
                ForwardUtils.openStockBlock((Context) this, mStock);
                break;
            case R.string.mt_composite:
                ForwardUtils.openComposite((Context) this, mStock);
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

    /**
     * True between one of the lifecycle entry points and the next onStart.
     */
    private boolean pendingStart;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's stock may be null, in which case setStockView keeps the old one;
        // stockList is not reloaded here.
        mStock = (Stock) intent.getSerializableExtra("stock_key");
        setStockView(mStock);
        loadTitle();
        pendingStart = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the stopped state goes through onStart again, so the flag is raised here
        // to allow it.
        pendingStart = true;
    }

    /**
     * Every start must be preceded by onWellebexCreate, onNewIntent or onRestart setting
     * pendingStart, or this throws. The flag is cleared here, so each of those calls allows
     * exactly one start. A subclass overriding them without calling super fails on its next start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (pendingStart) {
            pendingStart = false;
        } else {
            throw new RuntimeException("must call super.onHundunCreate() or super.onNewIntent()");
        }
    }

    /**
     * True when ColligateHeadView's cached head model is missing, has no stock or code, or
     * describes another stock. Code and code type must both match, so the same code with a
     * different code type also needs a request.
     */
    protected boolean needRequestHeadData() {
        ColligateHeadDataModle colligateHeadDataModle = ColligateHeadView.getColligateHeadDataModle();
        boolean needRequest = false;
        if (colligateHeadDataModle == null
                || colligateHeadDataModle.getStock() == null
                || colligateHeadDataModle.getStock().getCode() == null
                || !colligateHeadDataModle.getStock().getCode()
                .equals(mStock.getCode())
                || colligateHeadDataModle.getStock().getCodeType() != mStock
                .getCodeType()) {
            needRequest = true;
        }
        return needRequest;

    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages keeps search results that arrive after destruction from
        // reaching this activity's handler.
        dataHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
