/*
 * A stock order form. Typing a six-character code starts a stock lookup; the reply is handled on
 * the main looper, fills the name and tells the listener. Editing the code away from the found
 * stock clears the stock and name again. The fields stock, exchangeType and stockAccount are
 * shared by the lookup, the clear method a(boolean) and the request builders. b() must pass before
 * getSubmitRequest or getSubmitConfirmMessage is called, because both read stock, which stays null
 * until a lookup matches the typed code.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.activity.EntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.base.hsinterface.EntrusViewAction;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.search.DataCenterMessage;
import com.wellebex.winner.search.H5DataCenter;
import com.wellebex.winner.tools.Tool;

/**
 * The stock order form: code (a full code is looked up and its stock told to the screen), name,
 * price, amount and the amount the account can trade. The order goes to function 302 with the
 * screen's direction (EntrustActivity.getEntrustBsType).
 */
public class TradeNormalEntrustView extends LinearLayout implements EntrusViewAction {

    /** What the form tells its screen. */
    public interface IStatusChanged {
        /** The stock account chosen. */
        void a(String picker);

        /** The price typed. */
        void b(String price);

        /** The security of the code typed, null when the code is none. */
        void a(Stock stock);

        /** The form was cleared. */
        void a();

        /** The order kind chosen. */
        void c(String entrustProp);
    }

    private final EditText codeEdit;
    private final TextView nameText;
    private final EditText priceEdit;
    private final EditText amountEdit;
    private final TextView enableText;
    private IStatusChanged listener;
    /**
     * The security matched for the current code. It is set only by searchHandler and reset to null
     * by onCodeTyped when the typed code stops matching it.
     */
    private Stock stock;
    /**
     * If this is set before a lookup, only results of that exchange type are accepted. After a
     * match it holds the found stock's code type as a string.
     */
    private String exchangeType;
    private String stockAccount;
    /**
     * Buy amounts must be a multiple of this value; the default of 1 accepts any positive amount.
     */
    private int dividedMod = 1;

    /**
     * Runs on the main looper, so the name field and listener are updated on the UI thread.
     * Messages that are not DataCenterMessage are ignored.
     */
    private final Handler searchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof DataCenterMessage)) {
                return;
            }
            for (Object item : ((DataCenterMessage) msg.obj).getItems()) {
                Stock found = (Stock) item;
                // Compares with the code in the field now, so a reply for a code the user has
                // already typed past finds no match. With exchangeType "1", a hit of code type 2
                // is skipped.
                if (found.getCode().equals(codeEdit.getText().toString())
                        && (Tool.isTrimEmpty(exchangeType) || exchangeType.equals(String.valueOf(found.getCodeType())))) {
                    stock = found;
                    exchangeType = String.valueOf(found.getCodeType());
                    nameText.setText(found.getStockName());
                    if (listener != null) {
                        listener.a(found);
                    }
                    return;
                }
            }
            // Shown when no result matches both the code and the exchange type.
            Tool.showToast("没有代码为" + codeEdit.getText() + "的证券");
        }
    };

    public TradeNormalEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.trade_normal_entrust_view, this, true);
        codeEdit = (EditText) findViewById(R.id.entrust_code);
        nameText = (TextView) findViewById(R.id.entrust_name);
        priceEdit = (EditText) findViewById(R.id.entrust_price);
        amountEdit = (EditText) findViewById(R.id.entrust_amount);
        enableText = (TextView) findViewById(R.id.entrust_enable_amount);
        codeEdit.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the code, including setText from setCode or a(true), goes through
                // onCodeTyped.
                onCodeTyped(s.toString());
            }
        });
        priceEdit.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.b(s.toString());
                }
            }
        });
    }

    /**
     * Example: the stock 600000 was found and the user deletes a digit, giving "60000". The stock
     * and name are cleared and the listener gets null, and no search starts because the length is
     * 5.
     */
    private void onCodeTyped(String code) {
        if (stock != null && !stock.getCode().equals(code)) {
            // An exchangeType equal to the dropped stock's type is cleared so the next lookup is
            // not held to it; a different preset type is kept.
            if (String.valueOf(stock.getCodeType()).equals(exchangeType)) {
                exchangeType = null;
            }
            stock = null;
            nameText.setText("");
            if (listener != null) {
                listener.a((Stock) null);
            }
        }
        // A new search starts only when no stock is held, so retyping the held stock's code does
        // not search again.
        if (stock == null && code.length() == 6) {
            H5DataCenter.getInstance().searchStock(code, 0, searchHandler, null);
        }
    }

    @Override
    public void setStatusChangedListener(IStatusChanged listener) {
        this.listener = listener;
    }

    @Override
    public void setKeyBoard(MySoftKeyBoard keyBoard) {
        // Each field is scrolled into view by the keyboard's scroll view when it gets the focus.
        keyBoard.b(codeEdit);
        keyBoard.b(priceEdit);
        keyBoard.b(amountEdit);
    }

    @Override
    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    @Override
    public String getExchangeType() {
        return exchangeType;
    }

    @Override
    public void setCode(String code) {
        codeEdit.setText(code);
    }

    @Override
    public void setPrice(String price) {
        priceEdit.setText(price);
    }

    @Override
    public String getPrice() {
        return priceEdit.getText().toString();
    }

    @Override
    public boolean getPriceEditorEnabled() {
        return priceEdit.isEnabled();
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public void setEnableAmount(String amount) {
        // A blank amount empties the text instead of showing the label alone.
        enableText.setText(Tool.isTrimEmpty(amount) ? "" : "可用数量：" + amount);
    }

    @Override
    public void a(boolean clearAll) {
        priceEdit.setText("");
        enableText.setText("");
        if (clearAll) {
            amountEdit.setText("");
            exchangeType = null;
            stockAccount = null;
            codeEdit.setText("");
        }
    }

    @Override
    public void setPassStockAccount(String stockAccount) {
        this.stockAccount = stockAccount;
    }

    @Override
    public boolean isAlterAfterSubmit() {
        return false;
    }

    private String getEntrustBs() {
        // The view must be hosted in an EntrustActivity, or this cast throws ClassCastException.
        return ((EntrustActivity) getContext()).getEntrustBsType();
    }

    @Override
    public TablePacket getSubmitRequest() {
        // stock_account is added only when non-blank, and entrust_prop is always "0".
        TablePacket request = new TablePacket(302);
        request.a("exchange_type", exchangeType);
        if (!Tool.isTrimEmpty(stockAccount)) {
            request.a("stock_account", stockAccount);
        }
        request.a("stock_code", stock.getCode());
        request.a("entrust_price", getPrice());
        request.a("entrust_amount", amountEdit.getText().toString());
        request.a("entrust_bs", getEntrustBs());
        request.a("entrust_prop", "0");
        return request;
    }

    @Override
    public String getSubmitConfirmMessage() {
        return "证券代码：" + stock.getCode() + "\n证券名称：" + stock.getStockName() + "\n委托价格：" + getPrice()
                + "\n委托数量：" + amountEdit.getText();
    }

    @Override
    public boolean b() {
        String amount = amountEdit.getText().toString();
        if (stock == null) {
            Tool.showToast("请输入正确的证券代码");
        } else if (!isPositive(getPrice())) {
            Tool.showToast("请输入正确的委托价格");
        } else if (Tool.toInt(amount, 0) <= 0) {
            Tool.showToast("请输入正确的委托数量");
        } else if (EntrustActivity.ENTRUST_BS_BUY.equals(getEntrustBs()) && Tool.toInt(amount, 0) % dividedMod != 0) {
            Tool.showToast("买入数量必须为" + dividedMod + "的整数倍");
        } else {
            return true;
        }
        return false;
    }

    private static boolean isPositive(String number) {
        // "12.5" is accepted; "0", "-1" and "abc" are refused.
        try {
            return Double.parseDouble(number) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void setDividedMod(int dividedMod) {
        this.dividedMod = dividedMod;
    }

    /**
     * Leaves the before and on callbacks empty so that the watchers above only define
     * afterTextChanged.
     */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
