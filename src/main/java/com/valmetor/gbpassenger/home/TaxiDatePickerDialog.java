/*
 * Bottom-sheet dialog for booking a ride time, built from three wheels: a day wheel of consecutive
 * dates starting at mStartDate, an hour wheel and a minute wheel stepped by mMinuteStep. Callers
 * set the start, end, day count, step and default time before the dialog is shown; initData then
 * rounds or fixes the start, and defaultSelect fills and positions the wheels. When the day or
 * hour wheel changes, the listeners rebuild the lower wheels so that no time before the start or
 * after the end can be chosen, and then reselect the old values. Confirm passes the start and the
 * picked time to OnSelectedListener and dismisses.
 */
package com.valmetor.gbpassenger.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarDialogAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预约-时间选择
 * 默认只有三天
 */
public class TaxiDatePickerDialog extends BaseDialogFragment {

    /**
     * 时间间隔；60分钟以内
     */
    private static final int STEP_MINUTE = 10;
    /**
     * 星期
     */
    private static final String[] DAY_OF_WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * 星期
     */
    private WheelPicker mWeekPicker = null;
    /**
     * 小时
     */
    private WheelPicker mHourPicker = null;
    /**
     * 分钟
     */
    private WheelPicker mMinutePicker = null;
    /**
     * 展示的天数（总）
     */
    private int mShowDays = 3;
    /**
     * 分钟的间隔
     */
    private int mMinuteStep = STEP_MINUTE;

    /**
     * 结束时间
     */
    private Date mEndDate = null;
    /**
     * 开始时间
     */
    private Date mStartDate = new Date();
    /**
     * 默认的选中时间
     */
    private Date mDefaultSelectDate = null;

    /**
     * 开始时间-天；用于比较（如果天是同一天的话,不能小于该属性）
     */
    private int mStartDay = 0;
    /**
     * 开始时间-hour ；用于比较（如果天是同一天的话,如果小时在该属性的数字前面的话，不能小于该属性）
     */
    private int mStartHour = 0;
    /**
     * 开始分钟；用于比较（如果小时是同一个小时的话,如果分钟在该属性的数字之前的话，不能小于该属性）
     */
    private int mStartMinute = 0;

    /**
     * Receives the result of the confirm button; when it is null, confirm only dismisses the
     * dialog.
     */
    private OnSelectedListener mOnSelectedListener = null;

    private TopBarView mTopBarView = null;

    /**
     * Created in initObjects and used in initData, so initData needs initObjects to have run
     * first.
     */
    private TopBarDialogAdapter adapter;

    /**
     * Title text for the top bar; it is applied in initData only when not empty, so it must be set
     * before the view data is built.
     */
    private String mTopBarCenterText ;

    public TaxiDatePickerDialog() {
    }


    /**
     * Attaches an empty argument bundle, so all configuration comes from the setter methods rather
     * than from arguments.
     */
    public static TaxiDatePickerDialog newInstance() {
        Bundle args = new Bundle();
        TaxiDatePickerDialog fragment = new TaxiDatePickerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, and the style resource names a bottom-entry dialog, which matches the
        // bottom gravity set in initObjects.
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.taxi_date_picker_dialog_layout;
    }

    @Override
    protected void findViews() {
        mTopBarView = (TopBarView) findViewById(R.id.date_picker_title);
        mWeekPicker = (WheelPicker) findViewById(R.id.taxi_date_picker_date_week);
        mHourPicker = (WheelPicker) findViewById(R.id.taxi_date_picker_24hour);
        mMinutePicker = (WheelPicker) findViewById(R.id.taxi_date_picker_minute);
    }

    @Override
    protected void initObjects() {
        // Anchors the dialog to the bottom of the screen at full width, and lets it be cancelled
        // with back or an outside tap.
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1.0f);
        setCancelable(true);

        adapter = new TopBarDialogAdapter(getActivity());
        mTopBarView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // An empty or null title leaves the adapter's own centre text in place.
        if (!TextUtils.isEmpty(mTopBarCenterText)) {
            adapter.setCenter(mTopBarCenterText);
        }

        // Called again so that mEndDate is filled in (start day plus mShowDays - 1, at 23:59) if
        // no setter has filled it yet.
        setShowDays(mShowDays);

        // When start and end fall on the same day-of-year (as after setSameDayDate), the start is
        // taken exactly; otherwise it is rounded up to the next minute step.
        if (isSameDay(mStartDate, mEndDate)) {
            // The same-day path skips rounding, so a same-day date of 14:37 yields wheels of
            // exactly 14 and 37, not 40.
            setSameStartAndEndDate(mStartDate);
        } else {
            initStartDate(mStartDate);
        }
        //1.mDefaultSelectDate为null
        //2.mDefaultSelectDate < mStartDate
        //3.默认选择指定的时间
        defaultSelect();
    }

    /**
     * Copies the start time into the lower-bound fields unchanged; mStartDate itself is not
     * touched.
     */
    private void setSameStartAndEndDate(Date startDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        //开始时间 不被改变
        mStartMinute = minute;
        mStartHour = hour;
        mStartDay = day;

    }

    /**
     * 设置同一天的时间
     *
     * @param date
     */
    public void setSameDayDate(Date date) {
        // A single day with start, end and default all equal makes the wheels offer only that one
        // hour and minute (see the mShowDays < 2 branch in defaultSelect).
        mShowDays = 1;
        mStartDate = date;
        mEndDate = date;
        mDefaultSelectDate = date;
    }

    /**
     * 将开始时间按分钟间隔取整
     *
     * @param startDate
     */
    private void initStartDate(Date startDate) {
        // Rounds the start up to a multiple of mMinuteStep, carrying into the hour and day, then
        // stores both the lower-bound fields and the rounded mStartDate, which getCurrentDate and
        // the week labels build on.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        //1. 取整，如果 minute 不是间隔的整数倍的话
        if (minute % mMinuteStep != 0) {
            // Example with step 10: minute 37 gives 10 + 37 - 7 = 40; minute 40 is already a
            // multiple and stays 40.
            minute = mMinuteStep + minute - (minute % mMinuteStep);
        }
        //2.增加小时数
        if (minute >= 60) {
            // Rounding can reach 60, for example minute 55 becomes 60, which is stored as minute 0
            // of the next hour.
            mStartMinute = minute - 60;
            //3. 取整后，如果minute >= 60的话，需要加一个小时
            if (hour + 1 >= 24) {
                // At 23:55 the carry gives hour 0 on day-of-year + 1; Calendar's lenient set in
                // the lines below turns that into the next date.
                mStartHour = hour + 1 - 24;
                //4. 取整后，如果minute >= 60 && hour + 1 >= 24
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

        // Seconds and milliseconds are left as they were in startDate; only the minute, hour and
        // day are replaced.
        calendar.set(Calendar.MINUTE, mStartMinute);
        calendar.set(Calendar.HOUR_OF_DAY, mStartHour);
        calendar.set(Calendar.DAY_OF_YEAR, mStartDay);

        mStartDate = calendar.getTime();

    }

    @Override
    protected void setListener() {
        //确认按钮(右边按钮)
        mTopBarView.setOnRightClickListener(v -> {
            // The first argument is the rounded start, not the picked value; the picked time comes
            // from getCurrentDate, read from the three wheels.
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelected(mStartDate, getCurrentDate());
            }
            TaxiDatePickerDialog.this.dismissAllowingStateLoss();
        });

        //取消
        mTopBarView.setOnLeftClickListener(v -> TaxiDatePickerDialog.this.dismissAllowingStateLoss());

        //week中间选择
        mWeekPicker.setOnWheelChangeListener(new SimpleOnWheelChangeListener() {
            // Stops the hour and minute wheels first so their current positions are settled before
            // getCurrentHour and getCurrentMinute read them.
            @Override
            public void onWheelSelected(int position) {
                //如果是小时、分钟转动中
                //因为外部调用getData()有可能抛异常
                mHourPicker.foceStopScroll();
                mMinutePicker.foceStopScroll();

                //当前选中的是小时和分钟
                int currentHour = getCurrentHour();
                int currentMinute = getCurrentMinute();

                //设置小时
                if (mShowDays < 2) {
                    // One-day mode: the hour list stays as built in defaultSelect, and only the
                    // minute range is narrowed, to start at mStartMinute in the start hour and to
                    // stop at the end minute inclusive in the end hour.
                    if (isSameDayAndHour(mStartDate, getCurrentDate())) {
                        if (isSameDayAndHour(mEndDate, getCurrentDate())) {
                            //重置分钟
                            //getEndMinute() + 1;表示包括右边(右开，左闭)
                            resetMinuteByDate(mStartMinute, getEndMinute() + 1);
                        } else {
                            if (currentHour < mStartHour) {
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
                    // Several days: on the first day hours begin at mStartHour, and on the last
                    // day they stop at the end hour inclusive. Minutes begin at mStartMinute when
                    // the picked time is in the start hour or the picked hour is earlier than
                    // mStartHour.
                    if (isSameDay(mStartDate, getCurrentDate())) {
                        if (isSameDayAndHour(mStartDate, getCurrentDate())) {
                            resetMinuteByDate(mStartMinute, 60);
                        } else {
                            if (currentHour < mStartHour) {
                                resetMinuteByDate(mStartMinute, 60);
                            } else {
                                resetMinuteByDate(0, 60);
                            }
                        }
                        // Rebuilding the hour list resets its selection to position 0, which is
                        // why the hour read before the rebuild is restored by selectHour below.
                        resetHourByDate(mStartHour , 24);
                    } else if (isSameDay(mEndDate, getCurrentDate())) {
                        resetHourByDate(0, getEndHour() + 1);
                        // On the last day, minutes are capped at the end minute only once the old
                        // hour has reached the end hour; for example, with an end of 23:59 the cap
                        // is 60 in every case.
                        resetMinuteByDate(0, currentHour >= getEndHour() ? getEndMinute() + 1 : 60);
                    } else {
                        resetHourByDate(0, 24);
                        resetMinuteByDate(0, 60);
                    }
                }

                //选择原来选中的hour、minute
                selectHour(currentHour);
                selectMinute(currentMinute);
            }
        });

        //hour选择
        mHourPicker.setOnWheelChangeListener(new SimpleOnWheelChangeListener() {
            // Limits the minute range for the newly picked hour against the start and end hour,
            // then restores the earlier minute, or the nearest end of the new list if it is no
            // longer there.
            @Override
            public void onWheelSelected(int position) {
                //如果是小时、分钟转动中
                //因为外部调用getData()有可能抛异常
                mMinutePicker.foceStopScroll();

                //当前选中的分钟
                int currentMinute = getCurrentMinute();

                //设置分钟
                if (isSameDayAndHour(mStartDate, getCurrentDate())) {
                    if (isSameDayAndHour(mEndDate, getCurrentDate())) {
                        //重置分钟
                        //getEndMinute() + 1;表示包括右边(右开，左闭)
                        resetMinuteByDate(mStartMinute, getEndMinute() + 1);
                    } else {
                        resetMinuteByDate(mStartMinute, 60);
                    }
                } else if (isSameDayAndHour(mEndDate, getCurrentDate())) {
                    resetMinuteByDate(0, getEndMinute() + 1);
                } else {
                    resetMinuteByDate(0, 60);
                }
                //选择原来选中的分钟
                selectMinute(currentMinute);
            }
        });
    }


    /**
     * default select
     */
    private void defaultSelect() {
        //1.mDefaultSelectDate为null
        //2.mDefaultSelectDate < mStartDate
        //3.默认选择指定的时间
        if (mDefaultSelectDate == null) {
            // A missing default, or one earlier than the start to the minute, falls back to the
            // (possibly rounded) start.
            mDefaultSelectDate = mStartDate;
        } else if (leftSmallRightDate(mDefaultSelectDate, mStartDate)) {
            mDefaultSelectDate = mStartDate;
        }

        // Splits the default time into day-of-year, hour and minute so each can be matched against
        // the wheel labels.
        Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.setTime(mDefaultSelectDate);
        int defaultDay = defaultCalendar.get(Calendar.DAY_OF_YEAR);
        int defaultHours = defaultCalendar.get(Calendar.HOUR_OF_DAY);
        int defaultMinute = defaultCalendar.get(Calendar.MINUTE);

        //display weekPicker
        int subDaysIndex = defaultDay - mStartDay;
        //set data
        resetWeekByDate(mStartDate);

        //小于一天
        if (mShowDays < 2) {
            // One day: the day wheel has a single row, and hours run from mStartHour to the end
            // hour inclusive.
            mWeekPicker.setSelectedItemPosition(0);
            // Example: start 14:40 and end 23:59 give 14 to 23; for a same-day date of 14:37 only
            // the 14 row is listed.
            resetHourByDate(mStartHour, getEndHour() + 1);
            selectHour(defaultHours);

            if (isSameDayAndHour(mStartDate, mDefaultSelectDate)) {
                if (isSameDayAndHour(mEndDate, (mDefaultSelectDate))) {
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

            selectMinute(defaultMinute);
        } else {
            //第一天
            if (isSameDay(mStartDate, mDefaultSelectDate)) {
                // Default on the first day: hours from mStartHour to 23, and minutes from
                // mStartMinute only if the default is in the start hour.
                mWeekPicker.setSelectedItemPosition(0);
                resetHourByDate(mStartHour, 24);
                selectHour(defaultHours);
                if (!isSameDayAndHour(mStartDate, mDefaultSelectDate)) {
                    resetMinuteByDate(0, 60);
                } else {
                    resetMinuteByDate(mStartMinute, 60);
                }

                selectMinute(defaultMinute);
            } else if (isSameDay(mEndDate, mDefaultSelectDate)) {
                //最后一天
                mWeekPicker.setSelectedItemPosition(mWeekPicker.getData().size() - 1);
                // Default on the last day (the last row of the day wheel): hours up to the end
                // hour inclusive, and minutes capped only within that end hour.
                resetHourByDate(0, getEndHour() + 1);
                selectHour(defaultHours);

                if (isSameDayAndHour(mEndDate, mDefaultSelectDate)) {
                    resetMinuteByDate(0, getEndMinute() + 1);
                } else {
                    resetMinuteByDate(0, 60);
                }

                selectMinute(defaultMinute);
            } else {
                // Middle day: the row is the day-of-year gap from mStartDay, for example default
                // day 125 minus start day 124 gives row 1, with full 0–23 hours and full-step
                // minutes.
                mWeekPicker.setSelectedItemPosition(subDaysIndex);
                resetHourByDate(0, 24);
                resetMinuteByDate(0, 60);
                selectHour(defaultHours);
                selectMinute(defaultMinute);
            }
        }


    }


    /**
     * 设置最早可预约时间
     *
     * @param startDate
     */
    public void setStartDate(Date startDate) {
        // A null start is ignored. Otherwise the default is raised to the start if it lies
        // earlier, a missing end is derived from mShowDays, and setEndDate recomputes the day
        // count from the start and the end.
        if (startDate != null) {
            mStartDate = startDate;
            //mDefaultSelectDate为null
            //mDefaultSelectDate < mStartDate
            if (mDefaultSelectDate == null) {
                mDefaultSelectDate = mStartDate;
            } else {
                if (leftSmallRightDate(mDefaultSelectDate, mStartDate)) {
                    mDefaultSelectDate = mStartDate;
                }
            }

            //如果mEndDate未设置的话，按展示天数计算
            setShowDays(mShowDays);
            //根据开始和结束时间更新展示天数
            setEndDate(mEndDate);
        }
    }

    /**
     * 设置可选的最晚时间
     * @param endDate
     */
    public void setEndDate(@NonNull Date endDate) {
        // Sets the latest time; an end earlier than the start moves the start to the end, and
        // mShowDays becomes the number of calendar days from start to end inclusive.
        if (endDate != null) {
            mEndDate = endDate;

            //如果结束时间小于开始时间的话，mStartDate = mEndDate
            if (leftSmallRightDate(endDate, mStartDate)) {
                mStartDate = endDate;
            }

            //天数
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mEndDate);
            int endDays = calendar.get(Calendar.DAY_OF_YEAR);
            int endYear = calendar.get(Calendar.YEAR);
            calendar.setTime(mStartDate);
            int startDays = calendar.get(Calendar.DAY_OF_YEAR);
            int startYear = calendar.get(Calendar.YEAR);

            int showDays;
            // Across a year boundary the days remaining in the start year are added: start on Dec
            // 30 (day 364 of 365) and end on Jan 2 give 365 - 364 + 2 + 1 = 4 days.
            if (endYear != startYear) {
                //开始年份的总天数 - startDays + endDays + 1;
                showDays = calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - startDays + endDays + 1;
            } else {
                showDays = endDays - startDays + 1;
            }
            setShowDays(showDays);
        }

    }

    /**
     * 默认展示时间
     * @param defaultSelectDate
     */
    public void setDefaultSelectDate(Date defaultSelectDate) {
        // Null, or a time earlier than mStartDate, falls back to mStartDate, so the start must
        // already be set for the comparison to mean anything.
        if (defaultSelectDate == null) {
            mDefaultSelectDate = mStartDate;
        } else if (leftSmallRightDate(defaultSelectDate, mStartDate)) {
            mDefaultSelectDate = mStartDate;
        } else {
            mDefaultSelectDate = defaultSelectDate;
        }
    }

    /**
     * 展示的天数
     * @param days
     */
    public void setShowDays(int days) {
        // Zero or negative values are ignored. mEndDate is derived only when it is still null; for
        // example, a start of Mon 14:20 with 3 days gives an end of Wed 23:59.
        if (days > 0) {
            mShowDays = days;
            //如果开始时间和结束时间没有都被初始化
            if (mStartDate != null && mEndDate == null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mStartDate);
                calendar.add(Calendar.DAY_OF_YEAR, mShowDays - 1);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                mEndDate = calendar.getTime();
            }
        }
    }

    /**
     * 设置分钟的间隔
     *
     * @param step 分钟
     */
    public void setMinuteStep(int step) {
        // Must be set before the dialog builds its wheels, because both the rounding in
        // initStartDate and the minute lists use it; zero or negative values are ignored.
        if (step > 0) {
            mMinuteStep = step;
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }


    /**
     * reset week by date
     */
    private void resetWeekByDate(Date startDate) {
        // Builds mShowDays labels of the form month/day plus a weekday, one per consecutive day
        // from startDate; the row index is the day offset that getCurrentDate adds back.
        mWeekPicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();

        //start date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        //current date to judge today or other day
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date());


        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        //init week data
        String weekStr;
        String dayOfWeekStr;
        int index;
        for (int i = 0; i < mShowDays; i++) {
            // The real current date gets the label 今天 instead of a weekday; this compares year,
            // month and day, unlike the Date overload.
            if (isSameDay(calendar, currentCalendar)) {
                weekStr = calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DATE) + "日";
                list.add(weekStr + "\t\t今天");
            } else {
                weekStr = calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DATE) + "日";
                // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes the
                // Sunday-first DAY_OF_WEEK array.
                index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                if (index < 0) {
                    index = 0;
                }
                dayOfWeekStr = "周" + DAY_OF_WEEK[index];
                list.add(weekStr + "\t\t" + dayOfWeekStr);
            }

            calendar.add(Calendar.DATE, 1);
        }
        mWeekPicker.setData(list);
    }


    /**
     * reset hour by date
     *
     * @param startHourOfDay left include
     * @param hourEnd        right exclude
     */
    private void resetHourByDate(int startHourOfDay, int hourEnd) {
        // Lists hours from startHourOfDay up to hourEnd - 1, zero-padded to two digits with a
        // one-character suffix, and selects the first row; selectHour and getCurrentHour strip
        // that suffix to parse the number back.
        mHourPicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();
        //左闭，右开
        for (int i = startHourOfDay; i < hourEnd; i++) {
            // Padding gives labels such as 08点, which parse back to 8.
            if (i < 10) {
                list.add("0" + i + "点");
            } else {
                list.add(i + "点");
            }
        }
        mHourPicker.setData(list);
        //默认选中第一个
        mHourPicker.setSelectedItemPosition(0);
    }


    /**
     * reset minute by date
     *
     * @param minuteStart left include
     * @param minuteEnd   right exclude
     */
    private void resetMinuteByDate(int minuteStart, int minuteEnd) {
        // Lists minuteStart, minuteStart + step and so on below minuteEnd; for example, (40, 60)
        // with step 10 gives 40 and 50, and callers pass the end minute plus 1 so the end itself
        // can be included.
        mMinutePicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();
        //左闭，右开
        for (int i = minuteStart; i < minuteEnd; i = i + mMinuteStep) {
            if (i < 10) {
                list.add("0" + i + "分");
            } else {
                list.add(i + "分");
            }
        }
        mMinutePicker.setData(list);
        //默认选中第一个
        mMinutePicker.setSelectedItemPosition(0);
    }


    /**
     * 选择指定的hour
     *
     * @param selectHour
     */
    private void selectHour(int selectHour) {
        // Finds the row whose parsed hour equals selectHour by a linear scan; if no row matches,
        // the loop leaves hourTemp holding the last row's value.
        int hourTemp = 0;
        int index = 0;
        List<String> dataList = mHourPicker.getData();
        for (String data : dataList) {
            hourTemp = convert2Int(data.substring(0, data.length() - 1));
            if (hourTemp == selectHour) {
                break;
            }
            index++;
        }

        //如果没有的话，大于最后一项选最后一项，否则选第一项
        if (index == dataList.size()) {
            // No match: a target above the last row selects the last row, otherwise the first row;
            // for example, 9 against a list of 14 to 23 selects 14.
            if (selectHour > hourTemp) {
                index = dataList.size() - 1;
            } else {
                index = 0;
            }
        }

        mHourPicker.setSelectedItemPosition(index);
    }


    /**
     * 选择指定的minute
     *
     * @param selectMinute
     */
    private void selectMinute(int selectMinute) {
        // Same search as selectHour, applied to the minute wheel; a minute that falls between
        // steps (such as 37 in a list of 30, 40) is not found and falls back to the first or last
        // row.
        int minuteTemp = 0;
        int index = 0;
        List<String> dataList = mMinutePicker.getData();
        for (String data : dataList) {
            minuteTemp = convert2Int(data.substring(0, data.length() - 1));
            if (minuteTemp == selectMinute) {
                break;
            }
            index++;
        }

        //如果没有的话，大于最后一项选最后一项，否则选第一项
        if (index == dataList.size()) {
            if (selectMinute > minuteTemp) {
                index = dataList.size() - 1;
            } else {
                index = 0;
            }
        }

        mMinutePicker.setSelectedItemPosition(index);
    }

    /**
     * 当前选中的hour
     *
     * @return int
     */
    private int getCurrentHour() {
        //当前选中的是小时
        String hour = (String) mHourPicker.getData().get(mHourPicker.getCurrentItemPosition());
        // Removes the one-character suffix and parses the rest; a label that cannot be parsed
        // yields -1.
        return convert2Int(hour.substring(0, hour.length() - 1));
    }


    /**
     * 当前选中的minute
     *
     * @return int
     */
    private int getCurrentMinute() {
        //当前选中的是分钟
        String minute = (String) mMinutePicker.getData().get(mMinutePicker.getCurrentItemPosition());
        return convert2Int(minute.substring(0, minute.length() - 1));
    }


    /**
     * 结束日期的小时
     *
     * @return int
     */
    private int getEndHour() {
        // Defaults to 24 when no end is set; callers add 1, so a null end allows hours up to 24
        // rather than capping them.
        int endHour = 24;
        if (mEndDate != null) {
            Calendar date1Calendar = Calendar.getInstance();
            date1Calendar.setTime(mEndDate);
            endHour = date1Calendar.get(Calendar.HOUR_OF_DAY);
        }
        return endHour;
    }


    /**
     * 结束日期的minute
     *
     * @return int
     */
    private int getEndMinute() {
        // Defaults to 60 when no end is set; an end of 23:59 gives 59, so getEndMinute() + 1 = 60
        // keeps the full minute range.
        int endMinute = 60;
        if (mEndDate != null) {
            Calendar date1Calendar = Calendar.getInstance();
            date1Calendar.setTime(mEndDate);
            endMinute = date1Calendar.get(Calendar.MINUTE);
        }
        return endMinute;
    }


    /**
     * 比较是否同一天
     *
     * @param date1
     * @param date2
     * @return true if the date is same
     */
    private boolean isSameDay(Date date1, Date date2) {
        // Compares only the day-of-year number of the two dates, not the year.
        Calendar date1Calendar = Calendar.getInstance();
        date1Calendar.setTime(date1);
        Calendar date2Calendar = Calendar.getInstance();
        date2Calendar.setTime(date2);
        return date1Calendar.get(Calendar.DAY_OF_YEAR) == date2Calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 比较是否同一天,第二种方法比较
     *
     * @param c1
     * @param c2
     * @return true if same day
     */
    public boolean isSameDay(Calendar c1, Calendar c2) {
        // Compares year, month and day-of-month, so dates in different years are never treated as
        // equal.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
                c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 比较是否同一天的同一小时
     *
     * @param date1
     * @param date2
     * @return boolean
     */
    private boolean isSameDayAndHour(Date date1, Date date2) {
        // True when both the day-of-year and the hour of day match; the year is not compared.
        Calendar date1Calendar = Calendar.getInstance();
        date1Calendar.setTime(date1);
        Calendar date2Calendar = Calendar.getInstance();
        date2Calendar.setTime(date2);
        return date1Calendar.get(Calendar.DAY_OF_YEAR) == date2Calendar.get(Calendar.DAY_OF_YEAR)
                && date1Calendar.get(Calendar.HOUR_OF_DAY) == date2Calendar.get(Calendar.HOUR_OF_DAY);
    }


    /**
     * get current date from mStartDate and year month data hour minute
     *
     * @return
     */
    private Date getCurrentDate() {
        //get year month day
        Calendar calendar = Calendar.getInstance();
        // Adds the day wheel's row index to mStartDate to get the picked calendar day, for example
        // row 2 on a start of the 30th gives the 1st of the next month.
        calendar.setTime(mStartDate);
        //+week count
        calendar.add(Calendar.DAY_OF_YEAR, mWeekPicker.getCurrentItemPosition());
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        //get hour minute
        int hour = getCurrentHour();
        int minute = getCurrentMinute();
        //get new Date
        Calendar date = Calendar.getInstance();
        // The result keeps mStartDate's time zone and fields, and takes the picked year, month,
        // day, hour and minute, with seconds and milliseconds cleared.
        date.setTime(mStartDate);
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month - 1);
        date.set(Calendar.DAY_OF_MONTH, day);
        date.set(Calendar.HOUR_OF_DAY, hour);
        date.set(Calendar.MINUTE, minute);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date.getTime();
    }


    /**
     * 左边小于右边
     *
     * @param left
     * @param right
     * @return true if left < right
     */
    private boolean leftSmallRightDate(Date left, Date right) {
        // Clears seconds and milliseconds on both sides, so two times within the same minute are
        // never counted as earlier; for example, 14:40:30 is not earlier than 14:40:50.
        Calendar date1Calendar = Calendar.getInstance();
        date1Calendar.setTime(left);
        Calendar date2Calendar = Calendar.getInstance();
        date2Calendar.setTime(right);
        date1Calendar.set(Calendar.MILLISECOND, 0);
        date1Calendar.set(Calendar.SECOND, 0);
        date2Calendar.set(Calendar.MILLISECOND, 0);
        date2Calendar.set(Calendar.SECOND, 0);
        return date1Calendar.getTimeInMillis() < date2Calendar.getTimeInMillis();
    }


    private int convert2Int(@Nullable String d) {
        // Returns -1 for null, empty or non-numeric text; a parse failure is printed and
        // swallowed.
        int res = -1;
        if (!TextUtils.isEmpty(d)) {
            try {
                res = Integer.parseInt(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }


    public void setTopBarCenterText(String centerText){
        mTopBarCenterText = centerText ;
    }


    /**
     * Called by the confirm button with the dialog's start date and the time built from the three
     * wheels.
     */
    public interface OnSelectedListener {


        /**
         * 点击确定的日期
         * @param startDate   开始时间
         * @param selectDate  选中的时间
         */
        void onSelected(Date startDate, Date selectDate);
    }
}
