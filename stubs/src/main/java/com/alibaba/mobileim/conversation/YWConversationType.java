package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the IM SDK's conversation kinds.
 */
public enum YWConversationType {
    P2P, Custom
}
