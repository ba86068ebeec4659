/*
 * Shows the payment screen for one order: car image and name, amount due, service type, time and
 * distance, and a fee breakdown list. start() packs the order number, id and service type into a
 * bundle; parseBundle reads those keys back, initObjects builds the presenter from them with this
 * activity as its view, and initData calls fetchData(true). The presenter reports back through the
 * view methods: showOrderPayData fills the header and hands the entity back for list building, and
 * the rows arrive through updateAdapter. After a coupon is chosen, fetchData is called with false;
 * both navigation methods close any open coupon picker and open the order detail page.
 */
package com.valmetor.gbpassenger.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.coupon.ChooseCouponActivity;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.pay.data.FeeDetailBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.xuhao.android.imm.sdk.IMSdk;

import java.util.ArrayList;
import java.util.List;

public class ToPayOrderActivity extends BaseTitleBarActivityWithUIStuff implements ToPayOrderContract.ToPayOrderView {

    //选择优惠券页面的requestCode
    private static final int REQUEST_CODE_CHOOSE_COUPON = 118;

    private RecyclerView mOrderPayList;
    private ImageView mOrderPayCarImg;
    private TextView mOrderPayCarName, mOrderPayFee;
    private TextView mServiceTypeName, mServiceTimeDistance;
    private TextView mOrderPayChangeCoupon;
    private OrderPayAdapter mOrderPayAdapter;
    private LoadingLayout mLoadingLayout;
    private ToPayOrderPresenter mToPayOrderPresenter;

    private String mOrderId;
    private String mOrderNo;
    private int mServiceType;
    private TextView mOrderPayFeeBottom;
    private View listAboveLine;

    private List<MultiItemEntity> mList = new ArrayList<>();

    /**
     * The keys written here are the ones parseBundle reads; isFinishSelf goes straight to
     * IntentUtil.redirect.
     */
    public static void start(Context cxt, String orderNo, String orderId, int serviceType, boolean isFinishSelf) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("orderId", orderId);
        bundle.putInt("serviceType", serviceType);
        IntentUtil.redirect(cxt, ToPayOrderActivity.class, isFinishSelf, bundle);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void findViews() {
        mOrderPayCarImg = findViewById(R.id.order_pay_car_img);
        mOrderPayCarName = findViewById(R.id.order_pay_car_name);
        mOrderPayFee = findViewById(R.id.order_pay_fee);
        mServiceTypeName = findViewById(R.id.order_pay_service_type);
        mServiceTimeDistance = findViewById(R.id.order_pay_service_time_distance);
        mOrderPayChangeCoupon = findViewById(R.id.order_pay_change_coupon);
        mOrderPayList = findViewById(R.id.order_pay_list);
        mOrderPayFeeBottom = findViewById(R.id.order_pay_service_fee_all_tv);
        mLoadingLayout = findViewById(R.id.loading_frame);
        listAboveLine = findViewById(R.id.order_pay_list_above_line);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
        // With a null bundle the order id and number stay null and the service type stays 0, and
        // the presenter is built with those values.
        if (null != savedInstanceState) {
            mOrderId = savedInstanceState.getString("orderId");
            mOrderNo = savedInstanceState.getString("orderNo");
            mServiceType = savedInstanceState.getInt("serviceType");
        }
    }

    @Override
    protected void initObjects() {
        IMSdk.stop();
        initHeader();
        // An existing presenter is kept, so a repeated initObjects call reuses it instead of
        // replacing it.
        if (null == mToPayOrderPresenter) {
            // The order fields must already be set by parseBundle at this point, since they are
            // copied into the presenter only once.
            mToPayOrderPresenter = new ToPayOrderPresenter(this, mOrderId, mOrderNo, mServiceType);

        }
        initRecyclerView();
    }

    private void initHeader() {
        TopBarLeftBackAdapter topbarAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topbarAdapter);
        setTitle(getString(R.string.order_pay));
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOrderPayList.setLayoutManager(linearLayoutManager);
        // The adapter is created once over the initially empty mList; all later rows come through
        // updateAdapter.
        mOrderPayAdapter = new OrderPayAdapter(mList);
        mOrderPayList.setAdapter(mOrderPayAdapter);
        mOrderPayAdapter.expandAll();
    }

    @Override
    protected void initData() {
        mToPayOrderPresenter.fetchData(true);
    }

    @Override
    protected void setListener() {
        // Reload repeats the initial request with the same argument as initData.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToPayOrderPresenter.fetchData(true);
            }
        });
        mOrderPayChangeCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's reply comes back to onActivityResult under
                // REQUEST_CODE_CHOOSE_COUPON.
                ChooseCouponActivity.start(ToPayOrderActivity.this, mOrderId, mOrderNo, REQUEST_CODE_CHOOSE_COUPON);
            }
        });
    }

    @Override
    public void showLoading() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void closeLoading() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void showOrderPayData(FeeDetailBean.DtoEntity dtoEntity) {
        RequestOptions requestOptions = new RequestOptions();
        // The default car drawable is shown while the image loads and if loading fails.
        requestOptions.placeholder(R.drawable.selecte_car_type_default).error(R.drawable.selecte_car_type_default);
        GlideImageLoader.load(this, dtoEntity.carImage, mOrderPayCarImg, requestOptions);
        mOrderPayCarName.setText(dtoEntity.groupName);
        mOrderPayFee.setText(dtoEntity.customerPayPrice);
        // The bottom total is the same amount with the currency unit string appended.
        mOrderPayFeeBottom.setText(dtoEntity.customerPayPrice + getResources().getString(R.string.order_pay_txt_rmb_unite));
        // The label comes from the service type passed to start, not from dtoEntity.serviceType.
        mServiceTypeName.setText(TripDataStatus.getServiceType(mServiceType));
        // A carpool value of 1 hides the time and distance line; any other value shows it, filled
        // from min and mileage.
        if (dtoEntity.carpool == 1) {
            mServiceTimeDistance.setVisibility(View.GONE);
        } else {
            mServiceTimeDistance.setVisibility(View.VISIBLE);
            String timeDist = ResHelper.getString(R.string.order_pay_txt_time_dist, dtoEntity.min, dtoEntity.mileage);
            mServiceTimeDistance.setText(timeDist);
        }
        if (!TextUtils.isEmpty(dtoEntity.serviceType)) {
            int type = Integer.valueOf(dtoEntity.serviceType);
        }
        mOrderPayChangeCoupon.setVisibility(View.GONE);

        // The same entity goes back to the presenter, which builds the list rows from it.
        mToPayOrderPresenter.processListData(dtoEntity);
    }

    @Override
    public void updateAdapter(List<MultiItemEntity> list) {
        // Clearing and then adding replaces every row; expandAll runs again after each refill, as
        // it does in initRecyclerView.
        mOrderPayAdapter.getData().clear();
        mOrderPayAdapter.addData(list);
        mOrderPayAdapter.notifyDataSetChanged();
        mOrderPayAdapter.expandAll();
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFromFragment) {
        // Returning true marks the result as handled; another request code or a non-OK result
        // returns false.
        super.onActivityResult(requestCode, resultCode, data, isFromFragment);

        if (REQUEST_CODE_CHOOSE_COUPON == requestCode && Activity.RESULT_OK == resultCode) {
            //选择优惠券后,进行刷新.
            mToPayOrderPresenter.fetchData(false);
            return true;
        }
        return false;
    }

    @Override
    public void gotoPostPayOrder(String orderId, String orderNo) {
        // Finishes the coupon picker if one is still registered, so it does not stay open behind
        // the detail page.
        CloseChooseCouponActivity();
        //jump to 订单详情
        CompleteOrderDetailNewActivity.start(getContext(), orderId, orderNo, 44, true);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void CloseChooseCouponActivity() {
        if (ChooseCouponActivity.getChooseCouponActivity() != null) {
            ChooseCouponActivity.getChooseCouponActivity().finish();
        }
    }

    @Override
    public void gotoDriverRate(String orderId, String orderNo) {
        CloseChooseCouponActivity();
        // Same as gotoPostPayOrder apart from the number passed to the detail page.
        CompleteOrderDetailNewActivity.start(getContext(), orderId, orderNo, 70, true);
    }


}
