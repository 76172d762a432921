package com.wellebex.stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fund functions: 650 pages through the fund companies in code order, with the count of each
 * one's funds; 651 lists one company's funds in code order. Data: fund_companies, funds.
 */
class FundFunctions {

    static void register(final StubServer server) {
        server.register(650, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                return companies(server.getData(), Table.parse(body));
            }
        });
        server.register(651, new StubServer.Function() {
            @Override
            public JSONObject answer(JSONObject body) throws StubServer.Refusal {
                return funds(server.getData(), Table.parse(body));
            }
        });
    }

    private static int number(String text, String what) throws StubServer.Refusal {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new StubServer.Refusal(what + "无效：" + text);
        }
    }

    private static JSONObject companies(Data data, Table request) throws StubServer.Refusal {
        int start = number(request.field("start"), "起始位置");
        int count = number(request.field("count"), "请求条数");
        if (start < 0 || count <= 0) {
            throw new StubServer.Refusal("起始位置或请求条数无效");
        }
        List<Map<String, String>> companies = sorted(data.table("fund_companies").rows(), "company_code");
        Table reply = new Table("company_code", "company_name", "fund_count");
        for (int i = start; i < companies.size() && i < start + count; i++) {
            Map<String, String> row = new LinkedHashMap<String, String>(companies.get(i));
            row.put("fund_count", String.valueOf(fundsOf(data, row.get("company_code")).size()));
            reply.add(row);
        }
        return reply.toJson();
    }

    private static JSONObject funds(Data data, Table request) throws StubServer.Refusal {
        String code = request.field("company_code");
        boolean known = false;
        for (Map<String, String> company : data.table("fund_companies").rows()) {
            known |= company.get("company_code").equals(code);
        }
        if (!known) {
            throw new StubServer.Refusal("没有代码为" + code + "的基金公司");
        }
        Table reply = new Table("fund_code", "fund_name", "nav", "nav_date");
        for (Map<String, String> fund : sorted(fundsOf(data, code), "fund_code")) {
            reply.add(fund);
        }
        return reply.toJson();
    }

    private static List<Map<String, String>> fundsOf(Data data, String companyCode) {
        List<Map<String, String>> funds = new ArrayList<Map<String, String>>();
        for (Map<String, String> fund : data.table("funds").rows()) {
            if (fund.get("company_code").equals(companyCode)) {
                funds.add(fund);
            }
        }
        return funds;
    }

    private static List<Map<String, String>> sorted(List<Map<String, String>> rows, final String column) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>(rows);
        out.sort(new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return a.get(column).compareTo(b.get(column));
            }
        });
        return out;
    }
}
