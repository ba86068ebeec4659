/*
 * A bottom-anchored dialog with three wheels (day with weekday, hour, minute) that lets the user
 * pick a time between a start and an end date. Callers set the range through setStartDate,
 * setEndDate, setShowDays and setDefaultSelectDate before showing it. initData then fills the end
 * date if none was set, caches the start day, hour and minute, and runs defaultSelect to fill and
 * position the wheels. Whenever the day or hour wheel settles, the hour and minute lists are
 * rebuilt so they cannot run before the start or past the end on the boundary day and hour, and
 * the earlier hour and minute are selected again or clamped. The right top-bar button passes the
 * start date and the composed selection to the listener and dismisses.
 */
package com.valmetor.gbpassenger.home.widget.datepicker;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerDialog extends BaseDialogFragment {
    /**
     * Indexed by DAY_OF_WEEK minus 1, so Sunday (1) maps to index 0.
     */
    private static final String[] DAY_OF_WEEK_IN_CHINESE_DICTIONARY = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    private TopBarView mTopBarView = null;
    private WheelPicker mWeekPicker = null;
    private WheelPicker mHourPicker = null;
    private WheelPicker mMinutePicker = null;
    private TopBarDialogAdapter mAdapter = null;
    /**
     * Number of day rows; starts at 7 and is replaced by setEndDate with the inclusive day span.
     */
    private int mShowDays = 7;
    /**
     * While still null, setShowDays derives it as 23:59 on the day mShowDays days after the start.
     */
    private Date mEndDate = null;
    private Date mStartDate = new Date();
    private Date mDefaultSelectDate = null;
    /**
     * Cached by initData from mStartDate; mStartDay is a DAY_OF_YEAR, and the hour and minute are
     * the lower bounds on the start day.
     */
    private int mStartDay = 0;
    private int mStartHour = 0;
    private int mStartMinute = 0;
    private OnSelectedListener mOnSelectedListener = null;
    private String mTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.date_picker_dialog_bus_inter_layout;
    }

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
        setDialogGravity(Gravity.BOTTOM); //底部显示
        setDialogSizePercent(1.0f); //宽度覆盖全屏
        setCancelable(true); //点击dialog外部可以dismiss
    }

    @Override
    protected void initData() {
        mAdapter = new TopBarDialogAdapter(getActivity());
        if (!TextUtils.isEmpty(mTitle)) {
            mAdapter.setCenter(mTitle);
        } else {
            mAdapter.setCenter(ResHelper.getString(R.string.tip_select_time));
        }
        mTopBarView.setAdapter(mAdapter);
        // mShowDays is always positive here, so this fills mEndDate when no end was set; for
        // example, a start on the 3rd with 7 days gives an end on the 10th at 23:59.
        setShowDays(mShowDays);

        // The start fields must be cached before defaultSelect, which builds the hour and minute
        // bounds from them.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mStartDate);
        mStartDay = calendar.get(Calendar.DAY_OF_YEAR);
        mStartHour = calendar.get(Calendar.HOUR_OF_DAY);
        mStartMinute = calendar.get(Calendar.MINUTE);
        defaultSelect();
    }

    /**
     * Points the three wheels at mDefaultSelectDate and narrows hour and minute lists around the
     * start and end. A null or earlier default falls back to the start, and the wheels are then
     * filled for that start.
     */
    private void defaultSelect() {
        // After the start is substituted, the comparison is false on the second pass, so the
        // recursion goes only one level deep.
        if (mDefaultSelectDate == null || leftSmallRightDate(mDefaultSelectDate, mStartDate)) {
            mDefaultSelectDate = mStartDate;
            defaultSelect();
        } else {
            Calendar defaultCalendar = Calendar.getInstance();
            defaultCalendar.setTime(mDefaultSelectDate);
            int defaultDay = defaultCalendar.get(Calendar.DAY_OF_YEAR);
            int defaultHours = defaultCalendar.get(Calendar.HOUR_OF_DAY);
            int defaultMinute = defaultCalendar.get(Calendar.MINUTE);
            // Row index of the default day. Across a year end it is wrapped by the start year's
            // length: for a start on day 365 of a 365-day year and a default on day 2, 2 − 365 +
            // 365 = 2, the third row.
            int subDaysIndex = defaultDay - mStartDay;
            if (subDaysIndex < 0) {
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(mStartDate);
                subDaysIndex += startCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            resetWeekByDate(mStartDate);
            // With one day only, start and end share that day, so hours run from the start hour to
            // the end hour inclusive: for a start at 14:20 and an end at 16:05 the rows are 14, 15
            // and 16.
            if (mShowDays < 2) {
                mWeekPicker.setSelectedItemPosition(0);
                resetHourByDate(mStartHour, getEndHour() + 1);
                // Selecting must come after the reset, because the reset moves the wheel back to
                // row 0.
                selectHour(defaultHours);
                //若起始时间，和默认的相同，并和结束时间也相同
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
                selectMinute(defaultMinute);
            } else {
                //默认的和起始日相同
                if (isSameDay(mStartDate, mDefaultSelectDate)) {
                    mWeekPicker.setSelectedItemPosition(0);
                    resetHourByDate(mStartHour, 24);
                    selectHour(defaultHours);
                    if (isSameDayAndHour(mStartDate, mDefaultSelectDate)) {
                        resetMinuteByDate(mStartMinute, 60);
                    } else {
                        resetMinuteByDate(0, 60);
                    }
                    selectMinute(defaultMinute);
                    //默认的和终止日相同
                } else if (isSameDay(mEndDate, mDefaultSelectDate)) {
                    // The end day is always the last row of the day wheel.
                    mWeekPicker.setSelectedItemPosition(mWeekPicker.getData().size() - 1);
                    resetHourByDate(0, getEndHour() + 1);
                    selectHour(defaultHours);
                    //默认时间和终止日时间也相同
                    if (isSameDayAndHour(mEndDate, mDefaultSelectDate)) {
                        resetMinuteByDate(0, getEndMinute() + 1);
                    } else {
                        resetMinuteByDate(0, 60);
                    }
                    selectMinute(defaultMinute);
                    //默认的在中间
                } else {
                    //默认在起始日和终止日的中间
                    mWeekPicker.setSelectedItemPosition(subDaysIndex);
                    // A day strictly between start and end gets the full 00–23 and 00–59 ranges.
                    resetHourByDate(0, 24);
                    resetMinuteByDate(0, 60);
                    selectHour(defaultHours);
                    selectMinute(defaultMinute);
                }
            }
        }
    }

    /**
     * Pulls the default up to the new start, fills the end from mShowDays if none is set, then
     * recomputes the day count from start to end. When the end was derived here it lies mShowDays
     * days ahead, so the inclusive count becomes one larger, for example 7 becomes 8.
     */
    public void setStartDate(@NonNull Date startDate) {
        if (null != startDate) {
            mStartDate = startDate;
            if (mDefaultSelectDate == null || leftSmallRightDate(mDefaultSelectDate, mStartDate)) {
                mDefaultSelectDate = mStartDate;
            }
            setShowDays(mShowDays);
            setEndDate(mEndDate);
        }
    }

    public void setEndDate(@NonNull Date endDate) {
        if (null != endDate) {
            mEndDate = endDate;
            // An end earlier than the start moves the start back to the end, which gives a single
            // day.
            if (leftSmallRightDate(endDate, mStartDate)) {
                mStartDate = endDate;
            }

            int endDays = 0;
            int endYear = 0;
            int startDays = 0;
            int startYear = 0;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mEndDate);

            endDays = calendar.get(Calendar.DAY_OF_YEAR);
            endYear = calendar.get(Calendar.YEAR);
            calendar.setTime(mStartDate);
            startDays = calendar.get(Calendar.DAY_OF_YEAR);
            startYear = calendar.get(Calendar.YEAR);
            int showDays = 0;
            // Here the calendar holds the start, so its year length is used. For a start on day
            // 364 of a 365-day year and an end on day 2: 365 − 364 + 2 + 1 = 4 rows (Dec 30, Dec
            // 31, Jan 1, Jan 2).
            if (endYear != startYear) {
                showDays = calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - startDays + endDays + 1;
            } else {
                showDays = endDays - startDays + 1;
            }
            setShowDays(showDays);
        }
    }

    public void setDefaultSelectDate(Date defaultSelectDate) {
        // The check is against the current start, so the start should be set before the default,
        // or a later setStartDate may pull the default up.
        if (defaultSelectDate == null || leftSmallRightDate(defaultSelectDate, mStartDate)) {
            mDefaultSelectDate = mStartDate;
        } else {
            mDefaultSelectDate = defaultSelectDate;
        }
    }

    public void setShowDays(int showDays) {
        // Non-positive counts are ignored. An end that is already set is never changed here, so
        // the count then only affects the number of rows.
        if (showDays > 0) {
            mShowDays = showDays;
            if (null != mStartDate && null == mEndDate) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mStartDate);
                calendar.add(Calendar.DATE, mShowDays);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                mEndDate = calendar.getTime();
            }
        }
    }

    public void setShowTitle(String title) {
        mTitle = title;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    /**
     * Builds mShowDays labels, one per day from the given date, each "month月day日" plus tabs and
     * "周" with the weekday.
     */
    private void resetWeekByDate(Date date) {
        mWeekPicker.setAtmospheric(true);
        List<String> list = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        for (int i = 0; i < mShowDays; i++) {
            String dateStr = calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
            int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (index < 0) {
                index = 0;
            }
            String week = "周" + DAY_OF_WEEK_IN_CHINESE_DICTIONARY[index];
            list.add(dateStr + "\t\t\t\t\t\t\t\t" + week);
            calendar.add(Calendar.DATE, 1);
        }
        mWeekPicker.setData(list);
    }

    /**
     * Fills the hour wheel with the half-open range [startHourOfDay, endHour) as zero-padded
     * labels ending in 点, and resets the selection to row 0. The parsers later strip that last
     * character to read the number back.
     */
    private void resetHourByDate(int startHourOfDay, int endHour) {
        mHourPicker.setAtmospheric(true);
        List<String> list = new ArrayList<String>();
        for (int i = startHourOfDay; i < endHour; i++) {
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
     * Same as the hour list, for minutes with the suffix 分; the end bound is exclusive, so callers
     * pass 60 or the end minute plus one.
     */
    private void resetMinuteByDate(int startMinute, int endMinute) {
        mMinutePicker.setAtmospheric(true);
        List<String> list = new ArrayList<String>();
        for (int i = startMinute; i < endMinute; i++) {
            if (i < 10) {
                list.add("0" + i + "分");
            } else {
                list.add(i + "分");
            }
        }
        mMinutePicker.setData(list);
        mMinutePicker.setSelectedItemPosition(0);
    }

    @Override
    protected void setListener() {
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectedListener != null) {
                    // The listener gets mStartDate unchanged and the composed selection with
                    // seconds and milliseconds set to zero.
                    mOnSelectedListener.onSelected(mStartDate, getCurrentDate());
                }
                dismissAllowingStateLoss();
            }
        });

        mTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        mWeekPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeAdapter() {
            @Override
            public void onWheelSelected(int position) {
                // Stopping both wheels first makes the values read below the settled ones.
                mHourPicker.foceStopScroll();
                mMinutePicker.foceStopScroll();
                // The hour and minute are read before the lists are rebuilt, because each reset
                // moves its wheel to row 0.
                int currentHour = getCurrentHour();
                int currentMinute = getCurrentMinute();
                // With a single day the hour list never changes, so only the minute bounds are
                // rebuilt.
                if (mShowDays < 2) {
                    if (isSameDayAndHour(mStartDate, getCurrentDate())) {
                        if (isSameDayAndHour(mEndDate, getCurrentDate())) {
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
                    // On the start day the hours start at the start hour; on the end day the hours
                    // stop at the end hour and the minutes stop at the end minute. Any other day
                    // gets full ranges.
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
                        resetHourByDate(mStartHour, 24);
                    } else if (isSameDay(mEndDate, getCurrentDate())) {
                        resetHourByDate(0, getEndHour() + 1);
                        resetMinuteByDate(0, getEndMinute() + 1);
                    } else {
                        resetHourByDate(0, 24);
                        resetMinuteByDate(0, 60);
                    }
                }
                // Restores the earlier hour and minute, or clamps them to the nearest end of the
                // new lists.
                selectHour(currentHour);
                selectMinute(currentMinute);
            }
        });

        // Only the minute range depends on the hour, so only minutes are rebuilt, based on the
        // date composed with the newly selected hour.
        mHourPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeAdapter() {
            @Override
            public void onWheelSelected(int position) {
                mMinutePicker.foceStopScroll();
                int currentMinute = getCurrentMinute();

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
                selectMinute(currentMinute);
            }
        });
    }

    /**
     * Looks for the label whose number matches. If there is none, the loop ends with max holding
     * the last label's value, and the request clamps to the last row when larger, otherwise to row
     * 0: in 14–16, asking for 20 selects row 2 and asking for 9 selects row 0.
     */
    private void selectHour(int selectHour) {
        int index = 0;
        int max = 0;
        List<String> dataList = mHourPicker.getData();
        int hour;
        for (String str : dataList) {
            hour = ConvertUtils.convert2Int(str.substring(0, str.length() - 1));
            if (hour == selectHour) {
                break;
            }
            max = hour;
            index++;
        }
        if (index == dataList.size()) {
            if (selectHour > max) {
                index = dataList.size() - 1;
            } else {
                index = 0;
            }
        }
        mHourPicker.setSelectedItemPosition(index);
    }

    /**
     * Same matching and clamping as selectHour, applied to the minute wheel.
     */
    private void selectMinute(int selectMinute) {
        int index = 0;
        int max = 0;
        List<String> dataList = mMinutePicker.getData();
        int minute;
        for (String str : dataList) {
            minute = ConvertUtils.convert2Int(str.substring(0, str.length() - 1));
            if (minute == selectMinute) {
                break;
            }
            max = minute;
            index++;
        }
        if (index == dataList.size()) {
            if (selectMinute > max) {
                index = dataList.size() - 1;
            } else {
                index = 0;
            }
        }
        mMinutePicker.setSelectedItemPosition(index);
    }

    /**
     * Parses the selected label after dropping its one-character suffix, so "09点" gives 9.
     */
    private int getCurrentHour() {
        String timeStr = mHourPicker.getData().get(mHourPicker.getCurrentItemPosition());
        return ConvertUtils.convert2Int(timeStr.substring(0, timeStr.length() - 1));
    }

    private int getCurrentMinute() {
        String timeStr = mMinutePicker.getData().get(mMinutePicker.getCurrentItemPosition());
        return ConvertUtils.convert2Int(timeStr.substring(0, timeStr.length() - 1));
    }

    /**
     * Hour of the end date, or 24 when there is none; callers add 1 to make it an exclusive bound.
     */
    private int getEndHour() {
        int endHour = 24;
        if (mEndDate == null) {
            endHour = 24;
        } else {
            Calendar date1Calendar = Calendar.getInstance();
            date1Calendar.setTime(mEndDate);
            endHour = date1Calendar.get(Calendar.HOUR_OF_DAY);
        }
        return endHour;
    }

    private int getEndMinute() {
        int endHour = 60;
        if (mEndDate == null) {
            endHour = 60;
        } else {
            Calendar date1Calendar = Calendar.getInstance();
            date1Calendar.setTime(mEndDate);
            endHour = date1Calendar.get(Calendar.MINUTE);
        }
        return endHour;
    }

    /**
     * Compares only DAY_OF_YEAR, not the year.
     */
    private boolean isSameDay(Date date1, Date date2) {
        Calendar date1Calendar = Calendar.getInstance();
        date1Calendar.setTime(date1);
        Calendar date2Calendar = Calendar.getInstance();
        date2Calendar.setTime(date2);
        return date1Calendar.get(Calendar.DAY_OF_YEAR) == date2Calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True only when both DAY_OF_YEAR and HOUR_OF_DAY match; the year is not compared.
     */
    private boolean isSameDayAndHour(Date date1, Date date2) {
        Calendar date1Calendar = Calendar.getInstance();
        date1Calendar.setTime(date1);
        Calendar date2Calendar = Calendar.getInstance();
        date2Calendar.setTime(date2);
        return (date1Calendar.get(Calendar.DAY_OF_YEAR) == date2Calendar.get(Calendar.DAY_OF_YEAR))
                && (date1Calendar.get(Calendar.HOUR_OF_DAY) == date2Calendar.get(Calendar.HOUR_OF_DAY));
    }

    private boolean isSameDate(Date date1, Date date2) {
        Calendar date1Calendar = Calendar.getInstance();
        date1Calendar.setTime(date1);
        Calendar date2Calendar = Calendar.getInstance();
        date2Calendar.setTime(date2);

        date1Calendar.set(Calendar.MILLISECOND, 0);
        date1Calendar.set(Calendar.SECOND, 0);
        date2Calendar.set(Calendar.MILLISECOND, 0);
        date2Calendar.set(Calendar.SECOND, 0);
        return (date1Calendar.getTimeInMillis() == date2Calendar.getTimeInMillis());
    }

    /**
     * The day is the start plus the day-wheel row, and Calendar.add rolls over month and year
     * ends. The hour and minute come from the wheels. For a start on Dec 31 at 10:15 with row 1
     * and 09:30 selected, the result is Jan 1 of the next year at 09:30:00.000.
     */
    private Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mStartDate);
        calendar.add(Calendar.DATE, mWeekPicker.getCurrentItemPosition());
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = getCurrentHour();
        int minute = getCurrentMinute();
        int year = calendar.get(Calendar.YEAR);

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(mStartDate);

        dateCalendar.set(Calendar.MONTH, month - 1);
        dateCalendar.set(Calendar.DAY_OF_MONTH, day);
        dateCalendar.set(Calendar.HOUR_OF_DAY, hour);
        dateCalendar.set(Calendar.MINUTE, minute);
        dateCalendar.set(Calendar.SECOND, 0);
        dateCalendar.set(Calendar.MILLISECOND, 0);
        dateCalendar.set(Calendar.YEAR, year);

        return dateCalendar.getTime();
    }

    /**
     * Strictly earlier at minute precision, because seconds and milliseconds are cleared: 10:15:40
     * against 10:15:05 gives false.
     */
    private boolean leftSmallRightDate(Date left, Date right) {
        Calendar date1Calendar = Calendar.getInstance();
        date1Calendar.setTime(left);
        Calendar date2Calendar = Calendar.getInstance();
        date2Calendar.setTime(right);

        date1Calendar.set(Calendar.MILLISECOND, 0);
        date1Calendar.set(Calendar.SECOND, 0);
        date2Calendar.set(Calendar.MILLISECOND, 0);
        date2Calendar.set(Calendar.SECOND, 0);
        return (date1Calendar.getTimeInMillis() < date2Calendar.getTimeInMillis());
    }

    /**
     * Receives the start date and the picked time, whose seconds and milliseconds are zero.
     */
    public interface OnSelectedListener {
        void onSelected(Date startDate, Date selectedDate);
    }
}
