/*
 * Bottom-anchored dialog that lists one city's airports and lets the user switch city from the top
 * bar. The RecyclerView and its adapter share a single backing list. Callers create it with
 * newInstance and a service type, then push airports through setAirportsEntityList and a row
 * handler through setOnItemClickListener. Both setters may run before the views exist, so they
 * keep their values in fields that initData and setListener read again later. The city name shown
 * in the top bar comes from the first airport's cityId, and an empty list shows a prompt to pick
 * another city instead.
 */
package com.valmetor.gbpassenger.home.airport.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.config.RequestCodeForResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:机场选择列表，点击顶部栏可切换城市
 */

public class AirportPickDialog extends BaseDialogFragment {

    /**
     * Arguments key: newInstance writes the service type under it and parseBundle reads it back.
     */
    public static final String SERVICETYPE = "servicetype";
    private TopBarView mTopBarView;
    private RecyclerView mRecyclerView;
    private AirportPickTopbarAdapter mTopbarAdapter;
    /**
     * Shared with mRecyclerAdapter, so it is cleared and refilled in place rather than replaced; a
     * new list object would leave the adapter showing the old rows.
     */
    private List<AirportsEntity> mAirportsEntityList = new ArrayList<>();
    /**
     * Kept so that a listener supplied before the views exist can still be attached when
     * setListener runs.
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = null;
    private int mServiceType;//业务类型
    /**
     * Null before any list arrives and empty after an empty list; in both cases initData falls
     * back to the prompt text.
     */
    private String mCityName;

    /**
     * 创建机场选择弹窗
     */
    public static AirportPickDialog newInstance(int serviceType) {
        // The service type is carried in the arguments bundle rather than a field, which is where
        // parseBundle reads it.
        AirportPickDialog shareBottomDialog = new AirportPickDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(SERVICETYPE, serviceType);
        shareBottomDialog.setArguments(bundle);
        return shareBottomDialog;
    }


    /**
     * 初始化Item的适配器
     */
    private BaseQuickAdapter<AirportsEntity, BaseViewHolder> mRecyclerAdapter =
            new BaseQuickAdapter<AirportsEntity, BaseViewHolder>(R.layout.item_airport_item, mAirportsEntityList) {

                // Field initializers run in declaration order, so mAirportsEntityList is already
                // non-null when this adapter is built. Each row shows the airport name, and its
                // selected state follows the entity's isSelect flag.
                @Override
                protected void convert(int position, BaseViewHolder helper, AirportsEntity item) {
                    helper.setText(R.id.airport_name, item.airportName);
                    helper.getView(R.id.airport_name).setSelected(item.isSelect);
                }
            };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a title-less style that uses DialogFromBottomStyle.
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        if (bundle != null) {
            // Falls back to service type 3 when the key is absent.
            mServiceType = bundle.getInt(SERVICETYPE, 3);
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_airport_picker_layout;
    }



    @Override
    protected void findViews() {
        mTopBarView = (TopBarView) findViewById(R.id.choose_airport_topbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.choose_airport_recyclerView);
    }

    @Override
    protected void initObjects() {
        mTopbarAdapter = new AirportPickTopbarAdapter(getActivity());
        mTopBarView.setAdapter(mTopbarAdapter);
        // The dialog sits at the bottom of the screen at its full size percentage and can be
        // dismissed by the user.
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1.0f);
        setCancelable(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    protected void initData() {
        // mCityName is already filled if setAirportsEntityList ran before the top bar existed;
        // otherwise the prompt is shown.
        mTopbarAdapter.setCenterTextStr(TextUtils.isEmpty(mCityName) ? "暂无机场,请选择其他城市" : mCityName);
        mTopbarAdapter.setRightTextStr("选择城市");
    }

    @Override
    protected void setListener() {
        // Reattaches any listener that setOnItemClickListener stored before the views existed.
        mRecyclerAdapter.setOnItemClickListener(mOnItemClickListener);
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right and center taps start the same city picker, passing this dialog's
                // service type and the SELECT_CITY request code.
                CityPickerActivity.start(getActivity(), mServiceType, true, RequestCodeForResult.SELECT_CITY);
            }
        });
        mTopBarView.setOnCenterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPickerActivity.start(getActivity(), mServiceType, true, RequestCodeForResult.SELECT_CITY);
            }
        });

    }
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        // Also applies the listener at once, so a change made after setup takes effect without
        // waiting for setListener.
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * Copies the given entries into the shared list, so a null argument throws. Only the first
     * entry's cityId names the city. For example, airports whose first entry has cityId X give a
     * center text of CityHelper.getCityName(X).
     */
    public void setAirportsEntityList(List<AirportsEntity> airportsEntityList) {
        mAirportsEntityList.clear();
        mAirportsEntityList.addAll(airportsEntityList);
        if (!airportsEntityList.isEmpty()) {
            String cityId = airportsEntityList.get(0).cityId;
            mCityName = CityHelper.getCityName(cityId);
            // The top bar adapter exists only after initObjects; before that, initData shows the
            // stored mCityName instead.
            if (mTopbarAdapter != null) {
                mTopbarAdapter.setCenterTextStr(mCityName);
            }
        } else {
            mCityName = "";
            if (mTopbarAdapter != null) {
                mTopbarAdapter.setCenterTextStr("暂无机场,请选择其他城市");
            }
        }

        // Tells the list to redraw, because its contents changed in place.
        if (mRecyclerAdapter != null) mRecyclerAdapter.notifyDataSetChanged();

    }
}
