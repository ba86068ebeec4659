/*
 * Turns a chosen booking time into the epoch-seconds string sent with an order, and uses the
 * current moment when no time was picked.
 */
package com.valmetor.gbpassenger.controller;

import com.valmetor.gbpassenger.util.TimeUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DataController {

    private DataController() {

    }

    /**
     * 计算实际预约下单时间
     */
    public static String getBookingDate(Calendar calendar) {
        // The default zone id is read before TimeUtils.setTimeZone runs so that resetTimeZone can
        // put it back before returning.
        String timeZoneId = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
        String date;
        // Null means ride now; dividing by 1000 drops the milliseconds, e.g. 1700000000999 ms
        // gives "1700000000".
        if (calendar == null) {
            // 如果立即用车时间为空，在实际开单时设置时间为当前时间
            date = Calendar.getInstance(Locale.CHINA).getTimeInMillis() / 1000 + "";
        } else {
            // 如果选择了预定日期将预定的日期的时间戳传递给接口
            date = calendar.getTimeInMillis() / 1000 + "";
        }
        TimeUtils.resetTimeZone(timeZoneId);
        return date;
    }
}
