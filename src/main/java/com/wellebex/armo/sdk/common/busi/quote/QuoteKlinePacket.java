package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.kline.StockCompDayDataEx;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * K-line bars, function 1026. The request: the security, the period (0x10 day, 0x80 week, 0x90
 * month, 0xC0 1 minute, 0x30 5, 0x40 15, 0x50 30, 0x60 60 minutes) and, for history, the date
 * the bars must be older than ("before"). The reply row holds "bars", oldest first: [date,
 * open, high, low, close, volume, amount]; dates are yyyymmdd, or MMddHHmm for minute bars.
 */
public class QuoteKlinePacket extends QuoteDataPacket {

    public static final int FUNCTION_ID = 1026;

    public QuoteKlinePacket(CodeInfo codeInfo, short period, int before) {
        super(FUNCTION_ID);
        addCodeInfo(codeInfo);
        put("period", period).put("before", before);
    }

    public QuoteKlinePacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
    }

    /** The bars, oldest first, prices as prices. */
    public List<StockCompDayDataEx> getDataList() {
        List<StockCompDayDataEx> list = new ArrayList<StockCompDayDataEx>();
        JSONArray bars = currentRow().getJSONArray("bars");
        float unit = Tool.getPriceUnit(getCodeInfo());
        for (int i = 0; bars != null && i < bars.size(); i++) {
            JSONArray bar = bars.getJSONArray(i);
            list.add(new StockCompDayDataEx(bar.getIntValue(0), bar.getLongValue(1) / unit, bar.getLongValue(2) / unit,
                    bar.getLongValue(3) / unit, bar.getLongValue(4) / unit, bar.getLongValue(5), bar.getDoubleValue(6)));
        }
        return list;
    }
}
