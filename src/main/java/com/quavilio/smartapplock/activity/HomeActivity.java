/*
 * Sends each of the two buttons, by view id, to AppLockActivity or SettingActivity. It keeps no
 * state and does not finish itself, so back from either screen returns here.
 */
package com.quavilio.smartapplock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavilio.smartapplock.R;

/**
 * The main screen: the way to the app-lock list and to the settings.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btnAppLock).setOnClickListener(this);
        findViewById(R.id.btnSetting).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A view id other than the two registered buttons falls through and does nothing.
        switch (view.getId()) {
            case R.id.btnAppLock:
                startActivity(new Intent(this, AppLockActivity.class));
                break;
            case R.id.btnSetting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }
}
