/*
 * Bottom sheet picker for a flight date. One wheel lists consecutive days from a start day, each
 * labelled with month and day and either a weekday or yesterday/today/tomorrow.
 * setStartDateAndEndDate sets the start calendar, the row count and a limit mode that getWeekStr
 * reads when labelling; if it was never called, initData falls back to an unbounded range.
 * mStartDate is the day at wheel position 0, and confirm returns mStartDate plus the selected
 * position in days. onCreate saves the default time zone id before TimeUtils.setTimeZone, and
 * onDestroy restores that id.
 */
package com.valmetor.gbpassenger.airlinepick.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.airlinepick.listener.OnSelectedListener;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AirLinePickerDataDialog extends BaseDialogFragment {

    private DialogTitle mDialogTitle;
    private WheelPicker mDayPicker;
    /**
     * The date at wheel position 0; confirm adds the selected index to it. Until
     * setStartDateAndEndDate runs, it holds the moment the dialog was constructed.
     */
    private Date mStartDate = new Date();
    private OnSelectedListener mOnSelectedListener = null;
    /**
     * Read from the arguments in parseBundle or set by setServiceType. Values 3 and 63 add a
     * yesterday row in the unbounded mode and preselect the second row.
     */
    private int mServiceType;
    /**
     * 0 初始值时一般传from是null的,所以没有时间范围限制
     * 1 有时间范围限制，不包括当前天
     * 2 有时间范围限制且包括当前天
     */
    private int limitedTimeStatus = 0;//标识Calendar 的时间进行的操作
    /**
     * Row count handed to getData: 1 for a single day, the inclusive day span for a range (one
     * more when the range starts today), and 7 or 8 when unbounded.
     */
    private int showCurrentDays;//上面的那个值影响显示的天数
    /**
     * Set only in setStartDateAndEndDate and needed by initData, which falls back to no range when
     * it is unset. getData moves a copy of it, so this stays on the first listed day.
     */
    private Calendar calendarStart;
    /**
     * Default zone id captured before TimeUtils.setTimeZone runs, so onDestroy can put it back.
     */
    private String timeZoneId;

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.one_picker_date_dialog_layout;
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1; SUNDAY is 1 there, so entry 0 is Sunday.
     */
    private static final String[] DAY_OF_WEEK_IN_CHINESE_DICTIONARY = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * The service type is stored in the fragment arguments and read back by parseBundle.
     */
    public static AirLinePickerDataDialog newInstance(int serviceType) {
        AirLinePickerDataDialog shareBottomDialog = new AirLinePickerDataDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("serviceType", serviceType);
        shareBottomDialog.setArguments(bundle);
        return shareBottomDialog;
    }

    public static final String TAG = "dataPicker";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
        // Captured first, because the next call may change the default zone.
        timeZoneId = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        if (null != bundle) {
            mServiceType = bundle.getInt("serviceType");
        }
    }

    @Override
    protected void findViews() {

        mDialogTitle = (DialogTitle) findViewById(R.id.air_line_picker_date_dialog_title);
        mDayPicker = (WheelPicker) findViewById(R.id.air_line_picker_date_dialog_day);

    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1F);
        setCancelable(true);

    }


    @Override
    protected void initData() {
        initDialogTitle();
        if (calendarStart == null) {
            setStartDateAndEndDate(null, null);
        }
        resetDayByDate((Calendar) calendarStart.clone(), showCurrentDays);
        mDayPicker.setCyclic(false);
        // defaultSelect has already run inside resetDayByDate; this call applies the selection
        // again after setCyclic.
        defaultSelect();

    }

    private void initDialogTitle() {
        mDialogTitle.setTextStr(R.id.tv_left_btn, R.string.cancel);
        mDialogTitle.setTextStr(R.id.tv_center_btn, R.string.chooseaddr_air_fly_time);
        mDialogTitle.setTextStr(R.id.tv_right_btn, R.string.btn_sure);
    }

    @NonNull
    private Calendar getCalendar() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        return calendar;
    }

    @NonNull
    private Calendar getCalendar(Date date) {
        Date toDate = date;
        if (null == toDate) {
            toDate = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(toDate);
        return calendar;
    }

    @Override
    protected void setListener() {
        mDialogTitle.setOnClickListener(new DialogTitle.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_btn:
                        dismissAllowingStateLoss();
                        break;
                    case R.id.tv_right_btn:
                        if (mOnSelectedListener != null) {
                            int index = mDayPicker.getCurrentItemPosition();
                            Calendar calendar = Calendar.getInstance();

                            calendar.setTime(mStartDate);

                            // Worked case: unbounded mode with service type 3 puts mStartDate one
                            // day before the moment it was set, so index 1 yields that moment,
                            // i.e. today.
                            calendar.add(Calendar.DAY_OF_YEAR, index);
                            Date resultDate = calendar.getTime();
                            mOnSelectedListener.onSelected(resultDate);

                        }
                        dismissAllowingStateLoss();
                        break;

                    default:
                        break;
                }
            }

        });

    }


    /**
     * Fills the wheel from the given calendar, which getData advances, then reapplies the default
     * selection.
     */
    private void resetDayByDate(Calendar calendar, int days) {
        mDayPicker.setAtmospheric(true);

        List<String> data = getData(calendar, days); //最大显示时间数组

        mDayPicker.setData(data);
        defaultSelect();

    }

    /**
     * When both strings are non-empty, a bounded mode is chosen. Equal strings give one row for
     * that day in mode 1. Different strings go through getPreciselyLimitedTime, whose first two
     * results are taken as start and end, and the row count is the inclusive day span. Otherwise
     * mode 0 starts from now.
     */
    public void setStartDateAndEndDate(String from, String to) {

        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
            if (from.equals(to)) {
                Date date = TimeFormatUtils.convertMMddHHmmTime(from, null);
                calendarStart = getCalendar(date);
                limitedTimeStatus = 1;
                mStartDate = calendarStart.getTime();
                showCurrentDays=1;
            } else {
                List<Date> dateList = TimeFormatUtils.getPreciselyLimitedTime(from, null, to, null, 5);
                calendarStart = getCalendar(dateList.get(0));
                Calendar calendarEnd = getCalendar(dateList.get(1));
                int startDays = calendarStart.get(Calendar.DAY_OF_YEAR);
                int startYear = calendarStart.get(Calendar.YEAR);
                int endDays = calendarEnd.get(Calendar.DAY_OF_YEAR);
                int endYear = calendarEnd.get(Calendar.YEAR);
                int days;
                if (endYear != startYear) {
                    // Range across a year end: start on 30 Dec of a 365-day year (day 364) and end
                    // on 2 Jan (day 2) gives 365 - 364 + 2 + 1 = 4 rows.
                    days = calendarStart.getActualMaximum(Calendar.DAY_OF_YEAR) - startDays + endDays + 1;
                } else {
                    // E.g. start day 100 and end day 104 give 104 - 100 + 1 = 5 rows.
                    days = endDays - startDays + 1;
                }
                int currentDayYear = getCalendar().get(Calendar.DAY_OF_YEAR);

                // Mode 2 makes getWeekStr label rows 0 to 2 as yesterday, today and tomorrow, and
                // the extra row keeps the last day of the range listed.
                if (currentDayYear == startDays) {//当前时间在这个范围内,把范围减去一天即可，当前包括当前天也是可选择的
                    calendarStart.add(Calendar.DATE, -1);
                    mStartDate = calendarStart.getTime();
                    showCurrentDays=days+1;
                    limitedTimeStatus = 2;

                } else {
                    mStartDate = calendarStart.getTime();
                    showCurrentDays=days;
                    limitedTimeStatus = 1;
                }
            }


        } else {
            limitedTimeStatus = 0;
            //没有时间范围限制
            calendarStart = getCalendar();
            mStartDate = calendarStart.getTime();
            // getShowDays may move calendarStart back one day and reset mStartDate. Otherwise
            // mStartDate stays on the first listed day set above.
            showCurrentDays = getShowDays(calendarStart);
        }
    }

    @NonNull
    private List<String> getData(Calendar calendar, int days) {
        List<String> data = new ArrayList<>();
        int i = 0;
        while (i < days) {
            String month = calendar.get(Calendar.MONTH) + 1 + "月";
            String day = calendar.get(Calendar.DAY_OF_MONTH) + "日";
            int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            // DAY_OF_WEEK runs 1 to 7, so index is already 0 to 6 here.
            if (index < 0) {
                index = 0;
            }
            String dayOfWeek = DAY_OF_WEEK_IN_CHINESE_DICTIONARY[index];
            data.add(month + day + "\t\t\t\t\t" + getWeekStr(i, dayOfWeek, days));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            i++;
        }
        return data;
    }

    /**
     * Returns 8 for service types 3 and 63 and 7 otherwise; the 8 matches getWeekStr's days == 8
     * branch, which labels row 0 yesterday.
     */
    private int getShowDays(Calendar calendar) {
        int days;
        switch (mServiceType) {
            case 3:
            case 63:
                days = 8;//从昨天开始，多显示一天
                calendar.add(Calendar.DATE, -1);
                mStartDate = calendar.getTime();
                break;

            default:
                days = 7;
                break;

        }
        return days;
    }

    @NonNull
    private String getWeekStr(int i, String dayOfWeek, int days) {
        String daysStr = "周" + dayOfWeek;
        if (limitedTimeStatus == 0) {//没有时间范围限制的
            if (days == 8) {
                switch (i) {
                    case 0:
                        daysStr = "昨天";
                        break;
                    case 1:
                        daysStr = "今天";
                        break;
                    case 2:
                        daysStr = "明天";
                        break;

                    default:
                        break;

                }
            } else if (days == 7) {
                switch (i) {
                    case 0:
                        daysStr = "今天";
                        break;
                    case 1:
                        daysStr = "明天";
                        break;
                    default:
                        break;

                }
            }
        } else if (limitedTimeStatus == 1) {
            //默认是周几，不做修改，就用默认的
        } else if (limitedTimeStatus == 2) {
            switch (i) {
                case 0:
                    daysStr = "昨天";
                    break;
                case 1:
                    daysStr = "今天";
                    break;
                case 2:
                    daysStr = "明天";
                    break;

                default:
                    break;

            }
        }

        return daysStr;
    }

    /**
     * 服务类型为3或63时默认选中第二项，只有一项时选中第一项
     */
    private void defaultSelect() {
        // Other service types leave the wheel at whatever position it already has.
        if (mServiceType == 3 || mServiceType == 63) {
            if (mDayPicker.getData().size() > 1) {
                mDayPicker.setSelectedItemPosition(1);
            } else if (mDayPicker.getData().size() == 1) {
                mDayPicker.setSelectedItemPosition(0);

            }
        }
    }


    /**
     * Read only when rows are built in setStartDateAndEndDate and when defaultSelect runs, so
     * calling it afterwards does not redraw the wheel.
     */
    public void setServiceType(int serviceType) {
        this.mServiceType = serviceType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts back the zone captured in onCreate.
        TimeUtils.resetTimeZone(timeZoneId);
    }
}
