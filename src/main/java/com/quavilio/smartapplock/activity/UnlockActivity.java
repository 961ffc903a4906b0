/*
 * onCreate picks PIN entry or the shared pattern grid from the stored LOCK_TYPE and shows an
 * optional background image. onClick compares the entered secret with the stored PASSWORD. On a
 * match it records the package from EXTRA_PACKAGE in LockService.unlockedPackage and then
 * finishes; on a miss it clears both inputs.
 */
package com.quavilio.smartapplock.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.quavilio.smartapplock.R;
import com.quavilio.smartapplock.common.Constant;
import com.quavilio.smartapplock.common.SharedPrefrencesData;
import com.quavilio.smartapplock.firsttry.FirstSetPatternActivity;
import com.quavilio.smartapplock.services.LockService;

import java.io.File;

/**
 * Shown by LockService over a locked app. The stored PIN or pattern lets the app through; back
 * goes to the home screen.
 */
public class UnlockActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_PACKAGE = "package_name";

    /**
     * Filled by the tap handlers that bindPatternGrid installs, and emptied after a wrong try.
     */
    private final StringBuilder pattern = new StringBuilder();
    private boolean isPattern;
    private EditText etPassword;
    private ViewGroup patternGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        // The first of the backgrounds that the splash copies.
        File background = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock_bg.jpg");
        // If the file is missing, the layout's own background stays.
        if (background.exists()) {
            ((ImageView) findViewById(R.id.ivBackground)).setImageBitmap(BitmapFactory.decodeFile(background.getPath()));
        }
        etPassword = findViewById(R.id.etPassword);
        patternGrid = findViewById(R.id.patternGrid);
        // Any value other than exactly "pattern" selects PIN entry, including a lock type that was
        // never set.
        isPattern = SharedPrefrencesData.getStringName(Constant.LOCK_TYPE).equals("pattern");
        if (isPattern) {
            etPassword.setVisibility(View.GONE);
            FirstSetPatternActivity.bindPatternGrid(patternGrid, pattern);
        } else {
            patternGrid.setVisibility(View.GONE);
        }
        findViewById(R.id.btnUnlock).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // By mode, the secret comes from the pattern builder or from the text field, and it is
        // compared as a plain string.
        String secret = isPattern ? pattern.toString() : etPassword.getText().toString();
        if (secret.equals(SharedPrefrencesData.getStringName(Constant.PASSWORD))) {
            LockService.unlockedPackage = getIntent().getStringExtra(EXTRA_PACKAGE);
            finish();
        } else {
            Constant.ShowCustomToast(this, getString(R.string.wrong_secret));
            // Both inputs are reset whatever the mode; the one for the other mode is hidden.
            FirstSetPatternActivity.clearPatternGrid(patternGrid, pattern);
            etPassword.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of returning to the locked app beneath, then closes
        // this screen.
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
