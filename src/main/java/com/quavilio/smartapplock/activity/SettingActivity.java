/*
 * Binds one switch to the "app_lock_state" flag in SpUtil. The switch starts from the stored
 * value, which is false if never set, and each change is written back. Turning it on also starts
 * LockService through BackgroundManager.
 */
package com.quavilio.smartapplock.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.quavilio.smartapplock.R;
import com.quavilio.smartapplock.services.BackgroundManager;
import com.quavilio.smartapplock.services.LockService;
import com.quavilio.smartapplock.utils.SpUtil;

/**
 * One setting: whether apps are locked at all ("app_lock_state").
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Switch swLockApps = findViewById(R.id.swLockApps);
        // The switch is checked before its listener is attached, so setting its initial state
        // neither writes the flag nor starts the service.
        swLockApps.setChecked(SpUtil.getInstance().getBoolean("app_lock_state", false));
        swLockApps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtil.getInstance().putBoolean("app_lock_state", isChecked);
                if (isChecked) {
                    BackgroundManager.getInstance().init(SettingActivity.this).startService(LockService.class);
                }
            }
        });
    }
}
