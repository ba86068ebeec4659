/*
 * Shows a bottom-anchored dialog with three wheels, for day, hour and minute, for picking a time
 * between a start and an end date. The public setters store the start, the end, the day count and
 * the default choice. initData caches the start's fields, and defaultSelect fills the wheels from
 * them. The wheel listeners rebuild the hour and minute ranges so that the start day begins at the
 * start hour and minute and the end day stops at the end hour and minute. Each rebuild keeps the
 * earlier choice, clamped into the new range, and confirming passes the start and the picked date
 * to the listener.
 */
package com.valmetor.gbpassenger.home.airport.widget;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarDialogAdapter;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.util.TypedValueUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The setters only change fields. defaultSelect runs only from initData, so setter calls made
 * after the wheels are built do not change what the wheels show.
 */
public class AirportDatePickerDialog extends BaseDialogFragment {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (value 1) is index 0 and Saturday
     * (value 7) is index 6.
     */
    private static final String[] DAY_OF_WEEK_IN_CHINESE_DICTIONARY = {
            "日",
            "一",
            "二",
            "三",
            "四",
            "五",
            "六"};
    /**
     * The default time zone ID, captured in onCreate before TimeUtils.setTimeZone is called, and
     * handed to TimeUtils.resetTimeZone in onDestroy.
     */
    private String timeZoneId;
    private TopBarView mTopBarView = null;
    private WheelPicker mWeekPicker = null;
    private WheelPicker mHourPicker = null;
    private WheelPicker mMinutePicker = null;
    private TopBarDialogAdapter mAdapter = null;
    private String mTitle;
    /**
     * The number of rows in the day wheel. setEndDate recomputes it from the start and end dates,
     * and setShowDays ignores values of zero or below.
     */
    private int mShowDays = 7;
    private Date mEndDate = null;
    /**
     * Lower bound of the range, defaulting to the moment this object is created. getCurrentDate
     * adds the day wheel position to it.
     */
    private Date mStartDate = new Date();
    /**
     * The initial selection. setters and defaultSelect replace it with mStartDate when it is null
     * or earlier than the start.
     */
    private Date mDefaultSelectDate = null;
    /**
     * Day-of-year, hour and minute of mStartDate, cached in initData. They bound the hour wheel on
     * the start day and the minute wheel in the start hour.
     */
    private int mStartDay = 0;
    private int mStartHour = 0;
    private int mStartMinute = 0;
    private OnSelectedListener mOnSelectedListener = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
        // Read before the TimeUtils.setTimeZone call below, so onDestroy gets back the ID that was
        // default before it. Calendar.getInstance in this class uses whatever zone is default at
        // each call.
        timeZoneId= TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.date_picker_dialog_layout;
    }

    /**
     * No arguments are read from the bundle; the dialog is set up only through the public setters.
     */
    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mTopBarView = (TopBarView) findViewById(R.id.date_picker_title);
        mWeekPicker = (WheelPicker) findViewById(R.id.date_picker_date_week);
        mHourPicker = (WheelPicker) findViewById(R.id.date_picker_left);
        mMinutePicker = (WheelPicker) findViewById(R.id.date_picker_right);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1.0f);
        setCancelable(true);
    }

    @Override
    protected void initData() {
        mAdapter = new TopBarDialogAdapter(getActivity());
        mAdapter.setCenter("用车时间均为当地时间");
        mTopBarView.setAdapter(mAdapter);
        // Fills in mEndDate from mShowDays when no end date is set, so defaultSelect has an upper
        // bound to work with.
        setShowDays(mShowDays);

        //用车 startDate
        Calendar startCalendar  =  Calendar.getInstance();
        startCalendar.setTime(mStartDate);
        // Cached before defaultSelect, which uses them as the lower bounds of the hour and minute
        // wheels.
        mStartDay = startCalendar.get(Calendar.DAY_OF_YEAR);
        mStartHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        mStartMinute = startCalendar.get(Calendar.MINUTE);

        defaultSelect();
    }

    private void defaultSelect() {
        // A missing or too early default is replaced by the start and the method runs again. The
        // second pass goes past this check, because leftSmallRightDate is strict and the start is
        // never earlier than itself.
        if (mDefaultSelectDate == null || leftSmallRightDate(mDefaultSelectDate, mStartDate)) {
            mDefaultSelectDate = mStartDate;
            defaultSelect();
            return;
        }

        //用车时间 changedDate
        Calendar changedCalendar  =  Calendar.getInstance();
        changedCalendar.setTime(mDefaultSelectDate);
        int changedDay = changedCalendar.get(Calendar.DAY_OF_YEAR);
        int changedHour = changedCalendar.get(Calendar.HOUR_OF_DAY);
        int changedMinute = changedCalendar.get(Calendar.MINUTE);

        // The day wheel position equals the days after the start, e.g. start on day 100 and
        // default on day 103 gives position 3. Across a year boundary the start year's length is
        // added, e.g. start on day 364 of 365 and default on day 2 gives position 3.
        int subDaysIndex = changedDay - mStartDay;
        if (subDaysIndex < 0) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(mStartDate);
            subDaysIndex += startCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        // The day wheel always begins at the start date with mShowDays rows, whichever day is
        // selected.
        resetWeekByDate(mStartDate);
        // With one day both bounds apply: hours run from the start hour to the end hour inclusive,
        // and minutes are cut at the start minute, the end minute or both. For example, start
        // 10:15, end 12:40 and default 12:05 give hours 10 to 12 and minutes 0 to 40, so 12:05
        // stays selected.
        if (mShowDays < 2) {
            mWeekPicker.setSelectedItemPosition(0);

            resetHourByDate(mStartHour, getEndHour()+1);
            selectHour(changedHour);

            if (isSameDayAndHour(mStartDate, mDefaultSelectDate)) {
                if (isSameDayAndHour(mEndDate, mDefaultSelectDate)) {
                    resetMinuteByDate(mStartMinute, getEndMinute() + 1);
                } else {
                    resetMinuteByDate(mStartMinute, 60);
                }
            } else {
                if (isSameDayAndHour(mEndDate, mDefaultSelectDate)) {
                    resetMinuteByDate(0, getEndMinute() + 1);
                } else {
                    resetMinuteByDate(0, 60);
                }
            }
            selectMinute(changedMinute);

        } else {

            // Start day: hours run from the start hour to 23, and minutes begin at the start
            // minute only when the default lies in the start hour.
            if (isSameDay(mStartDate, mDefaultSelectDate)) {
                mWeekPicker.setSelectedItemPosition(0);

                resetHourByDate(mStartHour, 24);
                selectHour(changedHour);

                if (isSameDayAndHour(mStartDate, mDefaultSelectDate)) {
                    resetMinuteByDate(mStartMinute, 60);
                } else {
                    resetMinuteByDate(0, 60);
                }
                selectMinute(changedMinute);
            } else if (isSameDay(mEndDate, mDefaultSelectDate)) {
                mWeekPicker.setSelectedItemPosition(mWeekPicker.getData().size() - 1);

                resetHourByDate(0, getEndHour()+1);
                selectHour(changedHour);

                if (isSameDayAndHour(mEndDate, mDefaultSelectDate)) {
                    resetMinuteByDate(0, getEndMinute() + 1);
                } else {
                    resetMinuteByDate(0, 60);
                }
                selectMinute(changedMinute);
            } else {
                mWeekPicker.setSelectedItemPosition(subDaysIndex);

                resetHourByDate(0, 24);
                resetMinuteByDate(0, 60);

                selectHour(changedHour);
                selectMinute(changedMinute);
            }
        }
    }

    /**
     * Moves the default up to the new start if needed and fills a missing end from mShowDays. It
     * then passes the end back through setEndDate, so the day count is recounted from the new
     * start, e.g. start on the 5th and end on the 10th of one month gives 6 days.
     */
    public void setStartDate(@NonNull Date date) {
        if (date != null) {
            mStartDate = date;

            if (mDefaultSelectDate == null || leftSmallRightDate(mDefaultSelectDate, mStartDate)) {
                mDefaultSelectDate = mStartDate;
            }

            setShowDays(mShowDays);
            setEndDate(mEndDate);
        }
    }

    /**
     * An end earlier than the start drags the start to the end, leaving one day. The count
     * includes both days; across a year the rest of the start year is added, e.g. start on day 364
     * of 365 and end on day 2 gives 365 - 364 + 2 + 1 = 4.
     */
    public void setEndDate(@NonNull Date date) {
        if (date != null) {

            mEndDate = date;

            if (leftSmallRightDate(mEndDate, mStartDate)) {
                mStartDate = date;
            }

            Calendar endCalendar =  Calendar.getInstance();
            endCalendar.setTime(mEndDate);
            int endDay = endCalendar.get(Calendar.DAY_OF_YEAR);
            int endYear = endCalendar.get(Calendar.YEAR);

            Calendar startCalendar =  Calendar.getInstance();
            startCalendar.setTime(mStartDate);
            int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
            int startYear = startCalendar.get(Calendar.YEAR);
            int showDays;
            if (endYear != startYear) {
                showDays = startCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) - startDay + endDay + 1;
            } else {
                showDays = endDay - startDay + 1;
            }
            setShowDays(showDays);
        }
    }

    /**
     * The check uses mStartDate as it is now; setStartDate checks the default again when the start
     * moves later.
     */
    public void setDefaultSelectDate(Date defaultSelectDate) {

        if (defaultSelectDate == null || leftSmallRightDate(defaultSelectDate, mStartDate)) {
            mDefaultSelectDate = mStartDate;
        } else {
            mDefaultSelectDate = defaultSelectDate;
        }
    }

    public void setShowDays(int showDays) {
        if (showDays > 0) {
            this.mShowDays = showDays;
            // An end date is derived only while none is set: the last of showDays days from the
            // start, at 23:59. For example, a start at 10:15 with 7 days gives 23:59 six days
            // later. Once mEndDate holds a value, later calls here only change the count.
            if (mStartDate != null && mEndDate == null) {

                Calendar showEndCalendar =  Calendar.getInstance();
                showEndCalendar.setTime(mStartDate);
                showEndCalendar.add(Calendar.DAY_OF_YEAR,mShowDays - 1);
                showEndCalendar.set(Calendar.HOUR_OF_DAY,23);
                showEndCalendar.set(Calendar.MINUTE,59);
                mEndDate = showEndCalendar.getTime();
            }
        }
    }

    public void setShowTitle(String title) {
        this.mTitle = title;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    /**
     * Builds one label per day for mShowDays days from the given date. Each label is the month and
     * day, a run of tab characters, then the weekday or the today/tomorrow word from getWeekStr.
     */
    private void resetWeekByDate(Date date) {
        mWeekPicker.setAtmospheric(true);
        List<String> weeks = new ArrayList<>();

        Calendar startWeekCalendar =  Calendar.getInstance();
        startWeekCalendar.setTime(date);
        // setFirstDayOfWeek does not change the DAY_OF_WEEK numbers, which stay Sunday 1 to
        // Saturday 7, so the index below is unaffected.
        startWeekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        Calendar todayCalendar = Calendar.getInstance();
        for (int i = 0; i < mShowDays; i++) {
            String text = (startWeekCalendar.get(Calendar.MONTH) + 1 ) + "月" + startWeekCalendar.get(Calendar.DAY_OF_MONTH) + "日";
            // For example, a Wednesday (4) gives index 3 in the dictionary.
            int dayOfWeek = startWeekCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            dayOfWeek = dayOfWeek<0?0:dayOfWeek;
            // Days from today, across a year boundary as in setEndDate: 0 is today, 1 tomorrow.
            int daysFromToday = startWeekCalendar.get(Calendar.DAY_OF_YEAR) - todayCalendar.get(Calendar.DAY_OF_YEAR)
                    + (startWeekCalendar.get(Calendar.YEAR) - todayCalendar.get(Calendar.YEAR)) * todayCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            weeks.add(text + "\t\t\t\t\t\t\t\t" + getWeekStr(dayOfWeek, daysFromToday));
            // Adding one day rolls over month and year as needed, e.g. Dec 31 plus one is Jan 1.
            startWeekCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        mWeekPicker.setData(weeks);
        // sp2px gives 0 if the conversion throws.
        mWeekPicker.setItemTextSize(sp2px(16));
        mWeekPicker.setVisibleItemCount(3);
        mWeekPicker.setIndicator(true);
        mWeekPicker.setIndicatorColor(0xffd6d6d6);
        mWeekPicker.setIndicatorSize(2);

    }

    /**
     * Builds the weekday label first and swaps it for today and tomorrow; every other offset,
     * including negative ones, keeps the weekday.
     */
    private String getWeekStr(int week, int daysFromToday) {

        String text = "周" + DAY_OF_WEEK_IN_CHINESE_DICTIONARY[week];

        switch (daysFromToday) {
            case 0:
                text = "今天";
                break;
            case 1:
                text = "明天";
                break;
            default:
                break;
        }

        return text;
    }

    /**
     * Fills labels for hours from start up to end minus one, zero-padded below 10 and followed by
     * a unit character. It moves the selection to row 0, so callers follow it with selectHour to
     * restore the hour they want.
     */
    private void resetHourByDate(int start, int end) {
        mHourPicker.setAtmospheric(true);
        List<String> hours = new ArrayList<>();
        for (int i = start; i < end; i++) {
            if (i< 10) {
                hours.add("0" + i + "点");
            } else {
                hours.add(i + "点");
            }
        }
        mHourPicker.setData(hours);
        mHourPicker.setItemTextSize(sp2px(16));
        mHourPicker.setVisibleItemCount(3);
        mHourPicker.setIndicator(true);
        mHourPicker.setIndicatorColor(0xffd6d6d6);
        mHourPicker.setIndicatorSize(2);
        mHourPicker.setSelectedItemPosition(0);
    }

    /**
     * Same scheme as resetHourByDate for minutes, e.g. (15, 60) gives 45 rows from 15 to 59 with
     * 15 selected.
     */
    private void resetMinuteByDate(int start, int end) {
        mMinutePicker.setAtmospheric(true);
        List<String> minutes = new ArrayList<>();
        for (int i = start; i < end; i++) {
            if (i < 10) {
                minutes.add("0" + i + "分");
            } else {
                minutes.add(i + "分");
            }
        }
        mMinutePicker.setData(minutes);
        mMinutePicker.setItemTextSize(sp2px(16));
        mMinutePicker.setVisibleItemCount(3);
        mMinutePicker.setIndicator(true);
        mMinutePicker.setIndicatorColor(0xffd6d6d6);
        mMinutePicker.setIndicatorSize(2);
        mMinutePicker.setSelectedItemPosition(0);
    }

    private int sp2px(int sp) {
        int px = 0;
        try {
            // Any exception from the conversion is swallowed and the size stays 0.
            px = (int) TypedValueUtil.setDimension(getContext(), TypedValue.COMPLEX_UNIT_SP, sp);
        } catch (Exception e) {
            //ignore
        }
        return px;
    }

    @Override
    protected void setListener() {

        // Confirm passes the start date and the date built from the three wheels to the listener,
        // if one is set, then closes the dialog; the left button closes without calling it.
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(mStartDate, getCurrentDate());
                }
                dismissAllowingStateLoss();
            }
        });

        mTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        mWeekPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeAdapter() {
            @Override
            public void onWheelSelected(int position) {

                // Both wheels get foceStopScroll before their current rows are read below.
                mHourPicker.foceStopScroll();
                mMinutePicker.foceStopScroll();

                // Read before any reset, since each reset moves its wheel to row 0. selectHour and
                // selectMinute put these values back, clamped, at the end.
                int changedHour = getCurrentHour();
                int changedMinute = getCurrentMinute();

                if (mShowDays < 2) {
                    // getCurrentDate combines the new day with the hour still shown, so each
                    // minute range is judged against that hour before the hour wheel is rebuilt.
                    if (isSameDayAndHour(mStartDate, getCurrentDate())) {
                        if (isSameDayAndHour(mEndDate, getCurrentDate())) {
                            resetMinuteByDate(mStartMinute, getEndMinute() + 1);
                        } else {
                            if (changedHour < mStartHour) {
                                resetMinuteByDate(mStartMinute, 60);
                            } else {
                                resetMinuteByDate(0, 60);
                            }
                        }
                    } else {
                        if (isSameDayAndHour(mEndDate, getCurrentDate())) {
                            resetMinuteByDate(0, getEndMinute() + 1);
                        } else {
                            resetMinuteByDate(0, 60);
                        }
                    }
                } else {
                    if (isSameDay(mStartDate, getCurrentDate())) {
                        if (isSameDayAndHour(mStartDate, getCurrentDate())) {
                            resetMinuteByDate(mStartMinute, 60);
                        } else {
                            // A kept hour below the start hour will be clamped to the start hour,
                            // so minutes must begin at the start minute too. E.g. start 14:30 and
                            // 09:10 chosen on a later day: going back to the start day gives hours
                            // 14–23 and minutes 30–59, and the selection becomes 14:30.
                            if (changedHour < mStartHour) {
                                resetMinuteByDate(mStartMinute, 60);
                            } else {
                                resetMinuteByDate(0, 60);
                            }
                        }
                        resetHourByDate(mStartHour, 24);
                    } else if (isSameDay(mEndDate, getCurrentDate())) {
                        resetHourByDate(0, getEndHour()+ 1);
                        // Past the end hour the hour clamps to it, so minutes stop at the end
                        // minute. E.g. end 18:20 and a kept 20:45 give hours 0–18, minutes 0–20,
                        // and the selection 18:20.
                        resetMinuteByDate(0, changedHour >= getEndHour() ? getEndMinute() + 1 : 60);
                    } else {
                        resetHourByDate(0, 24);
                        resetMinuteByDate(0, 60);
                    }
                }

                selectHour(changedHour);
                selectMinute(changedMinute);
            }
        });

        mHourPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeAdapter() {
            @Override
            public void onWheelSelected(int position) {

                mMinutePicker.foceStopScroll();
                int changedMinute = getCurrentMinute();

                // An hour change rebuilds only the minute wheel. It starts at the start minute in
                // the start's day and hour, stops at the end minute in the end's day and hour, and
                // both limits apply when these fall in the same hour.
                if (isSameDayAndHour(mStartDate, getCurrentDate())) {
                    if (isSameDayAndHour(mEndDate, getCurrentDate())) {
                        resetMinuteByDate(mStartMinute, getEndMinute() + 1);
                    } else {
                        resetMinuteByDate(mStartMinute, 60);
                    }
                } else {
                    if (isSameDayAndHour(mEndDate, getCurrentDate())) {
                        resetMinuteByDate(0, getEndMinute() + 1);
                    } else {
                        resetMinuteByDate(0, 60);
                    }
                }

                selectMinute(changedMinute);
            }
        });
    }

    /**
     * Finds the row whose label, without its last character, equals the hour. With no match,
     * maxHour ends as the last label's hour, and the choice clamps to the last row if the hour is
     * larger, else to row 0; e.g. on rows 10 to 23, hour 8 selects 10.
     */
    private void selectHour(int selectHour) {
        List<String> list = mHourPicker.getData();
        int smallPosition = 0;
        int maxHour = 0;
        for (String s : list) {
            int hour = ConvertUtils.convert2Int(s.substring(0, s.length()-1));
            if (hour == selectHour) {
                break;
            }
            maxHour = hour;
            smallPosition ++;
        }

        if (smallPosition == list.size()) {
            if (selectHour > maxHour) {
                smallPosition = list.size() - 1;
            } else {
                smallPosition = 0;
            }
        }
        mHourPicker.setSelectedItemPosition(smallPosition);
    }

    /**
     * Same lookup and clamping as selectHour, on the minute wheel.
     */
    private void selectMinute(int selectMinute) {
        List<String> list = mMinutePicker.getData();
        int smallPosition = 0;
        int maxMinute = 0;
        for (String s : list) {
            int minute = ConvertUtils.convert2Int(s.substring(0, s.length()-1));
            if (minute == selectMinute) {
                break;
            }
            maxMinute = minute;
            smallPosition ++;
        }

        if (smallPosition == list.size()) {
            if (selectMinute > maxMinute) {
                smallPosition = list.size() - 1;
            } else {
                smallPosition = 0;
            }
        }
        mMinutePicker.setSelectedItemPosition(smallPosition);
    }

    private int getCurrentHour() {
        // Drops the trailing unit character of the selected label and converts the rest with
        // ConvertUtils.convert2Int.
        String hour = (String) mHourPicker.getData().get(mHourPicker.getCurrentItemPosition());
        return  ConvertUtils.convert2Int(hour.substring(0, hour.length() - 1));
    }

    private int getCurrentMinute() {
        String minute = (String) mMinutePicker.getData().get(mMinutePicker.getCurrentItemPosition());
        return ConvertUtils.convert2Int(minute.substring(0, minute.length() - 1));
    }

    /**
     * Hour of the end date, falling back to 24 without one; getEndMinute falls back to 60 in the
     * same way.
     */
    private int getEndHour() {
        if (mEndDate == null) {
            return 24;
        }
        Calendar endHourCalendar =  Calendar.getInstance();
        endHourCalendar.setTime(mEndDate);
        return endHourCalendar.get(Calendar.HOUR_OF_DAY);
    }

    private int getEndMinute() {
        if (mEndDate == null) {
            return 60;
        }
        Calendar endMinuteCalendar =  Calendar.getInstance();
        endMinuteCalendar.setTime(mEndDate);
        return endMinuteCalendar.get(Calendar.MINUTE);
    }

    /**
     * Dates match by day-of-year number alone; the year is not read.
     */
    private boolean isSameDay(Date date1, Date date2) {
        Calendar date1Calendar =  Calendar.getInstance();
        date1Calendar.setTime(date1);
        Calendar date2Calendar =  Calendar.getInstance();
        date2Calendar.setTime(date2);
        return date1Calendar.get(Calendar.DAY_OF_YEAR) == date2Calendar.get(Calendar.DAY_OF_YEAR);
    }

    private boolean isSameDayAndHour(Date date1, Date date2) {
        Calendar date1Calendar =  Calendar.getInstance();
        date1Calendar.setTime(date1);
        Calendar date2Calendar =  Calendar.getInstance();
        date2Calendar.setTime(date2);
        return date1Calendar.get(Calendar.DAY_OF_YEAR) == date2Calendar.get(Calendar.DAY_OF_YEAR) &&
                date1Calendar.get(Calendar.HOUR_OF_DAY) == date2Calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Advances a copy of the start by the day wheel position to get year, month and day, so a row
     * past the year's end lands in the next year. E.g. start Dec 30 with row 3 gives Jan 2 of the
     * next year; hour and minute come from the other wheels, with seconds and milliseconds zeroed.
     */
    private Date getCurrentDate() {
        Calendar currentCalendar =  Calendar.getInstance();
        currentCalendar.setTime(mStartDate);
        currentCalendar.add(Calendar.DAY_OF_YEAR,mWeekPicker.getCurrentItemPosition());
        int month = currentCalendar.get(Calendar.MONTH) + 1;
        int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int year = currentCalendar.get(Calendar.YEAR);
        int hour = getCurrentHour();
        int minute = getCurrentMinute();

        Calendar tmp =  Calendar.getInstance();
        tmp.setTime(mStartDate);
        tmp.set(Calendar.MONTH,month-1);
        tmp.set(Calendar.DAY_OF_MONTH,day);
        tmp.set(Calendar.HOUR_OF_DAY,hour);
        tmp.set(Calendar.MINUTE,minute);
        tmp.set(Calendar.SECOND,0);
        tmp.set(Calendar.MILLISECOND,0);
        tmp.set(Calendar.YEAR,year);

        return tmp.getTime();
    }

    /**
     * True only when left is strictly earlier once seconds and milliseconds are dropped, so two
     * times in one minute count as equal. E.g. 10:15:40 is not earlier than 10:15:05, nor the
     * reverse.
     */
    private boolean leftSmallRightDate(Date left, Date right) {
        Calendar leftCalendar =  Calendar.getInstance();
        leftCalendar.setTime(left);
        Calendar rightCalendar =  Calendar.getInstance();
        rightCalendar.setTime(right);
        leftCalendar.set(Calendar.MILLISECOND,0);
        leftCalendar.set(Calendar.SECOND,0);
        rightCalendar.set(Calendar.MILLISECOND,0);
        rightCalendar.set(Calendar.SECOND,0);
        return leftCalendar.getTimeInMillis() < rightCalendar.getTimeInMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands TimeUtils the zone ID saved in onCreate.
        TimeUtils.resetTimeZone(timeZoneId);
    }

    public interface OnSelectedListener {

        /**
         * left receives the start date and right the date picked on the wheels, when the confirm
         * button is pressed.
         */
        void onSelected(Date left, Date right);
    }
}
