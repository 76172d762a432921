package com.wellebex.winner.application.base.viewImpl.ProductStoreView;

import com.wellebex.winner.application.base.viewImpl.TradeView.Future.ConditionOrderQueryActivity;

/**
 * A product's detail page (品种详情) that an F10 page opens: its "URL" and "title".
 */
public class YAZhonghzxDetial extends ConditionOrderQueryActivity {
}
