/*
 * Bottom dialog with one wheel of time strings for an airport pickup, set between a left and a
 * right label, with cancel and confirm buttons in the title bar. Callers set the list, the
 * preselected value, the labels and the listener before the dialog is shown, and initData then
 * applies them. Confirm passes the string at the wheel's current position to OnSelectedListener,
 * then closes the dialog. The setters only store fields and never touch the views, so calls made
 * after the dialog is shown do not refresh it.
 */
package com.valmetor.gbpassenger.home.airport.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.airlinepick.listener.OnSelectedListener;
import com.valmetor.gbpassenger.airlinepick.widget.DialogTitle;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

/**
 * 接机时间
 */

public class ReceptionChoiceTimeDialog extends BaseDialogFragment {
    public static final String TAG = "reception_choice_time_dialog";
    private DialogTitle mDialogTitle;
    private WheelPicker mChoiceTimePicker;
    private TextView mTvLeft;
    private TextView mTvRight;
    private OnSelectedListener mOnSelectedListener = null;
    private List<String> mData;
    private String mSelectedTime;
    /**
     * Default labels come from the string resources when the instance is built; setText replaces
     * them, and initData shows whichever pair is current.
     */
    private String mLeftText = ResHelper.getString(R.string.airport_arrive_after);
    private String mRightText = ResHelper.getString(R.string.airport_minute);

    /**
     * @return 接机选择时间Dialog
     */
    public static ReceptionChoiceTimeDialog newInstance() {
        return new ReceptionChoiceTimeDialog();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_reception_choice_time;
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
        mDialogTitle = (DialogTitle) findViewById(R.id.dialog_title);
        mChoiceTimePicker = (WheelPicker) findViewById(R.id.wheel_picker_choice_time);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1.0f);
        setCancelable(true);
    }

    @Override
    protected void initData() {
        initDialogTitle();
        initChoiceTimeData();
        // Wrap-around scrolling is turned off after the data is loaded.
        mChoiceTimePicker.setCyclic(false);
        mTvLeft.setText(mLeftText);
        mTvRight.setText(mRightText);
    }

    private void initChoiceTimeData() {
        // With a null or empty list the wheel is left without data.
        if (mData != null && mData.size() > 0) {
            updateChoiceTimePickerUI(mData);
        }
    }

    private void initDialogTitle() {
        mDialogTitle.setTextStr(R.id.tv_left_btn, R.string.cancel);
        // The center title is left blank; only the side buttons carry text.
        mDialogTitle.setTextStr(R.id.tv_center_btn, "");
        mDialogTitle.setTextStr(R.id.tv_right_btn, R.string.btn_sure);
    }

    private void updateChoiceTimePickerUI(List<String> data) {
        mChoiceTimePicker.setAtmospheric(true);
        mChoiceTimePicker.setData(data);
        // Preselection runs after setData, so the index refers to the new rows.
        defaultSelecte(data);
    }

    /**
     * Matches mSelectedTime by string equality, and the first match wins; with no match the wheel
     * starts at 0. For example, data ["10","20","30"] with "20" selects 1, while null or "45"
     * selects 0.
     */
    private void defaultSelecte(List<String> data) {
        if (data != null) {
            int positon = 0;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).equals(mSelectedTime)) {
                    positon = i;
                    break;
                }
            }
            mChoiceTimePicker.setSelectedItemPosition(positon);
        }

    }


    @Override
    protected void setListener() {
        mDialogTitle.setOnClickListener(new DialogTitle.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_left_btn:
                        dismissAllowingStateLoss();
                        break;
                    case R.id.tv_right_btn:
                        if (mOnSelectedListener != null) {
                            // Reads the string from the wheel's own data, so the value reported is
                            // the one on screen.
                            int time = mChoiceTimePicker.getCurrentItemPosition();
                            List<String> data = mChoiceTimePicker.getData();
                            mOnSelectedListener.onSelected(data.get(time));
                        }
                        // The dialog closes whether or not a listener is set.
                        dismissAllowingStateLoss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    /**
     * Used only in initData, so it must be set before the dialog is shown to affect the initial
     * row.
     */
    public void setSelectedTime(String time) {
        mSelectedTime = time;
    }

    /**
     * Stored by reference and loaded into the wheel only in initData.
     */
    public void setData(List<String> timeList) {
        mData = timeList;
    }

    /**
     * Applied to the side labels in initData; calling it later does not change the labels already
     * shown.
     */
    public void setText(String left, String right) {
        mLeftText = left;
        mRightText = right;
    }


}
