package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the IM SDK's listener around each message sent: it may change the message before
 * it goes, and hears how the send ended.
 */
public interface IYWMessageLifeCycleListener {

    YWMessage onMessageLifeBeforeSend(YWConversation conversation, YWMessage message);

    void onMessageLifeFinishSend(YWMessage message, YWMessageType.SendState state);
}
