package com.alibaba.mobileim.kit.contact;

/**
 * Stand-in for the IM SDK's avatar loader that the conversation list hands to custom rows. The
 * stand-in's contacts have no avatars to load, and the app's rows set their own.
 */
public class YWContactHeadLoadHelper {
}
