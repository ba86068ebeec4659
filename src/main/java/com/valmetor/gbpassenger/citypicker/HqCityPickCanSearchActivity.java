/*
 * A city-picker screen that shows an alphabetical city list with a letter side bar, a grid of
 * usual cities and the located current city, and hands the chosen city back to whoever started it.
 * The start method packs the isStart flag and the request code into a bundle and launches the
 * screen for a result. The code relies on parseBundle and findViews running before initObjects,
 * and on initObjects running before setListener, because each later step reads fields the earlier
 * ones set. The presenter built in initObjects loads data and calls back through the
 * CityPickerContract.View methods to fill the two adapters, show or hide sections, drive the
 * loading layout and finish with a result Intent.
 */
package com.valmetor.gbpassenger.citypicker;

import android.content.Context;
import android.content.Intent;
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
import com.valmetor.gbpassenger.widget.MyGridLayoutManager;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.valmetor.gbpassenger.widget.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务城市选择页面
 */
public class HqCityPickCanSearchActivity extends BaseTitleBarActivityWithUIStuff implements CityPickerContract.View {

    /** 用户填写是否出发地 */
    public static final String IS_START = "is_Start";
    /**
     * Intent extra key for the picked city; HqCityPickerNewPresenter writes its result under the
     * same literal text.
     */
    public static final String PICK_CITY_RESULT = "PICK_CITY_RESULT";
    /**
     * Bundle key that carries the request code, so the screen itself can branch on the code it was
     * started with.
     */
    public static final String REQUEST_CODE = "request_code";

    /**
     * Stays true when there is no bundle or no flag; false hides the usual-city title, grid and
     * divider in initData.
     */
    private boolean mIsStart = true;
    private SideBar mSideBar;
    private SortAdapter mSortAdapter;
    private CityPickerAdapter mUsuallyCityAdapter;
    private TextView mToastLog;
    private RecyclerView mSortListView;
    private RecyclerView mGridViewFromScroll;
    private ArrayList<CityListData> mSourceDateList = new ArrayList<>();
    private ArrayList<CityListData> mUsuallyDateList = new ArrayList<>();
    private CityPickerContract.Presenter mCityPickerPresenter;
    private LoadingLayout mLoadingLayout;
    private TextView mTitle;
    private TextView mTvCityCurrentCity;
    private TextView mTvCityUsuallyTitle;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayout mLlGps;
    private View mVLine;
    /**
     * Read from the bundle, 0 when absent. It is compared with SPLASH_SELECT_CITY in initObjects,
     * initData and onKeyDown.
     */
    private int mRequestCode;

    /**
     * The request code goes in twice: once in the bundle so the screen can read it, and once as
     * the code for the result.
     */
    public static void start(Context context, boolean isStart, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_START, isStart);
        bundle.putInt(REQUEST_CODE, requestCode);
        IntentUtil.redirectForResult(context, HqCityPickCanSearchActivity.class, false, bundle, requestCode);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_city_picker_java;
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.common_title);
        mSortListView = findViewById(R.id.city_picker_lv_country_list);
        mSideBar = findViewById(R.id.city_picker_side_bar);
        mToastLog = findViewById(R.id.city_picker_tv_city_toastLog);
        mGridViewFromScroll = findViewById(R.id.city_picker_gv_city_usually);
        mTvCityCurrentCity = findViewById(R.id.city_picker_tv_current_city);
        mTvCityUsuallyTitle = findViewById(R.id.city_picker_tv_usually_title);
        mLoadingLayout = findViewById(R.id.loading_frame);
        mLlGps = findViewById(R.id.city_picker_ll_gps);
        mVLine = findViewById(R.id.city_picker_gps_line);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            // Defaults to true when the key is missing, which matches the field's initial value.
            mIsStart = bundle.getBoolean(IS_START, true);
            mRequestCode = bundle.getInt(REQUEST_CODE);
        }
    }


    @Override
    protected void initObjects() {
        // Request code SPLASH_SELECT_CITY gets the center-text bar instead of the back-arrow bar,
        // and onKeyDown also swallows keys for the same code.
        if (mRequestCode == RequestCodeForResult.SPLASH_SELECT_CITY){
            BaseTopBarCenterTextAdapter baseTopBarCenterTextAdapter = new BaseTopBarCenterTextAdapter(this);
            mTopbarView.setAdapter(baseTopBarCenterTextAdapter);
        }else {
            TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
            mTopbarView.setAdapter(topBarLeftBackAdapter);
        }
        // The presenter is built and initView is called before the adapters below exist, so any
        // view callback that initView triggers may only touch views found in findViews.
        mCityPickerPresenter = new HqCityPickerPresenter(this);
        mCityPickerPresenter.initView();

        // Both adapters must exist before initData starts fetchData and before setListener
        // registers click listeners on them.
        initUsualList();
        initCityList();
    }

    private void initCityList() {
        mSortAdapter = new SortAdapter(mSourceDateList);
        // Kept in a field because the side bar listener scrolls the list through this manager.
        mLinearLayoutManager =  new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mSortListView.setLayoutManager(mLinearLayoutManager);
        mSortListView.setHasFixedSize(true);
        mSortAdapter.bindToRecyclerView(mSortListView);
    }

    private void initUsualList() {
        mUsuallyCityAdapter = new CityPickerAdapter(mUsuallyDateList);
        // Usual cities are laid out five per row.
        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 5);
        mGridViewFromScroll.setLayoutManager(myGridLayoutManager);
        mGridViewFromScroll.setAdapter(mUsuallyCityAdapter);
    }

    @Override
    protected void initData() {
        if (mRequestCode == RequestCodeForResult.SPLASH_SELECT_CITY) {
            setTitle(R.string.citypicker_txt_service_city);
            mTitle.setVisibility(View.GONE);
        } else {
            // For codes other than SPLASH_SELECT_CITY the title bar gets a single space, and the
            // visible title text goes into mTitle instead.
            setTitle(" ");
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.citypicker_txt_service_city);
        }
        if (!mIsStart) {
            mTvCityUsuallyTitle.setVisibility(View.GONE);
            mGridViewFromScroll.setVisibility(View.GONE);
            mVLine.setVisibility(View.GONE);
        }

        // The side bar shows the touched letter in mToastLog.
        mSideBar.setTextView(mToastLog);
        // Called last, so the title and section visibility are already set when the presenter's
        // callbacks arrive.
        mCityPickerPresenter.fetchData();
    }

    @Override
    protected void setListener() {

        //reLoading
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button puts the layout back into loading before fetching again.
                startLoadingLayout();
                mCityPickerPresenter.fetchData();
            }
        });

        //check gps city server
        mTvCityCurrentCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter decides whether the located city can be returned.
                mCityPickerPresenter.checkLocCityNoSever();
            }
        });

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // Only the first character of the touched letter is used; for example,
                        // touching "B" looks up the first row of the 'B' section, and -1 means no
                        // such section, so no scroll happens.
                        int position = mSortAdapter.getPositionForSection(s.charAt(0));

                        if (position != -1) {
                            mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                            mSortListView.setLayoutManager(mLinearLayoutManager);
                        }
                    }
                }catch (Exception e){
                    // Any exception from the lookup or scroll is printed and dropped, leaving the
                    // list where it was.
                    e.printStackTrace();
                }
            }
        });

        mSortAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is ignored, so a tap on it does nothing.
                CityListData cityEntity = (CityListData) adapter.getItem(position);
                if (cityEntity != null) {
                    mCityPickerPresenter.setResult(cityEntity);
                }
            }
        });

        mUsuallyCityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    CityListData entity = (CityListData) adapter.getItem(position);
                    // A usual city is returned only when its source is 1 or it has a non-empty
                    // name; other taps are ignored.
                    if (entity != null && (entity.source == 1 || !TextUtils.isEmpty(entity.name))) {
                        mCityPickerPresenter.setResult(entity);
                    }
                } catch (Exception e) {
                    // Any exception while reading the item triggers a fresh fetch instead of a
                    // result.
                    mCityPickerPresenter.fetchData();
                }
            }
        });
    }

    @Override
    public void showUsuallyCity(List<CityListData> commonCity) {
        // The title is shown again here even if initData hid it for a non-start pick.
        mTvCityUsuallyTitle.setVisibility(View.VISIBLE);
        // The adapter's data is cleared before the new list is added, so repeated calls replace
        // the grid rather than appending to it.
        mUsuallyCityAdapter.getData().clear();
        mUsuallyCityAdapter.addData(commonCity);
        mUsuallyCityAdapter.notifyDataSetChanged();
    }

    @Override
    public void initCityBar(String[] init) {
        // A null or empty array leaves the side bar's current letters unchanged.
        if (init != null && init.length > 0) {
            mSideBar.setLetters(init);
        }
    }

    @Override
    public void showCityListData(List<CityListData> cityData) {
        // The adapter's data is cleared before adding, so each call replaces the whole list.
        mSortAdapter.getData().clear();
        mSortAdapter.addData(cityData);
        mSortAdapter.notifyDataSetChanged();
    }

    @Override
    public void setResult(Intent result) {
        // Always reports RESULT_OK and closes the screen. Picking a city is the path that ends the
        // screen for request code SPLASH_SELECT_CITY.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void showNormalView() {
        // Hides the usual-city title until showUsuallyCity shows it again.
        mTvCityUsuallyTitle.setVisibility(View.GONE);
    }

    @Override
    public void showInterView() {
        // Hides the GPS row as well as the usual-city grid and title.
        mLlGps.setVisibility(View.GONE);
        mGridViewFromScroll.setVisibility(View.GONE);
        mTvCityUsuallyTitle.setVisibility(View.GONE);
    }

    @Override
    public void showTravelAroundView() {
        // Unlike showInterView, the GPS row stays visible.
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
    public void showCurrentCitySuccessText(String currentCity) {
        // The success and fail variants set the same text view the same way; only the presenter's
        // choice of string differs.
        mTvCityCurrentCity.setText(currentCity);
    }

    @Override
    public void showCurrentCityFailText(String currentCity) {
        mTvCityCurrentCity.setText(currentCity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For request code SPLASH_SELECT_CITY every key is consumed, so back never closes the
        // screen.
        if (mRequestCode == RequestCodeForResult.SPLASH_SELECT_CITY){
            return true;
        }
        // For every other request code, key handling goes through the base activity as usual.
        return super.onKeyDown(keyCode, event);
    }
}
