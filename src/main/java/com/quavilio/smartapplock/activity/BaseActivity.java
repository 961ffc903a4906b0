/*
 * Reports each subclass activity to AppLockApplication when it is created and destroyed. clear()
 * finishes through the superclass finish, bypassing any finish override.
 */
package com.quavilio.smartapplock.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavilio.smartapplock.AppLockApplication;

abstract public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLockApplication.getApp().doForCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLockApplication.getApp().doForFinish(this);
    }

    public final void clear() {
        super.finish();
    }

}
