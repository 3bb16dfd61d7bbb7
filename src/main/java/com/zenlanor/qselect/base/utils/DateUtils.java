/*
 * Formats timestamps as display strings measured against a reference time, usually the server
 * clock that DataCenter holds, and converts between "yyyy-MM-dd HH:mm" text and epoch
 * milliseconds. formatDateTime chooses one of three forms by trying isToday, then isThisWeek, and
 * otherwise falling back to a full date. Its clock style comes from is24, which the static
 * initializer reads once from the system 12/24-hour setting. friendly_time and the two compare
 * methods build local wall-clock strings and parse them back through getStringToDate, which uses
 * the shared static sdf formatter.
 */
package com.zenlanor.qselect.base.utils;

import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;

import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.quick.QuickApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86,400,000. WEEK below is derived from it.
     */
    public final static  int  DAY    = 86400000;

    /**
     * Set only by the static initializer, and only to true when the system setting is "24". An
     * empty or unrecognized setting leaves it false, so the 12-hour form is the default.
     */
    public static  boolean is24= false;

    /**
     * Compares calendar dates in the default time zone, not elapsed time. 23:59 and 00:01 on the
     * next day are different days, while 00:00 and 23:59 on the same date match.
     */
    public static boolean isToday(Date date,Date serverDate)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(serverDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Both DAY_OF_YEAR and YEAR must match, so day 5 of two different years fails the second
        // test.
        if(calendar.get(Calendar.DAY_OF_YEAR)==c.get(Calendar.DAY_OF_YEAR))
        {
            if(calendar.get(Calendar.YEAR) == c.get(Calendar.YEAR))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false when the years differ, the days are more than 6 apart, or the weekdays are
     * equal (including the same day). In Calendar, Sunday is 1, the first day of the week; the
     * weeks compared here run Monday to Sunday.
     */
    public static boolean isThisWeek(Date date, Date serverDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(serverDate);


        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int currentDay = c.get(Calendar.DAY_OF_YEAR);
        int checkDay = calendar.get(Calendar.DAY_OF_YEAR);

        if(c.get(Calendar.YEAR)==calendar.get(Calendar.YEAR))
        {
            int currentWeekday = c.get(Calendar.DAY_OF_WEEK);
            int checkWeekDat = calendar.get(Calendar.DAY_OF_WEEK);

            // Counts calendar days between the two dates in either direction. Only same-year pairs
            // get here, so Dec 31 against Jan 1 has already fallen through to false.
            int delta = Math.abs(checkDay - currentDay);

            if(delta > 6)
            {
                return false;
            }
            else
            {
                // With delta at most 6, equal weekdays can only mean the same date.
                if(currentWeekday == checkWeekDat)
                {
                    return false;
                }
                else
                {
                    // min starts at the weekday of the earlier of the two dates, and the loop
                    // below walks forward from it.
                    int min = checkDay > currentDay ?  currentWeekday : checkWeekDat;

                    // An earlier date on Sunday ends its Monday-to-Sunday week, so the method
                    // falls through to false.
                    if(min != Calendar.SUNDAY)
                    {
                        // Visits the delta - 1 days strictly between the dates. min % 7 + 1 wraps
                        // Saturday (7) to Sunday (1). Passing a Sunday means the dates sit in
                        // different weeks. Earlier Friday (6) and later Tuesday, delta 4: steps
                        // give 7 then 1, so the result is false. Earlier Monday (2) and later
                        // Sunday, delta 6: steps give 3 to 7, so the result is true.
                        for(int i = 1 ; i < delta ; i ++)
                        {
                            min = min % 7 + 1;
                            if(min == Calendar.SUNDAY)
                            {
                                return false;
                            }
                        }

                        return true;

                    }
                }
            }

        }
        return false;
    }
    /**
     * Returns the Calendar constant, from 1 for Sunday to 7 for Saturday.
     */
    public static int getDayOfWeek(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * time and serverTime are epoch milliseconds. A same-day time gives a clock time, a same
     * Monday-to-Sunday week gives a Chinese weekday name, and anything else gives "yyyy/MM/dd".
     * Every branch assigns timeStr.
     */
    public static String formatDateTime(long time,long serverTime) {


        String timeStr = null;

        Date date = new Date(time);
        Date serverDate = new Date(serverTime);

        if(isToday(date,serverDate)) {
            if (is24) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                timeStr = format.format(date);
            } else {
                // hh shows 12 for noon and midnight, so 13:05 becomes the afternoon label followed
                // by "01:05".
                SimpleDateFormat format = new SimpleDateFormat("hh:mm");
                timeStr = getAmOrPm(date) + " " + format.format(date);
            }
        }
        else if(isThisWeek(date,serverDate))
        {
            int day = getDayOfWeek(date);
            switch (day)
            {
                case Calendar.MONDAY:
                    timeStr = "星期一";
                    break;
                case Calendar.TUESDAY:
                    timeStr = "星期二";
                    break;
                case Calendar.WEDNESDAY:
                    timeStr = "星期三";
                    break;
                case Calendar.THURSDAY:
                    timeStr = "星期四";
                    break;
                case Calendar.FRIDAY:
                    timeStr = "星期五";
                    break;
                case Calendar.SATURDAY:
                    timeStr = "星期六";
                    break;
                case Calendar.SUNDAY:
                    timeStr = "星期日";
                    break;
                default:
                    timeStr = "";
                    break;
            }
        }
        else
        {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            timeStr = format.format(date);
        }

        return timeStr;
    }

    /**
     * Uses HOUR_OF_DAY (0 to 23). Hours 12 and later get the afternoon label, and hours 0 to 11
     * get the morning one.
     */
    public static String getAmOrPm(Date time)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 12 ? "下午" : "上午";
    }

    static{
        // Runs once when the class loads, so QuickApplication.getInstance() must already be
        // usable. Later changes to the system setting are not picked up.
        String timeFormat = Settings.System.getString(QuickApplication.getInstance()
                .getContentResolver(), Settings.System.TIME_12_24);
        if (TextUtils.isEmpty(timeFormat)) {

            LogUtils.i("DateUtil", "获取时间制式失败");
        } else if ("24".equals(timeFormat)) {

            is24 = true;
        } else if ("12".equals(timeFormat)) {

            is24 = false;
        }
    }

    public static final char SPACE = ' ';

    public static final long WEEK       = 7 * DAY;

    /**
     * Parses sdate as "yyyy-MM-dd HH:mm" and describes its distance from server time, with days
     * checked before hours and minutes. One day gives the yesterday label, 2 to 6 days a day
     * count, and 7 or more the month/day of t. Example: 3 h 20 min earlier gives hour 3, so the
     * result is "3小时" with the "前" suffix.
     */
    public static String friendly_time(String sdate) {
        StringBuffer ftime = new StringBuffer();
        long t = getStringToDate(sdate);
        long time = DataCenter.getDataCenter().getServerTimeLong() - t;
        long mill = (long) Math.floor(time / 1000);
        long minute = (long) Math.floor(time / 60 / 1000.0F);// 分钟前
        long hour = (long) Math.floor(time / 60 / 60 / 1000.0F);// 小时
        long day = (long) Math.floor(time / 24 / 60 / 60 / 1000.0F);// 天前
        // The day count takes priority. For example, 1 day 5 hours gives day 1 and never reaches
        // the hour branch.
        if (day > 0 && day < 7) {
            if (day == 1) {
                ftime.append("昨天");
            } else {
                ftime.append(day + "天");
            }
        } else if (day >= 7) {
            ftime.append(getDateToMonthDayString(t));

        } else if (hour > 0) {
            if (hour >= 24) {
                ftime.append("昨天");
            } else ftime.append(hour + "小时");
        } else if (minute > 0) {
            if (minute == 60) {
                ftime.append("1小时");
            } else
                ftime.append(minute + "分钟");
        } else if (mill > 0) {
            ftime.append("刚刚");
        } else {
            // Reached when the difference is under one second or negative, meaning sdate is after
            // the server clock. Example: -500 ms gives mill 0 and minute -1, so the result is
            // "1分钟前".
            ftime.append("1分钟");
        }


        // The suffix is added only below seven days and not to the yesterday or just-now labels. A
        // result of seven days or more is a bare month/day.
        if (day < 7 && !ftime.toString().equals("昨天") && !ftime.toString().equals("刚刚")) {
            ftime.append("前");
        }
        return ftime.toString();
    }

    /**
     * Shared by getStringToDate. The pattern has no seconds, and its numeric fields also accept
     * unpadded values such as "2024-3-5 19:00".
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Uses the device clock, not the server time from DataCenter.
     */
    public static String getCurrentDate() {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sf.format(d);
    }

    public static String getDateToMonthDayString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
        return sf.format(d);
    }

    /**
     * format is a SimpleDateFormat pattern. An invalid pattern makes the constructor throw
     * IllegalArgumentException.
     */
    public static String getDateToStringByCustomFormat(long time, String format) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(d);
    }

    /**
     * On a ParseException the stack trace is printed and the current device time is returned
     * instead of a parsed value.
     */
    public static long getStringToDate(String time) {

        Date date = new Date();

        try {
            date = sdf.parse(time);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        return date.getTime();

    }


    /**
     * 获取今日零点时间
     */
    public static String getTodayZeroHourStr(){

        // setToNow reads the device clock. Time.month is zero-based, which is why 1 is added
        // below.
        Time time = new Time();
        time.setToNow();

        // Fields are not zero-padded. For example, 5 March 2024 gives "2024-3-5 00:00", which sdf
        // still parses.
        return time.year + "-" + (time.month + 1) + "-" + time.monthDay +" 00:00";
    }

    /**
     * 获取今日时间
     */
    public static String getTodayHourStr(String hourStr){

        Time time = new Time();
        time.setToNow();

        return time.year + "-" + (time.month + 1) + "-" + time.monthDay + " "+ hourStr;
    }

    /**
     * 获取昨日时间
     */
    public static String getYesterdayHourStr(String hourStr){

        Time time = new Time();
        time.setToNow();

        return time.year + "-" + (time.month + 1) + "-" + (time.monthDay-1) + " "+ hourStr;
    }

    /**
     * Returns false when compareTime is at or before today's local midnight and either the server
     * clock has passed that midnight or compareTime is also before yesterday's midnight. Otherwise
     * it returns true. Example: with server time 10:00 today, 23:00 yesterday gives false and
     * 08:00 today gives true.
     */
    public static boolean compareTodayZeroTime(long compareTime){

        boolean flag = true;

        String zeroTimeStr = getTodayZeroHourStr();
        long zeroTime = getStringToDate(zeroTimeStr);

        if(compareTime <= zeroTime){
            // The server clock, not the device clock, decides whether today's boundary has passed.
            // While the server is still before it, yesterday's midnight becomes the cut-off.
            if(DataCenter.getDataCenter().getServerTimeLong() >= zeroTime){
                flag = false;
            }else{

                long yesterdayZeroTime = getStringToDate(getYesterdayHourStr("00:00"));
                if(yesterdayZeroTime > compareTime){
                    flag = false;
                }
            }
        }

        return flag;
    }

    /**
     * Same rule as compareTodayZeroTime with 19:00 as the boundary. At server time 20:00, anything
     * at or before 19:00 today is false. At server time 18:00, times after 19:00 yesterday stay
     * true.
     */
    public static boolean compareToday19HourTime(long compareTime){

        boolean flag = true;

        String todayHourStr = getTodayHourStr("19:00");
        long todayHourTime = getStringToDate(todayHourStr);

        if(compareTime <= todayHourTime){
            if(DataCenter.getDataCenter().getServerTimeLong() >= todayHourTime){
                flag = false;
            }else{

                long yesterdayHourTime = getStringToDate(getYesterdayHourStr("19:00"));
                if(yesterdayHourTime > compareTime){
                    flag = false;
                }
            }
        }

        return flag;
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" as "MM/dd HH:mm", so "2024-03-05 14:07:09" becomes "03/05
     * 14:07". If parsing throws, the input comes back unchanged.
     */
    public static String convertDate(String dateOld) {
        try {
            Date date= sdfWithSeconds.parse(dateOld);
            dateOld=sdfMonthDayTime.format(date);
        } catch (Exception e) {

        }

        return dateOld;

    }
    /**
     * Static field initializers run at class load, so these formatters are set before convertDate
     * can be called from outside, even though they are declared after it.
     */
    static SimpleDateFormat sdfWithSeconds=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat sdfMonthDayTime=new SimpleDateFormat("MM/dd HH:mm");
}
