/*
 * Returns the full height in pixels of the activity's default display, as filled into a new
 * DisplayMetrics by the window manager.
 */
package com.zenlanor.photoselector.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getHeightInPx(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
