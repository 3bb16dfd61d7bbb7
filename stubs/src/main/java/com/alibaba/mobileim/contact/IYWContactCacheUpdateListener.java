package com.alibaba.mobileim.contact;

/**
 * Stand-in for the IM SDK's listener to contact profile updates.
 */
public interface IYWContactCacheUpdateListener {

    void onFriendCacheUpdate(String currentUserid, String currentAppkey);
}
