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
 * the quote HTTP calls: POST /h5/search, /h5/realtime, /h5/trend, /h5/kline and /h5/ticks (the H5
 * data centre, JSON in and out) and /quote/v1/real (GET: snapshots; POST: one quote), v1/trend and
 * v1/kline (the cloud quote, form POSTs); GET /f10 is the F10 page of a contract; the web pages'
 * files (WebEndpoints) and the wealth CRM's calls (CrmEndpoints).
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
    private final ChartFunctions chart;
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
        chart = ChartFunctions.register(this, quote);
    }

    public Data getData() {
        return data;
    }

    /** The last SMS password the back end sent to mobile, null when it sent none. */
    public String sentSms(String mobile) {
        return trade.sentSms(mobile);
    }

    /** The function answering an id, null when none does. */
    public Function function(int functionId) {
        return functions.get(functionId);
    }

    public void register(int functionId, Function function) {
        functions.put(functionId, function);
    }

    /** The answer of a function to a request body, as a packet of a combo gets it. */
    public JSONObject call(int functionId, JSONObject body) throws Refusal {
        Function function = functions.get(functionId);
        if (function == null) {
            throw new Refusal("功能号" + functionId + "不存在");
        }
        return function.answer(body);
    }

    /** Starts listening on a free port of 127.0.0.1 and returns the address the app should use. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/macs", this::answer);
        WebEndpoints.register(http, dataDir, data);
        CrmEndpoints.register(http, data);
        http.createContext("/h5/search", exchange -> reply(exchange, quote.search(JSON.parseObject(read(exchange.getRequestBody())))));
        http.createContext("/h5/realtime", exchange -> reply(exchange, quote.realtime(JSON.parseObject(read(exchange.getRequestBody())))));
        http.createContext("/quote/v1/real", exchange -> reply(exchange, "POST".equals(exchange.getRequestMethod())
                ? chart.cloudRealPost(form(exchange).get("prod_code"))
                : quote.cloudReal(query(exchange).get("prod_code"), exchange.getRequestHeaders().getFirst("finance_mic"))));
        http.createContext("/quote/v1/trend", exchange -> reply(exchange, chart.cloudTrend(form(exchange).get("prod_code"))));
        http.createContext("/quote/v1/kline", exchange -> {
            Map<String, String> form = form(exchange);
            reply(exchange, chart.cloudKline(form.get("prod_code"), Integer.parseInt(form.get("candle_period")),
                    Integer.parseInt(form.get("data_count"))));
        });
        http.createContext("/f10", exchange -> {
            byte[] page = chart.f10(query(exchange)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.getResponseBody().close();
        });
        http.createContext("/h5/trend", exchange -> h5(exchange, body -> chart.h5Trend(body)));
        http.createContext("/h5/kline", exchange -> h5(exchange, body -> chart.h5Kline(body)));
        http.createContext("/h5/ticks", exchange -> h5(exchange, body -> chart.h5Ticks(body)));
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
        try {
            JSONObject body = call(functionId, request.getJSONObject("body"));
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

    /** An H5 data centre call: JSON in, JSON out; a refusal answers {"error": text}. */
    private void h5(HttpExchange exchange, Function function) throws IOException {
        JSONObject reply;
        try {
            reply = function.answer(JSON.parseObject(read(exchange.getRequestBody())));
        } catch (Refusal refusal) {
            reply = new JSONObject();
            reply.put("error", refusal.getMessage());
        }
        reply(exchange, reply);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        return params(exchange.getRequestURI().getRawQuery());
    }

    /** The fields of a form-encoded POST body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return params(read(exchange.getRequestBody()));
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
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

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
