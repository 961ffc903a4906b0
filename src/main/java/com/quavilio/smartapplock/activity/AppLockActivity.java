/*
 * Shows the installed apps that are not system apps, excluding this app's own package, each with a
 * lock toggle backed by CommLockInfoManager. During onCreate, InitComponant makes sure LockService
 * and its alarm are running. CallAllAppsListOthr then syncs the lock table with launcher entries
 * on the main thread and starts LoadAppInfo. That task reads the table in the background and, 1500
 * ms after it finishes, hands the rows to loadAppInfoSuccess, which fills the shared list, applies
 * pending one-shot locks and sets up MainAdapter and search. The lock-all button and the toolbar
 * icon both follow the LOCK_UNLOCK_ALL preference.
 */
package com.quavilio.smartapplock.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavilio.smartapplock.R;
import com.quavilio.smartapplock.applockadapter.MainAdapter;
import com.quavilio.smartapplock.common.Constant;
import com.quavilio.smartapplock.common.SharedPrefrencesData;
import com.quavilio.smartapplock.common.myUttils;
import com.quavilio.smartapplock.db.CommLockInfoManager;
import com.quavilio.smartapplock.model.ApplockModel;
import com.quavilio.smartapplock.modelapplock.CommLockInfo;
import com.quavilio.smartapplock.services.BackgroundManager;
import com.quavilio.smartapplock.services.LockService;
import com.quavilio.smartapplock.utils.SpUtil;
import com.pesonal.adsdk.AppManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements MainAdapter.AppLock so the adapter can report through ClickAppLock whether it still
 * has rows, which switches between the list and the empty view.
 */
public class AppLockActivity extends BaseActivity implements View.OnClickListener, MainAdapter.AppLock {

    /**
     * Set to this at the start of onCreate, before InitComponant passes it to CommLockInfoManager
     * and the layout helper.
     */
    public Activity activity;
    public PackageManager mPackageManager;
    private RecyclerView rvAppLock;
    public MainAdapter mMainAdapter;
    public CommLockInfoManager mLockInfoManager;
    private List<CommLockInfo> data;
    private LoadAppInfo mLoadAppInfo;
    private LinearLayout llEmpty, llSearchView;
    private ArrayList<ApplockModel> applockModels;
    private ImageView ivLockAllApp, ivEmptyImage, ivBackSearch, ivSearchApp, ivBackAppLock, ivSetting;
    private RelativeLayout rlAppLock;
    private TextView tvTitleAppLock, tvEmptyMessage;
    private EditText edtSearch;
    /**
     * Rows shown and toggled by lock-all; it is created empty in CallAllAppsListOthr and only
     * appended to in loadAppInfoSuccess.
     */
    private List<CommLockInfo> list;
    /**
     * Cached copy of LOCK_UNLOCK_ALL; onClick re-reads the preference instead of trusting this
     * value.
     */
    private boolean isLock = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        InitTollBar();
        InitComponant();
        // Requests an interstitial ahead of the settings and back actions, which show one through
        // show_INTERSTIAL.
        AppManage.getInstance(this).loadintertialads(this, AppManage.ADMOB_I1, AppManage.FACEBOOK_I1);
    }

    private void InitTollBar() {
        ivBackAppLock = findViewById(R.id.ivBackAppLock);
        rlAppLock = findViewById(R.id.rlAppLock);
        tvTitleAppLock = findViewById(R.id.tvTitleAppLock);
        llSearchView = findViewById(R.id.llSearchView);
        ivBackSearch = findViewById(R.id.ivBackSearch);
        ivSearchApp = findViewById(R.id.ivSearchApp);
        ivLockAllApp = findViewById(R.id.ivLockAllApp);
        ivSetting = findViewById(R.id.ivSetting);
        edtSearch = findViewById(R.id.edtSearch);
        llSearchView.setVisibility(View.GONE);
        ivSetting.setVisibility(View.GONE);
        ivBackAppLock.setOnClickListener(this);
        ivSearchApp.setOnClickListener(this);
        ivLockAllApp.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivBackSearch.setOnClickListener(this);
        rlAppLock.setVisibility(View.VISIBLE);
        tvTitleAppLock.setText(getString(R.string.applock));
        // A stored true means apps are currently unlocked, so the unlocked icon is shown and the
        // next tap locks everything; false shows the lock icon and the next tap unlocks.
        isLock = SharedPrefrencesData.getBoolenLock(Constant.LOCK_UNLOCK_ALL);
        if (isLock == true) {
            ivLockAllApp.setImageResource(R.drawable.ic_un_locked);
        } else {
            ivLockAllApp.setImageResource(R.drawable.ic_app_lock);
        }
    }

    private void InitComponant() {
        applockModels = new ArrayList<>();
        mPackageManager = getPackageManager();
        mLockInfoManager = new CommLockInfoManager(activity);
        rvAppLock = findViewById(R.id.rvAppLock);
        llEmpty = findViewById(R.id.llEmpty);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        ivEmptyImage = findViewById(R.id.ivEmptyImage);
        ivEmptyImage.setImageResource(R.drawable.ic_empty_list);
        tvEmptyMessage.setText(getString(R.string.no_recent_app));
        Constant.RecyclerViewLinearLayout(activity, rvAppLock);
        // The service is started only when it is not already running, while the alarm is started
        // on every creation.
        if (!BackgroundManager.getInstance().init(this).isServiceRunning(LockService.class)) {
            BackgroundManager.getInstance().init(this)
                    .startService(LockService.class);
        }
        BackgroundManager.getInstance().init(this).startAlarmManager();
        // Must run last, because it creates list and starts the background load that later needs
        // the views found above.
        CallAllAppsListOthr();
    }

    private void CallEdittextChnageListner() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("Text==>", s.toString().trim());
                if (mMainAdapter != null) {
                    // The trimmed text is passed to the adapter's Filter, so typing " mail "
                    // filters on "mail" and an empty box filters on "".
                    mMainAdapter.getFilter().filter(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackAppLock:
                onBackPressed();
                break;
            case R.id.ivBackSearch:
                llSearchView.setVisibility(View.GONE);
                // Only hides the bar and keyboard; the query stays in the box, whereas
                // onBackPressed also clears it.
                myUttils.hideKeyBoard(ivBackSearch, activity);
                break;

            case R.id.ivSearchApp:
                // Clearing first fires the watcher with "", so each new search starts from the
                // unfiltered list.
                edtSearch.setText("");
                llSearchView.setVisibility(View.VISIBLE);
                myUttils.showKeyBoard(ivSearchApp, activity);
                edtSearch.requestFocus();
                break;

            case R.id.ivLockAllApp:

                // Example: stored true locks every row in memory and in the table, then stores
                // false; stored false stores true, then unlocks every row. The preference flips
                // even when list is empty.
                isLock = SharedPrefrencesData.getBoolenLock(Constant.LOCK_UNLOCK_ALL);
                if (isLock == true) {
                    ivLockAllApp.setImageResource(R.drawable.ic_app_lock);
                    if (list.size() > 0) {
                        Log.e("LockAppAll", "Yes");
                        for (int i = 0; i < list.size(); i++) {
                            // Each row is changed both in memory and in the lock table, so the
                            // adapter shows the new state after notifyDataSetChanged without
                            // reloading.
                            list.get(i).setLocked(true);
                            mLockInfoManager.lockCommApplication(list.get(i).getPackageName());
                        }
                        Constant.ShowCustomToast(activity, activity.getString(R.string.locked_message) + "all app");
                    } else {
                        Log.e("LockAppAll", "No ");
                    }
                    SharedPrefrencesData.setBoolenLock(Constant.LOCK_UNLOCK_ALL, false);
                } else {
                    ivLockAllApp.setImageResource(R.drawable.ic_un_locked);
                    SharedPrefrencesData.setBoolenLock(Constant.LOCK_UNLOCK_ALL, true);
                    if (list.size() > 0) {
                        Log.e("LockAppAll", "Yes");
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setLocked(false);
                            mLockInfoManager.unlockCommApplication(list.get(i).getPackageName());
                        }
                        Constant.ShowCustomToast(activity, activity.getString(R.string.unlocked_message) + "all app");
                    } else {
                        Log.e("LockAppAll", "No ");
                    }
                }
                // Redraws the rows with their new lock flags when the adapter exists.
                if (mMainAdapter != null) {
                    mMainAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.ivSetting:
                // SettingActivity opens only from the callback, after the interstitial step.
                AppManage.getInstance(this).show_INTERSTIAL(this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(AppLockActivity.this, SettingActivity.class));
                    }
                });
                break;
        }
    }


    /**
     * Runs on the main thread from LoadAppInfo's delayed runnable. A new adapter is created and
     * attached on every call, and rows are appended to list, which CallAllAppsListOthr creates
     * empty before each load.
     */
    public void loadAppInfoSuccess(List<CommLockInfo> infos) {
        mMainAdapter = new MainAdapter(activity);
        mMainAdapter.RegisterInterface(this);
        rvAppLock.setAdapter(mMainAdapter);
        for (CommLockInfo info : infos) {
            if (!info.getPackageName().equals("com.quavilio.smartapplock")) {
                if (!info.isSysApp()) {
                    list.add(info);
                }
            }
        }
        if (mMainAdapter == null) return;
        if (this.list.size() > 0) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String packageName = list.get(i).getPackageName();
                    // An empty string means no lock is waiting for this package. When the stored
                    // value equals the package name, for example "x" stored for package "x", the
                    // row is locked in memory and in the table, and the value is reset to "" so
                    // this happens once.
                    String topAppLock = SharedPrefrencesData.GetTopAppLock(packageName);
                    if (topAppLock.equalsIgnoreCase("")) {
                        Log.e("Store", "Nu;;");
                    } else {
                        if (TextUtils.equals(packageName, topAppLock)) {
                            Log.e("Store", topAppLock);
                            list.get(i).setLocked(true);
                            SharedPrefrencesData.SetTopAppLock(topAppLock, "");
                            mLockInfoManager.lockCommApplication(list.get(i).getPackageName());
                        }
                    }
                }
            }
            llEmpty.setVisibility(View.GONE);
            rvAppLock.setVisibility(View.VISIBLE);
            // The search watcher is attached only here, so the box filters nothing until at least
            // one row has loaded.
            mMainAdapter.setLockInfos(this.list);
            CallEdittextChnageListner();
        } else {
            // No user apps remain after filtering, so the empty message and image replace the
            // list.
            llEmpty.setVisibility(View.VISIBLE);
            rvAppLock.setVisibility(View.GONE);
        }
    }


    /**
     * Syncs the lock table with launcher activities, then starts the background load. On first run
     * every launcher entry is inserted, except this app's own. After that missing packages are
     * inserted and rows no longer launchable are deleted.
     */
    private void CallAllAppsListOthr() {
        SpUtil.getInstance().getBoolean("lock_is_init_faviter", false);
        // Chooses between a full first-time insert and a diff against the existing table.
        boolean initedDb = SpUtil.getInstance().getBoolean("lock_is_init_db", false);
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities in the launcher category are queried, so packages without a launcher
        // entry never enter the table.
        final List<ResolveInfo> pkgAppsList = mPackageManager.queryIntentActivities(mainIntent, 0);
        // This app's own package is left out of the table, so that its rows and the launcher
        // entries are counted alike.
        ArrayList<ResolveInfo> newList = new ArrayList<ResolveInfo>();
        for (ResolveInfo item : pkgAppsList) {
            if (!item.activityInfo.packageName.equals("com.quavilio.smartapplock")) {
                newList.add(item);
            }
        }
        if (initedDb) {
            List<CommLockInfo> appsCache = null;
            if (mLockInfoManager != null) {
                appsCache = mLockInfoManager.getAllCommLockInfos();
            }
            Log.e("SORTING==>", "If");
            ArrayList<ResolveInfo> needAddList = new ArrayList<ResolveInfo>();
            // Keyed by package name, so each launcher entry is checked against the table with one
            // map lookup instead of a scan.
            Map<String, CommLockInfo> appsCacheMaps = new HashMap<>();
            for (CommLockInfo item : appsCache) {
                appsCacheMaps.put(item.getPackageName(), item);
            }
            for (ResolveInfo item : newList) {
                if (!appsCacheMaps.containsKey(item.activityInfo.packageName)) {
                    needAddList.add(item);
                }
            }
            try {
                if (needAddList.size() != 0) {
                    // Skipped when nothing is new. A NameNotFoundException is only logged, and the
                    // delete step below still runs.
                    mLockInfoManager.instanceCommLockInfoTable(needAddList);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Log.e("SORTING==>", "Else If");
            ArrayList<CommLockInfo> needDeleteList = new ArrayList<CommLockInfo>();
            // Example: table rows {a, b} and launcher packages {b, c} add c above and delete a
            // here.
            Map<String, ResolveInfo> newAppsMaps = new HashMap<>();
            for (ResolveInfo item : newList) {
                newAppsMaps.put(item.activityInfo.packageName, item);
            }
            for (CommLockInfo item : appsCache) {
                if (!newAppsMaps.containsKey(item.getPackageName())) {
                    needDeleteList.add(item);
                }
            }
            if (needDeleteList.size() != 0) {
                mLockInfoManager.deleteCommLockInfoTable(needDeleteList);
            }
        } else {
            // The flag is stored before the insert, so if the insert throws, later runs take the
            // diff path, which inserts whatever rows are still missing.
            SpUtil.getInstance().putBoolean("lock_is_init_db", true);
            try {
                if (mLockInfoManager != null) {
                    mLockInfoManager.instanceCommLockInfoTable(newList);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The sync above runs synchronously, so the background read in LoadAppInfo sees the table
        // only after it is updated.
        data = new ArrayList<>();
        list = new ArrayList<>();
        mLoadAppInfo = new LoadAppInfo();
        mLoadAppInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        // A visible search bar takes the first back press, which clears the query and closes the
        // bar; the next press leaves the screen.
        if (llSearchView.getVisibility() == View.VISIBLE) {
            myUttils.hideKeyBoard(ivBackSearch, activity);
            edtSearch.setText("");
            llSearchView.setVisibility(View.GONE);
        } else {
            // HomeActivity is started and this screen finished only inside the interstitial
            // callback.
            AppManage.getInstance(this).show_INTERSTIAL(this, new AppManage.MyCallback() {
                @Override
                public void callbackCall() {
                    startActivity(new Intent(AppLockActivity.this, HomeActivity.class));
                    finish();
                }
            });
        }
    }

    @Override
    public void ClickAppLock(String status) {
        if (status.equalsIgnoreCase("Yes")) {
            llEmpty.setVisibility(View.GONE);
            rvAppLock.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            rvAppLock.setVisibility(View.GONE);
        }
    }

    /**
     * Reads every table row off the main thread, attaches ApplicationInfo to each and drops rows
     * whose package cannot be resolved, while counting the locked ones.
     */
    private class LoadAppInfo extends AsyncTask<Void, String, List<CommLockInfo>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Hidden by the delayed runnable in onPostExecute, or by onDestroy if the screen
            // closes first.
            BaseLoaderActivity.ShowProgressDialog(activity, getString(R.string.please_wait));
        }

        @Override
        public List<CommLockInfo> doInBackground(Void... params) {
            List<CommLockInfo> list = mLockInfoManager.getAllCommLockInfos();
            int lockNum = 0;
            Iterator<CommLockInfo> iter = list.iterator();
            while (iter.hasNext()) {
                CommLockInfo item = iter.next();
                try {
                    // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but
                    // whose data was kept; a missing package throws and the row is removed below.
                    ApplicationInfo appInfo = mPackageManager.getApplicationInfo(item.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (appInfo != null && mPackageManager.getApplicationIcon(appInfo) != null) {
                        item.setAppInfo(appInfo);
                        String pkgName = item.getPackageName();
                        Log.e("FinalPkg", pkgName);
                        if (Constant.openable(getPackageManager(), pkgName)) {
                            item.setTopTitle("User Application");
                        }
                        if (item.isLocked()) {
                            ++lockNum;
                        }
                    } else {
                        // Removing through the iterator lets rows be dropped while the loop is
                        // still walking the same list.
                        iter.remove();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("PackageNameNotFound==>", e.getMessage());
                    e.printStackTrace();
                    iter.remove();
                }
            }
            // Example: 3 locked rows out of 10 surviving rows stores 3.
            SpUtil.getInstance().putInt("lock_faviter_num", lockNum);
            return list;
        }

        @Override
        public void onPostExecute(final List<CommLockInfo> infos) {
            super.onPostExecute(infos);
            // The Handler is created in onPostExecute, which runs on the main thread, so the
            // runnable runs there 1500 ms later and updates the views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAppInfoSuccess(infos);
                    BaseLoaderActivity.hideProgressDialog();
                }
            }, 1500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if the screen is destroyed while the load or the delay is
        // still pending.
        BaseLoaderActivity.hideProgressDialog();
    }
}
