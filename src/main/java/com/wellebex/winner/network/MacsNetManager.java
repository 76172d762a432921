package com.wellebex.winner.network;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.interfaces.IBizPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.sort.SortTimerTask;
import com.wellebex.winner.network.http.INetworkCallback;
import com.wellebex.winner.network.http.OkHttpUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends packets to the back end (param macs_http_address): each request is an HTTP POST to
 * /macs of {"func", "id", "body"}, and the reply {"func", "id", "code", "error", "body"} reaches
 * the request's Handler as msg.obj, an INetworkEvent whose event id is the id send returned.
 */
public class MacsNetManager {

    private static final AtomicInteger lastRequestId = new AtomicInteger();

    /** Sends packet; returns the request id its reply will carry. */
    public static int send(final IBizPacket packet, final Handler handler) {
        final int requestId = lastRequestId.incrementAndGet();
        JSONObject request = new JSONObject(true);
        request.put("func", packet.getFunctionId());
        request.put("id", requestId);
        request.put("body", JSON.parse(new String(packet.getMessageBody(), StandardCharsets.UTF_8)));
        String address = WinnerApplication.getInstance().getParamConfig().getString("macs_http_address");
        OkHttpUtils.postJson(address + "/macs", null, null, request, new INetworkCallback() {
            @Override
            public void onSuccess(Map<String, String> headerMsg, String result) {
                JSONObject reply = JSON.parseObject(result);
                Object body = reply.get("body");
                deliver(handler, new NetworkEvent(reply.getIntValue("func"), reply.getIntValue("id"),
                        reply.getIntValue("code"), reply.getString("error"),
                        body == null ? null : JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8)));
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                deliver(handler, new NetworkEvent(packet.getFunctionId(), requestId, -1, "网络请求失败：" + errorMsg, null));
            }
        });
        return requestId;
    }

    /** Sends packet, a trade request with the current trade session's fields when withSession. */
    public static int send(IBizPacket packet, Handler handler, boolean withSession) {
        if (withSession && packet instanceof TablePacket) {
            RequestAPI.addSessionFields((TablePacket) packet);
        }
        return send(packet, handler);
    }

    /** Sends a quote request packet (ex-rights ...). */
    public static int sendQuoteRequest(IBizPacket packet, Handler handler) {
        return send(packet, handler);
    }

    private static void deliver(Handler handler, NetworkEvent event) {
        handler.sendMessage(Message.obtain(handler, 0, event));
    }

    /** Prepares the packet layer; each request opens its own HTTP connection, so there is nothing to set up. */
    public static int a(IBizPacket packet, Handler handler) { return send(packet, handler); }

    public static int sendRequest(IBizPacket packet, Handler handler) { return send(packet, handler); }

    public static int a(IBizPacket packet, Handler handler, boolean withSession) { return send(packet, handler, withSession); }

    public static void init() {
    }

    /** Requests go over HTTP one by one, so the layer is always ready to send. */
    public static boolean isConnected() {
        return true;
    }

    public static void connect() {
    }

    public static void cancelTimerTask(SortTimerTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    public static void b(SortTimerTask task) { cancelTimerTask(task); }

    public static void cancelTask(SortTimerTask task) { cancelTimerTask(task); }
}
