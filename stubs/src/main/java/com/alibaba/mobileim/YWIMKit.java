package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.kit.ChattingActivity;
import com.alibaba.mobileim.kit.ConversationListFragment;
import com.alibaba.wxlib.util.SysUtil;

/**
 * Stand-in for the IM SDK's kit of one account: its services, its conversation list screen and
 * its chat screen.
 */
public class YWIMKit {

    private final String mUserId;
    private final String mAppKey;
    private final IYWLoginService mLoginService;
    private final IYWConversationService mConversationService = new IYWConversationService();
    private final IYWContactService mContactService = new IYWContactService();
    private final YWIMCore mIMCore;
    private Fragment mConversationFragment;

    YWIMKit(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
        mLoginService = new IYWLoginService(appKey);
        mIMCore = new YWIMCore(userId);
    }

    /**
     * Nothing arrives from others in the stand-in, so there is nothing to notify of.
     */
    public void setEnableNotification(boolean enable) {
    }

    /**
     * The stand-in shows no badge on the launcher icon.
     */
    public void setShortcutBadger(int count) {
    }

    public IYWLoginService getLoginService() {
        return mLoginService;
    }

    public IYWConversationService getConversationService() {
        return mConversationService;
    }

    public IYWContactService getContactService() {
        return mContactService;
    }

    public YWIMCore getIMCore() {
        return mIMCore;
    }

    public Fragment getConversationFragment() {
        if (mConversationFragment == null) {
            mConversationFragment = ConversationListFragment.newInstance(mUserId, mAppKey);
        }
        return mConversationFragment;
    }

    public Intent getChattingActivityIntent(String userId, String appKey) {
        return ChattingActivity.createIntent(SysUtil.getApplication(), mUserId, mAppKey, userId, appKey);
    }
}
