package com.wellebex.winner.network.http;

import java.util.Map;

/**
 * The answer to an HTTP call, on OkHttp's thread: the reply headers and text, or an error (the
 * HTTP status, or -1 when no reply came) with its message.
 */
public interface INetworkCallback {

    void onSuccess(Map<String, String> headerMsg, String result);

    void onError(int errorNo, String errorMsg);
}
