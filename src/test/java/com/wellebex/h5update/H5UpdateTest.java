/*
 * Checks offline H5 packages against the server TestServer starts. Opening a web GMU with a
 * widgetId fetches its package into data/<widget> under the app's files, and links into the
 * package then map to local files. Updates run through H5ResourceUpdateSessionManager off the test
 * thread, so each test waits with TestServer.await for files to appear, change or vanish.
 */
package com.wellebex.h5update;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.TestServer;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offline H5 package of a widget: fetched when a web GMU page names its widget id, kept up
 * to date file by file, and used for the page's links and start page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class H5UpdateTest {

    /**
     * A web GMU whose start page lies under h5/news and whose widgetId names the package to fetch.
     */
    private static final String NEWS = "gmu://web?startPage=http://127.0.0.1:8900/h5/news/list.html&widgetId=news";
    private AppDriver app;
    private File news;

    /**
     * The server starts before the app, so the app's addresses already point at it; news is the
     * folder where the package lands.
     */
    @Before
    public void startServer() throws Exception {
        TestServer.start();
        news = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data/news");
        app = new AppDriver().start();
    }

    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String served(String name) throws Exception {
        return text(new File("stubs/server/data/h5/news/" + name));
    }

    /**
     * Waits until the file exists with exactly this content; a read that throws counts as not yet
     * and is tried again.
     */
    private void updated(final String name, final String content) throws Exception {
        TestServer.await(() -> {
            try {
                return new File(news, name).isFile() && text(new File(news, name)).equals(content);
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aNewsLinkFetchesThePackageWhoseFilesThePageThenUses() throws Exception {
        app.link(NEWS);
        updated("css/news.css", served("css/news.css"));
        updated("detail.html", served("detail.html"));
        String local = app.link("http://127.0.0.1:8900/h5/news/detail.html?id=1#top");
        assertEquals("file://" + new File(news, "detail.html").getAbsolutePath() + "?id=1#top", local);
        assertEquals("http://127.0.0.1:8900/h5/news/other.html", app.link("http://127.0.0.1:8900/h5/news/other.html"));
        // The temporary download folder for news is gone once the update has finished.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "h5resourceTempnews").exists());
        // a second visit's start page is the package's
        app.link(NEWS);
        assertEquals("file://" + new File(news, "list.html").getAbsolutePath(),
                shadowOf(AppDriver.find(app.top().getWindow().getDecorView(), CordovaWebView.class)).getLastLoadedUrl());
    }

    @Test
    public void anUpdateReplacesChangedFilesKeepsTheOthersAndDropsStrayOnes() throws Exception {
        // After a first update the package is changed by hand: list.html gets a fixed timestamp,
        // detail.html is overwritten and old.html is added.
        H5ResourceUpdateSessionManager.getInstance().startUpdate("news");
        updated("list.html", served("list.html"));
        File list = new File(news, "list.html");
        assertTrue(list.setLastModified(1000000000000L));
        Files.write(new File(news, "detail.html").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        File stray = new File(news, "old.html");
        Files.write(stray.toPath(), "gone".getBytes(StandardCharsets.UTF_8));

        // The second update restores detail.html and deletes the stray file. It leaves list.html
        // untouched, as its kept timestamp shows.
        H5ResourceUpdateSessionManager.getInstance().startUpdate("news");
        updated("detail.html", served("detail.html"));
        TestServer.await(() -> !stray.exists());
        assertEquals(1000000000000L, list.lastModified());
        assertEquals(served("list.html"), text(list));
    }

    @Test
    public void aWidgetTheServerDoesNotKnowLosesItsPackage() throws Exception {
        // A package on disk for a widget the server does not know is deleted by the update.
        // Afterwards neither the path lookup nor the URL replacement finds anything for it, and
        // both give "".
        File ghost = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data/ghost");
        ghost.mkdirs();
        Files.write(new File(ghost, "ghost.html").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        H5ResourceUpdateSessionManager.getInstance().startUpdate("ghost");
        TestServer.await(() -> !ghost.exists());
        assertEquals("", H5ResourceUpdateSessionManager.getInstance().getMatchedPath("http://h/ghost.html", H5ResourceUpdateSessionManager.DEFAULT_TYPE));
        assertEquals("", H5ResourceUpdateSessionManager.getInstance().getReplaceUrl(new File(ghost, "ghost.html").getPath(), "http://h/ghost.html"));
    }
}
