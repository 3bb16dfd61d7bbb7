package com.zenlanor.qselect.base.utils;

public class StringUtils {

    /**
     * True for null and for a string of blanks only.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
