/*
 * Walks the first-run screens: PIN and pattern set-up, the top-app list, the home screen and the
 * lock switch in settings. A finished PIN or pattern set-up must end in one state, checked by
 * assertSetUpDone: lock type and secret saved, the done marker set, app_lock_state on and the
 * top-app list launched.
 */
package com.quavilio.smartapplock.firsttry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.quavilio.smartapplock.R;
import com.quavilio.smartapplock.TestApps;
import com.quavilio.smartapplock.activity.AppLockActivity;
import com.quavilio.smartapplock.activity.HomeActivity;
import com.quavilio.smartapplock.activity.SettingActivity;
import com.quavilio.smartapplock.activity.TopApplicationListActivity;
import com.quavilio.smartapplock.common.Constant;
import com.quavilio.smartapplock.common.SharedPrefrencesData;
import com.quavilio.smartapplock.services.LockService;
import com.quavilio.smartapplock.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetUpScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next launched activity and returns its class name; it throws when nothing was
     * launched.
     */
    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private void assertSetUpDone(String lockType, String secret) {
        assertEquals(lockType, SharedPrefrencesData.getStringName(Constant.LOCK_TYPE));
        assertEquals(secret, SharedPrefrencesData.getStringName(Constant.PASSWORD));
        assertEquals("Done", SharedPrefrencesData.getPasswordDone(Constant.SETPASSWORD_DONE));
        assertTrue(SpUtil.getInstance().getBoolean("app_lock_state", false));
        assertEquals(TopApplicationListActivity.class.getName(), nextStarted());
    }

    @Test
    public void aPinOfFourDigitsOrMoreFinishesSetUp() {
        Activity activity = Robolectric.buildActivity(FirstSetPasswordActivity.class).setup().get();
        EditText pin = activity.findViewById(R.id.etPassword);
        // Three digits are refused with the too-short message and leave the done marker empty;
        // four are accepted.
        pin.setText("123");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.pin_too_short), ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPrefrencesData.getPasswordDone(Constant.SETPASSWORD_DONE));
        pin.setText("1234");
        activity.findViewById(R.id.btnSave).performClick();
        assertSetUpDone("pin", "1234");
    }

    @Test
    public void aPatternOfFourCellsOrMoreFinishesSetUp() {
        Activity activity = Robolectric.buildActivity(FirstSetPatternActivity.class).setup().get();
        ViewGroup grid = activity.findViewById(R.id.patternGrid);
        // Three cells are one short of the four that save needs.
        for (int cell : new int[]{0, 4, 8}) {
            grid.getChildAt(cell).performClick();
        }
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.pattern_too_short), ShadowToast.getTextOfLatestToast());
        // Clear must enable the tapped cells again, so cell 0 can be reused in the next pattern.
        activity.findViewById(R.id.btnClear).performClick();
        assertTrue(grid.getChildAt(0).isEnabled());
        // The secret is each cell's index plus one in tap order: 6, 3, 0, 1 gives 7412.
        for (int cell : new int[]{6, 3, 0, 1}) {
            grid.getChildAt(cell).performClick();
        }
        activity.findViewById(R.id.btnSave).performClick();
        assertSetUpDone("pattern", "7412");
    }

    @Test
    public void theTopAppListStoresTheTickedAppsAsPendingLocksAndAsksForMissingPermissions() {
        TestApps.install("com.example.alpha", "Alpha", false);
        TestApps.install("com.example.beta", "Beta", false);
        TestApps.install("com.example.system", "System", true);
        // Usage access is denied and overlays allowed, so the overlay button is hidden and the
        // usage-access button opens the matching system settings.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(TopApplicationListActivity.class).setup().get();
        LinearLayout apps = activity.findViewById(R.id.llApps);
        // Only the two user apps get a row; the system app is left out.
        assertEquals(2, apps.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.btnOverlay).getVisibility());
        activity.findViewById(R.id.btnUsageAccess).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        ((CheckBox) apps.getChildAt(1)).setChecked(true);
        activity.findViewById(R.id.btnDone).performClick();
        assertEquals("com.example.beta", SharedPrefrencesData.GetTopAppLock("com.example.beta"));
        assertEquals("", SharedPrefrencesData.GetTopAppLock("com.example.alpha"));
        assertEquals("Done", SharedPrefrencesData.getStringName(Constant.IS_CLICK_TOP_APP));
        assertEquals(HomeActivity.class.getName(), nextStarted());
    }

    @Test
    public void homeOpensTheLockListAndTheSettings() {
        // Each home button launches its screen; the two launches are read in click order.
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.btnAppLock).performClick();
        assertEquals(AppLockActivity.class.getName(), nextStarted());
        activity.findViewById(R.id.btnSetting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void theLockAppsSwitchKeepsTheLockStateAndStartsTheService() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch lockApps = activity.findViewById(R.id.swLockApps);
        // The switch starts off; turning it on stores app_lock_state and starts LockService.
        assertFalse(lockApps.isChecked());
        lockApps.performClick();
        assertTrue(SpUtil.getInstance().getBoolean("app_lock_state", false));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        lockApps.performClick();
        // Passing true as the default proves a false was written, not merely that the key is
        // missing.
        assertFalse(SpUtil.getInstance().getBoolean("app_lock_state", true));
    }
}
