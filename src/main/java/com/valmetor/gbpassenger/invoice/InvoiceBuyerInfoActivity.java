/*
 * Edits buyer billing details (registered address, phone, bank name, bank account) and hands them
 * back to the caller as an activity result. The caller passes an InvoiceBuyerBean under "buyer",
 * and parseBundle stores it. loadInfo fills the fields from that bean when its getInfoNum is
 * non-zero, and otherwise from the first entry of a remote invoice list. Confirm copies the edited
 * text back into the same bean and returns it under INTENT_INVOICE_MORE with RESULT_OK.
 */
package com.valmetor.gbpassenger.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.invoice.data.InvoiceBuyerBean;
import com.valmetor.gbpassenger.invoice.data.InvoiceListEntity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 开票人信息
 */
public class InvoiceBuyerInfoActivity extends BaseTitleBarActivityWithUIStuff {

    /**
     * Extra key under which the edited bean is returned; the calling screen reads the result with
     * it.
     */
    public static String INTENT_INVOICE_MORE = "intent_invoice_more";

    /**
     * Cached field values that start as "" and are overwritten by loadInfo and getConfigList.
     */
    private String mAddress = "";

    private String mPhone = "";

    private String mBankName = "";

    private String mBankNumber = "";

    private TopBarLeftBackAdapter mTopBarLeftBackAdapter;

    private EditText mEdAddress;

    private EditText mEdPhone;

    private EditText mEdBankName;

    private EditText mEdBankNumber;

    private Button mBtnConfirm;

    /**
     * The default instance is replaced in parseBundle whenever a bundle is present, and becomes
     * null there if "buyer" is absent.
     */
    private InvoiceBuyerBean mInvoiceBuyerBean = new InvoiceBuyerBean();

    /**
     * Launches for a result; the bean travels as a Serializable under "buyer", the key parseBundle
     * reads.
     */
    public static void start(Context context, int requestCode, InvoiceBuyerBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("buyer", bean);
        IntentUtil.redirectForResult(context, InvoiceBuyerInfoActivity.class, false, bundle, requestCode);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_invoice_buyer_info;
    }

    @Override
    protected void findViews() {
        mEdAddress = (EditText) findViewById(R.id.invoice_buyer_et_register_address);
        mEdPhone = (EditText) findViewById(R.id.invoice_buyer_et_register_phone);
        mEdBankName = (EditText) findViewById(R.id.invoice_buyer_et_register_bank);
        mEdBankNumber = (EditText) findViewById(R.id.invoice_buyer_et_bank_no);
        mBtnConfirm = (Button) findViewById(R.id.invoice_buyer_info_confirm);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mInvoiceBuyerBean = (InvoiceBuyerBean) bundle.getSerializable("buyer");
        }
    }

    @Override
    protected void initObjects() {
        mTopBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
    }

    @Override
    protected void initData() {
        setTitle(" ");
        mTopbarView.setAdapter(mTopBarLeftBackAdapter);
        loadInfo();
    }

    private void loadInfo() {
        // With saved info (getInfoNum non-zero) the fields are filled at once; the request below
        // runs in either case.
        if (mInvoiceBuyerBean != null && mInvoiceBuyerBean.getInfoNum() != 0) {
            mEdAddress.setText(mInvoiceBuyerBean.getAddress());
            mEdPhone.setText(mInvoiceBuyerBean.getPhone());
            mEdBankName.setText(mInvoiceBuyerBean.getBankName());
            mEdBankNumber.setText(mInvoiceBuyerBean.getBankNumber());
        }
        // Requests the first page of up to 20 invoice records. The progress dialog opened in
        // onBefore is closed in onAfter.
        PaxOk.post(RequestUrl.getQueryInvoiceList())
                .params("token", Login.getToken())
                .params("clientType", "0")
                .params("page", "1")
                .params("limit", "20")
                .execute(new JsonCallback<InvoiceListEntity>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                    }

                    @Override
                    public void onAfter(InvoiceListEntity mResponse, Exception e) {
                        super.onAfter(mResponse, e);
                        closePDialog();
                    }

                    @Override
                    public void onSuccess(InvoiceListEntity mResponse, Call call, Response response) {
                        if (mResponse != null) {
                            // Remote values are used only when the passed bean has no saved info.
                            // Fields are filled only on returnCode 0 with a non-empty list, and
                            // only from its first entry; empty values are skipped so the current
                            // text stays.
                            if (mInvoiceBuyerBean != null && mInvoiceBuyerBean.getInfoNum() == 0) {
                                if (mResponse.returnCode == 0) {
                                    if (mResponse.list != null && !mResponse.list.isEmpty()) {
                                        List<InvoiceListEntity.InvoiceEntity> listEntityNow = mResponse.list;
                                        String address = listEntityNow.get(0).registAddress;
                                        String phone = listEntityNow.get(0).registPhone;
                                        String bankname = listEntityNow.get(0).openBank;
                                        String banknumber = listEntityNow.get(0).bankAccount;
                                        if (!TextUtils.isEmpty(address)) {
                                            mAddress = address;
                                            mEdAddress.setText(mAddress);
                                        }
                                        if (!TextUtils.isEmpty(phone)) {
                                            mPhone = phone;
                                            mEdPhone.setText(mPhone);
                                        }
                                        if (!TextUtils.isEmpty(bankname)) {
                                            mBankName = bankname;
                                            mEdBankName.setText(mBankName);
                                        }
                                        if (!TextUtils.isEmpty(banknumber)) {
                                            mBankNumber = banknumber;
                                            mEdBankNumber.setText(mBankNumber);
                                        }

                                    }
                                } else {
                                    showToast(ErrorCodeTranslation.getErrorMsg(mResponse.returnCode));
                                }
                            } else {
                                // Saved bean values are applied again once the response arrives,
                                // replacing anything typed meanwhile; with a null bean nothing
                                // changes.
                                if (mInvoiceBuyerBean != null) {
                                    mAddress = mInvoiceBuyerBean.getAddress();
                                    mPhone = mInvoiceBuyerBean.getPhone();
                                    mBankName = mInvoiceBuyerBean.getBankName();
                                    mBankNumber = mInvoiceBuyerBean.getBankNumber();

                                    mEdAddress.setText(mAddress);
                                    mEdPhone.setText(mPhone);
                                    mEdBankName.setText(mBankName);
                                    mEdBankNumber.setText(mBankNumber);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void setListener() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the edited values go back in the same bean object that was received
                // from the caller.
                if (getConfigList()) {
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_INVOICE_MORE, mInvoiceBuyerBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    /**
     * Copies each field's text, empty strings included, into the cached strings and into
     * mInvoiceBuyerBean. The true result lets the click handler finish with RESULT_OK.
     */
    private boolean getConfigList() {
        mAddress = mEdAddress.getText().toString();
        mPhone = mEdPhone.getText().toString();
        mBankName = mEdBankName.getText().toString();
        mBankNumber = mEdBankNumber.getText().toString();

        mInvoiceBuyerBean.setAddress(mAddress);
        mInvoiceBuyerBean.setPhone(mPhone);
        mInvoiceBuyerBean.setBankName(mBankName);
        mInvoiceBuyerBean.setBankNumber(mBankNumber);
        return true;
    }
}
