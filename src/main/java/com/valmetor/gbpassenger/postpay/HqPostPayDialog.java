/*
 * Payment dialog pinned to the bottom of the screen. The caller stores the order data and rating
 * flag before it starts. initData then asks HqPostPayDialogPresenter to fetch the payment data,
 * and the presenter calls back into the view methods to fill in the amount, the discount line and
 * the pay-option buttons. The chosen option's HqPostPayBean is kept in postPayBean: showButton
 * sets it first from the pre-selected button, and each adapter click replaces it. The submit
 * button passes it to executeHqPay. On success a local "post_pay" broadcast is sent, a toast shown
 * and the dialog dismissed.
 */
package com.valmetor.gbpassenger.postpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.widget.progressbar.ProgressDialog;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.billquestion.BillDetailActivity;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.invoice.TicketServiceActivity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.postpay.data.ButtonListBean;
import com.valmetor.gbpassenger.postpay.data.HqPostPayBean;
import com.valmetor.gbpassenger.postpay.data.HqPostpayResponse;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class HqPostPayDialog extends BaseDialogFragment implements PostPayNewContract.PostPayNewView {
    private final String WX_PAY = "WXPay";
    private final String ALI_PAY = "ZFBPay";
    /**
     * The option submit will pay with. It stays null until showButton finds a selected button or
     * the user picks one, and submit does nothing while it is null.
     */
    private HqPostPayBean postPayBean;
    /**
     * Created on first need in showPDialog and then reused. closePDialog dismisses it only when it
     * exists.
     */
    private ProgressDialog progressDialog = null;
    private int showRatePraise;
    private String mSerializalValue;
    private String mOrderNo;
    private String mOrderId, mCityId, mServiceType;
    /**
     * Starts at 1 and is replaced by the type of the pre-selected or clicked button.
     */
    private int selectPayType = 1;
    private HqPostPayDialogPresenter mPresenter;
    private PostPayButtonNewAdapter mAdapter;
    private RecyclerView postpayButtonList;
    private ImageView payCloseIv;
    private TextView payRestFeeTv,
            payCouponsTv, orderFeeDetailsTv,
            orderWriteReceipt, personalPayTv;
    private Button submitPostPayBtn;

    public HqPostPayDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the no-title, from-bottom style is in place before the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_post_new_pay;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        postpayButtonList = (RecyclerView) findViewById(R.id.postpay_button_list);
        payCloseIv = (ImageView) findViewById(R.id.pay_close_iv);
        payRestFeeTv = (TextView) findViewById(R.id.trip_order_pay_fee);
        payCouponsTv = (TextView) findViewById(R.id.trip_order_pay_coupons_tv);
        orderFeeDetailsTv = (TextView) findViewById(R.id.trip_order_see_fees_detail);
        personalPayTv = (TextView) findViewById(R.id.tv_personal_pay);
        orderWriteReceipt = (TextView) findViewById(R.id.trip_order_write_a_receipt);
        submitPostPayBtn = (Button) findViewById(R.id.submit_post_pay_bt);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1f);
        // Back presses and outside taps cannot close it. The close icon and showSuccess dismiss it
        // explicitly.
        setCancelable(false);
        // Created once, so a repeated initObjects keeps the same presenter and its state.
        if (mPresenter == null) {
            mPresenter = new HqPostPayDialogPresenter(HqPostPayDialog.this);
        }
        // Creates mAdapter, which setListener dereferences, so this must happen before setListener
        // runs.
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // 保证订单号的传入,不区分统一和支付部分
        if (TextUtils.isEmpty(mOrderNo)) {
            // With no order number nothing is fetched, so the amount, buttons and submit stay
            // unset.
            showToast(R.string.postpay_pay_init_failed);
        } else {
            mPresenter.fetchPostPayData(mOrderNo, showRatePraise, mSerializalValue);
        }

        if(Login.isUserType()){
            personalPayTv.setVisibility(View.VISIBLE);
        }else{
            personalPayTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        payCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the close work even after the host has saved its state.
                dismissAllowingStateLoss();
            }
        });

        orderFeeDetailsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the ids stored by setPostpayData. They are null if that setter was never
                // called.
                BillDetailActivity.start(getActivity(), mOrderId, mOrderNo, mCityId, mServiceType);
            }
        });

        orderWriteReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketServiceActivity.start(getActivity());
            }
        });

        submitPostPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any option is known does nothing.
                if (postPayBean != null) {
                    mPresenter.executeHqPay(postPayBean);
                }
            }
        });

        mAdapter.setPostPayOnClickListener(new PostPayButtonNewAdapter.PostPayOnClickListener() {
            @Override
            public void selectPayItem(int payType, HqPostPayBean mHqPostPayBean) {
                selectPayType = payType;
                postPayBean = mHqPostPayBean;
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end lays the rows out from the bottom of the list.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        postpayButtonList.setLayoutManager(linearLayoutManager);
        mAdapter = new PostPayButtonNewAdapter(getContext());
        postpayButtonList.setAdapter(mAdapter);
    }

    /**
     * Tells receivers in this process registered for the "post_pay" action that payment finished.
     * The intent carries no extras.
     */
    private void notifySuccess() {
        Intent intent = new Intent();
        intent.setAction("post_pay");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void showPostPayData(HqPostpayResponse postPayBean, String mPayAmount) {
        payRestFeeTv.setText(mPayAmount);
        // The discount text and amount come from the first data entry only, so the response must
        // hold at least one entry.
        String discountDesc = postPayBean.data.get(0).discountDesc;
        String discountAmount = postPayBean.data.get(0).discountAmount;


        // The coupon line appears only for a positive discount. Example: "5.00" parses to 5.0 and
        // shows the description with the amount colored. "0" parses to 0.0 and hides the line.
        if (ConvertUtils.convert2Double(discountAmount) > 0.00) {
            payCouponsTv.setVisibility(View.VISIBLE);
            SpannableString spannableString = SpannableStringUtils.createColorIndexString(discountDesc, discountAmount + "", R.color.ved6253);
            // Falls back to the plain description when the colored text cannot be built.
            if (spannableString != null) {
                payCouponsTv.setText(spannableString);
            } else {
                payCouponsTv.setText(discountDesc);
            }
        } else {
            payCouponsTv.setVisibility(View.GONE);
        }
        submitPostPayBtn.setText(ResHelper.getString(R.string.postpay_commit_rest_fee, mPayAmount));
        // Enables submit once the amount is on screen.
        submitPostPayBtn.setEnabled(true);
    }

    @Override
    public void showDialog() {
        showPDialog(getString(R.string.progress_hint_text), true);
    }

    @Override
    public void dismissDialog() {
        closePDialog();
    }

    @Override
    public void showErrorDialog(String providerErrorMessage) {
        // Shows the message in a titled dialog whose single confirm button just dismisses it. The
        // payment dialog stays open behind it.
        SYDialogUtil.showTitleDialog(getActivity(), R.string.postpay_dialog_title, providerErrorMessage,
                R.string.postpay_dialog_confirm, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showSuccess() {
        // Broadcasts and toasts before dismissing.
        notifySuccess();
        showToast(R.string.postpay_pay_success);
        dismissAllowingStateLoss();
    }

    @Override
    public void showButton(List<ButtonListBean> list) {
        postpayButtonList.setVisibility(View.VISIBLE);
        // Takes the first button flagged as selected as the default option, so submit works
        // without a click. If none is flagged, postPayBean keeps its earlier value.
        for (ButtonListBean mButtonListBean : list) {
            //首次默认仅选中的按钮传入
            if (mButtonListBean.isSelected) {
                selectPayType = mButtonListBean.type;
                postPayBean = mButtonListBean.mHqPostPayBean;
                break;
            }
        }
        // The cast requires the presenter to pass an ArrayList. Any other List type fails with
        // ClassCastException.
        mAdapter.setItemList((ArrayList<ButtonListBean>) list);
    }

    public void showToast(@StringRes int _res) {
        ToastUtils.showCenterToast(getActivity(), ResHelper.getString(_res));
    }

    public void closePDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showPDialog(String _msg, boolean _cancelable) {
        // Acts only while this dialog is showing and the message is non-empty. The progress view
        // is shown only if the fragment is also visible; otherwise it is merely configured.
        if (isShowing() && !TextUtils.isEmpty(_msg)) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.setCancelable(_cancelable);
            progressDialog.setCanceledOnTouchOutside(_cancelable);
            progressDialog.setMessage(_msg);
            if (isVisible()) {
                progressDialog.show();
            }
        }
    }

    /**
     * 获取评价的显示条件
     */
    public void setRatePraiseShow(int _showRatePraise) {
        // Passed to fetchPostPayData in initData, so set it before the dialog starts.
        showRatePraise = _showRatePraise;
    }

    /**
     * Call this before the dialog starts: initData reads mOrderNo, and the bill-detail link reads
     * the other ids.
     */
    public void setPostpayData(String orderNo, String orderId, String cityId, String serviceType, String serializalValue) {
        mOrderNo = orderNo;
        mSerializalValue = serializalValue;
        mOrderId = orderId;
        mCityId = cityId;
        mServiceType = serviceType;
    }
}
