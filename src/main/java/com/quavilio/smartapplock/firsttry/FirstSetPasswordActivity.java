/*
 * Checks the PIN typed in one field and hands it to savePassword. FirstSetPatternActivity calls
 * the same method with its pattern, so both set-up paths store the same keys in the same order and
 * end on TopApplicationListActivity.
 */
package com.quavilio.smartapplock.firsttry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.quavilio.smartapplock.R;
import com.quavilio.smartapplock.activity.TopApplicationListActivity;
import com.quavilio.smartapplock.common.Constant;
import com.quavilio.smartapplock.common.SharedPrefrencesData;
import com.quavilio.smartapplock.utils.SpUtil;

/**
 * First-time set-up with a PIN of at least four digits.
 */
public class FirstSetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_set_password);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String pin = etPassword.getText().toString();
        // matches needs the whole text to be four or more digits: "0123" passes, while "123" and
        // "12a4" fail.
        if (pin.matches("[0-9]{4,}")) {
            savePassword(this, "pin", pin);
        } else {
            Constant.ShowCustomToast(this, getString(R.string.pin_too_short));
        }
    }

    /**
     * Stores the lock type and its secret, marks set-up done, turns locking on and goes on to the
     * top-app list.
     */
    static void savePassword(Activity activity, String lockType, String secret) {
        SharedPrefrencesData.SetStringName(Constant.LOCK_TYPE, lockType);
        SharedPrefrencesData.SetStringName(Constant.PASSWORD, secret);
        // SETPASSWORD_DONE is written after the lock type and the secret, so a reader that sees
        // "Done" also finds both of them set.
        SharedPrefrencesData.setPasswordDone(Constant.SETPASSWORD_DONE, "Done");
        // Turns locking on in SpUtil, the same flag that SettingActivity's switch shows.
        SpUtil.getInstance().putBoolean("app_lock_state", true);
        activity.startActivity(new Intent(activity, TopApplicationListActivity.class));
        // Finishing removes set-up from the back stack.
        activity.finish();
    }
}
