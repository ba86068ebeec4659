/*
 * Shows the cancellation reasons for an order, lets the user pick one and hands the choice to a
 * presenter for submission. Callers open it through one of the start overloads, which put the
 * order number, order id, cancel type, service type and optionally a carpool flag or a damage
 * entity into a bundle and start it for a result. parseBundle reads those extras into fields, and
 * the presenter is then built from the service type and order number. setListener uses the adapter
 * that initData creates, so initData must have run first. The presenter sends reasons back through
 * notifyCancelReason and closes the page through finishPage, which reports RESULT_OK to the
 * caller.
 */
package com.valmetor.gbpassenger.cancelorder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;
import com.valmetor.gbpassenger.cancelorder.data.CancelReasonBean;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.mytrip.data.BusCancelOrderDamageResponse;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;

import java.util.List;

public class CancelReasonActivity extends BaseActivityWithUIStuff implements CancelReasonContract.View {

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_cancel_reason;
    }

    /**
     * The string fields start as "", but parseBundle overwrites them with bundle.getString, which
     * returns null for a missing key, so they can be null after parsing.
     */
    private TextView mTvTitle;
    private String mCharteredNo = "";
    private String mCancelType = "";
    private String mOrderId = "";
    private boolean isCarpool = false;

    private RecyclerView mRecyclerView;
    private Button mBtnSubmit;

    private CancelReasonAdapter mCancelReasonAdapter;
    private CancelReasonPresenter mCancelReasonPresenter;
    private LinearLayout mLlTitle;
    private int mServiceType;
    /**
     * Set only when the third start overload was used; for the other two overloads getSerializable
     * finds no key and this stays null.
     */
    private BusCancelOrderDamageResponse.CancelOrderDamageEntity mBuOrderDamage;
    TopBarView mTopBarView;

    /**
     * Carries no carpool flag, so parseBundle's getBoolean yields false and the request goes out
     * as non-carpool.
     */
    public static void start(Context context, String charteredNo, String id, String cancelType, int serviceType, int requestcode) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", charteredNo);
        bundle.putString("orderId", id);
        bundle.putString("cancelType", cancelType);
        bundle.putInt("serviceType", serviceType);

        IntentUtil.redirectForResult(context, CancelReasonActivity.class, false, bundle, requestcode);
    }

    public static void start(Context context, String charteredNo, String id, String cancelType, int serviceType, boolean isCarpool, int requestcode) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", charteredNo);
        bundle.putString("orderId", id);
        bundle.putString("cancelType", cancelType);
        bundle.putInt("serviceType", serviceType);
        bundle.putBoolean("isCarpool", isCarpool);

        IntentUtil.redirectForResult(context, CancelReasonActivity.class, false, bundle, requestcode);
    }


    /**
     * The damage entity travels as a Serializable extra, so its class and every field it holds
     * must be serializable for the bundle to be written.
     */
    public static void start(Context context, String charteredNo, String id, String cancelType, int serviceType, BusCancelOrderDamageResponse.CancelOrderDamageEntity cancelOrderDamageEntity, int requestcode) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", charteredNo);
        bundle.putString("orderId", id);
        bundle.putString("cancelType", cancelType);
        bundle.putInt("serviceType", serviceType);
        bundle.putSerializable("busCancelDamage", cancelOrderDamageEntity);

        IntentUtil.redirectForResult(context, CancelReasonActivity.class, false, bundle, requestcode);
    }


    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview);
        mRecyclerView = findViewById(R.id.home_cancel_rv_reason);
        mBtnSubmit = findViewById(R.id.home_cancel_tv_reason_submit);
        mTvTitle = findViewById(R.id.tv_common_title);
        mLlTitle = findViewById(R.id.home_cancel_title_ll);
    }


    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mCharteredNo = bundle.getString("orderNo");
            mOrderId = bundle.getString("orderId");
            // getInt returns 0 when the extra is absent.
            mServiceType = bundle.getInt("serviceType");
            // The two-argument getString returns "8" both when the key is missing and when null
            // was stored, so start(..., null, ...) for cancelType ends up as "8".
            mCancelType = bundle.getString("cancelType", "8");
            mBuOrderDamage = (BusCancelOrderDamageResponse.CancelOrderDamageEntity) bundle.getSerializable("busCancelDamage");
            isCarpool = bundle.getBoolean("isCarpool");
        }
    }

    @Override
    protected void initObjects() {
        // Reads mServiceType and mCharteredNo, so it must run after parseBundle has filled them;
        // otherwise the presenter gets 0 and "".
        mCancelReasonPresenter = new CancelReasonPresenter(this, mServiceType, mCharteredNo);
    }

    @Override
    protected void initData() {
        // Blanks the window title because the visible title is the layout's own TextView set on
        // the next line.
        setTitle("");
        mTvTitle.setText(getString(R.string.home_cancel_text_reason));

        ViewCompat.setElevation(mLlTitle, getResources().getDimension(R.dimen.elevation));

        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 30));
        initRecyclerView();
        // The submit button starts disabled and is only enabled by the adapter's change listener
        // once a complete selection exists.
        mCancelReasonPresenter.getCancelReason();
        changeSubBtnState(false);
    }

    @Override
    protected void setListener() {

        // Posting defers the wiring to the view's message queue, so it runs after the current
        // setup pass; the null checks skip it when the top bar has no right view.
        mTopBarView.post(new Runnable() {
            @Override
            public void run() {
                if (mTopBarView != null && mTopBarView.getRightView() != null) {
                    View rightView = mTopBarView.getRightView();
                    rightView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // service types 63 and 65 use fee type "2", all others "1"
                            WebViewActivity.start(CancelReasonActivity.this, true,
                                    RequestUrl.getOrderCancelFeeUrl(mCharteredNo, mServiceType == 63 || mServiceType == 65 ? "2" : "1"),
                                    false);
                        }
                    });
                }
            }
        });


        // Passes the adapter's current parent reason, child reason and typed text together with
        // the launch extras, so the presenter sees exactly what the listener below validated.
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancelReasonPresenter.submitOnClick(mCancelReasonAdapter.getCancelReasonBean(), mCancelReasonAdapter.getChildBean(),
                        mCancelReasonAdapter.getmEditOtherReason(), mCancelType, mCharteredNo, isCarpool);
            }
        });

        // A selection is complete only if a parent is chosen and, for the parent whose id equals
        // OTHER_REASON_TYPE_ID, the typed text is non-empty, or for any other parent a child is
        // chosen. Example: parent "3" with no child keeps submit disabled; tapping a child enables
        // it. The adapter trims the text, so typing only spaces under the "-1" parent still counts
        // as empty.
        mCancelReasonAdapter.setOnReasonChangeLinstener(new CancelReasonAdapter.OnReasonChangeLinstener() {
            @Override
            public void onChange(CancelReasonBean cancelReasonBean, CancelReasonBean.ChildBean childBean, String editOtherReason) {
                if (cancelReasonBean == null) {
                    changeSubBtnState(false);
                } else {
                    if (TextUtils.equals(cancelReasonBean.reasonTypeId, CancelReasonAdapter.OTHER_REASON_TYPE_ID)) {
                        if (TextUtils.isEmpty(editOtherReason)) {
                            changeSubBtnState(false);
                            return;
                        }
                    } else {
                        if (childBean == null) {
                            changeSubBtnState(false);
                            return;
                        }
                    }
                    changeSubBtnState(true);
                }
            }
        });

    }

    private void initRecyclerView() {
        // Starts with no data; rows arrive later through notifyCancelReason once the presenter has
        // loaded the reasons.
        mCancelReasonAdapter = new CancelReasonAdapter(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(mCancelReasonAdapter);
    }

    @Override
    public void notifyCancelReason(List<MultiItemEntity> multiItemEntityList) {
        mCancelReasonAdapter.setNewData(multiItemEntityList);
        mCancelReasonAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishPage() {
        // The presenter is told about the cancellation before the result is set and the activity
        // finishes.
        mCancelReasonPresenter.notifyCancelOrder();
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void changeSubBtnState(boolean ifCanClick) {
        mBtnSubmit.setEnabled(ifCanClick);
    }
}
