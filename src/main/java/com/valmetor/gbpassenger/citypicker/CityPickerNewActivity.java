/*
 * Runs a city-picking screen that shows an alphabetical city list with a letter side bar, a
 * five-column grid of usual cities and a current-location line, and returns the chosen city to the
 * caller. The static start overloads pack flags into extras, and parseBundle reads them into
 * fields that initObjects and initData then use. initObjects picks the top bar, builds the
 * presenter and both adapters, and setListener needs those adapters to exist. The presenter calls
 * back into the View methods to fill the lists and switch loading states, and it ends through
 * setResult(Intent), which returns RESULT_OK and finishes. A non-empty limit-city extra filters
 * both lists by cityId.
 */
package com.valmetor.gbpassenger.citypicker;

import android.app.Activity;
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
import com.valmetor.gbpassenger.citypicker.adapter.CityPickerNewAdapter;
import com.valmetor.gbpassenger.citypicker.adapter.SortNewAdapter;
import com.valmetor.gbpassenger.citypicker.data.CityListNewData;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.widget.MyGridLayoutManager;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.valmetor.gbpassenger.widget.view.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityPickerNewActivity extends BaseTitleBarActivityWithUIStuff implements CityPickerNewContract.View {


    /**
     * The request code is also put in the extras because the screen reads it back to change its
     * behaviour. The value SPLASH_SELECT_CITY gives a locked mode.
     */
    public static final String REQUEST_CODE ="request_code";
    public static final String PICK_CITY_RESULT = "PICK_CITY_RESULT";
    /**
     * Extra read by parseBundle with default true; when false, initData hides the usual-city grid,
     * its title and the divider, and the presenter is built with false.
     */
    public static final String IS_START = "is_Start";
    /**
     * Extra read with default false; when true, both data loading and the current-city click go
     * through the presenter's customer variants.
     */
    public static final String IS_CUSTOMER = "isCustomer";

    /**
     * Read from the extras rather than from the launching call, so it is 0 when the extra is
     * absent.
     */
    private int mRequestCode;

    /**
     * Overload without IS_CUSTOMER or LIMIT_CITY, so parseBundle falls back to non-customer mode
     * with no city filter.
     */
    public static void start(Context context, boolean isStart, int requestCode){

        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_START, isStart);
        bundle.putInt(REQUEST_CODE, requestCode);

        IntentUtil.redirectForResult(context, CityPickerNewActivity.class, false,
                bundle, requestCode);

    }

    /**
     * Adds the customer flag and leaves the city filter off.
     */
    public static void start(Context context, boolean isStart,boolean isCustomer, int requestCode){

        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_START, isStart);
        bundle.putBoolean(IS_CUSTOMER, isCustomer);

        bundle.putInt(REQUEST_CODE, requestCode);

        IntentUtil.redirectForResult(context, CityPickerNewActivity.class, false,
                bundle, requestCode);

    }

    /**
     * Extra holding a parcelable list of allowed cities; when it is non-empty, both lists keep
     * only cities whose cityId appears in it.
     */
    public static final String LIMIT_CITY="limitCity";

    /**
     * Passes every option, including the allowed-city list.
     */
    public static void start(Context context, boolean isStart,boolean isCustomer, int requestCode, ArrayList<TravelLimitCityBean> limitCity){

        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_START, isStart);
        bundle.putBoolean(IS_CUSTOMER, isCustomer);
        bundle.putParcelableArrayList(LIMIT_CITY,limitCity);
        bundle.putInt(REQUEST_CODE, requestCode);

        IntentUtil.redirectForResult(context, CityPickerNewActivity.class, false,
                bundle, requestCode);

    }

    /**
     * Non-customer launch with an allowed-city list.
     */
    public static void start(Context context, boolean isStart, int requestCode, ArrayList<TravelLimitCityBean> limitCity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_START, isStart);
        bundle.putParcelableArrayList(LIMIT_CITY,limitCity);
        bundle.putInt(REQUEST_CODE, requestCode);

        IntentUtil.redirectForResult(context, CityPickerNewActivity.class, false,
                bundle, requestCode);
    }

    /**
     * Passes only the request code, so mIsStart stays true, mIsCustomer stays false and no filter
     * applies.
     */
    public static void start(Context context,int requestCode){

        Bundle bundle = new Bundle();
        bundle.putInt(REQUEST_CODE, requestCode);

        IntentUtil.redirectForResult(context, CityPickerNewActivity.class, false,
                bundle, requestCode);

    }


    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_city_picker_java;
    }

    private RecyclerView mSortListView;
    private SideBar mSideBar;
    private TextView mToastLog;
    private SortNewAdapter mSortNewAdapter;
    private RecyclerView mGridViewFromScroll;
    private CityPickerNewAdapter mUsuallyCityAdapter;
    private TextView mTvCityCurrentCity;
    private TextView mTvCityUsuallyTitle;
    private TextView mTitle;
    private LinearLayoutManager mLinearLayoutManager;
    private LoadingLayout mLoadingLayout;
    private LinearLayout mLlGps;
    private View mVLine;
    private CityPickerNewContract.Presenter mCityPickerNewPresenter;
    private boolean mIsStart = true;
    private boolean mIsCustomer=false;
    /**
     * Backing list handed to the alphabetical adapter when it is created.
     */
    private ArrayList<CityListNewData> mSourceDateList = new ArrayList<>();

    /**
     * Backing list handed to the usual-city grid adapter.
     */
    private ArrayList<CityListNewData> mUsuallyDateList = new ArrayList<>();
    private ArrayList<TravelLimitCityBean> limitCity;
    /**
     * Maps each allowed cityId to itself and serves as a set for containsKey lookups, so duplicate
     * ids collapse to one entry.
     */
    private HashMap<String, String> limitCityMap = new HashMap<>();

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
        // A null bundle keeps the field defaults: start mode, non-customer, request code 0 and no
        // filter.
        if(null != bundle){
            mIsStart = bundle.getBoolean(IS_START, true);
            mIsCustomer=bundle.getBoolean(IS_CUSTOMER,false);
            mRequestCode = bundle.getInt(REQUEST_CODE);
            limitCity = bundle.getParcelableArrayList(LIMIT_CITY);
            // The map is filled only for a non-empty list, matching the non-empty check that the
            // show methods use to decide whether to filter.
            if(limitCity!=null&&limitCity.size()>0){
                for(TravelLimitCityBean mBean:limitCity){
                    limitCityMap.put(mBean.cityId,mBean.cityId);
                }
            }

        }
    }

    @Override
    protected void initObjects() {

        // Request code SPLASH_SELECT_CITY replaces the back button with a centre title. onKeyDown
        // also swallows every key in this mode, so the user cannot leave without picking.
        if(mRequestCode == RequestCodeForResult.SPLASH_SELECT_CITY){
            BaseTopBarCenterTextAdapter centerTextAdapter = new BaseTopBarCenterTextAdapter(this);
            mTopbarView.setAdapter(centerTextAdapter);

        } else {
            TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
            mTopbarView.setAdapter(topBarLeftBackAdapter);
        }
        // The presenter gets this screen as its View plus the start flag; initView runs before the
        // adapters are built.
        mCityPickerNewPresenter = new HqCityPickerNewPresenter(this,mIsStart);
        mCityPickerNewPresenter.initView();
        // Both adapters are created here because setListener attaches click listeners to them.
        initUsualList();
        initCityList();
    }

    private void initCityList() {
        mSortNewAdapter = new SortNewAdapter(mSourceDateList);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // 设置布局管理器
        mSortListView.setLayoutManager(mLinearLayoutManager);
        mSortListView.setHasFixedSize(true);
        mSortNewAdapter.bindToRecyclerView(mSortListView);

    }

    private void initUsualList() {
        mUsuallyCityAdapter = new CityPickerNewAdapter(mUsuallyDateList);
        // Five columns per row.
        MyGridLayoutManager manager = new MyGridLayoutManager(this, 5);

        // 设置间距
        mGridViewFromScroll.addItemDecoration(new SpaceItemDecoration(0));

        mGridViewFromScroll.setLayoutManager(manager);
        mGridViewFromScroll.setAdapter(mUsuallyCityAdapter);
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Bottom offset in pixels applied to every item.
         */
        private int space;

        SpaceItemDecoration(int space){
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Converts 5 dp to pixels for the current screen on every call and uses it for both
            // sides, so horizontally adjacent cells end up 10 dp apart.
            int interval = ScreenHelper.dip2pixels(parent.getContext(),5.0F);
            outRect.left = interval;
            outRect.right = interval;
            outRect.bottom = space;
        }
    }


    @Override
    protected void initData() {
        // In SPLASH_SELECT_CITY mode the top bar shows the title itself. Otherwise the top bar gets
        // a blank title and the layout's own title view shows the text.
        if(mRequestCode == RequestCodeForResult.SPLASH_SELECT_CITY){
            setTitle(R.string.citypicker_txt_service_city);
            mTitle.setVisibility(View.GONE);
            
        } else {
            // A one-space title keeps the top bar blank while the layout's own title view shows
            // the text.
            setTitle(" ");
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.citypicker_txt_service_city);
        }


        /**非启动状态  不显示常用城市*/
        if (!mIsStart) {
            mTvCityUsuallyTitle.setVisibility(View.GONE);
            mGridViewFromScroll.setVisibility(View.GONE);
            mVLine.setVisibility(View.GONE);
        }
        // The side bar shows the letter being touched in this overlay view.
        mSideBar.setTextView(mToastLog);
        getData();
    }

    /**
     * Chooses the customer or the normal fetch; it runs at start, from the reload button and when
     * reading a usual-city item throws.
     */
    private void getData() {
        if (mIsCustomer) {
           mCityPickerNewPresenter.fetchCustomerCityData();
        } else {
            mCityPickerNewPresenter.fetchData();

        }
    }

    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the loading state again before re-fetching after a failure.
                startLoadingLayout();
                getData();
            }
        });


        // 点击当前城市时检查定位城市
        mTvCityCurrentCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the location check that matches the customer flag.
                if (mIsCustomer) {
                    mCityPickerNewPresenter.checkCustomerLocCityNoSever();
                } else {
                    mCityPickerNewPresenter.checkLocCityNoSever();
                }
            }
        });

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // Only the first character of the touched letter is used; -1 means no city
                        // falls under that letter, so the list does not move.
                        int position = mSortNewAdapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            // Offset 0 puts the first city of that letter at the top of the list.
                            mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                            mSortListView.setLayoutManager(mLinearLayoutManager);
                        }
                    }
                } catch (Exception e) {
                    // Any exception is printed and dropped, so a bad touch does not crash the
                    // screen.
                    e.printStackTrace();
                }
            }
        });

        mSortNewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CityListNewData cityListData = (CityListNewData) adapter.getItem(position);
                if (cityListData != null) {
                    // The presenter turns the tapped city into a result; the screen closes only
                    // when it calls setResult(Intent) back.
                    mCityPickerNewPresenter.setResult(cityListData);

                }
            }
        });


        mUsuallyCityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only taps on the name view pick a city; other child views are ignored.
                switch (view.getId()) {
                    case R.id.city_picker_item_name:
                        try {
                            CityListNewData entity = (CityListNewData) adapter.getItem(position);
                            if (entity != null) {
                                mCityPickerNewPresenter.setResult(entity);
                            }

                        } catch (Exception e) {
                            // A failure while reading the tapped item reloads the data instead of
                            // returning a result.
                            getData();
                        }


                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void showUsuallyCity(List<CityListNewData> commonCity) {
        // Runs every time, so the title becomes visible again even if initData or another show
        // method hid it earlier.
        mTvCityUsuallyTitle.setVisibility(View.VISIBLE);
        // Clearing first makes repeated calls replace the grid instead of appending to it.
        mUsuallyCityAdapter.getData().clear();
        // Example: allowed ids "1" and "2" with usual cities "1" and "3" adds only city "1"; with
        // no filter every city is added.
        if(limitCity!=null&&limitCity.size()>0){
            List<CityListNewData> cityListLimitDatas = new ArrayList<>();
            for(CityListNewData mCityListData:commonCity){
                if(limitCityMap.containsKey(mCityListData.cityId)){
                    cityListLimitDatas.add(mCityListData);
                }
            }
            mUsuallyCityAdapter.addData(cityListLimitDatas);
        }else{
            mUsuallyCityAdapter.addData(commonCity);
        }

        // A full refresh after the bulk add, so every cell is rebound.
        mUsuallyCityAdapter.notifyDataSetChanged();


    }

    @Override
    public void initCityBar(String[] side) {
        // A null or empty array keeps the letters the side bar already has.
        if (null != side && side.length > 0) {
            mSideBar.setLetters(side);
        }
    }

    @Override
    public void showCityListData(List<CityListNewData> cityListDatas) {



        // Same replace-then-filter steps as the usual-city grid, applied to the alphabetical list.
        mSortNewAdapter.getData().clear();
        if(limitCity!=null&&limitCity.size()>0){
            List<CityListNewData> cityListLimitDatas = new ArrayList<>();
            for(CityListNewData mCityListData:cityListDatas){
                if(limitCityMap.containsKey(mCityListData.cityId)){
                    cityListLimitDatas.add(mCityListData);
                }
            }
            // Cities outside the allowed set are dropped, so the side bar can show letters that
            // have no match and then scroll nowhere.
            mSortNewAdapter.addData(cityListLimitDatas);
        }else{
            mSortNewAdapter.addData(cityListDatas);
        }

        mSortNewAdapter.notifyDataSetChanged();

    }

    @Override
    public void setResult(Intent intent) {
        // Hands the presenter's Intent back to the caller's onActivityResult with the request code
        // used at launch.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showNormalView() {
        // Hides only the usual-city title and leaves the grid and the location row as they are.
        mTvCityUsuallyTitle.setVisibility(View.GONE);
    }

    @Override
    public void showInterView() {
        // Hides the location row, the usual-city grid and its title, leaving only the alphabetical
        // list.
        mLlGps.setVisibility(View.GONE);
        mGridViewFromScroll.setVisibility(View.GONE);
        mTvCityUsuallyTitle.setVisibility(View.GONE);
    }

    @Override
    public void showTravelAroundView() {
        // Hides the grid and its title but keeps the location row.
        mGridViewFromScroll.setVisibility(View.GONE);
        mTvCityUsuallyTitle.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadingLayout() {
        // The three loading methods switch the LoadingLayout state; after a failure its reload
        // button calls startLoadingLayout and fetches again.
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
    public void showCurrentCitySuccessText(String text) {
        // Both current-city methods write the same view and differ only in which outcome the
        // presenter reports.
        mTvCityCurrentCity.setText(text);
    }

    @Override
    public void showCurrentCityFailText(String text) {
        mTvCityCurrentCity.setText(text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, including back, so a SPLASH_SELECT_CITY picker can only
        // close through setResult.
        if(mRequestCode == RequestCodeForResult.SPLASH_SELECT_CITY){
            return true;
        }else{
            // Outside that mode, keys get the default handling, so back closes the screen without
            // a result.
            return super.onKeyDown(keyCode, event);
        }

    }

}
