/*
 * Screen where the user picks a city, with a top bar, a current-location line, a five-column grid
 * of frequently used cities and an alphabetical list with a letter side bar. The caller's bundle
 * gives a service type, an is-start flag, a request code and an optional list of allowed cities;
 * the first two go to CityPickerPresenter, which loads the data and calls back through the
 * CityPickerContract.View methods here. When allowed cities are passed, both the grid and the full
 * list show only cities whose id is among them. Tapping a city goes to the presenter's setResult,
 * which answers through this activity's setResult(Intent) with RESULT_OK and closes the screen.
 * setListener uses the adapters created in initObjects, so it must run after that hook.
 */
package com.valmetor.gbpassenger.citypicker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.adapter.BaseTopBarCenterTextAdapter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.citypicker.adapter.CityPickerAdapter;
import com.valmetor.gbpassenger.citypicker.adapter.SortAdapter;
import com.valmetor.gbpassenger.citypicker.data.CityListData;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.widget.MyGridLayoutManager;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.valmetor.gbpassenger.widget.view.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市选择 首界面
 */
public class CityPickerActivity extends BaseTitleBarActivityWithUIStuff implements CityPickerContract.View {

    public static final String PICK_CITY_RESULT = "PICK_CITY_RESULT";
    /**
     * Bundle key for the is-start flag; when false, the frequent-city grid and its title are
     * hidden.
     */
    public static final String IS_START = "is_Start";
    /**
     * Bundle key for the request code, which also selects the splash behaviour of the top bar and
     * the keys.
     */
    public static final String REQUEST_CODE = "request_code";

    /**
     * Service type used when the bundle has no SERVICETYPE entry.
     */
    public static final int NO_SERVICETYPE = -1;
    public static final String SERVICETYPE = "ServiceTYpe";
    /**
     * Bundle key for an ArrayList of TravelLimitCityBean that restricts which cities are shown.
     */
    public static final String LIMIT_CITY = "limitCity";
    private TextView mTitle;
    private RecyclerView mSortListView;
    private SideBar mSideBar;
    private TextView mToastLog;
    private CityPickerAdapter mUsuallyCityAdapter;
    private RecyclerView mGridViewFromScroll;
    private TextView mTvCityCurrentCity;
    private TextView mTvCityUsuallyTitle;
    private CityPickerContract.Presenter mCityPickerPresenter;
    private SortAdapter mSortAdapter;
    private int mServiceType;
    private boolean mIsStart = true;
    private LoadingLayout mLoadingLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayout mLlGps;
    private View mVLine;
    /**
     * Backing list for the alphabetical adapter.
     */
    private ArrayList<CityListData> mSourceDateList = new ArrayList<>();
    /**
     * Backing list for the frequent-city grid adapter.
     */
    private ArrayList<CityListData> mUsuallyDateList = new ArrayList<>();
    private int mRequestCode;
    private ArrayList<TravelLimitCityBean> limitCity;
    /**
     * Keys are the allowed city ids, and values repeat them; only containsKey is used, so repeated
     * ids collapse into one entry.
     */
    private HashMap<String, String> limitCityMap = new HashMap<>();


    /**
     * Opens the picker for a result without a city limit; the request code is stored both in the
     * bundle and as the activity request code, and only the bundle copy drives the splash
     * behaviour.
     */
    public static void start(Context packageContext, int serviceType, boolean isStart, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(SERVICETYPE, serviceType);
        bundle.putBoolean(IS_START, isStart);
        bundle.putInt(REQUEST_CODE, requestCode);
        IntentUtil.redirectForResult(packageContext, CityPickerActivity.class, false, bundle, requestCode);
    }

    /**
     * Same as the overload above, but also passes allowed cities; a null or empty list means no
     * limit.
     */
    public static void start(Context packageContext, int serviceType, boolean isStart, int requestCode, ArrayList<TravelLimitCityBean> limitCity) {
        Bundle bundle = new Bundle();
        bundle.putInt(SERVICETYPE, serviceType);
        bundle.putBoolean(IS_START, isStart);
        bundle.putParcelableArrayList(LIMIT_CITY, limitCity);
        bundle.putInt(REQUEST_CODE, requestCode);
        IntentUtil.redirectForResult(packageContext, CityPickerActivity.class, false, bundle, requestCode);
    }

    /**
     * Passes only the request code, so parseBundle falls back to NO_SERVICETYPE (-1) and to true
     * for the is-start flag.
     */
    public static void start(Context packageContext, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(REQUEST_CODE, requestCode);
        IntentUtil.redirectForResult(packageContext, CityPickerActivity.class, false, bundle, requestCode);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_city_picker_java;
    }

    @Override
    protected void findViews() {
        mTitle = (TextView) findViewById(R.id.common_title);
        mSortListView = (RecyclerView) findViewById(R.id.city_picker_lv_country_list);
        mSideBar = (SideBar) findViewById(R.id.city_picker_side_bar);
        mToastLog = (TextView) findViewById(R.id.city_picker_tv_city_toastLog);
        mGridViewFromScroll = (RecyclerView) findViewById(R.id.city_picker_gv_city_usually);
        mTvCityCurrentCity = (TextView) findViewById(R.id.city_picker_tv_current_city);
        mTvCityUsuallyTitle = (TextView) findViewById(R.id.city_picker_tv_usually_title);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mLlGps = (LinearLayout) findViewById(R.id.city_picker_ll_gps);
        mVLine = findViewById(R.id.city_picker_gps_line);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mServiceType = bundle.getInt(SERVICETYPE, NO_SERVICETYPE);
            // Defaults to true, which keeps the frequent-city grid visible.
            mIsStart = bundle.getBoolean(IS_START, true);
            // Missing key gives 0, which is not SPLASH_SELECT_CITY, so the normal top bar is used.
            mRequestCode = bundle.getInt(REQUEST_CODE);
            limitCity = bundle.getParcelableArrayList(LIMIT_CITY);
            // Builds the lookup once here, so the two show methods can filter with a map lookup
            // per city.
            if (limitCity != null && limitCity.size() > 0) {
                for (TravelLimitCityBean mBean : limitCity) {
                    limitCityMap.put(mBean.cityId, mBean.cityId);
                }
            }
        }
    }

    @Override
    protected void initObjects() {
        // For request code SPLASH_SELECT_CITY the top bar gets no back adapter, and onKeyDown
        // swallows every key. The shown code leaves this screen only through setResult, after a
        // city is picked.
        if (mRequestCode == RequestCodeForResult.SPLASH_SELECT_CITY) {
            BaseTopBarCenterTextAdapter centerTextAdapter = new BaseTopBarCenterTextAdapter(this);
            mTopbarView.setAdapter(centerTextAdapter);
        } else {
            TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
            mTopbarView.setAdapter(topBarLeftBackAdapter);
        }
        // The presenter is built only after parseBundle, because it receives mServiceType and
        // mIsStart; initView runs before the adapters exist, so nothing it calls on this view may
        // rely on them.
        mCityPickerPresenter = new CityPickerPresenter(this, mServiceType, mIsStart);
        mCityPickerPresenter.initView();
        initUsualList();
        initCityList();
    }


    private void initCityList() {
        // The adapter is created over mSourceDateList, which showCityListData later fills through
        // getData and addData.
        mSortAdapter = new SortAdapter(mSourceDateList);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSortListView.setLayoutManager(mLinearLayoutManager);
        mSortListView.setHasFixedSize(true);
        mSortAdapter.bindToRecyclerView(mSortListView);
    }

    private void initUsualList() {
        mUsuallyCityAdapter = new CityPickerAdapter(mUsuallyDateList);
        // Five cities per row; the decoration gives each cell 5dp on the left and right and no
        // bottom space.
        MyGridLayoutManager manager = new MyGridLayoutManager(this, 5);
        mGridViewFromScroll.addItemDecoration(new SpaceItemDecoration(0));
        mGridViewFromScroll.setLayoutManager(manager);
        mGridViewFromScroll.setAdapter(mUsuallyCityAdapter);
    }

    @Override
    protected void initData() {
        // On the splash path the title goes to the top bar and the separate title view is hidden;
        // otherwise the top bar gets a blank title and the title view shows the text.
        if (mRequestCode == RequestCodeForResult.SPLASH_SELECT_CITY) {
            setTitle(R.string.citypicker_txt_service_city);
            mTitle.setVisibility(View.GONE);
        } else {
            setTitle(" ");
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.citypicker_txt_service_city);
        }
        // When not opened as a start point, the frequent-city title, grid and separator line are
        // hidden.
        if (!mIsStart) {
            mTvCityUsuallyTitle.setVisibility(View.GONE);
            mGridViewFromScroll.setVisibility(View.GONE);
            mVLine.setVisibility(View.GONE);
        }
        // The side bar shows the letter being touched in mToastLog.
        mSideBar.setTextView(mToastLog);
        // Loading starts only after the views are set up for the current mode.
        mCityPickerPresenter.fetchData();
    }

    @Override
    protected void setListener() {
        // The reload button shows the loading state again and repeats the fetch.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoadingLayout();
                mCityPickerPresenter.fetchData();
            }
        });

        mTvCityCurrentCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCityPickerPresenter.checkLocCityNoSever();
            }
        });

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // getPositionForSection gives -1 when no row starts with that letter;
                        // touching such a letter leaves the list where it is.
                        int postion = mSortAdapter.getPositionForSection(s.charAt(0));
                        if (postion != -1) {
                            mLinearLayoutManager.scrollToPositionWithOffset(postion, 0);
                            mSortListView.setLayoutManager(mLinearLayoutManager);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // In the alphabetical list, a click on any child view of a row picks that city.
        mSortAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CityListData city = (CityListData) adapter.getItem(position);
                if (city != null) {
                    mCityPickerPresenter.setResult(city);
                }
            }
        });

        mUsuallyCityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // In the grid, only clicks on the name view count.
                switch (view.getId()) {
                    case R.id.city_picker_item_name:
                        try {
                            CityListData entity = (CityListData) adapter.getItem(position);
                            // A city is accepted when its source is 1 or it has a non-empty name;
                            // other entries are ignored.
                            if (entity != null && (entity.source == 1 || !TextUtils.isEmpty(entity.name))) {
                                mCityPickerPresenter.setResult(entity);
                            }
                        } catch (Exception ex) {
                            // When reading the item fails, the data is fetched again instead of
                            // returning a result.
                            mCityPickerPresenter.fetchData();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows the title, then replaces the grid's data; with an allowed list, a frequent city is
     * kept only when its id is a key in limitCityMap.
     */
    @Override
    public void showUsuallyCity(List<CityListData> commonCity) {
        mTvCityUsuallyTitle.setVisibility(View.VISIBLE);
        mUsuallyCityAdapter.getData().clear();
        if (limitCity != null && limitCity.size() > 0) {
            List<CityListData> cityListLimitDatas = new ArrayList<>();
            for (CityListData mCityListData : commonCity) {
                // For example, allowed ids "10" and "20" with frequent cities whose ids are "10"
                // and "30" leave only the city with id "10".
                if (limitCityMap.containsKey(mCityListData.cityId)) {
                    cityListLimitDatas.add(mCityListData);
                }
            }
            mUsuallyCityAdapter.addData(cityListLimitDatas);
        } else {
            mUsuallyCityAdapter.addData(commonCity);
        }
        mUsuallyCityAdapter.notifyDataSetChanged();
    }

    @Override
    public void initCityBar(String[] side) {
        // A null or empty array keeps the letters the side bar already has.
        if (side != null && side.length > 0) {
            mSideBar.setLetters(side);
        }
    }

    /**
     * Replaces the alphabetical list with the same allowed-city filter as showUsuallyCity.
     */
    @Override
    public void showCityListData(List<CityListData> cityListDatas) {
        mSortAdapter.getData().clear();
        if (limitCity != null && limitCity.size() > 0) {
            List<CityListData> cityListLimitDatas = new ArrayList<>();
            for (CityListData mCityListData : cityListDatas) {
                if (limitCityMap.containsKey(mCityListData.cityId)) {
                    cityListLimitDatas.add(mCityListData);
                }
            }
            mSortAdapter.addData(cityListLimitDatas);
        } else {
            mSortAdapter.addData(cityListDatas);
        }
        mSortAdapter.notifyDataSetChanged();
    }

    @Override
    public void setResult(Intent intent) {
        // Hands the presenter's intent to the caller with RESULT_OK and closes the screen.
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void showNormalView() {
        // Hides only the frequent-city title; the grid and location line stay as they are.
        mTvCityUsuallyTitle.setVisibility(View.GONE);
    }


    @Override
    public void showInterView() {
        // Hides the location row together with the frequent-city grid and its title.
        mLlGps.setVisibility(View.GONE);
        mGridViewFromScroll.setVisibility(View.GONE);
        mTvCityUsuallyTitle.setVisibility(View.GONE);
    }

    @Override
    public void showTravelAroundView() {
        // Hides the grid and its title but keeps the location row, unlike showInterView.
        mGridViewFromScroll.setVisibility(View.GONE);
        mTvCityUsuallyTitle.setVisibility(View.GONE);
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
    public void showCurrentCitySuccessText(String currentyCity) {
        mTvCityCurrentCity.setText(currentyCity);
    }

    @Override
    public void showCurrentCityFailText(String currentyCityByNet) {
        mTvCityCurrentCity.setText(currentyCityByNet);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes all keys, including back, for request code SPLASH_SELECT_CITY.
        if (mRequestCode == RequestCodeForResult.SPLASH_SELECT_CITY) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gives each grid cell 5dp of space on the left and right and the constructor's value below;
     * the top offset is not changed.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 5dp is converted to pixels on every call using the list's context.
            int spacex = ScreenHelper.dip2pixels(parent.getContext(), 5);
            outRect.left = spacex;
            outRect.right = spacex;
            outRect.bottom = space;
        }
    }

}
