package com.wellebex.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The trade functions. Logins: 200 (stock, margin and option accounts), 28017 (futures, with the
 * terminal's penetration-supervision data), 20056 (customer accounts), the SMS password steps
 * 20062 / 20063 / 20064 and the daily 1532. Requests of a logged-in account carry its fund_account
 * and SessionNo: 302 order, 304 cancel, 401 today's orders (withdraw_flag "1": those that can be
 * cancelled), 402 today's deals, 403 holdings, 405 money, 411 history deals, 415 client info;
 * lists page by position_str and request_num and carry their column titles. An order at or
 * better than the last price deals at once at that price; others wait until cancelled. Data:
 * trade_accounts, trade_holdings, trade_money, trade_deals, futures_apps, customers, securities;
 * the server changes its copies of them.
 */
class TradeFunctions {

    private static final String[] MONEY_NAMES = {"人民币", "美元", "港币"};

    private final Data data;
    /** SessionNo to the fund account logged in with it. */
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> verifyCodes = new HashMap<String, String>();
    /** The SMS passwords sent, by mobile number. */
    private final Map<String, String> smsSent = new HashMap<String, String>();
    private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
    private final Random random = new Random();
    private int lastEntrustNo = 0;

    private TradeFunctions(Data data) {
        this.data = data;
    }

    static TradeFunctions register(StubServer server) {
        final TradeFunctions trade = new TradeFunctions(server.getData());
        server.register(200, body -> trade.login(Table.parse(body), false));
        server.register(28017, body -> trade.login(Table.parse(body), true));
        server.register(20056, body -> trade.customerLogin(Table.parse(body)));
        server.register(20062, body -> trade.mobile(Table.parse(body)));
        server.register(20063, body -> trade.verify(Table.parse(body)));
        server.register(20064, body -> trade.sendSms(Table.parse(body)));
        server.register(1532, body -> trade.today());
        server.register(302, body -> trade.order(Table.parse(body)));
        server.register(304, body -> trade.cancel(Table.parse(body)));
        server.register(401, body -> trade.orders(Table.parse(body)));
        server.register(402, body -> trade.deals(Table.parse(body)));
        server.register(403, body -> trade.holdings(Table.parse(body)));
        server.register(405, body -> trade.money(Table.parse(body)));
        server.register(411, body -> trade.history(Table.parse(body)));
        server.register(415, body -> trade.clientInfo(Table.parse(body)));
        return trade;
    }

    synchronized String sentSms(String mobile) {
        return smsSent.get(mobile);
    }

    /** A refusal whose reply also holds the error in error_no and error_info, as trade replies do. */
    private static StubServer.Refusal refuse(String text) {
        Table error = new Table("error_no", "error_info");
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("error_no", "-1");
        row.put("error_info", text);
        error.add(row);
        return new StubServer.Refusal(text, error.toJson());
    }

    private static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal number(String text, String what) throws StubServer.Refusal {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            throw refuse(what + "无效");
        }
    }

    private static JSONObject reply(Map<String, String> row) {
        Table table = new Table(row.keySet().toArray(new String[0]));
        table.add(row);
        return table.toJson();
    }

    /** A list reply: the page of rows after position_str (request_num of them), with the titles. */
    private static JSONObject page(List<Map<String, String>> rows, Table request, String[] columns, String[] titles) {
        Table table = new Table(columns);
        String after = request.field("position_str");
        int start = 0;
        for (int i = 0; after != null && !after.isEmpty() && i < rows.size(); i++) {
            if (after.equals(rows.get(i).get("position_str"))) {
                start = i + 1;
            }
        }
        String num = request.field("request_num");
        int count = num == null || num.isEmpty() ? rows.size() : Integer.parseInt(num);
        for (int i = start; i < rows.size() && i < start + count; i++) {
            table.add(rows.get(i));
        }
        JSONObject body = table.toJson();
        body.put("titles", new JSONArray(new ArrayList<Object>(Arrays.asList(titles))));
        return body;
    }

    private Map<String, String> account(String column, String value) {
        for (Map<String, String> account : data.table("trade_accounts").rows()) {
            if (account.get(column).equals(value)) {
                return account;
            }
        }
        return null;
    }

    /** The fund account whose session the request carries. */
    private String loggedIn(Table request) throws StubServer.Refusal {
        String fundAccount = sessions.get(request.field("SessionNo"));
        if (fundAccount == null || !fundAccount.equals(request.field("fund_account"))) {
            throw refuse("未登录或登录已失效，请重新登录");
        }
        return fundAccount;
    }

    private Map<String, String> security(String code, String exchangeType) {
        for (Map<String, String> security : data.table("securities").rows()) {
            if (security.get("code").equals(code)
                    && (exchangeType == null || exchangeType.isEmpty() || security.get("codeType").equals(exchangeType))) {
                return security;
            }
        }
        return null;
    }

    private synchronized JSONObject login(Table request, boolean futures) throws StubServer.Refusal {
        String text = request.field("account_content");
        Map<String, String> account = account("1".equals(request.field("input_content")) ? "fund_account" : "client_id",
                text == null ? "" : text);
        if (account == null) {
            throw refuse("账号不存在");
        }
        if (futures != "2".equals(account.get("trade_type"))) {
            throw refuse(futures ? "该账号不是期货账号" : "该账号不能在此登录");
        }
        if (!account.get("password").equals(request.field("password"))) {
            throw refuse("交易密码错误");
        }
        String safety = request.field("entrust_safety");
        if ("2".equals(safety) && !account.get("comm_password").equals(request.field("comm_password"))) {
            throw refuse("通讯密码错误");
        }
        if ("3".equals(safety) && !account.get("dynamic_password").equals(request.field("dynamic_password"))) {
            throw refuse("动态口令错误");
        }
        if ("6".equals(safety)) {
            String sent = smsSent.remove(account.get("mobile_tel"));
            if (sent == null || !sent.equals(request.field("sms_password"))) {
                throw refuse("短信密码错误或已失效");
            }
        }
        if (futures) {
            checkTerminal(request);
        }
        String sessionNo = Long.toHexString(random.nextLong());
        sessions.put(sessionNo, account.get("fund_account"));
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (String column : new String[]{"fund_account", "branch_no", "client_id", "client_name", "client_rights", "asset_type"}) {
            row.put(column, account.get(column));
        }
        row.put("init_date", now("yyyyMMdd"));
        row.put("SessionNo", sessionNo);
        row.put("UserCode", account.get("client_id"));
        if (!futures) {
            for (String column : new String[]{"corp_end_date", "corp_risk_level", "corp_risklevel_name", "corp_valid_flag"}) {
                row.put(column, account.get(column));
            }
        }
        return reply(row);
    }

    /** Penetration supervision: a futures login must come from a registered terminal that sent its data. */
    private void checkTerminal(Table request) throws StubServer.Refusal {
        for (Map<String, String> app : data.table("futures_apps").rows()) {
            if (app.get("app_id").equals(request.field("app_id")) && app.get("auth_code").equals(request.field("auth_code"))) {
                String info = request.field("app_sys_info");
                if (info == null || info.isEmpty()) {
                    throw refuse("未采集到终端信息");
                }
                return;
            }
        }
        throw refuse("终端未认证");
    }

    private JSONObject customerLogin(Table request) throws StubServer.Refusal {
        for (Map<String, String> customer : data.table("customers").rows()) {
            if (customer.get("user_account").equals(request.field("user_account"))) {
                if (!customer.get("password").equals(request.field("password"))) {
                    throw refuse("密码错误");
                }
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("user_account", customer.get("user_account"));
                row.put("user_name", customer.get("user_name"));
                return reply(row);
            }
        }
        throw refuse("用户不存在");
    }

    private JSONObject mobile(Table request) throws StubServer.Refusal {
        Map<String, String> account = account("fund_account", String.valueOf(request.field("account_content")));
        if (account == null) {
            throw refuse("账号不存在");
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("mobile_tel", account.get("mobile_tel"));
        row.put("id_kind", account.get("id_kind"));
        return reply(row);
    }

    private synchronized JSONObject verify(Table request) throws StubServer.Refusal {
        Map<String, String> account = account("fund_account", String.valueOf(request.field("account_content")));
        if (account == null || !account.get("id_no").equals(request.field("id_no"))) {
            throw refuse("证件号码不符");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        verifyCodes.put(account.get("client_id"), code);
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("client_id", account.get("client_id"));
        row.put("verify_code", code);
        return reply(row);
    }

    private synchronized JSONObject sendSms(Table request) throws StubServer.Refusal {
        String clientId = request.field("client_id");
        Map<String, String> account = account("client_id", String.valueOf(clientId));
        String code = verifyCodes.remove(clientId);
        if (account == null || code == null || !code.equals(request.field("verify_code"))
                || !account.get("mobile_tel").equals(request.field("mobile_tel"))) {
            throw refuse("身份校验未通过");
        }
        String sms = String.valueOf(100000 + random.nextInt(900000));
        // No message goes out here: the password is only stored under the mobile number. A later
        // login with entrust_safety "6" consumes it, and StubServer.sentSms lets a caller read it,
        // whereas a real back end would text it to the phone.
        smsSent.put(account.get("mobile_tel"), sms);
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("mobile_tel", account.get("mobile_tel"));
        return reply(row);
    }

    private JSONObject today() {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("init_date", now("yyyyMMdd"));
        row.put("sys_time", now("HH:mm:ss"));
        return reply(row);
    }

    private Map<String, String> moneyRow(String fundAccount) throws StubServer.Refusal {
        for (Map<String, String> money : data.table("trade_money").rows()) {
            if (money.get("fund_account").equals(fundAccount) && "0".equals(money.get("money_type"))) {
                return money;
            }
        }
        throw refuse("资金账户不存在");
    }

    private Map<String, String> holding(String fundAccount, String code, String exchangeType) {
        for (Map<String, String> holding : data.table("trade_holdings").rows()) {
            if (holding.get("fund_account").equals(fundAccount) && holding.get("stock_code").equals(code)
                    && holding.get("exchange_type").equals(exchangeType)) {
                return holding;
            }
        }
        return null;
    }

    private static void add(Map<String, String> row, String column, BigDecimal value) {
        row.put(column, new BigDecimal(row.get(column)).add(value).toPlainString());
    }

    private synchronized JSONObject order(Table request) throws StubServer.Refusal {
        String fundAccount = loggedIn(request);
        String bs = request.field("entrust_bs");
        Map<String, String> security = security(String.valueOf(request.field("stock_code")), request.field("exchange_type"));
        if (security == null) {
            throw refuse("证券代码不存在");
        }
        BigDecimal price = number(request.field("entrust_price"), "委托价格");
        BigDecimal amount = number(request.field("entrust_amount"), "委托数量");
        BigDecimal prevClose = new BigDecimal(security.get("prev_close"));
        BigDecimal lot = new BigDecimal(security.get("lot"));
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
            throw refuse("委托数量无效");
        }
        if ("1".equals(bs) && amount.remainder(lot).signum() != 0) {
            throw refuse("买入数量必须为" + lot + "的整数倍");
        }
        // Limits every security to 10% either side of prev_close, rounded to cents, whereas the
        // exchanges' real limits vary by board and status (for example 20% on some boards and 5%
        // for ST shares). So a price a real back end would accept can be refused here, and the
        // reverse.
        if (price.compareTo(prevClose.multiply(new BigDecimal("0.9")).setScale(2, RoundingMode.HALF_UP)) < 0
                || price.compareTo(prevClose.multiply(new BigDecimal("1.1")).setScale(2, RoundingMode.HALF_UP)) > 0) {
            throw refuse("委托价格超出涨跌停范围");
        }
        String code = security.get("code");
        String exchangeType = security.get("codeType");
        Map<String, String> money = moneyRow(fundAccount);
        Map<String, String> holding = holding(fundAccount, code, exchangeType);
        if ("1".equals(bs)) {
            BigDecimal cost = price.multiply(amount);
            if (new BigDecimal(money.get("enable_balance")).compareTo(cost) < 0) {
                throw refuse("可用资金不足");
            }
            add(money, "enable_balance", cost.negate());
        } else if ("2".equals(bs)) {
            if (holding == null || new BigDecimal(holding.get("enable_amount")).compareTo(amount) < 0) {
                throw refuse("可卖数量不足");
            }
            add(holding, "enable_amount", amount.negate());
        } else {
            throw refuse("买卖方向无效");
        }
        Map<String, String> order = new LinkedHashMap<String, String>();
        order.put("fund_account", fundAccount);
        order.put("entrust_no", String.valueOf(++lastEntrustNo));
        order.put("stock_code", code);
        order.put("exchange_type", exchangeType);
        order.put("stock_name", security.get("name"));
        order.put("entrust_bs", bs);
        order.put("entrust_price", price.toPlainString());
        order.put("entrust_amount", amount.toPlainString());
        order.put("business_amount", "0");
        order.put("business_price", "0");
        order.put("entrust_status", "2");
        order.put("entrust_time", now("HH:mm:ss"));
        orders.add(order);
        BigDecimal last = new BigDecimal(security.get("last"));
        if ("1".equals(bs) ? price.compareTo(last) >= 0 : price.compareTo(last) <= 0) {
            deal(order, money, holding, last, amount);
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("error_no", "0");
        row.put("error_info", "");
        row.put("entrust_no", order.get("entrust_no"));
        return reply(row);
    }

    /** The order deals in full at price: money and holding change. */
    private void deal(Map<String, String> order, Map<String, String> money, Map<String, String> holding, BigDecimal price,
            BigDecimal amount) {
        BigDecimal value = price.multiply(amount);
        if ("1".equals(order.get("entrust_bs"))) {
            add(money, "current_balance", value.negate());
            add(money, "enable_balance", new BigDecimal(order.get("entrust_price")).subtract(price).multiply(amount));
            if (holding == null) {
                holding = new LinkedHashMap<String, String>();
                holding.put("fund_account", order.get("fund_account"));
                holding.put("stock_code", order.get("stock_code"));
                holding.put("exchange_type", order.get("exchange_type"));
                holding.put("stock_account", ("4353".equals(order.get("exchange_type")) ? "A" : "0") + order.get("fund_account"));
                holding.put("current_amount", "0");
                holding.put("enable_amount", "0");
                holding.put("cost_price", "0");
                data.table("trade_holdings").add(holding);
            }
            // Only current_amount grows for a buy, and nothing in this class later moves the
            // bought shares into enable_amount. Unlike a real back end rolling them over on the
            // next trading day, they stay unsellable for as long as this server runs.
            BigDecimal current = new BigDecimal(holding.get("current_amount"));
            BigDecimal cost = new BigDecimal(holding.get("cost_price")).multiply(current).add(value);
            holding.put("cost_price", cost.divide(current.add(amount), 3, RoundingMode.HALF_UP).toPlainString());
            // shares bought today can be sold from the next trading day
            add(holding, "current_amount", amount);
        } else {
            add(money, "current_balance", value);
            add(money, "enable_balance", value);
            add(holding, "current_amount", amount.negate());
            if (new BigDecimal(holding.get("current_amount")).signum() == 0) {
                data.table("trade_holdings").rows().remove(holding);
            }
        }
        order.put("business_amount", amount.toPlainString());
        order.put("business_price", price.toPlainString());
        order.put("business_time", now("HH:mm:ss"));
        order.put("entrust_status", "8");
    }

    private synchronized JSONObject cancel(Table request) throws StubServer.Refusal {
        String fundAccount = loggedIn(request);
        for (Map<String, String> order : orders) {
            if (order.get("fund_account").equals(fundAccount) && order.get("entrust_no").equals(request.field("entrust_no"))) {
                if (!"2".equals(order.get("entrust_status"))) {
                    throw refuse("该委托已成交或已撤销，不能撤单");
                }
                BigDecimal amount = new BigDecimal(order.get("entrust_amount"));
                if ("1".equals(order.get("entrust_bs"))) {
                    add(moneyRow(fundAccount), "enable_balance", new BigDecimal(order.get("entrust_price")).multiply(amount));
                } else {
                    add(holding(fundAccount, order.get("stock_code"), order.get("exchange_type")), "enable_amount", amount);
                }
                order.put("entrust_status", "6");
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("entrust_no", order.get("entrust_no"));
                return reply(row);
            }
        }
        throw refuse("委托不存在");
    }

    private static String bsName(String bs) {
        return "1".equals(bs) ? "买入" : "卖出";
    }

    private static String statusName(String status) {
        return "8".equals(status) ? "已成" : "6".equals(status) ? "已撤" : "已报";
    }

    private synchronized JSONObject orders(Table request) throws StubServer.Refusal {
        String fundAccount = loggedIn(request);
        boolean cancellable = "1".equals(request.field("withdraw_flag"));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> order : orders) {
            if (order.get("fund_account").equals(fundAccount) && (!cancellable || "2".equals(order.get("entrust_status")))) {
                Map<String, String> row = new LinkedHashMap<String, String>(order);
                row.put("entrust_bs_name", bsName(order.get("entrust_bs")));
                row.put("entrust_status_name", statusName(order.get("entrust_status")));
                row.put("position_str", order.get("entrust_no"));
                rows.add(row);
            }
        }
        return page(rows, request,
                new String[]{"stock_name", "stock_code", "entrust_bs_name", "entrust_status_name", "entrust_price", "entrust_amount",
                        "business_amount", "business_price", "entrust_no", "entrust_time", "exchange_type", "position_str"},
                new String[]{"证券名称", "证券代码", "买卖方向", "委托状态", "委托价格", "委托数量", "成交数量", "成交均价", "委托编号", "委托时间", "", ""});
    }

    private synchronized JSONObject deals(Table request) throws StubServer.Refusal {
        String fundAccount = loggedIn(request);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> order : orders) {
            if (order.get("fund_account").equals(fundAccount) && "8".equals(order.get("entrust_status"))) {
                Map<String, String> row = new LinkedHashMap<String, String>(order);
                row.put("entrust_bs_name", bsName(order.get("entrust_bs")));
                row.put("business_balance", money(new BigDecimal(order.get("business_price"))
                        .multiply(new BigDecimal(order.get("business_amount")))));
                row.put("position_str", order.get("entrust_no"));
                rows.add(row);
            }
        }
        return page(rows, request,
                new String[]{"stock_name", "stock_code", "entrust_bs_name", "business_time", "business_price", "business_amount",
                        "business_balance", "entrust_no", "position_str"},
                new String[]{"证券名称", "证券代码", "买卖方向", "成交时间", "成交价格", "成交数量", "成交金额", "委托编号", ""});
    }

    private synchronized JSONObject holdings(Table request) throws StubServer.Refusal {
        String fundAccount = loggedIn(request);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> holding : data.table("trade_holdings").rows()) {
            if (holding.get("fund_account").equals(fundAccount)) {
                Map<String, String> security = security(holding.get("stock_code"), holding.get("exchange_type"));
                BigDecimal last = new BigDecimal(security.get("last"));
                BigDecimal amount = new BigDecimal(holding.get("current_amount"));
                Map<String, String> row = new LinkedHashMap<String, String>(holding);
                row.put("stock_name", security.get("name"));
                row.put("last_price", security.get("last"));
                row.put("market_value", money(last.multiply(amount)));
                row.put("income_balance", money(last.subtract(new BigDecimal(holding.get("cost_price"))).multiply(amount)));
                row.put("position_str", holding.get("exchange_type") + holding.get("stock_code"));
                rows.add(row);
            }
        }
        return page(rows, request,
                new String[]{"stock_name", "stock_code", "current_amount", "enable_amount", "cost_price", "last_price", "market_value",
                        "income_balance", "stock_account", "exchange_type", "position_str"},
                new String[]{"证券名称", "证券代码", "当前数量", "可用数量", "成本价", "当前价", "市值", "浮动盈亏", "股东账号", "", ""});
    }

    private synchronized JSONObject money(Table request) throws StubServer.Refusal {
        String fundAccount = loggedIn(request);
        BigDecimal marketValue = BigDecimal.ZERO;
        for (Map<String, String> holding : data.table("trade_holdings").rows()) {
            if (holding.get("fund_account").equals(fundAccount)) {
                marketValue = marketValue.add(new BigDecimal(security(holding.get("stock_code"), holding.get("exchange_type"))
                        .get("last")).multiply(new BigDecimal(holding.get("current_amount"))));
            }
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> money : data.table("trade_money").rows()) {
            if (money.get("fund_account").equals(fundAccount)) {
                BigDecimal current = new BigDecimal(money.get("current_balance"));
                BigDecimal enable = new BigDecimal(money.get("enable_balance"));
                BigDecimal value = "0".equals(money.get("money_type")) ? marketValue : BigDecimal.ZERO;
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("money_type", money.get("money_type"));
                row.put("money_name", MONEY_NAMES[Integer.parseInt(money.get("money_type"))]);
                row.put("current_balance", money(current));
                row.put("enable_balance", money(enable));
                row.put("frozen_balance", money(current.subtract(enable)));
                row.put("market_value", money(value));
                row.put("asset_balance", money(current.add(value)));
                rows.add(row);
            }
        }
        return page(rows, request,
                new String[]{"money_type", "money_name", "current_balance", "enable_balance", "frozen_balance", "market_value",
                        "asset_balance"},
                new String[]{"", "币种", "资金余额", "可用资金", "冻结资金", "证券市值", "总资产"});
    }

    private synchronized JSONObject history(Table request) throws StubServer.Refusal {
        String fundAccount = loggedIn(request);
        String start = String.valueOf(request.field("start_date"));
        String end = String.valueOf(request.field("end_date"));
        if (!start.matches("\\d{8}") || !end.matches("\\d{8}") || end.compareTo(start) < 0) {
            throw refuse("查询日期无效");
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> deal : data.table("trade_deals").rows()) {
            String date = deal.get("init_date");
            if (deal.get("fund_account").equals(fundAccount) && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                Map<String, String> row = new LinkedHashMap<String, String>(deal);
                row.put("stock_name", security(deal.get("stock_code"), deal.get("exchange_type")).get("name"));
                row.put("entrust_bs_name", bsName(deal.get("entrust_bs")));
                row.put("business_balance", money(new BigDecimal(deal.get("business_price"))
                        .multiply(new BigDecimal(deal.get("business_amount")))));
                row.put("position_str", deal.get("serial_no"));
                rows.add(row);
            }
        }
        return page(rows, request,
                new String[]{"init_date", "stock_name", "stock_code", "entrust_bs_name", "business_price", "business_amount",
                        "business_balance", "serial_no", "position_str"},
                new String[]{"", "证券名称", "证券代码", "买卖方向", "成交价格", "成交数量", "成交金额", "成交编号", ""});
    }

    private JSONObject clientInfo(Table request) throws StubServer.Refusal {
        Map<String, String> account = account("fund_account", loggedIn(request));
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (String column : new String[]{"client_id", "client_name", "branch_no", "mobile_tel", "corp_risk_level",
                "corp_risklevel_name"}) {
            row.put(column, account.get(column));
        }
        return reply(row);
    }
}
