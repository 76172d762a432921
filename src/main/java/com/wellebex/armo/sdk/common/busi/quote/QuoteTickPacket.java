package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.tools.Tool;

/**
 * Trade ticks of a security, oldest first: "ticks" of [minute, second, price, volume, side]. The
 * minute counts the trading minutes of the day from 1 (the first minute of the first session),
 * across the sessions of the code type (QuoteSimpleInitPacket.getSessions); the side is 1 for a
 * trade at the ask (外盘), 2 at the bid (内盘), 0 unknown.
 */
public abstract class QuoteTickPacket extends QuoteDataPacket {

    protected QuoteTickPacket(int functionId) {
        super(functionId);
    }

    protected QuoteTickPacket(byte[] messageBody, int functionId) {
        super(messageBody, functionId);
    }

    public boolean locateCodeInfo(CodeInfo codeInfo) { return locateCode(codeInfo); }

    public boolean b(CodeInfo codeInfo) { return locateCode(codeInfo); }

    private JSONArray ticks() {
        JSONArray ticks = currentRow().getJSONArray("ticks");
        return ticks == null ? new JSONArray() : ticks;
    }

    public int getTickCount() {
        return ticks().size();
    }

    /** The tick's trading minute (from 1). */
    public int getTickMinute(int i) {
        return ticks().getJSONArray(i).getIntValue(0);
    }

    public int getTickSecond(int i) {
        return ticks().getJSONArray(i).getIntValue(1);
    }

    public float getTickPrice(int i) {
        return ticks().getJSONArray(i).getLongValue(2) / Tool.getPriceUnit(getCodeInfo());
    }

    public long getTickVolume(int i) {
        return ticks().getJSONArray(i).getLongValue(3);
    }

    public int getTickSide(int i) {
        return ticks().getJSONArray(i).getIntValue(4);
    }
}
