/*
 * Keeps one static ProgressDialog for the whole process. Showing a new one dismisses the old one
 * first, hiding always clears the reference, and any exception from either is only logged.
 */
package com.quavilio.smartapplock.activity;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class  BaseLoaderActivity extends AppCompatActivity {

    public static ProgressDialog progressDialog;

    public static void ShowProgressDialog(Context context, String message) {
        hideProgressDialog();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss throws, so the next show starts fresh.
        progressDialog = null;
    }
}
