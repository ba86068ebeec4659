/*
 * Shows a single-column list of company addresses grouped by city, for choosing a pick-up or
 * drop-off point, and returns the choice to the caller as an activity result. A caller opens the
 * screen with start, passing a scene id and whether a start address is wanted. The overridden
 * hooks parseBundle, findViews, initObjects and initData read that bundle, bind views, build the
 * presenter and adapter, and request data. The presenter reports back through the loading-layout
 * methods, showCompanyList and setResult. Pulling to refresh or tapping reload fetches the same
 * data again.
 */
package com.valmetor.gbpassenger.chooseaddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.chooseaddress.adapter.HqCompanyAddressChooseAdapter;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressGroupBean;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HqCompanyAddressChooseActivity extends BaseTitleBarActivityWithUIStuff implements HqCompanyAddrChooseContract.View {

    public static final String SCENEID_ID = "scene_id";
    public static final String IS_START_ADDRESS = "is_start_address";
    public final static String TITLE_SHOW = "mTitleShow";
    String mTitleShow = "";
    private RecyclerView locationPickRecyclerview;
    /**
     * Flattened rows for the adapter, rebuilt by showCompanyList: one city header followed by that
     * city's addresses.
     */
    private ArrayList<HqCompanySelectedAddressBean> addressList = new ArrayList<>();
    private HqCompanyAddressChooseAdapter adapter;
    private HqCompanyAddressChoosePresenter mPresenter;
    private SmartRefreshLayout smartRefreshLayout;
    private LoadingLayout mLoadingLayout;
    private String mSceneId;
    /**
     * 1 for a pick-up point and 2 for a drop-off point. It picks the title and is the type passed
     * to fetchData. It stays 1 when no bundle is given.
     */
    private int addressValue = 1;
    private TextView mTitle;

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_company_address_choose_layout;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTitle = findViewById(R.id.tv_common_title);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        locationPickRecyclerview = findViewById(R.id.location_pick_recyclerview);
        mLoadingLayout = findViewById(R.id.loading_frame);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mSceneId = bundle.getString(SCENEID_ID);
            // A missing flag counts as false, so without it the screen asks for drop-off points
            // (2).
            addressValue = bundle.getBoolean(IS_START_ADDRESS, false) ? 1 : 2;
            mTitleShow = bundle.getString(TITLE_SHOW);
        }
    }

    @Override
    protected void initObjects() {
        TopBarLeftBackAdapter mAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(mAdapter);
        mPresenter = new HqCompanyAddressChoosePresenter(this);
        // The adapter receives the presenter directly rather than going through this activity.
        adapter = new HqCompanyAddressChooseAdapter(getContext(), mPresenter);
        // A one-column grid, so rows stack like a plain list.
        locationPickRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 1));
        locationPickRecyclerview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        setTitle("");
        mTitle.setVisibility(View.VISIBLE);

        if (addressValue == 1) {
            //上车点
            mTitle.setText(this.getResources().getString(R.string.chooseaddr_start_place));
        } else {
            //下车点
            mTitle.setText(this.getResources().getString(R.string.chooseaddr_end_place));
        }
        // The first load uses the scene id and type parsed from the bundle, and refresh repeats
        // the same call.
        mPresenter.fetchData(mSceneId, addressValue);
    }

    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload goes through autoRefresh, so it ends in the same onRefresh path as a
                // pull.
                smartRefreshLayout.autoRefresh();
            }
        });
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // Load-more is turned off because the whole list comes from one fetch.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh header is closed before the fetch starts, so it does not wait for
                // the data.
                smartRefreshLayout.finishRefresh();
                mPresenter.fetchData(mSceneId, addressValue);
            }
        });


    }

    /**
     * Opens the screen for a result under requestCode. A flag of true asks for pick-up points and
     * false asks for drop-off points. This form sets no title.
     */
    public static void start(Context context, String sceneId, boolean flag, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(SCENEID_ID, sceneId);
        bundle.putBoolean(IS_START_ADDRESS, flag);
        IntentUtil.redirectForResult(context, HqCompanyAddressChooseActivity.class, false, bundle, requestCode);
    }

    /**
     * Same as the other start, but it also stores a title under TITLE_SHOW.
     */
    public static void start(Context context, String sceneId, boolean flag, String mTitle, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(SCENEID_ID, sceneId);
        bundle.putString(TITLE_SHOW, mTitle);
        bundle.putBoolean(IS_START_ADDRESS, flag);
        IntentUtil.redirectForResult(context, HqCompanyAddressChooseActivity.class, false, bundle, requestCode);
    }

    @Override
    public void stopLoadingLayout() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoadingLayout() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void startLoadingLayout() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void showCompanyList(List<HqCompanySelectedAddressGroupBean> companyAddressInfoList) {
        // A null or empty list changes nothing: the old rows stay and finishRefresh is not called
        // here.
        if (companyAddressInfoList != null && companyAddressInfoList.size() > 0) {
            addressList.clear();
            for (HqCompanySelectedAddressGroupBean mGroupBean : companyAddressInfoList) {
                // Groups with no addresses add no header either. For example, groups of 2, 0 and 1
                // addresses give five rows: a header, 2 items, a header and 1 item.
                if (mGroupBean.cityList != null && mGroupBean.cityList.size() > 0) {
                    HqCompanySelectedAddressBean cityTitleBean = new HqCompanySelectedAddressBean();
                    // itemType 1 marks a header row, which carries only the city name and id.
                    cityTitleBean.itemType = 1;
                    cityTitleBean.cityName = mGroupBean.cityName;
                    cityTitleBean.cityId = mGroupBean.cityId;

                    addressList.add(cityTitleBean);
                    addressList.addAll(mGroupBean.cityList);
                }
            }
            adapter.setData(addressList);
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void setResult(Intent dataIntent) {
        // Passes the intent back as RESULT_OK and closes the screen, so the caller of start
        // receives it with its requestCode.
        setResult(Activity.RESULT_OK, dataIntent);
        finish();
    }

}
