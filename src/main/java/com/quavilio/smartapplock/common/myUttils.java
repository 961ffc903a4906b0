/*
 * Shows or hides the soft keyboard for a view through InputMethodManager; hiding goes by the
 * view's window token, so the view must be attached.
 */
package com.quavilio.smartapplock.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class myUttils {

    public static void showKeyBoard(View view, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyBoard(View view, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
