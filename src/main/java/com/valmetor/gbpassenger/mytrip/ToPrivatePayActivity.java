/*
 * Lets the passenger pay part or all of an outstanding amount on an order, with the pay types
 * taken from a B2PDetailBean passed in through the launch bundle. The activity both shows and
 * drives the payment: PostPayB2Ppresenter builds the pay-type buttons and submits the payment,
 * then B2PDetailPresenter reloads the order detail after each success. The reloaded detail either
 * refreshes the form for a further partial payment or closes the screen. Because the success flag
 * is set before that reload, every later finish() sends a local "post_pay" broadcast.
 */
package com.valmetor.gbpassenger.mytrip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.progressbar.ProgressDialog;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.postpay.B2PDetailContract;
import com.valmetor.gbpassenger.postpay.B2PDetailPresenter;
import com.valmetor.gbpassenger.postpay.PostPayB2PContract;
import com.valmetor.gbpassenger.postpay.PostPayB2Ppresenter;
import com.valmetor.gbpassenger.postpay.PostPayButtonNewAdapter;
import com.valmetor.gbpassenger.postpay.data.B2PDetailBean;
import com.valmetor.gbpassenger.postpay.data.ButtonListBean;
import com.valmetor.gbpassenger.postpay.data.HqPostPayBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 补差价
 */
public class ToPrivatePayActivity extends BaseActivityWithUIStuff implements PostPayB2PContract
        .PostPayB2PView, B2PDetailContract.B2PDetailView {
    TopBarView mTopBarView;
    private EditText mEtPayAmount; // 支付金额
    private TextView mTvAllAmount; // 全支付
    private RecyclerView postpayButtonList; // 支付方式列表
    private Button submitPostPayBtn; // 确认支付按钮
    /**
     * Null until showButton finds a preselected item or the user taps one, and submit refuses to
     * proceed while it is null.
     */
    private HqPostPayBean postPayBean; // 选中的支付类型信息
    private int selectPayType = 1; // 选中的支付类型
    /**
     * Replaced by showB2PDetailData after each successful payment, so the settle amount and order
     * number used by later submits stay current.
     */
    private B2PDetailBean mB2PDetailBean; // B2P接口返回的数据
    private PostPayButtonNewAdapter mAdapter;
    private PostPayB2Ppresenter mB2PPresenter;
    private B2PDetailPresenter mB2PDetailPresenter;
    private ProgressDialog progressDialog = null;
    /**
     * Set only by showSuccess; read in finish() to decide whether to broadcast.
     */
    private boolean notifySuccess = false;

    /**
     * The "b2PDetailBean" key must match the one read in parseBundle. The caller gets RESULT_OK on
     * the TO_PRIVATE_PAY request code only when the remaining amount reaches zero.
     */
    public static void start(Context context, B2PDetailBean mB2PDetailBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("b2PDetailBean", mB2PDetailBean);
        IntentUtil.redirectForResult(context, ToPrivatePayActivity.class, false, bundle, RequestCodeForResult.TO_PRIVATE_PAY);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_to_private_pay;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = (TopBarView) findViewById(R.id.topbarview);
        mEtPayAmount = (EditText) findViewById(R.id.et_pay_amount);
        mTvAllAmount = (TextView) findViewById(R.id.tv_all_amount);
        postpayButtonList = (RecyclerView) findViewById(R.id.postpay_button_list);
        submitPostPayBtn = (Button) findViewById(R.id.submit_post_pay_bt);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mB2PDetailBean = bundle.getParcelable("b2PDetailBean");
        }
    }

    /**
     * Needs findViews to have run first, because initRecyclerView sets up postpayButtonList.
     */
    @Override
    protected void initObjects() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(ToPrivatePayActivity.this, 24));
        if (mB2PPresenter == null) {
            mB2PPresenter = new PostPayB2Ppresenter(this);
        }
        if (mB2PDetailPresenter == null) {
            mB2PDetailPresenter = new B2PDetailPresenter(this);
        }
        initRecyclerView();
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Items stack against the bottom edge of the list instead of the top.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        postpayButtonList.setLayoutManager(linearLayoutManager);
        mAdapter = new PostPayButtonNewAdapter(getContext());
        postpayButtonList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Ends the screen at once unless there is a settle amount and at least one pay type to
        // show.
        if (mB2PDetailBean == null || TextUtils.isEmpty(mB2PDetailBean.settleAmount)
                || mB2PDetailBean.payTypeList == null
                || mB2PDetailBean.payTypeList.size() <= 0) {
            showToast(R.string.postpay_pay_init_failed);
            finish();
        } else {
            adapterData(mB2PDetailBean);
        }
    }

    @Override
    public void finish() {
        notifySuccess();
        super.finish();
    }

    /**
     * Clears any earlier input and shows the current settle amount as a hint, so after a partial
     * payment the form restarts with the new remainder.
     */
    private void adapterData(B2PDetailBean detailBean) {
        mEtPayAmount.setText("");
        mEtPayAmount.setHint(ResHelper.getString(R.string.to_private_pay_amount, detailBean.settleAmount));
        submitPostPayBtn.setEnabled(true);
        showButton(mB2PPresenter.initButtonList(detailBean.payTypeList));
    }

    @Override
    protected void setListener() {
        mTvAllAmount.setOnClickListener(new View.OnClickListener() {
            // Fills in the full settle amount and moves the cursor to its end.
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mB2PDetailBean.settleAmount)) {
                    mEtPayAmount.setText(mB2PDetailBean.settleAmount);
                    mEtPayAmount.setSelection(mB2PDetailBean.settleAmount.length());
                } else mEtPayAmount.setText("");
            }
        });
        mAdapter.setPostPayOnClickListener(new PostPayButtonNewAdapter.PostPayOnClickListener() {
            @Override
            public void selectPayItem(int payType, HqPostPayBean mHqPostPayBean) {
                selectPayType = payType;
                postPayBean = mHqPostPayBean;
            }
        });

        submitPostPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amounts = mEtPayAmount.getText().toString().trim();
                // Checks run in this order: pay type chosen, amount positive, amount not above the
                // settle amount, then balance. For example, with settleAmount "30" an input of
                // "45" passes the first two checks and stops at the third.
                if (postPayBean == null) {
                    showToast(R.string.to_private_pay_choose_pay_type);
                    return;
                }
                if (TextUtils.isEmpty(amounts) || ConvertUtils.convert2Double(amounts) <= 0) {
                    showToast(R.string.to_private_pay_input_effective_number);
                    return;
                }
                if (ConvertUtils.convert2Double(amounts) > ConvertUtils.convert2Double(mB2PDetailBean.settleAmount)) {
                    showToast(R.string.to_private_pay_input_sure_number);
                    return;
                }
                // 余额支付时，金额不能超过余额
                if (postPayBean != null && postPayBean.typeId == 5 &&
                        ConvertUtils.convert2Double(amounts) > ConvertUtils.convert2Double(postPayBean.balance)) {
                    showToast(R.string.to_private_pay_balance_not_enough);
                    return;
                }
                mB2PPresenter.b2pSubmit(mB2PDetailBean.orderNo, mEtPayAmount.getText().toString(), postPayBean);
            }
        });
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
    public void showErrorDialog(String retString) {
        closePDialog();
        SYDialogUtil.showTitleDialog(this, R.string.postpay_dialog_title, retString,
                R.string.postpay_dialog_confirm,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog syDialog, int index) {
                        syDialog.dismiss();
                    }
                });
    }

    @Override
    public void showSuccess() {
        setNotifySuccess();
        showToast(R.string.to_private_pay_success);
        mB2PDetailPresenter.b2pDetail(mB2PDetailBean.orderNo);
    }

    @Override
    public void showB2PDetailData(B2PDetailBean mB2PDetailBean) {
        if (ConvertUtils.convert2Double(mB2PDetailBean.settleAmount) > 0
                && mB2PDetailBean.payTypeList != null && mB2PDetailBean.payTypeList.size() > 0) {
            this.mB2PDetailBean = mB2PDetailBean;
            adapterData(mB2PDetailBean);
        } else if (!TextUtils.isEmpty(mB2PDetailBean.settleAmount) &&
                ConvertUtils.convert2Double(mB2PDetailBean.settleAmount) == 0) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            finish();
        }
    }

    /**
     * The first item marked selected becomes the default choice; if none is marked, the previous
     * selection is kept.
     */
    public void showButton(List<ButtonListBean> buttonLists) {
        postpayButtonList.setVisibility(View.VISIBLE);
        for (ButtonListBean buttonListBean : buttonLists) {
            if (buttonListBean.isSelected) {
                selectPayType = buttonListBean.type;
                postPayBean = buttonListBean.mHqPostPayBean;
                break;
            }
        }
        // The cast requires the presenter to have returned an ArrayList.
        mAdapter.setItemList((ArrayList<ButtonListBean>) buttonLists);
    }

    @Override
    public void showToast(@StringRes int strRes) {
        ToastUtils.showCenterToast(this, ResHelper.getString(strRes));
    }

    @Override
    public void closePDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reuses a single dialog instance and skips showing it while finishing or when there is no
     * message.
     */
    @Override
    public void showPDialog(String msg, boolean cancelableIfShowing) {

        if (isFinishing() || TextUtils.isEmpty(msg)) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setCancelable(cancelableIfShowing);
        progressDialog.setCanceledOnTouchOutside(cancelableIfShowing);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void setNotifySuccess() {
        notifySuccess = true;
    }

    private void notifySuccess() {
        if (notifySuccess) {
            Intent intent = new Intent();
            intent.setAction("post_pay");
            // Sent through LocalBroadcastManager, so only receivers inside this app process get
            // it.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }
}
