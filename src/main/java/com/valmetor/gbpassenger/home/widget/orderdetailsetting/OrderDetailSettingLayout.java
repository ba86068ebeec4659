/*
 * An Android FrameLayout that inflates the order-confirmation panel and serves as the View side of
 * OrderDetailSettingContract: user taps on rows such as time, passenger, driver, project, pay
 * type, estimate and passenger or luggage count are forwarded to an OrderDetailSettingPresenter,
 * and the presenter pushes data back through the fill and show methods. Car types sit in a
 * ViewPager. When paging settles, the current type is marked as selected, a loading overlay is
 * shown, and 500 ms later the presenter hears of the change and the map is refreshed. Estimate
 * updates set the fee text and a quota warning tag, whose visibility depends on feeLimitedNum,
 * quotaPercent and orderType. Many results are also forwarded to an optional ExposedView. Each
 * constructor runs init, so all views exist before setPresenter can be called. The presenter must
 * be set before any handler that dereferences it runs.
 */
package com.valmetor.gbpassenger.home.widget.orderdetailsetting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObserver;
import cn.xuhao.android.lib.observer.lifecycle.LifecycleObserverCompat;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.bubbleview.PaxPopupWindow;
import com.valmetor.gbpassenger.bubbleview.RelativePos;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.normal.NormalPresenter;
import com.valmetor.gbpassenger.home.widget.cartypedialog.ViewpagerAdapter;
import com.valmetor.gbpassenger.home.widget.paytypedialog.PayTypeDialog;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.CircularZoomLoadingAnim;
import com.valmetor.gbpassenger.widget.FixedSpeedScroller;
import com.valmetor.gbpassenger.widget.SelectCarCustomViewPager;
import com.valmetor.gbpassenger.widget.ZoomOutPageTransformer;
import com.valmetor.gbpassenger.widget.view.TextHasRightLineAndArrowLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OrderDetailSettingLayout extends FrameLayout implements OrderDetailSettingContract.View{

    public interface OnCommitClickListener {
        void onCommit();
    }

    /**
     * Its onCreate is driven from onFinishInflate and its onDestroy from onDetachedFromWindow.
     * Observers registered through addLifecycleObserver receive both.
     */
    protected LifecycleObserverCompat mObserverCompat = new LifecycleObserverCompat();
    /**
     * Stays null until setPresenter. Several paths dereference it without a check: the time-row
     * click, both retry clicks, the stopAnim runnable, showSelectTime and fillCarTypeListData.
     * Those paths need the presenter to be set first.
     */
    protected OrderDetailSettingPresenter mPresenter = null;
    protected FrameLayout mLoadErrorLayout;
    protected FrameLayout mEstErrorLayout;

    protected LinearLayout mParentContentLayout;

    protected LinearLayout mPassengerBtn;
    private TextHasRightLineAndArrowLayout orderDetailTimeTvl;

    //选中后展示的布局
    private LinearLayout mOrderDetailSelectInfoLayout;
    private TextView mOrderDetailChoosePassengerTv;
    private TextHasRightLineAndArrowLayout orderDetailTimeCustomerTvl;

    protected LinearLayout mPayTypeBtn2;
    protected LinearLayout mEstFeeBtn;
    protected LinearLayout mEstFeeSubBtn;
    protected LinearLayout mDriverBtn;
    protected TextView mPayTypeTV2;
    protected TextView  mDriverTV;
    protected TextView mEstFeeTV;
    protected TextView mEstNameTv;
    protected TextView mEstFeeAdTV1;
    protected TextView mEstFeeAdTV2;
    protected ViewSwitcher mEstFeeViewSwitcher;
    protected View mVerticalDivider2;
    protected View mVerticalDivider3;

    protected TextView mDiscountPrice;
    private OnCommitClickListener mOnCommitClickListener;
    protected ExposedView mExposedView;
    /**
     * Mirror of the list shown by the pager; the pager's current item is used as a direct index
     * into it. fillCarTypeListData copies the same entries in the same order that it gives to the
     * adapter, which keeps the positions aligned.
     */
    private List<CarTypeResponse.CarType> mCarTypes = new ArrayList<>();
    private ViewpagerAdapter mAdapter;
    /**
     * Compared against the value returned by mSelectCarViewPager.getSpeed() in onPageSelected.
     * Below -SLIDING_SPEED the pager jumps two pages forward from mPosition. Above +SLIDING_SPEED
     * it steps one page back.
     */
    private static final long SLIDING_SPEED = 200000; //滑动速度阈值
    /**
     * Delay in milliseconds before stopAnim hides the overlay and notifies the presenter. Any new
     * scroll within this window cancels the pending work through startAnim.
     */
    private static final long SHOW_ESTIMATE = 500;//显示动画时间
    private SelectCarCustomViewPager mSelectCarViewPager;
    private RelativeLayout mRlContainer;
    /**
     * Last left-hand position reported by onPageScrolled; it is the base for the fast-swipe jumps
     * in onPageSelected.
     */
    private int mPosition;
    private FixedSpeedScroller scroller;
    private boolean mShowOrderSettingLayout = false;
    /**
     * Main-thread handler whose only queued work is the delayed stopAnim runnable. That is why
     * startAnim can safely clear everything on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Zero-based count. stopAnim sends mDefaultPersonNum + 1 to the presenter, so the default of 0
     * is reported as 1. resetStatus sets it back to 0.
     */
    private int mDefaultPersonNum = 0;
    private TextView mTVnReloadeDate;
    private TextView mTvReloadData;
    private View mPayLine;
    private PayTypeDialog payTypeDialog;
    /**
     * Filled by fillPayTypeData only when a selected pay way is supplied. chosePayType refuses to
     * open the dialog while this list is null or empty.
     */
    private List<PayWayData> mPayWayDatas;
    private PayWayData mSelectPayWay;

    private FrameLayout mOrderDetailLoadingLayout;
    private CircularZoomLoadingAnim mCircularZoomLoadingAnim;
    private CarTypeResponse.CarType mCarType;
    private LinearLayout mPassengerNumLuggage;
    private LinearLayout mOrderDetailPassengerNum;
    private LinearLayout mOrderDetailLuggage;

    private TextView mTvPassagerNum;
    private TextView mTvLuggageNum;
    private View mOrderDetailUnderLine;
    private LinearLayout mLlSelectPassenger;
    private LinearLayout mLlCarpoolNum;

    private boolean isShowedPersonDialog = false;
    private boolean isCarpool = false;
    private boolean isCommitShowDialog = false;
    private TextView mTvCarpoolNum;
    private String mCurrentGroupId = "";

    private PaxPopupWindow mPaxPopupWindow;
    private CheckedTextView mCtNewEnergy;
    //是否新能源车
    protected boolean isNewEnergy = true;
    //是否第三方
    private  CheckedTextView mCtvCustomerThirdParty;
    /**
     * Starts true. findViews forces it to false for non-user-type logins, and isShowThirdParty
     * recomputes it whenever the option is shown or hidden.
     */
    protected boolean isThirdParty = true;
    private LinearLayout mLlNewEnergy;
    private View mCtvCustomerThirdPartyLayout;
    private TextView orderDetailPayTypeTvl;
    private TextView feeLimitedTagTv;
    /**
     * Stays 0.0 until setBusinessFeeLimitedNum runs. With that default and quotaPercent 0, any fee
     * other than the string "0" satisfies feeNum >= 0, so the tag shows unless orderType is 1.
     */
    private double feeLimitedNum; //额度
    /**
     * Whole-number percentage; the fee checks divide it by 100.0. For example, 80 makes the
     * warning threshold 80% of feeLimitedNum.
     */
    private int quotaPercent;     //额度警告百分比


    //默认当前的是企业的订单
    private int orderType = 2;

    /**
     * Every constructor calls super and then init, so the layout is inflated and the listeners are
     * attached before the constructor returns.
     */
    public OrderDetailSettingLayout(Context context) {
        super(context);
        init(context);
    }

    public OrderDetailSettingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderDetailSettingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor only exists from API 21, hence the annotation.
     */
    @RequiresApi(api = 21)
    public OrderDetailSettingLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Order matters here. findViews must come first because initObject and initData use the
     * looked-up views. initObject must come before setListener, which registers a listener on the
     * payTypeDialog that initObject creates.
     */
    protected void init(Context context) {
        inflate(context, R.layout.view_order_detail_setting,this);
        findViews();//找控件
        initObject();//初始化控件
        initData();//填充数据
        setListener();
    }

    /**
     * 初始化控件
     */
    protected void initObject() {
        // Created here, before setListener attaches the pay-type selection callback to it.
        payTypeDialog = new PayTypeDialog();
        mSelectCarViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.distance_42));  //设置两个页面间的边框间距（通过尺寸来设置）
        mSelectCarViewPager.setPageTransformer(true, new ZoomOutPageTransformer());//设置缩小效果
        // mPresenter is still null at this point, because init runs inside the constructor before
        // setPresenter. fillCarTypeListData later builds a fresh adapter with the presenter that
        // is current by then.
        mAdapter = new ViewpagerAdapter(mCarTypes, getContext(),mPresenter);  //设置适配器
        mSelectCarViewPager.setAdapter(mAdapter);
        // Installs a 250 ms fixed-duration scroller, so page changes from setCurrentItem animate
        // at a constant length.
        setViewPagerSpeed(250);
    }


    protected void findViews() {
        mLoadErrorLayout = (FrameLayout) findViewById(R.id.order_detail_net_retry_layout);
        mEstErrorLayout = (FrameLayout) findViewById(R.id.order_detail_est_retry_layout);
        mParentContentLayout = (LinearLayout) findViewById(R.id.order_detail_parent_layout);

        mPassengerBtn = (LinearLayout) findViewById(R.id.order_detail_passenger);
        orderDetailTimeTvl = (TextHasRightLineAndArrowLayout) findViewById(R.id.order_detail_time_tvl);

        /*选中后布局*/
        mOrderDetailSelectInfoLayout = (LinearLayout) findViewById(R.id.order_detail_select_info_layout);
        mOrderDetailChoosePassengerTv = (TextView) findViewById(R.id.order_detail_choose_passenger);
        /*选中后布局*/

        orderDetailTimeCustomerTvl = (TextHasRightLineAndArrowLayout) findViewById(R.id.order_detail_time_customer_tvl);
        // These three fields are declared further down the class; Java allows assigning them here
        // regardless of where they are declared.
        ordetailSelectPassengerTvl = (TextHasRightLineAndArrowLayout) findViewById(R.id.ordetail_select_passenger_tvl);
        ordetailSelectDriverTvl = (TextHasRightLineAndArrowLayout) findViewById(R.id.ordetail_select_driver_tvl);
        ordetailProjectIdTvl = (TextHasRightLineAndArrowLayout) findViewById(R.id.ordetail_project_id_tvl);
        orderDetailPayTypeTvl = (TextView) findViewById(R.id.order_detail_pay_type_tvl);
        mPayTypeBtn2 = (LinearLayout) findViewById(R.id.order_detail_bus_pay_type);

        mEstFeeBtn = (LinearLayout) findViewById(R.id.order_detail_est_fee);
        mEstFeeSubBtn = (LinearLayout) findViewById(R.id.order_detail_est_price_sub_layout);
        mDriverBtn = (LinearLayout) findViewById(R.id.order_detail_driver);
        mPayTypeTV2 = (TextView) findViewById(R.id.order_detail_bus_pay_type_text);
        mDriverTV = (TextView) findViewById(R.id.order_detail_driver_text);
        feeLimitedTagTv = (TextView) findViewById(R.id.order_detail_business_out_of_limited_fee_tv);
        mEstFeeTV = (TextView) findViewById(R.id.order_detail_est_fee_text);
        mEstNameTv = (TextView) findViewById(R.id.order_Detail_est_name_tv);
        mEstFeeAdTV1 = (TextView) findViewById(R.id.order_detail_est_fee_ad_1);
        mEstFeeAdTV2 = (TextView) findViewById(R.id.order_detail_est_fee_ad_2);
        mEstFeeViewSwitcher = (ViewSwitcher) findViewById(R.id.order_detail_est_view_switcher);
        mVerticalDivider2 = findViewById(R.id.order_detail_vertical_divider2);
        mVerticalDivider3 = findViewById(R.id.order_detail_vertical_divider3);
        mDiscountPrice = (TextView) findViewById(R.id.order_detail_est_fee_discount);
        mSelectCarViewPager = (SelectCarCustomViewPager) findViewById(R.id.viewpager_selectCar);
        mRlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        // Both retry texts are looked up inside their own error containers, so the search is
        // scoped to each layout.
        mTVnReloadeDate = (TextView) mLoadErrorLayout.findViewById(R.id.tv_reloade_date);
        mTvReloadData = (TextView) mEstErrorLayout.findViewById(R.id.tv_reload_data);
        mPayLine = findViewById(R.id.v_pay);
        mOrderDetailLoadingLayout = (FrameLayout) findViewById(R.id.order_detail_loading_layout);
        mCircularZoomLoadingAnim = (CircularZoomLoadingAnim) findViewById(R.id.CircularZoomLoadingAnim);
        mPassengerNumLuggage = (LinearLayout) findViewById(R.id.select_passager_number_luggage);
        mOrderDetailPassengerNum = (LinearLayout) findViewById(R.id.order_detail_passenger_number);
        mOrderDetailLuggage = (LinearLayout) findViewById(R.id.order_detail_luggage);
        mOrderDetailUnderLine = findViewById(R.id.order_detail_under_line);
        mTvPassagerNum = (TextView) findViewById(R.id.order_detail_passenger_number_text);
        mTvLuggageNum = (TextView) findViewById(R.id.order_detail_luggage_text);
        mLlSelectPassenger = (LinearLayout) findViewById(R.id.select_passager_driver);
        mLlCarpoolNum = (LinearLayout) findViewById(R.id.select_carpool_num);
        mTvCarpoolNum = (TextView) findViewById(R.id.order_detail_passenger_carpool_num);
        mCtNewEnergy = (CheckedTextView) findViewById(R.id.order_detail_new_energy_check);
        mLlNewEnergy = (LinearLayout) findViewById(R.id.order_detail_new_energy_ll);
        mCtvCustomerThirdPartyLayout = findViewById(R.id.customer_order_third_party_layout);
        mCtvCustomerThirdParty = (CheckedTextView) findViewById(R.id.customer_order_third_party);
        // For non-user-type logins the third-party option is hidden and forced off, the driver row
        // and the business time row are hidden, and the passenger row loses its right divider.
        // showSelectTime then uses the customer time row instead.
        if (!Login.isUserType()){
            mCtvCustomerThirdPartyLayout.setVisibility(GONE);
            isThirdParty = false;
            ordetailSelectDriverTvl.setVisibility(GONE);
            ordetailSelectPassengerTvl.setRightLineShow(false);
            orderDetailTimeTvl.setVisibility(GONE);
        }
    }


    /**
     * 初始化数据
     */
    protected void initData() {
        // Setting the fee to "0" also hides the quota tag, because setEstFee short-circuits on
        // that exact string.
        setEstFee("0");
        // Same default carpool-count text that resetStatus restores.
        mTvCarpoolNum.setText(ResHelper
                .getString(R.string.home_passenger_carpool_number, getResources().getString(R.string.home_passenger_carpool_one)));
        orderDetailTimeTvl.setNameText(getResources().getString(R.string.bus_booking_time));
        orderDetailTimeCustomerTvl.setNameText(getResources().getString(R.string.bus_booking_time));
        mTvReloadData.setText(getSpannableText());

        // setCompoundDrawables draws using the drawable's own bounds rather than its intrinsic
        // size. The bounds are therefore set explicitly to 18 dp by 18 dp, converted to pixels.
        Drawable unCheckedDown = getResources().getDrawable(R.drawable.checked_style);
        unCheckedDown.setBounds(0, 0, ScreenHelper.dip2pixels(getContext(), 18), ScreenHelper.dip2pixels(getContext(), 18));
        mCtNewEnergy.setCompoundDrawables(unCheckedDown, null, null, null);
    }

    /**
     * Builds one two-part string: the error message in the first colour resource, followed by the
     * try-again text in the second.
     */
    private Spannable getSpannableText() {
        Spannable home_data_error_try_spanned = SpannableStringUtils
                .getBuilder(getResources().getString(R.string.home_data_est_error_try_again))
                .setForegroundColor(getContext().getResources().getColor(R.color.v555555))
                .append(getResources().getString(R.string.home_data_try_again))
                .setForegroundColor(getContext().getResources().getColor(R.color.ved6253)).create();
        return home_data_error_try_spanned;
    }

    /**
     * 设置监听
     */
    protected void setListener() {
        // Touches outside the centred pager step to the neighbouring card. Example: a container
        // 1080 px wide and a pager 800 px wide give startX = 140. A down at rawX 100 selects the
        // previous item, and one at rawX 1000 (greater than 940) selects the next. rawX is a
        // screen coordinate compared with container-relative offsets, so this matches only when
        // the container starts at the left edge of the screen.
        mRlContainer.setOnTouchListener(new View.OnTouchListener() {
        //按下位置在viewpager中间区域时交给viewpager处理，
        //按在左右两侧则切换到相邻的页面
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean dispatchTouchEvent;
            int action = event.getAction();
            int mContainerWidth = mRlContainer.getMeasuredWidth();
            int mSelectCarWidth = mSelectCarViewPager.getMeasuredWidth();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    float mCurX = event.getRawX();
                    int startX = (mContainerWidth - mSelectCarWidth) / 2;
                    if (mCurX < startX || startX + mSelectCarWidth < mCurX) {
                        int currentItem = mSelectCarViewPager.getCurrentItem();
                        // getChildCount counts attached page views, not adapter items. After
                        // fillCarTypeListData sets the offscreen limit to the list size, every
                        // page stays attached, so it equals the number of car types.
                        int childCount = mSelectCarViewPager.getChildCount();
                        if (mCurX < startX) {
                            if (currentItem > 0 && currentItem < childCount) {
                                mSelectCarViewPager.setCurrentItem(currentItem - 1);
                            }
                        } else if (startX + mSelectCarWidth < mCurX) {
                            if (currentItem >= 0 && currentItem < childCount - 1) {
                                mSelectCarViewPager.setCurrentItem(currentItem + 1);
                            }
                        }
                        // Side taps are consumed here, and that down event never reaches the
                        // pager.
                        dispatchTouchEvent = true;
                    } else {
                        dispatchTouchEvent = mSelectCarViewPager.dispatchTouchEvent(event);
                    }
                    break;
                default:
                    // Every non-down action is forwarded, so a drag that started in the centre
                    // keeps flowing into the pager.
                    dispatchTouchEvent = mSelectCarViewPager.dispatchTouchEvent(event);
                    break;
            }
            return dispatchTouchEvent;
        }
        });
        mSelectCarViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Example: a speed of -250000 with mPosition 1 requests item 3. ViewPager clamps
                // out-of-range items to its adapter count. The speed is then reset to 0 so that
                // the onPageSelected fired by this jump does not jump again.
                if (mSelectCarViewPager.getSpeed() < -SLIDING_SPEED) {
                    mSelectCarViewPager.setCurrentItem(mPosition + 2);//超出速度阈值，直接向后滑动两页
                    mSelectCarViewPager.setSpeed(0);//重置速度
                } else if (mSelectCarViewPager.getSpeed() > SLIDING_SPEED && mPosition > 0) {
                    mSelectCarViewPager.setCurrentItem(mPosition - 1);//超过速度阈值，直接向前滑动一页
                    mSelectCarViewPager.setSpeed(0);//重置速度
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the idle state commits a selection. Dragging or settling shows the overlay,
                // and startAnim cancels any pending stopAnim, so a burst of swipes reaches the
                // presenter once, after the last one settles.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //标记当前选中的车型
                    int currentItem = mSelectCarViewPager.getCurrentItem();
                    CarTypeResponse.CarType carType = mCarTypes.get(currentItem);
                    // Enforces a single tagSelect across the list: all flags are cleared and only
                    // the current type is set. The early return applies only when the type was
                    // newly marked; for an already marked type stopAnim still runs.
                    if (!carType.tagSelect) {
                        for (CarTypeResponse.CarType carTypeItem : mCarTypes) {
                            carTypeItem.tagSelect = false;
                        }
                        carType.tagSelect = true;
                        if (mPresenter == null){
                            return;
                        }
                    }
                    // Passes false for isSelectPersonNum because this path comes from paging, not
                    // from a passenger-count choice.
                    stopAnim(carType,false);
                    // An isPing of exactly "1" shows the carpool-count row and sets isCarpool.
                    // stopAnim reads that flag 500 ms later for refreshMap, and the commit-text
                    // listener is told immediately.
                    if ("1".equals(carType.isPing)) {
                        mLlCarpoolNum.setVisibility(VISIBLE);
                        isCarpool = true;
                        if (mOnCommitTextChangeListener != null) {
                            mOnCommitTextChangeListener.onChange(true);
                        }
                    } else {
                        mLlCarpoolNum.setVisibility(GONE);
                        isCarpool = false;
                        if (mOnCommitTextChangeListener != null) {
                            mOnCommitTextChangeListener.onChange(false);
                        }
                    }
                } else {//显示加载动画
                    startAnim();
                }
            }
        });

        mTVnReloadeDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.fixLoadDataErrorRunnable();
            }
        });
        mEstErrorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.fixEstErrorRunnable();
            }
        });
        // Single-choice selection. Tapping the item that is already chosen changes nothing and
        // sends no notification. Otherwise every item's choose flag is cleared, the new one is
        // marked, and the presenter is notified if one is set.
        payTypeDialog.setOnSelectedListener(new PayTypeDialog.OnSelectedListener() {
            @Override
            public void onSelected(List<PayWayData> data, PayWayData payWayData) {
                //设置选中标记
                if (!payWayData.choose){
                    for (PayWayData item : data) {
                        item.choose = false;
                    }
                    payWayData.choose = true;
                    if (mPresenter != null){
                        mPresenter.notifyPayTypeChanged(payWayData);
                    }
                }
            }
        });
        setPayTypeListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePayType();
            }
        });
        // Both pay-type hooks route to chosePayType; only mPayTypeBtn2 has a click subscription in
        // setPayTypeListener2.
        setPayTypeListener2(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePayType();
            }
        });


        setPersonNumListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePersonNumber();
                isCommitShowDialog = false;

            }
        });
        setEstimateListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.toEstimateDetailActivity();
                }
            }
        });
        // The same listener serves the passenger row and the alternate passenger text, because
        // setPassengerListener subscribes both views.
        setPassengerListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.toPassengerActivity(RequestCodeForResult.SELECT_PAX);
                }
            }
        });

        setSelectDriversListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择司机
                if (mPresenter != null) {
                    mPresenter.toSelectDriverActivity(RequestCodeForResult.SELECT_DRIVER);
                }
            }
        });
        setProjectIdListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    //编辑项目
                    mPresenter.toEditProjectIdActivity(RequestCodeForResult.EDIT_PROJECT_ID);
                }
            }
        });
        // Both time rows share this listener. It calls the presenter without a null check.
        setSelectTimeListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectorTime();
            }
        });
        setPassagerNumberListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.toSelectPassagerNumber();
                }
            }
        });
        setPassagerLuggageListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.toSelectLuggageNumber();
                }
            }
        });

        // CheckedTextView does not change its checked state on click by itself, so it is toggled
        // explicitly and isNewEnergy then copies the result.
        mCtNewEnergy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtNewEnergy.toggle();
                isNewEnergy = mCtNewEnergy.isChecked();
            }
        });

        mCtvCustomerThirdParty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtvCustomerThirdParty.toggle();
                isThirdParty = mCtvCustomerThirdParty.isChecked();
            }
        });
    }

    public boolean getIsNewEnergy(){
        return isNewEnergy;
    }

    public boolean getIsThirdParty(){
        return isThirdParty;
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on mHandler. This includes an
     * earlier stopAnim, so a stale callback cannot hide the overlay or notify the presenter in the
     * middle of a scroll. The passenger and luggage rows and the confirm button are disabled until
     * stopAnim re-enables them.
     */
    private void startAnim() { //开始加载动画，并移除所有待执行的延迟任务
        mHandler.removeCallbacksAndMessages(null);
        mOrderDetailLoadingLayout.setVisibility(VISIBLE);
        mCircularZoomLoadingAnim.startAnim();
        NoClick(false);
    }

    /**
     * After SHOW_ESTIMATE ms: hides the overlay, re-enables the controls, reports the car type and
     * the count (mDefaultPersonNum + 1) to the presenter, and records mCarType. It then shows the
     * new-energy row only when energyWriting is non-empty, rendering that text with Html.fromHtml,
     * and refreshes the map with the current isCarpool. A startAnim call before the delay expires
     * discards all of this.
     */
    private void stopAnim(CarTypeResponse.CarType carType,boolean isSelectPersonNum) { //停止动画的方法
    //延迟隐藏加载动画，并通知车型变化
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOrderDetailLoadingLayout.setVisibility(GONE);
                mCircularZoomLoadingAnim.stopAnim();
                NoClick(true);
                mPresenter.notifySelectCarTypeChanged(carType, mDefaultPersonNum + 1,isSelectPersonNum);
                mCarType = carType;
                if (!TextUtils.isEmpty(carType.energyWriting)) {
                    mLlNewEnergy.setVisibility(VISIBLE);
                    mCtNewEnergy.setText(Html.fromHtml(carType.energyWriting));
                }else {
                    mLlNewEnergy.setVisibility(GONE);
                }
                //刷新地图车型
                refreshMap(isCarpool);
            }
        }, SHOW_ESTIMATE);
    }


    /**
     * 是否拼车变化的回调
     */
    public interface OnCommitTextChangeListener {
        /**
         * Receives the carpool state each time the selected car type's isPing is evaluated, both
         * on page idle and in fillCarTypeListData.
         */
        void onChange(boolean isCarpool);
    }

    private OnCommitTextChangeListener mOnCommitTextChangeListener;

    /**
     * Stores the commit callback in mOnCommitClickListener.
     */
    public void setOnSelectedListener(OnCommitClickListener listener) {
        mOnCommitClickListener = listener;
    }

    public void setOnCommitTextChangeListener(OnCommitTextChangeListener listener) {
        mOnCommitTextChangeListener = listener;
    }

    public void choosePersonNumber() {
        if (mPresenter == null){

            return;
        }
    }

    /**
     * Opens the dialog only when a presenter exists, pay ways have been supplied and the dialog is
     * not already showing. Together with the one-second throttle, this prevents stacking two
     * dialogs. The presenter's FragmentManager hosts the dialog.
     */
    private void chosePayType() {
        if(mPresenter!=null&&mPayWayDatas!=null&&mPayWayDatas.size()>0&&!payTypeDialog.isShowing()) {
            payTypeDialog.setOrderPresenter(mPresenter);
            payTypeDialog.show(mPresenter.getFragmentManager(), "PayTypeDialog");
        }
    }

    @Override
    public void setSelecteLayoutVisible(boolean isShow) {
    }

    @Override
    public void setLineVisible(boolean isShow) {
    }

    @Override
    public void setBusPayAndPassagerVisible(boolean isShow) {

    }

    @Override
    public void isShowPassageAndLuggageNumLayout(boolean isShow) {
        // Shows or hides the whole passenger-and-luggage block in one call.
        mPassengerNumLuggage.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void showPassageNumberPickDialog(List<String> mPassageNumberList, String mSelectedPassageNum, int mSelectStatus, String extraText) {

    }

    @Override
    public void showLuggageNumberPickDialog(List<String> mLuggageNumberList, String mSelectedLuggageNum, int mSelectStatus, String extraText) {

    }

    /**
     * An empty or null value shows the placeholder string; any other value is formatted into the
     * passenger-count template.
     */
    @Override
    public void showPassagerNum(String dispatch) {
        if (TextUtils.isEmpty(dispatch)) {
            mTvPassagerNum.setText(ResHelper.getString(R.string.home_passenger_number));
        } else {
            mTvPassagerNum.setText(ResHelper.getString(R.string.home_passenger_number_text, dispatch));
        }
    }

    @Override
    public void showLuggageNum(String mSelectedLuggageNum) {
        // Mirrors showPassagerNum: empty means placeholder, otherwise the value goes into the
        // luggage template.
        if (TextUtils.isEmpty(mSelectedLuggageNum)) {
            mTvLuggageNum.setText(ResHelper.getString(R.string.home_inter_luggage_number));
        } else {
            mTvLuggageNum.setText(ResHelper.getString(R.string.home_luggage_number_text, mSelectedLuggageNum));
        }
    }

    /**
     * The loop has no break, so when several types share a seat count the last match wins. For
     * example, seatNum 7 at indices 1 and 3 ends on item 3. When the item actually changes, the
     * page-change listener applies the selection once the pager goes idle.
     */
    @Override
    public void busDeafultSelectCarType(int seatNum) {
        if (mSelectCarViewPager != null) {
            for (int i = 0; i < mCarTypes.size(); i++) {
                CarTypeResponse.CarType carType = mCarTypes.get(i);
                if (carType.seatNum == seatNum) {
                    mSelectCarViewPager.setCurrentItem(i);
                }
            }
        }
    }

    @Override
    public void showCurrentOrderType(int type) {
        // The type is stored before the label is updated, so the next fee check sees it. This
        // method does not re-run the quota check itself; the tag changes on the next setEstFee or
        // setBusinessFeeLimitedNum.
        orderType = type ;
        if (Login.isUserType()) {
            orderDetailPayTypeTvl.setText(type == 2 ? R.string.home_pay_by_business_company : R.string.home_pay_by_me);
        } else {
            orderDetailPayTypeTvl.setVisibility(GONE);
        }
    }

    /**
     * Both numbers are parsed with ConvertUtils. They must be stored before
     * updateBusinessFeeLimite runs, because that method reads both fields. A non-empty
     * quotaMessage replaces the default tag text.
     */
    @Override
    public void setBusinessFeeLimitedNum(String feeNum, String _quotaPercent, String quotaMessage) {
        feeLimitedNum = ConvertUtils.convert2Double(feeNum);
        quotaPercent = ConvertUtils.convert2Int(_quotaPercent);
        //注意顺序
        if (!TextUtils.isEmpty(quotaMessage)) {
            feeLimitedTagTv.setText(quotaMessage);
        } else {
            feeLimitedTagTv.setText(ResHelper.getString(R.string.home_estimate_price_business_out_of_limited_fee_txt));
        }
        updateBusinessFeeLimite();
    }

    /**
     * Works from the fee text already on screen; an empty text counts as "0", which hides the tag.
     * Example: fee 80, limit 100, percent 80 gives a threshold of 100 × 0.8 = 80, and 80 >= 80
     * shows the tag, while a fee of 70 hides it. With percent 0 the threshold is 0, so any
     * positive fee shows the tag. A limit below 0, or orderType 1, always hides it.
     */
    private void updateBusinessFeeLimite() {
        String feeStr = TextUtils.isEmpty(mEstFeeTV.getText()) ? "0" : mEstFeeTV.getText().toString();
        if ("0".equals(feeStr)) {
            feeLimitedTagTv.setVisibility(GONE);
        } else {
            double feeNum = ConvertUtils.convert2Double(feeStr);
            if (feeLimitedNum < 0 || orderType == 1) {  //说明没有额度控制
                feeLimitedTagTv.setVisibility(GONE);
            } else {
                if (feeNum >= feeLimitedNum || feeNum >= feeLimitedNum * (quotaPercent / 100.0)) {
                    feeLimitedTagTv.setVisibility(VISIBLE);
                } else {
                    feeLimitedTagTv.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 设置选择时间的显示和隐藏
     *
     * @param isShow
     */
    @Override
    public void showSelectTime(boolean isShow) {
        // Records the confirm-page event first. Any exception it raises is caught, so the rest of
        // this method still runs.
        ConfirmPagerEventCode();
        // When the logout flag is set, the presenter is asked to show the layout and the flag is
        // then cleared, so this happens once per raised flag.
        if (PaxApplication.PF.getLogout()) {
            mPresenter.showOrderDetailLayout();//清除logout标记
            PaxApplication.PF.setLogout(false);
        }
        // Only one of the two time rows is ever toggled, chosen by login type to match what
        // findViews hid.
        if (Login.isUserType()) {
            orderDetailTimeTvl.setVisibility(isShow ? VISIBLE : GONE);
        } else {
            orderDetailTimeCustomerTvl.setVisibility(isShow ? VISIBLE : GONE);
        }

        if (mPresenter.isNormalUser()) {
            setSelecteLayoutVisible(isShow);
        }
    }

    /*确认页事件的记录*/
    private void ConfirmPagerEventCode() {
        try {
            ArrayList orderDetailCodeList = PaxApplication.PF.getConfirmPagerList();
            orderDetailCodeList.add(mPresenter.mServiceType);
        } catch (Exception e) {
            L.i(e.getMessage());
        }
    }

    public void setPresenter(OrderDetailSettingPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 显示加载错误布局
     */
    @Override
    public void showLoadDataErrorLayout() {
        // Runs only when the layout is not already visible, so repeated error reports do not
        // restart the animation. The layout drops from translationY -200 px to 0 over 500 ms with
        // a bounce. It becomes visible in onAnimationStart, so it never appears at its resting
        // position before animating.
        if (mLoadErrorLayout.getVisibility() != VISIBLE) {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(mLoadErrorLayout, TRANSLATION_Y.getName(), -200,0).setDuration(500);
            animator.setInterpolator(new BounceInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mLoadErrorLayout.setVisibility(VISIBLE);
                }
            });
            animator.start();
        }
    }

    /**
     * 隐藏加载错误布局
     */
    @Override
    public void hideLoadDataErrorLayout() {
        // Hiding leaves translationY at 0 from the last run, and the next show starts again from
        // -200 px.
        mLoadErrorLayout.setVisibility(GONE);
    }
    @Override
    public void showEstimateErrorLayout() {
        // Same drop-in animation as the load-error layout, applied to the estimate-error layout,
        // with the same guard against restarting while visible.
        if (mEstErrorLayout.getVisibility() != VISIBLE) {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(mEstErrorLayout, TRANSLATION_Y.getName(), -200,0).setDuration(500);
            animator.setInterpolator(new BounceInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mEstErrorLayout.setVisibility(VISIBLE);
                }
            });
            animator.start();
        }
    }

    /**
     * 隐藏加载错误布局
     */
    @Override
    public void hideEstimateErrorLayout() {
        mEstErrorLayout.setVisibility(GONE);
    }





    /**
     * 设置乘车人行 显示隐藏
     *
     * @param isShow
     */
    @Override
    public void setPassengerVisible(boolean isShow, boolean isNotOther) {
        // Hides the passenger row's arrow and clears its tap action when the passenger is the user
        // (isNotOther) or the row is being hidden. Subscribing RxView.clicks again replaces the
        // view's click listener, so the null listener leaves taps on both passenger views doing
        // nothing. Nothing here restores the earlier behaviour.
        if (isNotOther || !isShow) {
            //乘车人
            ordetailSelectPassengerTvl.setRightIvShow(false);
            setPassengerListener(null);
        }
    }


    @Override
    public void setProjectIdViewVisible(boolean isShow, String projectId) {
        // The project text is replaced only when projectId is non-empty, so an empty value keeps
        // the previous label. The driver row's right divider follows the project row's visibility.
        ordetailProjectIdTvl.setVisibility(isShow?View.VISIBLE:View.GONE);
        if (!TextUtils.isEmpty(projectId)) ordetailProjectIdTvl.setNameText(projectId);
        ordetailSelectDriverTvl.setRightLineShow(isShow);
    }

    /**
     * 设置支付方式 显示隐藏
     *
     * @param isShow
     */
    @Override
    public void setPayTypeVisible(boolean isShow) {


    }

    @Override
    public int getOrderPayType() {
        return orderType;
    }

    @Override
    public void setEstimateNameTv(String mServiceTypeName) {
        mEstNameTv.setText(mServiceTypeName);
    }


    /**
     * 设置用车人行 显示隐藏
     *
     * @param isShow
     */
    @Override
    public void setDriverVisible(boolean isShow) {

    }


    /**
     * 设置车型布局显示隐藏
     *
     * @param isShow
     */
    @Override
    public void setCarTypeVisible(boolean isShow) {
        // Hides or shows the pager's container, which also carries the side-tap touch handling.
        mRlContainer.setVisibility(isShow ? VISIBLE : GONE);
    }


    public void setExposedView(ExposedView exposedView) {
        mExposedView = exposedView;
    }

    /**
     * 设置估价提示文字的显示隐藏
     * @param visibility
     */
    public void setEstFeeAdVisibility(int visibility) {
        // Affects only the first ad text; setEstFeeAd controls both.
        mEstFeeAdTV1.setVisibility(visibility);
    }


    /**
     * Writes the text and then applies the same quota-tag rule as updateBusinessFeeLimite,
     * evaluated on the new string. Only the exact string "0" short-circuits to hidden; "0.0" goes
     * through the numeric comparison.
     */
    public void setEstFee(String fee) {
        mEstFeeTV.setText(fee);
        if ("0".equals(fee)) {
            feeLimitedTagTv.setVisibility(GONE);
        } else {
            double feeNum = ConvertUtils.convert2Double(fee);
            if (feeLimitedNum < 0 || orderType == 1) {  //说明没有额度控制
                feeLimitedTagTv.setVisibility(GONE);
            } else {
                if (feeNum >= feeLimitedNum || feeNum >= feeLimitedNum * (quotaPercent / 100.0)) {
                    feeLimitedTagTv.setVisibility(VISIBLE);
                } else {
                    feeLimitedTagTv.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Both ad text views always receive the same text. A null or empty value hides both of them.
     */
    public void setEstFeeAd(String ad) {
        if (TextUtils.isEmpty(ad)) {
            mEstFeeAdTV1.setVisibility(GONE);
            mEstFeeAdTV2.setVisibility(GONE);
        } else {
            mEstFeeAdTV1.setVisibility(VISIBLE);
            mEstFeeAdTV2.setVisibility(VISIBLE);
            mEstFeeAdTV1.setText(ad);
            mEstFeeAdTV2.setText(ad);
        }
    }

    public void setDriver(String driver) {
        ordetailSelectDriverTvl.setNameText(driver);
    }

    public void setPayType(String payType) {

    }

    public void setPassengerName(String name) {
        // The same name goes to both passenger views; setCSelectPassenger decides which of them is
        // visible.
        ordetailSelectPassengerTvl.setNameText(name);
        mOrderDetailChoosePassengerTv.setText(name);
    }
    public void setCSelectPassenger(boolean isCSelectPassenger){
        // true shows only the single choose-passenger text and hides the selected-info layout;
        // false does the reverse.
        if(isCSelectPassenger){
            mOrderDetailChoosePassengerTv.setVisibility(VISIBLE);
            mOrderDetailSelectInfoLayout.setVisibility(GONE);
        }else{
            mOrderDetailChoosePassengerTv.setVisibility(GONE);
            mOrderDetailSelectInfoLayout.setVisibility(VISIBLE);
        }
    }

    public void setEstFeeLoading(boolean isLoading) {
        // Child index 1 is shown while loading and index 0 otherwise, so the switcher's children
        // must stay in that order in the layout.
        mEstFeeViewSwitcher.setDisplayedChild(isLoading ? 1 : 0);
    }

    //乘车人
    private TextHasRightLineAndArrowLayout ordetailSelectPassengerTvl;
    //调度单
    private TextHasRightLineAndArrowLayout ordetailSelectDriverTvl;
    private TextHasRightLineAndArrowLayout ordetailProjectIdTvl;
    /**
     * Subscriptions are skipped in the layout editor. throttleFirst passes the first tap and drops
     * further taps for one second. A null listener is tolerated here: taps are accepted but do
     * nothing.
     */
    private void setPassengerListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(ordetailSelectPassengerTvl).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (listener != null) {
                        listener.onClick(ordetailSelectPassengerTvl);
                    }
                }
            });
            RxView.clicks(mOrderDetailChoosePassengerTv).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (listener != null) {
                        listener.onClick(mOrderDetailChoosePassengerTv);
                    }
                }
            });
        }
    }

    /**
     * Same throttled subscription as the passenger row. A null listener is tolerated.
     */
    public void setSelectDriversListener(final OnClickListener listener) {
        //选择调度单
        if (!isInEditMode()) {
            RxView.clicks(ordetailSelectDriverTvl).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (listener != null) {
                        listener.onClick(ordetailSelectDriverTvl);
                    }
                }
            });
        }
    }
    /**
     * Same throttled subscription pattern, applied to the project-id row, with a null check on the
     * listener.
     */
    public void setProjectIdListener(final OnClickListener listener) {
        //编辑项目
        if (!isInEditMode()) {
            RxView.clicks(ordetailProjectIdTvl).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (listener != null) {
                        listener.onClick(ordetailProjectIdTvl);
                    }
                }
            });
        }
    }

    public void setPayTypeListener(final OnClickListener listener) {
        if (!isInEditMode()) {
        }
    }
    /**
     * Unlike the passenger, driver and project setters, the listener is called without a null
     * check, so a non-null listener is required. The same holds for the setters below.
     */
    public void setPayTypeListener2(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(mPayTypeBtn2).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    listener.onClick(mPayTypeBtn2);
                }
            });
        }
    }

    /**
     * The carpool-count row uses the same one-second throttle and calls the listener directly.
     */
    public void setPersonNumListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(mLlCarpoolNum).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    listener.onClick(mLlCarpoolNum);
                }
            });
        }
    }

    public void setDriverListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(mDriverBtn).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    listener.onClick(mDriverBtn);
                }
            });
        }
    }

    /**
     * One listener is subscribed to both the business and the customer time rows; only the row
     * visible for the login type can be tapped.
     */
    public void setSelectTimeListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(orderDetailTimeTvl).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    listener.onClick(orderDetailTimeTvl);
                }
            });
            RxView.clicks(orderDetailTimeCustomerTvl).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    listener.onClick(orderDetailTimeCustomerTvl);
                }
            });
        }
    }

    /**
     * Only the inner estimate sub-layout is subscribed. mEstFeeBtn's enabled state is managed
     * separately in estimateInProgress.
     */
    public void setEstimateListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(mEstFeeSubBtn).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    listener.onClick(mEstFeeSubBtn);
                }
            });
        }
    }
    /**
     * The passenger-number and luggage rows are also disabled by NoClick while the car-type
     * overlay is up.
     */
    public void setPassagerNumberListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(mOrderDetailPassengerNum).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    listener.onClick(mOrderDetailPassengerNum);
                }
            });
        }
    }
    public void setPassagerLuggageListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(mOrderDetailLuggage).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    listener.onClick(mOrderDetailLuggage);
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts the observers once the inflated view hierarchy is complete.
        mObserverCompat.onCreate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Observers get onDestroy when the view leaves its window, which pairs with the onCreate
        // above.
        mObserverCompat.onDestroy();
    }

    @Override
    public void addLifecycleObserver(ILifecycleObserver listener) {
        mObserverCompat.addLifecycleObserver(listener);
    }

    @Override
    public boolean removeLifecycleObserver(ILifecycleObserver listener) {
        return mObserverCompat.removeLifecycleObserver(listener);
    }

    /**
     * The older three-argument form shows the discount through fillDiscountFee, which uses the
     * amount. The four-argument form uses fillDiscountTip with a ready-made text instead.
     */
    @Deprecated
    @Override
    public void showEstimateInfo(String totalFee, String discountFee, String tip) {
        setEstFee(totalFee);
        setEstFeeAd(tip);
        fillDiscountFee(discountFee);
        if (mExposedView != null) {
            mExposedView.showEstimateInfo(totalFee, discountFee, tip);
        }
    }
    @Deprecated
    @Override
    public void clearEstimateInfo(String totalFee, String discountFee, String tip) {
        setEstFee(totalFee);
        setEstFeeAd(tip);
        // Passing null as the text makes fillDiscountTip hide the discount view entirely.
        fillDiscountTip(null, discountFee); //手动调用这个API 只显示原来的价格即可，不用要全显示(因为这个API已经废弃)
        if (mExposedView != null) {
            mExposedView.clearEstimateInfo(totalFee, discountFee, tip);
        }
    }

    @Override
    public void showEstimateInfo(String totalFee, String discountFee, String discountTotalTxt, String tip) {
        // The ExposedView receives only the three-argument form; discountTotalTxt stays within
        // this view.
        setEstFee(totalFee);
        setEstFeeAd(tip);
        fillDiscountTip(discountTotalTxt,discountFee);
        if (mExposedView != null) {
            mExposedView.showEstimateInfo(totalFee, discountFee, tip);
        }
    }

    @Override
    public void clearEstimateInfo(String totalFee, String discountFee, String discountTotalTxt, String tip){
        setEstFee(totalFee);
        setEstFeeAd(tip);
        fillDiscountTip(discountTotalTxt, discountFee);
        if (mExposedView != null) {
            mExposedView.clearEstimateInfo(totalFee, discountFee, tip);
        }
    }

    /**
     * Shows a toast, resets the fee to "0" (which also hides the quota tag), and passes an empty
     * ad, which hides both ad views. The failure is then forwarded.
     */
    @Override
    public void showEstimateError() {
        Toast.makeText(getContext(), R.string.home_data_est_error_toast, Toast.LENGTH_SHORT).show();
        setEstFee("0");
        setEstFeeAd("");
        if (mExposedView != null) {
            mExposedView.showEstimateError();
        }
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType carType) {
        if (mExposedView != null) {
            mExposedView.showLoadCarTypeSuccess(carType);
        }
    }

    /**
     * A null or empty list is ignored, and the previous cards stay. Otherwise the adapter is
     * rebuilt with the current presenter, and the offscreen limit equals the list size, so every
     * card stays attached. Each tagged entry moves the pager and applies its carpool, new-energy
     * and luggage state. If several are tagged, the last one decides the current item, but
     * updateLuggageData runs for each of them.
     */
    @Override
    public void fillCarTypeListData(List<CarTypeResponse.CarType> carTypeList, CarTypeResponse.CarType defaultCarType) {
        //数据被清空的时候会有赋值为null的情况，此处做容错处理
        if (carTypeList != null && carTypeList.size() > 0) {
            mCarTypes.clear();
            mCarTypes.addAll(carTypeList);
            mAdapter = new ViewpagerAdapter(carTypeList, getContext(),mPresenter);
            mSelectCarViewPager.setAdapter(mAdapter);
            mSelectCarViewPager.setOffscreenPageLimit(carTypeList.size());
            for (int i = 0; i < carTypeList.size(); i++) {
                CarTypeResponse.CarType carType = carTypeList.get(i);
                //定位到已标记选中的车型
                if (carType.tagSelect) {
                    mSelectCarViewPager.setCurrentItem(i);
                    if ("1".equals(carType.isPing)) {
                        mLlCarpoolNum.setVisibility(VISIBLE);
                        isCarpool = true;
                        if (mOnCommitTextChangeListener != null) {
                            mOnCommitTextChangeListener.onChange(true);
                        }
                    } else {
                        mLlCarpoolNum.setVisibility(GONE);
                        isCarpool = false;
                        if (mOnCommitTextChangeListener != null) {
                            mOnCommitTextChangeListener.onChange(false);
                        }
                    }
                    if (!TextUtils.isEmpty(carType.energyWriting)) {
                        mLlNewEnergy.setVisibility(VISIBLE);
                        mCtNewEnergy.setText(Html.fromHtml(carType.energyWriting));
                    }else {
                        mLlNewEnergy.setVisibility(GONE);
                    }
                    //配置默认行李数
                    mPresenter.updateLuggageData(carType);
                }
            }
        }
    }

    @Override
    public void fillSelectDriverData(List<HqDriverBean> data) {
        // A non-empty driver list shows the one-driver text; null or empty shows the select-driver
        // prompt.
        if (data != null && !data.isEmpty()) {
            setDriver(ResHelper.getString(R.string.home_select_one_driver));
        } else {
            setDriver(ResHelper.getString(R.string.home_select_driver));
        }
    }

    @Override
    public void fillEstFeeAd(String tip) {
        setEstFeeAd(tip);
    }

    @Override
    public void fillDiscountFee(String discountFee) {
        // The discount view is hidden for an empty string or a parsed value of -1 or 0. Example:
        // "5" shows the coupon template rendered through Html.fromHtml, while "0" hides it.
        if (!TextUtils.isEmpty(discountFee) && ConvertUtils.convert2Double(discountFee) != -1 && ConvertUtils.convert2Double(discountFee) != 0) {
            mDiscountPrice.setVisibility(VISIBLE);
            mDiscountPrice.setText(Html.fromHtml(getResources().getString(R.string.home_inter_confirm_use_coupon, discountFee)));
        } else {
            mDiscountPrice.setVisibility(GONE);
        }
    }

    @Override
    public void fillDiscountTip(String allDiscountTxt, String discountPrice) {
        // Visibility depends only on the text: empty hides the view. Otherwise
        // createColorIndexString receives both strings and a colour resource.
        if (TextUtils.isEmpty(allDiscountTxt)) {
            mDiscountPrice.setVisibility(GONE);
        } else {
            mDiscountPrice.setVisibility(VISIBLE);
            mDiscountPrice.setText(SpannableStringUtils.createColorIndexString(allDiscountTxt, discountPrice, R.color.ved6253));
        }
    }

    @Override
    public void fillUseCarData(@Nullable Date useCarDate) {
        // A null date leaves both rows unchanged. A date that formats to an empty string resets
        // both rows to the placeholder. Both rows are written so that whichever one the login type
        // shows is current.
        if (useCarDate != null) {
            String text = TimeUtils.parseDateToString(useCarDate);
            if (TextUtils.isEmpty(text)) {
                orderDetailTimeTvl.setNameText(getResources().getString(R.string.bus_booking_time));
                orderDetailTimeCustomerTvl.setNameText(getResources().getString(R.string.bus_booking_time));
            } else {
                orderDetailTimeTvl.setNameText(text);
                orderDetailTimeCustomerTvl.setNameText(text);
            }
        }
    }

    @Override
    public void fillPickUpUseCarData(@Nullable CharSequence formatTime) {
        // Unlike fillUseCarData, empty or null input here resets both rows to the placeholder
        // instead of leaving them alone.
        if (!TextUtils.isEmpty(formatTime)) {
            orderDetailTimeTvl.setNameText(formatTime);
            orderDetailTimeCustomerTvl.setNameText(formatTime);
        } else {
            orderDetailTimeTvl.setNameText(getResources().getString(R.string.bus_booking_time));
            orderDetailTimeCustomerTvl.setNameText(getResources().getString(R.string.bus_booking_time));
        }
    }

    @Override
    public void fillPassengerData(@Nullable SelectContact data) {
        // The contact's name is used only when the contact's phone differs from the logged-in
        // phone; otherwise the stored own-user name is shown. A non-null contact must carry a
        // non-null phone, because equals is called on it.
        if (data != null && !data.phone.equals(Login.getPhone())) {
            setPassengerName(data.name);
        } else {
            setPassengerName(PaxApplication.PF.getLoginHqOwnUserName());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void fillPayTypeData(List<PayWayData> payWayDatas, PayWayData selectPayWay) {
        // A null selected pay way ignores the whole call, keeping the earlier list and dialog
        // data. Otherwise the list is stored for chosePayType and also handed to the dialog.
        if (selectPayWay!=null) {
            mSelectPayWay = selectPayWay;
            mPayWayDatas = payWayDatas;
            setPayType(selectPayWay.name);

            payTypeDialog.setDispatchList(payWayDatas);
        }
    }

    private void showPayTypeHint(View mAnchorView) {

        // Nothing happens while the description is empty. The popup is built once and reused, and
        // an existing one is dismissed before it is shown again. The context must be an Activity
        // because of the cast in the builder call.
        if (!TextUtils.isEmpty(PaxApplication.PF.getPayTypeDescribe())) {
            if (mPaxPopupWindow == null) {
                mPaxPopupWindow = new PaxPopupWindow.PaxPopupWindowBuilder(
                        (Activity) getContext(),
                        R.layout.type_daily_detail_show, PaxApplication.PF.getPayTypeDescribe())
                        .withRelativePos(new RelativePos(0, 1))
                        .withCancelOnTouchOutside(true)
                        .withPadding(30, 10, 15, 10).build();//设置内边距
            } else {
                mPaxPopupWindow.dismissPopuoWindow();
            }
            PaxApplication.PF.setIsFirstShowPayHInt(false);
            mPaxPopupWindow.showPopupWindow(mAnchorView);
        }
    }

    @Override
    public void showLoadCarTypeError() {
        Toast.makeText(getContext(), R.string.home_data_load_car_type_error, Toast.LENGTH_SHORT).show();
        if (mExposedView != null) {
            mExposedView.showLoadCarTypeError();
        }
    }

    @Override
    public void showPayTypeHasChanged(PayWayData newItem) {
        if (mExposedView != null) {
            mExposedView.showPayTypeHasChanged(newItem);
        }
    }

    @Override
    public void estimateInProgress(boolean inProgress) {
        setEstFeeLoading(inProgress);
        // The fee button is disabled for the whole time an estimate is running, so it cannot be
        // tapped mid-request.
        mEstFeeBtn.setEnabled(!inProgress);
        if (mExposedView != null) {
            mExposedView.estimateInProgress(inProgress);
        }
    }
    @Override
    public void confirmBtnCanClick(boolean canClick) {
        if(mExposedView!=null) {
            mExposedView.confirmBtnCanClick(canClick);
        }
    }

    /**
     * true enables the luggage row, the passenger-number row and the confirm button; false
     * disables all three. startAnim and stopAnim call it around the car-type overlay.
     */
    private void NoClick(boolean isClick) {
        mOrderDetailLuggage.setEnabled(isClick);
        mOrderDetailPassengerNum.setEnabled(isClick);
        confirmBtnCanClick(isClick);
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller with a FixedSpeedScroller that has
     * an accelerating interpolator and the given duration. If the field is missing or
     * inaccessible, the stack trace is printed and the default scroller stays in place.
     */
    private void setViewPagerSpeed(int duration) {
        try {
            Field scroller;
            scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            this.scroller = new FixedSpeedScroller(getContext(), new AccelerateInterpolator());
            scroller.set(mSelectCarViewPager, this.scroller);
            this.scroller.setmDuration(duration);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public boolean isCarpool() {
        return isCarpool;
    }

    public boolean isShowedDialog() {
        return isShowedPersonDialog;
    }

    public void setIsCommitShowDialog(boolean isCommitShowDialog) {
        this.isCommitShowDialog = isCommitShowDialog;
    }

    private NormalPresenter mNormalPresenter;

    public void setOrderPresenter(NormalPresenter presenter) {
        mNormalPresenter = presenter;
    }

    private void refreshMap(boolean isCarpool) {
        // The map is refreshed only when the ExposedView is a MapExposedView; for any other
        // ExposedView, or null, this does nothing.
        if (mExposedView instanceof MapExposedView) {
            MapExposedView mapExposedView = (MapExposedView) mExposedView;
            mapExposedView.refreshMapStatus(isCarpool);
        }
    }

    /**
     * Restores the carpool-count text, the estimate label, the person count and the dialog and
     * carpool flags to their defaults, and hides the new-energy row. The new-energy and
     * third-party checkbox states are left untouched.
     */
    public void resetStatus() {
        mTvCarpoolNum.setText(ResHelper
                .getString(R.string.home_passenger_carpool_number, getResources().getString(R.string.home_passenger_carpool_one)));
        setEstimateNameTv(ResHelper.getString(R.string.home_estimate_price_label));
        mDefaultPersonNum = 0;
        isShowedPersonDialog = false;
        isCarpool = false;
        isCommitShowDialog = false;
        mLlNewEnergy.setVisibility(GONE);
    }

    @Override
    public void isShowThirdParty(boolean state) {
        // For user-type logins a shown option takes the checkbox's current state and a hidden
        // option forces the flag to false. Otherwise the flag simply equals state: with the box
        // unchecked, state true still gives isThirdParty true.
        if(Login.isUserType()) {
            mCtvCustomerThirdPartyLayout.setVisibility(state ? VISIBLE : GONE);
            if (state) {
                isThirdParty = mCtvCustomerThirdParty.isChecked();
            } else {
                isThirdParty = false;
            }
        }else {
            mCtvCustomerThirdPartyLayout.setVisibility(state ? VISIBLE : GONE);
            isThirdParty = state;
        }
    }


}
