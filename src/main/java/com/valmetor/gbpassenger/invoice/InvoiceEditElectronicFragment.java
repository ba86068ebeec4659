/*
 * Electronic-invoice application page that acts as the View for an InvoiceEditPresenter. Each
 * field edit is forwarded to the presenter through a notify* call. The presenter answers through
 * the View methods here to fill fields, enable the submit button, update the buyer status and show
 * prompts or submit results. The host activity pushes in the invoiceable amount through setAmount,
 * and the picker results through setTextContent and setListInfo. Pressing submit sends that stored
 * amount and the fixed type 1 to the presenter, and showAlertSubmitResult ends the flow by
 * finishing the host activity.
 */
package com.valmetor.gbpassenger.invoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.invoice.controller.InvoiceEditContract;
import com.valmetor.gbpassenger.invoice.data.InvoiceBuyerBean;
import com.valmetor.gbpassenger.invoice.data.InvoiceRequestBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.ClearEditText;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func6;

/**
 * 描述： 申请电子发票的页面
 */
public class InvoiceEditElectronicFragment extends BaseFragmentWithUIStuff implements InvoiceEditContract.View {

    private Button mBtnSubmit;
    private LinearLayout mLlBuyerInfo, mLlInvoiceContent;
    private TextView mTvAmount, mTvBuyerNo,mTextContent;

    private ClearEditText mEditPayerNumber, mEditTitle, mEditEmail, mEditPhoneElec,
            mEditManyMoney, mEditInvoiceCount;
    private InvoiceEditPresenter mInvoiceEditPresenter;

    // -----公用数据------
    private String mEntityAmount = ""; //总金额从外界进来
    /**
     * Trimmed text of the multi-invoice amount field, refreshed on every change; it is only passed
     * to notifyAmount and is not what submit sends.
     */
    private String mAmount; //金额
    /**
     * Always 1 on this page; passed to both getLoadRemoteData and submit so the presenter knows it
     * is handling the electronic type.
     */
    private int mInvoiceType = 1; //发票类型,这里设置是电子发票
    /**
     * Starts at "1" and is replaced by the trimmed text of the count field on each change, so an
     * empty field leaves it as "".
     */
    private String mCount = "1"; //默认一份
    //-----------

    public static InvoiceEditElectronicFragment newInstance() {
        // The arguments bundle stays empty, matching parseBundle, which reads nothing.
        Bundle args = new Bundle();
        InvoiceEditElectronicFragment fragment = new InvoiceEditElectronicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void findViews() {
        mBtnSubmit = (Button) findViewById(R.id.invoice_elec_commit);
        mTvAmount = (TextView) findViewById(R.id.invoice_text_amount);
        mTextContent = (TextView) findViewById(R.id.invoice_text_content);
        mEditTitle = (ClearEditText) findViewById(R.id.invoice_edit_title_elec);
        mEditPhoneElec = (ClearEditText) findViewById(R.id.invoice_elec_edit_phone);
        mEditEmail = (ClearEditText) findViewById(R.id.invoice_elec_edit_email);
        mEditInvoiceCount = (ClearEditText) findViewById(R.id.invoice_et_count);//发票多份的数量输入框
        mEditManyMoney = (ClearEditText) findViewById(R.id.invoice_edit_many_amount);//发票多份的金额输入框
        mLlInvoiceContent = (LinearLayout) findViewById(R.id.invoice_layout_content);
        mLlBuyerInfo = (LinearLayout) findViewById(R.id.invoice_ll_buyer_info);
        mTvBuyerNo = (TextView) findViewById(R.id.invoice_buyer_status);
        mEditPayerNumber = (ClearEditText) findViewById(R.id.invoice_payer_number_elec);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_invoice_edit_electronic;
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        // The presenter is built with this view, and initData and setListener both call it, so it
        // must exist before either runs.
        mInvoiceEditPresenter = new InvoiceEditPresenter(this);
    }

    @Override
    protected void initData() {
        // Subscribes only when the presenter reports multiple invoices; otherwise the button's
        // state is driven only by changeBtnState.
        contentChange();//判断按钮是否可以点击
        mInvoiceEditPresenter.getLoadRemoteData(mInvoiceType);
        // RxBinding's textChanges emits each field's current text on subscribe, so contentChange
        // may already have enabled the button; this forces it off until a later field change or
        // changeBtnState turns it back on.
        mBtnSubmit.setEnabled(false);
        mInvoiceEditPresenter.showPointMsg();
    }

    @Override
    protected void setListener() {
        // Submit is a plain click listener with no throttle, unlike the two picker rows below.
        mBtnSubmit.setOnClickListener(mOnClickListener);
        // throttleFirst keeps the first tap and drops any further taps within one second, so a
        // double tap opens the content picker only once.
        Subscription subInvoiceContent = RxView.clicks(mLlInvoiceContent)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Request code INVOICE_CONTENT must match the branch in
                        // InvoiceEditInfoActivity.onActivityResult that reads the chosen content
                        // and passes it to setTextContent.
                        InvoiceContentActivity.start(getActivity(), RequestCodeForResult.INVOICE_CONTENT);

                    }
                });
        addSubscribe(subInvoiceContent);
        //发票多份->发票收件人
        Subscription subInvoiceBuyer = RxView.clicks(mLlBuyerInfo)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Request code INTENT_INVOICE_MORE_RESULT must match the host branch that
                        // reads the returned InvoiceBuyerBean and passes it to setListInfo.
                        InvoiceBuyerInfoActivity.start(getActivity(), RequestCodeForResult.INTENT_INVOICE_MORE_RESULT, mInvoiceEditPresenter.getBuyerBean());

                    }
                });
        addSubscribe(subInvoiceBuyer);

        //发票多份->发票金额
        Subscription subscribeMany = RxTextView.textChanges(mEditManyMoney)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // The field is read again after dealEditDecimalMany rather than using
                        // charSequence, so the trimmed amount includes any rewrite it made through
                        // setManyInvoiceEditAmount.
                        mInvoiceEditPresenter.dealEditDecimalMany(charSequence);//处理金额小数点事件
                        mAmount = mEditManyMoney.getText().toString().trim();
                        mInvoiceEditPresenter.notifyAmount(mAmount); //校验是否可以点击
                    }
                });
        addSubscribe(subscribeMany);

        //发票多份->发票份数
        Subscription subscribeCount = RxTextView.textChanges(mEditInvoiceCount)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // For example, " 3 " is stored and reported as "3".
                        mCount = mEditInvoiceCount.getText().toString().trim();
                        mInvoiceEditPresenter.notifyCount(mCount); //校验是否可以点击
                    }
                });
        addSubscribe(subscribeCount);

        //发票抬头
        Subscription subscribeTitle = RxTextView.textChanges(mEditTitle)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        mInvoiceEditPresenter.notifyTitle(mEditTitle.getText().toString().trim());
                    }
                });
        addSubscribe(subscribeTitle);
        //付款人信息
        Subscription subscribe = RxTextView.textChanges(mEditPayerNumber)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        mInvoiceEditPresenter.notifyPayNumber(mEditPayerNumber.getText().toString().trim());
                        //输入纳税人识别号自动切换大写
                        if (!charSequence.toString().equals(charSequence.toString().toUpperCase())) {
                            mEditPayerNumber.setText(charSequence.toString().toUpperCase());
                            // Moves the cursor to the end of the original length, because setText
                            // would otherwise reset it.
                            mEditPayerNumber.setSelection(charSequence.toString().length());
                        }
                    }
                });
        addSubscribe(subscribe);

        // mTextContent is not editable; it changes only through setTextContent, so this fires when
        // the host delivers a content result.
        Subscription subscribeContent = RxTextView.textChanges(mTextContent)
                .subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mInvoiceEditPresenter.notifyContent(mTextContent.getText().toString().trim());
            }
        });
        addSubscribe(subscribeContent);

        //收票人手机号
        Subscription subscribePhoneElec = RxTextView.textChanges(mEditPhoneElec)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        mInvoiceEditPresenter.notifyElectronicPhone(mEditPhoneElec.getText().toString().trim());
                    }
                });
        addSubscribe(subscribePhoneElec);

        //收票人邮箱
        Subscription subscribeEmail = RxTextView.textChanges(mEditEmail)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        mInvoiceEditPresenter.notifyEmail(mEditEmail.getText().toString().trim());
                    }
                });
        addSubscribe(subscribeEmail);
    }

    @Override
    public void finishPage() {
        // Closes the whole host activity, not just this page.
        getActivity().finish();
    }

    @Override
    public void changeBtnState(boolean ifCanClick) {
        mBtnSubmit.setEnabled(ifCanClick);
    }

    @Override
    public void setBuyerCount(String buyerNo) {
        mTvBuyerNo.setText(buyerNo);
    }

    @Override
    public void setBuyerCountColor(int colorId) {
        // The value goes straight to setTextColor, which expects a color value rather than a
        // resource id.
        mTvBuyerNo.setTextColor(colorId);
    }

    /**
     * The postal-delivery callbacks of the shared contract do nothing here, because this page has
     * no name, post code, address or phone fields.
     */
    @Override
    public void setName(String name) {//收票人姓名

    }

    @Override
    public void setPostCode(String postCode) {

    }

    @Override
    public void setAreaAddress(String areaAddress) {

    }

    @Override
    public void setPhone(String phone) {

    }

    @Override
    public void setAddress(String address) {

    }

    @Override
    public void setElectronicEmail(String email) {
        mEditEmail.setText(email);
    }

    @Override
    public void setInvoiceTitle(String invoiceTitle) {
        mEditTitle.setText(invoiceTitle);
    }

    @Override
    public void setPayerNumber(String number) {
        mEditPayerNumber.setText(number);
    }

    @Override
    public void setElectronicPhone(String phone) {
        mEditPhoneElec.setText(phone);
    }

    @Override
    public void setManyInvoiceEditAmount(CharSequence amount) {
        mEditManyMoney.setText(amount);
    }

    @Override
    public void setManyInvoiceEditCount(String count) {
        mEditInvoiceCount.setText(count);
    }

    @Override
    public void setEditSelectionMany(int end) {
        mEditManyMoney.setSelection(end);
    }

    /**
     * The host activity calls this with the content returned for request code INVOICE_CONTENT.
     */
    public void setTextContent(String content) {
        mTextContent.setText(content);
    }

    /**
     * The host activity calls this with the buyer returned for request code
     * INTENT_INVOICE_MORE_RESULT. The presenter stores it for the next InvoiceBuyerInfoActivity
     * launch.
     */
    public void setListInfo(InvoiceBuyerBean invoiceBuyerBean) {
        // The presenter stores the buyer, and its getBuyerBean is what the buyer row passes on the
        // next launch.
        mInvoiceEditPresenter.getBuyerInfo(invoiceBuyerBean);
    }

    @Override
    public void showAlertSubmitResult(String msg) {
        //提交申请
        ToastUtils.showCenterToast(mActivity, msg);
        // The toast is shown on mActivity before the activity finishes.
        finishPage();
    }

    @Override
    public void showAlertSubmit(String msg) {
        //提交申请
        ToastUtils.showCenterToast(mActivity, msg);
    }

    @Override
    public void showInvoicePrompt(String msg) {
        //开票说明弹出 showInvoicePrompt
        if (getActivity() != null && !getActivity().isFinishing()) {
            SYDialogUtil.showDialog(getActivity(), new SYDialog.MessageDialogBuilder(getActivity())
                    .setMessage(msg)
                    .addAction(0, getString(R.string.app_know), 0,
                            new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int actionIndex) {
                                    dialog.dismiss();
                                }
                            }
                    ));
        }
    }

    @Override
    public void setFocusCount() {
        //发票份数获取焦点
        mEditInvoiceCount.requestFocus();
    }

    /**
     * This contract variant, which also carries a request bean, is ignored on this page.
     */
    @Override
    public void showAlertSubmit(String msg, InvoiceRequestBean invoiceRequestBean) {

    }

    private void contentChange() {
        Observable<CharSequence> editObservableCount = RxTextView.textChanges(mEditInvoiceCount);
        Observable<CharSequence> editObservableManyMoney = RxTextView.textChanges(mEditManyMoney);
        Observable<CharSequence> editObservableTitle = RxTextView.textChanges(mEditTitle);
        Observable<CharSequence> editObservableContent = RxTextView.textChanges(mTextContent);
        Observable<CharSequence> editObservableEmail = RxTextView.textChanges(mEditEmail);
        Observable<CharSequence> editObservablePhoneElec = RxTextView.textChanges(mEditPhoneElec);

        // Checked once when initData runs; a later change in the presenter's mode does not add or
        // remove this subscription.
        if (mInvoiceEditPresenter.isMoreInvoice()) {
            Subscription subscribe = Observable.combineLatest(editObservableCount, editObservableManyMoney, editObservableTitle, editObservableContent, editObservableEmail, editObservablePhoneElec, new Func6<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                @Override
                public Boolean call(CharSequence editObservableCount, CharSequence editObservableManyMoney, CharSequence editObservableTitle, CharSequence editObservableContent, CharSequence editObservableEmail, CharSequence editObservablePhoneElec) {
                    // The six emitted values are ignored and the fields are read directly without
                    // trimming, so a field holding only spaces counts as filled here even though
                    // the notify* calls receive the trimmed text.
                    return !TextUtils.isEmpty(mEditInvoiceCount.getText().toString()) &&
                            !TextUtils.isEmpty(mEditManyMoney.getText().toString()) &&
                            !TextUtils.isEmpty(mEditTitle.getText().toString()) &&
                            !TextUtils.isEmpty(mTextContent.getText().toString()) &&
                            !TextUtils.isEmpty(mEditEmail.getText().toString()) &&
                            !TextUtils.isEmpty(mEditPhoneElec.getText().toString());
                }
            }).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // RxView.enabled returns an action that sets the button's enabled state to
                    // each emitted boolean.
                    RxView.enabled(mBtnSubmit).call(aBoolean);
                }
            });
            addSubscribe(subscribe);
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Reformats the label on every start, so an amount set while the page was detached appears
        // once it starts; before setAmount it formats the empty string.
        mTvAmount.setText(ResHelper.getString(R.string.postpay_rest_fee, mEntityAmount));
    }

    public void setAmount(String amount) {
        // Logs whether the page is attached, which decides whether the label is updated now or
        // left to onStart.
        L.i("InvoiceEditElectronicFragment 是否已经挂载到Activity" + isAdded());
        mEntityAmount = amount;
        // 未挂载时由 onStart 刷新显示
        if (isAdded()) {
            String restFee = ResHelper.getString(R.string.postpay_rest_fee, mEntityAmount);
            mTvAmount.setText(restFee);
        }

    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the host-provided total, not the typed multi-invoice amount in mAmount.
            mInvoiceEditPresenter.submit(mEntityAmount, mInvoiceType);
        }
    };
}
