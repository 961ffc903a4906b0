/*
 * Wraps one private SharedPreferences file, "applock_data". init must run first, as the
 * application's onCreate does, or every call fails on the null field. All the named getters and
 * setters reduce to the plain string or boolean calls, so package names, set-up flags and the
 * password share one key space.
 */
package com.quavilio.smartapplock.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values that set-up and the lock list store by key. A string that was never set reads "".
 */
public class SharedPrefrencesData {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("applock_data", Context.MODE_PRIVATE);
    }

    public static boolean getBoolenLock(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void setBoolenLock(String key, boolean value) {
        // apply writes to disk asynchronously, but a read right after it already sees the new
        // value in memory.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static String GetTopAppLock(String packageName) {
        return getStringName(packageName);
    }

    public static void SetTopAppLock(String packageName, String value) {
        SetStringName(packageName, value);
    }

    public static String getPasswordDone(String key) {
        return getStringName(key);
    }

    public static void setPasswordDone(String key, String value) {
        SetStringName(key, value);
    }

    public static String getStringName(String key) {
        return preferences.getString(key, "");
    }

    public static void SetStringName(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
