/*
 * Lazily creates one shared instance over the app's private preferences file named qselect. Values
 * are read and written through a Type tag, and BOOLEAN is the only type handled.
 */
package com.zenlanor.qselect.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    public enum Type {
        BOOLEAN
    }

    private static SharedPreferencesUtils sInstance;
    private SharedPreferences mSp;

    private SharedPreferencesUtils(Context context) {
        // Uses the application context, so the shared instance does not hold on to the caller's
        // activity.
        mSp = context.getApplicationContext().getSharedPreferences("qselect", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPreferencesUtils(context);
        }
        return sInstance;
    }

    public Object getParam(Type type, String key, Object defaultValue) {
        switch (type) {
            case BOOLEAN:
                // defaultValue must be a Boolean; any other type throws ClassCastException.
                return mSp.getBoolean(key, (Boolean) defaultValue);
            default:
                return defaultValue;
        }
    }

    public void setParam(Type type, String key, Object value) {
        switch (type) {
            case BOOLEAN:
                // apply saves in the background and reports no failure.
                mSp.edit().putBoolean(key, (Boolean) value).apply();
                break;
        }
    }
}
