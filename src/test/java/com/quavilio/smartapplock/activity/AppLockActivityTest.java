/*
 * Checks AppLockActivity against a package manager filled by TestApps: which installed apps it
 * lists, how row taps and the toolbar toggle change the locks kept by CommLockInfoManager, search
 * and back, and the service and alarm started on open. table reads the same lock store the
 * activity writes.
 */
package com.quavilio.smartapplock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavilio.smartapplock.R;
import com.quavilio.smartapplock.TestApps;
import com.quavilio.smartapplock.common.Constant;
import com.quavilio.smartapplock.common.SharedPrefrencesData;
import com.quavilio.smartapplock.db.CommLockInfoManager;
import com.quavilio.smartapplock.services.LockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CommLockInfoManager table = new CommLockInfoManager(app);

    private AppLockActivity open() throws InterruptedException {
        AppLockActivity activity = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        // Rows read before mMainAdapter is set would be empty; waitFor advances the main looper
        // until it is, for ten seconds of looper time at most.
        TestApps.waitFor(() -> activity.mMainAdapter != null);
        return activity;
    }

    private static List<String> rows(AppLockActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvAppLock);
        List<String> names = new ArrayList<>();
        // Only children laid out by the RecyclerView are read, so a list longer than the screen
        // yields just its first rows; a hidden list yields none.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString());
            }
        }
        return names;
    }

    private AppLockActivity openWithTwoApps() throws InterruptedException {
        TestApps.install("com.example.alpha", "Alpha", false);
        TestApps.install("com.example.beta", "Beta", false);
        // The system app is installed so the lists can show it is left out.
        TestApps.install("com.example.system", "System", true);
        return open();
    }

    @Test
    public void listShowsTheUserAppsAndFollowsInstallsAndRemovals() throws InterruptedException {
        AppLockActivity activity = open();
        // With no user apps installed the empty placeholder is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmpty).getVisibility());

        // A pending lock stored by the top-app list must become a real lock when the list loads
        // and then be cleared to an empty string.
        SharedPrefrencesData.SetTopAppLock("com.example.beta", "com.example.beta");
        assertEquals(Arrays.asList("Alpha", "Beta"), rows(openWithTwoApps()));
        assertTrue(table.isLockedPackageName("com.example.beta"));
        assertEquals("", SharedPrefrencesData.GetTopAppLock("com.example.beta"));

        TestApps.install("com.example.gamma", "Gamma", false);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), rows(open()));
        // Both the launcher filter and the package are removed so no query still finds Alpha.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(new ComponentName("com.example.alpha", "com.example.alpha.Main"));
        shadowOf(app.getPackageManager()).removePackage("com.example.alpha");
        assertEquals(Arrays.asList("Beta", "Gamma"), rows(open()));

        // One removed and one installed between visits leave the counts equal.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(new ComponentName("com.example.beta", "com.example.beta.Main"));
        shadowOf(app.getPackageManager()).removePackage("com.example.beta");
        TestApps.install("com.example.delta", "Delta", false);
        // Gamma before Delta shows rows are not sorted by label: the expected order is install
        // order.
        assertEquals(Arrays.asList("Gamma", "Delta"), rows(open()));
    }

    @Test
    public void aTapOnARowLocksOrUnlocksThatApp() throws InterruptedException {
        RecyclerView list = openWithTwoApps().findViewById(R.id.rvAppLock);
        // Row 0 is Alpha; one tap locks only it and toasts Locked with the label, and a second tap
        // unlocks it.
        list.getChildAt(0).findViewById(R.id.llAppRow).performClick();
        assertTrue(table.isLockedPackageName("com.example.alpha"));
        assertFalse(table.isLockedPackageName("com.example.beta"));
        assertEquals("Locked Alpha", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.llAppRow).performClick();
        assertFalse(table.isLockedPackageName("com.example.alpha"));
        assertEquals("Unlocked Alpha", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theToolbarToggleUnlocksAllThenLocksAll() throws InterruptedException {
        AppLockActivity activity = openWithTwoApps();
        // Alpha is locked straight through the table, so the first toggle tap must clear a lock
        // the screen never set and store LOCK_UNLOCK_ALL as true; the second locks every listed
        // app and sets it back to false.
        table.lockCommApplication("com.example.alpha");
        activity.findViewById(R.id.ivLockAllApp).performClick();
        assertFalse(table.isLockedPackageName("com.example.alpha"));
        assertTrue(SharedPrefrencesData.getBoolenLock(Constant.LOCK_UNLOCK_ALL));
        activity.findViewById(R.id.ivLockAllApp).performClick();
        assertTrue(table.isLockedPackageName("com.example.alpha"));
        assertTrue(table.isLockedPackageName("com.example.beta"));
        assertFalse(SharedPrefrencesData.getBoolenLock(Constant.LOCK_UNLOCK_ALL));
        assertEquals("Locked all app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFiltersByNameAndBackClosesItBeforeLeaving() throws InterruptedException {
        AppLockActivity activity = openWithTwoApps();
        activity.findViewById(R.id.ivSearchApp).performClick();
        EditText search = activity.findViewById(R.id.edtSearch);
        // Matching ignores case, so BET finds Beta; the test waits on the row count since the
        // filtered list appears only after looper work.
        search.setText("BET");
        TestApps.waitFor(() -> rows(activity).size() == 1);
        assertEquals(Arrays.asList("Beta"), rows(activity));
        search.setText("zzz");
        TestApps.waitFor(() -> rows(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmpty).getVisibility());

        // The first back only hides search and restores the full list; the second opens
        // HomeActivity and finishes.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.llSearchView).getVisibility());
        TestApps.waitFor(() -> rows(activity).size() == 2);
        assertEquals(Arrays.asList("Alpha", "Beta"), rows(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openingStartsTheLockServiceAndItsAlarm() throws InterruptedException {
        open();
        // One open must start LockService and schedule exactly one alarm.
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}
