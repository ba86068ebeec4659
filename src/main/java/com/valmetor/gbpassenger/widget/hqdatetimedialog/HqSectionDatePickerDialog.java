/*
 * Shows a bottom dialog with three wheel pickers for day, hour and minute, and reports the chosen
 * moment to a listener. The choices are limited by per-weekday time windows passed to
 * setQuickTimeList, and by a start date and day count set through setStartTimeAndEndTime or
 * setShowDays. initData relies on the views from findViews and the adapter from initObjects. It
 * rounds mStartDate up to the minute step, then fills the day wheel and builds the hour and minute
 * wheels from the chosen weekday's windows, or from plain ranges when that weekday has none.
 * Scrolling the day or hour wheel rebuilds the wheels that depend on it and tries to keep the old
 * values.
 */
package com.valmetor.gbpassenger.widget.hqdatetimedialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarDialogAdapter;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.home.SimpleOnWheelChangeListener;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.timepart.HqSectionTimePartBean;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.timepart.HqSectionTimePartListBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HqSectionDatePickerDialog extends BaseDialogFragment {
    /**
     * Weekday labels indexed by Calendar.DAY_OF_WEEK minus one. Calendar.SUNDAY is 1, so index 0
     * is Sunday and index 6 is Saturday. getCurrentTimeBean matches the windows' dayOfWeek against
     * the same numbering.
     */
    private static final String[] DAY_OF_WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int CONSTANT_OFFSET_MINUTE = 5;
    private static final int STEP_MINUTE = 5;


    private WheelPicker mWeekPicker = null;
    private WheelPicker mHourPicker = null;
    private WheelPicker mMinutePicker = null;

    /**
     * Number of entries on the day wheel. setStartTimeAndEndTime lowers it when the allowed range
     * holds fewer calendar days.
     */
    private int mShowDays = 7;           //显示天数
    /**
     * Granularity of the minute wheel and of the rounding in initTimeDate and
     * setMinutePickerByDate. Only setMinuteStep changes it, and it accepts only positive values.
     */
    private int mMinuteStep = STEP_MINUTE;      //分钟间隔

    /**
     * Set by setStartTimeAndEndTime or setShowDays. It is either the end date from TimeFormatUtils
     * or 23:59 on the day mShowDays days after mStartDate.
     */
    private Date mEndDate = null;              //最晚选择时间
    /**
     * Defaults to the moment the dialog object is created. initTimeDate rounds it, getCurrentDate
     * uses it as day zero of the day wheel, and it is passed as the first argument to the
     * listener.
     */
    private Date mStartDate = new Date();      //最早选择时间
    private Date mDefaultSelectDate = null;    //默认值

    /**
     * The three fields below are written by initTimeDate from the rounded start. mStartHour is the
     * lower hour bound used on every rebuild of the hour wheel, and mStartMinute is the minute
     * seed passed to setMinutePickerByDate.
     */
    private int mStartDay = 0;    //开始日期在当年中的第几天
    private int mStartHour = 0;   //开始的小时间，24小时
    private int mStartMinute = 0;  //开始小时间的哪一分钟，取值0-59

    /**
     * The arguments bundle stays empty and parseBundle ignores it. All configuration goes through
     * the public setters, which must be called before the dialog is shown.
     */
    public static HqSectionDatePickerDialog newInstance() {
        Bundle args = new Bundle();
        HqSectionDatePickerDialog fragment = new HqSectionDatePickerDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void parseBundle(Bundle bundle) {

    }

    /**
     * Weekday windows. Each entry is chosen by its dayOfWeek, where 0 is Sunday, and its timePart
     * holds "HH:mm" start and end strings. getCurrentTimeBean reads the list without a null check,
     * so it must be set before setStartTimeAndEndTime and before initData.
     */
    private List<HqSectionTimePartListBean> quickTimeList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, plus the bottom-sheet style resource used for the dialog's window.
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.hq_section_date_picker_dialog_layout;
    }

    private TopBarView mTopBarView = null;


    @Override
    protected void findViews() {
        mTopBarView = (TopBarView) findViewById(R.id.date_picker_title);
        mWeekPicker = (WheelPicker) findViewById(R.id.taxi_date_picker_date_week);
        mHourPicker = (WheelPicker) findViewById(R.id.taxi_date_picker_24hour);
        mMinutePicker = (WheelPicker) findViewById(R.id.taxi_date_picker_minute);
    }

    private TopBarDialogAdapter adapter;

    @Override
    protected void initObjects() {
        // Anchors the dialog to the bottom of the screen and lets the user dismiss it.
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1.0f);
        setCancelable(true);
        adapter = new TopBarDialogAdapter(getActivity());
        mTopBarView.setAdapter(adapter);
    }

    private String mTopBarCenterText;

    @Override
    protected void initData() {
        // The title is replaced only when setTopBarCenterText was given non-empty text before this
        // runs.
        if (!TextUtils.isEmpty(mTopBarCenterText)) {
            adapter.setCenter(mTopBarCenterText);
        }
        // Order matters. initTimeDate moves mStartDate and sets mStartHour and mStartMinute, which
        // the next three calls read. The minute wheel is built last because it takes its hour from
        // the hour wheel that was just filled.
        initTimeDate(mStartDate);
        setWeekPickerDate(mStartDate);
        setHourPickerByDate(mStartDate, mStartHour, quickTimeList);
        setMinutePickerByDate(mStartDate, getCurrentHour(), mStartMinute, quickTimeList);
    }


    /**
     * Rounds the start up to the next multiple of mMinuteStep and carries into the hour and the
     * day. With a step of 5, 10:58 has remainder 3 and becomes 10:60, so the result is 11:00.
     * 23:57 becomes 00:00 on the next day of the year. A minute already on the step, such as
     * 10:55, is kept unchanged, and seconds are left as they are.
     */
    private void initTimeDate(Date startDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        if (minute % mMinuteStep != 0) {
            int remainder = minute % mMinuteStep;
            minute = minute + mMinuteStep - remainder;
        }
        if (minute >= 60) {
            mStartMinute = minute - 60;
            if (hour + 1 >= 24) {
                mStartHour = hour + 1 - 24;
                mStartDay = day + 1;
            } else {
                mStartHour = hour + 1;
                mStartDay = day;
            }
        } else {
            mStartMinute = minute;
            mStartHour = hour;
            mStartDay = day;
        }
        calendar.set(Calendar.MINUTE, mStartMinute);
        calendar.set(Calendar.HOUR_OF_DAY, mStartHour);
        calendar.set(Calendar.DAY_OF_YEAR, mStartDay);
        mStartDate = calendar.getTime();
    }

    /**
     * Returns the largest end hour among the windows for the date's weekday, or 0 when that
     * weekday has no windows. For example, windows ending at "12:30" and "18:00" give 18.
     */
    private int getDateEndTime(Date date) {
        HqSectionTimePartListBean item = getCurrentTimeBean(date, quickTimeList);
        int endHour = 0;
        if (item != null && item.timePart != null && item.timePart.size() > 0) {
            List<HqSectionTimePartBean> timePart = item.timePart;
            for (int i = 0; i < timePart.size(); i++) {
                HqSectionTimePartBean hqSectionTimePartBean = timePart.get(i);
                String[] endStr = hqSectionTimePartBean.end.split(":");
                String endStringHour = endStr[0];
                int hour = ConvertUtils.convert2Int(endStringHour);
                if (hour > endHour) {
                    endHour = hour;
                }
            }
        }
        return endHour;
    }

    /**
     * Fills the day wheel with mShowDays labels starting at date. Each label is month and day
     * followed by either a today marker or a weekday name. The selection is reset to 0, so
     * getCurrentDate's offset counts from mStartDate.
     */
    private void setWeekPickerDate(Date date) {
        mWeekPicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTime(new Date());
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        for (int i = 0; i < mShowDays; i++) {
            // Today is found by comparing year, month and day with the current clock. After
            // setStartTimeAndEndTime has moved the start to the next day, the first entry gets a
            // weekday label instead.
            if (isSameDay(calendar, currCalendar)) {
                String str = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
                list.add(str + "\t\t" + "今天");
            } else {
                String str = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
                int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                if (index < 0) {
                    index = 0;
                }
                String strDayOfWeek = "周" + DAY_OF_WEEK[index];
                String strTemp = str + "\t\t" + strDayOfWeek;
                list.add(strTemp);
            }
            calendar.add(Calendar.DATE, 1);
        }
        mWeekPicker.setData(list);
        mWeekPicker.setSelectedItemPosition(0);
    }

    /**
     * Rebuilds the hour wheel for date with currentHour as the lower bound. If the weekday has
     * windows and date is today, each window adds hours from the later of currentHour and its
     * start hour up to its end hour, dropping hours with fewer than 5 minutes left. If the weekday
     * has windows and date is another day, each window adds all its hours. If the weekday has no
     * windows, a plain range up to 23 is used. Labels are not repeated, they keep the order of the
     * windows, and the selection returns to 0.
     */
    private void setHourPickerByDate(Date date, int currentHour, List<HqSectionTimePartListBean> quickTimeList) {
        mHourPicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();
        HqSectionTimePartListBean currentItem = getCurrentTimeBean(date, quickTimeList);

        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTime(date);

        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTime(new Date());

        selectCalendar.setFirstDayOfWeek(Calendar.MONDAY);

        // Taken from the live clock, not from date. They decide whether the current hour still has
        // 5 usable minutes.
        int realCurrHour = currCalendar.get(Calendar.HOUR_OF_DAY);
        int realCurrMinute = currCalendar.get(Calendar.MINUTE);
        if (currentItem != null && currentItem.timePart != null && currentItem.timePart.size() > 0) {
            List<HqSectionTimePartBean> timePart = currentItem.timePart;
            if (isSameDay(selectCalendar, currCalendar)) {
                for (int i = 0; i < timePart.size(); i++) {
                    HqSectionTimePartBean itemTimes = timePart.get(i);
                    if (TextUtils.isEmpty(itemTimes.start) || TextUtils.isEmpty(itemTimes.end)) {
                        continue;
                    }
                    String[] startStr = itemTimes.start.split(":");
                    String startStringHour = startStr[0];
                    int itemStartHour = ConvertUtils.convert2Int(startStringHour);
                    String startStringMinute = startStr[1];
                    int itemStartMinute = ConvertUtils.convert2Int(startStringMinute);

                    String[] endStr = itemTimes.end.split(":");
                    String endStringHour = endStr[0];
                    int itemEndHour = ConvertUtils.convert2Int(endStringHour);
                    String endStringMinute = endStr[1];
                    int itemEndMinute = ConvertUtils.convert2Int(endStringMinute);
                    // Windows that end before currentHour add nothing. For example, with
                    // currentHour 14, a window of 08:00-12:00 is skipped, and a window of
                    // 16:00-20:00 starts at 16 through the branch where currentHour is below the
                    // start hour.
                    if (currentHour <= itemEndHour) {
                        int start;
                        if (currentHour >= itemStartHour && currentHour <= itemEndHour) {
                            if (currentHour == itemStartHour) {
                                // This branch applies at 55 minutes or more past the real hour. If
                                // the lower bound is already a later hour it stays. Otherwise the
                                // window starts at the next hour. At 09:57 with a window of
                                // 09:00-11:00 and a bound of 9, the hours are 10 and 11.
                                if (realCurrMinute + 5 >= 60) {
                                    if (currentHour > realCurrHour) {
                                        start = currentHour;
                                    } else { // 小于5分钟+1
                                        start = currentHour + 1;
                                        if (start > itemEndHour) {
                                            continue;
                                        }
                                        // The window is dropped when the next hour is its end hour
                                        // and fewer than 5 minutes of that hour are open. For
                                        // example, at 09:57 a window of 09:00-10:03 is dropped.
                                        if (start == itemEndHour && itemEndMinute < 5) {
                                            continue;
                                        }
                                    }
                                } else {
                                    start = currentHour;
                                }
                            } else if (currentHour == itemEndHour) {
                                if (currentHour > realCurrHour) {
                                    start = currentHour;
                                } else {
                                    if (realCurrMinute + 5 >= 60) {
                                        continue;
                                    }
                                    start = currentHour;
                                }
                            } else {
                                start = currentHour;
                            }
                        } else {
                            start = itemStartHour;
                        }

                        // The end hour is included even when only its first minutes are open, so a
                        // window of 16:00-18:00 gives 16, 17 and 18.
                        for (int j = start; j <= itemEndHour; j++) {
                            String strHour;
                            if (j < 10) {
                                strHour = "0" + j + "点";
                            } else {
                                strHour = j + "点";
                            }
                            if (!list.contains(strHour)) {
                                list.add(strHour);
                            }
                        }
                    }
                }

                // If no window gave an hour, the bound hour alone is shown, so the wheel is not
                // empty for today.
                if (list.size() <= 0) {
                    if (currentHour < 10) {
                        list.add("0" + currentHour + "点");
                    } else {
                        list.add(currentHour + "点");
                    }
                }
            } else {
                // On other days minutes are ignored and every hour from start to end is taken. For
                // example, 08:30-10:00 and 09:00-12:00 give 08 through 12, with 09 and 10 added
                // only once.
                for (HqSectionTimePartBean itemTimes : timePart) {
                    if (TextUtils.isEmpty(itemTimes.start) || TextUtils.isEmpty(itemTimes.end)) {
                        continue;
                    }
                    String[] startStr = itemTimes.start.split(":");
                    String startStringHour = startStr[0];
                    int itemStartHour = ConvertUtils.convert2Int(startStringHour);


                    String[] endStr = itemTimes.end.split(":");
                    String endStringHour = endStr[0];
                    int itemEndHour = ConvertUtils.convert2Int(endStringHour);
                    for (int j = itemStartHour; j <= itemEndHour; j++) {
                        String strHour;
                        if (j < 10) {
                            strHour = "0" + j + "点";
                        } else {
                            strHour = j + "点";
                        }
                        if (!list.contains(strHour)) {
                            list.add(strHour);
                        }
                    }
                }
            }
            mHourPicker.setData(list);
            mHourPicker.setSelectedItemPosition(0);
        } else {
            // Without windows, today shows hours from the bound to 23. The bound is skipped when
            // it equals the real hour and 55 or more minutes have passed. At 14:52, initTimeDate
            // gives 14:55 and the hours are 14 to 23. At exactly 14:55 the hours are 15 to 23.
            if (isSameDay(selectCalendar, currCalendar)) {
                if (currentHour >= realCurrHour) {
                    if (currentHour == realCurrHour) {
                        if (realCurrMinute + 5 >= 60) {
                            resetHourByDate(currentHour + 1, 24);

                        } else {
                            resetHourByDate(currentHour, 24);
                        }
                    } else {
                        resetHourByDate(currentHour, 24);
                    }
                } else {
                    resetHourByDate(currentHour, 24);
                }


            } else {
                // Without windows, any other day shows all 24 hours.
                resetHourByDate(0, 24);
            }


        }
    }


    /**
     * Rebuilds the minute wheel for currentHour, the hour shown on the hour wheel. currentMinute
     * is the minute seed, mStartMinute. For days with windows, only the first window that yields
     * minutes is used. An hour strictly inside a window gives 00 to 55. At a window's start hour
     * the minutes run from a start minute to 55, and at its end hour they run up to the window's
     * end minute. Without windows a plain range from a floor minute to 55 is used.
     */
    private void setMinutePickerByDate(Date date, int currentHour, int currentMinute, List<HqSectionTimePartListBean> quickTimeList) {
        mMinutePicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();
        HqSectionTimePartListBean currentItem = getCurrentTimeBean(date, quickTimeList);
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTime(date);

        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTime(new Date());

        selectCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        int realCurrMinute = currCalendar.get(Calendar.MINUTE);
        int realCurrHour = currCalendar.get(Calendar.HOUR_OF_DAY);
        if (currentItem != null && currentItem.timePart != null && currentItem.timePart.size() > 0) {
            List<HqSectionTimePartBean> timePart = currentItem.timePart;
            if (isSameDay(selectCalendar, currCalendar)) {
                for (int i = 0; i < timePart.size(); i++) {
                    HqSectionTimePartBean itemTimes = timePart.get(i);
                    if (TextUtils.isEmpty(itemTimes.start) || TextUtils.isEmpty(itemTimes.end)) {
                        continue;
                    }
                    String[] startStr = itemTimes.start.split(":");
                    String startStringHour = startStr[0];
                    int itemStartHour = ConvertUtils.convert2Int(startStringHour);
                    String startStringMinute = startStr[1];
                    int itemStartMinute = ConvertUtils.convert2Int(startStringMinute);

                    String[] endStr = itemTimes.end.split(":");
                    String endStringHour = endStr[0];
                    int itemEndHour = ConvertUtils.convert2Int(endStringHour);
                    String endStringMinute = endStr[1];
                    int itemEndMinute = ConvertUtils.convert2Int(endStringMinute);
                    if (currentHour > itemStartHour && currentHour < itemEndHour) {
                        itemStartMinute = 0;
                        itemEndMinute = 60;
                    } else if (currentHour == itemStartHour) {
                        // When the shown hour is later than the real hour, the real minute limits
                        // the start only while the shown hour is within two hours of now. At
                        // real+2 the start is the later of the real minute and the seed. At real+1
                        // it is the real minute. For example, at 10:20 with a window starting at
                        // 11:00 and hour 11, the minutes are 20 to 55.
                        if (currentHour > realCurrHour) {
                            if (currentHour <= realCurrHour + 2) {
                                if (currentHour == realCurrHour + 2) {
                                    if (currentMinute <= realCurrMinute) {
                                        itemStartMinute = realCurrMinute;
                                    } else {
                                        itemStartMinute = currentMinute;
                                    }
                                } else {
                                    itemStartMinute = realCurrMinute;
                                }
                            }
                        } else {
                            // If the shown hour is not later than the real hour, the start is the
                            // later of the window's start minute and the seed. For example, a
                            // window starting at 09:30 with seed 45 gives 45.
                            if (currentMinute >= itemStartMinute) {
                                itemStartMinute = currentMinute;
                            }
                        }
                        // 60 is an upper bound only. The output loop keeps values below 60, so the
                        // last entry is 55 with a step of 5.
                        itemEndMinute = 60;
                    } else if (currentHour == itemEndHour) {
                        if (currentHour > realCurrHour) {
                            if (currentHour > realCurrHour + 2) {
                                itemStartMinute = 0;
                            } else {
                                if (currentHour == realCurrHour + 2) {
                                    if (currentMinute <= realCurrMinute) {
                                        itemStartMinute = realCurrMinute;
                                    } else {
                                        itemStartMinute = currentMinute;
                                    }
                                } else {
                                    itemStartMinute = currentMinute;
                                }
                            }
                        } else {
                            // At the end hour, the window is skipped when the seed minute is
                            // already past the window's end minute. Otherwise the minutes start at
                            // the seed.
                            if (currentMinute > itemEndMinute) {
                                continue;
                            } else {
                                itemStartMinute = currentMinute;
                            }
                        }
                    } else if (currentHour >= itemStartHour) {
                        continue;
                    }
                    // Both bounds are rounded up to the step. With a step of 5, 23 becomes 25 and
                    // 47 becomes 50. The end is inclusive, so 60 yields a last entry of 55.
                    if (itemStartMinute % mMinuteStep != 0) {
                        int remainder = itemStartMinute % mMinuteStep;
                        itemStartMinute = itemStartMinute + mMinuteStep - remainder;
                    }
                    if (itemEndMinute % mMinuteStep != 0) {
                        int remainder = itemEndMinute % mMinuteStep;
                        itemEndMinute = itemEndMinute + mMinuteStep - remainder;
                    }
                    for (int j = itemStartMinute; j <= itemEndMinute; j = j + mMinuteStep) {
                        if (j < 10) {
                            list.add("0" + j + "分");
                        } else if (j < 60) {
                            list.add(j + "分");
                        }
                    }
                    // 只取第一个有可选分钟的时间段
                    if (list.size() > 0) {
                        break;
                    }
                }

                // If no window gave a minute, the seed minute alone is shown so the wheel is not
                // empty.
                if (list.size() <= 0) {
                    if (currentMinute < 10) {
                        list.add("0" + currentMinute + "分");
                    } else {
                        list.add(currentMinute + "分");
                    }
                }
            } else {
                // For days other than today the clock is not considered. The start hour runs from
                // the window's start minute to 55, the end hour from 00 to the window's end
                // minute, and hours in between from 00 to 55.
                for (int i = 0; i < timePart.size(); i++) {
                    HqSectionTimePartBean itemTimes = timePart.get(i);
                    if (TextUtils.isEmpty(itemTimes.start) || TextUtils.isEmpty(itemTimes.end)) {
                        continue;
                    }
                    String[] startStr = itemTimes.start.split(":");
                    String startStringHour = startStr[0];
                    int itemStartHour = ConvertUtils.convert2Int(startStringHour);
                    String startStringMinute = startStr[1];
                    int itemStartMinute = ConvertUtils.convert2Int(startStringMinute);

                    String[] endStr = itemTimes.end.split(":");
                    String endStringHour = endStr[0];
                    int itemEndHour = ConvertUtils.convert2Int(endStringHour);
                    String endStringMinute = endStr[1];
                    int itemEndMinute = ConvertUtils.convert2Int(endStringMinute);
                    if (currentHour > itemStartHour && currentHour < itemEndHour) {
                        itemStartMinute = 0;
                        itemEndMinute = 60;
                    } else if (currentHour == itemStartHour) {
                        itemEndMinute = 60;
                    } else if (currentHour == itemEndHour) {
                        itemStartMinute = 0;
                    } else if (currentHour >= itemStartHour) {
                        continue;
                    }
                    if (itemStartMinute % mMinuteStep != 0) {
                        int remainder = itemStartMinute % mMinuteStep;
                        itemStartMinute = itemStartMinute + mMinuteStep - remainder;
                    }
                    if (itemEndMinute % mMinuteStep != 0) {
                        int remainder = itemEndMinute % mMinuteStep;
                        itemEndMinute = itemEndMinute + mMinuteStep - remainder;
                    }
                    for (int j = itemStartMinute; j <= itemEndMinute; j = j + mMinuteStep) {
                        if (j < 10) {
                            list.add("0" + j + "分");
                        } else if (j < 60) {
                            list.add(j + "分");
                        }
                    }
                    if (list.size() > 0) {
                        break;
                    }
                }
                // The same fallback as for today: the seed minute alone.
                if (list.size() <= 0) {
                    if (currentMinute < 10) {
                        list.add("0" + currentMinute + "分");
                    } else {
                        list.add(currentMinute + "分");
                    }
                }
            }
            mMinutePicker.setData(list);
            mMinutePicker.setSelectedItemPosition(0);
        } else {
            // Without windows, both the real minute and the seed are floored to a multiple of the
            // fixed value 5, not mMinuteStep. For example, at 10:37 the real minute becomes 35.
            // For hour 12 (real+2), seed 40 gives 40 to 55 and seed 30 gives 35 to 55. Hour 13 or
            // later gives 00 to 55, and hour 10 gives the later of 35 and the seed.
            if (isSameDay(selectCalendar, currCalendar)) {
                int realMinute = realCurrMinute - realCurrMinute % 5;
                int currentTmpMinute = currentMinute - currentMinute % 5;
                if (currentHour >= realCurrHour) {
                    if (currentHour > realCurrHour) {
                        if (currentHour > realCurrHour + 2) {
                            resetMinuteByDate(0, 60);
                        } else {
                            if (currentHour == realCurrHour + 2) {
                                if (currentTmpMinute <= realMinute) {
                                    resetMinuteByDate(realMinute, 60);
                                } else {
                                    resetMinuteByDate(currentTmpMinute, 60);
                                }
                            } else {
                                resetMinuteByDate(currentTmpMinute, 60);
                            }
                        }
                    } else {
                        if (realMinute <= currentTmpMinute) {
                            resetMinuteByDate(currentTmpMinute, 60);
                        } else {
                            resetMinuteByDate(realMinute, 60);
                        }
                    }
                } else {
                    resetMinuteByDate(realMinute, 60);
                }

            } else {
                resetMinuteByDate(0, 60);
            }
        }
    }

    /**
     * Returns the first entry whose dayOfWeek equals the date's DAY_OF_WEEK minus one, where 0 is
     * Sunday, or null when there is none. The list is iterated directly, so it must not be null.
     */
    private HqSectionTimePartListBean getCurrentTimeBean(Date date, List<HqSectionTimePartListBean> quickTimeXBean) {
        HqSectionTimePartListBean currentItem = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTime(new Date());

        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        for (int i = 0; i < quickTimeXBean.size(); i++) {
            if (quickTimeXBean.get(i).dayOfWeek == index) {
                currentItem = quickTimeXBean.get(i);
                break;
            }
        }
        return currentItem;
    }

    @Override
    protected void setListener() {
        // Confirm sends the adjusted mStartDate and the date built from the three wheels, then
        // dismisses. State loss is allowed, so the dismiss does not throw after the host has saved
        // its state.
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(mStartDate, getCurrentDate());
                }
                HqSectionDatePickerDialog.this.dismissAllowingStateLoss();
            }
        });
        mTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HqSectionDatePickerDialog.this.dismissAllowingStateLoss();
            }
        });
        mWeekPicker.setOnWheelChangeListener(new SimpleOnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position) {
                // Stops any fling on the hour and minute wheels, so the positions read next are
                // settled values.
                mHourPicker.foceStopScroll();
                mMinutePicker.foceStopScroll();
                Date date = getCurrentDate();
                // The hour and minute are read before the wheels are rebuilt, because rebuilding
                // resets every position to 0. The old hour and minute are then restored as nearly
                // as possible.
                int minute = getCurrentMinute();
                int hour = getCurrentHour();
                // The hour wheel always uses mStartHour as its bound rather than the hour shown
                // before. selectHour then moves back to the old hour, or to the nearer end when
                // that hour no longer exists.
                setHourPickerByDate(date, mStartHour, quickTimeList);
                selectHour(hour);
                // getCurrentHour is read after selectHour, so the minutes are built for the
                // restored hour, not for position 0.
                setMinutePickerByDate(date, getCurrentHour(), mStartMinute, quickTimeList);
                selectMinute(minute);
            }
        });
        // A new hour only changes the minute wheel. It is rebuilt for that hour, and the old
        // minute is restored or clamped to the nearer end.
        mHourPicker.setOnWheelChangeListener(new SimpleOnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position) {
                mMinutePicker.foceStopScroll();
                int hour = getCurrentHour();
                int minute = getCurrentMinute();
                setMinutePickerByDate(getCurrentDate(), hour, mStartMinute, quickTimeList);
                selectMinute(minute);
            }
        });
    }

    private OnSelectedListener mOnSelectedListener = null;

    /**
     * Decides whether startDate, when it falls today, is at or past the end of the last non-empty
     * window for its weekday. Each window overwrites the flag, so the last one decides. Past means
     * a later hour, or the same hour with the minute at or after the end minute. It returns
     * startDate's day of year when past, or 1000, a value no day of year reaches, when not. With
     * windows 07:00-09:00 and 17:00-19:30, a start of 19:40 returns the day, and a start of 18:00
     * returns 1000.
     */
    private int outOfCurrentDay(Date startDate, List<HqSectionTimePartListBean> quickTimeList) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTime(new Date());

        // Despite their names, these three values come from startDate, not from the clock.
        int realCurrMinute = calendar.get(Calendar.MINUTE);
        int realCurrHour = calendar.get(Calendar.HOUR_OF_DAY);
        int realCurrDay = calendar.get(Calendar.DAY_OF_YEAR);
        boolean outofCurrentDay = false;
        HqSectionTimePartListBean currentItem = getCurrentTimeBean(startDate, quickTimeList);
        if (currentItem != null && currentItem.timePart != null && currentItem.timePart.size() > 0) {
            List<HqSectionTimePartBean> timePart = currentItem.timePart;
            // This overload compares only the day of the year.
            if (isSameDay(startDate, currCalendar.getTime())) {
                for (int i = 0; i < timePart.size(); i++) {
                    HqSectionTimePartBean itemTimes = timePart.get(i);
                    if (TextUtils.isEmpty(itemTimes.start) || TextUtils.isEmpty(itemTimes.end)) {
                        continue;
                    }
                    String[] endStr = itemTimes.end.split(":");
                    String endStringHour = endStr[0];
                    int itemEndHour = ConvertUtils.convert2Int(endStringHour);
                    String endStringMinute = endStr[1];
                    int itemEndMinute = ConvertUtils.convert2Int(endStringMinute);
                    if (realCurrHour >= itemEndHour) {
                        outofCurrentDay = true;
                        if (realCurrHour == itemEndHour) {
                            if (realCurrMinute < itemEndMinute) {
                                outofCurrentDay = false;
                            }
                        }
                    } else {
                        outofCurrentDay = false;
                    }
                }
            }
        }
        if (!outofCurrentDay) {
            realCurrDay = 1000;
        }
        return realCurrDay;
    }

    /**
     * Gets a start and end pair from TimeFormatUtils. If the start is past today's last window, it
     * moves to the next day at the same time of day, and initTimeDate rounds it later. The day
     * wheel is then limited to the smaller of showDays and the number of days in the range.
     * quickTimeList must already be set.
     */
    public void setStartTimeAndEndTime(final int showDays, final String startDateStr, final String startTime, final String endDateStr, final String endTime, final int advanceTime) {
        List<Date> dates = TimeFormatUtils.getPreciselyLimitedTime(startDateStr, startTime, endDateStr, endTime, advanceTime);
        if (dates != null && dates.size() > 0) {
            Date startDate = dates.get(0);
            Date endDate = dates.get(1);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);


            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            int day = outOfCurrentDay(startDate, quickTimeList);
            if (day != 1000) {
                // Only the day of the year changes here. The hour and minute are kept.
                startCalendar.set(Calendar.DAY_OF_YEAR, day + 1);
                startDate = startCalendar.getTime();
            }
            // This counts inclusive calendar days. A start on day 100 and an end on day 102
            // give 3. The list returned by TimeFormatUtils needs at least two entries here.
            int allDay = daysBetween(startCalendar, endCalendar) + 1;
            if (showDays > allDay) {
                mShowDays = allDay;
                mStartDate = startDate;
                mEndDate = endDate;
            } else {
                mShowDays = showDays;
                mStartDate = startDate;
                Calendar end = Calendar.getInstance();
                end.setTime(mStartDate);
                end.add(Calendar.DATE, mShowDays);
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
                mEndDate = end.getTime();
            }

        } else {
            // When TimeFormatUtils returns nothing, the existing mStartDate (the creation time
            // unless changed) is moved the same way. setShowDays then fills mEndDate if it is
            // still null.
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(mStartDate);
            int day = outOfCurrentDay(mStartDate, quickTimeList);
            if (day != 1000) {
                startCalendar.set(Calendar.DAY_OF_YEAR, day + 1);
                mStartDate = startCalendar.getTime();
            }
            setShowDays(showDays);
        }
    }

    /**
     * Counts whole days between two calendars by moving both to midnight on copies, so the
     * arguments stay unchanged. Rounding absorbs days of 23 or 25 hours at daylight-saving
     * changes. For example, 23 hours gives 0.958, which rounds to 1.
     */
    private static int daysBetween(Calendar start, Calendar end) {
        Calendar s = (Calendar) start.clone();
        Calendar e = (Calendar) end.clone();
        for (Calendar c : new Calendar[]{s, e}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((e.getTimeInMillis() - s.getTimeInMillis()) / 86400000.0);
    }

    /**
     * Values of zero or less are ignored. mEndDate is computed only while it is still null, so a
     * later call changes the day count but keeps the first end date.
     */
    public void setShowDays(int days) {
        if (days > 0) {
            mShowDays = days;
            if (mStartDate != null && mEndDate == null) {
                Calendar end = Calendar.getInstance();
                end.setTime(mStartDate);
                end.add(Calendar.DATE, mShowDays);
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
                mEndDate = end.getTime();
            }
        }
    }

    /**
     * With a step of zero, the modulo in the rounding would divide by zero and the minute loops
     * would never advance. Values of zero or less are therefore ignored.
     */
    public void setMinuteStep(int step) {
        if (step > 0) {
            mMinuteStep = step;
        }
    }

    /**
     * startDate is the adjusted mStartDate. selectedDate is the chosen day, hour and minute, with
     * seconds and milliseconds set to zero.
     */
    public interface OnSelectedListener {
        void onSelected(Date startDate, Date selectedDate);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }


    /**
     * Hours from startHour inclusive to number exclusive. For example, (15, 24) gives 15 to 23,
     * and a start of 24 gives an empty list.
     */
    private void resetHourByDate(int startHour, int number) {
        mHourPicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();
        for (int i = startHour; i < number; i++) {
            if (i < 10) {
                list.add("0" + i + "点");
            } else {
                list.add(i + "点");
            }
        }
        mHourPicker.setData(list);
        mHourPicker.setSelectedItemPosition(0);
    }

    /**
     * Minutes from startMinute in steps of mMinuteStep, below number. The start is not rounded
     * here, so with a step of 10 a start of 35 gives 35, 45 and 55.
     */
    private void resetMinuteByDate(int startMinute, int number) {
        mMinutePicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();
        for (int j = startMinute; j < number; j = j + mMinuteStep) {
            if (j < 10) {
                list.add("0" + j + "分");
            } else {
                list.add(j + "分");
            }
        }
        mMinutePicker.setData(list);
        mMinutePicker.setSelectedItemPosition(0);
    }

    /**
     * Selects the label whose number, after stripping the one-character suffix, equals hour. If
     * none matches, the loop ends with index equal to the list size. The last entry is chosen when
     * hour is above the last label's value, and the first entry otherwise. For example, a list of
     * 08 to 12 with hour 14 selects index 4, and a list of 15 to 23 with hour 10 selects index 0.
     */
    private void selectHour(int hour) {
        List<String> list = mHourPicker.getData();
        int index = 0;
        int last = 0;
        for (String str : list) {
            String digits = str.substring(0, str.length() - 1);
            int value = convert2Int(digits);
            if (value == hour) {
                break;
            } else {
                last = value;
            }
            index++;
        }
        if (index == list.size()) {
            if (hour > last) {
                index = list.size() - 1;
            } else {
                index = 0;
            }
        }
        mHourPicker.setSelectedItemPosition(index);
    }

    /**
     * Works the same way as selectHour. For example, a list of 20 to 55 with minute 10 selects the
     * first entry, and a list of 00 to 30 with minute 45 selects the last.
     */
    private void selectMinute(int minute) {
        List<String> list = mMinutePicker.getData();
        int index = 0;
        int last = 0;
        for (String str : list) {
            String digits = str.substring(0, str.length() - 1);
            int value = convert2Int(digits);
            if (value == minute) {
                break;
            } else {
                last = value;
                index++;
            }
        }
        if (index == list.size()) {
            if (minute > last) {
                index = list.size() - 1;
            } else {
                index = 0;
            }
        }
        mMinutePicker.setSelectedItemPosition(index);
    }

    /**
     * Parses the selected label without its suffix. It returns 0 when the position is past the
     * data, and -1 when the label does not parse.
     */
    private int getCurrentHour() {
        int hour = 0;
        if (mHourPicker.getData() != null && mHourPicker.getData().size() > mHourPicker.getCurrentItemPosition()) {
            String strHour = (String) mHourPicker.getData().get(mHourPicker.getCurrentItemPosition());
            String digits = strHour.substring(0, strHour.length() - 1);
            hour = convert2Int(digits);
        }
        return hour;
    }

    private int getCurrentMinute() {
        int minute = 0;
        if (mMinutePicker.getData() != null && mMinutePicker.getData().size() > mMinutePicker.getCurrentItemPosition()) {
            String strMin = (String) mMinutePicker.getData().get(mMinutePicker.getCurrentItemPosition());
            String digits = strMin.substring(0, strMin.length() - 1);
            minute = convert2Int(digits);
        }
        return minute;
    }

    /**
     * Compares only the day of the year, so the same date in different years counts as the same
     * day.
     */
    private boolean isSameDay(Date date1, Date date2) {
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTime(date1);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(date2);
        return selectCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Compares the full calendar date: year, month and day of month.
     */
    public boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when the day of the year and the hour of the day both match. Year and minute are
     * ignored.
     */
    private boolean isSameDayAndHour(Date date1, Date date2) {
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTime(date1);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(date2);
        return selectCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR) &&
                selectCalendar.get(Calendar.HOUR_OF_DAY) == nowCalendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Builds the selected moment. The date is mStartDate plus the day wheel's position in days,
     * and the hour and minute come from the wheels. With mStartDate on day 100 at 10:05, position
     * 2, hour 14 and minute 30, the result is day 102 at 14:30:00.000.
     */
    private Date getCurrentDate() {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(mStartDate);
        nowCalendar.add(Calendar.DATE, mWeekPicker.getCurrentItemPosition());
        int month = nowCalendar.get(Calendar.MONTH) + 1;
        int day = nowCalendar.get(Calendar.DAY_OF_MONTH);
        int year = nowCalendar.get(Calendar.YEAR);

        int hour = getCurrentHour();
        int minute = getCurrentMinute();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mStartDate);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        return date;
    }

    /**
     * True when date1 is strictly earlier than date2 at minute precision, because seconds and
     * milliseconds are zeroed on copies.
     */
    private boolean leftSmallRightDate(Date date1, Date date2) {
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTime(date1);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(date2);

        selectCalendar.set(Calendar.MILLISECOND, 0);
        selectCalendar.set(Calendar.SECOND, 0);
        nowCalendar.set(Calendar.MILLISECOND, 0);
        nowCalendar.set(Calendar.SECOND, 0);
        return (selectCalendar.getTimeInMillis() < nowCalendar.getTimeInMillis());
    }

    /**
     * Returns -1 for null, empty or non-numeric text. A parse failure is logged and not thrown.
     */
    private int convert2Int(@Nullable String data) {
        int age = -1;
        if (!TextUtils.isEmpty(data)) {
            try {
                age = Integer.parseInt(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return age;
    }

    /**
     * Keeps the given list itself. It must be called before setStartTimeAndEndTime and before the
     * dialog builds its wheels.
     */
    public void setQuickTimeList(List<HqSectionTimePartListBean> list) {
        this.quickTimeList = list;
    }

    /**
     * Applied as the top bar's center text in initData, and only when it is not empty.
     */
    public void setTopBarCenterText(String text) {
        this.mTopBarCenterText = text;
    }
}
