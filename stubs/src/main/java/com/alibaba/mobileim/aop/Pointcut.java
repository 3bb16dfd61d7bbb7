package com.alibaba.mobileim.aop;

/**
 * Stand-in for the IM SDK's customisation point: the screen that a bound customisation is made
 * for (the conversation list).
 */
public interface Pointcut {
}
