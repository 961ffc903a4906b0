package com.quavilio.smartapplock.services;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.quavilio.smartapplock.activity.UnlockActivity;
import com.quavilio.smartapplock.db.CommLockInfoManager;
import com.quavilio.smartapplock.utils.SpUtil;

/**
 * Checks about once a second which app is in front and opens UnlockActivity when a locked app
 * comes to the front, while SpUtil's "app_lock_state" is true.
 */
public class LockService extends Service {

    /**
     * Set by UnlockActivity: this package was unlocked and stays open until another app comes to
     * the front.
     */
    public static String unlockedPackage;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String lastPackage;

    private final Runnable checkTopApp = new Runnable() {
        @Override
        public void run() {
            if (SpUtil.getInstance().getBoolean("app_lock_state", false)) {
                checkTopApp();
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(checkTopApp);
        handler.post(checkTopApp);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkTopApp);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkTopApp() {
        String topPackage = getTopPackage();
        if (topPackage == null || topPackage.equals(lastPackage)) {
            return;
        }
        lastPackage = topPackage;
        // This app's own screens, the unlock screen among them, are never locked.
        if (topPackage.equals(getPackageName()) || topPackage.equals(unlockedPackage)) {
            return;
        }
        unlockedPackage = null;
        if (new CommLockInfoManager(this).isLockedPackageName(topPackage)) {
            startActivity(new Intent(this, UnlockActivity.class)
                    .putExtra(UnlockActivity.EXTRA_PACKAGE, topPackage)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The package of the last app that came to the front in the last ten seconds, or null.
     */
    private String getTopPackage() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(now - 10 * 1000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String topPackage = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                topPackage = event.getPackageName();
            }
        }
        return topPackage;
    }
}
