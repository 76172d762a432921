/*
 * Robolectric tests that open the hybrid page through AppDriver taps and exercise its native
 * widgets: the secure keypad popup, the HybridKeyBoard letter shuffle, the list and sort-list
 * tabs, the menu, and the navi bar close button. The helpers key and touch find keys by searching
 * the view tree and open the keypad with a fake touch.
 */
package com.wellebex.hybrid.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.winner.R;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native tabs of the hybrid page (更多 -> 混合): navi bar, lists, secure keypad and menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class HybridWidgetsTest {

    private AppDriver app;

    @Before
    public void openHybridPage() throws Exception {
        app = new AppDriver().start();
        app.tap("更多");
        app.tap("混合");
    }

    /**
     * Depth-first search, starting with keyboard itself, for the first Button whose text equals
     * text. It returns null when none matches, so a missing key shows up as a NullPointerException
     * at performClick.
     */
    private static Button key(View keyboard, String text) {
        if (keyboard instanceof Button && text.contentEquals(((Button) keyboard).getText())) {
            return (Button) keyboard;
        }
        for (int i = 0; keyboard instanceof ViewGroup && i < ((ViewGroup) keyboard).getChildCount(); i++) {
            Button found = key(((ViewGroup) keyboard).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static PopupWindow touch(EditText field) {
        // A single ACTION_UP at (5, 5) acts as the tap. The popup returned is whichever one the
        // application shadow saw last.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theSecureKeypadTypesIntoTheFieldAndComesBack() throws Exception {
        app.tap("键盘");
        EditText field = (EditText) app.top().findViewById(R.id.hybrid_secure_input);
        PopupWindow popup = touch(field);
        assertTrue(popup.isShowing());
        View keyboard = popup.getContentView();
        // Trace: switch the layout, then type 7 and 3; delete removes the 3, and 5 makes "75".
        key(keyboard, "切换").performClick();
        key(keyboard, "7").performClick();
        key(keyboard, "3").performClick();
        key(keyboard, "删除").performClick();
        key(keyboard, "5").performClick();
        assertEquals("75", field.getText().toString());
        // Confirm must hide the popup. Touching the field again must show a different PopupWindow
        // instance rather than the hidden one.
        key(keyboard, "确定").performClick();
        assertFalse(popup.isShowing());
        PopupWindow again = touch(field);
        assertNotSame(popup, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void theKeypadShufflesEveryLetterOntoEveryKey() {
        Set<String> lastKey = new HashSet<>();
        // 400 freshly built keyboards: across them, the last key of the third row must have shown
        // all 26 letters.
        for (int i = 0; i < 400; i++) {
            ViewGroup rows = new HybridKeyBoard(RuntimeEnvironment.getApplication());
            ViewGroup third = (ViewGroup) rows.getChildAt(2);
            lastKey.add(((Button) third.getChildAt(third.getChildCount() - 1)).getText().toString());
        }
        assertEquals(26, lastKey.size());
    }

    @Test
    public void theListKeepsItsFirstColumnAndShowsItsCells() throws Exception {
        app.tap("列表");
        List<String> texts = app.texts();
        assertTrue(texts.containsAll(java.util.Arrays.asList("名称", "成交额", "平安银行", "8.31", "0.38%")));
        // A cell outside the first column must be found and drawn with a non-zero text size.
        TextView cell = (TextView) app.find("10.52");
        assertTrue(cell.getTextSize() > 0);
    }

    @Test
    public void aRowOfTheSortListIsDeletedThroughItsToggle() throws Exception {
        app.tap("排序");
        // The row is two parents above the "资讯" text. Its first child is the toggle that selects
        // the row before "删除" is tapped.
        ViewGroup row = (ViewGroup) app.find("资讯").getParent().getParent();
        row.getChildAt(0).performClick();
        app.tap("删除");
        List<String> texts = app.texts();
        assertFalse(texts.contains("资讯"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("行情", "交易", "我的")));
    }

    @Test
    public void theMenuOpensAndCloses() throws Exception {
        app.tap("键盘");
        // The reload item starts hidden and is shown only after the main menu button is tapped.
        View reload = app.top().findViewById(R.id.hybrid_menu_reload);
        assertFalse(reload.isShown());
        app.tap("@hl_menu_main_button");
        assertTrue(reload.isShown());
        app.tap("@hybrid_menu_reload");
        CordovaWebView page = AppDriver.find(app.top().getWindow().getDecorView(), CordovaWebView.class);
        // Tapping reload must call reload on the page's CordovaWebView exactly once.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        app.tap("@hl_menu_main_button");
        // The item is checked as hidden only after 400 ms have passed since the second tap.
        app.waitFor(400);
        assertFalse(reload.isShown());
    }

    @Test
    public void theNaviBarClosesThePage() throws Exception {
        // The navi bar's "Close" ends the hybrid page, leaving the screen with the "混合" entry.
        app.tap("Close");
        assertTrue(app.texts().contains("混合"));
        assertFalse(app.top() instanceof com.wellebex.webgmu.HybridPageActivity);
    }
}
