package com.alibaba.mobileim;

/**
 * Stand-in for the IM SDK's login parameters. The stand-in has no account server, so the password
 * is not kept.
 */
public class YWLoginParam {

    final String mUserId;

    private YWLoginParam(String userId) {
        mUserId = userId;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId);
    }
}
