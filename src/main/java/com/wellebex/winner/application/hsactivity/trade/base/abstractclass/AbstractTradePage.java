package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.tools.Tool;

/**
 * Base of the configurable trade pages: the page's business object (the TradeActivityStruct's
 * business class, made in initBusiness before onWellebexCreate) tells it what to ask; the
 * replies to mHandler go to handleEvent, refused ones to handleErrorEvent.
 */
public abstract class AbstractTradePage extends TradeAbstractActivity {

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            dismissProgressDialog();
            if (event.c() != 0) {
                handleErrorEvent(event);
            } else {
                handleEvent(event);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initBusiness();
        super.onCreate(savedInstanceState);
    }

    /** Makes the page's business object. */
    protected void initBusiness() {
    }

    protected abstract void handleEvent(INetworkEvent event);

    /** A refused request: shows the back end's text; true when handled. */
    protected boolean handleErrorEvent(INetworkEvent event) {
        Tool.a(this, event.b());
        return true;
    }

    /** The handler of the page's replies; the business sends its requests with it. */
    public Handler getHandler() {
        return mHandler;
    }
}
