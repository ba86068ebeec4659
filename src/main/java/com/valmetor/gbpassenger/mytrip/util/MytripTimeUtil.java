/*
 * Static helpers for order timing against the device clock: the millisecond gap from now to an
 * instant, whether an instant falls before half an hour from now, whether more than two hours have
 * passed since an instant, and a day/hour/minute text for a duration. The string overloads convert
 * their input with ConvertUtils.convert2Long and then do the same arithmetic as the long versions.
 * No state is kept between calls.
 */
package com.valmetor.gbpassenger.mytrip.util;

import cn.xuhao.android.lib.utils.ConvertUtils;

import java.util.Calendar;

public class MytripTimeUtil
{
    public static final String DATAFORMAT = "yyyy-MM-dd HH:mm";
    /**
     * 间隔秒数
     */
    public static final int SECOND = 60;
    /**
     * 间隔分钟
     */
    public static final int MINUTE = 60;
    /**
     * 间隔小时数
     */
    public static final int HOUR = 24;
    /**
     * 毫秒与秒的换算
     */
    public static final int ARY = 1000;
    /**
     * 天
     */
    public static final String S_DAY = "天";
    /**
     * 小时
     */
    public static final String S_HOUR = "小时";
    /**
     * 分钟
     */
    public static final String S_MINUTE = "分钟";
    /**
     * 秒
     */
    public static final String S_SECOND = "秒";

    /**
     * 构造方法私有化
     */
    private MytripTimeUtil()
    {
    }

    /**
     * 获取距现在的时间差 毫秒
     */
    public static long getLtimeFromNow(long end) {
        long now = System.currentTimeMillis();
        // Negative when end is already in the past.
        return end - now;
    }

    /**
     * 发单是否小于等于半小时
     *
     * @param time 发单时间
     * @return 为true 距现在不足半小时  反之为false
     */
    public static boolean isHalfHour(String time) {
        return isHalfHour(ConvertUtils.convert2Long(time));
    }

    /**
     * 发单是否小于等于半小时
     *
     * @param time 发单时间
     * @return 为true 距现在不足半小时  反之为false
     */
    public static boolean isHalfHour(long time) {
        Calendar nowTime = Calendar.getInstance();
        nowTime.add(Calendar.MINUTE, 30);
        // The test is strictly earlier than now plus 30 minutes, so any past time also yields
        // true.
        return time < nowTime.getTimeInMillis();
    }

    /**
     * 获取距现在的时间差 毫秒
     */
    public static long getLtimeFromNow(String end) {
        long endTime = ConvertUtils.convert2Long(end);
        // A converted value of 0 is treated as a failed conversion, so an end of 0 ms cannot be
        // passed in as text.
        if (endTime == 0)
        {
            throw new IllegalArgumentException("日期转换错误");
        }
        long now = System.currentTimeMillis();
        return endTime - now;
    }

    /**
     * 根据时间返回对应格式时间
     * （提示）4天12小时20分钟
     * @param isMillisecond 毫秒 true，秒 false
     */
    public static String getStringTime(long time, boolean isMillisecond) {
        if (time <= 0)
        {
            return "";
        }
        String text;
        if (isMillisecond)
        {
            // Integer division drops leftover milliseconds before the split.
            time = time / ARY;
        }
        // SECOND * MINUTE * HOUR is 86400 seconds per day. Example: 90061 s gives day 1, hour 25 %
        // 24 = 1 and minute 1501 % 60 = 1, so the text is "1天1小时1分钟". Seconds are never shown.
        long day = time / (SECOND * MINUTE * HOUR);
        long hour = (time / (SECOND * MINUTE) % HOUR);
        long minute = (time / SECOND % MINUTE);
        if (day > 0)
        {
            text = day + S_DAY + hour + S_HOUR + minute + S_MINUTE;
        }
        else if (hour > 0)
        {
            text = hour + S_HOUR + minute + S_MINUTE;
        }
        else if (minute > 0)
        {
            text = minute + S_MINUTE;
        }
        else
        {
            // Durations under one minute give an empty text, just like non-positive ones.
            text = "";
        }
        return text;
    }

    /**
     * 当前时间跟要比较的时间时间间隔大于2个小时
     *
     * @param time LongTime;单位毫秒
     * @return true 间隔大于2小时或 time 为 -1
     */
    public static boolean interval2H(long time) {
        boolean isInterval2H = true;
        if (time == -1)
        {
            isInterval2H = true;
        }
        else if (time == 0)
        {
            isInterval2H = false;
        }
        else if (System.currentTimeMillis() - time <= 2 * 60 * 60 * 1000)
        {
            isInterval2H = false;
        }
        return isInterval2H;
    }
}
