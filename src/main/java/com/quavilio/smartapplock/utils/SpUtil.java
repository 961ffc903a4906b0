/*
 * Wraps one private SharedPreferences file behind a single eagerly created instance. Every getter
 * and putter reads preferences, which stays null until init runs. Writes use apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.quavilio.smartapplock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and counters, kept in its SharedPreferences. AppLockApplication calls init.
 */
public class SpUtil {

    private static final SpUtil instance = new SpUtil();
    private SharedPreferences preferences;

    public static SpUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("applock_settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
