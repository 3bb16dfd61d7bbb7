/*
 * Maps a "year-month-day" birthday string to the Chinese name of one of the twelve Western zodiac
 * signs, using fixed month/day ranges. The two arrays are index-aligned, so entry i of each names
 * the same sign.
 */
package com.zenlanor.qselect.utils;

import android.util.Log;

public class AnalysisUtils {
    public static final String sConstellationName[] = {
            "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
            "射手座", "摩羯座", "水瓶座", "双鱼座"
    };

    public static final String sConstellationSN[] = {
            "aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra", "scorpio",
            "sagittarius", "capricorn", "aquarius", "pisces"
    };

    /**
     * With fewer than three dash-separated parts, the input is returned unchanged. Non-numeric
     * month or day parts make parseInt throw NumberFormatException. The returned value is an entry
     * of sConstellationName.
     */
    public static String getConstellationSNByBirthDay(String birthday) {
        String res = birthday;
        String[] splits = birthday.split("-");
        if (splits.length >= 3) {
            int month = Integer.parseInt(splits[1]);
            int day = Integer.parseInt(splits[2]);
            String starName = "";
            // The twelve ranges do not overlap, so at most one branch assigns. A month and day
            // outside all of them, such as month 13, leave the name empty. Days are not checked
            // against month length, so "2000-02-30" lands in the Feb 19 range. Example:
            // "1990-03-21" gives month 3, day 21, which matches index 0.
            if (month == 1 && day >= 20 || month == 2 && day <= 18) {
                starName = sConstellationName[10];
            }
            if (month == 2 && day >= 19 || month == 3 && day <= 20) {
                starName = sConstellationName[11];
            }
            if (month == 3 && day >= 21 || month == 4 && day <= 19) {
                starName = sConstellationName[0];
            }
            if (month == 4 && day >= 20 || month == 5 && day <= 20) {
                starName = sConstellationName[1];
            }
            if (month == 5 && day >= 21 || month == 6 && day <= 21) {
                starName = sConstellationName[2];
            }
            if (month == 6 && day >= 22 || month == 7 && day <= 22) {
                starName = sConstellationName[3];
            }
            if (month == 7 && day >= 23 || month == 8 && day <= 22) {
                starName = sConstellationName[4];
            }
            if (month == 8 && day >= 23 || month == 9 && day <= 22) {
                starName = sConstellationName[5];
            }
            if (month == 9 && day >= 23 || month == 10 && day <= 22) {
                starName = sConstellationName[6];
            }
            if (month == 10 && day >= 23 || month == 11 && day <= 21) {
                starName = sConstellationName[7];
            }
            if (month == 11 && day >= 22 || month == 12 && day <= 21) {
                starName = sConstellationName[8];
            }
            // This range spans the year end, so it tests December 22 onward together with January
            // up to 19.
            if (month == 12 && day >= 22 || month == 1 && day <= 19) {
                starName = sConstellationName[9];
            }
            Log.d("abcd", "star is " + starName);
            res = starName;
        }

        return res;
    }
}
