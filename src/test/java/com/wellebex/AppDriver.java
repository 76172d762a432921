package com.wellebex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.wellebex.frameworkgmu.GMUActivity;

import org.apache.cordova.CordovaWebView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a person would: starts the launcher, taps, types, goes back and reads the
 * top activity's visible texts (and those of a dialog it shows, which taps and back go to first,
 * and of popup windows showing, which taps go to first).
 * Activities that the app starts are created and stacked here.
 */
public class AppDriver {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app started for other apps (no component here), in order. */
    public final List<Intent> outside = new ArrayList<>();
    private int callbackId = 0;

    public AppDriver start() {
        // a person's taps put the screen in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        stack.add(Robolectric.buildActivity(GMUActivity.class, launch).setup().visible());
        settle();
        return this;
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Runs what is due on the main thread, creates the activities that were started and drops
     * the finished ones.
     */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            boolean changed = false;
            if (next != null && next.getComponent() == null) {
                outside.add(next);
            }
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    if (!stack.isEmpty()) {
                        stack.get(stack.size() - 1).pause().stop();
                    }
                    stack.add(Robolectric.buildActivity(cls, next).setup().visible());
                    changed = true;
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume().visible();
                }
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    /**
     * Lets background work and delayed main-thread tasks of the next seconds happen.
     */
    public void waitFor(long millis) throws InterruptedException {
        Thread.sleep(Math.min(millis, 500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    public void tap(String target) throws InterruptedException {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + target);
        }
        // A person's taps are apart: the tab bar ignores a tap within 250 ms of the one before
        // and keeps its buttons disabled for 300 ms after a switch.
        Thread.sleep(260);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View item = view;
        while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        // a spinner's shown choice opens its list; an item of a list is chosen
        if (item.getParent() instanceof AdapterView && !(item.getParent() instanceof Spinner) && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
        } else {
            // a tap lands on the innermost view that takes taps
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        // a frame passes, so that what the tap changed is laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        settle();
    }

    /** Chooses the entry of the top screen's options menu (the menu key) that has this title. */
    public void menu(String title) {
        RoboMenu menu = new RoboMenu(top());
        top().onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                top().onOptionsItemSelected(menu.getItem(i));
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no menu entry: " + title);
    }

    /** Types into the field target: @id, its text or hint, or the label beside it (a field in the label's parent). */
    public void type(String target, String text) {
        View field = find(target);
        if (!(field instanceof EditText)) {
            field = find((View) field.getParent(), EditText.class);
        }
        ((EditText) field).setText(text);
        settle();
    }

    /** A finger flings over the top screen, or the view target, "up", "down", "left" or "right". */
    public void swipe(String direction, String target) {
        View view = target == null ? top().getWindow().getDecorView() : find(target);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int way = Arrays.asList("up", "down", "left", "right").indexOf(direction);
        if (way < 0) {
            throw new IllegalArgumentException("no direction: " + direction);
        }
        float dx = way < 2 ? 0 : (way == 2 ? -0.4f : 0.4f) * view.getWidth();
        float dy = way >= 2 ? 0 : (way == 0 ? -0.4f : 0.4f) * view.getHeight();
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float part = step / 5f - 1;
            top().dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, action,
                    at[0] + view.getWidth() / 2f + part * dx, at[1] + view.getHeight() / 2f + part * dy, 0));
        }
        // the fling runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** Presses the key KEYCODE_name on the focused view (the top activity when none has focus). */
    public void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        if (top().getWindow().getDecorView().findFocus() == null) {
            // a key leaves touch mode: the first view of the screen that takes focus gets it, as on a device
            top().getWindow().getDecorView().requestFocusFromTouch();
        }
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle();
    }

    public void back() {
        if (dialog() != null) {
            dialog().cancel();
            settle();
            return;
        }
        top().onBackPressed();
        settle();
    }

    /** The dialog the top activity shows, null when it shows none. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == top() ? dialog : null;
    }

    /** The popup windows showing (their roots). */
    private static List<View> popups() {
        List<View> out = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.getClass().getName().contains("PopupDecorView") && root.isShown()) {
                out.add(root);
            }
        }
        return out;
    }

    public View find(String target) {
        for (View popup : popups()) {
            View found = find(popup, target);
            if (found != null) {
                return found;
            }
        }
        if (dialog() != null) {
            View found = find(dialog().getWindow().getDecorView(), target);
            if (found != null) {
                return found;
            }
        }
        return find(top().getWindow().getDecorView(), target);
    }

    private View find(View root, String target) {
        if (target.startsWith("@")) {
            int id = top().getResources().getIdentifier(target.substring(1), "id", top().getPackageName());
            return id == 0 ? null : root.findViewById(id);
        }
        return findText(root, target);
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || ((TextView) view).length() == 0 && TextUtils.equals(text, ((TextView) view).getHint()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts that are shown on the showing dialog or else the top activity, in layout order.
     */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top().getWindow().getDecorView(), out);
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), out);
        }
        for (View popup : popups()) {
            collect(popup, out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Calls the Cordova bridge of the top activity's page as the page's cordova.exec would, with
     * the JSON array text args, and returns the URLs loaded back into the page meanwhile.
     */
    public List<String> js(String service, String action, String args) throws ReflectiveOperationException {
        CordovaWebView page = find(top().getWindow().getDecorView(), CordovaWebView.class);
        if (page == null) {
            throw new IllegalStateException("no Cordova page on " + top().getClass().getSimpleName());
        }
        ShadowWebView web = shadowOf(page);
        Object bridge = web.getJavascriptInterface(CordovaWebView.BRIDGE_NAME);
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        List<String> loaded = new ArrayList<>();
        String last = web.getLastLoadedUrl();
        exec.invoke(bridge, service, action, service + callbackId++, args);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            if (web.getLastLoadedUrl() != null && !web.getLastLoadedUrl().equals(last)) {
                last = web.getLastLoadedUrl();
                loaded.add(last);
            }
            if (looper.isIdle()) {
                break;
            }
            looper.runOneTask();
        }
        settle();
        return loaded;
    }

    /**
     * The top activity's Cordova page goes to url as a tapped link would: the page's plugins may
     * take it, else the page loads it. Returns the URL the page loaded last.
     */
    public String link(String url) {
        CordovaWebView page = find(top().getWindow().getDecorView(), CordovaWebView.class);
        if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url)) {
            page.loadUrl(url);
        }
        String loaded = shadowOf(page).getLastLoadedUrl();
        settle();
        return loaded;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Draws the top activity into a PNG file (needs native graphics).
     */
    public void shot(String file) throws IOException {
        View v = top().getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
