package com.zenlanor.qselect.base.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "qselect";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
