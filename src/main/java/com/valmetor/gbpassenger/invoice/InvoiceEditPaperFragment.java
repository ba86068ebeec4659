/*
 * Paper-invoice form screen: each edit field's text changes are pushed into InvoiceEditPresenter
 * through its notify methods, and the presenter writes back through the View setters and
 * changeBtnState. Submitting goes from the button to presenter.submit, which can lead to a confirm
 * dialog; confirming calls getRequestInvoice, and a result toast then closes the activity. The
 * fragment and presenter share the selected province, city and district and the outstanding amount
 * held here. The presenter must exist before initData runs, because contentChange asks it whether
 * the multi-invoice rules apply.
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
import com.valmetor.gbpassenger.invoice.weight.CityPickerInvoiceDialog;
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
import rx.functions.Func9;

public class InvoiceEditPaperFragment extends BaseFragmentWithUIStuff implements InvoiceEditContract.View {


    private Button mBtnSubmit;
    /**
     * Invoice type code passed to the presenter both when loading remote data and on submit;
     * nothing in this class reassigns it.
     */
    private int mInvoiceType = 2;
    private TextView mTvAmount;
    private TextView mTextContent;
    private ClearEditText mEditTitle;
    private ClearEditText mEditPhone;
    private TextView mAreaAddress;
    private ClearEditText mEditAddress;
    private ClearEditText mEditPostCode;
    private ClearEditText mEditInvoiceCount;
    private ClearEditText mEditManyMoney;
    private InvoiceEditPresenter mInvoiceEditPresenter;
    private ClearEditText mEditName;
    private LinearLayout mLlInvoiceContent;
    private String mAmount;


    /**
     * Latest trimmed text of the count field, refreshed on every change and forwarded through
     * notifyCount.
     */
    private String mCount = "1";
    private LinearLayout mLlBuyerInfo;
    /**
     * Outstanding amount shown in mTvAmount and sent with submit; it keeps this empty default
     * until setAmount is called.
     */
    private String mEntityAmount = "";
    private TextView mTvBuyerNo;
    /**
     * The Bundle is empty and parseBundle reads nothing, so the host supplies all data later
     * through the public setters.
     */
    public static InvoiceEditPaperFragment newInstance() {
        Bundle args = new Bundle();
        InvoiceEditPaperFragment fragment = new InvoiceEditPaperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void findViews() {
        // Every field bound here, including mEditPayerNumber declared further down, is
        // dereferenced by setListener and contentChange, so this binding has to happen before
        // them.
        mBtnSubmit = findViewById(R.id.invoice_paper_commit);
        mTvAmount = findViewById(R.id.invoice_text_amount);
        mTextContent = findViewById(R.id.invoice_text_content);
        mEditTitle = findViewById(R.id.invoice_edit_title);
        mEditPhone = findViewById(R.id.invoice_paper_edit_phone);
        mAreaAddress = findViewById(R.id.invoice_paper_edit_area_address);
        mEditAddress = findViewById(R.id.invoice_paper_edit_address);
        mEditPostCode = findViewById(R.id.invoice_paper_edit_postcode);
        mEditInvoiceCount = findViewById(R.id.invoice_et_count);
        mEditManyMoney = findViewById(R.id.invoice_edit_many_amount);
        mEditName = findViewById(R.id.invoice_paper_edit_name);
        mLlInvoiceContent = findViewById(R.id.invoice_layout_content);
        mLlBuyerInfo = findViewById(R.id.invoice_ll_buyer_info);
        mTvBuyerNo = findViewById(R.id.invoice_buyer_status);
        mEditPayerNumber = findViewById(R.id.invoice_payer_number);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_invoice_edit_paper;
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        // The presenter gets this fragment as its View, so its callbacks land on the setter
        // methods below.
        mInvoiceEditPresenter = new InvoiceEditPresenter(this);
    }

    @Override
    protected void initData() {
        // The submit button starts disabled. It is enabled later by the presenter through
        // changeBtnState or, in the multi-invoice case, by the combined watcher set up in
        // contentChange.
        contentChange();
        mInvoiceEditPresenter.getLoadRemoteData(mInvoiceType);
        mBtnSubmit.setEnabled(false);
    }

    @Override
    protected void setListener() {
        //提交按钮
        mBtnSubmit.setOnClickListener(mOnClickListener);
        //发票内容
        Subscription mSubscriptionContent = RxView.clicks(mLlInvoiceContent)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Request code INVOICE_CONTENT tells this result apart from the buyer-info
                        // screen, which uses INTENT_INVOICE_MORE_RESULT.
                        InvoiceContentActivity.start(getActivity(), RequestCodeForResult.INVOICE_CONTENT);
                    }
                });
        addSubscribe(mSubscriptionContent);
        Subscription mSubscriptionInfo = RxView.clicks(mLlBuyerInfo)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The presenter's current buyer bean is handed to the buyer-info screen so
                        // it opens with the values already entered.
                        InvoiceBuyerInfoActivity.start(getActivity(), RequestCodeForResult.INTENT_INVOICE_MORE_RESULT, mInvoiceEditPresenter.getBuyerBean());
                    }
                });
        addSubscribe(mSubscriptionInfo);
        mAreaAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last chosen province, city and district are passed as defaults, so the
                // picker reopens on the previous selection; they are null before the first pick.
                CityPickerInvoiceDialog mDatePickerDialog = new CityPickerInvoiceDialog();
                if (!mDatePickerDialog.isShowing()) {
                    mDatePickerDialog.setDefaultSelectArea(mDefaultProvinceName, mDefaultCityName, mDefaultDistrict);
                    mDatePickerDialog.show(getFragmentManager(), "DateDialog");
                }
                mDatePickerDialog.setOnSelectedListener(new CityPickerInvoiceDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(String province, String city, String district) {
                        // The display text joins the three parts with no separator, for example a
                        // province, city and district shown as one string. The textChanges watcher
                        // on mAreaAddress then also forwards this joined text via
                        // notifyAreaAddress, alongside the three separate notify calls.
                        mAreaAddress.setText(province + city + district);
                        mDefaultProvinceName = province;
                        mDefaultCityName = city;
                        mDefaultDistrict = district;
                        mInvoiceEditPresenter.notifyProvince(mDefaultProvinceName);
                        mInvoiceEditPresenter.notifyCity(mDefaultCityName);
                        mInvoiceEditPresenter.notifyDistrict(mDefaultDistrict);
                    }
                });
            }
        });
        //开票金额和发票张数监听
        Subscription subscribe = RxTextView.textChanges(mEditManyMoney).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // If the presenter rewrites the field through setManyInvoiceEditAmount, that
                // setText fires this callback again. The amount is read from the field afterwards
                // rather than from charSequence, so notifyAmount receives any rewritten value.
                mInvoiceEditPresenter.dealEditDecimalMany(charSequence);
                mAmount = mEditManyMoney.getText().toString().trim();
                mInvoiceEditPresenter.notifyAmount(mAmount);
            }
        });
        addSubscribe(subscribe);
        Subscription subscribeCount = RxTextView.textChanges(mEditInvoiceCount).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Read from the field and trimmed, so a value of " 3 " reaches the presenter as
                // "3".
                mCount = mEditInvoiceCount.getText().toString().trim();
                mInvoiceEditPresenter.notifyCount(mCount);
            }
        });
        addSubscribe(subscribeCount);
        //通用
        Subscription subscribeTitle = RxTextView.textChanges(mEditTitle).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mInvoiceEditPresenter.notifyTitle(mEditTitle.getText().toString().trim());
            }
        });
        addSubscribe(subscribeTitle);
        Subscription subscribePayerNumber = RxTextView.textChanges(mEditPayerNumber).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // The presenter is notified before the case check. For input "ab12" it first
                // receives "ab12". setText then re-fires this callback with "AB12", which is sent
                // as well, so the last value it holds is the uppercase one.
                mInvoiceEditPresenter.notifyPayNumber(mEditPayerNumber.getText().toString().trim());
                /**
                 * 如果不等于大写，转换为大写
                 */
                if (!charSequence.toString().equals(charSequence.toString().toUpperCase())) {
                    // The re-fired callback sees text already in uppercase, so the condition fails
                    // and the recursion stops after one pass. setText resets the cursor, so it is
                    // moved to the end to keep typing natural.
                    mEditPayerNumber.setText(charSequence.toString().toUpperCase());
                    mEditPayerNumber.setSelection(charSequence.toString().length());
                }
            }
        });
        addSubscribe(subscribePayerNumber);
        //发票内容
        Subscription subscribeContent = RxTextView.textChanges(mTextContent).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mInvoiceEditPresenter.notifyContent(mTextContent.getText().toString().trim());
            }
        });
        addSubscribe(subscribeContent);
        Subscription subscribeName = RxTextView.textChanges(mEditName).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mInvoiceEditPresenter.notifyName(mEditName.getText().toString().trim());
            }
        });
        addSubscribe(subscribeName);

        Subscription subscribePhone = RxTextView.textChanges(mEditPhone).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mInvoiceEditPresenter.notifyPhone(mEditPhone.getText().toString().trim());
            }
        });
        addSubscribe(subscribePhone);
        Subscription subscribeArea = RxTextView.textChanges(mAreaAddress).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mInvoiceEditPresenter.notifyAreaAddress(mAreaAddress.getText().toString().trim());
            }
        });
        addSubscribe(subscribeArea);
        Subscription subscribeAddress = RxTextView.textChanges(mEditAddress).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mInvoiceEditPresenter.notifyAddress(mEditAddress.getText().toString().trim());
            }
        });
        addSubscribe(subscribeAddress);
        Subscription subscribePostCode = RxTextView.textChanges(mEditPostCode).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mInvoiceEditPresenter.notifyPostCode(mEditPostCode.getText().toString().trim());
            }
        });
        addSubscribe(subscribePostCode);
    }

    /**
     * Only the stored amount and type are passed. Field values already live in the presenter
     * through the notify calls, so submit depends on those watchers having run.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            mInvoiceEditPresenter.submit(mEntityAmount,mInvoiceType);

        }

    };

    @Override
    public void finishPage() {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();

    }


    /**
     * Area selection shared between the picker defaults and the presenter notifications; all three
     * are updated together in onSelected.
     */
    private String mDefaultProvinceName;
    private String mDefaultCityName;
    private String mDefaultDistrict;

    @Override
    public void setBuyerCount(String term) {
        // Status text for the buyer-info row; the presenter sets its text and color separately
        // through these two methods.
        mTvBuyerNo.setText(term);
    }

    @Override
    public void setBuyerCountColor(int color) {
        mTvBuyerNo.setTextColor(color);
    }

    @Override
    public void setInvoiceTitle(String invoiceTitle) {
        // These setters call setText, which fires the matching textChanges watcher. Values the
        // presenter pushes in are therefore echoed back to it through the notify methods and
        // re-evaluated by the enable check.
        mEditTitle.setText(invoiceTitle);
    }

    @Override
    public void setPayerNumber(String payerNumber) {
        mEditPayerNumber.setText(payerNumber);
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
        mEditPhone.setText(phone);
    }

    @Override
    public void setAddress(String address) {
        mEditAddress.setText(address);
    }


    @Override
    public void setManyInvoiceEditAmount(CharSequence charSequence) {
        mEditManyMoney.setText(charSequence);
    }

    @Override
    public void setManyInvoiceEditCount(String mEditCount) {
        mEditInvoiceCount.setText(mEditCount);
    }

    @Override
    public void setEditSelectionMany(int length) {
        // Used after the presenter rewrites the amount text, since setText moves the cursor to the
        // start.
        mEditManyMoney.setSelection(length);
    }

    @Override
    public void changeBtnState(boolean isEnable) {
        mBtnSubmit.setEnabled(isEnable);
    }

    @Override
    public void setElectronicEmail(String email) {

    }

    @Override
    public void setElectronicPhone(String phone) {

    }

    /**
     * Called by the host with the chosen invoice content; the text watcher on mTextContent then
     * carries it to the presenter.
     */
    public void setTextContent(String content) {
        mTextContent.setText(content);
    }

    public void setListInfo(InvoiceBuyerBean invoiceBuyerBean) {
        // Buyer details returned from the buyer-info screen go straight to the presenter, which
        // may then call setBuyerCount and the other setters.
        mInvoiceEditPresenter.getBuyerInfo(invoiceBuyerBean);
    }

    private ClearEditText mEditPayerNumber;

    @Override
    public void showAlertSubmit(String msg, final InvoiceRequestBean buyer) {
        // A non-cancelable confirm dialog. Only the OK action sends the request with the prepared
        // buyer bean; cancel just dismisses it and leaves the form as it was.
        SYDialogUtil.showDialog(getContext(),
                new SYDialog.MessageDialogBuilder(getContext())
                        .setTitle(getString(R.string.txt_tip))
                        .setMessage(msg)
                        .setCancelable(false)
                        .setTitleStyle(1)
                        .addAction(0, getString(R.string.app_cancel), 0, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }).addAction(0, getString(R.string.app_ok), 2, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        mInvoiceEditPresenter.getRequestInvoice(buyer);
                    }
                })
        );
    }


    @Override
    public void showAlertSubmitResult(String msg) {
        // A success path that toasts and then closes the page, unlike the single-argument overload
        // below, which only toasts.
        ToastUtils.showCenterToast(mActivity, msg);
        finishPage();
    }

    @Override
    public void showAlertSubmit(String msg) {
        ToastUtils.showCenterToast(mActivity, msg);
    }

    @Override
    public void showInvoicePrompt(String prompt) {
        // Skips the dialog when the fragment is detached or its activity is closing, since
        // getContext would be unusable and showing a window on a finishing activity fails.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        SYDialogUtil.showDialog(getContext(),
                new SYDialog.MessageDialogBuilder(getContext())
                        .setMessage(prompt)
                        .addAction(0, getString(R.string.app_know), 0, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }));
    }

    @Override
    public void setFocusCount() {
        mEditInvoiceCount.requestFocus();
    }


    /**
     * Builds one text-change stream per required field. In multi-invoice mode it enables the
     * button only when all nine fields are non-empty. isMoreInvoice is checked once here, so the
     * rule is fixed for the fragment's lifetime; otherwise the button depends on changeBtnState
     * alone.
     */
    private void contentChange() {
        Observable<CharSequence> charSequenceObservable = RxTextView.textChanges(mEditInvoiceCount);
        Observable<CharSequence> charSequenceObservable2 = RxTextView.textChanges(mEditManyMoney);
        Observable<CharSequence> charSequenceObservable3 = RxTextView.textChanges(mEditTitle);
        Observable<CharSequence> charSequenceObservable4 = RxTextView.textChanges(mTextContent);
        Observable<CharSequence> charSequenceObservable5 = RxTextView.textChanges(mEditPhone);
        Observable<CharSequence> charSequenceObservable6 = RxTextView.textChanges(mEditName);
        Observable<CharSequence> charSequenceObservable7 = RxTextView.textChanges(mAreaAddress);
        Observable<CharSequence> charSequenceObservable8 = RxTextView.textChanges(mEditAddress);
        Observable<CharSequence> charSequenceObservable9 = RxTextView.textChanges(mEditPostCode);
        if (mInvoiceEditPresenter.isMoreInvoice()) {
            Subscription subscribe = Observable.combineLatest(charSequenceObservable, charSequenceObservable2, charSequenceObservable3, charSequenceObservable4, charSequenceObservable6, charSequenceObservable5,
                    charSequenceObservable7, charSequenceObservable8, charSequenceObservable9, new Func9<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                        @Override
                        public Boolean call(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, CharSequence charSequence4, CharSequence charSequence5, CharSequence charSequence6, CharSequence charSequence7, CharSequence charSequence8, CharSequence charSequence9) {
                            // The arguments are ignored and each field is re-read directly, so
                            // their order in combineLatest does not matter. The check does not
                            // trim, so a field holding only spaces counts as filled. The payer
                            // number is not part of this rule. For example, clearing the postcode
                            // makes the result false and disables the button.
                            return !TextUtils.isEmpty(mEditInvoiceCount.getText().toString()) &&
                                    !TextUtils.isEmpty(mEditManyMoney.getText().toString()) &&
                                    !TextUtils.isEmpty(mEditTitle.getText().toString()) &&
                                    !TextUtils.isEmpty(mTextContent.getText().toString()) &&
                                    !TextUtils.isEmpty(mEditName.getText().toString()) &&
                                    !TextUtils.isEmpty(mEditPhone.getText().toString()) &&
                                    !TextUtils.isEmpty(mAreaAddress.getText().toString()) &&
                                    !TextUtils.isEmpty(mEditAddress.getText().toString()) &&
                                    !TextUtils.isEmpty(mEditPostCode.getText().toString());
                        }
                    }).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // The result is applied to the button on each emission, so this watcher and
                    // changeBtnState can overwrite each other; the last caller wins.
                    RxView.enabled(mBtnSubmit).call(aBoolean);
                }
            });
            addSubscribe(subscribe);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the amount label each time the fragment starts, covering a setAmount call made
        // before the views existed.
        mTvAmount.setText(ResHelper.getString(R.string.postpay_rest_fee, mEntityAmount));
    }

    public void setAmount(String entityAmount) {
        // The value is always stored, but the label is touched only while the fragment is added.
        // For example, setAmount("12.5") before attachment only stores "12.5", and onStart later
        // shows it in the fee string.
        L.i("InvoiceEditPaperFragment 是否已经挂载到Activity" + isAdded());
        mEntityAmount = entityAmount;
        if (isAdded()) {
            mTvAmount.setText(ResHelper.getString(R.string.postpay_rest_fee, mEntityAmount));
        }
    }

}
