/*
 * Bottom sheet dialog with one wheel listing flights built from the AirPlaneEntity list given to
 * setData. setSelectedDate marks arrivals that fall on another day. The wheel text is built in
 * initData from these fields as they stand at that moment, and later setter calls do not refresh
 * it. Confirm sends the entity at the wheel's current position to the listener and closes; cancel
 * only closes.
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
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：航班选择控件
 */

public class AirLineFlightDataDialog extends BaseDialogFragment {

    private DialogTitle mDialogTitle;
    private WheelPicker mFlightPicker;
    /**
     * Raw-typed; the confirm path passes it an AirPlaneEntity.
     */
    private OnSelectedListener mOnSelectedListener = null;
    /**
     * Starts as an empty list so building labels and the confirm bounds check still work if
     * setData is never called.
     */
    private List<AirPortResponse.AirPlaneEntity> entities = new ArrayList<>();
    /**
     * Compared as a plain string against arrival dates formatted yyyy-MM-dd, so it must use that
     * format to match.
     */
    private String selectedDate;//当前选中日期

    public static AirLineFlightDataDialog newInstance() {
        return new AirLineFlightDataDialog();
    }

    public static final String TAG = "air_line_flight_data_dialog";

    @Override
    protected int getLayoutRes() {
        return R.layout.one_picker_date_dialog_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {

        mDialogTitle = (DialogTitle) findViewById(R.id.air_line_picker_date_dialog_title);
        mFlightPicker = (WheelPicker) findViewById(R.id.air_line_picker_date_dialog_day);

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

        updateFlightPickerUI();
        // Non-cyclic, so the wheel stops at the first and last flight instead of wrapping.
        mFlightPicker.setCyclic(false);

    }

    private void initDialogTitle() {
        mDialogTitle.setTextStr(R.id.tv_left_btn, R.string.cancel);
        mDialogTitle.setTextStr(R.id.tv_center_btn, R.string.chooseaddr_airline_city);
        mDialogTitle.setTextStr(R.id.tv_right_btn, R.string.btn_sure);

    }

    /**
     * 航班选择
     */
    private void updateFlightPickerUI() {
        mFlightPicker.setAtmospheric(true);
        mFlightPicker.setData(getFlightList());


    }

    /**
     * Produces one label per entity in list order, so wheel position i maps to entities.get(i) on
     * confirm. Each label is departure-arrival, a run of tabs, the planned time as HH:mm, a dash,
     * then the arrival time from getArrStrDate.
     */
    private List<String> getFlightList() {
        List<String> flightList = new ArrayList<>();
        int size = entities.size();
        AirPortResponse.AirPlaneEntity airPlaneEntity;
        for (int i = 0; i < size; i++) {
            airPlaneEntity = entities.get(i);
            flightList.add(airPlaneEntity.flightDep + "-" + airPlaneEntity.flightArr + "\t\t\t\t\t\t" + TimeFormatUtils.parseStringDateToString(airPlaneEntity.planDate, "HH:mm") + "-" + getArrStrDate(airPlaneEntity.arrDate));
        }
        return flightList;

    }


    @NonNull
    private String getArrStrDate(String arrDate) {
        StringBuilder sb = new StringBuilder(); //到达时间  如果不是同一天则特殊标注
        if (!TextUtils.isEmpty(selectedDate)) {
            String formatArrDate = TimeFormatUtils.parseStringDateToString(arrDate, "yyyy-MM-dd");
            if (!formatArrDate.equals(selectedDate)) {
                sb.append(getString(R.string.airline_morrow));
            }
        }
        sb.append(TimeFormatUtils.parseStringDateToString(arrDate, "HH:mm"));
        return sb.toString();
    }

    @Override
    protected void setListener() {
        mDialogTitle.setOnClickListener(new DialogTitle.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_btn:
                        // dismissAllowingStateLoss avoids the exception that plain dismiss throws
                        // once the host's state has been saved.
                        dismissAllowingStateLoss();
                        break;
                    case R.id.tv_right_btn:
                        if (mOnSelectedListener != null) {
                            int index = mFlightPicker.getCurrentItemPosition();
                            // A negative position, or one past the end of entities, sends nothing,
                            // but the dialog still closes below.
                            if (index >= 0) {
                                if (entities.size() - 1 >= index) {
                                    mOnSelectedListener.onSelected(entities.get(index));
                                }
                            }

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
     * Keeps the caller's list reference; it must be set before initData runs for the wheel to show
     * it.
     */
    public void setData(List<AirPortResponse.AirPlaneEntity> entities) {
        this.entities = entities;

    }

    public void setSelectedDate(String date) {
        this.selectedDate = date;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }


}
