package com.wellebex.winner.application.hsactivity.trade.base.hsinterface;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.application.items.MySoftKeyBoard;

/**
 * The order form of an order screen (EntrustActivity): the security, price and amount typed, the
 * check before sending and the order request.
 */
public interface EntrusViewAction {

    void setStatusChangedListener(TradeNormalEntrustView.IStatusChanged listener);

    void setKeyBoard(MySoftKeyBoard keyBoard);

    void setExchangeType(String exchangeType);

    String getExchangeType();

    void setCode(String code);

    void setPrice(String price);

    String getPrice();

    boolean getPriceEditorEnabled();

    /** Whether the order has a price of its own (a limit order). */
    boolean a();

    void setEnableAmount(String amount);

    /** Clears the quote of the form; clearAll also the code and the amount. */
    void a(boolean clearAll);

    void setPassStockAccount(String stockAccount);

    /** Whether the screen sends the order itself (submit) without the confirm dialog. */
    boolean isAlterAfterSubmit();

    TablePacket getSubmitRequest();

    String getSubmitConfirmMessage();

    /** Checks the form; tells the user what is wrong and returns false. */
    boolean b();

    /** The amount a buy must be a multiple of (shares a hand). */
    void setDividedMod(int dividedMod);
}
