package com.wellebex.armo.sdk.common.busi.quote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Several quote requests in one, function 36862 (0x8FFE): "packets" of {"func", "body"}; the reply
 * holds the reply of each in the same form, which QuoteReponsePacketFactory turns into packets.
 */
public class QuoteComboPacket extends QuotePacket {

    public static final int FUNCTION_ID = 36862;

    private final JSONArray packets;

    public QuoteComboPacket() {
        super(FUNCTION_ID);
        packets = new JSONArray();
        body.put("packets", packets);
    }

    public QuoteComboPacket(byte[] messageBody) {
        super(messageBody, FUNCTION_ID);
        JSONArray list = body.getJSONArray("packets");
        packets = list == null ? new JSONArray() : list;
    }

    public void addPacket(QuotePacket packet) {
        JSONObject child = new JSONObject(true);
        child.put("func", packet.getFunctionId());
        child.put("body", JSON.parse(new String(packet.getMessageBody(), StandardCharsets.UTF_8)));
        packets.add(child);
    }

    public void a(QuotePacket packet) { addPacket(packet); }

    /** The reply's body, null when it holds no packet. */
    public byte[] getComboData() {
        return packets.isEmpty() ? null : getMessageBody();
    }

    public byte[] b() { return getComboData(); }

    public byte[] getPackets() { return getComboData(); }

    public int getPacketCount() {
        return packets.size();
    }

    public int a() { return getPacketCount(); }

    public int getRecordCount() { return getPacketCount(); }

    /** The i-th packet as {"func", "body"}. */
    public byte[] getPacketData(int i) {
        return packets.getJSONObject(i).toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    public byte[] a(int i) { return getPacketData(i); }
}
