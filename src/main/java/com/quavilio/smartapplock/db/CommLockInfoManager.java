/*
 * A SQLiteOpenHelper on "applock.db", version 1, that creates the table on first open.
 * instanceCommLockInfoTable seeds rows from resolved activities. The lock and unlock calls change
 * one row's flag. The reads return every row or test whether one package is locked. CommLockInfo
 * objects read here have no ApplicationInfo or title set.
 */
package com.quavilio.smartapplock.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavilio.smartapplock.modelapplock.CommLockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock table: one row per package, with its locked and system-app flags.
 */
public class CommLockInfoManager extends SQLiteOpenHelper {

    private static final String TABLE = "commlockinfo";
    private final PackageManager packageManager;

    public CommLockInfoManager(Context context) {
        super(context, "applock.db", null, 1);
        packageManager = context.getPackageManager();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAllCommLockInfos reads the columns by index, so their order must stay packageName,
        // isLocked, isSysApp as indexes 0, 1, 2.
        db.execSQL("CREATE TABLE " + TABLE + " (packageName TEXT PRIMARY KEY, isLocked INTEGER NOT NULL, isSysApp INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds each package that is not stored yet, unlocked. A package met twice is stored once.
     */
    public void instanceCommLockInfoTable(List<ResolveInfo> resolveInfos) throws PackageManager.NameNotFoundException {
        SQLiteDatabase db = getWritableDatabase();
        for (ResolveInfo info : resolveInfos) {
            String packageName = info.activityInfo.packageName;
            // This throws NameNotFoundException if a package has gone since the query, which ends
            // the loop; rows inserted before it stay.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            ContentValues values = new ContentValues();
            values.put("packageName", packageName);
            values.put("isLocked", 0);
            values.put("isSysApp", (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0);
            // CONFLICT_IGNORE on the primary key keeps an existing row, so a stored lock is never
            // reset to 0 here.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public void deleteCommLockInfoTable(List<CommLockInfo> infos) {
        SQLiteDatabase db = getWritableDatabase();
        for (CommLockInfo info : infos) {
            // One delete per package; a package with no row deletes nothing.
            db.delete(TABLE, "packageName = ?", new String[]{info.getPackageName()});
        }
    }

    public void lockCommApplication(String packageName) {
        setLocked(packageName, 1);
    }

    public void unlockCommApplication(String packageName) {
        setLocked(packageName, 0);
    }

    private void setLocked(String packageName, int locked) {
        ContentValues values = new ContentValues();
        values.put("isLocked", locked);
        // This only updates an existing row; for a package with no row, nothing is written.
        getWritableDatabase().update(TABLE, values, "packageName = ?", new String[]{packageName});
    }

    public List<CommLockInfo> getAllCommLockInfos() {
        List<CommLockInfo> infos = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // The integers become booleans by testing equality with 1.
                infos.add(new CommLockInfo(cursor.getString(0), cursor.getInt(1) == 1, cursor.getInt(2) == 1));
            }
        }
        return infos;
    }

    public boolean isLockedPackageName(String packageName) {
        // The query filters on both columns, so any returned row means locked; a package with no
        // row reads as unlocked.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "packageName = ? AND isLocked = 1", new String[]{packageName}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }
}
