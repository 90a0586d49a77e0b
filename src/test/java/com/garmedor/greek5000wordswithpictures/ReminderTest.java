/*
 * Follows the daily reminder from scheduling to notification. start() sets a repeating wakeup
 * alarm, and the alarm's saved intent is passed to NotificationEventReceiver, which starts
 * NotificationIntentService. Running that service posts a notification whose tap opens
 * TrangGioiThieuMoi. Its delete intent goes back through the same receiver, which starts the
 * service with ACTION_DELETE. A boot broadcast also leads to the alarm being set.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends AppFlow {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Peeking leaves the alarm queued, so later calls in the same test still see it.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    @Test
    public void theDailyReminderAtSevenOpensTheStart() {
        start();
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        long now = System.currentTimeMillis();
        // The trigger lies within the next 24 hours, so a seven o'clock that has already passed
        // today moves to tomorrow.
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);

        new NotificationEventReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Intent service = shadowOf(app).getNextStartedService();
        // handleIntent runs the service's work synchronously on the intent the receiver started,
        // so the notification exists before it is read.
        Robolectric.buildIntentService(NotificationIntentService.class, service).handleIntent();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Tap to Learn Greek Vocabulary", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(TrangGioiThieuMoi.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The notification's delete intent reaches the same receiver, which starts the service
        // again with the delete action.
        new NotificationEventReceiver().onReceive(app, shadowOf(notification.deleteIntent).getSavedIntent());
        assertEquals("ACTION_DELETE", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void bootSchedulesTheReminderAgain() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // idle runs the queued broadcast delivery, so the alarm is set before it is read.
        idle();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm().interval);
    }
}
