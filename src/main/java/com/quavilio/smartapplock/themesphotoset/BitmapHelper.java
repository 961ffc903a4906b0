package com.quavilio.smartapplock.themesphotoset;

import android.graphics.BitmapFactory;

public class BitmapHelper {

    /**
     * The largest power of two that, as a sample size, keeps the image at least reqWidth by
     * reqHeight. The size is read from options.outWidth and options.outHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
