/*
 * Base screen for placing a buy or sell order on one stock. It wires up the entrust form, the
 * five-price panel, the holdings list and the OK button, and turns form events into quote,
 * holdings and order requests. Form callbacks arrive through mIStatusChanged; a code change stores
 * mStock and sends a combined quote request. Every network reply comes back to mHandler, which
 * routes it to error handling, order results, quote updates or holdings updates. Many hooks
 * (submit, queryEnableAmount, requestChiCang, getEntrustNo and others) are empty here, so only an
 * override gives them effect. mStock is the shared state: quote paths return early while it is
 * null, and reset clears it.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleStockInfoPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractActivity;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.EntrusViewAction;
import com.wellebex.winner.application.hsactivity.trade.base.items.FivePriceInfoView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeQueryListView;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.application.items.StockInfoNew;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.search.Realtime;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.HsLog;
import com.wellebex.winner.tools.Tool;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 买入卖出的基类
 */

public class EntrustActivity extends TradeAbstractActivity implements AutoPushListener {
    /**
     * Values accepted by setEntrustBsType; mEntrustBsType starts as ENTRUST_BS_BUY.
     */
    public static final String ENTRUST_BS_SELL = "2";
    public static final String ENTRUST_BS_BUY = "1";
    protected EntrusViewAction mTradeNormalEntrustView;
    protected FivePriceInfoView mTradeFivePriceView;

    protected QuoteSimpleStockInfoPacket quoteSimpleStockInfoPacket;
    protected Stock mStock;
    protected String mEntrustPrice;
    protected TradeQueryListView mTradeQueryListView;
    /**
     * Defaults to true; onPriceChanged reads it when deciding whether an edited price triggers
     * queryEnableAmount.
     */
    protected boolean mAutoQueryEnableAmount = true;

    Button mOkButton;// 委托button
    // 委托参数相关
    protected String mEntrustBsName = "委托买入";
    /**
     * mHandler compares event.k() with this field on every successful reply, so changing it
     * changes which replies are treated as order results and re-enable the OK button.
     */
    protected int mEntrustFuncId = 302;
    /**
     * doHandle compares event.k() with this field to send a reply to processStocksHolds.
     */
    protected int mStockHoldFuncId = 403;
    private String mEntrustBsType = ENTRUST_BS_BUY;

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with AutoPushUtil.c(this) in onPause, so the two calls bracket the time the
        // screen is in the foreground; onWellebexCreate also makes this call once.
        AutoPushUtil.a(this);
        // The holdings request is sent again on every resume; the base requestChiCang is empty.
        this.requestChiCang();
    }

    public void activityToViewRequest() {
        this.requestChiCang();
    }

    /**
     * onPause
     */
    @Override
    protected void onPause() {
        super.onPause();
        AutoPushUtil.c(this);
    }

    /**
     * current entrust bs type
     *
     * @param entrustBsType the bsType to set
     */
    public void setEntrustBsType(String entrustBsType) {
        // A null or empty value is ignored, so the previous type (buy by default) is kept.
        if (!TextUtils.isEmpty(entrustBsType)) {
            mEntrustBsType = entrustBsType;
        }
    }

    /**
     * current entrust bs type
     *
     * @return the mEntrustBsType
     */
    public String getEntrustBsType() {
        return mEntrustBsType;
    }

    /**
     * 加载控件并读取传入的股票与价格
     */
    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        // Must run first: nearly every other method dereferences mTradeNormalEntrustView or
        // mOkButton, which are only assigned in loadViews.
        loadViews();
        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            // 决定是否使用带价格的进入
            float price = (float) intent.getExtras().getDouble("stock_price_key");
            // The 0.00001 threshold treats zero and tiny float residues as "no price given".
            if (price > 0.00001) {
                mEntrustPrice = "" + price;
            } else {
                mEntrustPrice = null;
            }
        }
        mStock = (Stock) intent.getSerializableExtra("stock_key");
        if (mStock != null) {
            // Setting the code on the form is what leads to onCodeChanged through the status
            // listener, where quotes are requested.
            mTradeNormalEntrustView.setExchangeType(mStock.getCodeType() + "");
            mTradeNormalEntrustView.setCode(mStock.getCode());
        }
        if (mTradeFivePriceView != null) {
            mTradeFivePriceView.setDarkBg(false);
        }
        AutoPushUtil.a(this);
    }

    /**
     * Hook for stock account changes coming from the form; empty here.
     */
    protected void OnStockAccountChanged(String picker) {
    }

    /**
     * 当编辑框中的代码改变时需要请求行情相关数据
     *
     * @param stock
     */
    protected void onCodeChanged(Stock stock) {
        if (stock != null) {
            mStock = stock;
        }
        // A pending price from the Intent is applied to the first code change only and then
        // cleared, so later code changes keep whatever price the user typed.
        if (!(Tool.isTrimEmpty(mEntrustPrice))) {
            mTradeNormalEntrustView.setPrice(mEntrustPrice);
            mEntrustPrice = null;
        }
        // A non-null stock triggers a quote request. A null one resets the screen but keeps the
        // amount, because it passes false.
        if (stock != null) {
            requestQuote();
        } else {
            reset(false);
        }
    }

    /**
     * request delisted stock info
     */
    protected void requestDelistStockInfo() {
        if(mStock == null) {
            return;
        }
        // The request is sent to mHandler. doHandle routes replies whose k() is 105 to
        // handleCancelEvent, which is empty here.
        TablePacket request = new TablePacket(103, 105);
        request.a("query_type", "0");
        request.a("exchange_type", mTradeNormalEntrustView.getExchangeType());
        request.a("stock_type", "0");
        request.a("stock_code", mStock.getCode());
        RequestAPI.d(request, mHandler);
    }

    protected void requestQuote() {
    	if(mStock == null) {
    		return;
    	}
        // Three sub-requests go out as one combo for the current stock. onQuoteEvent later looks
        // for the same three packet kinds in the reply: fields, simple info and real time.
        QuoteFieldsPacket fp = new QuoteFieldsPacket();
        fp.a(mStock.getCodeInfo());
        fp.a((byte) 72);

        QuoteRealTimePacket rtPkt = new QuoteRealTimePacket();
        rtPkt.a_(mStock.getCodeInfo());

        QuoteSimpleStockInfoPacket simplePkt = new QuoteSimpleStockInfoPacket();
        simplePkt.a(mStock.getCodeInfo());// 昨收

        QuoteComboPacket hqpacket = new QuoteComboPacket();
        hqpacket.a(fp);
        hqpacket.a(simplePkt);
        hqpacket.a(rtPkt);

        // The reply arrives at mHandler, and doHandle sends events with k() 36862 to onQuoteEvent.
        MacsNetManager.a(hqpacket, mHandler);
    }

    // 委托按钮文字
    protected void setOkButtonText(String text) {
        mOkButton.setText(text);
    }

    protected final void setOkButtonStyle(int id, String text) {
        int bgId;
        // An id of 0 selects the buy drawable; any other id selects the sell drawable.
        if (id == 0) {
            bgId = R.drawable.btn_buy;
        } else {
            bgId = R.drawable.btn_sell;
        }
        mOkButton.setBackgroundResource(bgId);
        mOkButton.setText(text);
        mOkButton.setTextColor(getResources().getColor(R.color.white));
    }

    // 设置委托按钮是否可点击
    protected void setEntrustEnable(final boolean enable) {
        // Posting through runOnUiThread lets network callbacks call this from any thread. On the
        // UI thread, Android runs the Runnable at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOkButton.setEnabled(enable);
            }
        });
    }

    // 判断委托按钮是否可用
    protected boolean getEntrustEnable() {
        // Reads the state directly, so a setEntrustEnable call posted from another thread may not
        // be visible yet.
        return mOkButton.isEnabled();
    }

    protected void onPriceChanged(String price) {
        // When either check fails, the enable amount is queried with the fixed price "1" instead
        // of the entered one.
        if (mTradeNormalEntrustView.a() && mTradeNormalEntrustView.getPriceEditorEnabled()) {
            if (Tool.isTrimEmpty(price)) {
                // An empty price clears the enable amount shown on the form instead of querying.
                mTradeNormalEntrustView.setEnableAmount("");
            } else {
                if (mAutoQueryEnableAmount || mTradeNormalEntrustView.a()) {
                    float f;
                    try {
                        // Unparseable text or a value below 0.00001 (for example "0" or "abc")
                        // returns silently without any query.
                        f = Float.parseFloat(price);
                    } catch (Exception e) {
                        return;
                    }
                    if (0.00001 > f) {
                        return;
                    }
                    queryEnableAmount(price);
                }
            }
        } else {
            queryEnableAmount("1");
        }
    }

    /**
     * Empty hook; subclasses override it to send the enable-amount query for the given price
     * string.
     */
    protected void queryEnableAmount(String price) {
    }

    protected void requestChiCang() {
    }

    /**
     * 关联控件
     */
    protected void loadViews() {
        // The view is used through the EntrusViewAction interface; mIStatusChanged turns its
        // events into onStockAccountChanged, onPriceChanged, onCodeChanged, reset and
        // onEntrustPropChanged.
        mTradeNormalEntrustView = (EntrusViewAction) findViewById(R.id.tradenormalentrustview);
        mTradeNormalEntrustView.setStatusChangedListener(mIStatusChanged);

        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        // Uses the inherited mSoftKeyBoardForEditText, attached to the scroll view and then shared
        // with the form.
        mSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
        mSoftKeyBoardForEditText.a(sv);
        mTradeNormalEntrustView.setKeyBoard(mSoftKeyBoardForEditText);
        mTradeFivePriceView = (FivePriceInfoView) findViewById(R.id.fiveprice_view);

        mTradeQueryListView = (TradeQueryListView) findViewById(R.id.chicang_view);
        // Holdings are shown in this list once a reply passes through processStocksHolds and
        // StockHold.
        mTradeQueryListView.a();
        mTradeQueryListView.setOnChiCangItemClickListener(new TradeQueryListView.OnChiCangItemClickListener() {

            @Override
            public void a(String stockCode, String stockAccount, String exchangeType, String balance) {
                // Tapping a holding fills the form with that code and account before the
                // doChiCangItemClick hook runs with the balance.
                mTradeNormalEntrustView.a(true);
                mTradeNormalEntrustView.setCode(stockCode);
                mTradeNormalEntrustView.setPassStockAccount(stockAccount);
                doChiCangItemClick(stockCode, stockAccount, balance);
            }
        });

        // The five-price panel is optional in the layout, so every use of it checks for null.
        if (mTradeFivePriceView != null) {
            mTradeFivePriceView.setPriceSelectedListener(new FivePriceInfoView.OnPriceSelected() {

                @Override
                public void a(String price, int status) {
                    // A selected price is copied into the form only when a stock is loaded and the
                    // text parses as a double; otherwise the tap is ignored.
                    if (mStock != null) {
                        try {
                            Double.parseDouble(price);
                            mTradeNormalEntrustView.setPrice(price);
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            });
        }

        mOkButton = (Button) findViewById(R.id.trade_ok_btn);
        mOkButton.setOnClickListener(mOkClickListener);
    }

    private View.OnClickListener mOkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Nothing happens when validation fails.
            if (validate()) {
                // In this branch the form's request goes out without a confirm dialog, via submit,
                // which is empty in the base class. In the other branch a null request shows no
                // dialog.
                if (mTradeNormalEntrustView.isAlterAfterSubmit()) {
                    submit();
                } else {
                    TablePacket request = mTradeNormalEntrustView.getSubmitRequest();
                    if (request != null) {
                        showAlterBeforeTradeSubmit(request);
                    }
                }
            }
        }
    };

    /**
     * 返回提交时alter的信息
     *
     * @return
     */
    protected String getSubmitConfirmMessage() {
        String r = mTradeNormalEntrustView.getSubmitConfirmMessage();
        if (!Tool.isTrimEmpty(mEntrustBsName)) {
            // For example, a form message "代码：600000" with name "委托买入" becomes that text plus a
            // new line "买卖方向：委托买入".
            r = r + "\n买卖方向：" + mEntrustBsName;
        }
        return r;
    }

    /**
     * 提交
     */
    protected void submit() {
    }

    protected void sendSubmitRequest(TablePacket request) {
        // The progress dialog is dismissed either in processEntrustResult or in mHandler's
        // errorResult.
        showProgressDialog();
        RequestAPI.d(request, mHandler);
    }

    /**
     * The button stays disabled while the dialog is open, so a second tap cannot queue another
     * order. Both dialog buttons and cancelling the dialog enable it again.
     */
    protected void showAlterBeforeTradeSubmit(final TablePacket request) {
        setEntrustEnable(false);

        final AlertDialog.Builder bulder = new AlertDialog.Builder(this).setTitle(R.string.tradeconfirm_dialog_title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dia, int which) {
                        setEntrustEnable(true);
                        sendSubmitRequest(request);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dia, int which) {
                        setEntrustEnable(true);
                    }
                }).setIcon(android.R.drawable.ic_menu_agenda)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dia) {
                        setEntrustEnable(true);
                    }
                });

        String message = getSubmitConfirmMessage();


        // For stock-type codes, a line from getWaringMessage is added. The base version returns
        // "", which leaves only a trailing newline.
        if (mStock != null && Tool.isStockType(mStock.getCodeType())) {
            message += "\n";
            message += getWaringMessage(mTradeNormalEntrustView.getPrice());
        }

        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        vlp.setMargins(5, 5, 5, 5);
        layout.setLayoutParams(vlp);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView showMessage = new TextView(this);
        showMessage.setText(message);
        showMessage.setPadding(20, 10, 10, 0);
        showMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Fixed near-white text colour, set regardless of the dialog theme.
        showMessage.setTextColor(0xFFF8F8F8);

        layout.addView(showMessage);
        bulder.setView(layout);

        bulder.show();
    }

    protected String getWaringMessage(String waringMessage) {
        return "";
    }

    protected boolean validate() {
        // Validation is delegated entirely to the form.
        return mTradeNormalEntrustView.b();
    }

    /**
     * Always true here; nothing in this class calls it.
     */
    protected boolean validateAmount(String amount) {
        return true;
    }

    protected TradeNormalEntrustView.IStatusChanged mIStatusChanged = new TradeNormalEntrustView.IStatusChanged() {

        @Override
        public void a(String picker) {
            OnStockAccountChanged(picker);
        }

        @Override
        public void b(String price) {
            onPriceChanged(price);
        }

        @Override
        public void a(Stock changedStock) {
            onCodeChanged(changedStock);
        }

        @Override
        public void a() {
            // The form's reset event keeps the entered amount, because it passes false.
            reset(false);
        }

        @Override
        public void c(String entrustProp) {
            onEntrustPropChanged(entrustProp);
        }
    };

    public void onEntrustPropChanged(String entrustProp) {
    }

    protected void reset(boolean clearAmount) {
        // The stock and the five-price panel are cleared only if a stock was loaded. The form is
        // always reset, with clearAmount deciding whether the amount goes too.
        if (mStock != null) {
            mStock = null;
            if (mTradeFivePriceView != null) {
                mTradeFivePriceView.d();
            }
        }
        mTradeNormalEntrustView.a(clearAmount);
    }

    public void reset() {
        // Full reset that also clears the amount; processEntrustResult uses it after a successful
        // order.
        reset(true);
    }

    // ///////数据网络请求事件处理///////////
    protected HsHandler mHandler = new HsHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;

            // A null payload is treated as a failure: the dialog is closed and the button
            // re-enabled.
            if (event == null) {
                errorResult();
            } else {
                //事件处理
                if (event.c() != 0) {
                    a(event);
                } else {
                    if (event.k() == mEntrustFuncId) {
                        setEntrustEnable(true);
                        processEntrustResult(event);
                    } else {
                        doHandle(event);
                    }
                }
            }

        }

        @Override
        public void errorResult() {
            if (isProgressDialogShowing()) {
                dismissProgressDialog();
            }
            // Re-enables the button only if it is currently disabled, so the OK button recovers
            // after any failed request.
            if (!getEntrustEnable()) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        setEntrustEnable(true);
                    }
                });
            }
        }

        @Override
        protected void a(INetworkEvent event) {
            TablePacket msg = new TablePacket(event.l());
            msg.N_();
            event.g();
            // An event with k() 7766 shows its text b() as a toast; every other error shows it in
            // an info dialog. Both paths end in errorResult.
            if (event.k() == 7766) {
                Tool.showToast(event.b());
            } else {
                showInfoDialog(event.b());
            }
            errorResult();
        }

    };

    private void onQuoteEvent(INetworkEvent pushEvent) {
		if(mStock == null) {
			return;
		}
        // Returns at once when no stock is loaded, because each later step reads mStock's
        // CodeInfo.
        AutoPushUtil.b(this);
        QuoteComboPacket hqpacket = new QuoteComboPacket(pushEvent.l());
        int num = hqpacket.a();
        if (num > 0) {
            QuoteRealTimePacket rtPkt = null;
            QuoteSimpleStockInfoPacket simplePkt = null;
            for (int i = 0; i < num; i++) {
                // Each sub-packet of the combo is turned into a typed packet and sorted by class.
                // If a kind appears more than once, the last one found is kept.
                QuotePacket pq = QuoteReponsePacketFactory.a(hqpacket.a(i));
                if (pq instanceof QuoteFieldsPacket) {
                    QuoteFieldsPacket field = (QuoteFieldsPacket) pq;
                    // Only a fields packet for the current stock updates the form's divisor, and a
                    // zero t() leaves it unchanged. For example, t() = 100 sets 100 unless the
                    // exchange type is "9", which always sets 1000.
                    if (field.m() != null && field.b(mStock.getCodeInfo())) {
                        int dividedMod = field.t();
                        if (dividedMod != 0) {
                            if (mTradeNormalEntrustView.getExchangeType() != null && "9".equals(mTradeNormalEntrustView.getExchangeType())) {
                                mTradeNormalEntrustView.setDividedMod(1000);
                            } else {
                                mTradeNormalEntrustView.setDividedMod(dividedMod);
                            }
                        }
                    }
                } else if (pq instanceof QuoteRealTimePacket) {
                    rtPkt = (QuoteRealTimePacket) pq;
                    if (mStock != null) {
                        rtPkt.a(mStock.getCodeInfo());
                    }
                } else if (pq instanceof QuoteSimpleStockInfoPacket) {
                    simplePkt = (QuoteSimpleStockInfoPacket) pq;
                }
            }
            // The previous close is stored on mStock before dealWithPrice and onPriceReceived run,
            // so the prevClosePrice passed below reflects this reply.
            if (simplePkt != null && simplePkt.b(mStock.getCodeInfo())) {
                mStock.setPrevClosePrice(simplePkt.d());
                dealWithPrice(rtPkt, simplePkt);
            }

            // 回调数据
            CodeInfo ci = mStock.getCodeInfo();
            // Without a real-time packet no price callback fires and the five-price panel is not
            // updated. Each value is passed through Tool.a with the stock's CodeInfo to get the
            // strings onPriceReceived takes.
            if (rtPkt != null) {
                onPriceReceived(Tool.a(ci, rtPkt.b()), Tool.a(ci, rtPkt.D()), Tool.a(ci, rtPkt.ao()),
                        Tool.a(ci, rtPkt.ak()), Tool.a(ci, mStock.getPrevClosePrice()));
                if (mTradeFivePriceView != null) {
                    mTradeFivePriceView.a(mStock, rtPkt);
                }
            }
        }
    }

    /**
     * Hook receiving, in order, the values from rtPkt b(), D(), ao(), ak() and the stored previous
     * close; empty here.
     */
    protected void onPriceReceived(String newPrice, String highLimitPrice, String lowLimitPrice, String openPrice,
                                   String prevClosePrice) {
    }

    protected void dealWithPrice(QuoteRealTimePacket currentQuoteRealTimePacket, QuoteSimpleStockInfoPacket simplePkt) {
        // Keeps the latest simple-info packet in the field for use by subclasses. The panel
        // receives its g() and i() values.
        quoteSimpleStockInfoPacket = simplePkt;
        if (mTradeFivePriceView != null) {
            mTradeFivePriceView.b(simplePkt.g(), simplePkt.i());
        }
    }

    protected void doChiCangItemClick(String stockCode, String stockAccount, String balance) {
    }

    protected void processStocksHolds(INetworkEvent pushEvent) {
        TradeQuery tradeQuery = new TradeQuery(pushEvent.l());
        // The list view is updated through runOnUiThread using a StockHold runnable.
        runOnUiThread(new StockHold(tradeQuery));
    }

    protected boolean handleResponseData(INetworkEvent event) {

        return false;
    }

    /**
     * For the three known keys the result is always false. Any other event goes to
     * handleResponseData, whose result is returned; the base version returns false.
     */
    protected boolean doHandle(INetworkEvent event) {
        // 行情应答
        if (event.k() == 36862) {
            onQuoteEvent(event);
        } else if (event.k() == mStockHoldFuncId) {
            processStocksHolds(event);
        } else if (event.k() == 105) {
            handleCancelEvent(event);
        } else
            return handleResponseData(event);
        return false;
    }

    private void handleCancelEvent(INetworkEvent event) {
    }

    /**
     * 显示对话框.
     *
     * @param info
     */
    public void showInfoDialog(String info) {
        // A null text shows nothing.
        if (info == null) {
            return;
        }
        Tool.a(this, info);
    }

    /**
     * 委托结果处理.
     */
    protected void processEntrustResult(INetworkEvent event) {
        dismissProgressDialog();
        EntrustConfirmPacket packet = new EntrustConfirmPacket(event.l());
        String s = "";
        // 错误号
        String errorNumber = packet.A_();
        if (!Tool.isTrimEmpty(errorNumber) && !"0".equals(errorNumber)) {
            String message = packet.N_();
            if (!Tool.isTrimEmpty(message)) {
                s = "委托失败. " + (message != null ? message : "");
                Tool.showToast(s);
            } else {
                s = "委托失败. ";
                Tool.showToast(s);
            }
            return;
        }
        // On success the form and stock are cleared, amount included, before the result dialog
        // appears.
        reset();

        View.OnClickListener listen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOk();
            }
        };

        String entrustNo = getEntrustNo(event);
        s = "委托提交成功！";
        // The base getEntrustNo returns null, so the success text has no order number unless a
        // subclass supplies one.
        if (!Tool.isTrimEmpty(entrustNo)) {
            s += " 委托号：" + entrustNo;
        }
        // The listener passed here calls submitOk, an empty hook, when the result dialog's button
        // is clicked.
        Tool.a(this, s, listen);
    }

    public void submitOk() {
    }

    /**
     * 获得委托号.
     *
     * @param event
     * @return
     */
    protected String getEntrustNo(INetworkEvent event) {
        String entrustNo = null;
        return entrustNo;
    }

    public void onEntrustSuccess() {}


    /**
     * Carries a parsed holdings reply to the list view on the UI thread.
     */
    class StockHold implements Runnable {
        TradeQuery mTradeQuery;

        StockHold(TradeQuery tradeQuery) {
            mTradeQuery = tradeQuery;
        }

        public void run() {
            mTradeQueryListView.setTradeQuery(mTradeQuery);
        }
    }

    @Override
    public void receiveAuto(Realtime realtime) {
        // Pushed data is only logged here; quote updates are applied through onQuoteEvent instead.
        HsLog.a("主推", "--EntrustActivity----");
    }

    @Override
    public CopyOnWriteArrayList<StockInfoNew> getCodeInfos() {
        // A new list is built on each call, holding at most one entry: the current stock's info.
        // The list is empty when there is no stock or it has no CodeInfo.
        CopyOnWriteArrayList<StockInfoNew> infos = new CopyOnWriteArrayList<>();
        if (mStock != null && mStock.getCodeInfo() != null) {
            infos.add(mStock.getmCodeInfoNew());
        }
        return infos;
    }

    @Override
    public CharSequence getCustomeTitle() {
        // The title comes from the requirement config keyed by this activity's id; a null result
        // falls back to the superclass title.
        String r = WinnerApplication.getInstance().getRequirmentConfig().a(getActivityId());
        if (r != null) {
            return r;
        } else {
            return super.getCustomeTitle();
        }
    }

}
