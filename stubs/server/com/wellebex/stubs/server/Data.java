package com.wellebex.stubs.server;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's data files (data/&lt;name&gt;.json, each a Table), read once.
 */
public class Data {

    private final File dir;
    private final Map<String, Table> tables = new ConcurrentHashMap<String, Table>();

    public Data(File dir) {
        this.dir = dir;
    }

    public Table table(String name) {
        Table table = tables.get(name);
        if (table == null) {
            try {
                String text = new String(Files.readAllBytes(new File(dir, name + ".json").toPath()), StandardCharsets.UTF_8);
                table = Table.parse(JSON.parseObject(text));
            } catch (IOException e) {
                throw new IllegalStateException("data file " + name + " unreadable", e);
            }
            tables.put(name, table);
        }
        return table;
    }
}
