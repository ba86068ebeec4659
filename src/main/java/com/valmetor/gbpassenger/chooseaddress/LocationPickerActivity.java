/*
 * Lets a passenger pick a trip start or end address and hands it back to the launching screen as
 * an activity result. Callers launch it through the static start overloads, which pack service
 * type, start flag, city and optional limits into the extras. parseBundle reads those extras back,
 * and initObjects feeds them to a NormalLocationPickerPresenter, which drives the screen through
 * the LocationPickerView callbacks implemented here. The list shows history, typed search results
 * or geo results, under a header with home, company and favourites entries. Typing is debounced on
 * the main-thread handler before the presenter searches, and setResult(Intent) ends the screen
 * with RESULT_OK.
 */
package com.valmetor.gbpassenger.chooseaddress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.SoftInputUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressInfo;
import com.valmetor.gbpassenger.chooseaddress.data.LBSChildBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.CityPickerNewActivity;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.citypicker.data.CityListNewData;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.setting.commonlocation.FavoriteAddressFragment;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.TypedValueUtil;
import com.valmetor.gbpassenger.widget.MyGridLayoutManager;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.AddressLoadingLayout;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class LocationPickerActivity extends BaseTitleBarActivityWithUIStuff implements LocationPickerContract.LocationPickerView {

    /**
     * Extra keys shared by the start overloads and parseBundle. Several overloads use string
     * literals with the same text, so a key renamed here must also be renamed in those literals.
     */
    public static final String IS_REVENUE = "isRevenue";
    public static final String IS_LIMITED = "isLimited";
    public static final String IS_START = "isStart";
    public static final String LAT_LNG = "lat_lng";
    public static final String LIMIT_CITY = "limitCity";
    // 业务线
    private int mServiceType;
    // 是否通用受限 true：通勤 fasle: 通用
    private boolean mIsLimited;
    // 是收益 true：收益  fasle: 运营
    private boolean mIsRevenue;
    /**
     * The caller's city, given to the presenter once in initObjects. Later city picks go to the
     * presenter through selectCity and never update this field.
     */
    private String mCityName;

    /**
     * Text of the empty-state panel. showNoData and failLoading switch it between the no-history
     * tip and the no-search-result tip.
     */
    TextView mTvNoDataTips;
    // 是否起点输入框
    private boolean mIsStart;
    /**
     * Begin coordinate from the LAT_LNG extra, passed straight to the presenter. It is null when
     * the caller used the cityId overload of start.
     */
    private OkLocationInfo.LngLat mBeginLL;
    private LocationPickerPresenter mPresenter;
    // 定位城市item布局
    private LinearLayout mLlLocationCity;
    // 当前定位城市名称
    private TextView mTvLocationCityName;
    private ImageView mIvLocationCityArrow;

    // 搜索框布局
    private RelativeLayout mRlContainerSearch;
    //搜索框
    private EditText mEditSearchAddressInput;

    // 收藏地址列表
    private FavoriteAddressFragment mFragment;
    // 地址列表
    private RecyclerView mRecyclerview;
    /**
     * Created over mAddressInfoList. showQueryResult later gives it a different list through
     * setNewData, and clearing the search box puts mAddressInfoList back.
     */
    private MyLocationPickerAdapter mAdapter;
    // 加载状态View
    private LoadingLayout mLoadingLayout;

    // 清除
    private ImageView mIvClear;
    /**
     * Main-thread handler used only for the delayed search posts, which is why the text subscriber
     * can clear all of its callbacks at once.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private View mDivider;

    /**
     * Empty-state panel. showNoData, showSearchNoResult and failLoading show it, and clearing the
     * search box hides it.
     */
    private LinearLayout mCityPickerNoLayout;
    private AddressLoadingLayout mAddressLoadingLayout;

    /**
     * Filled in place by showHistoryAddress and showQueryGeoResult. It is the list restored into
     * the adapter whenever the search box becomes empty.
     */
    private List<FavoriteAddressInfo> mAddressInfoList = new ArrayList<>();
    /**
     * Only seeds the child adapter built in the address adapter's constructor; convert replaces
     * that adapter on every bind.
     */
    private List<LBSChildBean> mAddressChildList = new ArrayList<>();
    /**
     * Cities handed on to both city pickers. It is null when the launching overload did not put
     * it.
     */
    private ArrayList<TravelLimitCityBean> limitCity;

    private LinearLayout mLlSetAddr;
    private RelativeLayout mHomeItem;
    private RelativeLayout mCompanyItem;
    private RelativeLayout mCollectionItem;

    private TextView mTvHomeAddress;
    private TextView mTvCompanyAddress;
    private TextView mCollectionNum;
    /**
     * Inflated without a parent and then attached to the address adapter as a header, so it
     * scrolls with the list above the first address row.
     */
    private View mViewHealder;
    private View mCollectionLine;
    private LinearLayout mLlSearch;
    private TextView mTvTitle;

    /**
     * Launches for a result under requestCode. isLimited and isRevenue are not put, so parseBundle
     * reads both as false.
     */
    public static void start(Context context, int serviceType, boolean isStart, @NonNull String cityName, OkLocationInfo.LngLat begin, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("serviceType", serviceType);
        bundle.putBoolean("isStart", isStart);
        bundle.putString("cityName", cityName);
        bundle.putParcelable(LAT_LNG, begin);
        IntentUtil.redirectForResult(context, LocationPickerActivity.class, false, bundle, requestCode);//启动一个activity
    }

    /**
     * Like the first overload, plus the limit flag and the limit cities; isRevenue stays false.
     */
    public static void start(Context context, int serviceType, boolean isLimited, boolean isStart, @NonNull String cityName, OkLocationInfo.LngLat begin, int requestCode, ArrayList<TravelLimitCityBean> limitCity) {
        Bundle bundle = new Bundle();
        bundle.putInt("serviceType", serviceType);
        bundle.putBoolean(IS_LIMITED, isLimited);
        bundle.putBoolean("isStart", isStart);
        bundle.putString("cityName", cityName);
        bundle.putParcelable(LAT_LNG, begin);
        bundle.putParcelableArrayList("limitCity", limitCity);
        IntentUtil.redirectForResult(context, LocationPickerActivity.class, false, bundle, requestCode);//启动一个activity
    }

    /**
     * Puts every extra that parseBundle reads except cityId.
     */
    public static void start(boolean isReVeneue, Context context, int serviceType, boolean isLimited, boolean isStart, @NonNull String cityName, OkLocationInfo.LngLat begin, int requestCode, ArrayList<TravelLimitCityBean> limitCity) {
        Bundle bundle = new Bundle();
        bundle.putInt("serviceType", serviceType);
        bundle.putBoolean(IS_LIMITED, isLimited);
        bundle.putBoolean("isStart", isStart);
        bundle.putString("cityName", cityName);
        bundle.putParcelable(LAT_LNG, begin);
        bundle.putBoolean("isRevenue", isReVeneue);
        bundle.putParcelableArrayList("limitCity", limitCity);
        IntentUtil.redirectForResult(context, LocationPickerActivity.class, false, bundle, requestCode);//启动一个activity
    }

    /**
     * Same extras as the second overload but without limitCity, so both city pickers receive a
     * null list.
     */
    public static void start(Context context, int serviceType, boolean isLimited, boolean isStart, @NonNull String cityName, OkLocationInfo.LngLat begin, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("serviceType", serviceType);
        bundle.putBoolean("isLimited", isLimited);
        bundle.putBoolean("isStart", isStart);
        bundle.putString("cityName", cityName);
        bundle.putParcelable(LAT_LNG, begin);
        IntentUtil.redirectForResult(context, LocationPickerActivity.class, false, bundle, requestCode);//启动一个activity
    }

    /**
     * The only overload that puts cityId. It puts no LAT_LNG, so the begin point passed to the
     * presenter is null. isLimited defaults to false, which leaves the city arrow shown.
     */
    public static void start(Context context, String cityId, @NonNull String cityName, int serviceType, boolean isStart, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("serviceType", serviceType);
        bundle.putBoolean("isStart", isStart);
        bundle.putString("cityName", cityName);
        bundle.putString("cityId", cityId);
        IntentUtil.redirectForResult(context, LocationPickerActivity.class, false, bundle, requestCode);//启动一个activity
    }

    /**
     * Puts the revenue and limit flags but no limitCity.
     */
    public static void start(boolean isReVeneue, Context context, int serviceType, boolean isLimited, boolean isStart, @NonNull String cityName, OkLocationInfo.LngLat begin, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("serviceType", serviceType);
        bundle.putBoolean(IS_LIMITED, isLimited);
        bundle.putBoolean("isStart", isStart);
        bundle.putString("cityName", cityName);
        bundle.putParcelable(LAT_LNG, begin);
        bundle.putBoolean("isRevenue", isReVeneue);
        IntentUtil.redirectForResult(context, LocationPickerActivity.class, false, bundle, requestCode);//启动一个activity
    }

    @Override
    protected void initBaseSelf() {
        super.initBaseSelf();
        // Keeps the keyboard closed on entry even though the search box can take focus. The
        // keyboard opens when the search container is touched.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }


    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_location_picker;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        // Missing extras fall back to Bundle defaults: 0 for serviceType, false for each flag, and
        // null for the strings, the coordinate and the city list.
        if (bundle != null) {
            mServiceType = bundle.getInt("serviceType");
            mIsLimited = bundle.getBoolean(IS_LIMITED);//是否通用受限
            mIsStart = bundle.getBoolean("isStart");
            mIsRevenue = bundle.getBoolean("isRevenue");
            mCityName = bundle.getString("cityName");//城市名字
            mCityId = bundle.getString("cityId");//城市ID
            mBeginLL = bundle.getParcelable(LAT_LNG);//经纬度
            limitCity = bundle.getParcelableArrayList(LIMIT_CITY);//受限城市
        }
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);

        mTvNoDataTips = findViewById(R.id.nodata_show_tips);
        mLlLocationCity = findViewById(R.id.location_pick_ll_location_city);//用于放有定位城市
        mTvLocationCityName = findViewById(R.id.location_pick_tv_location_city_name);//定位城市名字
        mIvLocationCityArrow = findViewById(R.id.location_pick_iv_city_arrow);//城市名旁边的箭头
        mRlContainerSearch = findViewById(R.id.location_pick_rl_container_search);//搜索布局
        mEditSearchAddressInput = findViewById(R.id.location_pick_edt_search_input);//一个搜索框
        mRecyclerview = findViewById(R.id.location_pick_recyclerview);//地址列表
        mLoadingLayout = findViewById(R.id.loading_frame);
        mIvClear = findViewById(R.id.location_picker_iv_clear);//清空搜索框的X
        mDivider = findViewById(R.id.location_picker_line);
        mCityPickerNoLayout = findViewById(R.id.ll_location_pick_no);
        mAddressLoadingLayout = findViewById(R.id.loading_frame_address);
        mLlSearch = findViewById(R.id.location_pick_ll);
        mTvTitle = findViewById(R.id.tv_common_title);
        mViewHealder = LayoutInflater.from(getContext()).inflate(R.layout.item_location_picker_header, null);
        mLlSetAddr = mViewHealder.findViewById(R.id.location_pick_set_addr_ll);      // 设置地址布局
        mHomeItem = mViewHealder.findViewById(R.id.location_pick_home_item);         // 回家
        mTvHomeAddress = mViewHealder.findViewById(R.id.location_pick_tv_home_address);  // 回家地址
        mCompanyItem = mViewHealder.findViewById(R.id.location_pick_company_item);    // 去公司
        mTvCompanyAddress = mViewHealder.findViewById(R.id.location_pick_tv_company_item_address);   // 公司地址
        mCollectionLine = mViewHealder.findViewById(R.id.location_pick_collection_line);   // 收藏分割线
        mCollectionItem = mViewHealder.findViewById(R.id.location_pick_collection_item);   // 收藏列表标题
        mCollectionNum = mViewHealder.findViewById(R.id.location_pick_tv_collection_item_num);// 收藏数量
        // The adapter is created inside initRecyclerView, so that call must come before the header
        // is added on the next line.
        initRecyclerView();
        mAdapter.addHeaderView(mViewHealder);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setHasFixedSize(true);
        mAdapter = new MyLocationPickerAdapter(R.layout.item_location_picker, mAddressInfoList);
        mAdapter.bindToRecyclerView(mRecyclerview);
        // Only taps on the collect, delete and content views registered in convert arrive here.
        // The keyboard is closed before the presenter handles the tap.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SoftInputUtil.closeSoftInput(getContext());
                mPresenter.onItemChildClick(adapter, view, position);
            }
        });
    }

    @Override
    protected void initObjects() {
        // Relies on parseBundle having filled the city, service type, begin point and flags.
        // mIsLimited and limitCity stay in the activity and are not passed to the presenter.
        mPresenter = new NormalLocationPickerPresenter(this, mCityName, mServiceType, mBeginLL, mIsStart, mIsRevenue);
        // One instance is reused for every favourites tap, which is why the delayed show checks
        // isAdded first.
        mFragment = new FavoriteAddressFragment();
    }

    @Override
    protected void initData() {
        mPresenter.initView();
        ViewCompat.setElevation(mLlSearch, getResources().getDimension(R.dimen.elevation));
        showCollectionNum(String.valueOf(0));// 如果想显示个【数字】加在这个字符串里面就行。
        loadData();

    }

    // 加载数据
    private void loadData() {
        mPresenter.fetchData();
    }

    // 普通样式
    @Override
    public void showNormalView() {
        // Identical to showTaxiView: both only install the back-button top bar and leave the
        // header rows visible.
        TopBarLeftBackAdapter topbarAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topbarAdapter);
    }

    @Override
    public void showInterView() {
        TopBarLeftBackAdapter topbarAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topbarAdapter);
        // Unlike the other two styles, this one also hides the set-address row and the divider.
        mLlSetAddr.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
    }

    @Override
    public void showTaxiView() {
        TopBarLeftBackAdapter topbarAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topbarAdapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListener() {

        // Reload repeats the same presenter fetch that initData started.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.fetchData();
            }
        });
        // 如果是受限城市 隐藏选择城市箭头
        if (mIsLimited) {
            // Only the arrow is hidden here. The row stays clickable, and the listener below
            // answers a tap with a toast.
            hideCityArrow();
        }
        // 选择定位城市
        mLlLocationCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsLimited) {
                    ToastUtils.showCenterToast(getContext(), ResHelper.getString(R.string.setting_bussines_samcity_tips));
                } else {
                    // The branch decides both the picker and the request code. SELECT_CITY opens
                    // CityPickerActivity; 125 opens CityPickerNewActivity. The cases in
                    // onActivityResult must keep these codes.
                    if (Login.isUserType() || !mIsStart) {
                        //选择城市
                        CityPickerActivity.start(LocationPickerActivity.this, mPresenter.getServiceType(), mPresenter.getIsStart(), RequestCodeForResult.SELECT_CITY, limitCity);
                    }
                    else{
                        CityPickerNewActivity.start(LocationPickerActivity.this, mPresenter.getIsStart(), true, 125, limitCity);
                    }
                }
            }
        });

        // 回家
        mHomeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a stored home address, a tap returns it as the result right away. Without
                // one, it opens the editor, whose answer comes back under request SET_HOME_ADD.
                if (mHomeItemAddressInfo != null) {
                    mPresenter.setResult(mHomeItemAddressInfo);
                } else {
                    ChooseHomeActivity.start(LocationPickerActivity.this, "4", mPresenter.getCityName(), RequestCodeForResult.SET_HOME_ADD);
                }
            }
        });
        // 去公司
        mCompanyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the home item, but with its own type string and SET_COMPANY_ADD, so the
                // editor's answer lands in showCompanyAddress.
                if (mCompanyItemAddressInfo != null) {
                    mPresenter.setResult(mCompanyItemAddressInfo);
                } else {
                    ChooseHomeActivity.start(LocationPickerActivity.this, "5", mPresenter.getCityName(), RequestCodeForResult.SET_COMPANY_ADD);
                }
            }
        });

        // 收藏
        mCollectionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard closes first and the sheet opens 500 ms later. The delay runs on a
                // fresh Handler, not mHandler, so the search debounce cannot cancel it.
                SoftInputUtil.closeSoftInput(LocationPickerActivity.this);
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The show is skipped if the activity stopped running during the delay
                            // or the fragment is already attached. This way a double tap within
                            // 500 ms adds the sheet only once.
                            if (PaxAppUtils.isRunning(LocationPickerActivity.this) && !mFragment.isAdded()) {
                                mFragment.show(getSupportFragmentManager(), "FavouriteFragment");
                            }
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a drag reacts: the box loses focus, its content recentres and
                // the keyboard closes. Settling and idle states change nothing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mEditSearchAddressInput.clearFocus();
                    mRlContainerSearch.setGravity(Gravity.CENTER);
                    SoftInputUtil.closeSoftInput(LocationPickerActivity.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 输入框域响应点击事件
        mEditSearchAddressInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Left-aligns the search content on the press. Returning false lets the EditText
                // still handle the touch and take focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRlContainerSearch.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
                return false;
            }
        });

        mEditSearchAddressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action does anything, but true is returned for every action, so
                // each editor action counts as consumed.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: //搜索
                    {
                        String s = mEditSearchAddressInput.getText().toString();
                        // Whitespace-only input neither searches nor closes the keyboard; for
                        // example, three spaces trim to length 0.
                        if (s.trim().length() > 0) {
                            mPresenter.search(s, true);
                            SoftInputUtil.closeSoftInput(LocationPickerActivity.this); // 搜索完隐藏键盘
                        }
                        break;
                    }
                }
                return true;
            }
        });
        // 整个布局的自定义动作 点击的时候出输入框
        mRlContainerSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for every motion event of the container, not only the press. It returns
                // false so the touch still reaches the views inside.
                mEditSearchAddressInput.requestFocus();
                SoftInputUtil.openSoftInput(LocationPickerActivity.this);
                return false;
            }
        });

        // 对输入框的监听
        Subscription subscribe = RxTextView.textChanges(mEditSearchAddressInput)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(final CharSequence search) {
                        final String s = search.toString();
                        // Drops any search queued by an earlier keystroke. For example, typing a
                        // then b within 500 ms queues a search for a, replaces it with one for ab,
                        // and only ab reaches the presenter.
                        mHandler.removeCallbacksAndMessages(null);
                        // 如果输入框不为空
                        if (s.trim().length() > 0) {
                            mRlContainerSearch.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            // Searches from typing are delayed and pass false; the keyboard search
                            // action in the editor action listener runs at once and passes true.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.search(s, false);
                                }
                            }, 500);
                            mIvClear.setVisibility(View.VISIBLE);
                            mIvClear.setEnabled(true);

                        } else if (s.trim().length() == 0) {
                            // An empty box searches with an empty string at once, without the
                            // delay. It then restores mAddressInfoList into the adapter in place
                            // of any list set by showQueryResult.
                            mPresenter.search("", false);
                            mRlContainerSearch.setGravity(Gravity.CENTER);
                            mAdapter.setNewData(mAddressInfoList);
                            mIvClear.setVisibility(View.INVISIBLE);
                            mIvClear.setEnabled(false);
                            mCityPickerNoLayout.setVisibility(View.GONE);

                        }
                    }
                });
        // Hands the text subscription to the base class through addSubscribe.
        addSubscribe(subscribe);
        // 消除搜索框数据
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the text subscriber's empty branch, which resets the
                // list and hides this button.
                mEditSearchAddressInput.setText("");
            }
        });

        mFragment.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Items come from the favourites sheet's adapter, and only taps on the item
                // content view are acted on.
                FavoriteAddressInfo favoriteAddressInfo = (FavoriteAddressInfo) adapter.getItem(position);
                if (favoriteAddressInfo != null) {
                    switch (view.getId()) {
                        case R.id.favorite_addr_item_content:
                            // With no city name, the presenter resolves the address from its
                            // coordinates first. Otherwise the address is normalised and returned,
                            // and a null from the normaliser returns nothing.
                            if (TextUtils.isEmpty(favoriteAddressInfo.cityName)) {      //没有城市名字
                                mPresenter.startReGeocoder(favoriteAddressInfo);        //逆向地址解析器
                            } else {
                                favoriteAddressInfo = mPresenter.getFavoriteAddressInfo(favoriteAddressInfo);//提取FavoriteAddressInfo里面的信息
                                if (favoriteAddressInfo != null) {
                                    mPresenter.setResult(favoriteAddressInfo);
                                }
                            }
                            // The sheet is dismissed in both branches, even when nothing was
                            // returned.
                            mFragment.dismiss();
                            break;
                    }
                }
            }
        });
    }

    // 顶栏显示标题和综合首页需要显示的城市名字
    @Override
    public void showTittleAndCityName(int title, String cityName, int editTextHit) {
        // The base title is blanked and the layout's own title view shows the resource title, so
        // the title appears only once.
        setTitle("");
        mTvTitle.setText(title);
        mTvLocationCityName.setText(cityName); // 显示定位城市或者选择的城市
        mEditSearchAddressInput.setHint(editTextHit);
    }

    // intent -》 setResult  返回上一级页面
    @Override
    public void setResult(Intent intent) {

        // The caller's onActivityResult receives the presenter's intent with RESULT_OK. The
        // keyboard is hidden before finishing so it does not stay over the previous screen.
        setResult(RESULT_OK, intent);
        hideSoftInput();
        finish();
    }

    // 隐藏城市切换的箭头
    @Override
    public void hideCityArrow() {
        mIvLocationCityArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void collectAddressSuccess(int pos) {
        // pos comes from the presenter; only that row is rebound, so its collect icon picks up the
        // new isCollect.
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(pos);//刷新当前项
        }
    }

    @Override
    public void collectAddressFail(@Nullable String data, int position) {
        showToast(data);
    }

    // 删除历史地址成功 更新当前列表
    @Override
    public void deleteHistoryAddresSuccess(int position, String tips) {
        if (mAdapter != null) {
            // Removes the row at that position from whatever list the adapter holds at the moment,
            // then shows the presenter's tip.
            mAdapter.remove(position);//删除当前项
        }
        showToast(tips);
    }

    @Override
    public void deleteHistoryAddresFail(String tips) {
        showToast(tips);
    }

    /**
     * 显示所在城市
     */
    @Override
    public void showCityName(String cityName) {
        mTvLocationCityName.setText(cityName);
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean responderFromFragment) {
        // Returns true only for RESULT_OK with data and one of SELECT_CITY, 125, SET_HOME_ADD or
        // SET_COMPANY_ADD. The super call runs first in every case.
        boolean handled = true;
        super.onActivityResult(requestCode, resultCode, data, responderFromFragment);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case RequestCodeForResult.SELECT_CITY:
                    // The same extra key holds a CityEntity for request SELECT_CITY but a
                    // CityListNewData for 125. The type depends on which picker answered.
                    CityEntity mCityEntity = data.getParcelableExtra("PICK_CITY_RESULT");
                    // A null extra leaves the presenter's city and city id unchanged.
                    if (mCityEntity != null) {
                        mPresenter.selectCity(mCityEntity.getCityName());//选择到的城市名
                        mPresenter.setCityId(mCityEntity.getCityId());//设置CityId
                    }
                    break;

                case 125:
                    CityListNewData cityEntity = data.getParcelableExtra("PICK_CITY_RESULT");
                    if (cityEntity != null) {
                        mPresenter.selectCity(cityEntity.cityName);//选择到的城市名
                        mPresenter.setCityId(cityEntity.cityId);//设置CityId
                        // Only the 125 path can broadcast a city change. The SELECT_CITY path only
                        // updates the presenter.
                        processCitySwitchOrNot(cityEntity.cityName);
                    }
                    break;

                case RequestCodeForResult.SET_HOME_ADD:
                    FavoriteAddressInfo addressInfo = data.getParcelableExtra("loc_home_company_result");
                    // The presenter normalises the returned address. A null result leaves the
                    // header as it was.
                    addressInfo = mPresenter.getFavoriteAddressInfo(addressInfo);
                    if (addressInfo != null) {
                        showHomeAddress(addressInfo);
                    }
                    break;
                case RequestCodeForResult.SET_COMPANY_ADD:
                    FavoriteAddressInfo companyInfo = data.getParcelableExtra("loc_home_company_result");
                    companyInfo = mPresenter.getFavoriteAddressInfo(companyInfo);
                    if (companyInfo != null) {
                        showCompanyAddress(companyInfo);
                    }
                    break;
                default:
                    handled = false;
                    break;
            }
        } else {
            handled = false;
        }
        return handled;
    }


    @Override
    public void cityChange(String newCityName) {
        // If the box held text, clearing it also runs the text subscriber's empty branch. The
        // clear and notify below then empty whatever list the adapter holds, so no rows from the
        // old city remain.
        mEditSearchAddressInput.setText("");
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }

    // 刷新收藏条目数量
    @Override
    public void showCollectionNum(String num) {
        mCollectionNum.setText(getString(R.string.chooseaddr_set_collection, num));
    }

    // 显示地址加载中
    @Override
    public void showAddrLoading() {
        mAddressLoadingLayout.startLoading();
    }

    // 隐藏加载中
    @Override
    public void closeAddrLoading() {
        // Guards against a missing loading view, then recomputes the empty state from the current
        // input and list.
        if (null != mAddressLoadingLayout) {
            mAddressLoadingLayout.stopLoading();
        }
        showNoData();
    }

    // 切换城市
    private void processCitySwitchOrNot(final String cityName) {
        // Service types 6 and 7 never broadcast a city change.
        if (mServiceType == 6 || mServiceType == 7) {
            return;
        }
        // 判断是否是乘客  不是则返回
        if (Login.isUserType() || !mIsStart) {
            // This repeats the city row's test, so a broadcast can only follow a pick made in
            // CityPickerNewActivity.
            return;
        }
        // Compares against the app-wide current city from CityManager, not the city this screen
        // was opened with.
        final CityEntity mCityEntity = CityHelper.getCityEntityById(CityManager.getInstance().getCityId());
        if (TextUtils.isEmpty(cityName) || mCityEntity == null) { //城市名非空，有这个城市包
            return;
        }
        final String code = CityHelper.getCityCode(cityName);  //拿到对应的code
        // City codes are compared, not names. When the picked name maps to the current city's
        // code, nothing is sent.
        if (code.equals(mCityEntity.getCode())) {
            // 与当前城市相同，不做处理
        } else {
            Intent intent = new Intent("action_whole_changed_city");
            Bundle bundle = new Bundle();
            bundle.putString("cityName", cityName); // 选中的城市
            bundle.putString("cityCode", code);    // 根据城市名拿到的CODE
            intent.putExtras(bundle);
            // Sent through LocalBroadcastManager under action_whole_changed_city, so only
            // receivers registered in this app process get the picked name and its code.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    // 显示空数据
    public void showNoData() {
        // There are three outcomes. An empty box with an empty list shows the no-data tip, typed
        // text with an empty list shows the no-search-result tip, and any rows hide the panel.
        // Text is not trimmed here, so a box holding only spaces counts as typed.
        if (mEditSearchAddressInput.getText().toString().length() == 0 && mAdapter.getData().size() == 0) {
            mCityPickerNoLayout.setVisibility(View.VISIBLE);
            mTvNoDataTips.setText(ResHelper.getString(R.string.loaction_picker_no_searchdata));
        } else {
            if (mEditSearchAddressInput.getText().toString().length() != 0 && mAdapter.getData().size() == 0) {
                mCityPickerNoLayout.setVisibility(View.VISIBLE);
                mTvNoDataTips.setText(ResHelper.getString(R.string.loaction_picker_no_search));
            } else {
                mCityPickerNoLayout.setVisibility(View.GONE);
            }
        }

    }

    // 显示回家地址  比如说地址发生了变化 则现实新的地址
    @Override
    public void showHomeAddress(FavoriteAddressInfo mAddressInfo) {
        // A blank name shows the set-home prompt but keeps any address stored earlier, so a later
        // tap still returns that older address.
        boolean noSetHomeAdress = TextUtils.isEmpty(mAddressInfo.addrName); // 地址是否是空
        mTvHomeAddress.setText(noSetHomeAdress ? getString(R.string.loaction_picker_set_home_addr) : mAddressInfo.addrName.trim());
        if (!noSetHomeAdress) {
            mHomeItemAddressInfo = mAddressInfo;
        }
    }

    // 公司地址 显示
    @Override
    public void showCompanyAddress(FavoriteAddressInfo mCompanyAddressInfo) {
        // Same rule as showHomeAddress: only a non-blank name replaces mCompanyItemAddressInfo,
        // which a company tap then returns directly.
        boolean noSetCompanyAdress = TextUtils.isEmpty(mCompanyAddressInfo.addrName);
        mTvCompanyAddress.setText(noSetCompanyAdress ? getString(R.string.loaction_picker_set_company_addr) : mCompanyAddressInfo.addrName.trim());
        if (!noSetCompanyAdress) {
            mCompanyItemAddressInfo = mCompanyAddressInfo;
        }
    }

    // 显示提示对话框
    @Override
    public void showMessageDialog(String msg) {
        // The single action only dismisses the dialog.
        SYDialogUtil.showDialog(getContext(), new SYDialog.MessageDialogBuilder(getContext())
                .setMessage(msg)
                .addAction(0, getString(R.string.app_ok), 2, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                }));

    }

    @Override
    public void clearAddressData() {
        // If the box held text, clearing it also resets the list through the text subscriber.
        mEditSearchAddressInput.setText("");
        mAdapter.notifyDataSetChanged();
    }

    // 显示历史数据
    @Override
    public void showHistoryAddress(List<FavoriteAddressInfo> list) {
        // Replaces the contents in place, keeping the same list object, then records data mode 1
        // in the presenter.
        mAddressInfoList.clear();
        mAddressInfoList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mPresenter.setmDataMode(1);
    }

    @Override
    public void showQueryGeoResult(List<FavoriteAddressInfo> queryFavoriteGeoResults) {
        mAddressInfoList.clear(); // 清除之前的搜索数据
        mAddressInfoList.addAll(queryFavoriteGeoResults);// 搜索的结果
        mAdapter.notifyDataSetChanged();
        // Geo results reuse mAddressInfoList, so clearing the box afterwards restores these rows
        // rather than the earlier history. The presenter's data mode becomes 3.
        mPresenter.setmDataMode(3);
    }

    @Override
    public void showQueryResult(List<FavoriteAddressInfo> mSearchList) {
        // Unlike the other two callbacks, this gives the adapter a different list and leaves
        // mAddressInfoList untouched for the empty-box reset. The data mode becomes 2.
        mAdapter.setNewData(mSearchList);
        mPresenter.setmDataMode(2);
    }

    @Override
    public void showLoading() {
        mLoadingLayout.startLoading();//开启加载中
    }

    @Override
    public void stopLoading() {
        // Every stop re-evaluates the empty state through showNoData.
        mLoadingLayout.stopLoading();
        showNoData();
    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
        // Same first test as showNoData, but the else branch only changes the tip text and leaves
        // the panel's visibility as it was.
        if (mEditSearchAddressInput.getText().toString().length() == 0 && mAdapter.getData().size() == 0) {
            mCityPickerNoLayout.setVisibility(View.VISIBLE);
            mTvNoDataTips.setText(ResHelper.getString(R.string.loaction_picker_no_searchdata));
        } else {
            mTvNoDataTips.setText(ResHelper.getString(R.string.loaction_picker_no_search));
        }
    }

    @Override
    public void showSearchNoResult() {
        // Only shows the panel; the tip text stays whatever showNoData or failLoading last set.
        mCityPickerNoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchNoResult() {
        mCityPickerNoLayout.setVisibility(View.GONE);
    }

    /**
     * Binds one address row: name, address, recommend tag, swipe-to-delete and a three-column grid
     * of child addresses.
     */
    private class MyLocationPickerAdapter extends BaseQuickAdapter<FavoriteAddressInfo, BaseViewHolder> {
        /**
         * These hold only the views of the most recently bound row; each convert call overwrites
         * them.
         */
        private RecyclerView mRvChild;
        private MyGridLayoutManager mManager;


        public MyLocationPickerAdapter(int layoutResId, List<FavoriteAddressInfo> data) {
            super(layoutResId, data);
            // Assigns the activity's mChildAdapter field, not a member of this class.
            mChildAdapter = new LocationChildAdapter(mAddressChildList);

        }

        @Override
        protected void convert(int pos, BaseViewHolder helper, FavoriteAddressInfo item) {
            // The cast assumes the item layout's root view is a SwipeMenuLayout.
            SwipeMenuLayout itemView = (SwipeMenuLayout) helper.itemView;

            helper.setText(R.id.location_picker_tv_address_name, item.addrName);
            helper.setText(R.id.location_picker_tv_address, item.address);
            // These three ids are the only row views whose taps reach the activity's item child
            // click listener.
            helper.addOnClickListener(R.id.location_picker_collect)
                    .addOnClickListener(R.id.location_picker_delete)
                    .addOnClickListener(R.id.location_picker_content);//条目上的子元素加点击事件
            // The star image follows isCollect, and the next line hides the star view in every
            // row.
            helper.setImageResource(R.id.location_picker_collect, item.isCollect ? R.drawable.address_full_star : R.drawable.address_empty_star);
            helper.setVisible(R.id.location_picker_collect, false);
            // Swiping opens only on rows whose isShowDelete is set, and the delete button is
            // reached through that swipe.
            itemView.setSwipeEnable(item.isShowDelete);

            /**
             * typeNum为1时显示推荐标签
             */
            if (item.typeNum == 1) {
                helper.setVisible(R.id.location_picker_tv_recommend, true);
            } else {
                helper.setVisible(R.id.location_picker_tv_recommend, false);
            }

            mRvChild = (RecyclerView) helper.getView(R.id.location_picker_child_address);
            // A new three-column layout manager and child adapter are made on every bind, so a
            // recycled row never keeps another row's children.
            mManager = new MyGridLayoutManager(LocationPickerActivity.this.getContext(), 3);
            mRvChild.setLayoutManager(mManager);
            // 子地址
            if (item.children == null) {
                // A row without children still gets an empty adapter, so the recycled child grid
                // has nothing to show, and the grid is hidden.
                mChildAdapter = new LocationChildAdapter(new ArrayList<LBSChildBean>());
                helper.setVisible(R.id.location_picker_child_address, false);
            } else {
                mChildAdapter = new LocationChildAdapter(item.children);
                helper.setVisible(R.id.location_picker_child_address, true);
            }

            mRvChild.setAdapter(mChildAdapter);
            // Child taps bypass the presenter's row handling and return an address built directly
            // from the child.
            mChildAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    FavoriteAddressInfo favoriteAddressInfo = new FavoriteAddressInfo();
                    LBSChildBean item = ((LBSChildBean) adapter.getItem(position));
                    if (item != null) {
                        favoriteAddressInfo.addrId = item.addrId;
                        favoriteAddressInfo.address = item.address;
                        favoriteAddressInfo.addrName = item.name;
                        favoriteAddressInfo.cityName = item.city;
                        // Coordinates become strings by concatenation; for example, lat 31.23
                        // gives "31.23".
                        favoriteAddressInfo.common_addressPointLa = item.location.lat + "";
                        favoriteAddressInfo.common_addressPointLo = item.location.lng + "";
                        favoriteAddressInfo.poiId = item.uid;
                        mPresenter.setResult(favoriteAddressInfo);
                    }


                }
            });
        }
    }

    /**
     * Renders each child as a text chip and registers its tap for the listener set in convert.
     */
    private class LocationChildAdapter extends BaseQuickAdapter<LBSChildBean, BaseViewHolder> {

        public LocationChildAdapter(List<LBSChildBean> list) {
            super(R.layout.item_location_child, list);

        }

        @Override
        protected void convert(int pos, BaseViewHolder helper, LBSChildBean item) {
            helper.setText(R.id.location_child_tv, item.sname);//子地址名称
            helper.addOnClickListener(R.id.location_child_tv);//子项点击

        }
    }

    public int dip2px(float dpValue) {
        // Starts at 0 so that a conversion which throws returns 0 instead of propagating.
        int value = 0;
        try {
            value = (int) TypedValueUtil.setDimension(getContext(), TypedValue.COMPLEX_UNIT_DIP, dpValue);
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    protected void onDestroy() {
        if (mPresenter.getmDataMode() == 2) {
            if (mAdapter.getData().isEmpty()) {
            }
        }
        super.onDestroy();
    }

    /**
     * Shared by the constructor and convert. After binding, it refers to the child adapter of the
     * last bound row.
     */
    private LocationChildAdapter mChildAdapter;

    private void hideSoftInput() {
        // peekDecorView gives null while the window has no decor view, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imgr != null) {
                imgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private String mCityId;
    /**
     * Set only by showHomeAddress with a non-blank name. While it is null, a home tap opens the
     * home editor instead of returning an address.
     */
    private FavoriteAddressInfo mHomeItemAddressInfo;
    /**
     * Set only by showCompanyAddress with a non-blank name. While it is null, a company tap opens
     * the editor under SET_COMPANY_ADD.
     */
    private FavoriteAddressInfo mCompanyItemAddressInfo;
}
