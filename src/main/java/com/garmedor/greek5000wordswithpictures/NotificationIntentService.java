/*
 * IntentService that handles the start and delete actions sent by NotificationEventReceiver, one
 * intent at a time on its worker thread. The start action posts a single inbox-style notification:
 * a fixed motivational quote, titled with the tenngonngu string resource. Tapping it opens
 * TrangGioiThieuMoi. Dismissing it sends the delete broadcast back to NotificationEventReceiver,
 * which starts this service again with the delete action.
 */
package com.garmedor.greek5000wordswithpictures;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class NotificationIntentService extends IntentService {

    private static final String ACTION_START = "ACTION_START";
    private static final String ACTION_DELETE = "ACTION_DELETE";

    /**
     * A fixed id, so each start notification replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    public NotificationIntentService() {
        super(NotificationIntentService.class.getSimpleName());
    }

    public static Intent createIntentStartNotificationService(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_START);
        return intent;
    }

    public static Intent createIntentDeleteNotification(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_DELETE);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(getClass().getSimpleName(), "onHandleIntent, started handling a notification event");
        try {
            String action = intent.getAction();

            // The two checks are independent; an intent with any other action only releases the
            // wake lock.
            if (ACTION_START.equals(action)) {
                processStartNotification();
            }
            if (ACTION_DELETE.equals(action)) {
                processDeleteNotification(intent);
            }
        } finally {
            // In finally so the wake lock taken by startWakefulService is released even when
            // handling throws.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private void processDeleteNotification(Intent intent) {
    }

    private void processStartNotification() {
        String tenngonngu = getResources().getString(R.string.tenngonngu);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        String[] events = new String[4];
        events[0] = "If you can't fly then run,";
        events[1] = "if you can't run then walk,";
        events[2] = "if you can't walk then crawl,";
        events[3] = "but whatever you do you have to keep moving forward.";

        inboxStyle.setBigContentTitle("Before giving up remember why you started");
        // Each of the four strings becomes one line of the expanded inbox view.
        for (int i = 0; i < events.length; i++) {
            inboxStyle.addLine(events[i]);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ldpi);

        // setAutoCancel removes the notification once it is tapped.
        builder.setContentTitle("Tap to Learn " + tenngonngu + " Vocabulary")
                .setAutoCancel(true)
                .setStyle(inboxStyle)
                .setColor(this.getResources().getColor(R.color.maunenXanh))
                .setContentText("Learn " + tenngonngu + " 5000 Words Quickly and Easily!")
                .setSmallIcon(R.drawable.ldpi)
                .setLargeIcon(largeIcon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        Intent tapAction = new Intent(this,TrangGioiThieuMoi.class);
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP with
        // SINGLE_TOP brings an existing TrangGioiThieuMoi forward instead of stacking another.
        tapAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, tapAction, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        // Dismissal fires NotificationEventReceiver's delete broadcast, which routes back here as
        // ACTION_DELETE.
        builder.setDeleteIntent(NotificationEventReceiver.getDeleteIntent(this));
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }

}
