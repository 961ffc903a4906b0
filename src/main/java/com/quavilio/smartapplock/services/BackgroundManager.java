/*
 * A single instance that must be given a context through init before any other call, since each
 * method uses that context. It keeps the application context rather than the caller's, so an
 * activity passed in is not held. It starts services directly or through a repeating wakeup alarm.
 */
package com.quavilio.smartapplock.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts LockService and keeps it coming back when the system stops it.
 */
public class BackgroundManager {

    private static final BackgroundManager instance = new BackgroundManager();
    /**
     * 60 * 1000 ms, which is one minute between alarm firings.
     */
    private static final long ALARM_INTERVAL = 60 * 1000;
    private Context context;

    public static BackgroundManager getInstance() {
        return instance;
    }

    public BackgroundManager init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions getRunningServices reports only the calling app's own
        // services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void startService(Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    /**
     * A repeating alarm that starts LockService again. Setting it again replaces the earlier one.
     */
    public void startAlarmManager() {
        // Request code 0 and an equal intent give back the same PendingIntent each time, which is
        // how a new alarm replaces the old one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, LockService.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + ALARM_INTERVAL, ALARM_INTERVAL, pendingIntent);
    }
}
