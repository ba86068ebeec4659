/*
 * Formats a duration as Chinese day, hour and minute text, leaving out leading zero units and
 * dropping leftover seconds.
 */
package com.valmetor.gbpassenger.controller;

public class TimeHelper {
    public static final int SECOND = 60;
    public static final int MINUTE = 60;
    public static final int HOUR = 24;
    public static final String S_DAY = "天";
    public static final String S_HOUR = "小时";
    public static final String S_MINUTE = "分钟";

    public static String getStringTime(long time, boolean isMillSecond) {
        // Zero or negative durations give an empty string.
        if (time <= 0) {
            return "";
        }

        if (isMillSecond) {
            time = time / 1000;
        }
        // Example: 90061 seconds gives day 1, hour 25 % 24 = 1, minute 1501 % 60 = 1, so
        // "1天1小时1分钟"; the final second is dropped.
        long day = time / (SECOND * MINUTE * HOUR);
        long hour = (time / (SECOND * MINUTE)) % HOUR;
        long minute = (time / SECOND) % MINUTE;

        if (day > 0) {
            return day + S_DAY + hour + S_HOUR + minute + S_MINUTE;
        } else if (hour > 0) {
            return hour + S_HOUR + minute + S_MINUTE;
        } else {
            return minute + S_MINUTE;
        }
    }
}
