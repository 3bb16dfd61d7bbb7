/*
 * Process-wide singleton for session state. It holds the logged-in User, which is kept through
 * Hawk, an in-memory push device id, a first-launch flag in SharedPreferences, an estimate of the
 * server clock and a list of answers kept in memory. getDataCenter builds the instance and runs
 * init on the first call. Server time is worked out from a single sync point plus the time elapsed
 * since then.
 */
package com.zenlanor.qselect.base;

import android.os.SystemClock;

import com.zenlanor.qselect.base.utils.MD5Utils;
import com.zenlanor.qselect.base.utils.SharedPreferencesUtils;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.quick.QuickApplication;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class DataCenter {
    /**
     * Created the first time getDataCenter is called.
     */
    private static DataCenter dataCenter;
    private User user;
    private SharedPreferencesUtils spu;
    /**
     * Kept only in memory, so it is lost when the process ends.
     */
    private String deviceId;

    private long mServerTime;
    /**
     * elapsedRealtime keeps counting forward and is not changed by edits to the device clock, so
     * the estimate survives such edits.
     */
    private long mSyncTime; //SystemClock.elapsedRealtime()

    private boolean mInitTimeSuccess = false;

    public List<Question> mAnswers = new ArrayList<>();


    private static final String TAG = "DataCenter";
    public static final String KEY_FIRST = "isFirst";

    public static DataCenter getDataCenter() {
        if (dataCenter == null) {
            dataCenter = new DataCenter();
            // init runs after the constructor because Hawk must be set up before the saved user is
            // read.
            dataCenter.init();
        }
        return dataCenter;
    }

    private DataCenter() {
        spu = SharedPreferencesUtils.getInstance(QuickApplication.getInstance());
    }

    private void init() {
        // 1.初始化hawk数据
        Hawk.init(QuickApplication.getInstance()).build();
        // null when no user has been saved, which makes isLogin false.
        user = Hawk.get(Constants.HAWK_KEY_USER);
    }

    public void saveLoginUser(User u) {
        user = u;
        Hawk.put(Constants.HAWK_KEY_USER, user);
    }

    public void revertUserInfoFromDisk() {
        user = Hawk.get(Constants.HAWK_KEY_USER);
    }

    public void logout() {
        // Clears the user both on disk and in memory.
        Hawk.delete(Constants.HAWK_KEY_USER);
        user = null;
    }

    public void savePushDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPushDeviceId() {
        return this.deviceId;
    }

    public String getUserID() {
        // Returns the string "-1" when no user is logged in; getUserToken does the same.
        return user == null ? "-1" : user.uid;
    }

    public String getUserToken() {
        return user == null ? "-1" : user.token;
    }

    public User getLoginUser() {
        return user;
    }

    public boolean isLogin() {
        return user != null;
    }

    public boolean isFirstIn() {
        Boolean firstFlag =
                (Boolean) spu.getParam(SharedPreferencesUtils.Type.BOOLEAN, KEY_FIRST, Boolean.FALSE);

        // A missing flag reads as FALSE, so this returns true until saveFirstIn has been called.
        if (firstFlag) {
            return false;
        } else {
            return true;
        }
    }

    public void saveFirstIn() {
        spu.setParam(SharedPreferencesUtils.Type.BOOLEAN, KEY_FIRST, Boolean.TRUE);
    }

    //模拟实际服务器时间
    public String getServerTime() {
        // Until setServerTime succeeds, the device's own clock is used.
        if (!mInitTimeSuccess) return Long.toString(System.currentTimeMillis());
        else {
            // Example: server time 1,000,000 synced at elapsed 5,000, read at elapsed 8,000, gives
            // 1,003,000.
            long time = SystemClock.elapsedRealtime() - mSyncTime + mServerTime;
            return Long.toString(time);
        }
    }

    //模拟实际服务器时间
    public long getServerTimeLong() {
        if (!mInitTimeSuccess) return System.currentTimeMillis();
        return SystemClock.elapsedRealtime() - mSyncTime + mServerTime;
    }

    public void setServerTime(String time) {
        // A time that is not numeric throws here before anything is assigned, so the earlier sync
        // stays in effect.
        mServerTime = Long.parseLong(time);
        mSyncTime = SystemClock.elapsedRealtime();
        mInitTimeSuccess = true;
    }

    public boolean initTimeSuccess() {
        return mInitTimeSuccess;
    }

    public String getUserOpenId() {
        return user == null || user.openid == null ? "-1" : user.openid;
    }

    public String getImPassword() {
        // Derived only from the user id; when logged out it hashes "-1qx-1".
        return MD5Utils.getStringMD5_32(getUserID() + "qx" + getUserID());
    }


    public void saveUserAnswers(List<Question> questions) {
        // Keeps the list that was passed in, not a copy of it.
        mAnswers = questions;
    }

    public List<Question> getUserAnswers() {
        return mAnswers;
    }
}
