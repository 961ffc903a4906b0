/*
 * Holds the preference keys shared by the set-up, unlock and list screens, plus small static
 * helpers: a vertical list layout, a short toast, a launchability check, and the two permission
 * checks that the top-app list shows buttons for.
 */
package com.quavilio.smartapplock.common;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Constant {

    public static final String LOCK_UNLOCK_ALL = "lock_unlock_all";
    public static final String SETPASSWORD_DONE = "setpassword_done";
    public static final String IS_CLICK_TOP_APP = "is_click_top_app";
    /** "pin" or "pattern". */
    public static final String LOCK_TYPE = "lock_type";
    public static final String PASSWORD = "password";

    public static void RecyclerViewLinearLayout(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    public static void ShowCustomToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean openable(PackageManager packageManager, String packageName) {
        // An app counts as openable only when the package manager gives it a launch intent.
        return packageManager.getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Usage-stats access, which LockService needs to see the app in front.
     */
    public static boolean isStatAccessPermissionSet(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode rather than throwing. Only MODE_ALLOWED counts, so a
        // default or ignored mode reads as not granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Drawing over other apps, which the unlock screen needs.
     */
    public static boolean CheckMangeOverlayPermissionCheck(Context context) {
        // Settings.canDrawOverlays requires API level 23 or later.
        return Settings.canDrawOverlays(context);
    }
}
