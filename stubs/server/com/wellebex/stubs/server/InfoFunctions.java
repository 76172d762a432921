package com.wellebex.stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The info functions. Data: info_services (column tree by site code), info_titles (each
 * column's or product's titles, a product's only for its branch when branch_no is set),
 * info_products (the info products, clients "" when open to all, else the client ids allowed).
 * - 20018: the columns under site vc_service_site, in site order (the code's length is the depth);
 * - 20526: count titles of service_no from start, newest first;
 * - 20527: the title serial_no with its text (info_contents), refused when it has none;
 * - 710106: the products (service_type "") or a product's children, each with lock_flag "1" when
 *   client_id may read it;
 * - 730011: page page_no (from 1) of request_num titles of product service_no, newest first, with
 *   the branch's own when branch_no_send is given.
 */
class InfoFunctions {

    static void register(final StubServer server) {
        final Data data = server.getData();
        server.register(20018, body -> services(data, Table.parse(body).field("vc_service_site")));
        server.register(20526, body -> {
            Table request = Table.parse(body);
            return titles(data, request.field("service_no"), null, number(request.field("start")), number(request.field("count")));
        });
        server.register(20527, body -> content(data, Table.parse(body).field("serial_no")));
        server.register(710106, body -> products(data, Table.parse(body)));
        server.register(730011, body -> {
            Table request = Table.parse(body);
            int count = number(request.field("request_num"));
            return titles(data, request.field("service_no"), request.field("branch_no_send"),
                    (number(request.field("page_no")) - 1) * count, count);
        });
    }

    private static int number(String text) throws StubServer.Refusal {
        try {
            int value = Integer.parseInt(text);
            if (value >= 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new StubServer.Refusal("请求位置或条数无效：" + text);
    }

    private static JSONObject services(Data data, String site) throws StubServer.Refusal {
        if (site == null || site.isEmpty()) {
            throw new StubServer.Refusal("没有资讯站点");
        }
        Table reply = new Table("vc_service_site", "vc_service_name", "l_service_no", "l_parent_no");
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : data.table("info_services").rows()) {
            if (row.get("vc_service_site").startsWith(site) && row.get("vc_service_site").length() > site.length()) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> a.get("vc_service_site").compareTo(b.get("vc_service_site")));
        for (Map<String, String> row : rows) {
            reply.add(row);
        }
        return reply.toJson();
    }

    private static JSONObject titles(Data data, String serviceNo, String branchNo, int start, int count) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : data.table("info_titles").rows()) {
            if (row.get("service_no").equals(serviceNo)
                    && (row.get("branch_no").isEmpty() || row.get("branch_no").equals(branchNo))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> (b.get("date") + b.get("serial_no")).compareTo(a.get("date") + a.get("serial_no")));
        Table reply = new Table("serial_no", "title", "date", "source", "service_no", "info_type");
        for (int i = start; i < rows.size() && i < start + count; i++) {
            reply.add(rows.get(i));
        }
        return reply.toJson();
    }

    private static JSONObject content(Data data, String serialNo) throws StubServer.Refusal {
        for (Map<String, String> text : data.table("info_contents").rows()) {
            if (text.get("serial_no").equals(serialNo)) {
                for (Map<String, String> title : data.table("info_titles").rows()) {
                    if (title.get("serial_no").equals(serialNo)) {
                        Table reply = new Table("serial_no", "title", "date", "source", "content");
                        Map<String, String> row = new LinkedHashMap<String, String>(title);
                        row.put("content", text.get("content"));
                        reply.add(row);
                        return reply.toJson();
                    }
                }
            }
        }
        throw new StubServer.Refusal("没有该资讯的内容：" + serialNo);
    }

    private static JSONObject products(Data data, Table request) {
        String parent = request.field("service_type");
        String client = request.field("client_id");
        Table reply = new Table("service_name", "service_no", "parent_service_no", "lock_flag");
        for (Map<String, String> product : data.table("info_products").rows()) {
            boolean wanted = parent == null || parent.isEmpty() || product.get("parent_service_no").equals(parent);
            if (wanted) {
                Map<String, String> row = new LinkedHashMap<String, String>(product);
                boolean open = product.get("clients").isEmpty()
                        || (client != null && Arrays.asList(product.get("clients").split("\\|")).contains(client));
                row.put("lock_flag", open ? "1" : "0");
                reply.add(row);
            }
        }
        return reply.toJson();
    }
}
