package com.wellebex.h5update;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The offline H5 packages, one update session a widget id: starts each update on a thread of its
 * own (the session quits that thread's Looper when it is done) and finds the local file of a
 * page URL in the packages.
 */
public class H5ResourceUpdateSessionManager {

    /**
     * Match a URL by the end of its path.
     */
    public static final int DEFAULT_TYPE = 0;

    private static final H5ResourceUpdateSessionManager instance = new H5ResourceUpdateSessionManager();

    private final Map<String, H5ResourceUpdateSession> sessions = new ConcurrentHashMap<String, H5ResourceUpdateSession>();

    public static H5ResourceUpdateSessionManager getInstance() {
        return instance;
    }

    public void startUpdate(final String widgetId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                new H5ResourceUpdateSession(widgetId).startUpdate();
                Looper.loop();
            }
        }, "h5update-" + widgetId).start();
    }

    public void addSession(String widgetId, H5ResourceUpdateSession session) {
        sessions.put(widgetId, session);
    }

    public void removeSession(String widgetId) {
        sessions.remove(widgetId);
    }

    /**
     * The local file of url (without its query and fragment) in a package, or "".
     */
    public String getMatchedPath(String url, int type) {
        String path = url.split("[?#]", 2)[0];
        for (H5ResourceUpdateSession session : sessions.values()) {
            String local = session.findLocalPath(path);
            if (!TextUtils.isEmpty(local)) {
                return local;
            }
        }
        return "";
    }

    /**
     * The file URL of path, with url's query and fragment, or "" when the file is gone.
     */
    public String getReplaceUrl(String path, String url) {
        if (!new File(path).isFile()) {
            return "";
        }
        int rest = url.length() - url.split("[?#]", 2)[0].length();
        return Uri.fromFile(new File(path)).toString() + url.substring(url.length() - rest);
    }

    /**
     * Releases what the session of the package holding path keeps.
     */
    public void releaseSession(String path) {
        for (H5ResourceUpdateSession session : sessions.values()) {
            if (path.startsWith(session.dataDir + "/")) {
                session.release();
            }
        }
    }
}
