/*
 * Serializable reply holding a return code and two titled string lists, one of all-day entries and
 * one of half-day entries.
 */
package com.valmetor.gbpassenger.home.daily.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;
import java.util.List;

public class DailyComboResponse implements Serializable, NoProguard {
    public int returnCode;
    public String allDayTitle;
    public String halfDayTitle;
    public List<String> allDay;
    public List<String> halfDay;
}
