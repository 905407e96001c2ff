/*
 * Tests the notification settings screen, reached by broadcasting HOME_TO_CONNECT and tapping
 * Notification Settings. The main switch mirrors whether the system lets the app post
 * notifications, and four topic switches subscribe or unsubscribe and keep their choice as "YES"
 * or "NO" in "mosaicCincyPrefs". openSettings sets that system permission on the
 * NotificationManager before opening the screen, and topics() reads the subscription list from the
 * newest log message under the FirebaseMessaging tag.
 */
package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.Device;
import standin.FreshProcess;

@RunWith(FreshProcess.class)
public class NotificationsTest {

    private static Device openSettings(boolean enabled) {
        Device device = Device.launch();
        Context app = RuntimeEnvironment.getApplication();
        // Set before the screen is opened; the tests assert its effect right after opening with no
        // further step, so the screen must read it when it is shown.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(enabled);
        device.broadcast("HOME_TO_CONNECT");
        device.tap("Notification Settings");
        return device;
    }

    private static String topics() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseMessaging");
        // "none" when nothing was logged; otherwise only the newest message counts, since each one
        // lists every current topic.
        return logs.isEmpty() ? "none" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void mainSwitchShowsEnabledNotificationsAndOpensSystemSettings() {
        Device device = openSettings(true);
        assertTrue(((Switch) device.find("mainSwitch")).isChecked());
        // Alpha compared with zero tolerance: the choices are fully opaque when notifications are
        // allowed and fully transparent when blocked.
        assertEquals(1f, device.find("buttonChoicesContainer").getAlpha(), 0f);

        device.tap("mainSwitch");
        Intent settings = device.outside.get(device.outside.size() - 1);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The package goes under both the platform extra and the literal "app_package" key.
        assertEquals("com.brilerex.LifeChurchAG", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals("com.brilerex.LifeChurchAG", settings.getStringExtra("app_package"));
    }

    @Test
    public void blockedNotificationsShowTheSwitchOffAndHideTheChoices() {
        Device device = openSettings(false);
        assertFalse(((Switch) device.find("mainSwitch")).isChecked());
        assertEquals(0f, device.find("buttonChoicesContainer").getAlpha(), 0f);
    }

    @Test
    public void topicSwitchesSubscribeUnsubscribeAndAreRestored() {
        Device device = openSettings(true);
        for (String name : new String[] {"kidsSwitch", "studentSwitch", "youngAdultsSwitch", "prayerSwitch"}) {
            device.tap(name);
        }
        // Four taps leave four topics, listed alphabetically.
        assertEquals("topics [InTheLoop, LifeKids, PrayerTeam, R3Students]", topics());
        device.tap("kidsSwitch");
        // Turning kids off again drops LifeKids alone.
        assertEquals("topics [InTheLoop, PrayerTeam, R3Students]", topics());

        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
        assertEquals("NO", prefs.getString("kidsNotifications", ""));
        assertEquals("YES", prefs.getString("studentNotifications", ""));
        assertEquals("YES", prefs.getString("yaNotifications", ""));
        assertEquals("YES", prefs.getString("prayerNotifications", ""));

        // Log count before reopening; the same count afterwards shows that restoring the switches
        // from preferences subscribes or unsubscribes nothing.
        int changes = ShadowLog.getLogsForTag("FirebaseMessaging").size();
        device.tap("backToSeriesButton");
        device.tap("Notification Settings");
        assertFalse(((Switch) device.find("kidsSwitch")).isChecked());
        assertTrue(((Switch) device.find("studentSwitch")).isChecked());
        assertTrue(((Switch) device.find("youngAdultsSwitch")).isChecked());
        assertTrue(((Switch) device.find("prayerSwitch")).isChecked());
        assertEquals(changes, ShadowLog.getLogsForTag("FirebaseMessaging").size());
    }
}
