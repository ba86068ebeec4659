/*
 * Shows the waiting page of a carpool order and cancels the order on request, driven by a
 * CarpoolWaitingPresenter through the CarpoolWaitingView callbacks. The order number read in
 * parseBundle decides in initObjects whether a presenter exists, and initData then starts the
 * detail fetch behind a loading layout. The presenter answers with adapterCarpoolDetailData,
 * setPriceUrl, stopLoading or failLoading, showTips and closePage, and the reload button repeats
 * the fetch. The cancel button is throttled and asks for confirmation before calling cancelOrder.
 * The back key, like the top-bar back button for user-type logins, leaves through closePage, which
 * can open HqMainDrawerActivity before finishing.
 */
package com.valmetor.gbpassenger.dispatchorder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.dispatchorder.data.CarpoolDetailBean;
import com.valmetor.gbpassenger.dispatchorder.widget.CarpoolWaitingTripInfoView;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.HqMainDrawerActivity;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CarpoolWaitingActivity extends BaseActivityWithUIStuff implements CarpoolWaitingContract.CarpoolWaitingView, View.OnClickListener {

    private TopBarView mTopBarView;
    private LoadingLayout mLoadingLayout;
    private TextView mTvContentDesc;
    private CarpoolWaitingTripInfoView mLayoutContent;
    private TextView mTvTips;
    private TextView mTvCancelOrder;
    /**
     * Stays null when no order number arrived; initData checks for that before fetching.
     */
    private CarpoolWaitingPresenter mPresenter;
    private String mOrderNo;
    /**
     * Built by setPriceUrl; while it is empty the top bar's right button does nothing.
     */
    private String mPriceUrl;
    private TextView mTvHint;
    /**
     * Read from the bundle with false as default; when true, closePage opens HqMainDrawerActivity
     * before finishing.
     */
    private boolean mCloseToMain;

    /**
     * Puts no closeToMain flag in the bundle, so parseBundle falls back to false.
     */
    public static void start(Context context, String orderNo){
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        IntentUtil.redirect(context, CarpoolWaitingActivity.class, false, bundle);
    }

    public static void start(Context context, String orderNo, boolean closeToMain) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putBoolean("closeToMain", closeToMain);
        IntentUtil.redirect(context, CarpoolWaitingActivity.class, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_carpool_waiting;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mTvHint = (TextView) findViewById(R.id.load_hint);
        mTopBarView = (TopBarView) findViewById(R.id.topbarview);
        mTvContentDesc = (TextView) findViewById(R.id.tv_content_desc);
        mLayoutContent = (CarpoolWaitingTripInfoView) findViewById(R.id.layout_content);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvCancelOrder = (TextView) findViewById(R.id.tv_cancel_order);
        // Reload clicks go to onClick below, which only acts on the id R.id.loading_reload.
        mLoadingLayout.getReloadButton().setOnClickListener(this);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if(null != bundle){
            mOrderNo = bundle.getString("orderNo");
            mCloseToMain = bundle.getBoolean("closeToMain", false);
        }
    }

    @Override
    protected void initObjects() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 34));
        // An empty or missing order number shows an error toast and closes the page without
        // creating a presenter, so initData finds mPresenter null and returns early.
        if(TextUtils.isEmpty(mOrderNo)){
            showToast(R.string.error_data);
            closePage();
        }else{
            mPresenter = new CarpoolWaitingPresenter(this, mOrderNo);
        }
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            return;
        }
        mTvHint.setText(R.string.intl_pay_no_data);
        // The presenter ends this loading state through stopLoading or failLoading.
        mLoadingLayout.startLoading();
        mPresenter.fetchCarpoolDetail();
    }

    @Override
    public void onClick(View v) {
        // Only the reload id is handled, and the fetch runs again for the same order number.
        switch (v.getId()){
            case R.id.loading_reload:
                mLoadingLayout.startLoading();
                mPresenter.fetchCarpoolDetail();
                break;
        }

    }

    @Override
    protected void setListener() {
        mTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For user-type logins the back button goes through closePage and may open the
                // main page; otherwise it finishes directly, skipping the closeToMain check.
                if (Login.isUserType()) {
                    closePage();
                } else {
                    finish();
                }
            }
        });
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until setPriceUrl has stored a URL.
                if(!TextUtils.isEmpty(mPriceUrl)) {
                    WebViewActivity.start(CarpoolWaitingActivity.this, mPriceUrl, getString(R.string.estimate_txt_fee_introduce), false);
                }
            }
        });
        // throttleFirst passes the first tap and drops any further taps for one second, so a quick
        // double tap opens only one dialog; the subscription is registered through addSubscribe.
        addSubscribe(RxView.clicks(mTvCancelOrder)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showCancelDialog();
                    }
                }));
    }

    @Override
    public void setPriceUrl(String cityId, String serviceType, String groupId) {
        // If any argument is empty the method returns early and keeps whatever URL was stored
        // before.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(serviceType) || TextUtils.isEmpty(groupId)) {
            return;
        }
        Uri.Builder builder = new Uri.Builder();
        // Example: cityId "10", serviceType "63" and groupId "2" for a non-user-type login give
        // the price-plan path followed by ?token=…&cityId=10&serviceId=63&groupId=2&appclient=c;
        // serviceType travels as serviceId.
        builder.encodedPath(RequestUrl.getPricePlan());
        builder.appendQueryParameter("token", Login.getToken());
        builder.appendQueryParameter("cityId", cityId);
        builder.appendQueryParameter("serviceId", serviceType);
        builder.appendQueryParameter("groupId", groupId);
        // appclient is "b" for user-type logins and "c" for all others, using the same
        // Login.isUserType test as the top-bar back button.
        builder.appendQueryParameter("appclient", Login.isUserType() ? "b" : "c");
        mPriceUrl = builder.toString();
    }

    public void showCancelDialog(){
        // The first action only dismisses the dialog; the second hands the cancellation to the
        // presenter.
        SYDialogUtil.showDialog(getContext(),
                ResHelper.getString(R.string.carpool_waiting_dialog_msg),
                R.string.carpool_waiting_dialog_continue_waiting,
                R.string.carpool_waiting_dialog_cancel,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        mPresenter.cancelOrder();
                    }
                });
    }

    @Override
    public void adapterCarpoolDetailData(CarpoolDetailBean bean) {
        // redTime is coloured inside contentDesc by getSpannableString, and the four trip rows are
        // then passed to the info view in the order service type, airline number, start,
        // destination. An empty num appears as "0" in the tips text.
        mTvContentDesc.setText(getSpannableString(bean.contentDesc, bean.redTime));
        //服务类型
        mLayoutContent.addChildView(R.string.bus_service_type,  getServiceType(bean.serviceType));
        //航线班次
        mLayoutContent.addChildView(R.string.carpool_waiting_airline_num,  bean.airlineNo);
        //起点
        mLayoutContent.addChildView(R.string.bus_start_address, bean.bookingStartAddr);
        //目的地
        mLayoutContent.addChildView(R.string.bus_end_address, bean.bookingEndAddr);
        //提示
        mTvTips.setText(ResHelper.getString(R.string.carpool_waiting_tips,
                TextUtils.isEmpty(bean.num) ? "0" : bean.num));
    }

    @Override
    public void closePage() {
        // With the flag set, the main drawer page is started first and this page still finishes
        // afterwards.
        if (mCloseToMain) {
            HqMainDrawerActivity.start(this, null);
        }
        finish();
    }

    @Override
    public void showTips(String tips) {
        // Empty or null tips produce no toast.
        if (!TextUtils.isEmpty(tips)) {
            showToast(tips, 2000);
        }
    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
    }

    private SpannableString getSpannableString(String contentDesc, String redTime){
        SpannableString spannableString = new SpannableString(contentDesc);
        if(!TextUtils.isEmpty(redTime)){
            // indexOf finds only the first occurrence: for contentDesc "Wait 10 min, then 10 min"
            // and redTime "10 min" the span covers characters 5 to 11 only. With
            // SPAN_EXCLUSIVE_INCLUSIVE, text later inserted right after the span would take the
            // colour as well.
            int start = contentDesc.indexOf(redTime);
            // Only highlight when the time text actually occurs in the description
            if (start >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.vff5855)),
                        start,
                        start+redTime.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return spannableString;
    }

    private String getServiceType(String serviceType){
        // Service type "63" maps to the home_carpool_reception_plane string and "65" to
        // home_carpool_send_plane; any other value, including null, returns null for the
        // service-type row.
        if(TextUtils.equals(serviceType, String.valueOf(63))){
            return ResHelper.getString(R.string.home_carpool_reception_plane);
        }else if(TextUtils.equals(serviceType, String.valueOf(65))){
            return ResHelper.getString(R.string.home_carpool_send_plane);
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Key code 4 is Android's KEYCODE_BACK; returning true consumes it so the default back
        // handling does not run on top of closePage.
        if (4 == event.getKeyCode()) {
            closePage();
            ret = true;
        } else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }

}
