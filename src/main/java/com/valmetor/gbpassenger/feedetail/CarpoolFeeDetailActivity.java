/*
 * Shows the estimated fare for a chosen car type in a carpool trip: the car's image and name, a
 * total line, and a list of per-passenger-count estimates. The caller passes everything through
 * start, and parseBundle reads it back with the same keys. The presenter is then fed the fee
 * response, the car and the passenger count, in that order, and it calls back notifyFeeTotal or
 * notifyPoolingFeeTotal to fill the total. From this screen the top bar's right button opens a
 * pricing web page, and the detail link opens the normal fee breakdown screen with the same
 * inputs.
 */
package com.valmetor.gbpassenger.feedetail;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.feedetail.adapter.CarpoolFeeDetailAdapter;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 拼车预估详情费用
 *
 */

public class CarpoolFeeDetailActivity extends BaseActivityWithUIStuff implements CarpoolFeeDetailContract.View {
    private int mServiceTypeId = 1;
    private String mCity;
    private boolean mIsChooseDriver;
    private CarTypeResponse.CarType mMyCar;
    private EstimateFeeResponse mFeeInfo;
    private CarpoolFeeDetailPresenter mCarpoolFeeDetailPresenter;
    private ArrayList<FeeDetailCarPoolDescBean> mCarpoolEstimatedList;
    private int mCarpoolNum = 1;

    //ui
    private TopBarView mTopBarView;
    private TextView mTvShowDetail;
    private TextView mTvTotal;
    private ImageView mIvIcon;
    private TextView mTvCarTypeName;
    private RecyclerView mRecyclerview;

    /**
     * Packs the arguments under fixed string keys that parseBundle reads back, so a renamed key on
     * one side silently yields defaults on the other. The list goes in as Serializable, so
     * FeeDetailCarPoolDescBean must stay Serializable.
     */
    public static void start(Context context, boolean isDriver, int serviceTypeId, String city, CarTypeResponse.CarType myCar, EstimateFeeResponse estimateFeeResponse, int carpoolNum, ArrayList<FeeDetailCarPoolDescBean> carpoolEstimatedList) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChooseDriver", isDriver);
        bundle.putInt("serviceType", serviceTypeId);
        bundle.putString("city", city);
        bundle.putParcelable("car", myCar);
        bundle.putParcelable("fee", estimateFeeResponse);
        bundle.putInt("carpoolNum", carpoolNum);
        bundle.putSerializable("carpoolEstimatedList", carpoolEstimatedList);
        IntentUtil.redirect(context, CarpoolFeeDetailActivity.class, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_carpool_fee_detail;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = (TopBarView) findViewById(R.id.topbarview);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvCarTypeName = (TextView) findViewById(R.id.tv_car_type_name);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
        mTvShowDetail = (TextView) findViewById(R.id.tv_show_detail);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mIsChooseDriver = bundle.getBoolean("isChooseDriver", false);
            // Bundle.getInt returns 0 for a missing key, which overrides the field's initial value
            // of 1; the same happens to mCarpoolNum.
            mServiceTypeId = bundle.getInt("serviceType");
            mCity = bundle.getString("city");
            mMyCar = bundle.getParcelable("car");
            mFeeInfo = bundle.getParcelable("fee");
            mCarpoolNum = bundle.getInt("carpoolNum");
            mCarpoolEstimatedList = (ArrayList<FeeDetailCarPoolDescBean>) bundle.getSerializable("carpoolEstimatedList");
            // The car is the one required input, and every later step reads its fields. Without it
            // the screen shows an error toast and closes.
            if (mMyCar == null) {
                showToast(R.string.error_data);
                finish();
            }
        }
    }

    @Override
    protected void initObjects() {
        // Needs mTopBarView from findViews and mCarpoolEstimatedList from parseBundle, so both
        // must have run before this.
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 33));
        mCarpoolFeeDetailPresenter = new CarpoolFeeDetailPresenter(this);
        initCarpoolEstimatedRecyleView();
    }

    @Override
    protected void initData() {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.selecte_car_type_default).error(R.drawable.selecte_car_type_default);
        // On a failed or pending load, the default car drawable is shown.
        GlideImageLoader.load(this, mMyCar.selectedImgUrl, mIvIcon, options);
        // Non-user-type accounts see the model name when there is one, else the group name.
        // User-type accounts always see the group name.
        if (!Login.isUserType()) {
            if (!TextUtils.isEmpty(mMyCar.modelName)) {
                mTvCarTypeName.setText(mMyCar.modelName);
            } else {
                mTvCarTypeName.setText(mMyCar.groupName);
            }
        } else {
            mTvCarTypeName.setText(mMyCar.groupName);
        }
        // Order matters: initDataList stores the estimate list, initOtherList picks amounts from
        // it for this car, and initHeader computes the total from those amounts.
        mCarpoolFeeDetailPresenter.initDataList(mFeeInfo);
        mCarpoolFeeDetailPresenter.initOtherList(mMyCar, mCarpoolNum);
        mCarpoolFeeDetailPresenter.initHeader(mMyCar, mIsChooseDriver, mServiceTypeId);
    }

    /**
     * Builds the pricing page URL from the configured path plus query parameters for the login
     * token, city, service type and car group; Uri.Builder percent-encodes each value. appclient
     * is "b" for user-type accounts and "c" otherwise.
     */
    private String getPriceUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(RequestUrl.getPricePlan());
        builder.appendQueryParameter("token", Login.getToken());
        builder.appendQueryParameter("cityId", mCity);
        builder.appendQueryParameter("serviceId", String.valueOf(mServiceTypeId));
        builder.appendQueryParameter("groupId", mMyCar.groupId);
        builder.appendQueryParameter("appclient", Login.isUserType() ? "b" : "c");
        return builder.toString();
    }

    /**
     * Uses a vertical list filled once with the list passed in by the caller. Nothing here
     * refreshes it later.
     */
    protected void initCarpoolEstimatedRecyleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.addItemDecoration(new SpaceItemDecoration(0));
        CarpoolFeeDetailAdapter adapter = new CarpoolFeeDetailAdapter();
        adapter.bindToRecyclerView(mRecyclerview);
        adapter.setNewData(mCarpoolEstimatedList);
    }


    @Override
    protected void setListener() {
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getPriceUrl();
                if (!TextUtils.isEmpty(url)) {
                    WebViewActivity.start(CarpoolFeeDetailActivity.this, url, getString(R.string.estimate_txt_fee_introduce), false);
                }
            }
        });
        // throttleFirst passes only the first tap in each one-second window, so a quick double tap
        // opens a single detail screen.
        RxView.clicks(mTvShowDetail).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Forwards the same inputs this screen received, apart from the carpool
                        // estimate list.
                        FeeDetailNormalActivity.start(getContext(), mIsChooseDriver, mServiceTypeId, mCity, mMyCar, mFeeInfo, mCarpoolNum);
                    }
                });

    }

    @Override
    public void notifyFeeTotal(String text) {
        mTvTotal.setText(text);
    }

    /**
     * The pooled total is shown in the same text view as the plain total.
     */
    @Override
    public void notifyPoolingFeeTotal(String text, String groupId, String ruleId) {
        mTvTotal.setText(text);
    }

}
