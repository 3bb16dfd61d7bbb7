package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's conversation. The stand-in has one-to-one conversations only, and its
 * messages are the ones sent from this device, so none is unread.
 */
public class YWConversation {

    private final YWP2PConversationBody mBody;
    private final List<YWMessage> mMessages = new ArrayList<>();
    private long mLatestTime;

    YWConversation(YWP2PConversationBody body) {
        mBody = body;
    }

    public YWConversationType getConversationType() {
        return YWConversationType.P2P;
    }

    public YWP2PConversationBody getConversationBody() {
        return mBody;
    }

    public List<YWMessage> getMessages() {
        return mMessages;
    }

    void addMessage(YWMessage message) {
        mMessages.add(message);
        mLatestTime = System.currentTimeMillis();
    }

    public String getLatestContent() {
        return mMessages.isEmpty() ? "" : mMessages.get(mMessages.size() - 1).getContent();
    }

    public int getUnreadCount() {
        return 0;
    }

    public long getLatestTimeInMillisecond() {
        return mLatestTime;
    }
}
