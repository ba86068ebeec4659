/*
 * Bottom dialog with a single wheel for picking one airport from a list, under a title bar with
 * cancel, center (city name) and confirm buttons. Callers feed it through
 * updateAirportTerminalDialogPickerUI, updateAirportTerminalDialogTitleUI and
 * setSelectedAirportsEntity. These store their values in fields and touch the views only once they
 * exist, and initData builds the title and the wheel from those fields. Confirm reports the entity
 * at the wheel's current position to OnSelectedListener and closes the dialog. The center button
 * is forwarded to OnTitleCenterBtnClickListener, and an empty list passed to the update method
 * swaps the wheel for an empty-state layout.
 */
package com.valmetor.gbpassenger.home.airport.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.airlinepick.listener.OnSelectedListener;
import com.valmetor.gbpassenger.airlinepick.widget.DialogTitle;
import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.home.airport.listener.OnTitleCenterBtnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 机场航站楼
 */

public class AirportTerminalDialog extends BaseDialogFragment {
    public static final String TAG = "airport_terminal_dialog";
    private DialogTitle mDialogTitle;
    private WheelPicker mAirportPicker;
    private OnSelectedListener mOnSelectedListener = null;
    private OnTitleCenterBtnClickListener mOnTitleCenterBtnClickListener = null;
    /**
     * Wheel row i shows the name of entities.get(i), so a wheel position maps straight to an
     * entity index. updateAirportTerminalDialogPickerUI replaces this list by reference.
     */
    private List<AirportsEntity> entities = new ArrayList<>();
    /**
     * The entity to preselect, matched by airport id rather than by object identity.
     */
    private AirportsEntity mSelectedAirportEntiy;
    private LinearLayout mLLWheel;//滚轮
    private View mInCludeView;//空布局
    private String airportCityName;


    /**
     * 创建航站楼选择弹窗
     */
    public static AirportTerminalDialog newInstance() {
        return new AirportTerminalDialog();
    }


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
        mAirportPicker = (WheelPicker) findViewById(R.id.air_line_picker_date_dialog_day);
        mLLWheel = (LinearLayout) findViewById(R.id.ll_wheel);
        mInCludeView = findViewById(R.id.include_empty);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1.0f);
        setCancelable(true);
    }

    @Override
    protected void initData() {
        // Builds the title, then fills the wheel, then turns off wrap-around scrolling.
        initDialogTitle();
        updateFlightPickerUI();
        mAirportPicker.setCyclic(false);
    }

    private void initDialogTitle() {
        mDialogTitle.setTextStr(R.id.tv_left_btn, R.string.cancel);
        mDialogTitle.setTextStr(R.id.tv_center_btn, airportCityName);
        mDialogTitle.setTextStr(R.id.tv_right_btn, R.string.btn_sure);
        mDialogTitle.setTextSize(R.id.tv_center_btn, 12);
    }

    private void updateFlightPickerUI() {
        mAirportPicker.setAtmospheric(true);
        // Only the wheel data is set here; the switch between the wheel and the empty layout
        // happens only in updateAirportTerminalDialogPickerUI.
        mAirportPicker.setData(getAirportNameData());
        // Preselects only when there are entries, so setSelectedItemPosition gets a real row
        // index.
        if (entities != null && entities.size() > 0) {
            mAirportPicker.setSelectedItemPosition(getSelectedPosition());
        }
    }


    /**
     * Linear search by airport id; the first match wins, and the result is 0 when nothing is
     * selected or nothing matches. For example, with ids A, B, C and B selected the result is 1.
     */
    private int getSelectedPosition() {
        int positon = 0;
        if (mSelectedAirportEntiy != null) {
            for (int i = 0; i < entities.size(); i++) {
                AirportsEntity airportsEntity = entities.get(i);
                if (airportsEntity.getAirportId().equals(mSelectedAirportEntiy.getAirportId())) {
                    positon = i;
                    break;
                }
            }
        }

        return positon;
    }

    /**
     * Keeps list order, so name i lines up with entities.get(i) and with wheel row i.
     */
    private List<String> getAirportNameData() {
        List<String> airportNames = new ArrayList<>();
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            AirportsEntity airportsEntity = entities.get(i);
            airportNames.add(airportsEntity.airportName);
        }
        return airportNames;
    }

    @Override
    protected void setListener() {
        mDialogTitle.setOnClickListener(new DialogTitle.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_left_btn:
                        // Cancel closes the dialog without notifying anyone, even if its state has
                        // already been saved.
                        dismissAllowingStateLoss();
                        break;
                    case R.id.tv_center_btn:
                        if (mOnTitleCenterBtnClickListener != null) {
                            mOnTitleCenterBtnClickListener.onTitleCenterBtnClick();
                        }
                        break;
                    case R.id.tv_right_btn:
                        if (mOnSelectedListener != null) {
                            // Reports an entity only when the position lies in [0, size-1]; for
                            // example, with 3 entries, position 2 gives the third entry and
                            // position 3 gives nothing. The dialog closes either way.
                            int currentPosition = mAirportPicker.getCurrentItemPosition();
                            if (currentPosition >= 0 && entities.size() - 1 >= currentPosition) {
                                mOnSelectedListener.onSelected(entities.get(currentPosition));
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

    public void updateAirportTerminalDialogPickerUI(List<AirportsEntity> airportsEntities) {
        // Keeps the caller's list object itself, so later changes the caller makes to it are seen
        // here and by getData.
        this.entities = airportsEntities;
        // Before findViews the wheel is null, so only the field is stored and initData draws the
        // wheel later.
        if (mAirportPicker != null) {
            List<String> airportNames = getAirportNameData();
            if (!airportNames.isEmpty()) {
                mLLWheel.setVisibility(View.VISIBLE);
                mInCludeView.setVisibility(View.GONE);
                // The wheel data is replaced, but the saved selection is not applied again on this
                // path.
                mAirportPicker.setData(airportNames);
            } else {
                // With no entries, the wheel row is hidden and the empty layout is shown.
                mLLWheel.setVisibility(View.GONE);
                mInCludeView.setVisibility(View.VISIBLE);
            }

        }

    }

    public void updateAirportTerminalDialogTitleUI(String cityName) {
        this.airportCityName = cityName;
        // Before the title exists only the field is stored, and initDialogTitle applies it later.
        if (mDialogTitle != null) {
            mDialogTitle.setTextStr(R.id.tv_center_btn, airportCityName);
        }
    }


    /**
     * Returns the same list object held in entities, not a copy.
     */
    public List<AirportsEntity> getData() {
        return entities;

    }

    public void setSelectedAirportsEntity(AirportsEntity entity) {
        this.mSelectedAirportEntiy = entity;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public void setOnTitleCenterBtnClickListener(OnTitleCenterBtnClickListener mOnTitleCenterBtnClickListener) {
        this.mOnTitleCenterBtnClickListener = mOnTitleCenterBtnClickListener;
    }
}
