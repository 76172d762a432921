/*
 * Robolectric tests that use AppDriver taps to reach the hybrid page's menu, tap its permissions
 * entry, and check how PermissionsHelper handles each outcome of the request. The @Before taps
 * open the menu. ask() then taps the entry and takes the top activity, so ask() only works after
 * openMenu has run. Each case ends in a toast: a grant, a denial, a back press, and permissions
 * that are already held. Each case also checks that the helper is finishing, or that it never
 * stayed on top.
 */
package com.wellebex.hybrid.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The runtime permission prompt, asked from the hybrid page's menu (更多 -> 混合 -> 键盘 -> menu).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PermissionsHelperTest {

    /**
     * The permission the helper is expected to request first. The same array is passed back into
     * onRequestPermissionsResult as the answered permissions.
     */
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    private AppDriver app;

    @Before
    public void openMenu() throws Exception {
        app = new AppDriver().start();
        app.tap("更多");
        app.tap("混合");
        app.tap("键盘");
        app.tap("@hl_menu_main_button");
    }

    /**
     * Casts the top activity, so it throws ClassCastException if tapping the entry did not leave a
     * PermissionsHelper on top.
     */
    private PermissionsHelper ask() throws Exception {
        app.tap("@hybrid_menu_permissions");
        return (PermissionsHelper) app.top();
    }

    @Test
    public void grantedPermissionsAreReported() throws Exception {
        PermissionsHelper helper = ask();
        assertEquals(PHONE[0], shadowOf(helper).getLastRequestedPermission().requestedPermissions[0]);
        helper.onRequestPermissionsResult(0, PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("权限已授予", ShadowToast.getTextOfLatestToast());
        assertTrue(helper.isFinishing());
    }

    @Test
    public void aDenialLeadsToSettingsOrExit() throws Exception {
        PermissionsHelper helper = ask();
        // A denial is expected to open a dialog titled "帮助". Clicking its negative button must
        // then toast "缺少权限" and finish the helper.
        helper.onRequestPermissionsResult(0, PHONE, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("帮助", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.settle();
        assertEquals("缺少权限", ShadowToast.getTextOfLatestToast());
        assertTrue(helper.isFinishing());
    }

    @Test
    public void backOnThePromptIsAFailure() throws Exception {
        PermissionsHelper helper = ask();
        // Backing out of the prompt counts as a failure, with the same toast and finish as a
        // refused denial.
        helper.onBackPressed();
        assertEquals("缺少权限", ShadowToast.getTextOfLatestToast());
        assertTrue(helper.isFinishing());
    }

    @Test
    public void nothingMissingIsASuccessAtOnce() throws Exception {
        // With phone, contacts, audio and camera permissions already granted, the tap must toast
        // success at once and must not leave a PermissionsHelper on top.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE[0], Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        app.tap("@hybrid_menu_permissions");
        assertEquals("权限已授予", ShadowToast.getTextOfLatestToast());
        assertFalse(app.top() instanceof PermissionsHelper);
    }
}
