/*
 * Shows a bottom-sheet picker for a future ride time, made of a seven-day row and two wheels. The
 * earliest allowed time is the current time plus a lead in minutes, rounded up to a five-minute
 * step. The day row starts on that day, and the wheels are cut so nothing earlier than that time
 * can be picked on that day. A switch moves between exact mode (an hour wheel plus a minute wheel
 * in five-minute steps) and vague mode (a start-hour wheel plus an end-hour wheel). Tapping a day,
 * flipping the switch or scrolling the hour wheel rebuilds the wheel lists and reselects the prior
 * value, clamped to the new range; the confirm button then reports the result through
 * HqDateTimeListener.
 */
package com.valmetor.gbpassenger.widget.hqdatetimedialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarDialogAdapter;
import com.valmetor.gbpassenger.home.SimpleOnWheelChangeListener;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.switchbuttom.HqSwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 首页-时间选择器
 */

public class HqDateTimeSelectedDialog extends BaseDialogFragment {

    private HqSwitchButton dateTimeSelectedSwitchIv;
    private TextView dateTimeSelectedSwitchTv;
    private WheelPicker mHourPicker;
    private WheelPicker mMinutePicker;
    private RecyclerView dateTimeList;
    private RelativeLayout mRlVagueTime;
    private TopBarView mTopBarView = null;
    private TopBarDialogAdapter mTopBarDialogAdapter;
    private View timeDateCenterLine;

    /**
     * True means exact mode (hour and minute); false means vague mode, where both wheels hold hour
     * labels. It is the inverse of the switch state.
     */
    private boolean isSureDateTime = true;

    private HomeUseCarDateWeekTimeAdapter mHomeUseCarDateWeekTimeAdapter;

    /**
     * Rebuilt by resetWeekByDate and handed to the week adapter; the adapter's selected index is
     * read as a day offset from mStartDate.
     */
    private ArrayList<HqDateTimeBean> mWeekDayList = new ArrayList<>();

    private static final String[] DAY_OF_WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Minutes added to the current time to get the earliest bookable time; setInterTime replaces
     * it, and it is read in initData through getOrderBeginTime.
     */
    private int mOrderDateMinuteGain = 0 + 35;//自由间隔
    private int mShowDays = 7;//展示周页面天数
    private int mMinuteStep = 5;//分钟间隔
    /**
     * Upper limit checked by the hour-wheel listener; while it is null, isSameDayAndHour returns
     * false and the minute list runs to 55.
     */
    private Date mEndDate = null;
    private Date mStartDate = new Date();
    /**
     * Time to preselect; if it is null or earlier than mStartDate, defaultSelect replaces it with
     * mStartDate.
     */
    private Date mDefaultSelectDate = null;//上次选择

    /**
     * STEP_MINUTE * 12 = 60 is passed as the exclusive minute bound, so a full hour yields 00 to
     * 55.
     */
    private static final int STEP_MINUTE = 5;
    /**
     * Holds a DAY_OF_YEAR value, not a day of the month.
     */
    private int mStartDay;//默认begin时间
    private int mStartHour;//默认begin小时
    private int mStartMinute;//默认begin分钟

    private HqDateTimeListener mListener;
    private boolean isShowVagueTime = true;//默认显示模糊用车时间

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.hq_usecar_date_time_selected_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        mTopBarView = (TopBarView) findViewById(R.id.top_title);
        dateTimeList = (RecyclerView) findViewById(R.id.date_time_list);
        mHourPicker = (WheelPicker) findViewById(R.id.date_picker_left);
        mMinutePicker = (WheelPicker) findViewById(R.id.date_picker_right);
        timeDateCenterLine = findViewById(R.id.date_picker_center_line_view);
        dateTimeSelectedSwitchTv = (TextView) findViewById(R.id.date_time_selected_switch_tv);
        dateTimeSelectedSwitchIv = (HqSwitchButton) findViewById(R.id.date_time_selected_switch_iv);
        mRlVagueTime = (RelativeLayout) findViewById(R.id.rl_vague_time);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1.0f);
        setCancelable(true);
    }

    @Override
    protected void initData() {
        // isShowVagueTime is read here, so setVagueTimeVisible takes effect only if it is called
        // before initData runs.
        mRlVagueTime.setVisibility(isShowVagueTime == true ? View.VISIBLE : View.GONE);
        mStartDate = getOrderBeginTime();//默认begin时间
        isSureDateTime = true;
        mTopBarDialogAdapter = new TopBarDialogAdapter(getActivity());
        mTopBarDialogAdapter.setCenter(ResHelper.getString(R.string.hq_usercar_date_time_selected_txt));
        mTopBarView.setAdapter(mTopBarDialogAdapter);
        mHomeUseCarDateWeekTimeAdapter = new HomeUseCarDateWeekTimeAdapter(getActivity());
        mHomeUseCarDateWeekTimeAdapter.setSelectedListener(mTimeDateListener);
        dateTimeList.setLayoutManager(new GridLayoutManager(getContext(), 7));
        dateTimeList.setAdapter(mHomeUseCarDateWeekTimeAdapter);
        // Must run before resetWeekByDate and defaultSelect, because it rounds mStartDate and sets
        // mStartHour and mStartMinute, which both of them read.
        initStartDate(mStartDate);
        resetWeekByDate(mStartDate);

        defaultSelect();
    }

    /**
     * Example: at 10:02:47 with a lead of 35, seconds are zeroed and 35 minutes added, giving
     * 10:37:00; initStartDate later rounds this to 10:40.
     */
    private Date getOrderBeginTime() {
        Date date = new Date();
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTime(date);
        newCalendar.set(Calendar.MILLISECOND, 0);
        newCalendar.set(Calendar.SECOND, 0);
        newCalendar.add(Calendar.MINUTE, mOrderDateMinuteGain);
        return newCalendar.getTime();
    }

    private Date getOrderNewBeginTime() {
        Date date = new Date();
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTime(date);
        newCalendar.set(Calendar.MILLISECOND, 0);
        newCalendar.set(Calendar.SECOND, 0);
        newCalendar.set(Calendar.MINUTE, 0);
        return newCalendar.getTime();
    }

    /**
     * Runs when a day in the week row is tapped, so the wheels are narrowed or widened to fit the
     * new day.
     */
    private HomeUseCarDateWeekTimeAdapter.HqDateTimeAdapterListener mTimeDateListener = new HomeUseCarDateWeekTimeAdapter.HqDateTimeAdapterListener() {
        @Override
        public void changeSelectedItem(HqDateTimeBean hqDateTimeBean) {
            dateTimeProcess();
        }
    };

    /**
     * Rebuilds both wheels for the selected day and mode, then restores the previous selection
     * where it still fits.
     */
    private void dateTimeProcess() {
        // Stops the wheels first so the positions read below are settled values, not values
        // mid-scroll.
        mHourPicker.foceStopScroll();
        mMinutePicker.foceStopScroll();

        int currentHour;//滚动到指定页面
        int currentMinute;//滚动到指定页面
        // Read before any reset, because each reset moves its wheel to position 0.
        currentHour = getCurrentHour();
        currentMinute = getCurrentMinute();

        if (isSureDateTime) {
            // getCurrentDate combines the tapped day with the current wheel values, so this test
            // asks whether the tapped day is the start day.
            if (isSameDay(mStartDate, getCurrentDate())) {//最小时间
                if (isSameDayAndHour(mStartDate, getCurrentDate())) {//同一天同一小时
                    resetMinuteByDate(mStartMinute, STEP_MINUTE * 12);
                } else {
                    // An hour before the start hour will be clamped up to the start hour by
                    // selectHour, so the minute list must begin at mStartMinute.
                    if (currentHour < mStartHour) {
                        resetMinuteByDate(mStartMinute, STEP_MINUTE * 12);
                    } else {
                        resetMinuteByDate(0, STEP_MINUTE * 12);
                    }
                }
                // Hours run from mStartHour to 23; selectHour below then restores the old hour or
                // clamps it to this range.
                resetHourByDate(mStartHour, 24);
            } else {
                resetHourByDate(0, 24);
                resetMinuteByDate(0, STEP_MINUTE * 12);
            }
            selectHour(currentHour);
            selectMinute(currentMinute);
        } else {
            if (isSameDay(mStartDate, getCurrentDate())) {
                // Vague mode on the start day: start hours run from mStartHour to 23 and end hours
                // from one hour later up to 24, so an end is always later than the earliest start.
                resetHourByDate(mHourPicker, mStartHour, 23);
                resetHourByDate(mMinutePicker, mStartHour + 1, 24);
            } else {
                resetHourByDate(mHourPicker, 0, 23);
                resetHourByDate(mMinutePicker, 1, 24);
            }
        }

    }

    /**
     * Sets the initial wheel contents and selection from mDefaultSelectDate.
     */
    private void defaultSelect() {
        if (mDefaultSelectDate == null)
            mDefaultSelectDate = mStartDate;//第一次按起始时间
        if (leftSmallRightDate(mDefaultSelectDate, mStartDate))
            mDefaultSelectDate = mStartDate;//上次选择早于起始时间,按起始时间

        Calendar cal = Calendar.getInstance();
        cal.setTime(mDefaultSelectDate);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        int defaultHours = cal.get(Calendar.HOUR_OF_DAY);
        int defaultMinute = cal.get(Calendar.MINUTE);
        //重置时间选择器页面
        if (isSameDay(mStartDate, mDefaultSelectDate)) {//同一天
            if (isSureDateTime == true) {
                resetHourByDate(mStartHour, 24);
                if (!isSameDayAndHour(mStartDate, mDefaultSelectDate)) {//同一天不同小时
                    resetMinuteByDate(0, STEP_MINUTE * 12);
                } else {//同一天同一小时
                    resetMinuteByDate(mStartMinute, STEP_MINUTE * 12);
                }

            } else {
                if (isSameDay(mStartDate, getCurrentDate())) {//最小时间
                    resetHourByDate(mHourPicker, mStartHour, 23);
                    resetHourByDate(mMinutePicker, mStartHour + 1, 24);
                } else {
                    resetHourByDate(mHourPicker, 0, 23);
                    resetHourByDate(mMinutePicker, 1, 24);
                }
            }
            selectHour(defaultHours);
            selectMinute(defaultMinute);
        }

    }

    /**
     * Finds the label whose number equals selectHour and selects it. If none matches, it selects
     * the last item when the value is above the last label and the first item otherwise, for
     * example 9 against 14 to 23 selects 14.
     */
    private void selectHour(int selectHour) {
        int position = 0;
        int tempHour = 0;
        List<String> data = mHourPicker.getData();
        for (String hour : data) {
            // Drops the one-character unit suffix before parsing, for example "08点" becomes 8.
            int tempValue = convert2Int(hour.substring(0, hour.length() - 1));
            if (tempValue == selectHour) {
                break;
            } else {
                tempHour = tempValue;
            }
            position++;
        }
        if (position == data.size()) {
            if (selectHour > tempHour) {//未找到时,超出范围选最后一项
                position = data.size() - 1;
            } else {
                position = 0;
            }

        }
        mHourPicker.setSelectedItemPosition(position);
    }

    /**
     * 指定分钟选择
     */
    private void selectMinute(int selectMinute) {
        // Works the same way as selectHour, but on minute labels. For example, 10 against a list
        // from 40 to 55 is not found and is below 55, so position 0 (40) is chosen.
        int position = 0;
        int tempMinute = 0;
        List<String> data = mMinutePicker.getData();
        for (String minute : data) {
            int tempValue = convert2Int(minute.substring(0, minute.length() - 1));
            if (tempValue == selectMinute) {
                break;
            } else {
                tempMinute = tempValue;
            }
            position++;
        }
        if (position == data.size()) {
            if (selectMinute > tempMinute) {//未找到时,超出范围选最后一项
                position = data.size() - 1;
            } else {
                position = 0;
            }
        }
        mMinutePicker.setSelectedItemPosition(position);
    }

    /**
     * Strict less-than on the two times after seconds and milliseconds are zeroed, so times within
     * the same minute count as equal.
     */
    private boolean leftSmallRightDate(Date left, Date right) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(left);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(right);

        cal1.set(Calendar.MILLISECOND, 0);
        cal1.set(Calendar.SECOND, 0);

        cal2.set(Calendar.MILLISECOND, 0);
        cal2.set(Calendar.SECOND, 0);

        long timeInMillis1 = cal1.getTimeInMillis();
        long timeInMillis2 = cal2.getTimeInMillis();

        return timeInMillis1 < timeInMillis2;
    }

    /**
     * Fills mWeekDayList with mShowDays consecutive days starting at date, and marks today as
     * selected if it is in the range, or else the first day.
     */
    private void resetWeekByDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Calendar calToday = Calendar.getInstance();
        calToday.setTime(new Date());

        cal.setFirstDayOfWeek(Calendar.MONDAY);
        mWeekDayList.clear();//每次进入都会清空
        boolean isCheckItem = false;
        for (int i = 0; i < mShowDays; i++) {
            HqDateTimeBean mHqDateTimeBean = new HqDateTimeBean();
            // Label such as "3-07": the month is not padded, the day is padded to two digits.
            mHqDateTimeBean.dateOfMonth = (cal.get(Calendar.MONTH) + 1) + "-" + convertOneToTwo("" + cal.get(Calendar.DAY_OF_MONTH));

            if (isSameDay(cal, calToday)) {//本日
                mHqDateTimeBean.dateOfWeek = "今天";
                mHqDateTimeBean.isSelected = true;
                isCheckItem = true;
            } else {
                // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1
                // indexes DAY_OF_WEEK from 日 to 六.
                int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
                if (index < 0) {
                    index = 0;
                }
                mHqDateTimeBean.dateOfWeek = "周" + DAY_OF_WEEK[index];
                mHqDateTimeBean.isSelected = false;
            }
            mHqDateTimeBean.currentItemDate = cal.getTime();
            mWeekDayList.add(mHqDateTimeBean);
            cal.add(Calendar.DATE, 1);
        }
        // Happens when the lead pushes the start past midnight, for example 23:50 plus 35 minutes
        // gives 00:25 tomorrow, so today is not in the list.
        if (!isCheckItem) {
            mWeekDayList.get(0).isSelected = true;
        }

        mHomeUseCarDateWeekTimeAdapter.setData(mWeekDayList);
    }

    /**
     * Left-pads a one-character string with "0"; longer strings are returned unchanged.
     */
    private String convertOneToTwo(String sourceStr) {
        if (sourceStr.length() == 1) {
            return "0" + sourceStr;
        } else {
            return sourceStr;
        }
    }

    /**
     * 判两日期时,精准到天否
     */
    private boolean isSameDay(Date date1, Date date2) {
        // Compares DAY_OF_YEAR only, not the year.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Compares year, month and day of month.
     */
    public boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) //
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) //
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Rounds startDate up to the next multiple of mMinuteStep, carrying into the hour and day, and
     * stores the result in mStartDate, mStartDay, mStartHour and mStartMinute.
     */
    private void initStartDate(Date startDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        //设置分钟
        int minute = cal.get(Calendar.MINUTE);
        int hourStart = cal.get(Calendar.HOUR_OF_DAY);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        // Example: minute 37 gives 5 + 37 - 2 = 40; minute 58 gives 60, which the next branch
        // carries into the hour.
        if (minute % mMinuteStep != 0) {//不是整步长时向上取整
            minute = mMinuteStep + minute - minute % mMinuteStep;
        }

        // For 23:58 the rounded minute is 60, so the start becomes 00:00 on DAY_OF_YEAR + 1.
        if (minute >= 60) {
            mStartMinute = minute - 60;
            if (hourStart + 1 >= 24) {//溢出后,天数+1,时间归零
                mStartHour = (hourStart + 1) - 24;
                mStartDay = day + 1;
            } else {
                mStartHour = hourStart + 1;
                mStartDay = day;
            }
        } else {
            mStartMinute = minute;
            mStartHour = hourStart;
            mStartDay = day;
        }
        // Writes the rounded values back into the calendar, so mStartDate matches the rounded
        // start.
        cal.set(Calendar.MINUTE, mStartMinute);
        cal.set(Calendar.HOUR_OF_DAY, mStartHour);
        cal.set(Calendar.DAY_OF_YEAR, mStartDay);
        mStartDate = cal.getTime();
    }


    @Override
    protected void setListener() {
        // A checked switch means vague mode, which shows the line between the two hour wheels and
        // rebuilds both wheels.
        dateTimeSelectedSwitchIv.setOnCheckedChangeListener(new HqSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(HqSwitchButton view, boolean isChecked) {
                isSureDateTime = !isChecked;//模糊开关,必须反过来
                timeDateCenterLine.setVisibility(isChecked ? View.VISIBLE : View.GONE);//选中后,中间线显示
                dateTimeProcess();
            }
        });
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    // In exact mode the date comes from getCurrentDate. In vague mode it is the
                    // selected day's date, and the two ints are the start and end hours, because
                    // both wheels hold hour labels.
                    mListener.sureTimeSelected(new HqDateTimeCallbackBean(isSureDateTime, getCurrentHour(), getCurrentMinute(), isSureDateTime == true ? getCurrentDate() : mHomeUseCarDateWeekTimeAdapter.getSelectedItem().currentItemDate));
                }
                dismissAllowingStateLoss();
            }
        });
        mTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel path dismisses first and then calls cancelBack, while confirm calls
                // the listener before dismissing.
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.cancelBack();
                }
            }
        });

        //滚轮监听
        mHourPicker.setOnWheelChangeListener(new SimpleOnWheelChangeListener() {

            // Rebuilds the right wheel when the hour changes and then restores its previous value,
            // clamped.
            @Override
            public void onWheelSelected(int position) {
                mMinutePicker.foceStopScroll();
                int currentMinute = getCurrentMinute();
                if (isSureDateTime) {
                    if (isSameDayAndHour(mStartDate, getCurrentDate())) {//同一天同一小时
                        // The upper bound getEndMinute() + 1 makes the end minute itself
                        // selectable, since the minute loop excludes its bound.
                        if (isSameDayAndHour(mEndDate, getCurrentDate())) {//同一天同一小时
                            resetMinuteByDate(mStartMinute, getEndMinute() + 1);
                        } else {
                            resetMinuteByDate(mStartMinute, 60);
                        }
                    } else {
                        resetMinuteByDate(0, 60);
                    }
                } else {
                    // The end-hour list is rebuilt from the selected start hour + 1 to 24, so the
                    // end stays after the start.
                    resetHourByDate(mMinutePicker, getCurrentHour() + 1, 24);
                }
                // Example in vague mode: start 18 with the old end 17 rebuilds the list as 19 to
                // 24; 17 is not found and is below 24, so 19 is selected.
                selectMinute(currentMinute);
            }
        });
    }


    /**
     * Adds the adapter's selected index to mStartDate as a day offset, then sets the wheel hour
     * and minute with seconds cleared. For example, index 2 from March 5 with wheels at 14 and 30
     * gives March 7 14:30.
     */
    private Date getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(mStartDate);//下面的day要基于由于set特征,这里事基于Start来操作的
        cal.add(Calendar.DAY_OF_YEAR, mHomeUseCarDateWeekTimeAdapter.getSelectedIndex());

        int month = cal.get(Calendar.MONTH) + 1;
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);

        int hour = getCurrentHour();
        int minute = getCurrentMinute();
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTime(mStartDate);
        newCalendar.set(Calendar.YEAR, year);
        newCalendar.set(Calendar.MONTH, month - 1);
        newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        newCalendar.set(Calendar.HOUR_OF_DAY, hour);
        newCalendar.set(Calendar.MINUTE, minute);
        newCalendar.set(Calendar.SECOND, 0);
        newCalendar.set(Calendar.MILLISECOND, 0);
        return newCalendar.getTime();
    }

    /**
     * Returns mEndDate's minute, or 60 when there is no end date.
     */
    private int getEndMinute() {//时间选择器endtime 默认是60分钟
        int endMinute = 60;

        if (mEndDate != null) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(mEndDate);
            endMinute = cal1.get(Calendar.MINUTE);
        }
        return endMinute;
    }


    /**
     * Returns false when either date is null; otherwise it compares DAY_OF_YEAR and HOUR_OF_DAY.
     */
    private boolean isSameDayAndHour(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)//一年中的第几天
                && cal1.get(Calendar.HOUR_OF_DAY) == cal2.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Parses the selected label of the hour wheel with its last character removed.
     */
    private int getCurrentHour() {
        List<String> hours = mHourPicker.getData();
        String hourData = hours.get(mHourPicker.getCurrentItemPosition());
        return convert2Int(hourData.substring(0, hourData.length() - 1));
    }

    /**
     * In vague mode this wheel holds hour labels, so the value returned is the end hour.
     */
    private int getCurrentMinute() {
        List<String> minutes = mMinutePicker.getData();
        String minuteData = minutes.get(mMinutePicker.getCurrentItemPosition());
        return convert2Int(minuteData.substring(0, minuteData.length() - 1));
    }

    /**
     * Returns -1 for empty or non-numeric text instead of throwing.
     */
    private int convert2Int(@Nullable String text) {
        int result = -1;
        if (!TextUtils.isEmpty(text)) {
            try {
                result = Integer.parseInt(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 确认时间选择
     *
     */
    public interface HqDateTimeListener {

        /**
         * Receives the mode, the two wheel values and the chosen date, built by the confirm click
         * listener.
         */
        void sureTimeSelected(HqDateTimeCallbackBean callbackResult);

        /**
         * 用户点击取消按钮
         */
        void cancelBack();
    }

    public void setDateTimeSelectedListener(HqDateTimeListener listener) {
        mListener = listener;
    }


    /**
     * Hours from startHourOfDay up to, but not including, endHour, zero-padded with the 点 suffix;
     * the wheel is then moved to the first item.
     */
    private void resetHourByDate(int startHourOfDay, int endHour) {
        mHourPicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();
        for (int index = startHourOfDay; index < endHour; index++) {
            if (index < 10) {
                list.add("0" + index + "点");
            } else {
                list.add(index + "点");
            }
        }
        mHourPicker.setData(list);
        mHourPicker.setSelectedItemPosition(0);
    }

    /**
     * Minutes from startMinute in steps of mMinuteStep, below endMinute, with the 分 suffix. For
     * example, 40 and 60 give 40, 45, 50, 55.
     */
    private void resetMinuteByDate(int startMinute, int endMinute) {
        mMinutePicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();
        for (int index = startMinute; index < endMinute; index += mMinuteStep) {
            if (index < 10) {
                list.add("0" + index + "分");
            } else {
                list.add(index + "分");
            }
        }
        mMinutePicker.setData(list);
        mMinutePicker.setSelectedItemPosition(0);
    }

    /**
     * Like the two-argument version, but on the given wheel and including endHour, so an end-hour
     * wheel can show 24.
     */
    private void resetHourByDate(WheelPicker mWheelPicker, int startHourOfDay, int endHour) {
        mWheelPicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();
        for (int index = startHourOfDay; index <= endHour; index++) {
            if (index < 10) {
                list.add("0" + index + "点");
            } else {
                list.add(index + "点");
            }
        }
        mWheelPicker.setData(list);
        mWheelPicker.setSelectedItemPosition(0);
    }

    /**
     * 外面传入的时间间隔
     */
    public void setInterTime(int timeIntergrval) {
        // Must be called before initData computes the start time to have any effect.
        mOrderDateMinuteGain = timeIntergrval;
    }

    public void setVagueTimeVisible(boolean isShowVagueTime) {
        // Read in initData to show or hide the vague-time row.
        this.isShowVagueTime = isShowVagueTime;
    }

}
