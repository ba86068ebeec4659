/*
 * Shows an invoice request form that switches between a paper layout and an electronic layout,
 * sends each field edit to an InvoicePresenter, and displays whatever the presenter pushes back
 * through the InvoiceContract.View methods. Text fields are watched with RxBinding streams, and
 * each stream passes its trimmed text to a presenter notify method. A combined stream of seven
 * fields reruns verifyInfo to enable or disable the submit button. Invoice content and buyer
 * details are chosen in separate activities whose results return through onActivityResult, and the
 * area is chosen in a dialog. Views must be found and the presenter created before initData and
 * setListener use them, and every subscription is handed to addSubscribe.
 */
package com.valmetor.gbpassenger.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.invoice.controller.InvoiceContract;
import com.valmetor.gbpassenger.invoice.data.InvoiceBuyerBean;
import com.valmetor.gbpassenger.invoice.data.InvoiceRequestBean;
import com.valmetor.gbpassenger.invoice.weight.CityPickerInvoiceDialog;
import com.valmetor.gbpassenger.util.HideKeyboardUtil;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.ClearEditText;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func7;

/**
 * 发票请求界面
 */
public class InvoiceActivity extends BaseTitleBarActivityWithUIStuff implements InvoiceContract.View {

    private TextView mTvAmount;
    /**
     * Kept as a field because showPagerInvoice and showEInvoice change its right-hand text to name
     * the invoice type that a tap would switch to.
     */
    private TopBarLeftBackAndRightTextAdapter mTopBarAdapter;

    private ClearEditText mEditTitle;//发票抬头
    private TextView mTextContent;
    private TextView mTitle;

    private ClearEditText mEditManyMoney;//多张 发票金额
    private ClearEditText mEditInvoiceCount;//发票张数
    private ClearEditText mEditPostCode;//纸质邮政编码
    private ClearEditText mEditPagerPhone;//纸质手机号码
    private ClearEditText mEditName;//收件人姓名
    private ClearEditText mEditAddress;//收件人地址
    private TextView mAreaAddress;//收件人地区
    private LinearLayout mLlBuyerInfo;
    private TextView mTvBuyerNo;

    private LinearLayout mLayoutPager;
    private LinearLayout mLayoutE;
    private EditText mEditEmail;
    private EditText mEditPhoneElec;
    private ClearEditText mEditPayerNumber;
    private LinearLayout mLlInvoiceContent;
    private TextView mInvoiceAmountDesc;

    private Button mBtnSubmit;

    private InvoicePresenter mPresenter;
    private LoadingLayout mLoadingLayout;
    /**
     * Last province, city and district chosen in the area dialog. They are null until the first
     * selection and are passed back as the dialog's default selection each time it opens.
     */
    private String mDefaultProvinceName;
    private String mDefaultCityName;
    private String mDefaultDistrict;
    /**
     * Last trimmed text of the multi-invoice amount field, refreshed on every change of that
     * field.
     */
    private String mAmount;
    /**
     * Starts as "1" but is overwritten as soon as the count field's stream subscribes in
     * setListener, because RxBinding textChanges emits the current text at once.
     */
    private String mCount = "1";

    /**
     * Opens this screen with an empty bundle, which matches parseBundle reading nothing.
     */
    public static void start(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, InvoiceActivity.class, false, bundle);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void findViews() {
        mTitle = (TextView) findViewById(R.id.tv_invoice_title);
        mInvoiceAmountDesc = (TextView) findViewById(R.id.tv_invoice_amount_desc);
        mBtnSubmit = (Button) findViewById(R.id.invoice_paper_commit);
        mTvAmount = (TextView) findViewById(R.id.invoice_text_amount);
        mTextContent = (TextView) findViewById(R.id.invoice_text_content);
        mEditTitle = (ClearEditText) findViewById(R.id.invoice_edit_title);
        mEditPagerPhone = (ClearEditText) findViewById(R.id.invoice_paper_edit_phone);

        mAreaAddress = (TextView) findViewById(R.id.invoice_paper_edit_area_address);
        mEditAddress = (ClearEditText) findViewById(R.id.invoice_paper_edit_address);
        mEditPostCode = (ClearEditText) findViewById(R.id.invoice_paper_edit_postcode);
        mEditInvoiceCount = (ClearEditText) findViewById(R.id.invoice_et_count);
        mEditManyMoney = (ClearEditText) findViewById(R.id.invoice_edit_many_amount);
        mEditName = (ClearEditText) findViewById(R.id.invoice_paper_edit_name);
        mLlInvoiceContent = (LinearLayout) findViewById(R.id.invoice_layout_content);
        mLlBuyerInfo = (LinearLayout) findViewById(R.id.invoice_ll_buyer_info);
        mTvBuyerNo = (TextView) findViewById(R.id.invoice_buyer_status);
        mEditPayerNumber = (ClearEditText) findViewById(R.id.invoice_payer_number);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mLayoutE = (LinearLayout) findViewById(R.id.layout_invoice_diff_electronic);
        mLayoutPager = (LinearLayout) findViewById(R.id.layout_invoice_diff_pager);
        mEditEmail = (EditText) findViewById(R.id.invoice_elec_edit_email);
        mEditPhoneElec = (EditText) findViewById(R.id.invoice_elec_edit_phone);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        // The title bar gets a single space as its title. The invoice type is shown in mTitle
        // instead, which showPagerInvoice and showEInvoice set.
        setTitle(" ");
        mTopBarAdapter = new TopBarLeftBackAndRightTextAdapter(this);
        // Until the presenter reports a type, the right-hand button shows the paper invoice text,
        // the same text showEInvoice sets.
        mTopBarAdapter.setRightTextStr(getString(R.string.invoice_paper));
        mTopbarView.setAdapter(mTopBarAdapter);
        // Created here because initData and setListener both call into it.
        mPresenter = new InvoicePresenter(this);

        HideKeyboardUtil.wrap(this);
    }

    @Override
    protected void initData() {
        // Asks the presenter for the prompt message, the remote data and the saved history.
        // contentChange then subscribes to the views at once, so findViews must already have run.
        mPresenter.showPointMsg();
        mPresenter.getLoadRemoteDate();
        mPresenter.getHistoryInvoice();

        contentChange();//内容变化
    }

    @Override
    protected void setListener() {
        mBtnSubmit.setOnClickListener(mOnClickListener);

        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter decides the new type and answers with showPagerInvoice or
                // showEInvoice.
                mPresenter.switchInvoiceType();
            }
        });

        // The retry button on the failure screen reloads only the invoice history. throttleFirst
        // drops further taps within one second, so one press sends one request.
        Subscription reLoading = RxView.clicks(mLoadingLayout.getReloadButton()).
                throttleFirst(1, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mPresenter.getHistoryInvoice();
                    }
                });
        addSubscribe(reLoading);

        Subscription subscribeMany = RxTextView.textChanges(mEditManyMoney).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mPresenter.dealEditDecimalMany(charSequence);
                // Read back from the field after dealEditDecimalMany rather than taken from
                // charSequence, so it reflects any change made to the field during that call.
                mAmount = mEditManyMoney.getText().toString().trim();
                mPresenter.notifyAmount(mAmount);
            }
        });
        addSubscribe(subscribeMany);

        Subscription subscribeCount = RxTextView.textChanges(mEditInvoiceCount).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mCount = mEditInvoiceCount.getText().toString().trim();
                mPresenter.notifyCount(mCount);
            }
        });
        addSubscribe(subscribeCount);
        // Text set by the presenter through setInvoiceTitle also passes through this stream, so
        // the presenter is told its own value again.
        Subscription subscribeTitle = RxTextView.textChanges(mEditTitle).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mPresenter.notifyTitle(mEditTitle.getText().toString().trim());
            }
        });
        addSubscribe(subscribeTitle);
        Subscription subscribeContent = RxTextView.textChanges(mEditTitle).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mPresenter.notifyTitle(mEditTitle.getText().toString().trim());
            }
        });
        addSubscribe(subscribeContent);

        // A one-second throttle keeps a double tap from opening two content pickers. The chosen
        // content returns through onActivityResult under INVOICE_CONTENT.
        Subscription subInvoiceContent = RxView.clicks(mLlInvoiceContent).throttleFirst(1, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //发票内容
                        InvoiceContentActivity.start(getContext(), RequestCodeForResult.INVOICE_CONTENT);
                    }
                });
        addSubscribe(subInvoiceContent);

        Subscription subscribe = RxTextView.textChanges(mEditPayerNumber).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // The presenter is notified before the case change. Typing "ab1" first sends
                // "ab1", then setText replaces it with "AB1". That fires this stream again, sends
                // "AB1", and stops because the text already equals its upper case.
                mPresenter.notifyPayNumber(mEditPayerNumber.getText().toString().trim());
                if (!charSequence.toString().equals(charSequence.toString().toUpperCase())) {
                    mEditPayerNumber.setText(charSequence.toString().toUpperCase());
                    // Places the cursor after the last character of the replaced text so typing
                    // continues at the end.
                    mEditPayerNumber.setSelection(charSequence.toString().length());
                }
            }
        });
        addSubscribe(subscribe);

        // Passes the presenter's current buyer bean so the buyer screen opens with it. The edited
        // bean comes back under INTENT_INVOICE_MORE_RESULT.
        Subscription subInvoiceBuyer = RxView.clicks(mLlBuyerInfo).throttleFirst(1, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //购买方信息
                        InvoiceBuyerInfoActivity.start(getContext(), RequestCodeForResult.INTENT_INVOICE_MORE_RESULT, mPresenter.getBuyerBean());
                    }
                });
        addSubscribe(subInvoiceBuyer);


        mAreaAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on each tap and preselects the area held in the three
                // default fields.
                CityPickerInvoiceDialog mDatePickerDialog = new CityPickerInvoiceDialog();
                if (!mDatePickerDialog.isShowing()) {
                    mDatePickerDialog.setDefaultSelectArea(mDefaultProvinceName, mDefaultCityName, mDefaultDistrict);
                    mDatePickerDialog.show(getSupportFragmentManager(), "DateDialog");
                }

                // The listener is attached after show. A selection stores the three parts for the
                // next opening and passes them to the presenter.
                mDatePickerDialog.setOnSelectedListener(new CityPickerInvoiceDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(String provinceName, String cityName, String counyName) {
                        // Names are joined with no separator, so province A, city B and district C
                        // display as "ABC". This setText also fires subscribeArea below.
                        mAreaAddress.setText(provinceName + cityName + counyName);
                        mDefaultProvinceName = provinceName;
                        mDefaultCityName = cityName;
                        mDefaultDistrict = counyName;
                        mPresenter.notifyProvince(mDefaultProvinceName, mDefaultCityName, mDefaultDistrict);
                    }
                });
            }
        });

        // Fires for picker selections and for setAreaAddress from the presenter, sending the
        // joined text separately from the three parts sent by notifyProvince.
        Subscription subscribeArea = RxTextView.textChanges(mAreaAddress).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mPresenter.notifyAreaAddress(mAreaAddress.getText().toString().trim());
            }
        });
        addSubscribe(subscribeArea);

        Subscription subscribeAddress = RxTextView.textChanges(mEditAddress).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mPresenter.notifyAddress(mEditAddress.getText().toString().trim());
            }
        });
        addSubscribe(subscribeAddress);


        // The electronic and paper phone fields both report through notifyPhone, so the last call
        // the presenter receives comes from whichever field was edited last.
        Subscription subscribePhoneElec = RxTextView.textChanges(mEditPhoneElec).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mPresenter.notifyPhone(mEditPhoneElec.getText().toString().trim());
            }
        });
        addSubscribe(subscribePhoneElec);

        Subscription subscribeEmail = RxTextView.textChanges(mEditEmail).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mPresenter.notifyEmail(mEditEmail.getText().toString().trim());
            }
        });
        addSubscribe(subscribeEmail);

        Subscription subscribeName = RxTextView.textChanges(mEditName).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mPresenter.notifyName(mEditName.getText().toString().trim());
            }
        });
        addSubscribe(subscribeName);

        Subscription subscribePhone = RxTextView.textChanges(mEditPagerPhone).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mPresenter.notifyPhone(mEditPagerPhone.getText().toString().trim());
            }
        });
        addSubscribe(subscribePhone);

        Subscription subscribePostCode = RxTextView.textChanges(mEditPostCode).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mPresenter.notifyPostCode(mEditPostCode.getText().toString().trim());
            }
        });
        addSubscribe(subscribePostCode);
    }

    @Override
    public void showInvoiceAmount(String amount) {
        mTvAmount.setText(amount);
    }

    /**
     * Switches to the paper layout. The right-hand top bar text names the electronic type, so the
     * next tap switches back. The submit state is rechecked because verifyInfo's rules depend on
     * the type.
     */
    @Override
    public void showPagerInvoice() {
        mTitle.setText(R.string.invoice_paper);
        mTopBarAdapter.setRightTextStr(ResHelper.getString(R.string.invoice_electric));
        mInvoiceAmountDesc.setVisibility(View.VISIBLE);

        mLayoutPager.setVisibility(View.VISIBLE);
        mLayoutE.setVisibility(View.GONE);
        mBtnSubmit.setEnabled(verifyInfo());
    }

    @Override
    public void showEInvoice() {
        mTitle.setText(R.string.invoice_electric);
        mTopBarAdapter.setRightTextStr(ResHelper.getString(R.string.invoice_paper));
        // INVISIBLE rather than GONE keeps the amount description's space, so the rows below do
        // not shift when switching.
        mInvoiceAmountDesc.setVisibility(View.INVISIBLE);

        mLayoutE.setVisibility(View.VISIBLE);
        mLayoutPager.setVisibility(View.GONE);
        mBtnSubmit.setEnabled(verifyInfo());
    }

    @Override
    public void startLoadingLayout() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void stopLoadingLayout() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoadingLayout() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void showInvoicePrompt(String msg) {
        // One-button notice whose only action dismisses it.
        SYDialogUtil.showDialog(getContext(), new SYDialog.MessageDialogBuilder(getContext())
                .setMessage(msg)
                .addAction(0, getString(R.string.app_know), 0, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                }));
    }

    @Override
    public void setBuyerCount(String buyerNo) {
        mTvBuyerNo.setText(buyerNo);
    }

    @Override
    public void setBuyerCountColor(int color) {
        mTvBuyerNo.setTextColor(color);
    }

    @Override
    public void setElectronicEmail(String email) {
        mEditEmail.setText(email);
    }

    @Override
    public void setInvoiceTitle(String title) {
        mEditTitle.setText(title);
    }

    @Override
    public void setInvoiceContent(String content) {
        mTextContent.setText(content);
    }

    @Override
    public void setPayerNumber(String payerNumber) {
        mEditPayerNumber.setText(payerNumber);
    }

    @Override
    public void setElectronicPhone(String phone) {
        mEditPhoneElec.setText(phone);
    }

    @Override
    public void setName(String name) {
        mEditName.setText(name);
    }

    @Override
    public void setPostCode(String postCode) {
        mEditPostCode.setText(postCode);
    }

    @Override
    public void setAreaAddress(String areaAddress) {
        mAreaAddress.setText(areaAddress);
    }

    @Override
    public void setPhone(String phone) {
        mEditPagerPhone.setText(phone);
    }

    @Override
    public void setAddress(String address) {
        mEditAddress.setText(address);
    }

    @Override
    public void setManyInvoiceEditAmount(CharSequence amount) {
        mEditManyMoney.setText(amount);
    }

    @Override
    public void setEditSelectionMany(int index) {
        mEditManyMoney.setSelection(index);
    }

    /**
     * Shows the message and closes the screen, unlike the single-argument showAlertSubmit, which
     * leaves it open.
     */
    @Override
    public void showAlertSubmitResult(String msg) {
        ToastUtils.showCenterToast(getContext(), msg);
        finish();
    }

    @Override
    public void showAlertSubmit(String msg) {
        ToastUtils.showCenterToast(getContext(), msg);
    }


    @Override
    public void showAlertSubmit(String msg, final InvoiceRequestBean invoiceRequestBean) {
        // Confirmation step before sending. The dialog cannot be cancelled from outside, the
        // cancel action only closes it, and only the confirm action passes invoiceRequestBean to
        // getRequestInvoice.
        SYDialogUtil.showDialog(getContext(), new SYDialog.MessageDialogBuilder(getContext())
                .setTitle(getString(R.string.txt_tip))
                .setMessage(msg)
                .setCancelable(false)
                .setTitleStyle(1)
                .addAction(0, getString(R.string.app_cancel), 0, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getString(R.string.app_ok), 2, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        mPresenter.getRequestInvoice(invoiceRequestBean);
                    }
                }));
    }

    @Override
    public void changeBtnState(boolean ifCanClick) {
        // Lets the presenter set the button state. The next combined text change or type switch
        // recomputes it through verifyInfo.
        mBtnSubmit.setEnabled(ifCanClick);
    }

    /**
     * The click passes no form values. The form reaches the presenter only through the notify
     * calls and the two activity results.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //提交事件
            mPresenter.submit();
        }
    };

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        // Base handling runs first, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);

        // INVOICE_CONTENT and INTENT_INVOICE_MORE_RESULT must match the request codes passed to
        // InvoiceContentActivity.start and InvoiceBuyerInfoActivity.start. Returning true marks the
        // result as handled here. data is dereferenced without a null check whenever RESULT_OK
        // arrives with one of these codes.
        if (requestCode == RequestCodeForResult.INVOICE_CONTENT && resultCode == RESULT_OK) {
            String content = data.getStringExtra("intent_invoice_content");
            // The text is shown here as well as sent to the presenter. The new text also fires the
            // combined validity stream through mTextContent.
            mTextContent.setText(content);
            mPresenter.notifyContent(content);
            return true;
        } else if (requestCode == RequestCodeForResult.INTENT_INVOICE_MORE_RESULT && resultCode == RESULT_OK) {
            InvoiceBuyerBean invoiceBuyerBean = (InvoiceBuyerBean) data.getSerializableExtra(InvoiceBuyerInfoActivity.INTENT_INVOICE_MORE);
            // Unlike the content result, the buyer result is not shown here. The presenter
            // receives the bean and can update the buyer line through setBuyerCount and
            // setBuyerCountColor.
            mPresenter.getBuyerInfo(invoiceBuyerBean);
            return true;
        }

        return false;
    }

    /**
     * 当前内容发生变化
     */
    private void contentChange() {
        // combineLatest emits only after each of the seven streams has emitted once, which happens
        // at subscription because textChanges emits the current text, so the button state is set
        // right away. The address, name, postcode, area and payer number fields are not in this
        // set, so editing only them does not rerun verifyInfo.
        Observable<CharSequence> editInvoiceCount = RxTextView.textChanges(mEditInvoiceCount);
        Observable<CharSequence> editManyMoney = RxTextView.textChanges(mEditManyMoney);
        Observable<CharSequence> editTitle = RxTextView.textChanges(mEditTitle);
        Observable<CharSequence> textContent = RxTextView.textChanges(mTextContent);
        Observable<CharSequence> editEmail = RxTextView.textChanges(mEditEmail);
        Observable<CharSequence> editPhoneElec = RxTextView.textChanges(mEditPhoneElec);
        Observable<CharSequence> editPhonePager = RxTextView.textChanges(mEditPagerPhone);
        //聚合监听
        Subscription subscribe = Observable.combineLatest(editInvoiceCount, editManyMoney, editTitle, textContent, editEmail, editPhoneElec, editPhonePager,
                new Func7<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence strCount, CharSequence strMoney, CharSequence strTitle, CharSequence strContent, CharSequence strEmail, CharSequence strElecPhone, CharSequence strPagerPhone
                    ) {
                        // The seven arguments are ignored because verifyInfo rereads the views and
                        // the presenter's invoice type.
                        return verifyInfo();
                    }
                }
        ).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Applies the result to the submit button's enabled state.
                RxView.enabled(mBtnSubmit).call(aBoolean);
            }
        });
        addSubscribe(subscribe);

    }

    /**
     * Reads the views directly, so it must run on the main thread. It is called from the
     * combined text stream and from showEInvoice and showPagerInvoice.
     */
    private boolean verifyInfo() {
        String strCount = mEditInvoiceCount.getText().toString();
        String strMoney = mEditManyMoney.getText().toString();
        String strTitle = mEditTitle.getText().toString();
        String strContent = mTextContent.getText().toString();
        String strEmail = mEditEmail.getText().toString();
        String strElecPhone = mEditPhoneElec.getText().toString();
        String strPagerPhone = mEditPagerPhone.getText().toString();
        // The type decides which phone field counts and whether an email is needed.
        int type = mPresenter.getInvoiceType();

        // type 1 is the electronic invoice: email required, electronic phone used
        boolean isMailRight = type == 1 && TextUtils.isEmpty(strEmail) ? false : true;
        String mobileNo = type == 1 ? strElecPhone : strPagerPhone;
        // For type 1 only the electronic phone is checked, and for any other type only the paper
        // phone, so text left in the hidden field does not count.
        boolean isMobileRight = !TextUtils.isEmpty(mobileNo) ? true : false;
        // True only when count, amount, title and content are all non-empty and both checks hold.
        // For example, count "2", amount "100", title and content filled, type 1 and an empty
        // email give false. Values are not trimmed here, so a field holding only spaces passes.
        return TextUtils.isEmpty(strCount) || TextUtils.isEmpty(strMoney) || TextUtils.isEmpty(strTitle) || TextUtils.isEmpty(strContent) || !isMailRight || !isMobileRight ? false : true;
    }
}
