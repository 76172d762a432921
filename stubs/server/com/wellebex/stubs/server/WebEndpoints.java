/*
 * Serves the hybrid-page requests from files read from the data directory on each request.
 * register binds four path prefixes to handlers, and each answer ends in send, which writes the
 * whole in-memory body with its exact length. The manifest uses the newest file modification time
 * as both timestamp and version, or 0 when the widget has no files, and gives each file's MD5 as
 * hex. Its url points back to the zip handler on the requesting Host. sendFile and zip take only
 * regular files whose canonical path lies inside their root: sendFile answers 404 otherwise, and
 * zip leaves that name out.
 */
package com.wellebex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the web back end of the hybrid pages, answering from the files under data/h5 and
 * data/light:
 * - GET /h5/manifest?id=W: the offline H5 package of widget W, {timestamp, instId, version, url,
 *   files: [{src, md5}]}, computed from the files in data/h5/W (no files for an unknown widget);
 * - POST /h5/zip?id=W with {files: [src, ...]}: a zip of those files of the package;
 * - GET /light/getAppVersion: the newest app version, data/light/app_version.json;
 * - GET /light/getAppInstall: that version's package file;
 * - any other GET under /h5/ or /light/: the file at that path;
 * - GET /research/index.html: the research reports of data/research_reports.json, each a link to
 *   the PDF viewer (gmu://pdf) with the report's file under /pdf/ (no link for a report without file);
 * - GET /pdf/F: the file data/pdf/F.
 */
public class WebEndpoints {

    private final File dir;
    private final Data data;

    private WebEndpoints(File dataDir, Data data) {
        dir = dataDir;
        this.data = data;
    }

    public static void register(HttpServer http, File dataDir, Data data) {
        WebEndpoints web = new WebEndpoints(dataDir, data);
        http.createContext("/h5/", web::answerH5);
        http.createContext("/light/", web::answerLight);
        http.createContext("/research/", web::answerResearch);
        http.createContext("/pdf/", exchange -> web.sendFile(exchange, exchange.getRequestURI().getPath()));
    }

    private void answerResearch(HttpExchange exchange) throws IOException {
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>研究报告</title></head>\n<body>\n");
        for (Map<String, String> report : data.table("research_reports").rows()) {
            String link = "gmu://pdf?name=" + URLEncoder.encode(report.get("title"), "UTF-8");
            if (!report.get("file").isEmpty()) {
                link += "&amp;link=" + URLEncoder.encode("http://" + exchange.getRequestHeaders().getFirst("Host") + "/pdf/" + report.get("file"), "UTF-8");
            }
            page.append("<p><a href=\"").append(link).append("\">").append(report.get("title")).append("</a> ")
                    .append(report.get("date")).append("</p>\n");
        }
        send(exchange, "text/html; charset=utf-8", page.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void answerH5(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String widget = query(exchange.getRequestURI(), "id");
        if (path.equals("/h5/manifest")) {
            send(exchange, "application/json; charset=utf-8", manifest(exchange, widget).toJSONString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/h5/zip")) {
            JSONObject request = JSON.parseObject(new String(read(exchange), StandardCharsets.UTF_8));
            send(exchange, "application/zip", zip(new File(dir, "h5/" + widget), request.getJSONArray("files")));
        } else {
            sendFile(exchange, path);
        }
    }

    private void answerLight(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject version = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "light/app_version.json").toPath()), StandardCharsets.UTF_8));
        if (path.equals("/light/getAppVersion")) {
            send(exchange, "application/json; charset=utf-8", version.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/light/getAppInstall")) {
            sendFile(exchange, "/light/" + version.getString("file"));
        } else {
            sendFile(exchange, path);
        }
    }

    private JSONObject manifest(HttpExchange exchange, String widget) throws IOException {
        File root = new File(dir, "h5/" + widget);
        List<File> files = new ArrayList<File>();
        collect(root, files);
        JSONObject manifest = new JSONObject(true);
        long timestamp = 0;
        JSONArray list = new JSONArray();
        for (File file : files) {
            timestamp = Math.max(timestamp, file.lastModified());
            JSONObject entry = new JSONObject(true);
            entry.put("src", root.toPath().relativize(file.toPath()).toString().replace('\\', '/'));
            entry.put("md5", md5(Files.readAllBytes(file.toPath())));
            list.add(entry);
        }
        manifest.put("timestamp", String.valueOf(timestamp));
        manifest.put("instId", widget);
        manifest.put("version", String.valueOf(timestamp));
        manifest.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/h5/zip");
        manifest.put("files", list);
        return manifest;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    /** The asked files of the package that it has, by their manifest names. */
    private static byte[] zip(File root, JSONArray names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int i = 0; names != null && i < names.size(); i++) {
            File file = new File(root, names.getString(i));
            if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                zip.putNextEntry(new ZipEntry(names.getString(i)));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        zip.close();
        return bytes.toByteArray();
    }

    private void sendFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(dir, path);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".apk")
                ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(exchange, type, Files.readAllBytes(file.toPath()));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String query(URI uri, String name) {
        String query = uri.getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(body);
        stream.close();
    }
}
