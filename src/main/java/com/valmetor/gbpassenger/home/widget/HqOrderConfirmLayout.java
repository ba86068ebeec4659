/*
 * Inflates the order-confirm panel and hands out its parts through getters, while running a strip
 * of scrolling tips filled from an insurance-list request. Making the layout visible fetches the
 * tips when none are cached and reuses them otherwise; hiding it clears the cache, so the next
 * show fetches again. Each tip becomes a colored span, and the strip shows only when at least one
 * tip exists. The two setting getters switch which settings panel is visible, and hosts forward
 * onResume and onPause to start and stop the scrolling.
 */
package com.valmetor.gbpassenger.home.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.home.data.HqInsuranceBean;
import com.valmetor.gbpassenger.home.data.HqInsuranceResponse;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.CarPoolOrderDetailSettingLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.widget.view.VerticalTextview;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 确认订单界面
 */
public class HqOrderConfirmLayout extends LinearLayout {

    private ImageView subConfirmLocation;
    private LinearLayout subConfirmOrderInfo;
    private OrderDetailSettingLayout orderDetailSettingLayout;
    private CarPoolOrderDetailSettingLayout carPoolOrderDetailSettingLayout;
    private Button btnCommitOrder;

    private SpannableString spannableString;
    private RelativeLayout requestTripOrderHintLayout;
    private ImageView requestTripOrderAlert;
    private VerticalTextview requestTripOrderMsg;
    private ArrayList<SpannableString> spanStringList = new ArrayList<>();

    public HqOrderConfirmLayout(Context context) {
        super(context);
        initView(context);
    }

    public HqOrderConfirmLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HqOrderConfirmLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors share this setup.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // inflate attaches the layout as children of this view, which is why the findViewById
        // calls below find the child views.
        inflate(context, R.layout.hq_order_confirm_layout, this);

        subConfirmLocation = findViewById(R.id.sub_confirm_location);
        requestTripOrderHintLayout = findViewById(R.id.request_trip_order_hint_layout);
        requestTripOrderAlert = findViewById(R.id.request_trip_order_alert);
        requestTripOrderMsg = findViewById(R.id.request_trip_order_msg);
        subConfirmOrderInfo = findViewById(R.id.sub_confirm_order_info);
        orderDetailSettingLayout = findViewById(R.id.order_detail_setting_layout);
        carPoolOrderDetailSettingLayout = findViewById(R.id.carpool_order_detail_setting_layout);
        btnCommitOrder = findViewById(R.id.btn_commit_order);

        ViewCompat.setElevation(subConfirmLocation, context.getResources().getDimension(R.dimen.dimen4));
        ViewCompat.setElevation(subConfirmOrderInfo, context.getResources().getDimension(R.dimen.dimen4));

        // These set how long each tip stays on screen and how long the change between tips takes.
        requestTripOrderMsg.setTextStillTime(5000);
        requestTripOrderMsg.setAnimTime(1000);


    }


    /**
     * The strip is shown only when isShow is true and there is at least one span; in every other
     * case it is set to GONE, so it does not take up space.
     */
    private void setRequestTipMsg(boolean isShow) {
        if (isShow && null != spanStringList && spanStringList.size() > 0) {

            requestTripOrderHintLayout.setVisibility(View.VISIBLE);

            requestTripOrderMsg.setTextList(spanStringList);
            requestTripOrderMsg.startAutoScroll();
        } else
            requestTripOrderHintLayout.setVisibility(View.GONE);
    }


    public void onResume() {
        if (requestTripOrderMsg != null)
            requestTripOrderMsg.startAutoScroll();
    }

    public void onPause() {
        if (requestTripOrderMsg != null)
            requestTripOrderMsg.stopAutoScroll();
    }

    public ImageView getSubConfirmLocation() {
        return subConfirmLocation;
    }

    public LinearLayout getSubConfirmOrderInfo() {
        return subConfirmOrderInfo;
    }

    /**
     * Getting one settings panel makes it visible and hides the other one, so callers choose the
     * normal or carpool mode by which getter they call.
     */
    public OrderDetailSettingLayout getOrderDetailSettingLayout() {
        orderDetailSettingLayout.setVisibility(View.VISIBLE);
        carPoolOrderDetailSettingLayout.setVisibility(View.GONE);
        return orderDetailSettingLayout;
    }

    /**
     * This is the carpool counterpart of getOrderDetailSettingLayout and hides the normal settings
     * panel.
     */
    public CarPoolOrderDetailSettingLayout getCarPoolOrderDetailSettingLayout() {
        carPoolOrderDetailSettingLayout.setVisibility(View.VISIBLE);
        orderDetailSettingLayout.setVisibility(View.GONE);
        return carPoolOrderDetailSettingLayout;
    }

    public Button getBtnCommitOrder() {
        return btnCommitOrder;
    }


    /**
     * Requests the tips for the current city id; only this callback fills spanStringList.
     */
    private void getRrequestMsgData() {
        PaxOk.post(RequestUrl.getInsuranceList())
                .params("cityId", CityManager.getInstance().getCityId())
                .execute(new JsonCallback<BaseResp<HqInsuranceResponse>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter(BaseResp<HqInsuranceResponse> data, Exception e) {
                        super.onAfter(data, e);

                    }

                    @Override
                    public void onSuccess(BaseResp<HqInsuranceResponse> data, Call call, Response response) {

                        super.onSuccess(data, call, response);


                        // Only code 1 with a body counts as success. Any other code, a null body
                        // or an empty list hides the strip.
                        if (data != null && data.code == 1 && data.data != null) {
                            List<HqInsuranceBean> list = data.data.list;
                            if (list != null && list.size() > 0) {
                                SpannableString spannableStrTmp;
                                // The cache is cleared before it is refilled, so repeated
                                // responses do not add duplicate tips.
                                spanStringList.clear();
                                for (HqInsuranceBean mHqInsuranceBean : list) {
                                    // Each tip is its message text with the redMsg part colored
                                    // with the ved6253 color resource.
                                    spannableStrTmp = SpannableStringUtils.createColorIndexString(mHqInsuranceBean.message, mHqInsuranceBean.redMsg, R.color.ved6253);
                                    spanStringList.add(spannableStrTmp);
                                }
                                setRequestTipMsg(true);
                            } else {
                                setRequestTipMsg(false);
                            }
                        } else
                            setRequestTipMsg(false);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network or parse error the strip is hidden.
                        setRequestTipMsg(false);
                    }
                });


    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // For example, the first show with an empty cache sends the request. A second show before
        // any hide reuses the cached tips, and a hide followed by a show sends the request again.
        if (visibility == View.VISIBLE) {
            if (spanStringList.size() <= 0)
                getRrequestMsgData();
            else
                setRequestTipMsg(true);
        } else {
            // Clearing the cache here is what makes the next VISIBLE call fetch fresh tips.
            if (spanStringList != null)
                spanStringList.clear();
        }

    }
}
