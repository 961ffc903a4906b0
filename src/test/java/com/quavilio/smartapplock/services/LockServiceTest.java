/*
 * Tests, under Robolectric, the app-lock service and the unlock screen it opens. The bringToFront
 * helper posts a foreground event for a package, lets the main looper run so the running service
 * checks usage, and hands back whatever activity it started. The first test locks one of two
 * installed apps and sets a PIN, then drives the flow: foreground checks, the unlock screen, a
 * wrong secret, the right one, and re-locking. The second test checks the pattern screen's
 * background image, pattern entry and the back key.
 */
package com.quavilio.smartapplock.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.quavilio.smartapplock.R;
import com.quavilio.smartapplock.TestApps;
import com.quavilio.smartapplock.activity.UnlockActivity;
import com.quavilio.smartapplock.common.Constant;
import com.quavilio.smartapplock.common.SharedPrefrencesData;
import com.quavilio.smartapplock.db.CommLockInfoManager;
import com.quavilio.smartapplock.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Brings the package to the front, lets the service check, and returns the unlock screen it
     * opened, or null.
     */
    private Intent bringToFront(String packageName) {
        // The event is stamped one millisecond in the past so that it falls inside the window the
        // service reads.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // One simulated second runs any delayed checks the service has posted on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This returns null when the service started nothing during that second.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aLockedAppIsLockedWhileLockingIsOnUntilTheRightSecretLetsItThrough() throws Exception {
        TestApps.install("com.example.alpha", "Alpha", false);
        TestApps.install("com.example.beta", "Beta", false);
        CommLockInfoManager table = new CommLockInfoManager(app);
        table.instanceCommLockInfoTable(app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0));
        table.lockCommApplication("com.example.alpha");
        SharedPrefrencesData.SetStringName(Constant.LOCK_TYPE, "pin");
        SharedPrefrencesData.SetStringName(Constant.PASSWORD, "1234");
        // Locking, the lock type and the password must all be in place before the service starts.
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);

        // Alpha is locked in the table, yet nothing opens, because app_lock_state has not been set
        // yet.
        assertNull(bringToFront("com.example.alpha"));
        // Turning app_lock_state on is what makes the service act on locked apps.
        SpUtil.getInstance().putBoolean("app_lock_state", true);
        assertNull(bringToFront("com.example.beta"));
        Intent unlock = bringToFront("com.example.alpha");
        assertEquals("com.example.alpha", unlock.getStringExtra(UnlockActivity.EXTRA_PACKAGE));

        Activity screen = Robolectric.buildActivity(UnlockActivity.class, unlock).setup().get();
        // The app's own package coming to the front must not open a second unlock screen over this
        // one.
        assertNull(bringToFront(app.getPackageName()));
        EditText pin = screen.findViewById(R.id.etPassword);
        pin.setText("4321");
        screen.findViewById(R.id.btnUnlock).performClick();
        // A wrong PIN shows the wrong-secret toast and leaves the screen open.
        assertEquals(screen.getString(R.string.wrong_secret), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        pin.setText("1234");
        screen.findViewById(R.id.btnUnlock).performClick();
        assertTrue(screen.isFinishing());
        // Alpha stays open right after it has been unlocked.
        assertNull(bringToFront("com.example.alpha"));
        assertNull(bringToFront("com.example.beta"));
        // After Beta has been in front, Alpha is locked again, so an unlock lasts only until
        // another app takes the front.
        assertNotNull(bringToFront("com.example.alpha"));
    }

    @Test
    public void thePatternScreenShowsTheBackgroundAndBackGoesHome() throws Exception {
        // The screen looks for its background image at this path under the app's external data
        // folder.
        File background = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/Background/lock_bg.jpg");
        background.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(background)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 70, out);
        }
        SharedPrefrencesData.SetStringName(Constant.LOCK_TYPE, "pattern");
        SharedPrefrencesData.SetStringName(Constant.PASSWORD, "123");
        Activity screen = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.ivBackground)).getDrawable());
        ViewGroup grid = screen.findViewById(R.id.patternGrid);
        // Tapping cells 0, 1 and 2 in order is expected to match the stored pattern "123".
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        screen.findViewById(R.id.btnUnlock).performClick();
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        // Back must send the user to the home screen and close the lock screen, not reveal the app
        // behind it.
        screen.onBackPressed();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(screen.isFinishing());
    }
}
