/*
 * onCreate builds one checkbox per launchable third-party app, tagged with its package name.
 * onResume hides each permission button once its permission is granted. Done writes the ticked
 * packages and the IS_CLICK_TOP_APP marker to SharedPrefrencesData, then moves on to HomeActivity.
 * The appBoxes list is the only link between building the choices and saving them.
 */
package com.quavilio.smartapplock.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quavilio.smartapplock.R;
import com.quavilio.smartapplock.common.Constant;
import com.quavilio.smartapplock.common.SharedPrefrencesData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user tick the apps to lock first, and asks for the two permissions that locking needs.
 * The ticked apps are stored as pending locks, which AppLockActivity applies.
 */
public class TopApplicationListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every checkbox added in onCreate, in the order the launcher query returned them; Done reads
     * their checked state and their tags.
     */
    private final List<CheckBox> appBoxes = new ArrayList<>();
    private View btnUsageAccess, btnOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_application_list);
        btnUsageAccess = findViewById(R.id.btnUsageAccess);
        btnOverlay = findViewById(R.id.btnOverlay);
        btnUsageAccess.setOnClickListener(this);
        btnOverlay.setOnClickListener(this);
        findViewById(R.id.btnDone).setOnClickListener(this);
        LinearLayout llApps = findViewById(R.id.llApps);
        PackageManager packageManager = getPackageManager();
        List<String> packageNames = new ArrayList<>();
        // Only activities that resolve ACTION_MAIN with CATEGORY_LAUNCHER, that is apps with a
        // launcher entry, are listed.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : packageManager.queryIntentActivities(mainIntent, 0)) {
            ApplicationInfo appInfo = info.activityInfo.applicationInfo;
            // Skips this app itself, system apps and any package already listed; without the last
            // check, an app with two launcher activities would get two boxes.
            if (appInfo.packageName.equals(getPackageName()) || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || packageNames.contains(appInfo.packageName)) {
                continue;
            }
            packageNames.add(appInfo.packageName);
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(packageManager.getApplicationLabel(appInfo));
            // The tag carries the package name, which Done casts back to String.
            checkBox.setTag(appInfo.packageName);
            llApps.addView(checkBox);
            appBoxes.add(checkBox);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user may come back from the settings with a permission granted.
        btnUsageAccess.setVisibility(Constant.isStatAccessPermissionSet(this) ? View.GONE : View.VISIBLE);
        btnOverlay.setVisibility(Constant.CheckMangeOverlayPermissionCheck(this) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnUsageAccess:
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                break;
            case R.id.btnOverlay:
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                break;
            case R.id.btnDone:
                // Each ticked package is stored with itself as both key and value. Unticked
                // packages are not written, so entries stored earlier remain.
                for (CheckBox checkBox : appBoxes) {
                    if (checkBox.isChecked()) {
                        String packageName = (String) checkBox.getTag();
                        SharedPrefrencesData.SetTopAppLock(packageName, packageName);
                    }
                }
                // This is written even when nothing is ticked, which marks the step as done.
                SharedPrefrencesData.SetStringName(Constant.IS_CLICK_TOP_APP, "Done");
                startActivity(new Intent(this, HomeActivity.class));
                // Finishing here stops back from HomeActivity returning to this list.
                finish();
                break;
        }
    }
}
