/*
 * Stand-in for the outside ad SDK com.pesonal.adsdk, which can't be had here: it loads and shows
 * no ads, goes on at once where an ad would be shown, and reads the more-apps list that the ad
 * server would send from files/more_apps.json.
 */
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AppManage {

    public static final String ADMOB_I1 = "admob_i1";
    public static final String FACEBOOK_I1 = "facebook_i1";
    public static final String ADMOB_N1 = "admob_n1";
    public static final String FACEBOOK_N1 = "facebook_n1";

    public interface MyCallback {
        void callbackCall();
    }

    private final Context context;

    private AppManage(Context context) {
        this.context = context;
    }

    public static AppManage getInstance(Context context) {
        return new AppManage(context);
    }

    public void loadintertialads(Activity activity, String admobPlacement, String facebookPlacement) {
    }

    public void show_INTERSTIAL(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }

    public void show_NATIVE(ViewGroup container, String admobPlacement, String facebookPlacement) {
    }

    /**
     * The entries of the JSON array in files/more_apps.json, each {"name": .., "package": ..};
     * an empty list when the file is absent.
     */
    public List<MoreApp_Data> get_MoreAppData() {
        List<MoreApp_Data> apps = new ArrayList<>();
        File file = new File(context.getFilesDir(), "more_apps.json");
        if (!file.exists()) {
            return apps;
        }
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                apps.add(new MoreApp_Data(app.getString("name"), app.getString("package")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }
}
