package com.wellebex.armo.sdk.common.busi.info;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;

/**
 * The info column tree of a site (function 20018), rows vc_service_site (its length is the
 * column's depth), vc_service_name, l_service_no, l_parent_no, read in turn (c, e, d).
 */
public class InfoServiceNoQuery extends TradeQuery {

    public static final int FUNCTION_ID = 20018;

    public InfoServiceNoQuery(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }
}
