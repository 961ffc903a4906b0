/*
 * A plain holder: the package name and system flag are fixed at construction, while the lock flag,
 * ApplicationInfo and title are set later. appInfo and topTitle stay null until they are set.
 */
package com.quavilio.smartapplock.modelapplock;

import android.content.pm.ApplicationInfo;

/**
 * One row of the lock table, with the ApplicationInfo and section title that the list adds.
 */
public class CommLockInfo {

    private final String packageName;
    /**
     * MainAdapter flips this on a tap before it updates the table.
     */
    private boolean isLocked;
    private final boolean isSysApp;
    private ApplicationInfo appInfo;
    /**
     * In MainAdapter, consecutive rows with equal titles form one section.
     */
    private String topTitle;

    public CommLockInfo(String packageName, boolean isLocked, boolean isSysApp) {
        this.packageName = packageName;
        this.isLocked = isLocked;
        this.isSysApp = isSysApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isSysApp() {
        return isSysApp;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }
}
