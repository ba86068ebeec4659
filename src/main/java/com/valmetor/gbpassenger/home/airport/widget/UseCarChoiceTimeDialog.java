/*
 * Shows a bottom-anchored dialog with three linked wheels for picking a day (the next seven days
 * starting today), an hour, and a minute in 5-minute steps. Filling the day wheel fills the hour
 * wheel, which fills the minute wheel, and each stage preselects the entry matching selectedDate,
 * or the first entry. Scrolling the day or hour wheel rebuilds only the wheels below it. The
 * confirm button joins the three selections into one Date for the listener. The default time zone
 * id is saved before TimeUtils.setTimeZone() and passed to TimeUtils.resetTimeZone in onDestroy.
 */
package com.valmetor.gbpassenger.home.airport.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.airlinepick.listener.OnSelectedListener;
import com.valmetor.gbpassenger.airlinepick.widget.DialogTitle;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class UseCarChoiceTimeDialog extends BaseDialogFragment {
    private final static String[] DAY_OF_WEEK_IN_CHINESE_DICTIONARY = {"日", "一", "二", "三", "四", "五", "六"};
    public static final String TAG = "ues_car_choice_time_dialog";

    private DialogTitle mDialogTitle = null;
    private WheelPicker mWeekPicker = null;
    private WheelPicker mHourPicker = null;
    private WheelPicker mMinutePicker = null;
    /**
     * Number of entries in the day wheel, starting from today.
     */
    private int mShowDays = 7;
    /**
     * Each list runs parallel to its wheel's items, so a wheel position indexes straight into it;
     * entries are truncated to day, hour and minute respectively.
     */
    private List<Date> mWeekDates;
    private List<Date> mHourDates;
    private List<Date> mMinuteDates;

    private OnSelectedListener onSelectedListener;
    /**
     * Read only while the wheels are being filled, so setting it after that does not move the
     * wheels.
     */
    private Date selectedDate;

    private String timeZoneId;

    public static UseCarChoiceTimeDialog newInstance() {
        UseCarChoiceTimeDialog useCarChoiceTimeDialog = new UseCarChoiceTimeDialog();
        return useCarChoiceTimeDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogFromBottomStyle);

        // Captured here so onDestroy can give it back to TimeUtils.resetTimeZone after the
        // setTimeZone call below.
        timeZoneId = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.date_picker_dialog_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        mDialogTitle = (DialogTitle) findViewById(R.id.date_picker_title);
        mWeekPicker = (WheelPicker) findViewById(R.id.date_picker_date_week);
        mHourPicker = (WheelPicker) findViewById(R.id.date_picker_left);
        mMinutePicker = (WheelPicker) findViewById(R.id.date_picker_right);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1F);
        setCancelable(true);
    }

    @Override
    protected void initData() {
        mDialogTitle.setTextStr(R.id.tv_left_btn, R.string.btn_cancel);
        mDialogTitle.setTextStr(R.id.tv_center_btn, R.string.chooseaddr_use_car_local_time);
        mDialogTitle.setTextStr(R.id.tv_right_btn, R.string.btn_sure);

        // Uses the pickers assigned in findViews, so it must run after it; it cascades into the
        // hour and minute wheels too.
        initWeekData();
    }

    private void initWeekData() {

        Calendar calendar = getCalendar(new Date());
        List<String> weekDataStr = new ArrayList<>();
        mWeekDates = new ArrayList<>();
        for (int i = 0; i < mShowDays; i++) {
            String dateStr = calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";

            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index into
            // the seven-entry label array.
            int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (index < 0) {
                index = 0;
            }

            weekDataStr.add(dateStr + "\t\t\t\t" + getWeekStr(i, DAY_OF_WEEK_IN_CHINESE_DICTIONARY[index]));
            // The stored key is midnight of that day, which the later exact compareTo matches rely
            // on.
            mWeekDates.add(TimeFormatUtils.parseDateToDate(calendar.getTime(), "yyyy-MM-dd"));

            calendar.add(Calendar.DATE, 1);
        }
        updateWeekPickerUI(weekDataStr);
    }

    private void updateWeekPickerUI(List<String> weekList) {
        mWeekPicker.setAtmospheric(true);
        mWeekPicker.setData(weekList);

        defaultSelectWeek();
    }

    @NonNull
    private String getWeekStr(int i, String weekStr) {
        String week = "周" + weekStr;
        // Only position 0 (today) swaps the weekday label for a fixed one.
        switch (i) {
            case 0:
                week = "今天";
                break;
        }
        return week;
    }

    private void defaultSelectWeek() {
        // With no preset time, the current moment is taken and kept as the selection for all three
        // wheels.
        if (selectedDate == null) selectedDate = new Date();

        Date date = TimeFormatUtils.parseDateToDate(selectedDate, "yyyy-MM-dd");
        int position = 0;
        for (int i = 0; i < mWeekDates.size(); i++) {
            if (date.compareTo(mWeekDates.get(i)) == 0) {
                position = i;
                break;
            }
        }
        mWeekPicker.setSelectedItemPosition(position);
        initHourData(mWeekDates.get(position));
    }

    /**
     * For today the hours start at the current time; for any other day weekDate is midnight, so
     * all 24 hours from 0 to 23 are listed.
     */
    private void initHourData(Date weekDate) {
        Calendar calendar;
        List<String> hourDatas = new ArrayList<>();
        mHourDates = new ArrayList<>();

        Date today = new Date();
        Date tempToday = TimeFormatUtils.parseDateToDate(today, "yyyy-MM-dd");
        switch (tempToday.compareTo(weekDate)) {
            case 0:
                calendar = getCalendar(today);
                break;
            default:
                calendar = getCalendar(weekDate);
                break;
        }

        int minute = calendar.get(Calendar.MINUTE);
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        // When fewer than 15 minutes would be left in the hour, the first hour is skipped: at
        // 14:50 the list starts at 15, at 14:45 it still starts at 14.
        if (minute + 15 > 60) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }

        // If that skip rolls past midnight (e.g. 23:50), the day changes, the count is 0 and today
        // gets no hours at all.
        int loopCount = calendar.get(Calendar.DAY_OF_MONTH) == startDay ? 24 - calendar.get(Calendar.HOUR_OF_DAY) : 0;
        for (int i = 0; i < loopCount; i++) {
            hourDatas.add(calendar.get(Calendar.HOUR_OF_DAY) + "点");
            mHourDates.add(TimeFormatUtils.parseDateToDate(calendar.getTime(), "yyyy-MM-dd HH"));

            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        updateHourPickerUI(hourDatas);
    }

    private void updateHourPickerUI(List<String> hourList) {
        mHourPicker.setAtmospheric(true);
        mHourPicker.setData(hourList);

        defaultSelectHour();
    }

    private void defaultSelectHour() {
        // An empty hour list also clears the minute wheel, which makes confirm pass null to the
        // listener.
        if (mHourDates.isEmpty()) {
            mMinuteDates = new ArrayList<>();
            mMinutePicker.setData(new ArrayList<String>());
            return;
        }
        Date date = TimeFormatUtils.parseDateToDate(selectedDate, "yyyy-MM-dd HH");
        int position = 0;
        for (int i = 0; i < mHourDates.size(); i++) {
            if (date.compareTo(mHourDates.get(i)) == 0) {
                position = i;
                break;
            }
        }
        mHourPicker.setSelectedItemPosition(position);
        initMinuteData(mHourDates.get(position));
    }

    /**
     * The current hour starts at now rounded up to a multiple of 5 plus 10 minutes; other hours
     * start at minute 0 unless getCalendar(hourDate, today) applies its lead.
     */
    private void initMinuteData(Date hourDate) {
        Calendar calendar;
        List<String> minuteDatas = new ArrayList<>();
        mMinuteDates = new ArrayList<>();

        Date today = new Date();
        Date tempTime = TimeFormatUtils.parseDateToDate(today, "yyyy-MM-dd HH");
        switch (tempTime.compareTo(hourDate)) {
            case 0:
                calendar = getCalendar(today);
                // Example: at 14:07 the remainder is 2, so 13 minutes are added and the list
                // starts at 14:20; at 14:10 it also starts at 14:20.
                int i = calendar.get(Calendar.MINUTE) % 5;
                if (i == 0) {
                    calendar.add(Calendar.MINUTE, 10);
                } else {
                    calendar.add(Calendar.MINUTE, 5 - i + 10);
                }
                break;
            default:
                calendar = getCalendar(hourDate, today);
                break;
        }

        // Counts the 5-minute steps left before the hour ends: starting at 20 gives (60 - 20) / 5
        // = 8 entries, 20 through 55; starting at 0 gives 12.
        int loopCount = (60 - calendar.get(Calendar.MINUTE)) / 5;
        for (int i = 0; i < loopCount; i++) {
            minuteDatas.add(calendar.get(Calendar.MINUTE) + "分");
            mMinuteDates.add(TimeFormatUtils.parseDateToDate(calendar.getTime(), "yyyy-MM-dd HH:mm"));

            calendar.add(Calendar.MINUTE, 5);
        }
        updateMinutePickerUI(minuteDatas);

    }

    private void updateMinutePickerUI(List<String> minuteDatas) {
        mMinutePicker.setAtmospheric(true);
        mMinutePicker.setData(minuteDatas);

        defaultSelectMinute();
    }

    private void defaultSelectMinute() {
        // Falls back to the first minute when selectedDate's minute is not offered, e.g. one
        // before the earliest allowed time.
        Date date = TimeFormatUtils.parseDateToDate(selectedDate, "yyyy-MM-dd HH:mm");
        int position = 0;
        for (int i = 0; i < mMinuteDates.size(); i++) {
            if (date.compareTo(mMinuteDates.get(i)) == 0) {
                position = i;
                break;
            }
        }
        mMinutePicker.setSelectedItemPosition(position);
    }

    @Override
    protected void setListener() {
        initOnClickListener();
        initWheelPickerListener();
    }

    private void initOnClickListener() {
        mDialogTitle.setOnClickListener(new DialogTitle.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_btn:
                        // Cancel closes without calling the listener.
                        dismissAllowingStateLoss();
                        break;
                    case R.id.tv_right_btn: {
                        // With no listener registered, the confirm button neither reports nor
                        // closes the dialog.
                        if (onSelectedListener != null) {
                            Date currentSelectedDate = null;
                            // Each wheel's date is read at its current position; an empty minute
                            // list leaves the result null.
                            if (mMinuteDates != null && mMinuteDates.size() > 0) {
                                Calendar weekCalendar = Calendar.getInstance();
                                weekCalendar.setTime(mWeekDates.get(mWeekPicker.getCurrentItemPosition()));
                                Calendar hourCalendar = Calendar.getInstance();
                                hourCalendar.setTime(mHourDates.get(mHourPicker.getCurrentItemPosition()));
                                Calendar minuteCalendar = Calendar.getInstance();
                                minuteCalendar.setTime(mMinuteDates.get(mMinutePicker.getCurrentItemPosition()));

                                // The day calendar is midnight, so setting hour and minute on it
                                // yields the chosen time on the chosen day.
                                weekCalendar.set(Calendar.HOUR_OF_DAY, hourCalendar.get(Calendar.HOUR_OF_DAY));
                                weekCalendar.set(Calendar.MINUTE, minuteCalendar.get(Calendar.MINUTE));

                                currentSelectedDate = weekCalendar.getTime();
                            }
                            onSelectedListener.onSelected(currentSelectedDate);
                            dismissAllowingStateLoss();
                        }
                        break;
                    }
                }
            }
        });
    }

    private void initWheelPickerListener() {
        mWeekPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // A new day rebuilds the hour list, which again reselects by selectedDate and
                // rebuilds the minutes.
                initHourData(mWeekDates.get(position));
            }
        });
        mHourPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // A new hour rebuilds only the minute list; the day and hour selections stay as
                // they are.
                initMinuteData(mHourDates.get(position));
            }
        });
    }

    /**
     * Returns a calendar set to the given date in the default zone, without truncation.
     */
    private Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar;
    }

    // For the hour right after the current one: if the current hour has no selectable minutes left,
    // start from the current time rounded up to the next 5 minutes plus a 10 minute lead.
    private Calendar getCalendar(Date date, Date today) {
        Date tempToday = TimeFormatUtils.parseDateToDate(today, "yyyy-MM-dd HH");
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(tempToday);
        tempCalendar.add(Calendar.HOUR_OF_DAY, 1);
        Calendar calendar;
        // Both sides are whole hours, so this is true only when date is exactly the hour after the
        // current one.
        if (tempCalendar.getTime().compareTo(date) == 0) {
            calendar = Calendar.getInstance();
            calendar.setTime(today);

            int minute = calendar.get(Calendar.MINUTE);
            // Example: at 14:52 the remainder is 2, 13 minutes are added and the list for hour 15
            // starts at 15:05; at 14:50 it starts at 15:00, and at 14:45 or earlier it starts at
            // minute 0.
            if (minute + 15 > 60) {
                int i = minute % 5;
                if (i == 0) {
                    calendar.add(Calendar.MINUTE, 10);
                } else {
                    calendar.add(Calendar.MINUTE, 5 - i + 10);
                }
            } else {
                calendar = getCalendar(date);
            }
        } else {
            calendar = getCalendar(date);
        }

        return calendar;
    }

    /**
     * Used to preselect the wheels; null means the current time.
     */
    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * Receives the combined Date on confirm, or null when no minute was available.
     */
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands back the zone id saved in onCreate.
        TimeUtils.resetTimeZone(timeZoneId);
    }

}
