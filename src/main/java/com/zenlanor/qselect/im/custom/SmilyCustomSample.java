/*
 * Holds one empty init method; calling it has no effect.
 */
package com.zenlanor.qselect.im.custom;

/**
 * 表情自定义：应用没有自己的表情包，使用IM自带的表情
 */
public class SmilyCustomSample {

    public static void init() {
    }
}
