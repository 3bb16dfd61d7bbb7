package com.alibaba.mobileim.utility;

/**
 * Stand-in for the IM SDK's store of the last login. The stand-in keeps it for this process only:
 * it is read before YWAPI.init hands in a context to keep it with.
 */
public class IMAutoLoginInfoStoreUtil {

    private static String sUserId;
    private static String sAppkey;

    public static void saveLoginInfo(String userId, String appkey) {
        sUserId = userId;
        sAppkey = appkey;
    }

    public static String getLoginUserId() {
        return sUserId;
    }

    public static String getAppkey() {
        return sAppkey;
    }
}
