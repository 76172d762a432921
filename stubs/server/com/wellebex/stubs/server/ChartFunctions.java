/*
 * Answers chart and quote requests from the server's data tables rather than a live feed: register
 * binds each packet function number to combo, rows or kline, and the H5 and cloud methods build
 * their replies from the same helpers. Every request first finds its security through
 * QuoteFunctions, which also gives the market's price unit, decimals and sessions, and gets a
 * Refusal when none matches. Minute data exists only for the last trading day, so every minute
 * K-line covers that one day, while week, month, quarter and year bars are merged from the day
 * bars. Packet prices are integers multiplied by the unit; HTTP replies carry plain decimals.
 */
package com.wellebex.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * The quote functions of the stock screens, computed from the data files bars (day bars), trends
 * (the last day, a price and a volume for each trading minute), ticks, xr (ex-rights days) and
 * the securities: 36862 combo (each packet answered by its function; a history K-line that
 * reaches the oldest bar is followed by packet 518, no more history), 1039 fields, 1040 previous
 * close and price limits, 513/527
 * realtime, 769/779/1794 trend, 1026 K-line (day bars, and week and month ones made from them;
 * 1 to 60 minute bars made from the trend), 1037/5014 ex-rights, 1539/1554 ticks; and the
 * HTTP calls of the H5 data centre (trend, kline, ticks) and of the cloud quote (v1/real,
 * v1/trend, v1/kline as POSTs). Prices go out times the code type's price unit on the packets,
 * as prices over HTTP.
 */
class ChartFunctions {

    /** K-line replies hold at most this many bars; older ones come by history requests. */
    static final int PAGE = 60;

    private final StubServer server;
    private final Data data;
    private final QuoteFunctions quote;

    private ChartFunctions(StubServer server, QuoteFunctions quote) {
        this.server = server;
        this.data = server.getData();
        this.quote = quote;
    }

    static ChartFunctions register(final StubServer server, QuoteFunctions quote) {
        final ChartFunctions chart = new ChartFunctions(server, quote);
        server.register(36862, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                return chart.combo(body);
            }
        });
        server.register(1039, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                return chart.rows(body, "fields");
            }
        });
        for (final int id : new int[] {513, 527}) {
            server.register(id, new StubServer.Function() {
                @Override
                public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                    return chart.rows(body, "realtime");
                }
            });
        }
        server.register(1040, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                return chart.rows(body, "simple");
            }
        });
        for (int id : new int[] {769, 779, 1794}) {
            server.register(id, new StubServer.Function() {
                @Override
                public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                    return chart.rows(body, "trend");
                }
            });
        }
        for (int id : new int[] {1037, 5014}) {
            server.register(id, new StubServer.Function() {
                @Override
                public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                    return chart.rows(body, "xr");
                }
            });
        }
        server.register(1026, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                return chart.kline(body);
            }
        });
        for (int id : new int[] {1539, 1554}) {
            server.register(id, new StubServer.Function() {
                @Override
                public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                    return chart.rows(body, "ticks");
                }
            });
        }
        return chart;
    }

    private JSONObject combo(JSONObject request) throws StubServer.Refusal {
        JSONArray packets = new JSONArray();
        for (Object item : request.getJSONArray("packets")) {
            JSONObject packet = (JSONObject) item;
            JSONObject reply = new JSONObject(true);
            reply.put("func", packet.getIntValue("func"));
            reply.put("body", server.call(packet.getIntValue("func"), packet.getJSONObject("body")));
            packets.add(reply);
            if (reply.getJSONObject("body").getBooleanValue("oldest") && packet.getJSONObject("body").getIntValue("before") > 0) {
                JSONObject end = new JSONObject(true);
                end.put("func", 518);
                end.put("body", new JSONObject());
                packets.add(end);
            }
        }
        JSONObject body = new JSONObject();
        body.put("packets", packets);
        return body;
    }

    private Map<String, String> security(JSONObject code) throws StubServer.Refusal {
        Map<String, String> security = quote.security(code.getString("code"), code.getIntValue("codeType"));
        if (security == null) {
            throw new StubServer.Refusal("没有代码为" + code.getString("code") + "的证券");
        }
        return security;
    }

    private double unit(Map<String, String> s) {
        return Double.parseDouble(quote.market(s.get("codeType")).get("unit"));
    }

    private long scaled(Map<String, String> s, double price) {
        return Math.round(price * unit(s));
    }

    /** A row a security asked for in "codes", of the kind given. */
    private JSONObject rows(JSONObject request, String kind) throws StubServer.Refusal {
        JSONArray rows = new JSONArray();
        for (Object code : request.getJSONArray("codes")) {
            Map<String, String> s = security((JSONObject) code);
            JSONObject row = new JSONObject(true);
            row.put("code", s.get("code"));
            row.put("codeType", Integer.parseInt(s.get("codeType")));
            if (kind.equals("fields")) {
                fields(s, row, request.getJSONArray("fields"));
            } else if (kind.equals("realtime")) {
                realtime(s, row);
            } else if (kind.equals("simple")) {
                simple(s, row);
            } else if (kind.equals("trend")) {
                trend(s, row);
            } else if (kind.equals("xr")) {
                row.put("items", exRights(s));
            } else {
                row.put("ticks", ticks(s, request));
            }
            rows.add(row);
        }
        JSONObject body = new JSONObject();
        body.put("rows", rows);
        return body;
    }

    private void fields(Map<String, String> s, JSONObject row, JSONArray ids) {
        row.put("name", s.get("name"));
        row.put("prevClose", scaled(s, QuoteFunctions.number(s, "prev_close")));
        row.put("prevSettle", scaled(s, QuoteFunctions.number(s, "prev_settle")));
        row.put("lot", Integer.parseInt(s.get("lot")));
        JSONObject fields = new JSONObject(true);
        for (int i = 0; ids != null && i < ids.size(); i++) {
            String value = quote.field(s, ids.getIntValue(i));
            if (value != null) {
                fields.put(ids.getString(i), value);
            }
        }
        row.put("fields", fields);
    }

    /** Volume in hands: shares over the lot for stocks, lots for futures. */
    private static long hands(Map<String, String> s) {
        return (long) (QuoteFunctions.number(s, "volume") / QuoteFunctions.number(s, "lot"));
    }

    private double tick(Map<String, String> s) {
        return Math.pow(10, -Integer.parseInt(quote.market(s.get("codeType")).get("decimals")));
    }

    /** Previous close and today's price limits (10 % either side of the previous close or settlement). */
    private void simple(Map<String, String> s, JSONObject row) {
        // Limits here are always 10 % either side of the base, whereas an exchange's real limit
        // depends on the board or contract. The base is the previous settlement when that column
        // is non-empty, else the previous close, so a previous close of 10.00 and no settlement
        // give 11.00 and 9.00, each multiplied by the unit.
        double base = s.get("prev_settle").isEmpty() ? QuoteFunctions.number(s, "prev_close") : QuoteFunctions.number(s, "prev_settle");
        row.put("prevClose", scaled(s, QuoteFunctions.number(s, "prev_close")));
        row.put("upLimit", scaled(s, base * 1.1));
        row.put("downLimit", scaled(s, base * 0.9));
    }

    private void realtime(Map<String, String> s, JSONObject row) {
        double last = QuoteFunctions.number(s, "last");
        double base = s.get("prev_settle").isEmpty() ? QuoteFunctions.number(s, "prev_close") : QuoteFunctions.number(s, "prev_settle");
        row.put("new", scaled(s, last));
        row.put("open", scaled(s, QuoteFunctions.number(s, "open")));
        row.put("high", scaled(s, QuoteFunctions.number(s, "high")));
        row.put("low", scaled(s, QuoteFunctions.number(s, "low")));
        row.put("prevClose", scaled(s, QuoteFunctions.number(s, "prev_close")));
        row.put("prevSettle", scaled(s, QuoteFunctions.number(s, "prev_settle")));
        row.put("upLimit", scaled(s, base * 1.1));
        row.put("downLimit", scaled(s, base * 0.9));
        row.put("rise", scaled(s, last - QuoteFunctions.number(s, "prev_close")));
        row.put("volume", hands(s));
        row.put("amount", QuoteFunctions.number(s, "amount"));
        row.put("openInterest", (long) QuoteFunctions.number(s, "open_interest"));
        JSONArray bidPrices = new JSONArray();
        JSONArray askPrices = new JSONArray();
        // The data holds no book prices, so here, unlike a live quote, they are made from the last
        // price. Bids sit one to five ticks below it and asks at it and up to four ticks above, a
        // tick being 10 to the power of minus the market's decimals. With last 10.00 and two
        // decimals, bids run 9.99 to 9.95 and asks 10.00 to 10.04. No levels are made when
        // bid_volumes is empty.
        for (int i = 0; i < 5 && !s.get("bid_volumes").isEmpty(); i++) {
            bidPrices.add(scaled(s, last - (i + 1) * tick(s)));
            askPrices.add(scaled(s, last + i * tick(s)));
        }
        row.put("bidPrices", bidPrices);
        row.put("askPrices", askPrices);
        row.put("bidVolumes", volumes(s, "bid_volumes"));
        row.put("askVolumes", volumes(s, "ask_volumes"));
    }

    private static JSONArray volumes(Map<String, String> s, String column) {
        JSONArray volumes = new JSONArray();
        for (String volume : s.get(column).split(" ")) {
            if (!volume.isEmpty()) {
                volumes.add(Long.parseLong(volume));
            }
        }
        return volumes;
    }

    /** The last day's minutes of the security, [price, volume] each; none without trend data. */
    List<double[]> minutes(Map<String, String> s) {
        List<double[]> minutes = new ArrayList<double[]>();
        for (Map<String, String> trend : data.table("trends").rows()) {
            if (trend.get("code").equals(s.get("code")) && trend.get("codeType").equals(s.get("codeType"))) {
                String[] prices = trend.get("prices").split(" ");
                String[] volumes = trend.get("volumes").split(" ");
                for (int i = 0; i < prices.length; i++) {
                    minutes.add(new double[] {Double.parseDouble(prices[i]), Double.parseDouble(volumes[i])});
                }
            }
        }
        return minutes;
    }

    private void trend(Map<String, String> s, JSONObject row) {
        row.put("new", scaled(s, QuoteFunctions.number(s, "last")));
        row.put("prevClose", scaled(s, QuoteFunctions.number(s, "prev_close")));
        JSONArray points = new JSONArray();
        double amount = 0;
        double volume = 0;
        for (double[] minute : minutes(s)) {
            amount += minute[0] * minute[1];
            volume += minute[1];
            points.add(new JSONArray(Arrays.<Object>asList(scaled(s, minute[0]), (long) minute[1],
                    scaled(s, volume == 0 ? minute[0] : amount / volume))));
        }
        row.put("points", points);
    }

    private JSONArray exRights(Map<String, String> s) {
        JSONArray items = new JSONArray();
        for (Map<String, String> xr : data.table("xr").rows()) {
            if (xr.get("code").equals(s.get("code")) && xr.get("codeType").equals(s.get("codeType"))) {
                items.add(new JSONArray(Arrays.<Object>asList(Integer.parseInt(xr.get("date")),
                        Double.parseDouble(xr.get("bonus")), Double.parseDouble(xr.get("dividend")))));
            }
        }
        return items;
    }

    /** The security's ticks, [minute, second, price, volume (hands), side] each. */
    private List<Map<String, String>> allTicks(Map<String, String> s) {
        List<Map<String, String>> ticks = new ArrayList<Map<String, String>>();
        for (Map<String, String> tick : data.table("ticks").rows()) {
            if (tick.get("code").equals(s.get("code")) && tick.get("codeType").equals(s.get("codeType"))) {
                ticks.add(tick);
            }
        }
        return ticks;
    }

    /**
     * The last count ticks (volumes in shares); or, when the request names a minute, count ticks
     * from the first at or after it, moved by offset ticks.
     */
    JSONArray ticks(Map<String, String> s, JSONObject request) {
        List<Map<String, String>> all = allTicks(s);
        int count = Math.max(0, request.getIntValue("count"));
        int from = Math.max(0, all.size() - count);
        if (request.containsKey("minute")) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (Integer.parseInt(all.get(i).get("minute")) >= request.getIntValue("minute")) {
                    from = i;
                    break;
                }
            }
            from = Math.max(0, Math.min(all.size(), from + request.getIntValue("offset")));
        }
        JSONArray ticks = new JSONArray();
        for (int i = from; i < all.size() && i < from + count; i++) {
            Map<String, String> t = all.get(i);
            ticks.add(new JSONArray(Arrays.<Object>asList(Integer.parseInt(t.get("minute")), Integer.parseInt(t.get("second")),
                    scaled(s, Double.parseDouble(t.get("price"))), Long.parseLong(t.get("volume")) * Long.parseLong(s.get("lot")),
                    Integer.parseInt(t.get("side")))));
        }
        return ticks;
    }

    /** A bar: date, open, high, low, close (prices), volume, amount. */
    static class Bar {
        int date;
        double open, high, low, close, volume, amount;

        Bar(int date, double open, double high, double low, double close, double volume, double amount) {
            this.date = date;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
            this.amount = amount;
        }

        /** Takes a later bar into this one (the date becomes the later one's). */
        void add(Bar later) {
            date = later.date;
            high = Math.max(high, later.high);
            low = Math.min(low, later.low);
            close = later.close;
            volume += later.volume;
            amount += later.amount;
        }
    }

    /** The day bars of the security, volumes in hands. */
    List<Bar> days(Map<String, String> s) {
        List<Bar> days = new ArrayList<Bar>();
        for (Map<String, String> b : data.table("bars").rows()) {
            if (b.get("code").equals(s.get("code")) && b.get("codeType").equals(s.get("codeType"))) {
                days.add(new Bar(Integer.parseInt(b.get("date")), Double.parseDouble(b.get("open")), Double.parseDouble(b.get("high")),
                        Double.parseDouble(b.get("low")), Double.parseDouble(b.get("close")),
                        Math.floor(Double.parseDouble(b.get("volume")) / QuoteFunctions.number(s, "lot")), Double.parseDouble(b.get("amount"))));
            }
        }
        return days;
    }

    /** Day bars merged by weeks (months 0) or by months bars (1: months, 3: quarters, 12: years). */
    List<Bar> merged(List<Bar> days, int months) {
        List<Bar> merged = new ArrayList<Bar>();
        int lastKey = Integer.MIN_VALUE;
        for (Bar day : days) {
            int key;
            int year = day.date / 10000;
            int month = day.date / 100 % 100;
            if (months == 0) {
                key = (int) LocalDate.of(year, month, day.date % 100).with(DayOfWeek.MONDAY).toEpochDay();
            } else {
                key = year * 100 + (month - 1) / months;
            }
            if (key == lastKey) {
                merged.get(merged.size() - 1).add(day);
            } else {
                merged.add(new Bar(day.date, day.open, day.high, day.low, day.close, day.volume, day.amount));
            }
            lastKey = key;
        }
        return merged;
    }

    /**
     * The last day's bars of n trading minutes, each dated MMddHHmm by the clock time its last
     * minute ends at (night minutes on the calendar day before).
     */
    List<Bar> minuteBars(Map<String, String> s, int n) {
        List<double[]> minutes = minutes(s);
        List<Integer> clock = new ArrayList<Integer>();
        for (String session : quote.market(s.get("codeType")).get("sessions").split(" ")) {
            String[] bounds = session.split(":");
            for (int m = Integer.parseInt(bounds[0]); m < Integer.parseInt(bounds[1]); m++) {
                clock.add(m);
            }
        }
        List<Bar> days = days(s);
        int lastDay = days.isEmpty() ? 0 : days.get(days.size() - 1).date;
        List<Bar> bars = new ArrayList<Bar>();
        // The trend holds one price per minute, so minute bars here are made rather than read. The
        // first minute opens at the day's open, and each later one opens at the previous minute's
        // price, with high and low taken from those two prices alone. With open 10.00 and a first
        // minute at 10.05, that bar is 10.00 / 10.05 / 10.00 / 10.05, and its amount is 10.05
        // times the minute's volume.
        double previous = QuoteFunctions.number(s, "open");
        for (int i = 0; i < minutes.size(); i++) {
            double price = minutes.get(i)[0];
            int end = clock.get(i) + 1;
            int day = lastDay % 10000 + (end < 0 ? -1 : end > 1440 ? 1 : 0);
            int minuteOfDay = ((end % 1440) + 1440) % 1440;
            int date = day * 10000 + minuteOfDay / 60 * 100 + minuteOfDay % 60;
            Bar bar = new Bar(date, previous, Math.max(previous, price), Math.min(previous, price), price, minutes.get(i)[1],
                    price * minutes.get(i)[1]);
            if (i % n == 0) {
                bars.add(bar);
            } else {
                bars.get(bars.size() - 1).add(bar);
            }
            previous = price;
        }
        return bars;
    }

    /** The bars of a K-line period (0x10 day, 0x80 week, 0x90 month, 0xC0 1, 0x30 5, 0x40 15, 0x50 30, 0x60 60 minutes). */
    List<Bar> bars(Map<String, String> s, int period) throws StubServer.Refusal {
        switch (period) {
            case 0x10: return days(s);
            case 0x80: return merged(days(s), 0);
            case 0x90: return merged(days(s), 1);
            case 0xC0: return minuteBars(s, 1);
            case 0x30: return minuteBars(s, 5);
            case 0x40: return minuteBars(s, 15);
            case 0x50: return minuteBars(s, 30);
            case 0x60: return minuteBars(s, 60);
            default: throw new StubServer.Refusal("不支持的K线周期" + period);
        }
    }

    private JSONObject kline(JSONObject request) throws StubServer.Refusal {
        Map<String, String> s = security(request.getJSONArray("codes").getJSONObject(0));
        List<Bar> all = bars(s, request.getIntValue("period"));
        int before = request.getIntValue("before");
        int end = all.size();
        while (before > 0 && end > 0 && all.get(end - 1).date >= before) {
            end--;
        }
        int begin = Math.max(0, end - PAGE);
        JSONArray bars = new JSONArray();
        for (Bar bar : all.subList(begin, end)) {
            bars.add(new JSONArray(Arrays.<Object>asList(bar.date, scaled(s, bar.open), scaled(s, bar.high), scaled(s, bar.low),
                    scaled(s, bar.close), (long) bar.volume, (long) bar.amount)));
        }
        JSONObject row = new JSONObject(true);
        row.put("code", s.get("code"));
        row.put("codeType", Integer.parseInt(s.get("codeType")));
        row.put("period", request.getIntValue("period"));
        row.put("bars", bars);
        JSONObject body = new JSONObject(true);
        body.put("rows", new JSONArray(Arrays.<Object>asList(row)));
        body.put("oldest", begin == 0);
        return body;
    }

    private static final int[] H5_MINUTES = {0, 1, 5, 15, 30, 60, 0, 0, 0, 0, 0, 3, 10, 120, 240, 0, 180};

    /**
     * The bars of an H5 / cloud K-line type: 1, 11, 2, 12, 3, 4, 5, 13, 16, 14 are 1, 3, 5, 10,
     * 15, 30, 60, 120, 180, 240 minutes; 6 day, 7 week, 8 month, 15 quarter, 9 year.
     */
    List<Bar> typeBars(Map<String, String> s, int type) throws StubServer.Refusal {
        if (type > 0 && type < H5_MINUTES.length && H5_MINUTES[type] > 0) {
            return minuteBars(s, H5_MINUTES[type]);
        }
        switch (type) {
            case 6: return days(s);
            case 7: return merged(days(s), 0);
            case 8: return merged(days(s), 1);
            case 15: return merged(days(s), 3);
            case 9: return merged(days(s), 12);
            default: throw new StubServer.Refusal("不支持的K线类型" + type);
        }
    }

    private Map<String, String> h5Security(JSONObject request) throws StubServer.Refusal {
        Map<String, String> s = quote.security(request.getString("code"), request.getString("typeCode"));
        if (s == null) {
            throw new StubServer.Refusal("没有代码为" + request.getString("code") + "的证券");
        }
        return s;
    }

    /** H5 trend: {"prevClose", "items": [{"price", "volume", "avgPrice"}]}, one a minute. */
    JSONObject h5Trend(JSONObject request) throws StubServer.Refusal {
        Map<String, String> s = h5Security(request);
        JSONArray items = new JSONArray();
        double amount = 0;
        double volume = 0;
        for (double[] minute : minutes(s)) {
            amount += minute[0] * minute[1];
            volume += minute[1];
            JSONObject item = new JSONObject(true);
            item.put("price", minute[0]);
            item.put("volume", (long) minute[1]);
            item.put("avgPrice", volume == 0 ? minute[0] : amount / volume);
            items.add(item);
        }
        JSONObject body = new JSONObject(true);
        body.put("prevClose", QuoteFunctions.number(s, "prev_close"));
        body.put("items", items);
        return body;
    }

    /** H5 K-line: the last count bars of the type, {"items": [{"date", "open", "high", "low", "close", "volume"}]}. */
    JSONObject h5Kline(JSONObject request) throws StubServer.Refusal {
        List<Bar> bars = typeBars(h5Security(request), request.getIntValue("type"));
        JSONArray items = new JSONArray();
        for (Bar bar : bars.subList(Math.max(0, bars.size() - request.getIntValue("count")), bars.size())) {
            JSONObject item = new JSONObject(true);
            item.put("date", bar.date);
            item.put("open", bar.open);
            item.put("high", bar.high);
            item.put("low", bar.low);
            item.put("close", bar.close);
            item.put("volume", (long) bar.volume);
            items.add(item);
        }
        JSONObject body = new JSONObject();
        body.put("items", items);
        return body;
    }

    /** H5 ticks: count ticks from start back from the last, {"items": [{"minute", "second", "price", "volume", "side"}]}. */
    JSONObject h5Ticks(JSONObject request) throws StubServer.Refusal {
        Map<String, String> s = quote.security(request.getString("code"), request.getIntValue("codeType"));
        if (s == null) {
            throw new StubServer.Refusal("没有代码为" + request.getString("code") + "的证券");
        }
        List<Map<String, String>> all = allTicks(s);
        int end = Math.max(0, all.size() - Math.max(0, request.getIntValue("start")));
        JSONArray items = new JSONArray();
        for (Map<String, String> t : all.subList(Math.max(0, end - request.getIntValue("count")), end)) {
            JSONObject item = new JSONObject(true);
            item.put("minute", Integer.parseInt(t.get("minute")));
            item.put("second", Integer.parseInt(t.get("second")));
            item.put("price", Double.parseDouble(t.get("price")));
            item.put("volume", Long.parseLong(t.get("volume")));
            item.put("side", Integer.parseInt(t.get("side")));
            items.add(item);
        }
        JSONObject body = new JSONObject();
        body.put("items", items);
        return body;
    }

    /**
     * The F10 page of a contract: we_type (1 contract, 2 option, 3 crude oil) and contract_code
     * name it; the page shows the securities of that code, their market and trading unit.
     */
    String f10(Map<String, String> params) {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>F10</title></head><body>");
        String code = String.valueOf(params.get("contract_code"));
        boolean found = false;
        for (Map<String, String> s : data.table("securities").rows()) {
            if (s.get("code").equalsIgnoreCase(code)) {
                found = true;
                page.append("<h3>").append(s.get("name")).append(' ').append(s.get("code")).append("</h3><p>")
                        .append(quote.market(s.get("codeType")).get("name")).append(" 交易单位 ").append(s.get("lot")).append(" 昨收 ")
                        .append(s.get("prev_close")).append("</p>");
            }
        }
        return page.append(found ? "" : "<p>没有" + code + "的资料</p>").append("</body></html>").toString();
    }

    /** The security of a cloud prod_code ("code.MIC"), null when there is none. */
    private Map<String, String> cloudSecurity(String prodCode) {
        int dot = prodCode == null ? -1 : prodCode.lastIndexOf('.');
        return dot < 0 ? null : quote.security(prodCode.substring(0, dot), prodCode.substring(dot + 1));
    }

    private static JSONObject cloudError(String prodCode) {
        JSONObject body = new JSONObject(true);
        body.put("error_code", "1");
        body.put("error_info", "没有" + prodCode + "的行情");
        return body;
    }

    /** Cloud v1/real as a POST: {"error_code": "0", "data": [{tp, lp, pc, np, ud, vo, tu}]}. */
    JSONObject cloudRealPost(String prodCode) {
        Map<String, String> s = cloudSecurity(prodCode);
        if (s == null) {
            return cloudError(prodCode);
        }
        // Here, too, the limits are a fixed 10 % of the base. Unlike simple and realtime, the base
        // falls back to the previous close when prev_settle parses to zero, rather than when the
        // column is empty.
        double base = QuoteFunctions.number(s, "prev_settle") == 0 ? QuoteFunctions.number(s, "prev_close")
                : QuoteFunctions.number(s, "prev_settle");
        JSONObject item = new JSONObject(true);
        item.put("tp", base * 1.1);
        item.put("lp", base * 0.9);
        item.put("pc", QuoteFunctions.number(s, "prev_close"));
        item.put("np", QuoteFunctions.number(s, "last"));
        item.put("ud", QuoteFunctions.number(s, "last") - QuoteFunctions.number(s, "prev_close"));
        item.put("vo", hands(s));
        item.put("tu", QuoteFunctions.number(s, "amount"));
        JSONObject body = new JSONObject(true);
        body.put("error_code", "0");
        body.put("data", new JSONArray(Arrays.<Object>asList(item)));
        return body;
    }

    /** Cloud v1/trend: {"error_code": "0", "data": {"candle": [[HHmm, price, volume of the day so far]]}}. */
    JSONObject cloudTrend(String prodCode) {
        Map<String, String> s = cloudSecurity(prodCode);
        if (s == null) {
            return cloudError(prodCode);
        }
        JSONArray candle = new JSONArray();
        List<double[]> minutes = minutes(s);
        List<Bar> bars = minuteBars(s, 1);
        long volume = 0;
        for (int i = 0; i < minutes.size(); i++) {
            volume += (long) minutes.get(i)[1];
            candle.add(new JSONArray(Arrays.<Object>asList(bars.get(i).date % 10000, minutes.get(i)[0], volume)));
        }
        JSONObject candles = new JSONObject();
        candles.put("candle", candle);
        JSONObject body = new JSONObject(true);
        body.put("error_code", "0");
        body.put("data", candles);
        return body;
    }

    /**
     * Cloud v1/kline: the last data_count bars of candle_period (6 day, 7 week, 8 month, 9 year),
     * {"error_code": 0, "data": [{"candle": [[date, open, high, low, close, volume]]}]}.
     */
    JSONObject cloudKline(String prodCode, int period, int count) {
        Map<String, String> s = cloudSecurity(prodCode);
        if (s == null || period < 6 || period > 9) {
            JSONObject error = cloudError(prodCode);
            error.put("error_code", 1);
            return error;
        }
        List<Bar> bars;
        try {
            bars = typeBars(s, period);
        } catch (StubServer.Refusal refusal) {
            throw new IllegalStateException(refusal);
        }
        JSONArray candle = new JSONArray();
        for (Bar bar : bars.subList(Math.max(0, bars.size() - count), bars.size())) {
            candle.add(new JSONArray(Arrays.<Object>asList(bar.date, bar.open, bar.high, bar.low, bar.close, (long) bar.volume)));
        }
        JSONObject candles = new JSONObject();
        candles.put("candle", candle);
        JSONObject body = new JSONObject(true);
        body.put("error_code", 0);
        body.put("data", new JSONArray(Arrays.<Object>asList(candles)));
        return body;
    }
}
