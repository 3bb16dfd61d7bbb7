package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the IM SDK's message: its text.
 */
public class YWMessage {

    private final String mContent;

    YWMessage(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
