/*
 * Runs a second splash screen that loads ads, shows a three-column grid of promoted apps and
 * copies ten lock-screen backgrounds from the bundled assets/set folder into the app's external
 * Background folder. onCreate wires the views and then does the image copy on the UI thread before
 * returning. The start button waits for an interstitial and then calls InitComponant, which reads
 * saved preferences to pick the home screen, the top-app list, or a dialog leading to first-time
 * PIN or pattern setup. Share, rate, more-apps and privacy buttons go through the same onClick
 * switch, and share sends the launcher icon both as a shared-store image and as a FileProvider
 * cache file. Back presses also go through an interstitial, then open Back_Activity.
 */
package com.quavilio.smartapplock.Splesh;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavilio.smartapplock.R;
import com.quavilio.smartapplock.activity.HomeActivity;
import com.quavilio.smartapplock.activity.TopApplicationListActivity;
import com.quavilio.smartapplock.adapter.AppList_Adapter_splash1;
import com.quavilio.smartapplock.common.Constant;
import com.quavilio.smartapplock.common.SharedPrefrencesData;
import com.quavilio.smartapplock.firsttry.FirstSetPasswordActivity;
import com.quavilio.smartapplock.firsttry.FirstSetPatternActivity;
import com.quavilio.smartapplock.services.BackgroundManager;
import com.quavilio.smartapplock.services.LockService;
import com.quavilio.smartapplock.subfile.Glob;
import com.quavilio.smartapplock.themesphotoset.BitmapHelper;
import com.quavilio.smartapplock.utils.SpUtil;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.MoreApp_Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class Second_spleshActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Screen size in pixels, read again inside each background-copy block before the sample size
     * is worked out.
     */
    int w, h;
    DisplayMetrics metrics;
    /**
     * Decode options, rebuilt in each block; after the first decode of an asset they hold its
     * outWidth and outHeight, which the sample-size calculation reads.
     */
    BitmapFactory.Options opts;
    /**
     * Receives the first decode of each asset; the file written to disk comes from the second
     * decode, not from this bitmap.
     */
    Bitmap bmp;
    /**
     * Request code sent with the storage-permission request made from the share button.
     */
    private static final int MY_REQUEST_CODE = 100;

    ImageView iv_share, iv_rate, iv_privacy, iv_more;
    TextView iv_secondstart;
    RecyclerView rvApplist;
    LinearLayout native_container;

    /**
     * Cache subfolder and file name for the share thumbnail; saveThumbnailImage overwrites
     * image.png there on every share.
     */
    private final String imageCacheDir = "images";
    private final String imageFile = "image.png";
    /**
     * Must equal the authority of the app's declared FileProvider, otherwise getUriForFile cannot
     * build the content URI.
     */
    private final String fileProviderAuthority = "com.quavilio.smartapplock.provider";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_splesh);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Requests an interstitial up front, ahead of the show_INTERSTIAL calls made from the
        // start button, the setup dialog and the back press; the two constants choose the ad
        // slots.
        AppManage.getInstance(this).loadintertialads(this, AppManage.ADMOB_I1, AppManage.FACEBOOK_I1);
        // Fills native_container with a native ad for the two slot constants passed in.
        AppManage.getInstance(this).show_NATIVE(findViewById(R.id.native_container), AppManage.ADMOB_N1, AppManage.FACEBOOK_N1);
        native_container = findViewById(R.id.native_container);
        // A tap anywhere in the ad container opens a fixed web address in a Custom Tab.
        native_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(Second_spleshActivity.this, Uri.parse("https://881.win.qureka.com/"));

            }
        });


        rvApplist = findViewById(R.id.rvApplist);
        // Three columns, vertical scrolling, not reversed; showMoreApps supplies the adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        rvApplist.setLayoutManager(layoutManager);


        // Button listeners and the blink animation are set before the copy work below, which can
        // take a while on first launch.
        initView();

        showMoreApps();


        // Copy the bundled lock backgrounds from assets/set to external storage if missing
        File f = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background");
        // mkdirs builds the whole Android/data/<package>/Background chain when absent; its result
        // is not checked, so a failure surfaces later as an IOException from a FileOutputStream.
        if (!f.exists())
            f.mkdirs();

        // Ten targets: lock_bg.jpg takes entry 0 of assets/set and lockN_bg.jpg takes entry N, so
        // the order of the listed entries decides which picture gets which name.
        File destImg1 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock_bg.jpg");
        File destImg2 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock1_bg.jpg");
        File destImg3 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock2_bg.jpg");
        File destImg4 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock3_bg.jpg");
        File destImg5 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock4_bg.jpg");
        File destImg6 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock5_bg.jpg");
        File destImg7 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock6_bg.jpg");
        File destImg8 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock7_bg.jpg");
        File destImg9 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock8_bg.jpg");
        File destImg10 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/lock9_bg.jpg");

        // Each block runs only when its file is missing, so a later launch redoes just the files
        // that were never written; assets/set must list at least ten entries, and the catch covers
        // IOException only.
        if (!destImg1.exists()) {

            try {

                metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                h = metrics.heightPixels;
                w = metrics.widthPixels;
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                // The Rect is the padding out-parameter; besides the bitmap, this decode fills
                // opts.outWidth and opts.outHeight.
                bmp = BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[0]), new Rect(0, 0, 0, 0), opts);
                // The target is the full screen width and 100 pixels less than its height, e.g.
                // 1080x2240 on a 1080x2340 screen; an inSampleSize of 2 would decode a 2160x4680
                // asset at 1080x2340.
                opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, w, h - 100);
                opts.inJustDecodeBounds = false;
                // Re-opens the asset because the first stream was already read, decodes with the
                // sample size and writes JPEG at quality 70 straight into the target file.
                BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[0]), new Rect(0, 0, 0, 0), opts).compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(destImg1));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Same steps as the first block, using entry 1 for lock1_bg.jpg.
        if (!destImg2.exists()) {

            try {

                metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                h = metrics.heightPixels;
                w = metrics.widthPixels;
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[1]), new Rect(0, 0, 0, 0), opts);
                opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, w, h - 100);
                opts.inJustDecodeBounds = false;
                BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[1]), new Rect(0, 0, 0, 0), opts).compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(destImg2));

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        if (!destImg3.exists()) {
            try {

                metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                h = metrics.heightPixels;
                w = metrics.widthPixels;
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[2]), new Rect(0, 0, 0, 0), opts);
                opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, w, h - 100);
                opts.inJustDecodeBounds = false;
                BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[2]), new Rect(0, 0, 0, 0), opts).compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(destImg3));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!destImg4.exists()) {
            try {

                metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                h = metrics.heightPixels;
                w = metrics.widthPixels;
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[3]), new Rect(0, 0, 0, 0), opts);
                opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, w, h - 100);
                opts.inJustDecodeBounds = false;
                BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[3]), new Rect(0, 0, 0, 0), opts).compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(destImg4));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Same steps with entry 4 for lock4_bg.jpg; each block resets metrics and opts, so no
        // state carries over between them.
        if (!destImg5.exists()) {
            try {

                metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                h = metrics.heightPixels;
                w = metrics.widthPixels;
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[4]), new Rect(0, 0, 0, 0), opts);
                opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, w, h - 100);
                opts.inJustDecodeBounds = false;
                BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[4]), new Rect(0, 0, 0, 0), opts).compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(destImg5));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!destImg6.exists()) {
            try {

                metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                h = metrics.heightPixels;
                w = metrics.widthPixels;
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[5]), new Rect(0, 0, 0, 0), opts);
                opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, w, h - 100);
                opts.inJustDecodeBounds = false;
                BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[5]), new Rect(0, 0, 0, 0), opts).compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(destImg6));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!destImg7.exists()) {
            try {

                metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                h = metrics.heightPixels;
                w = metrics.widthPixels;
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[6]), new Rect(0, 0, 0, 0), opts);
                opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, w, h - 100);
                opts.inJustDecodeBounds = false;
                BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[6]), new Rect(0, 0, 0, 0), opts).compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(destImg7));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!destImg8.exists()) {
            try {

                metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                h = metrics.heightPixels;
                w = metrics.widthPixels;
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[7]), new Rect(0, 0, 0, 0), opts);
                opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, w, h - 100);
                opts.inJustDecodeBounds = false;
                BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[7]), new Rect(0, 0, 0, 0), opts).compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(destImg8));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!destImg9.exists()) {
            try {

                metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                h = metrics.heightPixels;
                w = metrics.widthPixels;
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[8]), new Rect(0, 0, 0, 0), opts);
                opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, w, h - 100);
                opts.inJustDecodeBounds = false;
                BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[8]), new Rect(0, 0, 0, 0), opts).compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(destImg9));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Last block: entry 9 becomes lock9_bg.jpg; nothing later in onCreate reads these files.
        if (!destImg10.exists()) {
            try {

                metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                h = metrics.heightPixels;
                w = metrics.widthPixels;
                opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[9]), new Rect(0, 0, 0, 0), opts);
                opts.inSampleSize = BitmapHelper.calculateInSampleSize(opts, w, h - 100);
                opts.inJustDecodeBounds = false;
                BitmapFactory.decodeStream(getAssets().open("set/" + getAssets().list("set")[9]), new Rect(0, 0, 0, 0), opts).compress(Bitmap.CompressFormat.JPEG, 70, new FileOutputStream(destImg10));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showMoreApps() {
        // Builds the adapter from whatever more-app entries AppManage holds at this moment.
        List<MoreApp_Data> moreApp_dataList = AppManage.getInstance(Second_spleshActivity.this).get_MoreAppData();
        AppList_Adapter_splash1 adapterApp = new AppList_Adapter_splash1(Second_spleshActivity.this, moreApp_dataList);

        // Called from onCreate on the UI thread, so runOnUiThread runs setAdapter immediately
        // rather than posting it.
        Second_spleshActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rvApplist.setAdapter(adapterApp);

            }
        });
    }

    private void initView() {
        iv_privacy = findViewById(R.id.iv_privacy);
        iv_privacy.setOnClickListener(this);
        iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        iv_rate = findViewById(R.id.iv_rate);
        iv_rate.setOnClickListener(this);
        iv_secondstart = findViewById(R.id.iv_secondstart);
        iv_secondstart.setOnClickListener(this);
        // setAnimation attaches the blink to the start label so it starts when the view is first
        // drawn.
        iv_secondstart.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_blink));
    }

    @Override
    public void onClick(View view) {
        // Every view registered in initView arrives here; an id without a case does nothing.
        switch (view.getId()) {
            case R.id.iv_secondstart:
                // Navigation happens in the ad callback, so InitComponant runs only after the
                // interstitial flow hands control back.
                AppManage.getInstance(this).show_INTERSTIAL(this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {

                        InitComponant();
                    }
                });
                break;

            case R.id.iv_share:
                // Below M, permissions are granted at install and sharing goes ahead directly; on
                // M and above, a missing READ_EXTERNAL_STORAGE grant only raises the request here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        share();
                    } else if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    }
                } else {
                    share();
                }
                break;
            case R.id.iv_more:
                // Both network buttons check isOnline first and show a toast instead of opening
                // anything when offline.
                if (isOnline()) {
                    moreapp();
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_rate:
                // Rating opens the store link without an online check.
                gotoStore();
                break;

            case R.id.iv_privacy:
                if (isOnline()) {
                    Intent intent = new Intent(getApplicationContext(), App_WebActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    private void moreapp() {
        // Opens whatever Glob.acc_link holds with ACTION_VIEW; if no installed app handles it, the
        // caught ActivityNotFoundException becomes a toast.
        Uri uri = Uri.parse(Glob.acc_link);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(Second_spleshActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public void gotoStore() {
        Uri uri = Uri.parse(Glob.app_link);

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair starts the target in a
        // fresh task cleared of its old activities.
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(Second_spleshActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void share() {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        // The text extra joins Glob.app_name with Glob.app_link for targets that read EXTRA_TEXT.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By :" + Glob.app_link);

        // insertImage writes the launcher icon into the shared image store on each share and
        // returns its content URI as a string, which becomes EXTRA_STREAM.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), null, null);
        Uri screenshotUri = Uri.parse(path);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        // The ClipData carries a FileProvider URI to a cached copy of the same icon as a preview;
        // when building it fails, the intent goes out without clip data and with no flags set.
        ClipData clipData = getClipDataThumbnail();
        if (clipData != null) {
            sharingIntent.setClipData(clipData);
            // setFlags replaces any earlier flags; LAUNCH_ADJACENT asks for the chosen target to
            // open beside this screen in split-screen mode.
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        }
        // A null title leaves the chooser with its default heading.
        startActivity(Intent.createChooser(sharingIntent, null));
    }

    private ClipData getClipDataThumbnail() {
        try {
            // Any exception from saving the file or from FileProvider is logged and turned into
            // null, which share treats as no thumbnail.
            return ClipData.newUri(getContentResolver(), null, saveThumbnailImage());

        } catch (Exception e) {
            Log.e("ddd", e.getMessage());
            return null;
        }
    }

    private Uri saveThumbnailImage() throws IOException {
        Bitmap thumbnail = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Save image to cache directory
        Context context = getApplicationContext();
        File imgDir = new File(context.getCacheDir(), imageCacheDir);
        // mkdirs returns false when the folder already exists, so its result is ignored and
        // opening the stream is the real check.
        imgDir.mkdirs();
        FileOutputStream fos = new FileOutputStream(imgDir + "/" + imageFile);
        // Compress bitmap as PNG file
        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
        // Rebuilds the same path under getCacheDir(); the FileProvider paths configuration must
        // cover this cache folder.
        File imagePath = new File(getCacheDir(), imageCacheDir);
        File newFile = new File(imagePath, imageFile);
        return FileProvider.getUriForFile(this, fileProviderAuthority, newFile);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null and so false; a network still connecting counts as online,
        // so a page may yet fail to load.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void InitComponant() {

        // "Done" in SETPASSWORD_DONE means a lock is already set up, so the user goes straight on;
        // any other value starts setup through CallNextScreen.
        if (SharedPrefrencesData.getPasswordDone(Constant.SETPASSWORD_DONE).equalsIgnoreCase("Done")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // MAN gates the permission route: when Build.MANUFACTURER differs from the name
                // checked below, the flag is stored as "MAN" and re-read if it was empty, e.g.
                // first run reads "", writes "MAN", re-reads "MAN"; on the named maker any earlier
                // value is kept, so an empty one leads to the top-app list.
                String MAN = SharedPrefrencesData.getStringName("MAN");
                if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    SharedPrefrencesData.SetStringName("MAN", "MAN");
                    if (MAN.equalsIgnoreCase("")) {
                        MAN = SharedPrefrencesData.getStringName("MAN");
                    }
                }
                // All three must hold for the home route; failing either Constant check or the MAN
                // test sends the user to TopApplicationListActivity.
                if (Constant.isStatAccessPermissionSet(this) && Constant.CheckMangeOverlayPermissionCheck(this) && MAN.equalsIgnoreCase("MAN")) {
                    // IS_CLICK_TOP_APP equal to "Done" picks HomeActivity; any other value, empty
                    // included, picks the top-app list.
                    if (SharedPrefrencesData.getStringName(Constant.IS_CLICK_TOP_APP).equalsIgnoreCase("Done")) {
                        // finish removes this splash, and NO_HISTORY keeps the started screen off
                        // the back stack once the user leaves it.
                        startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                        finish();
                    } else {
                        startActivity(new Intent(this, TopApplicationListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                        finish();
                    }
                } else {
                    startActivity(new Intent(this, TopApplicationListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                    finish();
                }
            } else {
                // Before Lollipop the permission checks and the MAN flag are skipped; only
                // IS_CLICK_TOP_APP decides.
                if (SharedPrefrencesData.getStringName(Constant.IS_CLICK_TOP_APP).equalsIgnoreCase("Done")) {
                    startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                    finish();
                } else {
                    startActivity(new Intent(this, TopApplicationListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                    finish();
                }
            }
        } else {
            // Starts LockService through BackgroundManager only when app_lock_state was saved as
            // true; a missing value defaults to false.
            if (SpUtil.getInstance().getBoolean("app_lock_state", false)) {
                BackgroundManager.getInstance().init(this).startService(LockService.class);
            }
            CallNextScreen();
        }
    }

    private void CallNextScreen() {
        Dialog dialog = new Dialog(Second_spleshActivity.this);
        // Not cancelable, so back or an outside tap cannot close it; the user must choose PIN or
        // pattern.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.passwordtype_dialog);
        dialog.show();
        dialog.findViewById(R.id.pinlock_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The PIN choice waits 1000 ms after dismissing before the interstitial; the
                // pattern choice below shows it straight away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppManage.getInstance(Second_spleshActivity.this).show_INTERSTIAL(Second_spleshActivity.this, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {
                                // Setup opens only from the ad callback, and finish removes this
                                // splash so back from setup does not return here.
                                startActivity(new Intent(Second_spleshActivity.this, FirstSetPasswordActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                                finish();
                            }
                        });

                    }
                }, 1000);
            }
        });
        dialog.findViewById(R.id.patternlock_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                AppManage.getInstance(Second_spleshActivity.this).show_INTERSTIAL(Second_spleshActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(Second_spleshActivity.this, FirstSetPatternActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not close this screen; it shows an
        // interstitial and then opens Back_Activity on top.
        AppManage.getInstance(Second_spleshActivity.this).show_INTERSTIAL(Second_spleshActivity.this, new AppManage.MyCallback() {
            @Override
            public void callbackCall() {
                startActivity(new Intent(Second_spleshActivity.this, Back_Activity.class));
            }
        });
    }
}
