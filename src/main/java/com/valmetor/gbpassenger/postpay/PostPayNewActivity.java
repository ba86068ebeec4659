/*
 * Runs a payment screen for one order. start() packs the order identifiers into a Bundle and
 * parseBundle reads them back, then initData asks the presenter for payment data. The presenter
 * answers through the view methods: showButton fills the list of pay options and adopts the
 * preselected one, and showPostPayData shows the amount and enables submit. selectPayType and
 * postPayBean are shared state, written by showButton and by the adapter's selection callback and
 * read by the submit handler. initData uses mPresenter with no null check, so it relies on
 * initObjects having already created it.
 */
package com.valmetor.gbpassenger.postpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.UIStuff;
import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.progressbar.ProgressDialog;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.billquestion.BillDetailActivity;
import com.valmetor.gbpassenger.postpay.data.ButtonListBean;
import com.valmetor.gbpassenger.postpay.data.HqPostPayBean;
import com.valmetor.gbpassenger.postpay.data.HqPostpayResponse;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Deprecated
public class PostPayNewActivity extends BaseActivity implements PostPayNewContract.PostPayNewView, UIStuff {

    private String mOrderNo;
    private String mSerializalValue;
    private String mCityId;
    private String mServiceType;
    private String mOrderId;
    private PostPayNewPresenter mPresenter;
    private RecyclerView postpayButtonList;
    private ImageView payCloseIv;
    private TextView payRestFeeTv;
    private Button submitPostPayBtn;

    private PostPayButtonNewAdapter mAdapter;
    /**
     * Null until showButton finds a selected entry or the user taps an option; while it is null,
     * submit does nothing.
     */
    private HqPostPayBean postPayBean;
    private TextView orderFeeDetailsTv;

    private final String WX_PAY = "WXPay";
    private final String ALI_PAY = "ZFBPay";

    /**
     * Starts at 1 and is overwritten by the type of whichever option is selected, from showButton
     * or from the adapter callback.
     */
    private int selectPayType = 1;

    /**
     * The bundle keys must match those read in parseBundle; closeSource is passed straight to
     * IntentUtil.redirect.
     */
    public static void start(Context from, String orderNo, String orderId, String cityId, String serviceType, String serializalValue, boolean closeSource) {
        Bundle bundle = new Bundle();
        bundle.putString("order_no", orderNo);
        bundle.putString("order_id", orderId);
        bundle.putString("city_id", cityId);
        bundle.putString("service_type", serviceType);
        bundle.putString("mSerializalValue", serializalValue);
        IntentUtil.redirect(from, PostPayNewActivity.class, closeSource, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_post_new_pay;
    }

    @Override
    protected void findViews() {
        postpayButtonList = findViewById(R.id.postpay_button_list);

        payCloseIv = findViewById(R.id.pay_close_iv);

        payRestFeeTv = findViewById(R.id.trip_order_pay_fee);
        orderFeeDetailsTv = findViewById(R.id.trip_order_see_fees_detail);

        submitPostPayBtn = findViewById(R.id.submit_post_pay_bt);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // With no bundle every field stays null, so initData finds mOrderNo empty and shows the
        // init-failed toast instead of fetching.
        if (null != bundle) {
            mOrderNo = bundle.getString("order_no");
            mSerializalValue = bundle.getString("mSerializalValue");
            mOrderId = bundle.getString("order_id");
            mCityId = bundle.getString("city_id");
            mServiceType = bundle.getString("service_type");
        }
    }

    @Override
    protected void initObjects() {
        // Creating the presenter only when it is null keeps a single instance if initObjects runs
        // more than once.
        if (null == mPresenter) {
            mPresenter = new PostPayNewPresenter(this);
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end lays the option rows out from the bottom of the list's area, so a
        // short list sits at the bottom rather than the top.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        postpayButtonList.setLayoutManager(linearLayoutManager);
        mAdapter = new PostPayButtonNewAdapter(this);
        postpayButtonList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        if (TextUtils.isEmpty(mOrderNo)) {
            showToast(R.string.postpay_pay_init_failed);
            // 参数异常
        } else {
            // The first fetch always passes 0 as selectedId.
            mPresenter.fetchPostPayData(mOrderNo, 0, mSerializalValue);
        }
    }

    @Override
    protected void setListener() {
        payCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostPayNewActivity.this.finish();
            }
        });

        orderFeeDetailsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillDetailActivity.start(PostPayNewActivity.this, mOrderId, mOrderNo, mCityId, mServiceType);
            }
        });

        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a quick double tap submits only once.
        addSubscribe(RxView.clicks(submitPostPayBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (postPayBean != null) {
                            mPresenter.executeHqPay(postPayBean);
                        }
                    }
                }));

        // Each tap on an option replaces both shared fields, so the next submit pays with the
        // tapped option's bean.
        mAdapter.setPostPayOnClickListener(new PostPayButtonNewAdapter.PostPayOnClickListener() {
            @Override
            public void selectPayItem(int payType, HqPostPayBean mHqPostPayBean) {
                selectPayType = payType;
                postPayBean = mHqPostPayBean;
            }
        });
    }

    /**
     * Only mPayAmount is used here: it fills the fee text, is formatted into the button label
     * through postpay_commit_rest_fee, and the button is then enabled.
     */
    @Override
    public void showPostPayData(HqPostpayResponse mPostPayBean, String mPayAmount) {

        payRestFeeTv.setText(mPayAmount);
        submitPostPayBtn.setText(ResHelper.getString(R.string.postpay_commit_rest_fee, mPayAmount));
        submitPostPayBtn.setEnabled(true);
    }

    @Override
    public void showPDialog() {
        showPDialog(getString(R.string.progress_hint_text), true);
    }

    @Override
    public void showPDialog(String msg) {
        showPDialog(msg, true);
    }

    @Override
    public void showPDialog(String msg, boolean cancelable) {
        // Nothing is shown after destroy or for an empty message; the single dialog is created
        // once and reused on later calls.
        if (isDestroyed() || TextUtils.isEmpty(msg)) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // cancelable controls both back-key cancelling and cancelling on an outside touch.
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        progressDialog.setMessage(msg);
        // Showing is skipped while the activity is finishing, so no dialog opens on a window that
        // is closing.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void showPDialog(String msg, boolean cancelable, boolean cancelOnTouchOutside) {

    }

    @Override
    public void closePDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean isWaitDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void showDialog() {
        // The contract's showDialog and dismissDialog are routed to the shared progress dialog,
        // using the default hint text and leaving it cancelable.
        showPDialog();
    }

    @Override
    public void dismissDialog() {
        closePDialog();
    }

    @Override
    public void showErrorDialog(String message) {
        // A one-button dialog whose only action closes itself; the screen stays open.
        SYDialogUtil.showTitleDialog(this, R.string.postpay_dialog_title,
                message, R.string.postpay_dialog_confirm, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showSuccess() {
        // The broadcast goes out before finish, so listeners learn of the payment while this
        // screen is still closing.
        notifySuccess();
        showToast(R.string.postpay_pay_success);
        finish();
    }

    @Override
    public void showButton(List<ButtonListBean> list) {
        postpayButtonList.setVisibility(View.VISIBLE);
        // The first entry flagged isSelected wins; if none is flagged, the earlier selection, or
        // the defaults, stay in place.
        for (ButtonListBean mButtonListBean : list) {
            if (mButtonListBean.isSelected) {
                selectPayType = mButtonListBean.type;
                postPayBean = mButtonListBean.mHqPostPayBean;
                break;
            }
        }
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        mAdapter.setItemList((ArrayList<ButtonListBean>) list);
    }

    /**
     * 发送本地广播，通知支付成功
     */
    private void notifySuccess() {
        Intent intent = new Intent();
        // Delivered through LocalBroadcastManager, so only receivers in this app process that
        // registered for the action "post_pay" get it.
        intent.setAction("post_pay");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Shared by showPDialog, closePDialog and isWaitDialogShowing; it stays null until a dialog is
     * first shown, so both of the others check for null.
     */
    private ProgressDialog progressDialog = null;

    @Override
    public void showToast(String string) {
        showToast(string, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(@StringRes int resId, int length) {
        showToast(getString(resId), length);
    }

    @Override
    public void showToast(String string, int length) {
        // Every toast overload ends here, with LENGTH_SHORT as the default; text is dropped after
        // destroy or when empty.
        if (isDestroyed() || TextUtils.isEmpty(string)) return;
        Toast.makeText(this, string, length).show();
    }
}
