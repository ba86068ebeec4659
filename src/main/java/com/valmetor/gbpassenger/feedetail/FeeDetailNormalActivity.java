/*
 * Shows a fare estimate breakdown for one car type. The launching screen passes the car, the
 * estimate and service details in a Bundle, and parseBundle unpacks them. loadData then hands the
 * estimate and car to FeeDetailNormalPresenter, which calls back through the
 * FeeDetailNormalContract.View methods below to fill the header, the totals, the trip message and
 * the rows of mMultiList shown by FeeDetailAdapter. Each notify*FeeTotal variant also builds
 * mPriceUrl, the page that the top bar's right text opens in WebViewActivity, while a tap on the
 * fee tag icon opens a bubble popup.
 */
package com.valmetor.gbpassenger.feedetail;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.bubbleview.PaxPopupWindow;
import com.valmetor.gbpassenger.bubbleview.RelativePos;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.feedetail.adapter.FeeDetailAdapter;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.AdaptiveLinearLayoutManager;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves both as the click listener for the fee tag icon and as the view the presenter writes
 * into; it keeps no data beyond the Bundle values and the list the presenter fills.
 */
public class FeeDetailNormalActivity extends BaseTitleBarActivityWithUIStuff implements View.OnClickListener,FeeDetailNormalContract.View {

    private TextView mMessageTime;
    private TextView mMessageMile;
    private LinearLayout mLlMessage;

    private TextView mFeeTotal;
    private RecyclerView mRecyclerView;
    private FeeDetailAdapter mFeeDetailAdapter;
    private TextView mCarName;

    private ImageView mCarIcon;

    private FeeDetailNormalPresenter mFeeDetailNormalPresenter;

    private boolean mIsChooseDriver;
    /**
     * Starts at 1, but parseBundle overwrites it with the Bundle's serviceType, which reads as 0
     * when the key is absent.
     */
    private int mServiceTypeId = 1;
    private CarTypeResponse.CarType mMyCar;
    private EstimateFeeResponse mFeeInfo;
    /**
     * Row list shared with FeeDetailAdapter: presenter rows arrive through notifyMultiList and are
     * shown once the adapter is built over this same list.
     */
    private List<MultiItemEntity> mMultiList = new ArrayList<>();
    private LoadingLayout mLoadingLayout;
    private TextView mPrefix;
    private ImageView estimateFeeTagView;
    private String mCity;
    /**
     * Built lazily on the first tag tap and reused for every later tap.
     */
    private PaxPopupWindow mPaxPopupWindow;
    /**
     * Set by whichever notify*FeeTotal method runs last; it is null until then, and the top bar's
     * right click passes it to WebViewActivity as it is.
     */
    private String mPriceUrl;
    private TextView mTvCarTypeText;
    private int mCarpoolNum = 1;

    /**
     * Puts a single car under "car". A carpoolNum is sent only from this overload.
     */
    public static void start(Context context, boolean isChooseDriver, int serviceTypeId, String city, CarTypeResponse.CarType carType, EstimateFeeResponse mEstimateFee, int carpoolNum) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChooseDriver", isChooseDriver);
        bundle.putInt("serviceType", serviceTypeId);
        bundle.putString("city", city);
        bundle.putParcelable("car", carType);
        bundle.putParcelable("fee", mEstimateFee);
        bundle.putInt("carpoolNum", carpoolNum);
        IntentUtil.redirect(context, FeeDetailNormalActivity.class, false, bundle);
    }

    /**
     * Puts the cars under "carTypeList" and sends no "car" or "carpoolNum" key. parseBundle shows
     * the car of the list marked tagSelect.
     */
    public static void start(Context context, boolean isChooseDriver, int serviceTypeId, String city, ArrayList<CarTypeResponse.CarType> carTypeList, EstimateFeeResponse mEstimateFee) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChooseDriver", isChooseDriver);
        bundle.putInt("serviceType", serviceTypeId);
        bundle.putString("city", city);
        bundle.putParcelableArrayList("carTypeList", carTypeList);
        bundle.putParcelable("fee", mEstimateFee);
        IntentUtil.redirect(context, FeeDetailNormalActivity.class, false, bundle);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.fee_about_normal;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mMessageTime = (TextView) findViewById(R.id.fee_about_message_time);
        mMessageMile = (TextView) findViewById(R.id.fee_about_message_mile);
        mLlMessage = (LinearLayout) findViewById(R.id.fee_about_data_ll);
        mRecyclerView = (RecyclerView) findViewById(R.id.fee_about_rv_detail);
        mCarIcon = (ImageView) findViewById(R.id.bill_fee_about_ct_icon);
        mPrefix = (TextView) findViewById(R.id.tv_fee_amount_prefix);
        mFeeTotal = (TextView) findViewById(R.id.fee_about_the_total);
        mCarName = (TextView) findViewById(R.id.fee_about_car_type_name);
        mTvCarTypeText = (TextView) findViewById(R.id.fee_about_type);
        estimateFeeTagView = (ImageView) findViewById(R.id.estimate_fee_tag_view);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // Without extras nothing is read, mMyCar stays null and the screen is not closed here;
        // loadData then shows the failed state.
        if (bundle == null) {
            return;
        }
        mIsChooseDriver = bundle.getBoolean("isChooseDriver", false);
        mServiceTypeId = bundle.getInt("serviceType");
        mCity = bundle.getString("city");
        mMyCar = bundle.getParcelable("car");
        ArrayList<CarTypeResponse.CarType> carTypeList = bundle.getParcelableArrayList("carTypeList");
        if (mMyCar == null && carTypeList != null) {
            // The chosen car of the list is the one marked tagSelect, as the car-type pagers mark it.
            for (CarTypeResponse.CarType carType : carTypeList) {
                // The loop does not stop at the first match, so when several cars are marked the
                // last marked one wins.
                if (carType.tagSelect) {
                    mMyCar = carType;
                }
            }
        }
        mFeeInfo = bundle.getParcelable("fee");
        // The list overload of start sends no carpoolNum key, so getInt gives 0 here and replaces
        // the field's initial 1.
        mCarpoolNum = bundle.getInt("carpoolNum");
        // Neither a single car nor a marked car from the list was found, so the screen reports bad
        // data and closes.
        if (mMyCar == null) {
            showToast(R.string.error_data);
            finish();
        }
    }

    @Override
    protected void initObjects() {
        // The presenter must exist before initData runs loadData, which calls it directly.
        mFeeDetailNormalPresenter = new FeeDetailNormalPresenter(this);
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.estimate_txt_fee_estimate));
        TopBarLeftBackAndRightTextAdapter adapter = new TopBarLeftBackAndRightTextAdapter(this);
        adapter.setRightTextStr(getString(R.string.estimate_txt_fee_introduce));
        mTopbarView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        // Each run, including a reload, starts in the loading state and ends in either the failed
        // or the stopped state.
        mLoadingLayout.startLoading();
        initCarTypeText();
        // Without an estimate nothing is drawn, and the loading layout's reload button is the way
        // back into this method.
        if (mFeeInfo == null) {
            mLoadingLayout.failedLoading();
        } else {
            mLoadingLayout.stopLoading();
            // Order matters: these three presenter calls run before the adapter exists, so
            // anything they produce must go into mMultiList through notifyMultiList.
            // notifyFeeDetailAdapter needs mFeeDetailAdapter, which is only built in
            // initRecyclerView. initInfo runs after that method and so can refresh the adapter.
            mFeeDetailNormalPresenter.initDataList(mFeeInfo);
            mFeeDetailNormalPresenter.initOtherList(mMyCar, mCarpoolNum);
            mFeeDetailNormalPresenter.initHeader(mMyCar, mIsChooseDriver, mServiceTypeId);
            initRecyclerView();
            mFeeDetailNormalPresenter.initInfo(mServiceTypeId, mIsChooseDriver);
        }
    }

    private void initCarTypeText() {
        // Maps the service type id to its label string; ids outside the listed cases, for example
        // 0 or 4, leave the text as the layout sets it.
        switch (mServiceTypeId) {
            case 2:
                mTvCarTypeText.setText(getString(R.string.service_type_order));
                break;

            case 6:
                mTvCarTypeText.setText(getString(R.string.service_type_daily));
                break;

            case 7:
                mTvCarTypeText.setText(getString(R.string.service_type_half_daily));
                break;

            case 10:
                mTvCarTypeText.setText(getString(R.string.service_type_several_days));
                break;

            case 3:
                mTvCarTypeText.setText(getString(R.string.service_type_airport_reception));
                break;

            case 5:
                mTvCarTypeText.setText(getString(R.string.service_type_airport_send));
                break;

            case 1:
                mTvCarTypeText.setText(getString(R.string.service_type_normal));
                break;
        }
    }

    private void initRecyclerView() {
        // Builds a fresh adapter over mMultiList on each load and passes the service type along.
        mFeeDetailAdapter = new FeeDetailAdapter(mMultiList, mServiceTypeId);
        AdaptiveLinearLayoutManager manager = new AdaptiveLinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mFeeDetailAdapter);
        // Opens all rows right after binding, so the detail items show without a tap.
        mFeeDetailAdapter.expandAll();
    }

    @Override
    protected void setListener() {
        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens whatever price page the last total callback built.
                WebViewActivity.start(FeeDetailNormalActivity.this, mPriceUrl, getString(R.string.estimate_txt_fee_introduce), false);
            }
        });
        mTopbarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // throttleFirst lets the first tap in each one-second window through and drops the rest,
        // so a quick double tap shows the bubble once; the tap is then routed through onClick.
        RxView.clicks(estimateFeeTagView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onClick(estimateFeeTagView);

                    }
                });

        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only after failedLoading, and it reruns the whole load from the start.
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the fee tag id is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.estimate_fee_tag_view:
                showPopupBubble(estimateFeeTagView);
                break;
        }
    }

    private void showPopupBubble(View mAnchorView) {
        // The popup is built once with the bubble layout, RelativePos(0, 2), padding 40 and
        // closing on an outside touch. Later calls dismiss that same instance before showing it
        // again, so one window is reused.
        if (mPaxPopupWindow == null) {
            mPaxPopupWindow = new PaxPopupWindow.PaxPopupWindowBuilder(this, R.layout.fee_detail_bubble_layout, "")
                    .withRelativePos(new RelativePos(0, 2)).withCancelOnTouchOutside(true).withPadding(40).build();
        } else {
            mPaxPopupWindow.dismissPopuoWindow();
        }
        mPaxPopupWindow.showPopupWindow(mAnchorView);
    }

    @Override
    public void notifyCarName(String carName) {
        mCarName.setText(carName);
    }

    @Override
    public void notifyCarIcon(String url) {
        RequestOptions options = new RequestOptions();
        // Uses the default car drawable both while the image loads and when the url fails to load.
        options.placeholder(R.drawable.selecte_car_type_default).error(R.drawable.selecte_car_type_default);
        GlideImageLoader.load(this, url, mCarIcon, options);
    }

    @Override
    public void notifyMessageTime(String stringTime) {
        // Builds the time text from the drive label, the presenter's time string and a trailing
        // comma.
        mMessageTime.setText(SpannableStringUtils.getBuilder(getString(R.string.estimate_txt_drive))
                .append(stringTime).append(",").create());
    }

    @Override
    public void notifyMessageMile(String sDistance, int iDistance) {
        // iDistance picks the unit label: 850 gives the metre string, while 1000 or more gives the
        // other string. sDistance is printed as passed, with no conversion here.
        mMessageMile.setText(SpannableStringUtils.getBuilder(getString(R.string.estimate_txt_tirp))
                .append(sDistance)
                .append(iDistance < 1000 ? getString(R.string.estimate_txt_metre) : getString(R.string.estimate_txt_mile)).create());
        // Made visible again here, so a value set after setMileGone reappears.
        mMessageMile.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTimeGone() {
        mMessageTime.setVisibility(View.GONE);
    }

    @Override
    public void setMileGone() {
        mMessageMile.setVisibility(View.GONE);
    }

    @Override
    public void setTypeGone() {
        mTvCarTypeText.setVisibility(View.GONE);
    }

    @Override
    public void notifyCoupon(boolean isVisable) {
        //nothing
    }

    @Override
    public void notifyFeeTotal(String prefix, String fee) {
        // Normal totals show the fee tag and the trip message; the pooling variant hides both.
        estimateFeeTagView.setVisibility(View.VISIBLE);
        mLlMessage.setVisibility(View.VISIBLE);
        mPrefix.setText(prefix);
        // A null fee shows as empty text rather than the word null.
        mFeeTotal.setText(fee == null ? "" : fee);
        Uri.Builder builder = new Uri.Builder();
        // appendQueryParameter encodes each value, and toString gives the path followed by the
        // cityId, serviceId and appclient query parameters. appclient is b when Login.isUserType()
        // is true and c otherwise.
        builder.encodedPath(RequestUrl.getPricePlan());
        builder.appendQueryParameter("cityId", mCity);
        builder.appendQueryParameter("serviceId", String.valueOf(mServiceTypeId));
        builder.appendQueryParameter("appclient", Login.isUserType() ? "b" : "c");
        mPriceUrl = builder.toString();
    }

    @Override
    public void notifyPoolingFeeTotal(String prefix, String fee, String groupId, String ruleId) {
        // INVISIBLE hides the tag but keeps its space in the layout, unlike GONE, which is used
        // for the message row.
        estimateFeeTagView.setVisibility(View.INVISIBLE);
        mLlMessage.setVisibility(View.GONE);
        mPrefix.setText(prefix);
        mFeeTotal.setText(fee == null ? "" : fee);
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath("http://fare.example/carpool/chargingStandard.html");
        builder.appendQueryParameter("cityId", mCity);
        // The pooling page takes serviceType rather than serviceId, and its rider count comes from
        // the carpoolNum passed at start, which is 0 after the list overload.
        builder.appendQueryParameter("serviceType", String.valueOf(mServiceTypeId));
        builder.appendQueryParameter("groupId", groupId);
        builder.appendQueryParameter("riderNum", String.valueOf(mCarpoolNum));
        builder.appendQueryParameter("isPing", "1");
        builder.appendQueryParameter("ruleId", ruleId);
        mPriceUrl = builder.toString();
    }

    @Override
    public void notifyTravelAroundFeeTotal(String prefix, String fee, String groupId) {
        estimateFeeTagView.setVisibility(View.VISIBLE);
        mLlMessage.setVisibility(View.VISIBLE);
        mPrefix.setText(prefix);
        mFeeTotal.setText(fee == null ? "" : fee);
        Uri.Builder builder = new Uri.Builder();
        // The page path comes from the estimate itself, so this variant relies on mFeeInfo, which
        // loadData only reaches when it is non-null. riderNum is fixed at 1, and the login token
        // is attached.
        builder.encodedPath(mFeeInfo.estimatePriceState);
        builder.appendQueryParameter("serviceType", String.valueOf(mServiceTypeId));
        builder.appendQueryParameter("cityId", mCity);
        builder.appendQueryParameter("groupId", groupId);
        builder.appendQueryParameter("riderNum", "1");
        builder.appendQueryParameter("lineId", mFeeInfo.lineId);
        builder.appendQueryParameter("token", Login.getToken());
        mPriceUrl = builder.toString();
    }

    @Override
    public void notifyMultiList(FeeDetailInfoResponse response) {
        // Only appends to the list; the change shows once notifyFeeDetailAdapter runs or the
        // adapter is built over the list.
        mMultiList.add(response);
    }

    @Override
    public void notifyFeeDetailAdapter() {
        // Needs initRecyclerView to have run, since mFeeDetailAdapter is null before that;
        // expandAll is repeated so that newly added rows open too.
        mFeeDetailAdapter.notifyDataSetChanged();
        mFeeDetailAdapter.expandAll();
    }

    @Override
    public void hideServiceMsgLayout() {
        // Hides the time and distance row, just as the pooling total does.
        mLlMessage.setVisibility(View.GONE);
    }
}
