/*
 * Shows a web page in a full-screen WebView that is built in code rather than from a layout, and
 * loads the URL held in Glob.privacy_link.
 */
package com.quavilio.smartapplock.Splesh;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavilio.smartapplock.subfile.Glob;

/**
 * Shows the privacy-policy page.
 */
public class App_WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(Glob.privacy_link);
    }
}
