package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.sdk.interfaces.IBizPacket;

import java.nio.charset.StandardCharsets;

/**
 * A quote packet: a function id and a JSON body. Requests are built with put; replies are read
 * from the body the server sent.
 */
public class QuotePacket implements IBizPacket {

    private final int functionId;
    protected final JSONObject body;

    public QuotePacket(int functionId) {
        this.functionId = functionId;
        this.body = new JSONObject(true);
    }

    public QuotePacket(byte[] messageBody, int functionId) {
        this.functionId = functionId;
        JSONObject parsed = messageBody == null ? null : JSON.parseObject(new String(messageBody, StandardCharsets.UTF_8));
        this.body = parsed == null ? new JSONObject(true) : parsed;
    }

    public QuotePacket put(String key, Object value) {
        body.put(key, value);
        return this;
    }

    @Override
    public int getFunctionId() {
        return functionId;
    }

    @Override
    public byte[] getMessageBody() {
        return body.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
