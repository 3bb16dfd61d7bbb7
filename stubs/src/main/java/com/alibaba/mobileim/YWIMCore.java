package com.alibaba.mobileim;

/**
 * Stand-in for the IM SDK's core: the logged-in account and the time. There is no server, so the
 * server time is this device's.
 */
public class YWIMCore {

    private final String mUserId;

    YWIMCore(String userId) {
        mUserId = userId;
    }

    public String getLongLoginUserId() {
        return mUserId;
    }

    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
