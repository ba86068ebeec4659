/*
 * Bottom dialog with year and month wheels for choosing a month, from a fixed start month up to
 * the current year. initStartDate fixes mStartDate and the number of years, defaultSelect fills
 * both wheels, and the year wheel rebuilds the month wheel whenever the chosen year changes,
 * tracked through mLastSelectedYear. Confirming passes mStartDate and the first moment of the
 * chosen month to OnSelectedListener, while cancelling or tapping the root layout only dismisses.
 * Wheel entries are strings ending in 年 or 月, which getCurrentYear and getCurrentMonth strip off
 * and parse back into numbers.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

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

public class FilterDatePickerDialog extends BaseDialogFragment
{
    private LinearLayout mDatePickerDialog;

    private WheelPicker mYearPicker = null;
    private WheelPicker mMonthPicker = null;

    private Date mStartDate;
    /**
     * Number of year entries, recomputed in initStartDate.
     */
    private int mShowYears = 1; //显示的年数

    private OnSelectedListener mOnSelectedListener = null;

    private TopBarDialogAdapter mAdapter = null;

    private TopBarView mTopBarView = null;

    /**
     * Must equal the start year when the wheels are first filled. defaultSelect builds the month
     * list for that year, and the year listener only rebuilds months when the selected year
     * differs from this value.
     */
    private int mLastSelectedYear = 2015;

    @Override
    protected int getLayoutRes()
    {
        return R.layout.filter_date_picker_dialog_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle)
    {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // No title bar, plus a style resource for a dialog shown from the bottom.
        setStyle(BaseDialogFragment.STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected void findViews()
    {
        mTopBarView = (TopBarView) findViewById(R.id.date_picker_title);
        mDatePickerDialog = (LinearLayout) findViewById(R.id.date_picker_dialog);
        mYearPicker = (WheelPicker) findViewById(R.id.date_picker_date_week);
        mMonthPicker = (WheelPicker) findViewById(R.id.date_picker_month);
    }

    @Override
    protected void initObjects()
    {
        mAdapter = new TopBarDialogAdapter(getActivity());
        mAdapter.setCenter(ResHelper.getString(R.string.mytrip_filter_time_dialog_title));
        mTopBarView.setAdapter(mAdapter);

        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1f);
        setCancelable(true);
    }

    @Override
    protected void initData()
    {
        // Must run before defaultSelect, which reads both mStartDate and mShowYears. Both steps
        // also need the wheels found in findViews.
        initStartDate();

        defaultSelect();
    }

    private void initStartDate()
    {
        Calendar calendar = Calendar.getInstance();
        // Gives one entry per year from the start year to the current year inclusive, e.g. three
        // years after the start year gives 4 entries.
        mShowYears = calendar.get(Calendar.YEAR) - 2015 + 1;
        calendar.set(Calendar.YEAR, 2015);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar months are zero-based, so 8 selects the ninth month. Hours, minutes and seconds
        // keep the current clock time.
        calendar.set(Calendar.MONTH, 8);
        mStartDate = calendar.getTime();
    }

    @Override
    protected void setListener()
    {
        mDatePickerDialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the root layout dismisses, like the left button; only the right button
                // reports a selection.
                dismissAllowingStateLoss();
            }
        });

        mTopBarView.setOnRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnSelectedListener != null)
                {
                    // startDate is always the fixed mStartDate; endDate is whatever the wheels
                    // currently show.
                    mOnSelectedListener.onSelected(mStartDate, getCurrentDate());
                }
                dismissAllowingStateLoss();
            }
        });

        mTopBarView.setOnLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissAllowingStateLoss();
            }
        });

        mYearPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeAdapter()
        {
            @Override
            public void onWheelSelected(int position)
            {
                super.onWheelSelected(position);
                // Stops the month wheel before its list may be replaced below.
                mMonthPicker.foceStopScroll();

                //年份变化时重置月份
                int currentYear = getCurrentYear();
                if (mLastSelectedYear != currentYear)
                {
                    mLastSelectedYear = currentYear;
                    // Months are rebuilt only on an actual year change, and rebuilding also moves
                    // the month wheel back to its first entry.
                    resetMonthByDate(mStartDate, currentYear);
                }
            }
        });

        // 选中月份时停止年份滚动
        mMonthPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeAdapter()
        {
            @Override
            public void onWheelSelected(int position)
            {
                super.onWheelSelected(position);
                // Mirrors the year listener by stopping the year wheel whenever a month is
                // selected.
                mYearPicker.foceStopScroll();
            }
        });
    }

    private void defaultSelect()
    {
        Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.setTime(mStartDate);
        //设置年份滚动选择器的选项
        resetYearByDate(mStartDate);
        //设置月份滚动选择器的选项, 使用开始日期所在年份
        resetMonthByDate(mStartDate, defaultCalendar.get(Calendar.YEAR));
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener)
    {
        mOnSelectedListener = onSelectedListener;
    }

    //设置年份滚动选择器的选项
    private void resetYearByDate(Date date)
    {
        mYearPicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        for (int i = 0; i < mShowYears; i++)
        {
            // Entries step one year at a time from the date's year, so the first entry is the
            // start year and the last is the current year.
            String dateStr = calendar.get(Calendar.YEAR) + "年";
            list.add(dateStr);
            calendar.add(Calendar.YEAR, 1);
        }
        mYearPicker.setData(list);
    }

    //设置月份滚动选择器的选项
    private void resetMonthByDate(Date date, int select)
    {
        mMonthPicker.setAtmospheric(true);
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int showMoth = 12; //默认一年12个月
        int startMonth = 1;
        // In the start year only months from the start month onward are listed. With MONTH 8,
        // showMoth is 12 - 8 = 4 and the entries run from 9月 to 12月; any other year lists 1月 to
        // 12月.
        if (select == calendar.get(Calendar.YEAR))
        {
            showMoth = 12 - calendar.get(Calendar.MONTH);
            startMonth = calendar.get(Calendar.MONTH) + 1;
        }
        for (int i = 0; i < showMoth; i++)
        {
            String dateStr = startMonth + "月";
            list.add(dateStr);
            startMonth++;
        }
        mMonthPicker.setData(list);
        // The selection is always reset to the first listed month.
        mMonthPicker.setSelectedItemPosition(0);
    }

    private int getCurrentYear()
    {
        String yearStr = (String) mYearPicker.getData().get(mYearPicker.getCurrentItemPosition());
        // Drops the one-character suffix before parsing; a failed parse yields -1 through
        // convert2Int.
        return convert2Int(yearStr.substring(0, yearStr.length() - 1));
    }

    private int getCurrentMonth()
    {
        String monthStr = (String) mMonthPicker.getData().get(mMonthPicker.getCurrentItemPosition());
        return convert2Int(monthStr.substring(0, monthStr.length() - 1));
    }

    private Date getCurrentDate()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mStartDate);
        int year = getCurrentYear();
        int month = getCurrentMonth();
        Calendar resultCalendar = Calendar.getInstance();
        resultCalendar.setTime(mStartDate);
        resultCalendar.set(Calendar.YEAR, year);
        // Wheel months are 1-based while Calendar months are 0-based, hence month - 1. The result
        // is day 1 at 00:00:00 of the chosen month.
        resultCalendar.set(Calendar.MONTH, month - 1);
        resultCalendar.set(Calendar.DAY_OF_MONTH, 1);
        resultCalendar.set(Calendar.HOUR_OF_DAY, 0);
        resultCalendar.set(Calendar.MINUTE, 0);
        resultCalendar.set(Calendar.SECOND, 0);
        return resultCalendar.getTime();
    }

    //string 转int
    private int convert2Int(@Nullable String d)
    {
        // -1 marks empty or unparsable text, and callers use the result without checking it.
        int result = -1;
        if (!TextUtils.isEmpty(d))
        {
            try
            {
                result = Integer.parseInt(d);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Restores the start-year value so that a reused instance matches the month list that
        // defaultSelect builds.
        mLastSelectedYear = 2015;
    }

    public interface OnSelectedListener
    {
        void onSelected(Date startDate, Date endDate);
    }

}
