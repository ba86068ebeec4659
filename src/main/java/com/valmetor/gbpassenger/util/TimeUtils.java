/*
 * Static helpers that parse, format and compare dates with SimpleDateFormat and Calendar, measure
 * gaps from the current clock, and turn durations and weekdays into Chinese display text. Each
 * call builds its own formatter, so no formatter state is shared between methods. The parsing
 * helpers fail in different ways: one returns -1, one returns the current date and others return
 * an empty string. getNumberWeek and getWeek(String) form a pair: the first maps a date to "1"
 * through "7" with Monday as "1", and the second maps that number back to a weekday name.
 * getGMT8Date briefly replaces the JVM-wide default time zone and restores it before returning.
 */
package com.valmetor.gbpassenger.util;

import android.text.TextUtils;

import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Description 时间工具类
 * <p>
 */
public final class TimeUtils {
    public final static String DEFAULT_FORMAT_DATE   = "yyyy-MM-dd HH:mm:ss";
    public final static String MMM_DDD               = "MM月dd日 HH:mm";
    public final static String YYYY_MM_DD            = "yyyy_MM_dd";
    public final static String YYYY_MM_DD_1          = "yyyy年MM月dd日";

    /**
     * SECOND, MINUTE and HOUR are divisors for getStringTime: 60 seconds per minute, 60 minutes
     * per hour and 24 hours per day.
     */
    public static final int         SECOND   = 60;
    public static final int         MINUTE   = 60;
    public static final int         HOUR     = 24;
    public static final String      S_SECOND = "秒";
    public static final String      S_MINUTE = "分钟";
    public static final String      S_HOUR   = "小时";
    public static final String      S_DAY    = "天";
    /**
     * WEEK is indexed by Calendar.DAY_OF_WEEK minus one, so it starts on Sunday; WEEK2 is indexed
     * by a 1-to-7 number minus one, so it starts on Monday.
     */
    private static final String[] WEEK = {"周日","周一","周二","周三","周四","周五","周六"};
    private static final String[] WEEK2 = {"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};

    public static boolean isToday(Calendar day) {
        Calendar pre = Calendar.getInstance(Locale.CHINA);
        // Matching year and day of year, rather than comparing timestamps, makes any time on the
        // current calendar date count as today.
        return pre.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && pre.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    public static String getWeek(Date date){
        // The weekday name follows the device's default locale, not a fixed language.
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
        return dateFm.format(date);
    }

    public static Calendar getCalendar(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }

    public static long getTime(String date, String format) {
        long millis = -1;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            // On a parse failure millis stays -1, so callers must check for it before using the
            // value as a timestamp.
            millis = sdf.parse(date).getTime();
        } catch (ParseException e) {
            L.e(e.getMessage());
        }
        return millis;
    }

    public static Date getDate(String date, String format) {
        // Starting from new Date() means a string that fails to parse yields the current time
        // instead of null.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            L.e(e.getMessage());
        }
        return d;
    }

    public static String getTime(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // A null date formats the current time.
        return sdf.format(date == null ? new Date() : date);
    }

    public static String getStringData(String dateString, String format) {
        String result = "";
        Date date = new Date();
        // The input must follow DEFAULT_FORMAT_DATE and only the output pattern is chosen by the
        // caller; input that does not match returns an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_FORMAT_DATE);
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            L.e(e.getMessage());
            return result;
        }
        sdf = new SimpleDateFormat(format);
        return sdf.format(date == null ? new Date() : date);
    }

    /**
     * @return 按format格式化后的时间
     */
    public static String getTime(long milliseconds, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(milliseconds));
    }

    /**
     * 将时间戳转为字符串
     */
    public static String stampToDate(String timestamp, String format) {
        String res = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            // A null or non-numeric timestamp throws here, and the catch leaves the result as an
            // empty string; the number is read as milliseconds.
            long lt = new Long(timestamp);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 判断日期字符串是否有效（符合format）
     */
    public static boolean isDateStringValid(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        boolean isValid = false;
        try {
            // SimpleDateFormat is lenient by default and parse may stop before the end of the
            // text, so out-of-range fields or trailing text can still count as valid.
            sdf.parse(date);
            isValid = true;
        } catch (ParseException e) {
            //失败不用写处理
        }
        return isValid;
    }

    /**
     * 比较date1 和date2两个日期的大小  true:date1>date2
     */
    public static boolean compareDate(Date date1, Date date2) {
        long nowTimes = date1.getTime();
        long beforeTimes = date2.getTime();
        // Equal dates return false.
        return nowTimes > beforeTimes;
    }

    /**
     * 返回当前时间之后的时间毫秒
     */
    public static long getLtimeFromNow(long end) {
        long now = System.currentTimeMillis();
        // A negative result means end is already in the past.
        return end - now;
    }

    public static boolean isHalfHour(String beginTime) {
        return isHalfHour(ConvertUtils.convert2Long(beginTime));
    }

    public static boolean isHalfHour(long beginTime){
        Calendar calendar = Calendar.getInstance();
        // The result is true whenever beginTime falls before now plus 30 minutes, which includes
        // times already in the past.
        calendar.add(Calendar.MINUTE, 30);

        if (beginTime< calendar.getTimeInMillis()){
            return true;
        }
        return false;
    }

    /**
     * 返回当前时间之后的时间毫秒，若日期转换错误会直接抛异常
     */
    public static long getLtimeFromNow(String end) {
        long date = ConvertUtils.convert2Long(end);
        // A converted value of 0 is treated as a failure, so a literal "0" also throws.
        if (date == 0L){
            throw new IllegalArgumentException("日期转换错误");
        }
        long now = System.currentTimeMillis();
        return date - now;
    }

    /**
     * 当前时间与beginTime之间的时间差是否大于2小时
     */
    public static boolean interval2H(long beginTime) {
        // A value of -1 always counts as past the limit. A value of 0, or any time no more than 2
        // hours ago, returns false; this includes future times, whose gap is negative. For
        // example, a start 3 hours ago gives 10,800,000 ms, which is more than 7,200,000, so the
        // result is true.
        if (beginTime != -1 && (beginTime == 0
                || (System.currentTimeMillis() - beginTime) <= 2 * 60 * 60 * 1000)) {
            return false;
        }
        return true;
    }

    public static boolean interval24H(long beginTime){
        // The long literal keeps the 86,400,000 ms limit in long arithmetic; a non-positive
        // beginTime always returns false.
        if (beginTime > 0 && (System.currentTimeMillis() - beginTime) > (24L * 60 * 60 * 1000)) {
            return true;
        }
        return false;
    }

    /**
     * 获取毫秒时间戳或者秒时间戳对应的时间
     */
    public static String getStringTime(long cost, boolean isMillisecond) {
        String msg;
        if (cost <= 0) {
            return "0分钟";
        }
        if (isMillisecond) {
            // Milliseconds are reduced to seconds, and any leftover seconds below a full minute
            // are dropped from the text.
            cost = cost / 1000;
        }
        // Example: 90061 seconds gives day 1, hour 90061/3600 = 25 % 24 = 1 and minute 90061/60 =
        // 1501 % 60 = 1, so the text is 1天1小时1分钟.
        long day = cost / (SECOND * MINUTE * HOUR);
        long hour = (cost / (SECOND * MINUTE)) % HOUR;
        long minute = (cost / SECOND) % MINUTE;
        if (day > 0) {
            msg = day + S_DAY + hour + S_HOUR + minute + S_MINUTE;
        } else if (hour > 0) {
            msg = hour + S_HOUR + minute + S_MINUTE;
        } else {
            msg = minute + S_MINUTE;
        }
        return msg;
    }

    public static String formatDate(String date,String fOne,String fTwo){
      String date1="";
      // An empty input or pattern returns an empty string, and so does a parse failure.
      if (TextUtils.isEmpty(date)||TextUtils.isEmpty(fOne)||TextUtils.isEmpty(fTwo)){
          return date1;
      } else {
          SimpleDateFormat sdFormat1= new SimpleDateFormat(fOne);
          SimpleDateFormat sdFormat2= new SimpleDateFormat(fTwo);
          try {
              Date date2 = sdFormat1.parse(date);
              date1=sdFormat2.format(date2);
          }catch (ParseException e){
              L.e(e.getMessage());
          }
          return date1;
      }
    }

    //临时切换到东八区，按日期字段重建时间后恢复原时区
    public static Date getGMT8Date(Date date){
        String tz = TimeZone.getDefault().getID();
        // The wall-clock fields are read in the original zone before the switch, and the second
        // Calendar is created after it, so the same fields are read as Asia/Shanghai time.
        // Reversing this order would return the input instant unchanged.
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        TimeUtils.setTimeZone();

        Calendar calendar = Calendar.getInstance();
        calendar.set(dateCal.get(Calendar.YEAR),dateCal.get(Calendar.MONTH),dateCal.get(Calendar.DAY_OF_MONTH),dateCal.get(Calendar.HOUR_OF_DAY),dateCal.get(Calendar.MINUTE),dateCal.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, dateCal.get(Calendar.MILLISECOND));
        TimeUtils.resetTimeZone(tz);
        return calendar.getTime();
    }

    public static void resetTimeZone(String timeZone) {
        // Both the system property and TimeZone's default are set, so later Calendar and
        // SimpleDateFormat instances created without an explicit zone use this zone.
        System.setProperty("user.timezone", timeZone);
        TimeZone.setDefault(TimeZone.getTimeZone(timeZone));
    }

    public static void setTimeZone() {
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    public static String parseDateToString(Date selectedDate) {
        if (selectedDate == null) {
            return "";
        }
        try {

            SimpleDateFormat format = new SimpleDateFormat();
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(selectedDate);
            // Today shows the label 今天 instead of a weekday; Chinese characters are not pattern
            // letters, so SimpleDateFormat copies them literally.
            if (isToday(calendar)){
                format.applyPattern("M月d日  今天  HH:mm ");
            } else {
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
                // WEEK directly.
                String weekStr = WEEK[calendar.get(Calendar.DAY_OF_WEEK)-1];
                format.applyPattern("M月d日  " + weekStr + "  HH:mm ");
            }
            return format.format(selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getNumberWeek(Date selectedDate) {
        if (selectedDate == null) {
            return "";
        }
        try {

            SimpleDateFormat format = new SimpleDateFormat();
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(selectedDate);
            int dayIndex = calendar.get(Calendar.DAY_OF_WEEK)-1;
            // Sunday's index 0 becomes "7" and Monday becomes "1", matching the WEEK2 order read
            // by getWeek(String).
            return dayIndex==0? "7":(dayIndex+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getWeek(String numberWeek){
        // A non-numeric string leaves dayNumber at 0, which returns "". Only "1" to "7" produce a
        // name.
        int dayNumber = 0;
        try {
            dayNumber = Integer.parseInt(numberWeek);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (dayNumber <= 0 || dayNumber> WEEK2.length){
            return "";
        } else {
            return WEEK2[dayNumber-1];
        }

    }
}
