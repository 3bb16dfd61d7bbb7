package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the IM SDK's message states. With no server, a message is sent once it is stored.
 */
public class YWMessageType {

    public enum SendState {
        sent
    }
}
