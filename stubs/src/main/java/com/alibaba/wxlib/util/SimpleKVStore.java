package com.alibaba.wxlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the IM SDK's key-value store: int preferences kept in SharedPreferences of the
 * application that YWAPI.init hands in.
 */
public class SimpleKVStore {

    private static SharedPreferences getPrefs() {
        return SysUtil.getApplication().getSharedPreferences("im_simple_kv_store", Context.MODE_PRIVATE);
    }

    public static int getIntPrefs(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void setIntPrefs(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }
}
