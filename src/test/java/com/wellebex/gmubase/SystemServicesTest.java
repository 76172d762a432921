/*
 * Checks the app's work with Android services under Robolectric. The uncaught exception handler
 * ends the process and schedules the launcher to restart through AlarmManager. NetworkManager
 * reports the net type and calls back on connect and disconnect from connectivity broadcasts. The
 * launcher sets the status bar and header colours.
 */
package com.wellebex.gmubase;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.WindowManager;

import com.wellebex.AppDriver;
import com.wellebex.TestApplication;
import com.wellebex.gmubase.network.NetWorlStateCallBack;
import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.hybrid.app.SingletonManagerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SystemServicesTest {

    @Test
    public void aCrashSchedulesTheLauncherAgain() {
        SingletonManagerApplication app = (SingletonManagerApplication) RuntimeEnvironment.getApplication();
        SecurityManager before = System.getSecurityManager();
        // Every permission is let through, so the finally block can put the old manager back, but
        // System.exit becomes an exception so the test JVM survives the handler's exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The app's default handler exits with status 0; reaching fail would mean it returned
            // instead.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the process should have ended");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Before exiting, the handler scheduled an alarm whose saved intent starts GMUActivity in
        // a cleared task.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.wellebex.frameworkgmu.GMUActivity", restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void networkTypeAndConnectivityCallbacks() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a connected Wi-Fi network as the active one, getNetType reports NET_WIFI.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        NetworkManager network = new NetworkManager(context);
        assertEquals(NetworkManager.NET_WIFI, network.getNetType());
        final List<String> events = new ArrayList<>();
        network.setStateCallBack(new NetWorlStateCallBack() {
            @Override
            public void onNetworkConnected(String typeName) {
                events.add("up " + typeName);
            }

            @Override
            public void onNetworkDisconnected(String typeName) {
                events.add("down " + typeName);
            }
        });
        // The two broadcasts, connected then lost, reach the callback only once the main looper
        // idles. stopWatching comes after that, so both are counted: up, then down.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
        shadowOf(Looper.getMainLooper()).idle();
        network.stopWatching();
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("up "));
        assertTrue(events.get(1).startsWith("down "));
    }

    @Test
    public void theLauncherTintsTheStatusBarWithItsHeader() {
        AppDriver app = new AppDriver().start();
        WindowManager.LayoutParams attrs = app.top().getWindow().getAttributes();
        // The launcher draws the system bar backgrounds itself with a status bar colour of 0,
        // fully transparent. Its header background is 0xFF2A5CAA, the same value as the selected
        // tab colour.
        assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(0, app.top().getWindow().getStatusBarColor());
        assertEquals(0xFF2A5CAA, ((android.graphics.drawable.ColorDrawable) ((com.wellebex.gmubase.widget.GMUBaseActivity) app.top())
                .getHeader().getBackground()).getColor());
    }
}
