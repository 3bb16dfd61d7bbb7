package com.alibaba.mobileim.aop;

import com.alibaba.mobileim.aop.custom.IMConversationListUI;

/**
 * Stand-in for the IM SDK's customisation registry: the app binds its conversation list
 * customisation class, and each conversation list makes one through its (Pointcut) constructor.
 * With none bound, the list uses the plain IMConversationListUI.
 */
public class AdviceBinder {

    private static Class<? extends IMConversationListUI> sConversationListUI = IMConversationListUI.class;

    public static void bindAdvice(Class<? extends IMConversationListUI> advice) {
        sConversationListUI = advice;
    }

    public static IMConversationListUI createConversationListUI(Pointcut pointcut) {
        try {
            return sConversationListUI.getConstructor(Pointcut.class).newInstance(pointcut);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + sConversationListUI, e);
        }
    }
}
