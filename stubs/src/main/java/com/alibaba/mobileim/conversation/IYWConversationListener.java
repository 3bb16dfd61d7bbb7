package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the IM SDK's listener to changes of the conversation list.
 */
public interface IYWConversationListener {

    void onItemUpdated();
}
