package com.alibaba.mobileim.contact;

/**
 * Stand-in for the IM SDK's contact. There is no profile server, so a contact shows its user id
 * as its name and has no avatar.
 */
public class IYWContact {

    private final String mUserId;
    private final String mAppKey;

    public IYWContact(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getShowName() {
        return mUserId;
    }

    public String getAvatarPath() {
        return null;
    }
}
