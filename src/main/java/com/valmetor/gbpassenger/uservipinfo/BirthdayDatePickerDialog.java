/*
 * Bottom-anchored dialog that lets the user pick a birth date on three linked wheels for year,
 * month and day. When the right top-bar button is pressed, it passes the chosen Date to an
 * OnSelectedListener. initData seeds mSelectedYear, mSelectedMonth and mSelectedDay from the
 * preset date, or from 1 January 1975 if none was set, then fills the wheels in year, month, day
 * order. Each wheel change rereads that wheel and rebuilds the wheels below it, so months and days
 * in the current year stop at today. Wheel items are a number plus a one-character suffix, which
 * the getters parse back to ints.
 */
package com.valmetor.gbpassenger.uservipinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarDialogAdapter;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期选择控件的选择
 * 通过选择年 月  日 来返回相应的日期
 */

public class BirthdayDatePickerDialog extends BaseDialogFragment implements WheelPicker.OnItemSelectedListener {

    private TopBarView mTopBarView = null;
    //年月日选择控件
    private WheelPicker mYearWheelPicker;
    private WheelPicker mMouthWheelPicker;
    private WheelPicker mDayWheelPicker;
    //日历相关, 用于指定选择器初始选择
    private Date mSelectedDate;
    /**
     * 1-based (1..12), unlike Calendar.MONTH; these three fields mirror the wheels and drive the
     * list rebuilds.
     */
    private int mSelectedYear;
    private int mSelectedMonth;
    private int mSelectedDay;

    //年选择范围（相对现在时间）
    private int mYearStart = 1900;// 正常低于现在时间
    /**
     * Overwritten with the current year in initData, so an end year set earlier through setYearEnd
     * or setYearFrame is replaced at that point.
     */
    private int mYearEnd = 3000;// 正常不高于现在时间

    //监听器
    private OnSelectedListener mOnSelectedListener;

    //拼接要
    private static final String STR_YEAR = "年";
    private static final String STR_MONTH = "月";
    private static final String STR_DAY = "日";

    //缓存不同总天数数据
    private static final SparseArray<List<String>> DAYS = new SparseArray<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.brithday_picker_dialog_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mTopBarView = (TopBarView) findViewById(R.id.birthday_picker_title);
        mYearWheelPicker = (WheelPicker) findViewById(R.id.date_picker_year);
        mMouthWheelPicker = (WheelPicker) findViewById(R.id.date_picker_mouth);
        mDayWheelPicker = (WheelPicker) findViewById(R.id.date_picker_day);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1.0f);
        setCancelable(true);
        TopBarDialogAdapter mTopBarDialogAdapter = new TopBarDialogAdapter(getActivity());
        mTopBarDialogAdapter.setCenter(ResHelper.getString(R.string.user_info_birthday));
        mTopBarView.setAdapter(mTopBarDialogAdapter);
    }

    @Override
    protected void initData() {
        Calendar calendar = Calendar.getInstance();
        // Pins the end year to this year, so the year wheel offers no future years.
        mYearEnd = calendar.get(Calendar.YEAR);
        //默认定位日期设置
        if (mSelectedDate == null) {
            // Default when setSelectedDate was not called first: month 0 is January, giving 1
            // January 1975.
            calendar.set(1975, 0, 1);
            mSelectedDate = calendar.getTime();
        }
        calendar.setTime(mSelectedDate);
        mSelectedYear = calendar.get(Calendar.YEAR);
        mSelectedMonth = calendar.get(Calendar.MONTH) + 1;//位数从0开始，要换算为日历位数
        mSelectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Order matters: updateMouth and updateDay read mSelectedYear and mSelectedMonth, and
        // updateDay bounds the days against the selected month.
        updateYears();
        updateMouth();
        updateDay();
    }

    @Override
    protected void setListener() {
        mTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectedListener != null) {
                    // The date is read from the wheels' current positions, not from the cached
                    // mSelected fields.
                    mOnSelectedListener.onSelected(getCurrentDate());
                }
                dismissAllowingStateLoss();
            }
        });
        mYearWheelPicker.setOnItemSelectedListener(this);
        mMouthWheelPicker.setOnItemSelectedListener(this);
        mDayWheelPicker.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        int id = picker.getId();
        // Each branch first halts the other wheels' scrolling so the value it reads is settled. A
        // year change rebuilds months and days, a month change rebuilds only days, and a day
        // change just records the day.
        if (R.id.date_picker_year == id) {
            mMouthWheelPicker.foceStopScroll();
            mDayWheelPicker.foceStopScroll();
            mSelectedYear = getCurrentYear();
            updateMouth();
            updateDay();
        } else if (R.id.date_picker_mouth == id) {
            mYearWheelPicker.foceStopScroll();
            mDayWheelPicker.foceStopScroll();
            mSelectedMonth = getCurrentMonth();
            updateDay();
        } else if (R.id.date_picker_day == id) {
            mYearWheelPicker.foceStopScroll();
            mMouthWheelPicker.foceStopScroll();
            mSelectedDay = getCurrentDay();
        }
    }

    //更新年份
    private void updateYears() {
        List<String> years = new ArrayList<>();
        // Inclusive range: with start 1900 and end year Y, the wheel gets Y-1899 items, starting
        // at 1900年.
        for (int i = mYearStart; i <= mYearEnd; i++) {
            years.add(i + STR_YEAR);
        }
        mYearWheelPicker.setData(years);
        updateSelectedYear();
    }

    //更新月份
    private void updateMouth() {
        Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        // If the selected year is this year, months stop at the current month; in June, for
        // example, the list is 1月 to 6月.
        int maxM = 12;// 当前月份相对于当前年可以选择（半闭区间）
        if (mSelectedYear == currYear) {
            //月份Calendar从0开始
            maxM = calendar.get(Calendar.MONTH) + 1;

        }
        List<String> mouths = new ArrayList<>();
        for (int i = 1; i <= maxM; i++) {
            mouths.add(i + STR_MONTH);
        }
        mMouthWheelPicker.setData(mouths);
        // Reapplies mSelectedMonth as a 0-based position once the list has been replaced.
        updateSelectedMouth();
    }

    //更新天数
    private void updateDay() {
        //日只要改动，就重新计算
        Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        int currMouth = calendar.get(Calendar.MONTH) + 1;

        //获得选择年份 月份 的真实天数（即当前时间往前推）
        calendar.set(Calendar.YEAR, mSelectedYear);
        calendar.set(Calendar.MONTH, mSelectedMonth - 1);
        int daysCount;
        // For the current month of this year, the count is today's day of month because the
        // calendar still holds today's day; on the 15th, for example, the list is 1日 to 15日.
        if (currYear == mSelectedYear && currMouth <= mSelectedMonth) {
            daysCount = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // Setting the day to 1 first keeps a large current day, such as the 31st with February
            // selected, from rolling the calendar into the next month before the maximum is read.
            calendar.set(Calendar.DATE, 1);
            daysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        //初始化数据，利用缓存
        List<String> days = DAYS.get(daysCount);
        if (days == null) {
            days = new ArrayList<>();
            for (int i = 1; i <= daysCount; i++) {
                days.add(i + STR_DAY);
            }
            DAYS.put(daysCount, days);
        }
        mDayWheelPicker.setData(days);
        updateSelectedDay();
    }

    private void updateSelectedYear() {
        // Converts a year to a wheel index; for example, 1975 with start 1900 is position 75.
        mYearWheelPicker.setSelectedItemPosition(mSelectedYear - mYearStart);
    }

    private void updateSelectedMouth() {
        // Month 1 sits at index 0.
        mMouthWheelPicker.setSelectedItemPosition(mSelectedMonth - 1);
    }

    private void updateSelectedDay() {
        // This reapplies the last selected day after the day list is rebuilt.
        mDayWheelPicker.setSelectedItemPosition(mSelectedDay - 1);
    }

    /**
     * 设置默认选中的日期
     */
    public void setSelectedDate(Date selectedDate) {
        // Only initData reads this, so it becomes the initial selection only if it is set before
        // initData runs.
        mSelectedDate = selectedDate;
    }

    /**
     * 设置展示日期的范围
     */
    public void setYearFrame(int yearStart, int yearEnd) {
        mYearStart = yearStart;
        mYearEnd = yearEnd;
        // Reads the year currently shown on the wheel, so the views must already exist; the same
        // year is then reselected against the new start, e.g. 1975 with new start 1950 lands at
        // position 25.
        mSelectedYear = getCurrentYear();
        updateYears();
        updateSelectedYear();
    }

    /**
     * 起始年份
     */
    public void setYearStart(int yearStart) {
        mYearStart = yearStart;
        mSelectedYear = getCurrentYear();
        updateYears();
        updateSelectedYear();
    }

    /**
     * 截到年份
     */
    public void setYearEnd(int yearEnd) {
        mYearEnd = yearEnd;
        // Unlike the other setters, this leaves mSelectedYear unchanged, and updateYears reselects
        // it in the rebuilt list.
        updateYears();
    }

    /**
     * 获取当前年份
     */
    public int getCurrentYear() {
        List<String> data = mYearWheelPicker.getData();
        String yearStr = data.get(mYearWheelPicker.getCurrentItemPosition());
        // Drops the one-character suffix, so 1975年 becomes 1975; convert2Int returns -1 if the
        // remainder is not a number.
        return convert2Int(yearStr.substring(0, yearStr.length() - 1));
    }

    /**
     * 获取当前月份
     */
    public int getCurrentMonth() {
        List<String> data = mMouthWheelPicker.getData();
        String month = data.get(mMouthWheelPicker.getCurrentItemPosition());
        return convert2Int(month.substring(0, month.length() - 1));
    }

    /**
     * 获取当前天
     */
    public int getCurrentDay() {
        List<String> data = mDayWheelPicker.getData();
        String day = data.get(mDayWheelPicker.getCurrentItemPosition());
        return convert2Int(day.substring(0, day.length() - 1));
    }

    private Date getCurrentDate() {
        int yr = getCurrentYear();
        int month = getCurrentMonth();
        int day = getCurrentDay();
        // Starts from now, so the returned Date keeps the current time of day; only the year, the
        // month (converted back to 0-based) and the day are replaced.
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(Calendar.YEAR, yr);
        selectedCalendar.set(Calendar.MONTH, month - 1);
        selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
        return selectedCalendar.getTime();
    }

    /**
     * 字符串转数字  出错默认-1
     */
    private int convert2Int(@Nullable String d) {
        // Returns -1 for null, empty or non-numeric input; a parse failure is printed rather than
        // thrown.
        int ret = -1;
        if (!TextUtils.isEmpty(d)) {
            try {
                ret = Integer.parseInt(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }


    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.mOnSelectedListener = onSelectedListener;
    }

    /**
     * Receives the confirmed date; only the right top-bar button calls it.
     */
    public interface OnSelectedListener {
        void onSelected(Date date);
    }
}
