/*
 * Shows a bottom sheet with one wheel of use-car conditions and reports the user's choice through
 * HqUseCarConditionListener. A caller passes the list to updateDialogUI, which may run before or
 * after the views exist. The wheel is filled from that list in the same order, so a wheel index is
 * also an index into the list. The confirm button records the picked entry, and later list updates
 * scroll the wheel back to it by sceneId. Each button maps the wheel position back to an entry
 * only after a bounds check.
 */
package com.valmetor.gbpassenger.home.subcontainer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.airlinepick.widget.DialogTitle;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarConditionBean;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class HqUseCarConditionDialog extends BaseDialogFragment {

    private LinearLayout mLLWheel;
    private DialogTitle mDialogTitle;
    private WheelPicker mConditionPicker;
    /**
     * Set only by the confirm button, and only when its position is in range; getSelectedPosition
     * matches later lists against its sceneId.
     */
    private HomeUseCarConditionBean mSelectedEntiy;
    private HqUseCarConditionListener mListener;
    /**
     * Holds the list passed to updateDialogUI as the same reference, not a copy; wheel names are
     * read from it in order, so wheel index i is entry i.
     */
    private List<HomeUseCarConditionBean> entities = new ArrayList<>();
    public static final String TAG = "airport_terminal_dialog";

    public static HqUseCarConditionDialog newInstance() {
        return new HqUseCarConditionDialog();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.hq_use_car_condition_dialog_layout;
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
        mDialogTitle = (DialogTitle) findViewById(R.id.picker_condition_dialog_title);
        mConditionPicker = (WheelPicker) findViewById(R.id.picker_condition_dialog_day);
        mLLWheel = (LinearLayout) findViewById(R.id.ll_wheel);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(100 / 100f);
        // With cancel off, the title buttons are the only shown way to close the dialog; the left
        // and right ones call dismissAllowingStateLoss, and the center one does not.
        setCancelable(false);
    }

    @Override
    protected void initData() {
        initDialogTitle();
        // Loads whatever list updateDialogUI stored before the views existed; if that list is
        // empty, the wheel gets no data and its selection is left alone.
        updateConditionPickerUI();
        mConditionPicker.setCyclic(false);
    }

    private void initDialogTitle() {
        mDialogTitle.setTextStr(R.id.tv_left_btn, R.string.cancel);
        mDialogTitle.setTextStr(R.id.tv_center_btn, R.string.home_usercar_new_condition_selected_txt);
        mDialogTitle.setTextStr(R.id.tv_right_btn, R.string.btn_sure);
        mDialogTitle.setTextColor(R.id.tv_center_btn, ResHelper.getColor(R.color.v999999));
        mDialogTitle.setCenterTextRightDrawable(R.id.tv_center_btn, R.drawable.icon_question_mark_5, 7);
    }

    private void updateConditionPickerUI() {
        mConditionPicker.setAtmospheric(true);
        mConditionPicker.setData(getConditionNameData());
        if (entities != null && entities.size() > 0) {
            mConditionPicker.setSelectedItemPosition(getSelectedPosition());
        }
    }

    /**
     * 取得上次选中的位置
     *
     * @return
     */
    private int getSelectedPosition() {
        if (mSelectedEntiy != null) {
            // Linear search by sceneId: with stored sceneIds A, B, C and a previous pick of B, it
            // returns 1; with no pick or no match it falls back to 0.
            for (int i = 0; i < entities.size(); i++) {
                HomeUseCarConditionBean airportsEntity = entities.get(i);
                if (airportsEntity.sceneId.equals(mSelectedEntiy.sceneId)) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }


    private List<String> getConditionNameData() {
        List<String> airportNames = new ArrayList<>();
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            HomeUseCarConditionBean airportsEntity = entities.get(i);
            airportNames.add(airportsEntity.name);
        }
        return airportNames;
    }


    @Override
    protected void setListener() {
        mDialogTitle.setOnClickListener(new DialogTitle.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                switch (id) {
                    case R.id.tv_center_btn: {
                        if (mListener != null) {
                            int position = mConditionPicker.getCurrentItemPosition();
                            // Guards the index against the list: with three entries, positions 0
                            // to 2 pass, and 3 or -1 are ignored without a callback.
                            if (position >= 0 && entities.size() - 1 >= position) {
                                HomeUseCarConditionBean airportsEntity = entities.get(position);
                                // The center title only reports the highlighted entry; it neither
                                // stores it as the selection nor dismisses the dialog.
                                mListener.centerTitle(airportsEntity);
                            }
                        }
                    }
                    break;
                    case R.id.tv_left_btn: {
                        // Dismisses first and then tells the listener; the stored selection stays
                        // as it was.
                        dismissAllowingStateLoss();
                        if (mListener != null) {
                            mListener.cancelBack();
                        }
                    }
                    break;
                    case R.id.tv_right_btn: {
                        if (mListener != null) {
                            int position = mConditionPicker.getCurrentItemPosition();
                            if (position >= 0 && entities.size() - 1 >= position) {
                                HomeUseCarConditionBean airportsEntity = entities.get(position);
                                mSelectedEntiy = airportsEntity;
                                mListener.sureCondition(airportsEntity);
                            }
                        }
                        // Dismisses even when no listener is set or the position is out of range,
                        // so confirm always closes the dialog.
                        dismissAllowingStateLoss();
                    }
                    break;

                }
            }

        });
    }

    public void updateDialogUI(List<HomeUseCarConditionBean> entities) {
        this.entities = entities;
        // Before findViews has run the picker is null, so only the list is kept and initData shows
        // it later; afterwards an empty list hides the wheel row, and any other list refills the
        // wheel with the old pick restored.
        if (mConditionPicker != null) {
            List<String> entityNames = getConditionNameData();
            if (!entityNames.isEmpty()) {
                mLLWheel.setVisibility(View.VISIBLE);
                mConditionPicker.setData(entityNames);
                mConditionPicker.setSelectedItemPosition(getSelectedPosition());
            } else {
                mLLWheel.setVisibility(View.GONE);
            }
        }
    }

    public List<HomeUseCarConditionBean> getData() {
        return this.entities;
    }


    public void setCallBackListener(HqUseCarConditionListener listener) {
        mListener = listener;
    }

    public interface HqUseCarConditionListener {
        void centerTitle(HomeUseCarConditionBean entity);

        void cancelBack();

        void sureCondition(HomeUseCarConditionBean entity);
    }
}
