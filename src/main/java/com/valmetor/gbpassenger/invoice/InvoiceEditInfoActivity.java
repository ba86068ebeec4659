/*
 * Invoice application screen that holds the electronic page at index 0 and the paper page at index
 * 1 in a pager, switched only by the top bar's right text. It shows a loading layout and posts a
 * token request for the invoiceable amount. When the reply has returnCode "0" and a non-empty
 * amount, that amount goes to both pages; otherwise loading fails and the reload button repeats
 * the request. Results from the content and buyer pickers are passed to both pages.
 */
package com.valmetor.gbpassenger.invoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.xuhao.android.lib.activity.BaseTitleBarActivity;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.MyPagerAdapter;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.invoice.data.InvoiceAmountEntity;
import com.valmetor.gbpassenger.invoice.data.InvoiceBuyerBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.myaccount.CustomViewPager;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.galvalin.network.PaxOk;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description 发票申请
 */
public class InvoiceEditInfoActivity extends BaseTitleBarActivity {

    private CustomViewPager mPager;
    private LoadingLayout mLoadingLayout;
    private InvoiceEditPaperFragment mInvoiceEditPaperFragment;
    private InvoiceEditElectronicFragment mInvoiceEditElectronicFragment;
    private TopBarLeftBackAndRightTextAdapter mLeftBackAndRightTextAdapter;

    private MyPagerAdapter mPAdapter;

    /**
     * 0 means the electronic page is shown and 1 the paper page; this is separate from the
     * electronic fragment's own type value of 1.
     */
    private int mInvoiceType = 0;//当前显示的页面下标

    public static void start(Context context) {
        IntentUtil.redirect(context, InvoiceEditInfoActivity.class, false, new Bundle());
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_invoice_info_edit;
    }

    @Override
    protected void findViews() {
        mLoadingLayout = (LoadingLayout) this.findViewById(R.id.loading_frame);
        mPager = (CustomViewPager) this.findViewById(R.id.pager_invoice);
        // Loading starts before initData sends the request; the reload button restarts it and
        // sends the request again.
        mLoadingLayout.startLoading();
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingLayout.startLoading();
                getLoadRemoteDate();
            }
        });
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        //居中不显示，但设置一个空格显示
        setTitle(" ");
        mLeftBackAndRightTextAdapter = new TopBarLeftBackAndRightTextAdapter(this);
        // The right text names the page the user can switch to, so it starts as "paper" while the
        // electronic page is shown.
        mLeftBackAndRightTextAdapter.setRightTextStr(getString(R.string.invoice_paper));
        mTopbarView.setAdapter(mLeftBackAndRightTextAdapter);

        // Both fragments must exist before initViewPager adds them and before results or the
        // amount are passed to them.
        mInvoiceEditElectronicFragment = InvoiceEditElectronicFragment.newInstance();
        mInvoiceEditPaperFragment = InvoiceEditPaperFragment.newInstance();

        initViewPager();
    }

    @Override
    protected void initData() {
        getLoadRemoteDate();
    }

    @Override
    protected void setListener() {
        //导航栏切换模式
        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the index, the right-text label and the pager page together,
                // keeping all three in step.
                if (mInvoiceType == 0) {
                    mLeftBackAndRightTextAdapter.setRightTextStr(getString(R.string.invoice_electric));
                    mInvoiceType = 1;
                    mPager.setCurrentItem(1);
                } else if (mInvoiceType == 1) {
                    mLeftBackAndRightTextAdapter.setRightTextStr(getString(R.string.invoice_paper));
                    mInvoiceType = 0;
                    mPager.setCurrentItem(0);
                }
            }
        });

    }

    /**
     * 加载viewPager
     */
    private void initViewPager() {
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(mInvoiceEditElectronicFragment);
        mFragments.add(mInvoiceEditPaperFragment);
        mPAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments);
        mPager.setAdapter(mPAdapter);
        // Swiping is disabled so the page can change only through the top bar, which keeps
        // mInvoiceType matching the visible page.
        mPager.setPagingEnabled(false);
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        // Returns true only for the two picker codes when they come back with RESULT_OK.
        boolean success = true;
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        // Codes INVOICE_CONTENT and INTENT_INVOICE_MORE_RESULT come from the electronic fragment.
        // Each result is passed to both fragments so the two pages hold the same content and buyer.
        if (requestCode == RequestCodeForResult.INVOICE_CONTENT && resultCode == Activity.RESULT_OK) {
            //发票内容
            String content = data.getStringExtra("intent_invoice_content");
            mInvoiceEditElectronicFragment.setTextContent(content);
            mInvoiceEditPaperFragment.setTextContent(content);
        } else if (requestCode == RequestCodeForResult.INTENT_INVOICE_MORE_RESULT && resultCode == Activity.RESULT_OK) {
            InvoiceBuyerBean invoiceBuyerBean = (InvoiceBuyerBean) data.getSerializableExtra(InvoiceBuyerInfoActivity.INTENT_INVOICE_MORE);
            mInvoiceEditElectronicFragment.setListInfo(invoiceBuyerBean);
            mInvoiceEditPaperFragment.setListInfo(invoiceBuyerBean);
        } else {
            success = false;
        }
        return success;
    }


    public void getLoadRemoteDate() {
        PaxOk.post(RequestUrl.getInvoiceAmount())
                .params("token", Login.getToken())
                .params("clientType", "0")
                .execute(new JsonCallback<InvoiceAmountEntity>(getContext()) {
                    @Override
                    public void onSuccess(InvoiceAmountEntity invoiceAmountEntity, Call call, Response response) {
                        // isDestroyed exists only from API 17, so older devices rely on the
                        // isFinishing check alone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                            return;
                        }
                        if (isFinishing()) {
                            return;
                        }
                        if (invoiceAmountEntity == null) {
                            return;
                        }

                        if ("0".equals(invoiceAmountEntity.returnCode)) {
                            // Loading stops on returnCode "0"; if the amount is then empty,
                            // failedLoading follows and shows the failure state.
                            mLoadingLayout.stopLoading();
                            if (!TextUtils.isEmpty(invoiceAmountEntity.amount)) {
                                if (mInvoiceEditElectronicFragment != null && mInvoiceEditPaperFragment != null && !TextUtils.isEmpty(invoiceAmountEntity.amount)) {
                                    mInvoiceEditElectronicFragment.setAmount(invoiceAmountEntity.amount);
                                    mInvoiceEditPaperFragment.setAmount(invoiceAmountEntity.amount);
                                }
                            } else {
                                mLoadingLayout.failedLoading();
                            }

                        } else {
                            mLoadingLayout.failedLoading();
                        }

                    }

                    @Override
                    public void onAfter(InvoiceAmountEntity invoiceAmountEntity, Exception e) {
                        super.onAfter(invoiceAmountEntity, e);
                        // A null entity, such as after an error, shows the failure state; onError
                        // also calls failedLoading, so an error can reach it twice.
                        if (invoiceAmountEntity == null) {
                            mLoadingLayout.failedLoading();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mLoadingLayout.failedLoading();
                    }
                });

    }


}
