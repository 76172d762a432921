package com.wellebex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Stand-in for the wealth CRM's customer calls (POST /crm/CustomerInfoController/&lt;call&gt;?mobile_tel=,
 * the mobile triple-DES encrypted with the key of crm_settings), answered from crm_customers (cash
 * per mobile) and crm_holdings (fund shares, net value and cost per mobile):
 * - selectCustomerAssetsForApp: {f_totalshares: cash + market value in yuan, f_totalvalue: market
 *   value and f_totalprofit: value less cost, both in 1/10000 yuan};
 * - selectCustomShares: the holdings, [{c_fundname, c_fundcode, c_managercode, f_realshares,
 *   f_lastshares, c_fundvalue (yuan), f_netvalue and c_fundprofit (1/10000 yuan), is_finish,
 *   is_show_netvalue}].
 * An unknown customer gets {return_code: "errorCode", error_info}. Any mobile may call
 * - insertOrderAccountForApp (body {c_custname}): records the appointment to open a wealth account
 *   in memory and answers {return_code: "0", return_info} with its number; an empty name gets the
 *   error object.
 * Beside them POST /crm/ProductInfoController/selectProductsOnSaleForApp: the products of
 * crm_products that are on sale, [{c_fundcode, c_fundname, c_managercode, f_netvalue (1/10000 yuan)}].
 */
public class CrmEndpoints {

    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);

    private final Data data;
    /** The appointments taken, mobile and name. */
    private final List<String[]> appointments = new ArrayList<String[]>();

    private CrmEndpoints(Data data) {
        this.data = data;
    }

    public static void register(HttpServer http, Data data) {
        final CrmEndpoints crm = new CrmEndpoints(data);
        http.createContext("/crm/CustomerInfoController/", exchange -> {
            String call = exchange.getRequestURI().getPath().substring("/crm/CustomerInfoController/".length());
            String mobile = crm.mobile(exchange);
            if ("insertOrderAccountForApp".equals(call)) {
                send(exchange, crm.appoint(mobile, JSON.parseObject(StubServer.read(exchange.getRequestBody())).getString("c_custname")).toJSONString());
            } else if (crm.customer(mobile) == null) {
                JSONObject error = new JSONObject(true);
                error.put("return_code", "errorCode");
                error.put("error_info", "未查询到客户信息");
                send(exchange, error.toJSONString());
            } else if ("selectCustomerAssetsForApp".equals(call)) {
                send(exchange, crm.assets(mobile).toJSONString());
            } else if ("selectCustomShares".equals(call)) {
                send(exchange, crm.shares(mobile).toJSONString());
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        http.createContext("/crm/ProductInfoController/selectProductsOnSaleForApp", exchange -> {
            JSONArray products = new JSONArray();
            for (Map<String, String> row : data.table("crm_products").rows()) {
                if (Boolean.parseBoolean(row.get("is_on_sale"))) {
                    JSONObject product = new JSONObject(true);
                    for (String key : Arrays.asList("c_fundcode", "c_fundname", "c_managercode")) {
                        product.put(key, row.get(key));
                    }
                    product.put("f_netvalue", new BigDecimal(row.get("f_netvalue")).multiply(TEN_THOUSAND).longValue());
                    products.add(product);
                }
            }
            send(exchange, products.toJSONString());
        });
    }

    private synchronized JSONObject appoint(String mobile, String name) {
        JSONObject answer = new JSONObject(true);
        if (name == null || name.trim().isEmpty()) {
            answer.put("return_code", "errorCode");
            answer.put("error_info", "请填写客户姓名");
            return answer;
        }
        appointments.add(new String[]{mobile, name.trim()});
        answer.put("return_code", "0");
        answer.put("return_info", name.trim() + "的预约已登记（第" + appointments.size() + "号），客户经理将致电" + mobile);
        return answer;
    }

    private Map<String, String> customer(String mobile) {
        for (Map<String, String> row : data.table("crm_customers").rows()) {
            if (row.get("mobile").equals(mobile)) {
                return row;
            }
        }
        return null;
    }

    private JSONObject assets(String mobile) {
        BigDecimal value = BigDecimal.ZERO;
        BigDecimal profit = BigDecimal.ZERO;
        for (Map<String, String> row : data.table("crm_holdings").rows()) {
            if (row.get("mobile").equals(mobile)) {
                BigDecimal rowValue = value(row);
                value = value.add(rowValue);
                profit = profit.add(rowValue.subtract(new BigDecimal(row.get("f_cost"))));
            }
        }
        JSONObject assets = new JSONObject(true);
        assets.put("return_code", "0");
        assets.put("f_totalshares", new BigDecimal(customer(mobile).get("cash")).add(value).setScale(2, RoundingMode.HALF_UP).toPlainString());
        assets.put("f_totalvalue", value.multiply(TEN_THOUSAND).longValue());
        assets.put("f_totalprofit", profit.multiply(TEN_THOUSAND).longValue());
        return assets;
    }

    private JSONArray shares(String mobile) {
        JSONArray shares = new JSONArray();
        for (Map<String, String> row : data.table("crm_holdings").rows()) {
            if (row.get("mobile").equals(mobile)) {
                BigDecimal value = value(row);
                JSONObject share = new JSONObject(true);
                for (String key : Arrays.asList("c_fundname", "c_fundcode", "c_managercode", "f_realshares", "f_lastshares", "is_finish")) {
                    share.put(key, row.get(key));
                }
                share.put("c_fundvalue", value.toPlainString());
                share.put("f_netvalue", new BigDecimal(row.get("f_netvalue")).multiply(TEN_THOUSAND).longValue());
                share.put("c_fundprofit", value.subtract(new BigDecimal(row.get("f_cost"))).multiply(TEN_THOUSAND).longValue());
                share.put("is_show_netvalue", Boolean.parseBoolean(row.get("is_show_netvalue")));
                shares.add(share);
            }
        }
        return shares;
    }

    private static BigDecimal value(Map<String, String> row) {
        return new BigDecimal(row.get("f_realshares")).multiply(new BigDecimal(row.get("f_netvalue"))).setScale(2, RoundingMode.HALF_UP);
    }

    /** The caller's mobile, decrypted; "" when it cannot be. */
    private String mobile(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("mobile_tel=")) {
                try {
                    byte[] key = Arrays.copyOf(data.table("crm_settings").field("des3_key").getBytes(StandardCharsets.UTF_8), 24);
                    Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
                    byte[] plain = cipher.doFinal(Base64.getDecoder().decode(URLDecoder.decode(param.substring(11), "UTF-8")));
                    return new String(plain, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }
}
