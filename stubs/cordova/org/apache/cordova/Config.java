/*
 * Stand-in for Apache Cordova 3.x org.apache.cordova.Config: reads res/xml/config.xml once - the
 * plugins (<feature> with android-package, onload and <url-filter>), the URL whitelist (<access
 * origin>) and the start page (<content src>).
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class Config {

    private static final String TAG = "Config";
    private static Config self;

    private final List<PluginEntry> pluginEntries = new ArrayList<>();
    private final List<Pattern> whiteList = new ArrayList<>();
    private String startUrl = "file:///android_asset/www/index.html";

    /**
     * A plugin as config.xml declares it.
     */
    static class PluginEntry {
        final String service;
        String pluginClass;
        boolean onload;
        final List<String> urlFilters = new ArrayList<>();

        PluginEntry(String service) {
            this.service = service;
        }
    }

    public static synchronized void init(Activity action) {
        if (self != null) {
            return;
        }
        self = new Config();
        int id = action.getResources().getIdentifier("config", "xml", action.getPackageName());
        if (id == 0) {
            LOG.d(TAG, "res/xml/config.xml missing");
            return;
        }
        XmlResourceParser xml = action.getResources().getXml(id);
        try {
            PluginEntry entry = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = xml.getName();
                if ("feature".equals(tag)) {
                    entry = new PluginEntry(xml.getAttributeValue(null, "name"));
                    self.pluginEntries.add(entry);
                } else if ("param".equals(tag) && entry != null) {
                    String name = xml.getAttributeValue(null, "name");
                    String value = xml.getAttributeValue(null, "value");
                    if ("android-package".equals(name)) {
                        entry.pluginClass = value;
                    } else if ("onload".equals(name)) {
                        entry.onload = "true".equals(value);
                    }
                } else if ("url-filter".equals(tag) && entry != null) {
                    entry.urlFilters.add(xml.getAttributeValue(null, "value"));
                } else if ("access".equals(tag)) {
                    String origin = xml.getAttributeValue(null, "origin");
                    self.whiteList.add(Pattern.compile(Pattern.quote(origin).replace("*", "\\E.*\\Q")));
                } else if ("content".equals(tag)) {
                    String src = xml.getAttributeValue(null, "src");
                    self.startUrl = src.contains("://") ? src : "file:///android_asset/www/" + src;
                }
            }
        } catch (Exception e) {
            LOG.d(TAG, "config.xml unreadable: " + e);
        } finally {
            xml.close();
        }
    }

    /**
     * True when url matches an <access origin> of config.xml ("*" stands for any text).
     */
    public static boolean isUrlWhiteListed(String url) {
        if (self == null || url == null) {
            return false;
        }
        for (Pattern origin : self.whiteList) {
            if (origin.matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }

    public static String getStartUrl() {
        return self == null ? "file:///android_asset/www/index.html" : self.startUrl;
    }

    static List<PluginEntry> getPluginEntries() {
        return self == null ? new ArrayList<PluginEntry>() : self.pluginEntries;
    }
}
