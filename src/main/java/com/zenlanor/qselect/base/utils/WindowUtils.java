/*
 * Caches display measurements for the app. Action bar height and window width and height are
 * computed on first request from the application context and kept in static fields. Status and
 * navigation bar heights hold only what callers store through their setters. dp2px and px2dp
 * convert with the current display density. initTextSpacing adds an invisible probe TextView to an
 * activity and, after its first layout pass, records whether line spacing also appears below the
 * last line. isTextViewHasBottomSpacing reads that flag, which stays false until that layout has
 * run.
 */
package com.zenlanor.qselect.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlanor.quick.QuickApplication;

public class WindowUtils {

    /**
     * -1 means not computed yet. The getters fill these once and never refresh them, so later size
     * changes such as rotation are not reflected.
     */
    private static int sActionBarHeight = -1;
    private static int sWindowWidth = -1;
    private static int sWindowHeight = -1;

    /**
     * Stay 0 until setNavBarHeight or setStatusBarHeight is called.
     */
    private static int sNavBarHeight = 0;
    private static int sStatusBarHeight = 0;

    public static int getActionBarHeight() {
        if (sActionBarHeight == -1) {
            final TypedArray actionbarSizeTypedArray = QuickApplication.getInstance().obtainStyledAttributes(new
                    int[]{android.R.attr.actionBarSize});
            sActionBarHeight = actionbarSizeTypedArray.getDimensionPixelSize(0, 0);
            // Below KitKat the cached height is forced to 0 whatever the theme attribute says.
            sActionBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? sActionBarHeight : 0;
        }
        return sActionBarHeight;
    }

    public static int getStatusBarHeight() {
        return sStatusBarHeight;
    }

    public static void setStatusBarHeight(int height) {
        sStatusBarHeight = height;
    }

    public static int getWindowWidth() {
        if (sWindowWidth == -1) {
            WindowManager wm = (WindowManager) QuickApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            sWindowWidth = wm.getDefaultDisplay().getWidth();
        }
        return sWindowWidth;
    }

    public static int getWindowHeight() {
        if (sWindowHeight == -1) {
            WindowManager wm = (WindowManager) QuickApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            sWindowHeight = wm.getDefaultDisplay().getHeight();
        }
        return sWindowHeight;
    }


    public static int dp2px(int dp) {
        float scale = QuickApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int px2dp(int px) {
        float scale = QuickApplication.getInstance().getResources().getDisplayMetrics().density;
        // Same rounding in reverse. At density 2.75, 30 px gives 10.9 + 0.5, which truncates to 11
        // dp.
        return (int) (px / scale + 0.5f);
    }


    public static void setNavBarHeight(int height) {
        sNavBarHeight = height;
    }

    public static int getNavBarHeight() {
        return sNavBarHeight;
    }

    /**
     * Written only by the layout listener in initTextSpacing, and false until it runs.
     */
    static boolean sLastBottomSpacing = false;

    // Measures a hidden two-line TextView to detect whether line spacing is also added below the last line
    public static void initTextSpacing(final Activity act) {

        final TextView tv = new TextView(act);
        tv.setText("a\na");
        tv.setVisibility(View.INVISIBLE);

        // Adds 400 px of extra spacing per line with a multiplier of 1. Two short lines exceed 800
        // px in total only if spacing is applied after both lines, not just between them.
        tv.setLineSpacing(400, 1);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);

        ((ViewGroup) (act.getWindow().getDecorView())).addView(tv, ((ViewGroup) (act.getWindow().getDecorView()))
                .getChildCount());

        // The measurement is only valid after layout, so it is read in the first global layout
        // callback rather than right after addView.
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself first, so the check runs only once even though later
                // layouts would call it again.
                tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LogUtils.d("tv getMeasuredHeight :" + tv.getMeasuredHeight());
                LogUtils.d("tv getHeight :" + tv.getHeight());
                // 800 is twice the 400 px spacing, the height reached only when the last line also
                // carries the extra spacing.
                if (tv.getHeight() > 800) {
                    sLastBottomSpacing = true;
                }
            }
        });
    }

    /**
     * Returns false if initTextSpacing was never called or its layout pass has not happened yet.
     */
    public static boolean isTextViewHasBottomSpacing() {
        return sLastBottomSpacing;
    }
}
