/*
 * Stores three per-user IM switches, for notification, sound and vibration, in SimpleKVStore as
 * ints. Each key is the current IM user id followed by a fixed name. Reads default to 1, so a
 * switch counts as on until it is set off.
 */
package com.zenlanor.qselect.im;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.wxlib.util.SimpleKVStore;

public class IMSimpleKVStore {

    private static String NEED_NOTIFY = "need_notify";
    private static String NEED_SOUND = "need_sound";
    private static String NEED_VIBRATION = "need_vibration";

    public static boolean getNeedSound() {
        return SimpleKVStore.getIntPrefs(getUserId() + NEED_SOUND, 1) == 1;
    }

    public static void setNeedSound(boolean need) {
        SimpleKVStore.setIntPrefs(getUserId() + NEED_SOUND, need ? 1 : 0);

    }

    public static boolean getNeedVibration() {
        return SimpleKVStore.getIntPrefs(getUserId() + NEED_VIBRATION, 1) == 1;
    }

    public static void setNeedVibration(boolean need) {
        SimpleKVStore.setIntPrefs(getUserId() + NEED_VIBRATION, need ? 1 : 0);
    }

    /**
     * Without an IM kit the prefix is "-1", so settings changed before login share keys such as
     * "-1need_sound".
     */
    private static String getUserId() {
        YWIMKit mIMKit = LoginHelper.getInstance().getIMKit();
        return mIMKit==null?"-1":mIMKit.getIMCore().getLongLoginUserId();
    }

    public static void setNeedNotification(boolean need) {
        SimpleKVStore.setIntPrefs(getUserId() + NEED_NOTIFY, need ? 1 : 0);
    }

    public static boolean getNeedNotification() {
        return SimpleKVStore.getIntPrefs(getUserId() + NEED_NOTIFY, 1) == 1;
    }
}
