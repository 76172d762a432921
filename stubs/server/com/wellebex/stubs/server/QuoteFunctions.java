/*
 * register builds one instance over the server's Data, binds each numbered function to one of its
 * methods and returns it, so the HTTP handlers (search, realtime, cloudReal) reuse the same
 * lookups. Each lookup scans a data table row by row and gives the first match or null, and scaled
 * prices go through market() for the code type's unit and decimals. sort and blocks share members,
 * which recurses into child sectors; sort then orders rows by sortValue with the code as
 * tie-break, cuts them with page (begin, count) and fills only the field ids asked for. Unknown
 * sort ids, missing sectors or rates and codes other than 1A0001 throw StubServer.Refusal.
 */
package com.wellebex.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The quote functions, computed from the data files markets (code types with their price unit,
 * decimals and trading sessions), securities (prices as prices), blocks (sectors: a parent sector or members), ah_pairs,
 * rates, index_days (1A0001) and mystock_lists: 257 init data, 5009 sort, 5012 sectors, 5005 AH
 * table, 219 exchange rate, 5010 volume eye, 227 my-stock download; and the HTTP quote calls of
 * the H5 data centre (search, realtime) and of the cloud quote (v1/real). Prices go out times the
 * code type's price unit; 5009 sends an index's amount in hundreds of yuan. The market 深证A股
 * (0x1201) holds 创业板 (0x1206) and 中小板 (0x120D) too, and 0x1301 all of Shanghai and Shenzhen.
 */
class QuoteFunctions {

    private final Data data;

    private QuoteFunctions(Data data) {
        this.data = data;
    }

    static QuoteFunctions register(StubServer server) {
        final QuoteFunctions quote = new QuoteFunctions(server.getData());
        server.register(257, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) {
                return quote.init();
            }
        });
        server.register(5009, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                return quote.sort(body);
            }
        });
        server.register(5012, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                return quote.blocks(body);
            }
        });
        server.register(5005, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) {
                return quote.ah(body);
            }
        });
        server.register(219, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                return quote.rate(Table.parse(body));
            }
        });
        server.register(5010, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                return quote.volumeEye(body);
            }
        });
        server.register(227, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                return quote.myStocks(body.getString("url"));
            }
        });
        return quote;
    }

    Map<String, String> market(String codeType) {
        for (Map<String, String> market : data.table("markets").rows()) {
            if (market.get("codeType").equals(codeType)) {
                return market;
            }
        }
        return null;
    }

    private JSONObject init() {
        JSONArray types = new JSONArray();
        for (Map<String, String> market : data.table("markets").rows()) {
            int count = 0;
            for (Map<String, String> security : data.table("securities").rows()) {
                count += security.get("codeType").equals(market.get("codeType")) ? 1 : 0;
            }
            JSONObject type = new JSONObject(true);
            type.put("codeType", Integer.parseInt(market.get("codeType")));
            type.put("name", market.get("name"));
            type.put("count", count);
            type.put("unit", Integer.parseInt(market.get("unit")));
            type.put("decimals", Integer.parseInt(market.get("decimals")));
            JSONArray sessions = new JSONArray();
            for (String session : market.get("sessions").split(" ")) {
                String[] bounds = session.split(":");
                sessions.add(new JSONArray(Arrays.<Object>asList(Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]))));
            }
            type.put("sessions", sessions);
            type.put("sessionStart", Integer.parseInt(market.get("session_start")));
            type.put("offset", Integer.parseInt(market.get("offset")));
            types.add(type);
        }
        JSONObject body = new JSONObject();
        body.put("types", types);
        return body;
    }

    Map<String, String> security(String code, int codeType) {
        for (Map<String, String> security : data.table("securities").rows()) {
            if (security.get("code").equals(code) && Integer.parseInt(security.get("codeType")) == codeType) {
                return security;
            }
        }
        return null;
    }

    static double number(Map<String, String> security, String column) {
        String value = security.get(column);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** A price column times the code type's unit, as integer text. */
    String price(Map<String, String> security, String column) {
        double unit = Double.parseDouble(market(security.get("codeType")).get("unit"));
        return String.valueOf(Math.round(number(security, column) * unit));
    }

    private static double change(Map<String, String> s) {
        return number(s, "last") - number(s, "prev_close");
    }

    private static double ratio(double part, double whole) {
        return whole == 0 ? 0 : part / whole;
    }

    /** The value a sort id orders by. */
    private static double sortValue(Map<String, String> s, int sortId) throws StubServer.Refusal {
        switch (sortId) {
            case 10049: return number(s, "last");
            case 10050: return change(s);
            case 10057: return ratio(change(s), number(s, "prev_close"));
            case 10058: return ratio(number(s, "last") - number(s, "prev_settle"), number(s, "prev_settle"));
            case 10059: return number(s, "prev_close");
            case 10067: return number(s, "amount");
            case 10053: return number(s, "high");
            case 10054: return number(s, "low");
            case 10070: return ratio(number(s, "high") - number(s, "low"), number(s, "prev_close"));
            case 10060: return ratio(ratio(number(s, "volume") / number(s, "lot"), number(s, "minutes")), number(s, "avg_minute_volume"));
            case 10122: return ratio(number(s, "volume"), number(s, "float_shares") * 10000);
            default: throw new StubServer.Refusal("不支持的排序字段" + sortId);
        }
    }

    /** The ids of the sort rows' fields and the columns they come from (prices are scaled). */
    private static final Map<Integer, String> COLUMNS = new LinkedHashMap<Integer, String>();
    private static final List<Integer> PRICES = Arrays.asList(2, 46, 47, 48, 49, 77);

    static {
        String[] columns = {"1", "name", "2", "prev_close", "3", "avg_minute_volume", "7", "report_months", "12", "total_shares",
                "14", "float_shares", "40", "eps", "41", "net_asset", "46", "open", "47", "high", "48", "low", "49", "last",
                "50", "volume", "51", "amount", "72", "lot", "77", "prev_settle", "84", "prev_open_interest", "93", "minutes",
                "98", "open_interest"};
        for (int i = 0; i < columns.length; i += 2) {
            COLUMNS.put(Integer.parseInt(columns[i]), columns[i + 1]);
        }
    }

    /** Field id of a security, or null when it has none. */
    String field(Map<String, String> s, int id) {
        String column = COLUMNS.get(id);
        if (column != null) {
            String value = s.get(column);
            return value == null || value.isEmpty() ? null : PRICES.contains(id) ? price(s, column) : value;
        }
        if (id >= 53 && id <= 71 && id % 2 == 1 && !s.get("bid_volumes").isEmpty()) {
            String[] volumes = s.get(id < 63 ? "bid_volumes" : "ask_volumes").split(" ");
            return volumes[((id - 53) % 10) / 2];
        }
        double tick = Math.pow(10, -Integer.parseInt(market(s.get("codeType")).get("decimals")));
        double unit = Double.parseDouble(market(s.get("codeType")).get("unit"));
        switch (id) {
            case 52: return String.valueOf(Math.round((number(s, "last") - tick) * unit));
            case 62: return String.valueOf(Math.round(number(s, "last") * unit));
            case 78: return String.valueOf(Math.round(ratio(number(s, "amount"), number(s, "volume")) * unit));
            default: return null;
        }
    }

    private static JSONObject codeOf(String code, String codeType) {
        JSONObject object = new JSONObject(true);
        object.put("code", code);
        object.put("codeType", Integer.parseInt(codeType));
        return object;
    }

    private static void sortBy(List<Map<String, String>> rows, final int sortId, final boolean descending) throws StubServer.Refusal {
        if (sortId == 0 || sortId == -1) {
            return;
        }
        final Map<Map<String, String>, Double> values = new LinkedHashMap<Map<String, String>, Double>();
        for (Map<String, String> row : rows) {
            values.put(row, sortValue(row, sortId));
        }
        rows.sort(new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                int order = Double.compare(values.get(a), values.get(b));
                return order != 0 ? (descending ? -order : order) : a.get("code").compareTo(b.get("code"));
            }
        });
    }

    /** Rows begin to begin + count of list. */
    private static <T> List<T> page(List<T> list, JSONObject request) {
        int begin = Math.max(0, request.getIntValue("begin"));
        int end = Math.min(list.size(), begin + Math.max(0, request.getIntValue("count")));
        return begin >= end ? new ArrayList<T>() : list.subList(begin, end);
    }

    private Map<String, String> block(String code) {
        for (Map<String, String> block : data.table("blocks").rows()) {
            if (block.get("code").equals(code)) {
                return block;
            }
        }
        return null;
    }

    /** The member securities of a sector, with those of the sectors in it. */
    private List<Map<String, String>> members(Map<String, String> block) {
        List<Map<String, String>> members = new ArrayList<Map<String, String>>();
        for (String member : block.get("members").split(" ")) {
            if (!member.isEmpty()) {
                String[] codeAndType = member.split("\\.");
                members.add(security(codeAndType[0], Integer.parseInt(codeAndType[1])));
            }
        }
        for (Map<String, String> child : data.table("blocks").rows()) {
            if (child.get("parent").equals(block.get("code"))) {
                members.addAll(members(child));
            }
        }
        return members;
    }

    private JSONObject sort(JSONObject request) throws StubServer.Refusal {
        JSONArray codes = request.getJSONArray("codes");
        int market = request.getIntValue("market");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        if (codes != null && !codes.isEmpty() && market == 0x0F00) {
            Map<String, String> block = block(codes.getJSONObject(0).getString("code"));
            if (block == null) {
                throw new StubServer.Refusal("没有代码为" + codes.getJSONObject(0).getString("code") + "的板块");
            }
            rows.addAll(members(block));
        } else if (codes != null && !codes.isEmpty()) {
            for (int i = 0; i < codes.size(); i++) {
                Map<String, String> security = security(codes.getJSONObject(i).getString("code"), codes.getJSONObject(i).getIntValue("codeType"));
                if (security != null) {
                    rows.add(security);
                }
            }
        } else {
            List<Integer> types = market == 0x1201 ? Arrays.asList(0x1201, 0x1206, 0x120D)
                    : market == 0x1301 ? Arrays.asList(0x1101, 0x1201, 0x1206, 0x120D) : Arrays.asList(market);
            for (Map<String, String> security : data.table("securities").rows()) {
                if (types.contains(Integer.parseInt(security.get("codeType")))) {
                    rows.add(security);
                }
            }
        }
        sortBy(rows, request.getIntValue("sortId"), request.getIntValue("upDown") == 1);
        JSONArray out = new JSONArray();
        JSONArray fields = request.getJSONArray("fields");
        for (Map<String, String> security : page(rows, request)) {
            JSONObject row = codeOf(security.get("code"), security.get("codeType"));
            for (int i = 0; fields != null && i < fields.size(); i++) {
                String value = field(security, fields.getIntValue(i));
                // an index's amount (kind 0 of market 0x1000) goes in hundreds of yuan
                if (value != null && fields.getIntValue(i) == 51 && (Integer.parseInt(security.get("codeType")) & 0xF0FF) == 0x1000) {
                    value = String.valueOf(Math.round(Double.parseDouble(value) / 100));
                }
                if (value != null) {
                    row.put(fields.getString(i), value);
                }
            }
            out.add(row);
        }
        JSONObject body = new JSONObject();
        body.put("rows", out);
        return body;
    }

    private JSONObject blocks(JSONObject request) throws StubServer.Refusal {
        JSONArray codes = request.getJSONArray("codes");
        String parent = codes == null || codes.isEmpty() ? "" : codes.getJSONObject(0).getString("code");
        int sortId = request.getIntValue("sortId");
        if (sortId != -1 && sortId != 0) {
            throw new StubServer.Refusal("不支持的排序字段" + sortId);
        }
        List<Map<String, String>> blocks = new ArrayList<Map<String, String>>();
        for (Map<String, String> block : data.table("blocks").rows()) {
            if (block.get("parent").equals(parent)
                    && (!parent.isEmpty() || Integer.parseInt(block.get("market")) == (request.getIntValue("market") & 0xF000))) {
                blocks.add(block);
            }
        }
        JSONArray out = new JSONArray();
        for (Map<String, String> block : page(blocks, request)) {
            JSONObject row = codeOf(block.get("code"), block.get("codeType"));
            boolean parentBlock = false;
            for (Map<String, String> child : data.table("blocks").rows()) {
                parentBlock |= child.get("parent").equals(block.get("code"));
            }
            Map<String, String> leader = null;
            Map<String, String> loser = null;
            double change = 0;
            double weight = 0;
            for (Map<String, String> member : members(block)) {
                double rate = ratio(change(member), number(member, "prev_close"));
                change += rate * number(member, "float_shares");
                weight += number(member, "float_shares");
                leader = leader == null || rate > ratio(change(leader), number(leader, "prev_close")) ? member : leader;
                loser = loser == null || rate < ratio(change(loser), number(loser, "prev_close")) ? member : loser;
            }
            row.put("113", block.get("name"));
            row.put("114", block.get("code"));
            row.put("115", parentBlock ? "1" : "0");
            row.put("112", String.format("%.4f", ratio(change, weight)));
            if (leader != null) {
                row.put("108", codeOf(leader.get("code"), leader.get("codeType")));
                row.put("116", leader.get("name"));
                row.put("110", String.valueOf(Math.round(ratio(change(leader), number(leader, "prev_close")) * 1000)));
                row.put("109", codeOf(loser.get("code"), loser.get("codeType")));
                row.put("119", loser.get("name"));
                row.put("111", String.valueOf(Math.round(ratio(change(loser), number(loser, "prev_close")) * 1000)));
            }
            out.add(row);
        }
        JSONObject body = new JSONObject();
        body.put("rows", out);
        return body;
    }

    private JSONObject ah(JSONObject request) {
        JSONArray out = new JSONArray();
        for (Map<String, String> pair : page(data.table("ah_pairs").rows(), request)) {
            Map<String, String> a = security(pair.get("a_code"), Integer.parseInt(pair.get("a_codeType")));
            Map<String, String> h = security(pair.get("h_code"), Integer.parseInt(pair.get("h_codeType")));
            JSONObject row = new JSONObject(true);
            row.put("aCode", a.get("code"));
            row.put("aCodeType", Integer.parseInt(a.get("codeType")));
            row.put("aName", a.get("name"));
            row.put("aPrice", Long.parseLong(price(a, "last")));
            row.put("hCode", h.get("code"));
            row.put("hCodeType", Integer.parseInt(h.get("codeType")));
            row.put("hName", h.get("name"));
            row.put("hPrice", Long.parseLong(price(h, "last")));
            out.add(row);
        }
        JSONObject body = new JSONObject();
        body.put("rows", out);
        return body;
    }

    private JSONObject rate(Table request) throws StubServer.Refusal {
        String from = request.field("from_money");
        String to = request.field("to_money");
        for (Map<String, String> rate : data.table("rates").rows()) {
            String value = null;
            if (rate.get("from_money").equals(from) && rate.get("to_money").equals(to)) {
                value = rate.get("rate");
            } else if (rate.get("from_money").equals(to) && rate.get("to_money").equals(from)) {
                value = String.format("%.4f", 1 / Double.parseDouble(rate.get("rate")));
            }
            if (value != null) {
                Table reply = new Table("exchange_rate");
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("exchange_rate", value);
                reply.add(row);
                return reply.toJson();
            }
        }
        throw new StubServer.Refusal("没有" + from + "兑" + to + "的汇率");
    }

    /**
     * The volume eye of the index: a day is black (risk) when the close fell 8% or more in ten
     * days, red when the close rose through its 20-day average on more than the average volume,
     * green when it fell through it so; other days give no signal. month > 0 gives the days of
     * the last month months (counted back from the last day), else count days from begin.
     */
    private JSONObject volumeEye(JSONObject request) throws StubServer.Refusal {
        if (!"1A0001".equals(request.getString("code"))) {
            throw new StubServer.Refusal("没有" + request.getString("code") + "的量眼数据");
        }
        List<Map<String, String>> days = data.table("index_days").rows();
        JSONArray all = new JSONArray();
        for (int i = 0; i < days.size(); i++) {
            JSONObject day = new JSONObject(true);
            day.put("date", Integer.parseInt(days.get(i).get("date")));
            int color = -1;
            if (i >= 20) {
                double close = number(days.get(i), "close");
                boolean above = close > average(days, i, "close");
                boolean wasAbove = number(days.get(i - 1), "close") > average(days, i - 1, "close");
                boolean heavy = number(days.get(i), "volume") > average(days, i, "volume");
                if (close <= number(days.get(i - 10), "close") * 0.92) {
                    color = 0;
                } else if (above && !wasAbove && heavy) {
                    color = 0xFF0000;
                } else if (!above && wasAbove && heavy) {
                    color = 0x00FF00;
                }
            }
            day.put("valid", color == -1 ? 0 : 1);
            day.put("color", Math.max(color, 0));
            all.add(day);
        }
        List<Object> chosen;
        int month = request.getIntValue("month");
        if (month > 0) {
            int last = all.getJSONObject(all.size() - 1).getIntValue("date");
            int months = (last / 10000) * 12 + last / 100 % 100 - 1 - month;
            int from = (months / 12) * 10000 + (months % 12 + 1) * 100 + last % 100;
            chosen = new ArrayList<Object>();
            for (Object day : all) {
                if (((JSONObject) day).getIntValue("date") > from) {
                    chosen.add(day);
                }
            }
        } else {
            chosen = page(all, request);
        }
        JSONObject body = new JSONObject();
        body.put("rows", new JSONArray(chosen));
        return body;
    }

    private static double average(List<Map<String, String>> days, int last, String column) {
        double sum = 0;
        for (int i = last - 19; i <= last; i++) {
            sum += number(days.get(i), column);
        }
        return sum / 20;
    }

    private JSONObject myStocks(String url) throws StubServer.Refusal {
        if (url == null || url.isEmpty()) {
            throw new StubServer.Refusal("没有自选股的地址");
        }
        JSONArray rows = new JSONArray();
        for (Map<String, String> stock : data.table("mystock_lists").rows()) {
            if (stock.get("url").equals(url)) {
                JSONObject row = new JSONObject(true);
                row.put("type", stock.get("type"));
                row.put("code", stock.get("code"));
                rows.add(row);
            }
        }
        JSONObject body = new JSONObject();
        body.put("error_no", 0);
        body.put("rows", rows);
        return body;
    }

    /** H5 search: codes starting with key or names holding it, in the markets (exchange codes) given. */
    JSONObject search(JSONObject request) {
        String key = request.getString("key").toUpperCase();
        String markets = request.getString("markets");
        JSONArray items = new JSONArray();
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> security : data.table("securities").rows()) {
            boolean inMarkets = markets == null || Arrays.asList(markets.split(",")).contains(security.get("typeCode").split("-")[0]);
            if (inMarkets && (security.get("code").toUpperCase().startsWith(key) || security.get("name").contains(key))) {
                found.add(security);
            }
        }
        found.sort(new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return a.get("code").compareTo(b.get("code"));
            }
        });
        int start = Math.max(0, request.getIntValue("start"));
        for (int i = start; i < found.size() && i < start + 20; i++) {
            JSONObject item = new JSONObject(true);
            item.put("code", found.get(i).get("code"));
            item.put("typeCode", found.get(i).get("typeCode"));
            item.put("name", found.get(i).get("name"));
            items.add(item);
        }
        JSONObject body = new JSONObject();
        body.put("items", items);
        return body;
    }

    Map<String, String> security(String code, String typeCode) {
        for (Map<String, String> security : data.table("securities").rows()) {
            if (security.get("code").equals(code) && security.get("typeCode").equals(typeCode)) {
                return security;
            }
        }
        return null;
    }

    /**
     * H5 realtime data of the stocks asked for (by code and type code), prices as prices, with the
     * five bid and ask levels ([price, volume], best first).
     */
    JSONObject realtime(JSONObject request) {
        JSONArray items = new JSONArray();
        JSONArray codes = request.getJSONArray("codes");
        for (int i = 0; i < codes.size(); i++) {
            Map<String, String> s = security(codes.getJSONObject(i).getString("code"), codes.getJSONObject(i).getString("typeCode"));
            if (s == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("code", s.get("code"));
            item.put("typeCode", s.get("typeCode"));
            item.put("name", s.get("name"));
            item.put("last", number(s, "last"));
            item.put("prevClose", number(s, "prev_close"));
            item.put("prevSettle", number(s, "prev_settle"));
            item.put("openInterest", s.get("open_interest"));
            item.put("dayAdd", (long) (number(s, "open_interest") - number(s, "prev_open_interest")));
            item.put("amount", number(s, "amount"));
            item.put("open", number(s, "open"));
            item.put("high", number(s, "high"));
            item.put("low", number(s, "low"));
            item.put("volume", (long) (number(s, "volume") / number(s, "lot")));
            double tick = Math.pow(10, -Integer.parseInt(market(s.get("codeType")).get("decimals")));
            JSONArray bids = new JSONArray();
            JSONArray asks = new JSONArray();
            String[] bidVolumes = s.get("bid_volumes").split(" ");
            String[] askVolumes = s.get("ask_volumes").split(" ");
            for (int level = 0; level < 5 && !s.get("bid_volumes").isEmpty(); level++) {
                bids.add(new JSONArray(Arrays.<Object>asList(number(s, "last") - (level + 1) * tick, Long.parseLong(bidVolumes[level]))));
                asks.add(new JSONArray(Arrays.<Object>asList(number(s, "last") + level * tick, Long.parseLong(askVolumes[level]))));
            }
            item.put("bids", bids);
            item.put("asks", asks);
            items.add(item);
        }
        JSONObject body = new JSONObject();
        body.put("items", items);
        return body;
    }

    /**
     * Cloud quote v1/real: the snapshot of prod_code ("code.MIC,..."), only of the markets named
     * in finance_mic; {"error_code": "0", "data": {"snapshot": {"fields": [...], "code.MIC":
     * [values]}}}.
     */
    JSONObject cloudReal(String prodCodes, String financeMic) {
        String[] fields = {"prod_name", "last_px", "preclose_px", "high_px", "low_px", "open_px", "business_amount", "prev_settlement"};
        String[] columns = {"name", "last", "prev_close", "high", "low", "open", "volume", "prev_settle"};
        JSONObject snapshot = new JSONObject(true);
        snapshot.put("fields", new JSONArray(new ArrayList<Object>(Arrays.asList(fields))));
        List<String> mics = Arrays.asList(String.valueOf(financeMic).split(","));
        for (String prodCode : prodCodes.split(",")) {
            int dot = prodCode.lastIndexOf('.');
            String mic = dot < 0 ? "" : prodCode.substring(dot + 1);
            Map<String, String> s = dot < 0 || !mics.contains(mic) ? null : security(prodCode.substring(0, dot), mic);
            if (s != null) {
                JSONArray values = new JSONArray();
                values.add(s.get("name"));
                for (int i = 1; i < columns.length; i++) {
                    values.add(number(s, columns[i]));
                }
                snapshot.put(prodCode, values);
            }
        }
        JSONObject snapshotData = new JSONObject();
        snapshotData.put("snapshot", snapshot);
        JSONObject body = new JSONObject(true);
        body.put("error_code", "0");
        body.put("data", snapshotData);
        return body;
    }
}
