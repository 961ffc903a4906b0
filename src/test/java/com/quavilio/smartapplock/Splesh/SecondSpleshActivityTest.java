/*
 * Drives Second_spleshActivity under Robolectric and checks where each control leads: a grid of
 * apps read from more_apps.json, background images written to external storage, sharing, store,
 * privacy and ad pages, back, and the start button routed by set-up state and permissions. Each
 * test builds a fresh activity with open and reads launches from the application shadow's queue.
 * One test checks BitmapHelper's sample size directly.
 */
package com.quavilio.smartapplock.Splesh;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavilio.smartapplock.R;
import com.quavilio.smartapplock.activity.HomeActivity;
import com.quavilio.smartapplock.activity.TopApplicationListActivity;
import com.quavilio.smartapplock.common.Constant;
import com.quavilio.smartapplock.common.SharedPrefrencesData;
import com.quavilio.smartapplock.firsttry.FirstSetPasswordActivity;
import com.quavilio.smartapplock.firsttry.FirstSetPatternActivity;
import com.quavilio.smartapplock.services.LockService;
import com.quavilio.smartapplock.subfile.Glob;
import com.quavilio.smartapplock.themesphotoset.BitmapHelper;
import com.quavilio.smartapplock.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SecondSpleshActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup takes the activity through create, start and resume, so its views and click listeners
     * exist before a test clicks.
     */
    private Second_spleshActivity open() {
        return Robolectric.buildActivity(Second_spleshActivity.class).setup().get();
    }

    /**
     * Removes and returns the oldest launch not yet read, or null when none is left, so each
     * launch is read only once.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void moreAppsGridShowsEachAppAndOpensItsStorePage() throws Exception {
        // The file is written and closed before open, because the grid is read straight after the
        // activity starts.
        try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), "more_apps.json"))) {
            writer.write("[{\"name\": \"Notes\", \"package\": \"com.example.notes\"}]");
        }
        RecyclerView grid = open().findViewById(R.id.rvApplist);
        TextView cell = (TextView) grid.getChildAt(0);
        assertEquals("Notes", cell.getText().toString());
        cell.performClick();
        // The expected address is store_link with the JSON's package appended, the same way Glob
        // builds app_link.
        assertEquals(Uri.parse(Glob.store_link + "com.example.notes"), nextStarted().getData());
    }

    @Test
    public void tenBackgroundsAreWrittenFromTheAssets() {
        open();
        // One non-empty jpg per name is expected under the app's folder in external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/Background");
        String[] names = {"lock_bg", "lock1_bg", "lock2_bg", "lock3_bg", "lock4_bg", "lock5_bg", "lock6_bg", "lock7_bg", "lock8_bg", "lock9_bg"};
        for (String name : names) {
            assertTrue(name, new File(folder, name + ".jpg").length() > 0);
        }
        // Different pixels in the first and last image show that distinct assets were copied
        // rather than one asset ten times.
        int first = BitmapFactory.decodeFile(new File(folder, "lock_bg.jpg").getPath()).getPixel(5, 5);
        int last = BitmapFactory.decodeFile(new File(folder, "lock9_bg.jpg").getPath()).getPixel(5, 5);
        assertNotEquals(first, last);
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoThatKeepsTheRequestedSize() {
        // For 1000 by 2000 against 250 by 450, factor 2 gives 500 by 1000 and 4 gives 250 by 500,
        // while 8 would give a width of 125, so 4; a requested width of 251 stops at 2; a request
        // bigger than the image keeps 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1000;
        options.outHeight = 2000;
        assertEquals(4, BitmapHelper.calculateInSampleSize(options, 250, 450));
        assertEquals(2, BitmapHelper.calculateInSampleSize(options, 251, 450));
        assertEquals(1, BitmapHelper.calculateInSampleSize(options, 1080, 2240));
    }

    @Test
    public void shareSendsTheIconWithItsTextOnlyWithThePermission() {
        Second_spleshActivity activity = open();
        // The first click has no storage permission, so it must request READ_EXTERNAL_STORAGE and
        // open no chooser.
        activity.findViewById(R.id.iv_share).performClick();
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // Registering a stream for the first images row lets the activity write its shared image
        // through the content resolver.
        shadowOf(app.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), new ByteArrayOutputStream());
        activity.findViewById(R.id.iv_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT; its text joins app_name and
        // app_link, and its attached image is served by the app's own provider authority.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Glob.app_name + " Created By :" + Glob.app_link, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.quavilio.smartapplock.provider", share.getClipData().getItemAt(0).getUri().getAuthority());
    }

    @Test
    public void rateMoreAndPrivacyOpenTheirPagesAndNeedTheNetworkWhereTheyLeaveTheApp() {
        Second_spleshActivity activity = open();
        activity.findViewById(R.id.iv_rate).performClick();
        assertEquals(Uri.parse(Glob.app_link), nextStarted().getData());
        activity.findViewById(R.id.iv_more).performClick();
        assertEquals(Uri.parse(Glob.acc_link), nextStarted().getData());
        activity.findViewById(R.id.iv_privacy).performClick();
        Intent privacy = nextStarted();
        assertEquals(App_WebActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy intent is replayed into a real App_WebActivity to read the URL loaded by its
        // WebView, the first child of the content view.
        ViewGroup content = Robolectric.buildActivity(App_WebActivity.class, privacy).setup().get().findViewById(android.R.id.content);
        assertEquals(Glob.privacy_link, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        // With no active network, more and privacy start nothing and show a toast instead; rate is
        // not retried offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.iv_more).performClick();
        activity.findViewById(R.id.iv_privacy).performClick();
        assertNull(nextStarted());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapOnTheNativeAdContainerOpensItsPageInACustomTab() {
        // Tapping the ad container is expected to start a view intent for a fixed web address.
        open().findViewById(R.id.native_container).performClick();
        assertEquals(Uri.parse("https://881.win.qureka.com/"), nextStarted().getData());
    }

    /**
     * Clicks start on a fresh activity, requires that activity to finish, and returns the class
     * name of the screen it launched.
     */
    private String startedByStart() {
        Second_spleshActivity activity = open();
        activity.findViewById(R.id.iv_secondstart).performClick();
        assertTrue(activity.isFinishing());
        return nextStarted().getComponent().getClassName();
    }

    /**
     * Sets the usage-stats app-op for this app's uid, which the start button reads along with the
     * overlay setting.
     */
    private void setUsageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void startAfterSetUpGoesHomeOnlyWithBothPermissionsAndTheTopAppListDone() {
        // Both set-up markers are stored. In order: overlays denied go to the top-app list, all
        // granted go home, usage access ignored goes back to the list, and a cleared top-app
        // marker also goes to the list.
        SharedPrefrencesData.setPasswordDone(Constant.SETPASSWORD_DONE, "Done");
        SharedPrefrencesData.SetStringName(Constant.IS_CLICK_TOP_APP, "Done");
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(TopApplicationListActivity.class.getName(), startedByStart());
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(HomeActivity.class.getName(), startedByStart());
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        assertEquals(TopApplicationListActivity.class.getName(), startedByStart());
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        SharedPrefrencesData.SetStringName(Constant.IS_CLICK_TOP_APP, "");
        assertEquals(TopApplicationListActivity.class.getName(), startedByStart());
    }

    @Test
    public void startBeforeSetUpAsksForTheLockTypeAndOpensItsSetUp() {
        // Nothing is stored yet, so start shows the lock-type dialog and starts no service while
        // app_lock_state is unset.
        Second_spleshActivity activity = open();
        activity.findViewById(R.id.iv_secondstart).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        ShadowDialog.getLatestDialog().findViewById(R.id.pinlock_choose).performClick();
        assertNull(nextStarted());
        // The PIN choice launches nothing at once; its set-up screen appears only after the main
        // looper's clock moves one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(FirstSetPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With app_lock_state true the same click also starts LockService; the pattern choice then
        // opens its own set-up screen.
        SpUtil.getInstance().putBoolean("app_lock_state", true);
        activity = open();
        activity.findViewById(R.id.iv_secondstart).performClick();
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowDialog.getLatestDialog().findViewById(R.id.patternlock_choose).performClick();
        assertEquals(FirstSetPatternActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitScreenWhoseYesClosesTheApp() {
        open().onBackPressed();
        Intent exit = nextStarted();
        assertEquals(Back_Activity.class.getName(), exit.getComponent().getClassName());
        // Back starts Back_Activity, which is built from that intent so its yes button can be
        // clicked.
        Back_Activity back = Robolectric.buildActivity(Back_Activity.class, exit).setup().get();
        back.findViewById(R.id.btnYes).performClick();
        assertTrue(back.isFinishing());
    }
}
