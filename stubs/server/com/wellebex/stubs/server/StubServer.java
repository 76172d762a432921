package com.wellebex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the market-data and trading back end that the app's MacsNetManager talks to. It
 * listens on 127.0.0.1 (a free port) for HTTP POSTs to /macs of {"func", "id", "body"} and
 * answers {"func", "id", "code", "error", "body"}: one Function a function id computes the body
 * from the request and the data files, or refuses it (code 1 with the error text). Beside it
 * the quote HTTP calls: POST /h5/search and /h5/realtime (the H5 data centre, JSON in and out)
 * and GET /quote/v1/real (the cloud quote); the web pages' files (WebEndpoints) and the wealth
 * CRM's calls (CrmEndpoints).
 */
public class StubServer {

    /** Answers one function id. */
    public interface Function {
        JSONObject answer(JSONObject body) throws Refusal;
    }

    /** A request the back end turns down; the app shows the text. */
    public static class Refusal extends Exception {
        private final JSONObject body;

        public Refusal(String text) {
            this(text, null);
        }

        /** A refusal whose reply still has a body (a trade reply's error_no and error_info). */
        public Refusal(String text, JSONObject body) {
            super(text);
            this.body = body;
        }
    }

    private final Map<Integer, Function> functions = new ConcurrentHashMap<Integer, Function>();
    private final Data data;
    private final File dataDir;
    private final QuoteFunctions quote;
    private final TradeFunctions trade;
    private HttpServer http;
    private ExecutorService threads;

    /** A server answering from the data files in dataDir (stubs/server/data). */
    public StubServer(File dataDir) {
        data = new Data(dataDir);
        this.dataDir = dataDir;
        FundFunctions.register(this);
        quote = QuoteFunctions.register(this);
        trade = TradeFunctions.register(this);
        InfoFunctions.register(this);
    }

    public Data getData() {
        return data;
    }

    /** The last SMS password the back end sent to mobile, null when it sent none. */
    public String sentSms(String mobile) {
        return trade.sentSms(mobile);
    }

    public void register(int functionId, Function function) {
        functions.put(functionId, function);
    }

    /** Starts listening on a free port of 127.0.0.1 and returns the address the app should use. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/macs", this::answer);
        WebEndpoints.register(http, dataDir, data);
        CrmEndpoints.register(http, data);
        http.createContext("/h5/search", exchange -> reply(exchange, quote.search(JSON.parseObject(read(exchange.getRequestBody())))));
        http.createContext("/h5/realtime", exchange -> reply(exchange, quote.realtime(JSON.parseObject(read(exchange.getRequestBody())))));
        http.createContext("/quote/v1/real", exchange -> reply(exchange,
                quote.cloudReal(query(exchange).get("prod_code"), exchange.getRequestHeaders().getFirst("finance_mic"))));
        threads = Executors.newCachedThreadPool();
        http.setExecutor(threads);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    private void answer(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(read(exchange.getRequestBody()));
        int functionId = request.getIntValue("func");
        JSONObject reply = new JSONObject(true);
        reply.put("func", functionId);
        reply.put("id", request.getIntValue("id"));
        Function function = functions.get(functionId);
        try {
            if (function == null) {
                throw new Refusal("功能号" + functionId + "不存在");
            }
            JSONObject body = function.answer(request.getJSONObject("body"));
            reply.put("code", 0);
            reply.put("error", "");
            reply.put("body", body);
        } catch (Refusal refusal) {
            reply.put("code", 1);
            reply.put("error", refusal.getMessage());
            reply.put("body", refusal.body);
        }
        reply(exchange, reply);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String param : query == null ? new String[0] : query.split("&")) {
            int eq = param.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(param.substring(0, eq), "UTF-8"), URLDecoder.decode(param.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, JSONObject reply) throws IOException {
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
