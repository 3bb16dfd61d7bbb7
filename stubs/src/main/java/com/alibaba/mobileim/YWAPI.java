package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's entry point: keeps one kit per account, so that the chat screen, which
 * is started by an Intent, finds the kit that opened it. init starts anew with no kits.
 */
public class YWAPI {

    private static final Map<String, YWIMKit> sKits = new HashMap<>();

    public static void init(Application application, String appKey) {
        SysUtil.setApplication(application);
        sKits.clear();
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = appKey + ":" + userId;
        YWIMKit kit = sKits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            sKits.put(key, kit);
        }
        return kit;
    }

    /**
     * The stand-in writes no SDK log.
     */
    public static void enableSDKLogOutput(boolean enable) {
    }
}
