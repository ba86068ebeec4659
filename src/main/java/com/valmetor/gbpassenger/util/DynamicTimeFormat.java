/*
 * Formats a refresh time as wording relative to the current clock and puts a label cut from the
 * caller's format string in front of it. format builds its own text and does not use the pattern
 * passed to super. parse returns null, so this format cannot read text back.
 */
package com.valmetor.gbpassenger.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * "Last refreshed" time for the pull-to-refresh header, worded by age: "刚刚" within a minute,
 * "N分钟前" within the hour, "今天 HH:mm", "昨天 HH:mm", "M-d HH:mm" this year, else "yyyy-M-d HH:mm".
 * The format's text before "%s" is kept as a label (any date pattern in it is dropped).
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private final String mLabel;

    public DynamicTimeFormat(Context context, String format) {
        super("M-d HH:mm", Locale.CHINA);
        // With the format "上次更新 %s" the label is "上次更新 "; a null format or one without %s gives an
        // empty label.
        int at = format == null ? -1 : format.indexOf("%s");
        String label = at < 0 ? "" : format.substring(0, at);
        int cut = 0;
        // Stops at the first ASCII letter, so "上次更新 M-d HH:mm %s" keeps only "上次更新 ".
        while (cut < label.length() && !isAsciiLetter(label.charAt(cut))) {
            cut++;
        }
        mLabel = label.substring(0, cut);
    }

    private static boolean isAsciiLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        long diff = now.getTimeInMillis() - then.getTimeInMillis();
        String text;
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        // Both relative cases need diff >= 0, so a future time falls through to the day-based
        // wording; for example a diff of 150000 ms gives 150000 / 60000 = 2, "2分钟前".
        if (diff >= 0 && diff < 60 * 1000L) {
            text = "刚刚";
        } else if (diff >= 0 && diff < 60 * 60 * 1000L) {
            text = (diff / 60000L) + "分钟前";
        } else if (sameDay(now, then, 0)) {
            // Reached for times more than an hour old, or in the future, that still fall on
            // today's calendar date.
            text = "今天 " + hm;
        } else if (sameDay(now, then, -1)) {
            text = "昨天 " + hm;
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            text = new SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(date);
        } else {
            text = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.CHINA).format(date);
        }
        return toAppendTo.append(mLabel).append(text);
    }

    private static boolean sameDay(Calendar now, Calendar then, int dayOffset) {
        Calendar day = (Calendar) now.clone();
        // Moving a clone back one day rolls over the month and year, so on 1 January "yesterday"
        // matches 31 December of the year before.
        day.add(Calendar.DAY_OF_YEAR, dayOffset);
        return day.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public Date parse(String text, ParsePosition pos) {
        return null;
    }
}
