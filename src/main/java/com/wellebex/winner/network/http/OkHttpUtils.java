/*
 * Sends the app's HTTP requests asynchronously through one shared OkHttp client and hands the
 * replies back through three kinds of callback. The OkHttp-callback postJson builds the address
 * and the JSON body for JSON POSTs. The INetworkCallback postJson and post wrap it, turning a
 * reply into headers plus text, or into an error code. getAsync, getBytes and request build their
 * own requests on the same client. Only request moves its answer to the main thread; the others
 * answer on OkHttp's threads, except an address that does not parse, which fails on the caller's
 * thread.
 */
package com.wellebex.winner.network.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.winner.application.hsactivity.info.activity.NewPDFViewActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP calls, made in the background with one shared OkHttp client.
 */
public class OkHttpUtils {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Every call uses this one client, so all requests share its connection pool and dispatcher
     * threads. A connection must open within 10 seconds and each read must see data within 15, or
     * the call fails with an IOException.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * POSTs body as JSON to url with params in the query and headers added; the callback gets the
     * reply text, or the error.
     */
    public static void postJson(String url, Map<String, String> headers, Map<String, String> params, JSONObject body,
            final INetworkCallback callback) {
        // Adapts OkHttp's callback to INetworkCallback. It runs on OkHttp's thread, or at once on
        // the caller's thread when the address does not parse.
        postJson(url, headers, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks that no reply came; a null exception message becomes the text "null"
                // through String.valueOf.
                callback.onError(-1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A status outside 200–299, such as 404, goes to onError with that code and
                    // the status text, and the body is never read; the finally below still closes
                    // the response.
                    if (!response.isSuccessful()) {
                        callback.onError(response.code(), response.message());
                        return;
                    }
                    Map<String, String> headerMsg = new HashMap<String, String>();
                    // Each header name is kept once, and response.header returns the last value of
                    // a repeated header, so two Set-Cookie lines leave only the second.
                    for (String name : response.headers().names()) {
                        headerMsg.put(name, response.header(name));
                    }
                    String text;
                    try {
                        // string() reads the whole body into memory; a connection lost during the
                        // read arrives here as an IOException and becomes error -1 instead of a
                        // success.
                        text = response.body().string();
                    } catch (IOException e) {
                        callback.onError(-1, String.valueOf(e.getMessage()));
                        return;
                    }
                    callback.onSuccess(headerMsg, text);
                } finally {
                    // Closing releases the connection for reuse on every path, including the early
                    // returns above.
                    response.close();
                }
            }
        });
    }

    /** The same POST; the OkHttp callback gets the reply (a bad address fails at once). */
    public static void postJson(String url, Map<String, String> headers, Map<String, String> params, JSONObject body,
            Callback callback) {
        // HttpUrl.parse returns null instead of throwing for a malformed address, and this is
        // reported through onFailure with a null Call before any request is made.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            callback.onFailure(null, new IOException("bad address " + url));
            return;
        }
        HttpUrl.Builder address = parsed.newBuilder();
        // Null params adds no query; addQueryParameter escapes each value, so "a b" is sent as
        // "a%20b".
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                address.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        // A null body posts the empty object "{}"; the text is encoded as UTF-8, the charset
        // JSON_TYPE names.
        Request.Builder request = new Request.Builder().url(address.build())
                .post(RequestBody.create(JSON_TYPE, body == null ? "{}" : body.toJSONString()));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        // enqueue returns at once; the callback runs later on one of the client's threads.
        client.newCall(request.build()).enqueue(callback);
    }

    public static void a(String url, Map<String, String> headers, Map<String, String> params, JSONObject body, Callback callback) {
        postJson(url, headers, params, body, callback);
    }

    /** POSTs params (in the query) to url; the callback gets the reply text, or the error. */
    public static void post(String url, Map<String, String> params, INetworkCallback callback) {
        // With no headers and a null body, this is a POST of "{}" with params only in the query
        // string, answered as in the INetworkCallback postJson.
        postJson(url, null, params, null, callback);
    }

    /**
     * GETs url with params (already escaped where the caller escaped them, e.g. "%2B") in the
     * query and headers added; the OkHttp callback gets the reply.
     */
    public static void getAsync(String url, Map<String, String> params, Map<String, String> headers, Callback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url on the caller's thread,
        // where postJson reports the same case through the callback instead.
        HttpUrl.Builder address = HttpUrl.get(url).newBuilder();
        // params must not be null. Values are taken as already escaped, so "%2B" stays "%2B" and
        // is not escaped again to "%252B".
        for (Map.Entry<String, String> param : params.entrySet()) {
            address.addEncodedQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(address.build());
        // headers must not be null either; an empty map adds none.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        // The raw Response goes to the caller's callback, which must close it.
        client.newCall(request.build()).enqueue(callback);
    }

    public static void a(String url, Map<String, String> params, Map<String, String> headers, Callback callback) {
        getAsync(url, params, headers, callback);
    }

    /** GETs url; the callback gets the reply's bytes (null for a reply that is no success), or the error. */
    public static void getBytes(String url, final NewPDFViewActivity.ByteCallBack callback) {
        // A malformed url is reported at once on the caller's thread with a null Call, as in
        // postJson.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            callback.onFailure(null, new IOException("bad address " + url));
            return;
        }
        client.newCall(new Request.Builder().url(parsed).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    byte[] bytes;
                    try {
                        // A status that is no success gives null bytes instead of an error, so
                        // onBytesReceived must handle null; bytes() holds the whole body in
                        // memory.
                        bytes = response.isSuccessful() ? response.body().bytes() : null;
                    } catch (IOException e) {
                        callback.onFailure(call, e);
                        return;
                    }
                    callback.onBytesReceived(call, bytes);
                } finally {
                    response.close();
                }
            }
        });
    }

    public static void d(String url, NewPDFViewActivity.ByteCallBack callback) { getBytes(url, callback); }

    /**
     * POSTs params as a form (values as the caller escaped them) with headers to url; callback
     * gets the reply text on the main thread, null when the request failed.
     */
    public static void request(String url, Map<String, String> params, Map<String, String> headers, final StringCallback callback) {
        // params must not be null; addEncoded sends each key and value as already escaped, so the
        // caller must escape spaces or "&" itself.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.addEncoded(param.getKey(), param.getValue());
        }
        // Request.Builder.url(String) throws IllegalArgumentException for a malformed url, on the
        // caller's thread.
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        // This Handler is bound to the main looper, so callback.onResponse runs on the main thread
        // whichever thread calls request.
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure passes null, as do a status that is no success and a failed body read
                // below, so the callback cannot tell these cases apart.
                answer(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String text;
                    try {
                        // A failed read sets null instead of returning, so the callback is still
                        // answered exactly once.
                        text = response.isSuccessful() ? response.body().string() : null;
                    } catch (IOException e) {
                        text = null;
                    }
                    answer(text);
                } finally {
                    response.close();
                }
            }

            // Every outcome goes through answer, which posts to the main thread instead of calling
            // the callback on OkHttp's thread.
            private void answer(final String text) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(text);
                    }
                });
            }
        });
    }
}
