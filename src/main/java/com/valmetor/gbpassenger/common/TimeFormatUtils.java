/*
 * Pattern constants and static helpers for turning Dates, date text and epoch seconds into each
 * other. Other helpers compare times to the minute, round up to 5-minute steps, and compute a
 * bookable time window. Most text/Date helpers first save the current default zone id and call
 * TimeUtils.setTimeZone. They then format or parse, and in finally pass the saved id to
 * TimeUtils.resetTimeZone. parseDateToString, parseLongStringDate and the Calendar-based helpers
 * skip this and use whatever default zone is current. getPreciselyLimitedTime chains most of the
 * others: it builds start and end strings, fills a missing side, parses both, and compares them
 * with the current minute plus a lead time.
 */
package com.valmetor.gbpassenger.common;

import android.text.TextUtils;

import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Description    时间格式工具类
 */
public class TimeFormatUtils {
    /* 年月日 时分格式*/
    public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

    /**
     * 年月日 时分秒格式
     */
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 年月日格式
     */
    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * 时分格式
     */
    public static final String HH_MM = "HH:mm";

    /**
     * 年月日中文格式
     */
    public static final String YYYYY_MMM_DDD = "yyyy年MM月dd日";

    /**
     * 月日中文格式
     */
    public static final String MMM_DD = "MM月dd日";

    /**
     * 年月日点接入
     */
    public static final String YYYY_MM_DD_HH = "yyyy-MM-dd HH";

    /**
     * 年月日中文 时分格式
     */
    public static final String YYYYY_MMM_DDD_HH_DD = "yyyy年MM月dd日 HH:mm";


    /**
     * MM月dd日 HH:mm
     */
    public static final String MMM_DDD = "MM月dd日 HH:mm";

    /**
     * 分点接入
     */
    public static final String MM_DD_HH_mm = "MM/dd HH:mm";

    /**
     * 年月日点秒接入
     */
    public static final String YYYY_MM_dd_HH_MM_SS = "yyyy年MM月dd日 HH:mm:ss";

    public static final String YYYYDOTMMDOTDD = "yyyy.MM.dd";

    /**
     * The parameter named MM_DD_HH_mm hides the constant of the same name. The pattern used is
     * whatever the caller passes, and no zone switch happens here.
     */
    public static String parseDateToString(Date selectedDate, String MM_DD_HH_mm) {
        SimpleDateFormat mSelectedDateFoormat = new SimpleDateFormat(MM_DD_HH_mm, Locale.CHINA);
        return mSelectedDateFoormat.format(selectedDate);
    }

    /**
     * Runs parseDateToString inside the set/reset zone pair; finally restores the saved zone even
     * if formatting throws.
     */
    private static String formatInAppZone(Date date, String format) {
        String mTimeZoneId = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
        try {
            return parseDateToString(date, format);
        } finally {
            TimeUtils.resetTimeZone(mTimeZoneId);
        }
    }


    /**
     * Truncates a Date to the pattern's precision by formatting and parsing it back. For example,
     * 10:37:42.500 with yyyy-MM-dd HH:mm becomes 10:37:00.000. Returns null if the parse fails.
     */
    public static Date parseDateToDate(Date mSelectedDate, String dateFormat) {
        String mTimeZoneId = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
        SimpleDateFormat mSelectedDateFoormat = new SimpleDateFormat(dateFormat, Locale.CHINA);
        String mStartString = mSelectedDateFoormat.format(mSelectedDate);
        Date mDate = null;
        try {
            mDate = mSelectedDateFoormat.parse(mStartString);
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            TimeUtils.resetTimeZone(mTimeZoneId);
        }
        return mDate;
    }

    /**
     * 解析string date（yyyy-MM-dd HH:mm:ss）转化为指定格式
     */
    public static String parseStringDateToString(String stringDate, String format) {
        // Empty input returns "" before the zone is touched. Input must match yyyy-MM-dd HH:mm:ss,
        // and a parse failure also returns "". With HH_MM as the format, the result is just the
        // hour and minute, such as "09:05".
        if (TextUtils.isEmpty(stringDate)) {
            return "";
        }
        String mTimeZoneId = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
        SimpleDateFormat mDateFoormat = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.CHINA);
        String mDateString = "";
        try {
            Date mDate = mDateFoormat.parse(stringDate);
            SimpleDateFormat mFormat = new SimpleDateFormat(format, Locale.CHINA);
            mDateString = mFormat.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            TimeUtils.resetTimeZone(mTimeZoneId);
        }
        return mDateString;
    }

    /*
*将2016-12-11 12:12:12格式转成date格式
*/
    public static Date parseStringToDate(String data) {
        // Empty input and a parse failure both yield the current time rather than null. The early
        // return inside try still runs the finally that restores the zone.
        if (TextUtils.isEmpty(data)) {
            return new Date();
        }
        String mTimeZoneId = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
        SimpleDateFormat formatter = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.CHINA);

        Date mDate;
        try {
            return formatter.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
            mDate = new Date();
        } finally {
            TimeUtils.resetTimeZone(mTimeZoneId);
        }
        return mDate;

    }

    /**
     * Same fallback to the current time as the single-argument version, but with a caller-given
     * pattern.
     */
    public static Date parseStringToDate(String data, String dateFormat) {
        if (TextUtils.isEmpty(data)) {
            return new Date();
        }
        String mTimeZoneId = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.CHINA);

        Date mDate;
        try {
            return formatter.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
            mDate = new Date();
        } finally {
            TimeUtils.resetTimeZone(mTimeZoneId);
        }
        return mDate;

    }

    public static String parseLongStringDate(long startTime, String format) {
        SimpleDateFormat mSelectedDateFoormat = new SimpleDateFormat(format, Locale.CHINA);
        // startTime is epoch seconds, so it is multiplied by 1000 to get milliseconds; no zone
        // switch is applied.
        return mSelectedDateFoormat.format(new Date(startTime * 1000));

    }


    /**
     * 比较两个时间的大小，暂时只能精确到分钟
     */
    public static boolean leftSmallRightDate(Date startDate, Date selectedDate) {
        Calendar mStartCalendar = Calendar.getInstance();
        mStartCalendar.setTime(startDate);

        Calendar mSelectedCalendar = Calendar.getInstance();
        mSelectedCalendar.setTime(selectedDate);

        // Seconds and milliseconds are zeroed on both sides. So 10:05:59 and 10:05:01 compare
        // equal and the method returns false; only a strictly earlier minute returns true.
        mStartCalendar.set(Calendar.MILLISECOND, 0);
        mStartCalendar.set(Calendar.SECOND, 0);

        mSelectedCalendar.set(Calendar.MILLISECOND, 0);
        mSelectedCalendar.set(Calendar.SECOND, 0);

        if (mStartCalendar.getTimeInMillis() < mSelectedCalendar.getTimeInMillis()) {
            return true;
        }
        return false;
    }

    /**
     * 将天和小时分钟拼接成完成时间 yyyy-MM-dd HH:mm
     *
     * @param data   YYYY-MM-dd格式
     * @param hhmmss HH:MM:SS或者HH:mm格式
     * @return Date
     */
    public static Date convertMMddHHmmTime(String data, String hhmmss) {
        // The day is parsed with yyyy-MM-dd, and empty or unparsable text falls back to today.
        // Hour and minute come from the first two ':' parts, so "08:30:15" gives 08:30 and the
        // seconds are dropped. A non-empty hhmmss must contain ':' since split[1] is read; an
        // empty hhmmss gives midnight.
        Date mDate = parseStringToDate(data, YYYY_MM_DD);

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(mDate);

        mCalendar.set(Calendar.MILLISECOND, 0);
        mCalendar.set(Calendar.SECOND, 0);

        int minute = 0;
        int hour = 0;
        if (!TextUtils.isEmpty(hhmmss)) {
            String[] split = hhmmss.split(":");
            hour = ConvertUtils.convert2Int(split[0]);
            minute = ConvertUtils.convert2Int(split[1]);
        }

        mCalendar.set(Calendar.MINUTE, minute);
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);

        return mCalendar.getTime();
    }


    /**
     * 获取不小于给定时间的最近的5分钟整数倍时间
     */
    public static Date getFivesMutilDate(Date serverTime) {
        Calendar mServerCalendar = Calendar.getInstance();
        mServerCalendar.setTime(serverTime);

        int minute = mServerCalendar.get(Calendar.MINUTE);
        int hour = mServerCalendar.get(Calendar.HOUR_OF_DAY);
        int days = mServerCalendar.get(Calendar.DAY_OF_YEAR);
        // Rounds the minute up to the next multiple of 5, so 07 becomes 10 and 15 stays 15.
        // Seconds and milliseconds are left as they were.
        if (minute % 5 != 0) {
            minute += (5 - minute % 5);
        }

        int mStartMinute = minute;
        int mStartHour = hour;
        int mFiveDays = days;


        // Carries an overflow of minute 60. For example, 23:58 rounds to minute 60, which becomes
        // 00 of the next day by bumping hour and then day of year.
        if (mStartMinute >= 60) {
            mStartMinute -= 60;

            if (mStartHour + 1 >= 24) {
                mStartHour = mStartHour + 1 - 24;
                mFiveDays += 1;
            } else {
                mStartHour += 1;
            }
        }
        mServerCalendar.set(Calendar.MINUTE, mStartMinute);
        mServerCalendar.set(Calendar.HOUR_OF_DAY, mStartHour);
        mServerCalendar.set(Calendar.DAY_OF_YEAR, mFiveDays);
        return mServerCalendar.getTime();
    }

    /**
     * 获取预估时间的list
     */
    public static List<Date> getPreciselyLimitedTime(String startDate, String startTime, String endDate, String
            endTime, int minuteGain) {

        // Builds the start text. Date and time are joined as "date time"; only a time gets today's
        // date; only a date gets 00:00; neither leaves null.
        String mAppoStartTime = null;
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(startTime)) {
            mAppoStartTime = startDate + " " + startTime;
        } else if (TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(startTime)) {
            mAppoStartTime = parseDateToString(new Date(), YYYY_MM_DD) + " " + startTime;
        } else if (!TextUtils.isEmpty(startDate) && TextUtils.isEmpty(startTime)) {
            mAppoStartTime = startDate + " 00:00";
        }

        // Builds the end text. Only a time takes the date seven days after the start (or after now
        // if there is no start); only a date gets 23:55.
        String mAppoEndTime = null;
        if (!TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(endTime)) {
            mAppoEndTime = endDate + " " + endTime;
        } else if (TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(endTime)) {
            Calendar calendar = Calendar.getInstance();
            if (TextUtils.isEmpty(mAppoStartTime)) {
                calendar.setTime(new Date());
            } else {
                calendar.setTime(parseStringToDate(mAppoStartTime, TimeFormatUtils.YYYY_MM_DD_HH_MM));
            }
            calendar.add(Calendar.DAY_OF_YEAR, 7);
            mAppoEndTime = parseDateToString(calendar.getTime(), YYYY_MM_DD) + " " + endTime;
        } else if (!TextUtils.isEmpty(endDate) && TextUtils.isEmpty(endTime)) {
            mAppoEndTime = endDate + " 23:55";
        }


        // With neither side given there is no window, so null is returned.
        if (TextUtils.isEmpty(mAppoStartTime) && TextUtils.isEmpty(mAppoEndTime)) {
            return null;
        }

        // A missing start becomes now, formatted in the switched zone; a missing end becomes the
        // start plus seven days.
        if (TextUtils.isEmpty(mAppoStartTime) && !TextUtils.isEmpty(mAppoEndTime)) {
            mAppoStartTime = formatInAppZone(new Date(), YYYY_MM_DD_HH_MM);
        } else if (!TextUtils.isEmpty(mAppoStartTime) && TextUtils.isEmpty(mAppoEndTime)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parseStringToDate(mAppoStartTime, TimeFormatUtils.YYYY_MM_DD_HH_MM));
            calendar.add(Calendar.DAY_OF_YEAR, 7);
            mAppoEndTime = formatInAppZone(calendar.getTime(), YYYY_MM_DD_HH_MM);
        }


        List<Date> dateList = new ArrayList<>();
        Date mAppoStartIstance = parseStringToDate(mAppoStartTime, YYYY_MM_DD_HH_MM);
        Date mAppoEndIstance = parseStringToDate(mAppoEndTime, YYYY_MM_DD_HH_MM);
        // Now is truncated to the minute so it lines up with the minute-precision window bounds.
        Date serverTime = parseDateToDate(new Date(), YYYY_MM_DD_HH_MM);

        long appoStart = mAppoStartIstance.getTime();
        long appoEnd = mAppoEndIstance.getTime();
        long nowMillones = serverTime.getTime();


        // The lead time in milliseconds; for example, minuteGain 30 gives 1,800,000.
        long orderMinuteGainTime = minuteGain * 60 * 1000;
        // If now plus the lead time passes the end, null is returned. Otherwise the list holds
        // [start, end], where start is either now plus the lead time rounded up to 5 minutes, or
        // the window start if that is later. Example: now 10:02, lead 30, window 09:00–18:00 gives
        // 10:32, which rounds to [10:35, 18:00].
        if (nowMillones + orderMinuteGainTime > appoEnd) {
            return null;
        } else if (nowMillones + orderMinuteGainTime >= appoStart) {
            //此时时间已经大于预约开始时间
            dateList.add(getFivesMutilDate(new Date(nowMillones + orderMinuteGainTime)));
            dateList.add(mAppoEndIstance);
        } else if (nowMillones + orderMinuteGainTime < appoStart) {
            //预约开始时间
            dateList.add(mAppoStartIstance);
            dateList.add(mAppoEndIstance);
        } else {
            dateList.add(mAppoStartIstance);
            dateList.add(mAppoEndIstance);
        }
        return dateList;
    }


}
