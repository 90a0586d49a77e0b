package com.garmedor.greek5000wordswithpictures;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationServiceStarterReceiver extends BroadcastReceiver {

    /**
     * Schedules the daily notification alarm again when a broadcast is received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // setupAlarm replaces any alarm with the same intent, so repeated broadcasts never stack
        // alarms. Errors are dropped.
        try {
            NotificationEventReceiver.setupAlarm(context);
        }
        catch (Exception ex){}
    }
}
