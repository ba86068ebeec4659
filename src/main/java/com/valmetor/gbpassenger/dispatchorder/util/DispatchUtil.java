/*
 * Uninstantiable static helper turning a millisecond count into minutes and seconds, with a new
 * SimpleDateFormat per call.
 */
package com.valmetor.gbpassenger.dispatchorder.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <pre>
 *     desc: 调度系统 用到的工具类
 * </pre>
 */

public class DispatchUtil {
    private DispatchUtil() {
    }

    /** 把毫秒数格式化为 mm:ss，非正数返回空串 */
    public static String pareTime(long millis) {
        String time = "";
        // Zero and negative input skip formatting entirely.
        if (millis > 0) {
            SimpleDateFormat sdr = new SimpleDateFormat("mm:ss");
            time = sdr.format(new Date(millis));
        }

        return time;
    }
}
