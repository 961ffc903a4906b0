/*
 * Sets up the process before any screen opens: onCreate stores the instance for getApp and
 * initializes both preference stores, and doForCreate and doForFinish add screens to activityList
 * and remove them.
 */
package com.quavilio.smartapplock;

import android.app.Application;

import com.quavilio.smartapplock.activity.BaseActivity;
import com.quavilio.smartapplock.common.SharedPrefrencesData;
import com.quavilio.smartapplock.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class AppLockApplication extends Application {

    private static AppLockApplication application;

    /**
     * The BaseActivity screens that are open, in the order they were created.
     */
    private final List<BaseActivity> activityList = new ArrayList<>();

    public static AppLockApplication getApp() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getApp returns null.
        application = this;
        SpUtil.getInstance().init(this);
        // Every SharedPrefrencesData call depends on this init having run first.
        SharedPrefrencesData.init(this);
    }

    public void doForCreate(BaseActivity activity) {
        activityList.add(activity);
    }

    public void doForFinish(BaseActivity activity) {
        activityList.remove(activity);
    }
}
