/*
 * Checks that local notifications are scheduled as AlarmManager alarms whose PendingIntent carries
 * id and msg extras, and that cancel, reset and cancel-all change that schedule. Alarms are
 * located by their id extra through find. A second test fires an alarm and checks the posted
 * notification, keyed by the id's hashCode, and that cancelling removes it.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alritra.host.GameApp;
import com.alritra.host.GameTest;
import com.alritra.main.FrameworkHelper;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class LocalNotificationTest extends GameTest {

    @Test
    public void pushRepeatCancelResetAndCancelAll() throws Exception {
        // Clock readings before and after the calls bound triggerAtTime: a 60 s delay must land in
        // before+60000 to after+60000.
        long before = System.currentTimeMillis();
        gl(() -> {
            FrameworkHelper.pushLocalNotification("daily", "Your chips are ready", 60);
            FrameworkHelper.pushLocalNotificationsAtRegularTime("weekly", "Come back", 10, 3600);
            return null;
        });
        long after = System.currentTimeMillis();
        List<ScheduledAlarm> alarms = alarms().getScheduledAlarms();
        assertEquals(2, alarms.size());
        ScheduledAlarm daily = find("daily");
        assertEquals(AlarmManager.RTC_WAKEUP, daily.type);
        assertTrue(daily.triggerAtTime >= before + 60000 && daily.triggerAtTime <= after + 60000);
        // A one-shot notification has interval 0, while the regular-time call turns 3600 s into a
        // 3600000 ms interval.
        assertEquals(0, daily.interval);
        assertEquals("Your chips are ready", intent(daily).getStringExtra("msg"));
        ScheduledAlarm weekly = find("weekly");
        assertEquals(3600000, weekly.interval);
        assertTrue(weekly.triggerAtTime >= before + 10000 && weekly.triggerAtTime <= after + 10000);

        gl(() -> {
            FrameworkHelper.cancelLocalNotification("daily");
            return null;
        });
        assertNull(find("daily"));
        assertNotNull(find("weekly"));

        gl(() -> {
            // Reset keeps one alarm for the id but makes it one-shot with the new text.
            FrameworkHelper.resetLocalNotification("weekly", "Back now", 5);
            return null;
        });
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(0, find("weekly").interval);
        assertEquals("Back now", intent(find("weekly")).getStringExtra("msg"));

        gl(() -> {
            FrameworkHelper.pushLocalNotification("daily", "Again", 30);
            // cancelAll also removes the alarm pushed earlier in the same gl call.
            FrameworkHelper.cancelAllLocalNotifications();
            return null;
        });
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmShowsTheNotificationAndCancelRemovesIt() throws Exception {
        gl(() -> {
            FrameworkHelper.pushLocalNotification("daily", "Your chips are ready", 60);
            return null;
        });
        // Firing delivers the alarm's PendingIntent; the notification is checked only after
        // GameApp.idle.
        alarms().fireAlarm(find("daily"));
        GameApp.idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's numeric id is the String hashCode of the id, for example
        // "daily".hashCode() here.
        Notification shown = shadowOf(nm).getNotification("daily".hashCode());
        assertEquals("Your chips are ready", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The title is a fixed label, not a value passed to pushLocalNotification.
        assertEquals("xxfish", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        gl(() -> {
            FrameworkHelper.cancelLocalNotification("daily");
            return null;
        });
        // cancelLocalNotification clears the shown notification as well as the alarm.
        assertEquals(0, shadowOf(nm).size());
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * getSavedIntent gives the Intent the alarm's PendingIntent was built from, which holds the id
     * and msg extras.
     */
    private static Intent intent(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /**
     * Linear scan over the scheduled alarms; returns null when none carries this id, which the
     * assertNull checks rely on.
     */
    private static ScheduledAlarm find(String id) {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (id.equals(intent(alarm).getStringExtra("id"))) {
                return alarm;
            }
        }
        return null;
    }
}
