/*
 * Shows the details of one invoice record passed in the Bundle as a Serializable under "data".
 * start packs the record and parseBundle reads it back. findViews caches the text views and row
 * containers. If the record is non-null, initData fills the status text, the base fields and buyer
 * rows, and then the sections that depend on invoice type. The record's numeric codes decide what
 * is shown: invoiceType 1 selects the electronic texts and rows, while status picks the progress
 * message and whether the express row appears.
 */
package com.valmetor.gbpassenger.invoice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseTitleBarActivity;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.invoice.data.InvoiceListEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InvoiceDetailActivity extends BaseTitleBarActivity {
    private TextView mProcess, mInvoiceType, mDate, mMoney, mTitle, mContent;
    private TextView mReceiver, mPhone, mAddr, mPostcode, mEmail;
    private TextView mExpressName, mExpressNum;
    private TextView mInvoiceCount;
    private LinearLayout mLlAddress;
    private LinearLayout mLlEmail;
    private LinearLayout mLlPost;
    private LinearLayout mLlName;
    private LinearLayout mLlBuyerNo;
    private LinearLayout mLlBuyerAddress;
    private LinearLayout mLlBuyerPhone;
    private LinearLayout mLlBuyerBank;
    private LinearLayout mLlBuyerBankNo;
    private TextView mTvBuyerNo;
    private TextView mTvBuyerAddress;
    private TextView mTvBuyerPhone;
    private TextView mTvBuyerBank;
    private TextView mTvBuyerBankNo;
    /**
     * The invoice being shown. When it is null, initData fills nothing and only the title bar is
     * set up.
     */
    private InvoiceListEntity.InvoiceEntity mInvoice;
    private TopBarLeftBackAdapter mTopBarLeftBackAdapter;

    /**
     * The "data" key here must match the one read in parseBundle.
     */
    public static void start(Context context, InvoiceListEntity.InvoiceEntity data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",data);
        IntentUtil.redirect(context,InvoiceDetailActivity.class,false,bundle);
    }
    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    protected void findViews() {
        mProcess = (TextView)findViewById(R.id.invoice_detail_process);
        mInvoiceType = (TextView)findViewById(R.id.invoice_detail_process_type);
        mDate = (TextView)findViewById(R.id.invoice_detail_date);
        mMoney = (TextView)findViewById(R.id.invoice_detail_money);
        mTitle = (TextView)findViewById(R.id.invoice_detail_title);
        mContent = (TextView)findViewById(R.id.invoice_detail_content);
        mReceiver = (TextView)findViewById(R.id.invoice_detail_receiver);
        mPhone = (TextView)findViewById(R.id.invoice_detail_phone);
        mAddr = (TextView)findViewById(R.id.invoice_detail_addr);
        mPostcode = (TextView)findViewById(R.id.invoice_detail_postcode);
        mEmail = (TextView)findViewById(R.id.invoice_detail_email);
        mExpressName = (TextView)findViewById(R.id.invoice_detail_txt_express_name);
        mExpressNum = (TextView)findViewById(R.id.invoice_detail_txt_express_num);
        mInvoiceCount = (TextView) findViewById(R.id.invoice_detail_tv_count);
        mLlAddress = (LinearLayout) findViewById(R.id.invoice_detail_ll_address);
        mLlEmail = (LinearLayout) findViewById(R.id.invoice_detail_ll_email);
        mLlPost = (LinearLayout) findViewById(R.id.invoice_detail_ll_post);
        mLlName = (LinearLayout) findViewById(R.id.invoice_detail_ll_name);

        /*购方相关信息begin*/
        mTvBuyerNo = (TextView) findViewById(R.id.invoice_detail_buyer_no);
        mTvBuyerAddress = (TextView) findViewById(R.id.invoice_detail_buyer_address);
        mTvBuyerPhone = (TextView) findViewById(R.id.invoice_detail_buyer_phone);
        mTvBuyerBank = (TextView) findViewById(R.id.invoice_detail_buyer_bank);
        mTvBuyerBankNo = (TextView) findViewById(R.id.invoice_detail_buyer_bank_no);
        mLlBuyerNo = (LinearLayout) findViewById(R.id.invoice_detail_ll_buyer_no);
        mLlBuyerAddress = (LinearLayout) findViewById(R.id.invoice_detail_ll_buyer_address);
        mLlBuyerPhone = (LinearLayout) findViewById(R.id.invoice_detail_ll_buyer_phone);
        mLlBuyerBank = (LinearLayout) findViewById(R.id.invoice_detail_ll_buyer_bank);
        mLlBuyerBankNo = (LinearLayout) findViewById(R.id.invoice_detail_ll_buyer_bank_no);
        /*购方相关信息end*/
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // Requires a non-null bundle; start always supplies one.
        mInvoice = (InvoiceListEntity.InvoiceEntity)bundle.getSerializable("data");
    }

    @Override
    protected void initObjects() {
        mTopBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
    }

    @Override
    protected void initData() {
        setTitle(" ");
        mTopbarView.setAdapter(mTopBarLeftBackAdapter);
        if(mInvoice != null) {
            /*发票状态以及选中的类型*/
            initInvoiceState();
            initInvoiceBaseInfo();
            initInvoiceType();
        }
    }

    private void initInvoiceBaseInfo(){
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.invoice_date_format));
        // createDate is taken as seconds. Appending "000" to its string form gives milliseconds,
        // for example 1234 becomes "1234000", i.e. 1234000 ms.
        mDate.setText(sdf.format(new Date(Long.valueOf(mInvoice.createDate + "000"))));
        if(mInvoice.invoiceType == 1) {
            mInvoiceType.setText(getString(R.string.invoice_electric));
        } else {
            mInvoiceType.setText(getString(R.string.invoice_paper));
        }
        String invoiceCount = "";
        // The count text is filled only when invoiceNum is not 1. For 3 it formats the resource
        // with 3, and for 1 the view gets an empty string.
        if(mInvoice.invoiceNum != 1) {
            invoiceCount = getString(R.string.invoice_count, mInvoice.invoiceNum);
        }
        // amountString is parsed as a double and cast to long, which drops the fraction toward
        // zero: "12.90" shows as 12 followed by the unit string.
        mMoney.setText((long) Double.parseDouble(mInvoice.amountString) + getString(R.string.invoice_yuan));
        mInvoiceCount.setText(invoiceCount);
        mTitle.setText(mInvoice.invoiceTitle);
        mContent.setText(mInvoice.invoiceContent);
        mReceiver.setText(mInvoice.addressee);
        mPhone.setText(mInvoice.phone);
        // The area and the street address are joined with no separator between them.
        mAddr.setText(String.format("%s%s" , mInvoice.areaAddress , mInvoice.address));
        mPostcode.setText(mInvoice.postCode);
        mEmail.setText(mInvoice.invoiceEmail);
        // Buyer rows are filled here, so they are only handled when mInvoice is non-null.
        initInvoiceBuyerInfo();
    }

    private void initInvoiceBuyerInfo(){
        // Each buyer row is switched to VISIBLE only when its value is non-empty. This method
        // never hides a row, so rows with empty values keep whatever visibility the layout gives
        // them.
        if(!TextUtils.isEmpty(mInvoice.taxpayerIdentificationNumber)){
            mLlBuyerNo.setVisibility(View.VISIBLE);
            mTvBuyerNo.setText(mInvoice.taxpayerIdentificationNumber);
        }
        if(!TextUtils.isEmpty(mInvoice.registAddress)){
            mLlBuyerAddress.setVisibility(View.VISIBLE);
            mTvBuyerAddress.setText(mInvoice.registAddress);
        }
        if(!TextUtils.isEmpty(mInvoice.registPhone)){
            mLlBuyerPhone.setVisibility(View.VISIBLE);
            mTvBuyerPhone.setText(mInvoice.registPhone);
        }
        if(!TextUtils.isEmpty(mInvoice.openBank)){
            mLlBuyerBank.setVisibility(View.VISIBLE);
            mTvBuyerBank.setText(mInvoice.openBank);
        }
        if(!TextUtils.isEmpty(mInvoice.bankAccount)){
            mLlBuyerBankNo.setVisibility(View.VISIBLE);
            mTvBuyerBankNo.setText(mInvoice.bankAccount);
        }
    }

    private void initInvoiceType(){
        // Type 1 is the electronic case, matching the label chosen in initInvoiceBaseInfo. It
        // shows the email row and hides the address, post and name rows.
        if(mInvoice.invoiceType == 1) {
            mLlEmail.setVisibility(View.VISIBLE);
            mLlAddress.setVisibility(View.GONE);
            mLlPost.setVisibility(View.GONE);
            mLlName.setVisibility(View.GONE);
        } else {
            // 已经寄出发票，或者已经完成[如果有相应的物流信息]
            if(mInvoice.status == 3 || mInvoice.status == 1) {
                if(!TextUtils.isEmpty(mInvoice.express)) {
                    String s;
                    // Express names longer than four chars are cut to the first four plus "...":
                    // "ABCDEF" becomes "ABCD...". The length counts UTF-16 units.
                    if(mInvoice.express.length() > 4) {
                        s = mInvoice.express.substring(0, 4) + "...";
                    } else {
                        s = mInvoice.express;
                    }
                    mExpressName.setText(s);
                    mExpressNum.setText(mInvoice.expressNo);
                    // The express container is looked up by id only here and is only ever made
                    // visible. Paper invoices that fail the status or express check never have it
                    // touched.
                    findViewById(R.id.invoice_detail_ll_express).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initInvoiceState(){
        // Status 0 and 4 show the waiting text. Status 1 shows the made text, with the electronic
        // or paper wording chosen by invoiceType. Status 2 shows the cancelled text. Any other
        // value, 3 included, falls through to the sent text.
        if(mInvoice.status == 0 || mInvoice.status == 4) {
            mProcess.setText(getString(R.string.invoice_wait_make_invoice));
        } else if(mInvoice.status == 1) {
            if(mInvoice.invoiceType == 1) {
                mProcess.setText(getString(R.string.invoice_already_make_elec_invoice));
            } else {
                mProcess.setText(getString(R.string.invoice_already_make_invoice));
            }
        } else if (mInvoice.status == 2){
            mProcess.setText(getString(R.string.invoice_already_cancel_invoice));
        } else {
            mProcess.setText(getString(R.string.invoice_already_send_invoice));
        }
    }
    @Override
    protected void setListener() {
    }

}
