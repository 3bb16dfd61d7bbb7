/*
 * Binds a single customization class, the conversation-list sample, to the IM SDK's advice binder.
 */
package com.zenlanor.qselect.im.custom;

import com.alibaba.mobileim.aop.AdviceBinder;

/**
 * IM界面自定义的注册入口
 */
public class CustomSampleHelper {

    public static void initCustom() {
        //会话列表UI自定义
        AdviceBinder.bindAdvice(ConversationListUICustomSample.class);
    }
}
