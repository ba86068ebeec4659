/*
 * Drives the order-setting panel of a booking screen: a swipeable car-type pager plus rows for
 * time, passenger, driver, project, luggage and pay type, the estimated-fee area with its
 * over-limit tag, and retry banners. It is the View side of the contract: a
 * CarPoolOrderDetailSettingPresenter, set through setPresenter, pushes data in through the fill
 * and show methods and gets user intents from the click handlers wired in setListener. When the
 * pager settles, the chosen car type is marked tagSelect, isCarpool is updated and reported to
 * OnCommitTextChangeListener, and after a 500 ms loading overlay the presenter is told of the new
 * type. Most results are also forwarded to an optional ExposedView, which receives the confirm
 * button's enabled state.
 */
package com.valmetor.gbpassenger.home.widget.orderdetailsetting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.widget.cartypedialog.ViewpagerAdapter;
import com.valmetor.gbpassenger.home.widget.paytypedialog.PayTypeDialog;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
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

/**
 * 拼车界面
 *
 */

public class CarPoolOrderDetailSettingLayout extends FrameLayout implements CarPoolOrderDetailSettingContract.View {

    /**
     * 配置 乘客 | 司机 | 支付方式等
     */
    protected LinearLayout mParentContentLayout;
    protected LinearLayout mPassengerBtn;
    private LinearLayout mOrderDetailSelectInfoLayout;
    private TextHasRightLineAndArrowLayout orderDetailTimeTvl;
    private LinearLayout orderNormalDetailSelectInfoLayout;
    private TextHasRightLineAndArrowLayout ordetailNormalSelectPassengerTvl;
    private TextHasRightLineAndArrowLayout ordetailNormalSelectDriverTvl;
    private TextHasRightLineAndArrowLayout ordetailNormalProjectIdTvl;

    private TextHasRightLineAndArrowLayout ordetailProjectIdTvl;
    private TextHasRightLineAndArrowLayout ordetailSelectLuggageTvl;
    private TextView orderDetailPayTypeTvl;
    private TextView orderDetailCarPoolIc;
    /**
     * 预估价格
     */
    protected LinearLayout mEstFeeBtn;
    /**
     * 预估的组成部分，真正的预估价格按钮
     */
    protected LinearLayout mEstFeeSubBtn;
    private TextView feeLimitedTagTv;
    protected FrameLayout mEstErrorLayout;
    protected TextView mEstFeeTV;
    protected TextView mEstFeeAdTV1;
    protected TextView mEstNameTv;
    protected ViewSwitcher mEstFeeViewSwitcher;
    protected TextView mDiscountPrice;
    protected LinearLayout mDriverBtn;
    protected LinearLayout mPayTypeBtn2;                    // 支付方式

    /**
     * Receives onCreate from onFinishInflate and onDestroy from onDetachedFromWindow, so observers
     * added through addLifecycleObserver follow this view's attach lifetime.
     */
    protected LifecycleObserverCompat mObserverCompat = new LifecycleObserverCompat();
    protected ExposedView mExposedView;
    protected CarPoolOrderDetailSettingPresenter mPresenter = null;
    /**
     * Holds the same CarType objects passed to fillCarTypeListData; the page-change listener
     * indexes it by pager position and rewrites their tagSelect flags, so it must be filled before
     * any page can settle.
     */
    private List<CarTypeResponse.CarType> mCarTypes = new ArrayList<>();
    private ViewpagerAdapter mAdapter;
    private TextView mTVnReloadeDate;

    private FrameLayout mOrderDetailLoadingLayout;

    /**
     * Bound to the main looper so the delayed stopAnim work touches views on the UI thread;
     * startAnim clears every pending message on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds between the pager coming to rest and the loading overlay being removed
     * and the presenter being notified.
     */
    private static final long SHOW_ESTIMATE = 500;
    private CircularZoomLoadingAnim mCircularZoomLoadingAnim;

    private SelectCarCustomViewPager mSelectCarViewPager;

    /**
     * Compared against SelectCarCustomViewPager.getSpeed() in onPageSelected; a speed beyond plus
     * or minus this value counts as a fling too fast for the selected page to be trusted.
     */
    private static final long SLIDING_SPEED = 200000;

    private int mPosition;
    private RelativeLayout mRlContainer;

    private OnCommitTextChangeListener mOnCommitTextChangeListener;
    /**
     * Set from the settled or pre-selected car type's isPing value ("1" means carpool) and read by
     * isCarpool() and by the delayed refreshMap call.
     */
    private boolean isCarpool = false;
    private boolean isCommitShowDialog = false;
    private CarTypeResponse.CarType mCarType;

    private OnCommitClickListener mOnCommitClickListener;

    //记录选中车辆的组ID号
    private String mCurrentGroupId = "";
    /**
     * 新能源
     */
    protected boolean isNewEnergy = true;
    protected boolean isThirdParty = false;
    private CheckedTextView mCtNewEnergy;
    private LinearLayout mLlNewEnergy;
    /**
     * Stored by setProjectIdViewVisible and read only when showNormalOrCarPoolUi(false) runs, so
     * that call must come first for the normal-mode project row to match.
     */
    protected boolean isProjectTvShow = true;
    private CheckedTextView mCtvCustomerThirdParty;
    private View mCtvCustomerThirdPartyLayout;
    private TextView customerOrderThirdPartyTvA;
    private TextView customerOrderThirdPartyTvB;
    private TextView mTvReloadData;
    protected FrameLayout mLoadErrorLayout;
    /**
     * A negative value turns the over-limit tag off; until a limit setter runs it stays 0.0, so
     * any non-"0" fee shows the tag when orderType is not 1.
     */
    private double feeLimitedNum;
    /**
     * Percentage 0-100 applied to feeLimitedNum to get a second, usually lower, threshold for the
     * over-limit tag.
     */
    private int quotaPercent;
    /**
     * Starts at 2 and is replaced by showCurrentOrderType; a value of 1 suppresses the over-limit
     * tag in setEstFee and updateBusinessFeeLimite.
     */
    private int orderType = 2;//公司订单
    private PayTypeDialog payTypeDialog;
    // 支付方式列表
    private List<PayWayData> mPayWayDatas;
    private FixedSpeedScroller scroller;

    public CarPoolOrderDetailSettingLayout(Context context) {
        super(context);
        init(context);
    }

    public CarPoolOrderDetailSettingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarPoolOrderDetailSettingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CarPoolOrderDetailSettingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected void init(Context context) {
        // The order matters: findViews must bind the pager before initObject configures it, and
        // initObject must create payTypeDialog before setListener registers a selection listener
        // on it.
        inflate(context, R.layout.carpool_view_order_detail_setting, this);
        findViews();
        initObject();
        initData();
        setListener();
    }

    protected void initObject() {
        // Created here rather than at the field so setListener, which runs next, can attach its
        // OnSelectedListener to a non-null dialog.
        payTypeDialog = new PayTypeDialog();
        mSelectCarViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.distance_42));
        mSelectCarViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // mPresenter is still null at construction and mCarTypes is empty, so this adapter shows
        // no pages; fillCarTypeListData replaces it with one that has the presenter and the real
        // list.
        mAdapter = new ViewpagerAdapter(mCarTypes, getContext(), mPresenter);
        mSelectCarViewPager.setAdapter(mAdapter);

        // Replaces the pager's scroller so page changes animate in 250 ms with an accelerating
        // curve instead of the default timing.
        setViewPagerSpeed(250);
    }

    protected void findViews() {
        mLoadErrorLayout = findViewById(R.id.order_detail_net_retry_layout);
        mEstErrorLayout = findViewById(R.id.order_detail_est_retry_layout);
        mParentContentLayout = findViewById(R.id.order_detail_parent_layout);
        mPassengerBtn = findViewById(R.id.order_detail_passenger);
        mOrderDetailSelectInfoLayout = findViewById(R.id.order_detail_select_info_layout);
        orderDetailTimeTvl = findViewById(R.id.order_detail_time_tvl);
        orderNormalDetailSelectInfoLayout = findViewById(R.id.order_normal_detail_select_info_layout);
        ordetailNormalSelectPassengerTvl = findViewById(R.id.ordetail_normal_select_passenger_tvl);
        ordetailNormalSelectDriverTvl = findViewById(R.id.ordetail_normal_select_driver_tvl);
        ordetailNormalProjectIdTvl = findViewById(R.id.ordetail_normal_project_id_tvl);
        ordetailProjectIdTvl = findViewById(R.id.ordetail_project_id_tvl);
        ordetailSelectLuggageTvl = findViewById(R.id.ordetail_select_luggage_tvl);
        orderDetailPayTypeTvl = findViewById(R.id.order_detail_pay_type_tvl);
        orderDetailCarPoolIc = findViewById(R.id.order_detail_car_pool_ic);
        mEstFeeBtn = findViewById(R.id.order_detail_est_fee);
        mEstFeeSubBtn = findViewById(R.id.order_detail_est_price_sub_layout);
        feeLimitedTagTv = findViewById(R.id.order_detail_business_out_of_limited_fee_tv);
        mEstFeeTV = findViewById(R.id.order_detail_est_fee_text);
        mEstNameTv = findViewById(R.id.order_Detail_est_name_tv);
        mEstFeeAdTV1 = findViewById(R.id.order_detail_est_fee_ad_1);
        mEstFeeViewSwitcher = findViewById(R.id.order_detail_est_view_switcher);
        mDiscountPrice = findViewById(R.id.order_detail_est_fee_discount);
        mSelectCarViewPager = findViewById(R.id.viewpager_selectCar);
        mRlContainer = findViewById(R.id.rl_container);
        mTVnReloadeDate = mLoadErrorLayout.findViewById(R.id.tv_reloade_date);
        mTvReloadData = mEstErrorLayout.findViewById(R.id.tv_reload_data);
        mOrderDetailLoadingLayout = findViewById(R.id.order_detail_loading_layout);
        mCircularZoomLoadingAnim = findViewById(R.id.circularZoomLoadingAnim);
        mCtNewEnergy = findViewById(R.id.order_detail_new_energy_check);
        mLlNewEnergy = findViewById(R.id.order_detail_new_energy_ll);
        mCtvCustomerThirdPartyLayout = findViewById(R.id.customer_order_third_party_layout);
        customerOrderThirdPartyTvA = findViewById(R.id.customer_order_third_party_tv_a);
        customerOrderThirdPartyTvB = findViewById(R.id.customer_order_third_party_tv_b);
        mCtvCustomerThirdParty = findViewById(R.id.customer_order_third_party);

        if (!Login.isUserType()) {
            isThirdParty = false;
        }
    }

    protected void initData() {
        // Starting at "0" also hides the over-limit tag, since setEstFee returns early for that
        // exact string.
        setEstFee("0");
        mTvReloadData.setText(getSpannableText());
        orderDetailTimeTvl.setNameText(getResources().getString(R.string.bus_booking_time));
        Drawable drawable = getResources().getDrawable(R.drawable.checked_style);
        // setCompoundDrawables draws nothing without bounds, so the check drawable is sized to
        // 18x18 dp before being placed to the left of the new-energy text.
        drawable.setBounds(0, 0, ScreenHelper.dip2pixels(getContext(), 18), ScreenHelper.dip2pixels(getContext(), 18));
        mCtNewEnergy.setCompoundDrawables(drawable, null, null, null);
    }

    private Spannable getSpannableText() {
        // Builds the retry text from two resource strings, the first in grey (v555555) and the
        // second in the accent colour (ved6253), so the retry part stands out.
        Spannable spanned = SpannableStringUtils.getBuilder(getResources().getString(R.string.home_data_est_error_try_again))
                .setForegroundColor(getContext().getResources().getColor(R.color.v555555))
                .append(getResources().getString(R.string.home_data_try_again))
                .setForegroundColor(getContext().getResources().getColor(R.color.ved6253)).create();
        return spanned;
    }

    public void setSelectTimeListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            // throttleFirst lets the first tap through and drops further taps for one second, so a
            // double tap cannot open the time picker twice; isInEditMode skips the Rx wiring in
            // the layout preview.
            RxView.clicks(orderDetailTimeTvl).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            listener.onClick(orderDetailTimeTvl);
                        }
                    });
        }
    }

    protected void setListener() {
        // The container is wider than the pager and shows neighbouring cards at the sides; this
        // handler turns taps on those side strips into page steps and forwards everything else to
        // the pager.
        mRlContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                int mContainerWidth = mRlContainer.getMeasuredWidth();
                int mSelectCarWidth = mSelectCarViewPager.getMeasuredWidth();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        float X = event.getRawX();
                        // Width of each side strip, assuming the pager is centred. Example:
                        // container 1080 px, pager 800 px gives 140 px; a down at raw X 100 is in
                        // the left strip, at 500 it goes to the pager, at 1000 it is in the right
                        // strip.
                        int spaceWidth = (mContainerWidth - mSelectCarWidth) / 2;
                        // getRawX is a screen coordinate, so this comparison holds only while the
                        // container starts at the screen's left edge.
                        if (X >= spaceWidth && spaceWidth + mSelectCarWidth >= X) {
                            return mSelectCarViewPager.dispatchTouchEvent(event);
                        } else {
                            //获取viewPager的child的数量，判断ViewPager是否为第一个和最后一个的临界状态
                            int currentItem = mSelectCarViewPager.getCurrentItem();
                            // The child count stands in for the page count; with the offscreen
                            // limit set to the list size in fillCarTypeListData all pages stay
                            // attached, so the bounds stop the step at the first and last card.
                            int childCount = mSelectCarViewPager.getChildCount();
                            if (X < spaceWidth) {
                                if (currentItem > 0 && currentItem < childCount) {
                                    mSelectCarViewPager.setCurrentItem(currentItem - 1);
                                }
                            } else if (spaceWidth + mSelectCarWidth < X) {
                                if (currentItem >= 0 && currentItem < childCount - 1) {
                                    mSelectCarViewPager.setCurrentItem(currentItem + 1);
                                }
                            }
                            // Side-strip taps are consumed even when already at the first or last
                            // page, so the pager never sees that gesture.
                            return true;
                        }
                    default:
                        break;
                }

                // Moves and ups, and downs inside the pager's area, are passed straight to the
                // pager so normal swiping still works.
                return mSelectCarViewPager.dispatchTouchEvent(event);

            }
        });
        mSelectCarViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the left-hand page index of the current scroll, which onPageSelected uses
                // as the base for its correction.
                mPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                //滑动过快时修正当前页
                if (mSelectCarViewPager.getSpeed() < -SLIDING_SPEED) {
                    mSelectCarViewPager.setCurrentItem(mPosition + 2);
                    mSelectCarViewPager.setSpeed(0);
                } else if (mSelectCarViewPager.getSpeed() > SLIDING_SPEED) {
                    if (mPosition > 0) {
                        mSelectCarViewPager.setCurrentItem(mPosition - 1);
                        mSelectCarViewPager.setSpeed(0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the idle state commits a selection; any drag or settle state restarts the
                // loading overlay through startAnim.
                if (state == ViewPager.SCROLL_STATE_IDLE) { //ViewPager 静止时调用
                    //显示拼车 和非拼车状态
                    int currentItem = mSelectCarViewPager.getCurrentItem();
                    // mCarTypes.get needs the pager's current item to be a valid index, which
                    // holds because the adapter and mCarTypes are filled from the same list.
                    CarTypeResponse.CarType carType = mCarTypes.get(currentItem);
                    // Makes selection exclusive: when the settled card is not already marked,
                    // every card is cleared and only this one is set, so at most one tagSelect is
                    // true after a settle.
                    if (!carType.tagSelect) {
                        for (CarTypeResponse.CarType carTypeItem : mCarTypes) {
                            carTypeItem.tagSelect = false;
                        }
                        carType.tagSelect = true;
                        // Without a presenter a newly marked card stops here, leaving the loading
                        // overlay up and the confirm button disabled; an already-marked card still
                        // proceeds, so the delayed runnable reaches mPresenter.
                        if (mPresenter == null) {
                            return;
                        }
                    }
                    // Posted before isCarpool is updated below, yet the runnable reads isCarpool
                    // 500 ms later, so refreshMap sees the value set here for this card.
                    CarPoolOrderDetailSettingLayout.this.stopAnim(carType, false);
                    // "1" in isPing marks a carpool type; the listener is told so the host can
                    // change its commit wording.
                    if ("1".equals(carType.isPing)) {//拼车
                        isCarpool = true;
                        if (mOnCommitTextChangeListener != null) {
                            mOnCommitTextChangeListener.onChange(true);
                        }
                    } else {
                        isCarpool = false;
                        if (mOnCommitTextChangeListener != null) {
                            mOnCommitTextChangeListener.onChange(false);
                        }
                    }
                } else {
                    // Any non-idle state cancels a pending stopAnim so a quick second swipe cannot
                    // end loading or notify the presenter for the card it left.
                    startAnim();
                }
            }
        });

        mTVnReloadeDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry handlers here and below call mPresenter without a check, so
                // setPresenter must run before the banners can be tapped.
                mPresenter.fixLoadDataErrorRunnable();
            }
        });

        mEstErrorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.fixEstErrorRunnable();
            }
        });

        setSelectTimeListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectorTime();
            }
        });

        payTypeDialog.setOnSelectedListener(new PayTypeDialog.OnSelectedListener() {
            @Override
            public void onSelected(List<PayWayData> data, PayWayData payWayData) {
                // Keeps the pay-way list single-choice: tapping the already chosen entry does
                // nothing, otherwise all entries are cleared, the tapped one is marked and the
                // presenter is notified once.
                if (!payWayData.choose) {
                    for (PayWayData item : data) {
                        item.choose = false;
                    }
                    payWayData.choose = true;
                    if (mPresenter != null) {
                        mPresenter.notifyPayTypeChanged(payWayData);
                    }
                }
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
                if (mPresenter != null) {
                    mPresenter.toSelectDriverActivity(RequestCodeForResult.SELECT_DRIVER);
                }
            }
        });

        setProjectIdListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.toEditProjectIdActivity(RequestCodeForResult.EDIT_PROJECT_ID);
                }
            }
        });

        setLuggageListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.toSelectLuggageNumber(159);
                }
            }
        });

        mCtNewEnergy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckedTextView does not toggle itself on click, so the state is flipped here
                // and mirrored into isNewEnergy, which getIsNewEnergy exposes.
                mCtNewEnergy.toggle();
                isNewEnergy = mCtNewEnergy.isChecked();
            }
        });

        setCarPoolProtocalListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the carpool terms URL from RequestUrl in the in-app web view.
                WebViewActivity.start(getContext(), true, RequestUrl.getCarpoolClause(),false);
            }
        });

        mCtvCustomerThirdParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtvCustomerThirdParty.toggle();
                isThirdParty = mCtvCustomerThirdParty.isChecked();
            }
        });
    }

    public boolean getIsNewEnergy() {
        return isNewEnergy;
    }

    public boolean getIsThirdParty() {
        return isThirdParty;
    }

    private void startAnim() {
        // Clears every message on mHandler, cancelling any stopAnim runnable still waiting, then
        // shows the overlay and disables the confirm button through NoClick(false).
        mHandler.removeCallbacksAndMessages(null);
        mOrderDetailLoadingLayout.setVisibility(VISIBLE);
        mCircularZoomLoadingAnim.startAnim();
        NoClick(false);
    }

    private void stopAnim(final CarTypeResponse.CarType carType, final boolean isSelectPersonNum) {
        //延迟结束加载动画
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOrderDetailLoadingLayout.setVisibility(GONE);
                mCircularZoomLoadingAnim.stopAnim();
                NoClick(true);
                // mPresenter is dereferenced without a check, so stopAnim must only be reached
                // once setPresenter has run.
                mPresenter.notifySelectCarTypeChanged(carType, 1, isSelectPersonNum);
                CarPoolOrderDetailSettingLayout.this.mCarType = carType;

                // The new-energy row appears only for types with energyWriting; that text is
                // parsed as HTML so it can carry markup.
                if (!TextUtils.isEmpty(carType.energyWriting)) {
                    mLlNewEnergy.setVisibility(VISIBLE);
                    mCtNewEnergy.setText(Html.fromHtml(carType.energyWriting));
                } else {
                    mLlNewEnergy.setVisibility(GONE);
                }
                // Only a MapExposedView reacts; other ExposedView kinds or null ignore the carpool
                // change.
                refreshMap(CarPoolOrderDetailSettingLayout.this.isCarpool);
            }
        }, SHOW_ESTIMATE);
    }

    /**
     * 提交
     */
    public void setOnSelectedListener(OnCommitClickListener listener) {
        mOnCommitClickListener = listener;
    }


    public void setOnCommitTextChangeListener(OnCommitTextChangeListener listener) {
        this.mOnCommitTextChangeListener = listener;
    }

    @Override
    public void fillSelectDriverData(List<HqDriverBean> data) {
        // A non-empty list shows the one-driver-chosen text; null or empty falls back to the
        // select-driver prompt.
        if (data != null && !data.isEmpty()) {
            setDriver(ResHelper.getString(R.string.home_select_one_driver));
        } else {
            setDriver(ResHelper.getString(R.string.home_select_driver));
        }
    }

    private void setDriver(String msg) {
        ordetailNormalSelectDriverTvl.setNameText(msg);
    }

    public void setSelectDriversListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(ordetailNormalSelectDriverTvl).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (listener != null) {
                                listener.onClick(ordetailNormalSelectDriverTvl);
                            }
                        }
                    });
        }
    }

    /**
     * 显示选择的行李信息，件数小于0时显示默认文案
     */
    @Override
    public void showLuggageNum(String mSelectedLuggageNum) {
        // Shows the count only for a non-empty value converting to 0 or more; "2" shows the
        // formatted count text, while "-1" or "" show the default luggage prompt.
        if (!TextUtils.isEmpty(mSelectedLuggageNum) && ConvertUtils.convert2Int(mSelectedLuggageNum) >= 0) {
            ordetailSelectLuggageTvl.setNameText(ResHelper.getString(R.string.home_luggage_number_text,
                    mSelectedLuggageNum));
        } else {
            ordetailSelectLuggageTvl.setNameText(ResHelper.getString(R.string.home_inter_luggage_number));
        }
    }

    @Override
    public void showCurrentOrderType(int type) {
        // Stored before the user-type check so the fee-limit rule sees the new type even when the
        // pay label is hidden; type 2 shows the company-pays text, any other value the pay-by-me
        // text.
        orderType = type;

        if (Login.isUserType()) {
            orderDetailPayTypeTvl.setText(type == 2 ?
                    R.string.home_pay_by_business_company : R.string.home_pay_by_me);
        } else {
            orderDetailPayTypeTvl.setVisibility(GONE);
        }
    }

    /**
     * 后台配置的企业差旅的上限，有的企业差旅没有配置上限（不需要限制），则负数
     *
     * @param feeNum  配置的上限金额
     * @param quotaPercent 配置的上限预算比例 0-100
     */
    @Override
    public void setBusinessFeeLimitedNum(String feeNum, String quotaPercent, String tip) {
        // Parses the limit and percentage, uses the tip or a default text for the tag, then
        // re-checks the fee already on screen so the tag matches the new limits at once.
        feeLimitedNum = ConvertUtils.convert2Double(feeNum);
        this.quotaPercent = ConvertUtils.convert2Int(quotaPercent);
        if (!TextUtils.isEmpty(tip)) {
            feeLimitedTagTv.setText(tip);
        } else {
            feeLimitedTagTv.setText(ResHelper.getString(R.string.home_estimate_price_business_out_of_limited_fee_txt));
        }
        updateBusinessFeeLimite();
    }

    @Override
    public void setCarPoolBusinessFeeLimit(String feeNum, String quotaPercent, String tip) {
        // Same handling as setBusinessFeeLimitedNum, so the carpool and normal limit paths share
        // feeLimitedNum and quotaPercent; whichever is called last decides the tag.
        feeLimitedNum = ConvertUtils.convert2Double(feeNum);
        this.quotaPercent = ConvertUtils.convert2Int(quotaPercent);
        if (!TextUtils.isEmpty(tip)) {
            feeLimitedTagTv.setText(tip);
        } else {
            feeLimitedTagTv.setText(ResHelper.getString(R.string.home_estimate_price_business_out_of_limited_fee_txt));
        }
        updateBusinessFeeLimite();
    }

    /**
     * Applies the setEstFee visibility rule to the fee text currently shown, treating empty text
     * as "0", so the tag can be refreshed when only the limits change.
     */
    private void updateBusinessFeeLimite() {
        String feeText = "";
        if (TextUtils.isEmpty(mEstFeeTV.getText())) {
            feeText = "0";
        } else {
            feeText = mEstFeeTV.getText().toString();
        }
        if ("0".equals(feeText)) {//价格为0时不显示超限提示
            feeLimitedTagTv.setVisibility(GONE);
            return;
        }

        double fee = ConvertUtils.convert2Double(feeText);

        if (feeLimitedNum < 0 || orderType == 1) {
            feeLimitedTagTv.setVisibility(GONE);
        } else {
            // The tag shows when the fee reaches either the full limit or the quota share of it.
            // Example: limit 200 and quota 80 give thresholds 200 and 160, so a fee of 170 shows
            // the tag and 150 hides it; with quota 0 the second threshold is 0 and every non-zero
            // fee shows it.
            if (fee >= feeLimitedNum || fee >= (feeLimitedNum * (quotaPercent / 100.0))) {
                feeLimitedTagTv.setVisibility(VISIBLE);
            } else {
                feeLimitedTagTv.setVisibility(GONE);
            }
        }
    }


    public void setPresenter(CarPoolOrderDetailSettingPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoadDataErrorLayout() {
        if (mLoadErrorLayout.getVisibility() != VISIBLE) {
            // Guarded by the visibility check so repeated error reports do not restart the drop;
            // the banner slides from 200 px above to its place over 500 ms with a bounce and is
            // made visible as the animation begins.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mLoadErrorLayout, View.TRANSLATION_Y.getName(),
                    new float[]{-200, 0}).setDuration(500);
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

    @Override
    public void hideLoadDataErrorLayout() {
        mLoadErrorLayout.setVisibility(GONE);
    }

    @Override
    public void showEstimateErrorLayout() {
        if (mEstErrorLayout.getVisibility() != VISIBLE) {
            // Same bounce-in as the load-error banner, applied to the estimate retry banner, which
            // is tapped as a whole to retry.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mEstErrorLayout, View.TRANSLATION_Y.getName(),
                    new float[]{-200, 0}).setDuration(500);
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

    @Override
    public void hideEstimateErrorLayout() {
        mEstErrorLayout.setVisibility(GONE);
    }

    @Override
    public void setProjectIdViewVisible(boolean visible, String projectTitle) {
        // Saved for showNormalOrCarPoolUi, which shows or hides the normal-mode project row and
        // driver arrow from this flag; the title is only replaced when non-empty, so an empty
        // title keeps the current text.
        isProjectTvShow = visible;
        ordetailProjectIdTvl.setVisibility(visible ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(projectTitle)) ordetailProjectIdTvl.setNameText(projectTitle);
    }

    @Override
    public int getOrderPayType() {
        return orderType;
    }

    @Override
    public void setEstimateNameTv(String msg) {
        mEstNameTv.setText(msg);
    }

    @Override
    public void setCarTypeVisible(boolean hasArea) {
        mRlContainer.setVisibility(hasArea ? VISIBLE : GONE);
    }


    public void setExposedView(ExposedView exposedView) {
        mExposedView = exposedView;
    }

    public void setEstFeeAdVisibility(int visibility) {
        mEstFeeAdTV1.setVisibility(visibility);
    }


    public void setEstFee(String fee) {
        mEstFeeTV.setText(fee);

        // Only the exact string "0" counts as zero here; "0.00" goes on to be parsed and checked
        // against the limits.
        if ("0".equals(fee)) {//价格为0时不显示超限提示
            feeLimitedTagTv.setVisibility(GONE);
            return;
        }

        double price = ConvertUtils.convert2Double(fee);
        // A negative limit or orderType 1 hides the tag whatever the price; otherwise the two
        // thresholds are checked as in updateBusinessFeeLimite.
        if (feeLimitedNum < 0 || orderType == 1) {
            feeLimitedTagTv.setVisibility(GONE);
        } else {
            if (price >= feeLimitedNum || price >= (feeLimitedNum * (quotaPercent / 100.0))) {
                feeLimitedTagTv.setVisibility(VISIBLE);
            } else {
                feeLimitedTagTv.setVisibility(GONE);
            }
        }
    }

    public void setEstFeeAd(String ad) {
        if (TextUtils.isEmpty(ad)) {
            mEstFeeAdTV1.setVisibility(GONE);
        } else {
            mEstFeeAdTV1.setVisibility(VISIBLE);
            mEstFeeAdTV1.setText(ad);
        }
    }

    public void setEstFeeLoading(boolean isLoading) {
        // Child 1 of the switcher is the loading view and child 0 the price, so the switcher's
        // layout order must keep that.
        mEstFeeViewSwitcher.setDisplayedChild(isLoading ? 1 : 0);


    }

    public void setProjectIdListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(ordetailProjectIdTvl).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (listener != null) {
                                listener.onClick(ordetailProjectIdTvl);
                            }
                        }
                    });
            // Both the carpool and the normal project rows lead to the same listener, each with
            // its own one-second throttle.
            RxView.clicks(ordetailNormalProjectIdTvl).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (listener != null) {
                                listener.onClick(ordetailNormalProjectIdTvl);
                            }
                        }
                    });

        }
    }

    public void setEstimateListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(mEstFeeSubBtn).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            listener.onClick(mEstFeeSubBtn);
                        }
                    });
        }
    }

    public void setLuggageListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(ordetailSelectLuggageTvl).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            listener.onClick(ordetailSelectLuggageTvl);
                        }
                    });
        }
    }

    public void setCarPoolProtocalListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            RxView.clicks(customerOrderThirdPartyTvB).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            listener.onClick(customerOrderThirdPartyTvB);
                        }
                    });
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when this view is inflated from XML, so observers are not sent
        // onCreate when it is created in code.
        mObserverCompat.onCreate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Sends onDestroy to observers when the view leaves the window, so they can release work
        // tied to it.
        mObserverCompat.onDestroy();
    }

    @Override
    public void addLifecycleObserver(ILifecycleObserver observer) {
        mObserverCompat.addLifecycleObserver(observer);
    }

    @Override
    public boolean removeLifecycleObserver(ILifecycleObserver observer) {
        return mObserverCompat.removeLifecycleObserver(observer);
    }

    @Override
    public void setPassengerVisible(boolean canVisible, boolean hasRidePeoples) {
        // Having riders already, or not being allowed to show the row, removes the arrow and
        // disables the passenger row; otherwise the row is left as it is.
        if (hasRidePeoples || !canVisible) {
            ordetailNormalSelectPassengerTvl.setRightIvShow(false);
            setPassengerListener(null);
        }
    }

    private void setPassengerListener(final OnClickListener listener) {
        if (!isInEditMode()) {
            // Greys the passenger name, makes the row neither enabled nor clickable, and
            // subscribes an action that does nothing with the click.
            ordetailNormalSelectPassengerTvl.setNameTvColor(ResHelper.getColor(R.color.vcccccc));
            ordetailNormalSelectPassengerTvl.setEnabled(false);
            ordetailNormalSelectPassengerTvl.setClickable(false);
            RxView.clicks(ordetailNormalSelectPassengerTvl).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                        }
                    });
        }
    }

    @Override
    @Deprecated
    public void showEstimateInfo(String fee, String couponTip, String ad) {
        // The older path treats couponTip as a number for fillDiscountFee, while the newer
        // overload below shows a content string through fillDiscountTip.
        setEstFee(fee);
        setEstFeeAd(ad);
        fillDiscountFee(couponTip);
        if (mExposedView != null) {
            mExposedView.showEstimateInfo(fee, couponTip, ad);
        }
    }

    @Override
    @Deprecated
    public void clearEstimateInfo(String fee, String couponTip, String ad) {
        setEstFee(fee);
        setEstFeeAd(ad);
        // Passing null content always hides the discount line in this older clear path.
        fillDiscountTip(null, couponTip);
        if (mExposedView != null) {
            mExposedView.clearEstimateInfo(fee, couponTip, ad);
        }
    }

    @Override
    public void showEstimateInfo(String fee, String couponTip, String content, String ad) {
        setEstFee(fee);
        setEstFeeAd(ad);
        fillDiscountTip(content, couponTip);
        if (mExposedView != null) {
            mExposedView.showEstimateInfo(fee, couponTip, ad);
        }
    }

    @Override
    public void clearEstimateInfo(String fee, String couponTip, String content, String ad) {
        setEstFee(fee);
        setEstFeeAd(ad);
        fillDiscountTip(content, couponTip);
        if (mExposedView != null) {
            mExposedView.clearEstimateInfo(fee, couponTip, ad);
        }
    }

    @Override
    public void showEstimateError() {
        Toast.makeText(getContext(), R.string.home_data_est_error_toast, Toast.LENGTH_SHORT).show();
        // Resetting to "0" also hides the over-limit tag, and the empty ad hides the ad line.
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

    @Override
    public void fillCarTypeListData(List<CarTypeResponse.CarType> carTypes, CarTypeResponse.CarType defaultCarType) {
        // A null or empty list leaves the previous list, adapter and selection untouched.
        if (carTypes != null && carTypes.size() > 0) {
            mCarTypes.clear();
            mCarTypes.addAll(carTypes);
            // The adapter gets the caller's list while mCarTypes holds a copy of its references;
            // both point at the same CarType objects, so tagSelect changes made in the scroll
            // listener show in both.
            mAdapter = new ViewpagerAdapter(carTypes, getContext(), mPresenter);
            mSelectCarViewPager.setAdapter(mAdapter);
            // Keeping every page off-screen alive means the pager's child count equals the number
            // of types, which the side-tap handler relies on.
            mSelectCarViewPager.setOffscreenPageLimit(carTypes.size());
            // Every tagSelect entry is applied in list order, so if several are marked the last
            // one decides the current page, carpool flag and new-energy row; the presenter is not
            // notified from here.
            for (int i = 0; i < carTypes.size(); i++) {
                CarTypeResponse.CarType carType = carTypes.get(i);
                if (carType.tagSelect) {
                    mSelectCarViewPager.setCurrentItem(i);
                    if ("1".equals(carType.isPing)) {//拼车
                        isCarpool = true;
                        if (mOnCommitTextChangeListener != null) {
                            mOnCommitTextChangeListener.onChange(true);
                        }
                    } else {
                        isCarpool = false;
                        if (mOnCommitTextChangeListener != null) {
                            mOnCommitTextChangeListener.onChange(false);
                        }
                    }
                    // Same new-energy row rule as in stopAnim, applied at once for the
                    // pre-selected type without the loading delay.
                    if (!TextUtils.isEmpty(carType.energyWriting)) {
                        mLlNewEnergy.setVisibility(VISIBLE);
                        mCtNewEnergy.setText(Html.fromHtml(carType.energyWriting));
                    } else {
                        mLlNewEnergy.setVisibility(GONE);
                    }
                }
            }

        }
    }

    @Override
    public void fillEstFeeAd(String feeAd) {
        setEstFeeAd(feeAd);
    }

    @Override
    public void fillDiscountFee(String discount) {
        // Hides the discount line for empty text or a value equal to -1 or 0; any other value is
        // put into an HTML coupon text.
        if (TextUtils.isEmpty(discount) || ConvertUtils.convert2Double(discount) == -1
                || ConvertUtils.convert2Double(discount) == 0) {
            mDiscountPrice.setVisibility(GONE);
        } else {
            mDiscountPrice.setVisibility(VISIBLE);
            mDiscountPrice.setText(Html.fromHtml(getResources().getString(R.string.home_inter_confirm_use_coupon, discount)));
        }
    }

    @Override
    public void fillDiscountTip(String content, String discountTip) {
        // Visibility depends only on content; a discountTip without content shows nothing.
        if(TextUtils.isEmpty(content)){
            mDiscountPrice.setVisibility(GONE);
        }else{
            mDiscountPrice.setVisibility(VISIBLE);
            mDiscountPrice.setText(SpannableStringUtils.createColorIndexString(content, discountTip, R.color.ved6253));
        }
    }

    @Override
    public void showNormalOrCarPoolUi(boolean isPool) {
        // Carpool mode shows the carpool badge and carpool info rows and hides the third-party
        // check; normal mode does the reverse.
        orderDetailCarPoolIc.setVisibility(isPool ? VISIBLE : GONE);
        mOrderDetailSelectInfoLayout.setVisibility(isPool ? VISIBLE : GONE);
        orderNormalDetailSelectInfoLayout.setVisibility(isPool ? GONE : VISIBLE);
        mCtvCustomerThirdParty.setVisibility(isPool ? GONE : VISIBLE);

        if (isPool) {
            customerOrderThirdPartyTvA.setText(R.string.accept_carpool_request_service_head);
            customerOrderThirdPartyTvB.setText(R.string.accept_carpool_request_service_tail);
        } else {
            customerOrderThirdPartyTvA.setText(R.string.accept_samecar_takeservice);
            // Normal mode clears the tail text, so the protocol click handler bound to it has no
            // visible text to tap.
            customerOrderThirdPartyTvB.setText("");
            // Reads isProjectTvShow as last set by setProjectIdViewVisible; hidden project means
            // no driver arrow and no normal project row.
            if (!isProjectTvShow) {
                ordetailNormalSelectDriverTvl.setRightIvShow(false);
                ordetailNormalProjectIdTvl.setVisibility(GONE);
            } else {
                ordetailNormalSelectDriverTvl.setRightIvShow(true);
                ordetailNormalProjectIdTvl.setVisibility(VISIBLE);
            }
        }

    }

    @Override
    public void fillPassengerData(@Nullable SelectContact selectContact) {
        // A chosen contact whose phone differs from the logged-in phone shows that contact's name;
        // null or the user's own number shows the user's own name.
        if (selectContact != null && !selectContact.phone.equals(Login.getPhone())) {
            setPassengerName(selectContact.name);
        } else {
            setPassengerName(PaxApplication.PF.getLoginHqOwnUserName());
        }
    }

    public void setPassengerName(String text) {
        ordetailNormalSelectPassengerTvl.setNameText(text);
    }

    @Override
    public void showSelectTime(boolean canVisible) {
        orderDetailTimeTvl.setVisibility(canVisible ? VISIBLE : GONE);
    }

    @Override
    public void fillUseCarData(@Nullable Date date) {
        // A null date or one that formats to empty text both fall back to the booking-time label.
        if (date != null) {
            String dateStr = TimeUtils.parseDateToString(date);
            if (TextUtils.isEmpty(dateStr)) {
                orderDetailTimeTvl.setNameText(getResources().getString(R.string.bus_booking_time));
            } else {
                orderDetailTimeTvl.setNameText(dateStr);
            }
        } else {
            orderDetailTimeTvl.setNameText(getResources().getString(R.string.bus_booking_time));
        }
    }

    @Override
    public void fillPickUpUseCarData(String pickUpDate) {
        if (!TextUtils.isEmpty(pickUpDate)) {
            String text = ResHelper.getString(R.string.airport_fall_ground_after_time, pickUpDate);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            // Colours the text from the first space up to, not including, the last space; for "a b
            // c" the span covers index 1 to 3, i.e. " b". The formatted text must hold a space for
            // the indices to be valid.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vf03b35)),
                    text.indexOf(" "), text.lastIndexOf(" "), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            orderDetailTimeTvl.setNameText(spannableString);
        } else {
            orderDetailTimeTvl.setNameText(getResources().getString(R.string.bus_booking_time));
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void fillPayTypeData(List<PayWayData> datas, PayWayData data) {
        // The list is stored and given to the dialog only when a selected entry is supplied; with
        // null the previous list stays.
        if (data != null) {
            mPayWayDatas = datas;
            payTypeDialog.setDispatchList(datas);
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
    public void showPayTypeHasChanged(PayWayData data) {
        if (mExposedView != null) {
            mExposedView.showPayTypeHasChanged(data);
        }

    }

    @Override
    public void estimateInProgress(boolean isStart) {
        // While estimating, the switcher shows its loading child and the fee button is disabled so
        // the detail page cannot open on a stale price.
        setEstFeeLoading(isStart);
        mEstFeeBtn.setEnabled(!isStart);
        if (mExposedView != null) {
            mExposedView.estimateInProgress(isStart);
        }
    }

    @Override
    public void confirmBtnCanClick(boolean canClick) {
        if (mExposedView != null) {
            mExposedView.confirmBtnCanClick(canClick);
        }
    }

    /**
     * Routes the loading overlay's start and end through confirmBtnCanClick, so the ExposedView
     * disables confirm while a car type is settling.
     */
    private void NoClick(boolean isClick) {
        confirmBtnCanClick(isClick);
    }

    private void setViewPagerSpeed(int speed) {
        try {
            Field mScroller;
            // Uses reflection on ViewPager's private mScroller field to swap in a
            // FixedSpeedScroller; if the field cannot be found or set, the error is printed and
            // the pager keeps its own scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new FixedSpeedScroller(getContext(), new AccelerateInterpolator());
            mScroller.set(mSelectCarViewPager, scroller);
            scroller.setmDuration(speed);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public interface OnCommitTextChangeListener {
        void onChange(boolean isCarpool);
    }

    public interface OnCommitClickListener {
        void onCommit();
    }

    public boolean isCarpool() {
        return isCarpool;
    }

    public void setIsCommitShowDialog(boolean isCommitShowDialog) {
        this.isCommitShowDialog = isCommitShowDialog;
    }

    private void refreshMap(boolean isCarpool) {
        // Only a MapExposedView gets the carpool state for its map; any other ExposedView, or
        // none, is skipped.
        if (mExposedView instanceof MapExposedView) {
            ((MapExposedView) mExposedView).refreshMapStatus(isCarpool);
        }
    }

    /**
     * Restores the estimate label and clears the carpool and dialog flags and the new-energy row;
     * the pager, car list and fee limits are left as they are.
     */
    public void resetStatus() {
        setEstimateNameTv(ResHelper.getString(R.string.home_estimate_price_label));
        isCarpool = false;
        isCommitShowDialog = false;
        mLlNewEnergy.setVisibility(GONE);
    }

    @Override
    public void isShowThirdParty(boolean isShow) {
        mCtvCustomerThirdPartyLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
