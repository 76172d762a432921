package com.wellebex.winner.application.hsactivity.quote.stockblock;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.network.RequestAPI;

import java.util.ArrayList;

/**
 * The list of the sector screen (layout quote_stock_block_activity): it sends the requests of
 * the screen's three modes for the page at requestPos, one row more than a page, sorted by the
 * list's sort field and direction, asking for the fields sortTypes names.
 */
public class StockBlockHList extends BaseHList {

    public StockBlockHList(Context context) {
        super(context);
    }

    public StockBlockHList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The sectors of the stock's market (the market configure set). */
    @Override
    public void onCodeInfoUpdated(CodeInfo info) {
        pendingRequestId = RequestAPI.requestBlockData(marketType, requestPos, (short) (pageSize + 1), sortField, sortDirection,
                sortTypes, null, handler);
    }

    /** The sectors within the sector. */
    @Override
    public void onStockSelected(CodeInfo info) {
        pendingRequestId = RequestAPI.requestBlockData(marketType, requestPos, (short) (pageSize + 1), sortField, sortDirection,
                sortTypes, codes(info), handler);
    }

    /** The member stocks of the sector. */
    @Override
    public void onBlockSelected(CodeInfo info) {
        pendingRequestId = RequestAPI.requestSortData(marketType, requestPos, (short) (pageSize + 1), sortField, sortDirection,
                sortTypes, codes(info), handler);
    }

    private static ArrayList<CodeInfo> codes(CodeInfo info) {
        ArrayList<CodeInfo> codes = new ArrayList<CodeInfo>();
        codes.add(info);
        return codes;
    }
}
