/*
 * Shows a bottom dialog with three wheels for year, month and day, and reports the chosen date to
 * a listener. setShowDay fills the wheels once from the current time: three years starting now,
 * months from now, and days from now. The wheel listeners rebuild the month and day lists so that
 * nothing before that first date can be picked. Each rebuild keeps the previous selection if it is
 * still in range. The getCurrent* readers turn wheel labels back into numbers, and getCurrentDate
 * builds the Date passed to OnSelectedListener when the right top-bar button is clicked.
 */
package com.valmetor.gbpassenger.widget.hqdatetimedialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarDialogAdapter;
import com.valmetor.gbpassenger.home.SimpleOnWheelChangeListener;
import com.valmetor.gbpassenger.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HqDateYearTimeDialog extends BaseDialogFragment {

    WheelPicker mYearWheelPicker;
    WheelPicker mMonthWheelPicker;
    WheelPicker mDayWheelPicker;
    /**
     * Minutes added to the current time before the earliest selectable date is taken. At 0 the
     * earliest day is today, and a gain that passes midnight moves it to the next day.
     */
    int mOrderDateMinuteGain = 0;
    private static final int STEP_MINUTE = 1;
    private TopBarDialogAdapter mTopBarDialogAdapter;

    //dialog相关的配置项与默认值
    private int mShowDays = 3;
    private int mMinuteStep = STEP_MINUTE;

    /**
     * Earliest selectable date, with a 1-based month, set only by setShowDay. The listeners
     * compare the selected year and month against it to decide whether a wheel starts at this date
     * or at 1.
     */
    private int nowMonth;
    private int nowYear;
    private int nowDay;

    /**
     * 设置确认按钮点击事件接口
     */
    public static interface OnSelectedListener {

        /**
         * 从时间号码表中选择时间
         *
         * @param date 已选择时间
         */
        void onSelected(Date date);

    }

    private OnSelectedListener mOnSelectedListener = null;


    private TopBarView mTopBarView = null;
    private String mTopBarCenterText;

    public static HqDateYearTimeDialog newInstance() {
        Bundle args = new Bundle();
        HqDateYearTimeDialog fragment = new HqDateYearTimeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }



    int style = 0;

    public void setTimeStyle(int style) {
        this.style = style;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_time_pick_year;
    }

    @Override
    protected void findViews() {
        mYearWheelPicker = (WheelPicker) findViewById(R.id.year);
        mMonthWheelPicker = (WheelPicker) findViewById(R.id.month);
        mDayWheelPicker = (WheelPicker) findViewById(R.id.day);
        mTopBarView = (TopBarView) findViewById(R.id.date_picker_title);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1f);
        setCancelable(true);
        mTopBarDialogAdapter = new TopBarDialogAdapter(getActivity());
        mTopBarView.setAdapter(mTopBarDialogAdapter);
    }

    @Override
    protected void initData() {
        // mTopBarCenterText is read only here, so setTopBarCenterText has an effect only if it is
        // called before this runs. The adapter used here is the one created in initObjects.
        if (!TextUtils.isEmpty(mTopBarCenterText)) {
            mTopBarDialogAdapter.setCenter(mTopBarCenterText);
        }
        setShowDay();
    }

    /**
     * 设置确认按钮监听器接口
     *
     * @param lis 确认按钮监听器
     */
    public void setOnSelectedListener(OnSelectedListener lis) {
        mOnSelectedListener = lis;
    }

    @Override
    protected void setListener() {
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectedListener != null) {
                    // The date is read before the dismiss, while the wheels still hold the user's
                    // selection.
                    mOnSelectedListener.onSelected(getCurrentDate());
                }
                HqDateYearTimeDialog.this.dismissAllowingStateLoss();
            }
        });
        mTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HqDateYearTimeDialog.this.dismissAllowingStateLoss();
            }
        });
        /* 年监听 */
        mYearWheelPicker.setOnWheelChangeListener(new SimpleOnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position) {
                super.onWheelSelected(position);
                mMonthWheelPicker.foceStopScroll();
                mDayWheelPicker.foceStopScroll();
                // Only the first year limits months. For example, with nowMonth 10 and month 3
                // showing in a later year, moving back to the first year rebuilds months 10 to 12.
                // Since 3 is below 10, month 10 gets selected.
                if (nowYear == getCurrentYear()) {
                    resetMonthByDate(nowMonth, 12, getCurrentMonth());
                } else {
                    resetMonthByDate(1, 12, getCurrentMonth());
                }
                // The day wheel is rebuilt after the month wheel because mostDay and
                // getCurrentMonth read the month list that was just reset.
                if (nowMonth == getCurrentMonth() && nowYear == getCurrentYear()) {
                    resetDayByDate(nowDay, mostDay(), getCurrentDay());
                } else {
                    resetDayByDate(1, mostDay(), getCurrentDay());
                }

            }
        });
        /* 月监听 */
        mMonthWheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int px) {
                // The day range is rebuilt on every scroll step as well as on selection, so it
                // follows whichever month is under the wheel while it moves.
                if (nowMonth == getCurrentMonth() && nowYear == getCurrentYear()) {
                    resetDayByDate(nowDay, mostDay(), getCurrentDay());
                } else {
                    resetDayByDate(1, mostDay(), getCurrentDay());
                }
            }

            @Override
            public void onWheelSelected(int position) {
                mMonthWheelPicker.foceStopScroll();
                mDayWheelPicker.foceStopScroll();
                if (nowMonth == getCurrentMonth() && nowYear == getCurrentYear()) {
                    resetDayByDate(nowDay, mostDay(), getCurrentDay());
                } else {
                    resetDayByDate(1, mostDay(), getCurrentDay());
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        /* 日监听 */
        mDayWheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int px) {

            }

            @Override
            public void onWheelSelected(int position) {
                mMonthWheelPicker.foceStopScroll();
                mDayWheelPicker.foceStopScroll();
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
    }


    private void setShowDay() {

        Calendar calendar = Calendar.getInstance();
        Calendar tempCalendar = Calendar.getInstance(); //用于设置选择日期结束界限

        // The last year is two years after the real current time and ignores mOrderDateMinuteGain,
        // so the year wheel always has three entries unless the gain crosses a year boundary.
        tempCalendar.add(Calendar.YEAR, 2);
        calendar.add(Calendar.MINUTE, mOrderDateMinuteGain);

        nowYear = calendar.get(Calendar.YEAR);
        nowMonth = calendar.get(Calendar.MONTH) + 1;
        nowDay = calendar.get(Calendar.DAY_OF_MONTH);

        resetYearByDate(nowYear, tempCalendar.get(Calendar.YEAR));
        resetMonthByDate(nowMonth, 12, nowMonth);
        // The day wheel starts at nowDay and runs to the last day of the earliest month, until a
        // year or month selection rebuilds it.
        resetDayByDate(calendar.get(Calendar.DAY_OF_MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 重设年份滚动
     *
     * @param mStartYear 年份滚动起始值（包括）
     * @param mEndYear   年份滚动终止值（包括）
     */
    private void resetYearByDate(int mStartYear, int mEndYear) {
        mYearWheelPicker.setAtmospheric(true);
        List<String> mTimeYearList = new ArrayList<>();
        // Both ends are inclusive, so a start year Y and an end of Y+2 give the labels Y年, Y+1年
        // and Y+2年, and position 0 selects the earliest.
        for (int i = mStartYear; i <= mEndYear; i++) {
            mTimeYearList.add(i + "年");
        }
        mYearWheelPicker.setData(mTimeYearList);
        mYearWheelPicker.setSelectedItemPosition(0);

    }

    /**
     * 重设月份滚动
     *
     * @param startMonthList  月份滚动起始值（包括）
     * @param endMonthList    月份滚动终止值（包括）
     * @param startNowIndexAt 默认选中的月份
     */
    private void resetMonthByDate(int startMonthList, int endMonthList, int startNowIndexAt) {
        mMonthWheelPicker.setAtmospheric(true);
        List<String> mTimeMonthList = new ArrayList<>();
        for (int i = startMonthList; i <= endMonthList; i++) {
            mTimeMonthList.add(i + "月");
        }


        mMonthWheelPicker.setData(mTimeMonthList);
        // Callers pass getCurrentMonth() as startNowIndexAt, and it is evaluated before setData,
        // so it is the old selection. If it is below the new start, the first entry is selected.
        // Otherwise the entry with a matching label is selected, so 5 in the list 1 to 12 gives
        // position 4.
        if (startNowIndexAt >= startMonthList) {
            for (int i = 0; i < mTimeMonthList.size(); i++) {
                if (mTimeMonthList.get(i).equals(startNowIndexAt + "月")) {
                    mMonthWheelPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        } else {
            mMonthWheelPicker.setSelectedItemPosition(0);
        }


    }

    /**
     * 重设日期滚动
     *
     * @param startDayList    日期滚动起始值（包括）
     * @param endDayList      日期滚动终止值（包括）
     * @param startNowIndexAt 默认选中的日期
     */
    private void resetDayByDate(int startDayList, int endDayList, int startNowIndexAt) {
        mDayWheelPicker.setAtmospheric(true);
        List<String> mTimeDayList = new ArrayList<>();
        for (int i = startDayList; i <= endDayList; i++) {
            mTimeDayList.add(i + "日");
        }

        mDayWheelPicker.setData(mTimeDayList);

        // The same selection rule as for months is used. When the earliest month is showing, a
        // previously chosen day below nowDay falls back to nowDay at position 0.
        if (startNowIndexAt >= startDayList) {
            for (int i = 0; i < mTimeDayList.size(); i++) {
                if (mTimeDayList.get(i).equals(startNowIndexAt + "日")) {
                    mDayWheelPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        } else {
            mDayWheelPicker.setSelectedItemPosition(0);
        }


    }


    /**
     * 获取当前年份，用于选中时间回调使用
     *
     * @return 当前年
     */
    private int getCurrentYear() {
        // Each label is a number followed by one suffix character, which is cut off here. A label
        // that does not parse yields -1 through convert2Int.
        String year = (String) mYearWheelPicker.getData().get(mYearWheelPicker.getCurrentItemPosition());
        return convert2Int(year.substring(0, year.length() - 1));
    }

    /**
     * 获取当前月份，用于选中时间回调使用
     *
     * @return 当前月
     */
    private int getCurrentMonth() {
        String month = (String) mMonthWheelPicker.getData().get(mMonthWheelPicker.getCurrentItemPosition());
        return convert2Int(month.substring(0, month.length() - 1));
    }

    /**
     * 获取当前日期，用于选中时间回调使用
     *
     * @return 当前日
     */
    private int getCurrentDay() {
        String day = (String) mDayWheelPicker.getData().get(mDayWheelPicker.getCurrentItemPosition());
        return convert2Int(day.substring(0, day.length() - 1));
    }

    /**
     * 该月最大日数，用于设定范围
     *
     * @return 当月最大日期
     */
    private int mostDay() {
        Calendar calendar = Calendar.getInstance();
        // Month is 1-based here, but Calendar months are 0-based, so this asks for day 0 of the
        // following month. Calendar rolls that back to the last day of the selected month. For
        // example, month 2 of a leap year gives 29.
        calendar.set(getCurrentYear(), getCurrentMonth(), 0);
        int mostDay = calendar.get(Calendar.DAY_OF_MONTH);
        return mostDay;
    }


    private int convert2Int(@Nullable String s) {
        // The method returns -1 for null, empty or non-numeric text, and a parse failure only
        // prints the stack trace.
        int value = -1;
        if (!TextUtils.isEmpty(s)) {
            try {
                value = Integer.parseInt(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }


    public void setTopBarCenterText(String topBarCenterText) {
        mTopBarCenterText = topBarCenterText;
    }

    /**
     * 获取数字号码表中的是时间
     */
    private Date getCurrentDate() {

        // Month and day are not zero-padded, so month 3 and day 7 produce "<year>-3-7" before
        // parsing with the yyyy-MM-dd pattern.
        String nowTimeString = getCurrentYear() +
                "-" +
                getCurrentMonth() +
                "-" +
                getCurrentDay();
        Date mDate = TimeUtils.getDate(nowTimeString, "yyyy-MM-dd");

        return mDate;
    }
}
