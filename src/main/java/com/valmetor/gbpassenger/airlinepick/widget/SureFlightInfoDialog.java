/*
 * A confirmation dialog that shows one flight's number, departure city and time, and arrival city
 * and time, and reports the user's choice back to the caller. The caller gets an instance from
 * newInstance, hands over the flight with setData and attaches listeners, and the dialog fills its
 * views once from that flight in initData. The confirm button passes the same flight to the sure
 * listener, and the other button notifies the cancel listener and then always dismisses. Nothing
 * travels through the fragment arguments, so the flight and both listeners live only in fields.
 */
package com.valmetor.gbpassenger.airlinepick.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;

public class SureFlightInfoDialog extends BaseDialogFragment implements View.OnClickListener {


    private TextView mTvTitleFlightNum;
    private TextView mTvBeginFlyCity;
    private TextView mTvBeginFlyTime;
    private TextView mTvEndFlyCity;
    private TextView mTvEndFlyTime;
    private TextView mTvSureBtn;

    /**
     * Read only by updateUI during initData, so setData must be called before the dialog is set
     * up; a later call changes what the confirm button passes on but not the text on screen. While
     * null, the text views keep their layout defaults.
     */
    private AirPortResponse.AirPlaneEntity entity;
    public static final String TAG = "sure_flight_info_dialog";
    private SureFlightInfoDialog.OnClickSureListener mOnClickSureListener;
    private SureFlightInfoDialog.OnClickCancelListener mOnClickCancelListener;
    private TextView mTvNoSelfFlight;


    /**
     * No arguments bundle is built here and parseBundle ignores its input, so setData is the only
     * way to give the dialog a flight.
     */
    public static SureFlightInfoDialog newInstance() {
        SureFlightInfoDialog sureFlightInfoDialog = new SureFlightInfoDialog();
        return sureFlightInfoDialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_sure_flight_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // style 1: no title
        setStyle(1, R.style.DialogCommonStyle);
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mTvTitleFlightNum = (TextView) findViewById(R.id.tv_title_flight_num);
        mTvBeginFlyCity = (TextView) findViewById(R.id.tv_begin_fly_city);
        mTvBeginFlyTime = (TextView) findViewById(R.id.tv_begin_fly_time);
        mTvEndFlyCity = (TextView) findViewById(R.id.tv_end_fly_city);
        mTvEndFlyTime = (TextView) findViewById(R.id.tv_end_fly_time);
        mTvSureBtn = (TextView) findViewById(R.id.tv_sure_btn);
        mTvNoSelfFlight = (TextView) findViewById(R.id.tv_no_self_flight);

    }

    @Override
    protected void initObjects() {
        // Full width, vertically centred, and not cancelable, so back presses and outside touches
        // do nothing and the two buttons are the only way to close it.
        setDialogGravity(Gravity.CENTER_VERTICAL);
        setDialogSizePercent(1f);
        setCancelable(false);
    }

    @Override
    protected void initData() {
        updateUI();
    }

    /**
     * Reads the view fields, so it relies on findViews having assigned them first; with a null
     * entity nothing is written.
     */
    private void updateUI() {
        if (entity != null) {
            // The flight number is inserted into a string resource format rather than shown bare.
            mTvTitleFlightNum.setText(getString(R.string.airline_flight_number_format, entity.planeNumber));
            mTvBeginFlyCity.setText(entity.flightDep);
            // planDate is parsed and rewritten with the month, day, hour and minute pattern shown;
            // arrDate below uses the same pattern.
            mTvBeginFlyTime.setText(TimeFormatUtils.parseStringDateToString(entity.planDate, "MM月dd日 HH:mm"));
            mTvEndFlyCity.setText(entity.flightArr);
            mTvEndFlyTime.setText(TimeFormatUtils.parseStringDateToString(entity.arrDate, "MM月dd日 HH:mm"));
        }

    }

    @Override
    protected void setListener() {
        mTvSureBtn.setOnClickListener(this);
        mTvNoSelfFlight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirming does not dismiss the dialog; the sure listener owns closing it. A listener
            // that is missing (for example after the fragment is recreated) is skipped and the
            // dialog is closed instead.
            case R.id.tv_sure_btn:
                if (mOnClickSureListener != null) {
                    mOnClickSureListener.onClickSure(entity);
                } else {
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.tv_no_self_flight:
                if (mOnClickCancelListener != null) {
                    mOnClickCancelListener.onClickCancel();
                }
                // Runs whether or not a cancel listener is set, and after it, so the listener is
                // notified while the dialog is still attached.
                dismissAllowingStateLoss();
                break;
        }
    }

    public void setData(AirPortResponse.AirPlaneEntity entity) {
        this.entity = entity;
    }

    public void setOnClickSureListener(SureFlightInfoDialog.OnClickSureListener onClickSureListener) {
        mOnClickSureListener = onClickSureListener;
    }

    public void setOnClickCancelListener(SureFlightInfoDialog.OnClickCancelListener onClickCancelListener) {
        mOnClickCancelListener = onClickCancelListener;
    }

    public interface OnClickSureListener {
        void onClickSure(AirPortResponse.AirPlaneEntity entity);
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }
}
