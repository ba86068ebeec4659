/*
 * Shows the coupons available for one order and lets the user apply one of them. loadCoupons posts
 * the order number, getCouponList filters and annotates the returned list, and the adapter is
 * rebuilt over the shared mList. A tap on a usable row sends that coupon through orderCoupons,
 * which on success sets RESULT_OK and closes the screen. A static field tracks the open instance
 * so start can finish an older page first, and a broadcast receiver shows a notice while the page
 * is registered.
 */
package com.valmetor.gbpassenger.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.coupon.adapter.CouponChooseListAdapter;
import com.valmetor.gbpassenger.coupon.data.CouponDataBean;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.widget.LineItemDecoration;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * des:订单选择优惠券页面
 */

public class ChooseCouponActivity extends BaseTitleBarActivityWithUIStuff {

    private RecyclerView mRvCoupon;
    /**
     * Backing list for the adapter. It is refilled in place and also read by the click listener,
     * so a row position indexes straight into it.
     */
    private List<CouponDataBean.CouponListBean> mList = new ArrayList<>();

    private CouponChooseListAdapter mCouponListAdapter;
    private TopBarLeftBackAndRightTextAdapter mLeftBackAndRightTextAdapter;
    private String mOrderId;//订单号
    private String mOrderNo;//订单Uuid
    private LoadingLayout mLoadingLayout;
    private LinearLayout couponTopLayout;
    /**
     * Set to the current instance in findViews, and cleared in start or in onDestroy. It lets
     * static code such as start and getChooseCouponActivity reach an open page.
     */
    private static ChooseCouponActivity mChooseCouponActivity;
    public static String CLOSE_CHOOSE_CLOSE_PAGE ="com.valmetor.gbpassenger.activity.closepage";
    /**
     * Matches only broadcasts whose action is CLOSE_CHOOSE_CLOSE_PAGE; each one received while
     * registered shows the dialog in myBroadcastReceiver.
     */
    private IntentFilter intentFilter = new IntentFilter(CLOSE_CHOOSE_CLOSE_PAGE);

    public static void start(Context context, String orderId, String orderNo, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderNo", orderNo);
        // An already open page is finished and the reference dropped, so at most one instance is
        // tracked; the new instance sets the reference again in findViews.
        if(mChooseCouponActivity!=null){
            mChooseCouponActivity.finish();
        }
        mChooseCouponActivity = null;
        // requestCode is passed along so the caller can match the RESULT_OK that orderCoupons sets
        // after a successful choice.
        IntentUtil.redirectForResult(context,ChooseCouponActivity.class, false, bundle, requestCode);

    }

    public static ChooseCouponActivity getChooseCouponActivity(){
        return mChooseCouponActivity;
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_coupon_choose;
    }

    @Override
    protected void findViews() {
        mChooseCouponActivity = ChooseCouponActivity.this;
        mRvCoupon = findViewById(R.id.coupon_choose_list);
        couponTopLayout = findViewById(R.id.coupon_top_layout);
        mLoadingLayout = findViewById(R.id.loading_frame);
    }

    private void initElevation() {
        ViewCompat.setElevation(couponTopLayout, getResources().getDimension(R.dimen.elevation));
    }
    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mOrderId = bundle.getString("orderId");
            mOrderNo = bundle.getString("orderNo");
        }
    }

    @Override
    protected void initObjects() {
        mLeftBackAndRightTextAdapter = new TopBarLeftBackAndRightTextAdapter(this);
        // Registered here and unregistered in onDestroy; the pair must stay balanced, because
        // unregistering a receiver that is not registered throws.
        registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    protected void initData() {
        setTitle("");
        initElevation();
        mLeftBackAndRightTextAdapter.setRightTextStr("");
        // Uses the adapter created in initObjects, so initObjects must have run before initData.
        mTopbarView.setAdapter(mLeftBackAndRightTextAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvCoupon.setLayoutManager(manager);
        LineItemDecoration lld = new LineItemDecoration(getContext(), R.dimen.dimen5, R.color.white);
        mRvCoupon.addItemDecoration(lld);
        // Starts the first fetch; after a failure, the reload button wired in setListener repeats
        // the same call.
        loadCoupons();

    }

    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCoupons();
            }
        });
    }

    public void loadCoupons() {
        PaxOk.<BaseResp<CouponDataBean>>post(RequestUrl.getQueryCouponsByOrder())
                .params("orderNo", mOrderNo)
                .execute(new JsonCallback<BaseResp<CouponDataBean>>(this) {
                    @Override
                    public void onSuccess(BaseResp<CouponDataBean> responseData, Call call, okhttp3.Response response) {
                        // A null response or any code other than 1 leaves mList and the adapter
                        // untouched, and onAfter then shows the failed state with its reload
                        // button.
                        if (null == responseData||responseData.code != 1) {
                            return;
                        }
                        CouponDataBean mCouponDataBean = responseData.data;
                        // Missing data or a missing list also returns early, but onAfter still
                        // sees code 1 and stops the loading view without showing a list.
                        if (null == mCouponDataBean || null == mCouponDataBean.couponList) return;
                        mList.clear();
                        mList.addAll(getCouponList(mCouponDataBean.couponList));
                        // Each successful load builds and binds a new adapter over mList, so
                        // initAdapterListener has to reattach the click listener every time.
                        mCouponListAdapter = new CouponChooseListAdapter(mList);
                        mCouponListAdapter.bindToRecyclerView(mRvCoupon);
                        // The empty view appears when getCouponList's filtering leaves no rows.
                        mCouponListAdapter.setEmptyView(R.layout.empty_view_coupon);
                        initAdapterListener();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {//请求前
                        super.onBefore(request);
                        mLoadingLayout.startLoading();
                    }

                    @Override
                    public void onAfter(BaseResp<CouponDataBean> responseData, Exception e) {//请求数据后
                        super.onAfter(responseData, e);
                        if(null!=responseData&&responseData.code==1){
                            mLoadingLayout.stopLoading();
                        }else{
                            mLoadingLayout.failedLoading();
                        }
                    }
                });
    }


    /**
     * Edits the given list in place and returns that same list. Rows with an empty status are
     * removed through the iterator, which avoids the ConcurrentModificationException a for-each
     * removal would raise. The first two conditions' desc values are copied into desc0 and desc1.
     */
    private List<CouponDataBean.CouponListBean> getCouponList(List<CouponDataBean.CouponListBean> list) {
        if (null == list || list.isEmpty()) return list;
        for (Iterator<CouponDataBean.CouponListBean> iterator = list.iterator(); iterator.hasNext(); ) {
            CouponDataBean.CouponListBean bean = iterator.next();
            if (TextUtils.isEmpty(bean.status)) {//去掉没用的优惠券
                iterator.remove();
                continue;
            }
            if (bean.conditions == null || bean.conditions.isEmpty()) {
                continue;
            }
            // Only indexes 0 and 1 match a case. With three conditions the third desc is dropped;
            // with one condition, desc1 keeps whatever it already held.
            for (int i = 0; i < bean.conditions.size(); i++) {
                switch (i) {
                    case 0://只有两个条件
                        bean.desc0 = bean.conditions.get(i).desc;
                        break;
                    case 1:
                        bean.desc1 = bean.conditions.get(i).desc;
                        break;
                }
            }

        }
        return list;
    }

    private void initAdapterListener() {
        mCouponListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (null == mList || mList.size() <= 0) return;
                CouponDataBean.CouponListBean item = mList.get(position);
                if(item==null)return;
                // Rows whose usableStatus is empty or "0" ignore the tap, so only usable coupons
                // are sent.
                if (TextUtils.isEmpty(item.usableStatus)|| TextUtils.equals("0",item.usableStatus))return;
                // couponId is concatenated into a string for the request parameter; each tap sends
                // exactly one coupon.
                orderCoupons(""+item.couponId);//只能选一张

            }
        });
    }


    public void orderCoupons(String couponId) {
        PaxOk.<HttpJSONData>post(RequestUrl.getChooseCoupons())
                .params("orderNo", mOrderNo)
                .params("couponId", couponId)
                .execute(new StringCallback(this) {
                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, okhttp3.Response response) {
                        if (null == httpJSONData) {
                            return;
                        }
                        int returnCode = httpJSONData.getCode();
                        // Code 1 means the coupon was applied. setResult comes before finish so
                        // the launching page receives RESULT_OK.
                        switch (returnCode) {
                            case 1://使用成功
                                setResult(RESULT_OK);
                                finish();
                                break;
                            default:
                                // Without a server message, the status is translated through
                                // ErrorCodeTranslation; the page stays open for another choice.
                                if (TextUtils.isEmpty(httpJSONData.getMsg())) {
                                    showToast(ErrorCodeTranslation.getErrorMsg(httpJSONData.getStatus()));
                                } else {
                                    showToast(httpJSONData.getMsg());
                                }
                                break;
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {//请求前
                        super.onBefore(request);
                        // The progress dialog opened here is closed in onAfter below.
                        showPDialog();
                    }

                    @Override
                    public void onAfter(HttpJSONData httpJSONData, Exception e) {//请求数据后
                        super.onAfter(httpJSONData, e);
                        closePDialog();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceiver);
        // Clears the static reference only while it still points to this page. Once start has
        // launched a newer page, the older page's late onDestroy must not clear the newer
        // reference.
        if (mChooseCouponActivity == this) {
            mChooseCouponActivity = null;
        }
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Built with setCancelable(false); its single OK action only dismisses the dialog and
            // leaves the page open.
            SYDialogUtil.showDialog(
                ChooseCouponActivity.this,
                new SYDialog.MessageDialogBuilder(ChooseCouponActivity.this).setCancelable(false)
                    .setTitle(getString(R.string.txt_tip))
                    .setMessage(getString(R.string.coupon_order_finish)).setTitleStyle(1)
                    .addAction(0, getString(R.string.app_ok), 0, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    }));
        }
    };
}
