/*
 * Checks when NotificationEventReceiver.setupAlarm sets its alarm, against a clock that the test
 * moves. The test sets the time just before and just after seven, so the alarm falls on the same
 * day or on the next.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.AlarmManager;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's classes instrumented, so that its clock is the test's. */
@Config(instrumentedPackages = "com.garmedor.greek5000wordswithpictures")
public class ReminderClockTest extends AppFlow {
    /**
     * GregorianCalendar months start at 0, and the time is built in the default time zone.
     */
    private static long at(int day, int hour, int minute) {
        return new GregorianCalendar(2026, 2, day, hour, minute).getTimeInMillis();
    }

    @Test
    public void theReminderIsAtTheNextSevenOClock() {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // At one minute before seven the alarm is set for seven the same day. At one minute after
        // seven it moves to seven the next day.
        SystemClock.setCurrentTimeMillis(at(2, 6, 59));
        NotificationEventReceiver.setupAlarm(RuntimeEnvironment.getApplication());
        assertEquals(at(2, 7, 0), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        SystemClock.setCurrentTimeMillis(at(2, 7, 1));
        NotificationEventReceiver.setupAlarm(RuntimeEnvironment.getApplication());
        assertEquals(at(3, 7, 0), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }
}
