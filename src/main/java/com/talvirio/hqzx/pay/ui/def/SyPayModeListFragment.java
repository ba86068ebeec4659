/*
 * Bottom-anchored dialog that titles the payment and lists the pay modes through SyPayModeAdapter.
 * The setters only store the UI controller, the SyPayController and the list. initData later reads
 * the controller for style, title and amount, and builds the adapter from the list. A tap on an
 * enabled mode goes through the adapter's listener to itemClick. itemClick hands selected codes to
 * the controller's dispatchPayMode and then closes the dialog.
 */
package com.talvirio.hqzx.pay.ui.def;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;

import com.talvirio.hqzx.pay.R;
import com.talvirio.hqzx.pay.data.SyPayModeBean;
import com.talvirio.hqzx.pay.main.PayLogger;
import com.talvirio.hqzx.pay.main.SyPayController;
import com.talvirio.hqzx.pay.ui.AbsSyPayUICtrl;
import com.talvirio.hqzx.pay.utils.ColorPhrase;

import java.util.List;

/**
 * Bottom dialog listing the available pay modes.
 */
public class SyPayModeListFragment extends BaseDialogFragment {

    private TextView mTitle;
    private View mClose;
    private RecyclerView mRecyclerView;

    private TextView mFavourablePrices;

    /**
     * Stays null unless setPayList is called; in that case no adapter is attached and the list
     * stays empty.
     */
    private List<SyPayModeBean.ModeBean> mPayTypeList;

    /**
     * Must be set before initData runs, which calls it without a null check.
     */
    private SyPayController mPayController;

    public static SyPayModeListFragment newInstance() {
        SyPayModeListFragment fragment = new SyPayModeListFragment();
        Bundle args = new Bundle();
        // The arguments are empty and parseBundle reads nothing, so all input arrives through the
        // setters.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.SyPayDialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_sy_pay_mode_list;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        mTitle = (TextView) findViewById(R.id.tv_sy_pay_select_mode_title);
        mClose = findViewById(R.id.imv_sy_pay_list_close);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlv_sy_pay_mode_list);
        mFavourablePrices = (TextView) findViewById(R.id.tv_sy_pay_favourable_prices);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1.0f);
        setCancelable(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        // Tells RecyclerView that adapter changes do not alter its own size.
        mRecyclerView.setHasFixedSize(true);
    }

    private AbsSyPayUICtrl mISyPayUICtrl;

    public void setUIController(AbsSyPayUICtrl iSyPayUICtrl) {
        this.mISyPayUICtrl = iSyPayUICtrl;
    }

    public void setController(SyPayController payController) {
        this.mPayController = payController;
    }

    public void setPayList(List<SyPayModeBean.ModeBean> payList) {
        this.mPayTypeList = payList;
    }

    @Override
    protected void initData() {
        String styleType = mPayController.getStyleType();
        String title = mPayController.getTitle();
        // Amount style: with an empty title and amount "12.50", this builds "支付金额：{12.50元}" for
        // ColorPhrase, formatted with innerColor 0xFFED6253 and outerColor 0xFF222222.
        if (TextUtils.equals("amount", styleType)) {
            String amount = mPayController.getAmount();
            CharSequence chars = ColorPhrase.from((TextUtils.isEmpty(title) ? "支付金额" : title) + "：{" + amount + "元}")
                    .innerColor(0xFFED6253)
                    .outerColor(0xFF222222)
                    .format();
            mTitle.setText(chars);
            String amountDesc = mPayController.getAmountDesc();
            // The discount line is touched only when amountDesc has text; otherwise it keeps its
            // visibility from the layout.
            if (!TextUtils.isEmpty(amountDesc)) {
                mFavourablePrices.setVisibility(View.VISIBLE);
                mFavourablePrices.setText(amountDesc);
            }
        } else {
            // Other styles show the plain title; an empty title leaves the layout's default text.
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }
        }
        if (mPayTypeList != null) {
            mRecyclerView.setAdapter(new SyPayModeAdapter(mPayTypeList, new OnListFragmentInteractionListener() {
                @Override
                public void onListFragmentInteraction(SyPayModeBean.ModeBean item) {
                    // itemClick runs before this log line, so dispatched modes log their name
                    // twice.
                    if (item != null) {
                        itemClick(item);
                        PayLogger.i(item.payName);
                    }
                }
            }));
        }
    }

    @Override
    protected void setListener() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void itemClick(SyPayModeBean.ModeBean bean) {
        if (bean != null) {
            String payType = bean.payType;
            // Codes "1", "2", "3" and "4" go unchanged to dispatchPayMode; "0", "6", "7" and any
            // other code are ignored, yet the dialog still closes below.
            switch (payType) {
                case "1":
                    mPayController.dispatchPayMode("1");
                    PayLogger.i(bean.payName);
                    break;
                case "0":
                    break;
                case "2":
                    mPayController.dispatchPayMode("2");
                    PayLogger.i(bean.payName);
                    break;
                case "3":
                    mPayController.dispatchPayMode("3");
                    PayLogger.i(bean.payName);
                    break;
                case "4":
                    mPayController.dispatchPayMode("4");
                    PayLogger.i(bean.payName);
                    break;
                case "7":
                    break;
                case "6":
                    break;
                default:
                    break;
            }
            // Dismisses after every non-null item, whether or not a mode was dispatched.
            dismiss();
        }
    }

    /**
     * Callback for a click on an enabled pay mode item.
     */
    public interface OnListFragmentInteractionListener {

        void onListFragmentInteraction(SyPayModeBean.ModeBean item);
    }
}
