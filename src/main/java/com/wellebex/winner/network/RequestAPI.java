package com.wellebex.winner.network;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;

import java.util.List;

/**
 * The requests the screens make, each built and sent here; each returns the request id.
 */
public class RequestAPI {

    /**
     * Sort (ranking) request, function 5009: count rows from begin of market (or of the codes
     * given), ordered by field sortId, descending when upDown is 1, with the fields asked for.
     */
    public static int requestSortData(int market, short begin, short count, int sortId, byte upDown, byte[] fields,
            List<CodeInfo> codes, Handler handler) {
        JSONArray fieldIds = new JSONArray();
        for (int i = 0; fields != null && i < fields.length; i++) {
            fieldIds.add(fields[i]);
        }
        JSONArray codeList = new JSONArray();
        for (int i = 0; codes != null && i < codes.size(); i++) {
            JSONObject code = new JSONObject(true);
            code.put("code", codes.get(i).getCode());
            code.put("codeType", codes.get(i).getCodeType());
            codeList.add(code);
        }
        QuotePacket request = new QuotePacket(QuoteMacsSortPacket.FUNCTION_ID)
                .put("market", market).put("begin", begin).put("count", count).put("sortId", sortId)
                .put("upDown", upDown).put("fields", fieldIds).put("codes", codeList);
        return MacsNetManager.send(request, handler);
    }

    public static int a(int market, short begin, short count, int sortId, byte upDown, byte[] fields,
            List<CodeInfo> codes, Handler handler) {
        return requestSortData(market, begin, count, sortId, upDown, fields, codes, handler);
    }
}
