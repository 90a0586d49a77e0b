/*
 * Schedules a daily alarm and turns its broadcasts, and notification dismissals, into work for
 * NotificationIntentService. setupAlarm registers a repeating RTC_WAKEUP alarm that first fires at
 * the next 7:00 local time, then once a day, sending getStartPendingIntent. onReceive maps the
 * start action to the service's start intent and the delete action to its delete intent. It
 * launches either one with startWakefulService, which holds a wake lock until the service calls
 * completeWakefulIntent.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NotificationEventReceiver extends WakefulBroadcastReceiver {

    private static final int NOTIFICATIONS_INTERVAL_IN_HOURS = 1;

    private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";
    private static final String ACTION_START_NOTIFICATION_SERVICE = "ACTION_START_NOTIFICATION_SERVICE";

    public static PendingIntent getDeleteIntent(Context context) {

        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(ACTION_DELETE_NOTIFICATION);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per action; the start
        // and delete intents stay distinct because their actions differ.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent getStartPendingIntent(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(ACTION_START_NOTIFICATION_SERVICE);

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    private static long getTriggerAt(Date now) {
        // Next 7:00 AM: today if not yet passed, otherwise tomorrow
        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 7);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // The comparison is strict, so at exactly 07:00:00.000 the alarm stays on today; for
        // example 06:00 gives today 07:00, and 08:30 gives tomorrow 07:00.
        if(System.currentTimeMillis() > cal.getTimeInMillis())
            cal.setTimeInMillis(cal.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        return cal.getTimeInMillis();
    }

    public static void setupAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmPendingIntent = getStartPendingIntent(context);

        if (alarmMgr != null) {
            // AlarmManager replaces an alarm already set with an equal PendingIntent, so calling
            // setupAlarm again reschedules rather than adding a second alarm.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    getTriggerAt(new Date()),
                    AlarmManager.INTERVAL_DAY,
                    alarmPendingIntent);

        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = null;
        // nhận các yêu cầu từ bộ đếm thời gian hoặc khi đẩy thông báo bị xóa
        try {
            String action = intent.getAction();

            if (ACTION_START_NOTIFICATION_SERVICE.equals(action)) {

                Log.i(getClass().getSimpleName(), "onReceive from alarm, starting notification service");
                serviceIntent = NotificationIntentService.createIntentStartNotificationService(context);

            } else if (ACTION_DELETE_NOTIFICATION.equals(action)) {

                Log.i(getClass().getSimpleName(), "onReceive delete notification action, starting notification service to handle delete");
                serviceIntent = NotificationIntentService.createIntentDeleteNotification(context);

            }
            // An unrecognized action leaves serviceIntent null and starts nothing.
            if (serviceIntent != null) {
                startWakefulService(context, serviceIntent);
            }
        }
        catch (Exception ex){
            Log.i("Message","Error");
        }
    }

}
