/*
 * Collects the four details an invoice request needs (title, taxpayer id, mailing address, contact
 * phone), prefills them from the latest request fetched by InvoiceApplyPresenter, and submits them
 * through the same presenter. Text-change streams from the four fields are combined so the submit
 * button is enabled only while all four hold text. Tapping submit runs the stricter
 * judgeSubmitState checks: the first failing rule shows a toast, and otherwise the text is copied
 * into mApplyBean and submitted. The presenter answers through the contract methods:
 * stopLoadingLayout ends the spinner started in initData, and submitResult opens a success dialog
 * that closes the screen and posts a MainPageSelectEvent.
 */
package com.valmetor.gbpassenger.invoice;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homenew.data.MainPageSelectEvent;
import com.valmetor.gbpassenger.invoice.controller.InvoiceApplyContract;
import com.valmetor.gbpassenger.invoice.data.InvoiceApplyBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.view.ClearEditText;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func4;

/**
 * 发票申请
 */
public class InvoiceApplyActivity extends BaseActivityWithUIStuff implements View.OnClickListener ,InvoiceApplyContract.View  {
    LinearLayout ll_top, ll_back;
    TextView  tv_invoiceContent, tv_submit;
    /**
     * Input fields for invoice title, taxpayer id, mailing address and contact phone, in the order
     * judgeSubmitState checks them.
     */
    ClearEditText et_head, et_number,et_emailadAdd,et_contactTel;
    SYDialog mDialog;
    LoadingLayout mLoadingLayout;
    InvoiceApplyPresenter mPresenter;
    Context mContext = this;
    /**
     * Created once in initObjects and reused for every submit; judgeInvoiceInfo overwrites its
     * four input fields before each presenter call.
     */
    InvoiceApplyBean mApplyBean;

    /**
     * Opens the screen with an empty bundle, since parseBundle reads nothing.
     */
    public static void start(Context context) {
        Bundle extra = new Bundle();
        IntentUtil.redirect(context, InvoiceApplyActivity.class, false, extra);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_invoice_apply;
    }


    @Override
    protected void findViews() {
        ll_top = findViewById(R.id.lltop);
        tv_invoiceContent = findViewById(R.id.tv_invoicecontent);
        et_head = findViewById(R.id.et_head);
        et_number = findViewById(R.id.et_taxpayeridnumber);
        et_emailadAdd = findViewById(R.id.et_emailadd);
        et_contactTel = findViewById(R.id.et_contacttel);
        mLoadingLayout = findViewById(R.id.loading_frame);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void parseBundle(@Nullable Bundle mBundle) {

    }

    @Override
    protected void initObjects() {
        ViewCompat.setElevation(ll_top, getResources().getDimension(R.dimen.dimen0));
        mPresenter = new InvoiceApplyPresenter(this);
        mApplyBean = new InvoiceApplyBean();
    }

    @Override
    protected void initData() {
        // The spinner started here is stopped by the presenter's stopLoadingLayout after
        // getInvoiceMsg, on success and on error alike.
        mLoadingLayout.startLoading();
        mPresenter.getInvoiceMsg();
        // The button stays disabled until the combined text stream reports all four fields filled.
        tv_submit.setEnabled(false);
        setEditTextSytle();
    }

    @Override
    protected void setListener() {
        Observable<CharSequence> obEthead = RxTextView.textChanges(et_head);
        Observable<CharSequence> obEtnumber = RxTextView.textChanges(et_number);
        Observable<CharSequence> onAdd = RxTextView.textChanges(et_emailadAdd);
        Observable<CharSequence> onerTel = RxTextView.textChanges(et_contactTel);
        // combineLatest emits only after every field has emitted once; RxTextView.textChanges
        // emits the current text on subscription, so a state is produced right away and again on
        // each edit. The four callback arguments are ignored because getSubmitState re-reads the
        // fields directly, so their names and order have no effect.
        Observable<Boolean> observable = Observable.combineLatest(obEthead, obEtnumber, onerTel, onAdd, new Func4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence editInvoiceCount, CharSequence editManyMoney, CharSequence editTitle, CharSequence textContent) {
                return getSubmitState();
            }
        });

        Subscription subscribe = observable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean status) {
                tv_submit.setEnabled(status);
            }
        });
        addSubscribe(subscribe);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                judgeInvoiceInfo();
                break;
        }
    }

    @Override
    public void showInvoiceContent(InvoiceApplyBean mBean) {
        // Only non-empty server values overwrite a field, so text already present stays when the
        // server omits a value. Each setText fires the text-change streams, which re-evaluate the
        // submit button.
        if (!TextUtils.isEmpty(mBean.invoiceTitle)) {
            et_head.setText(mBean.invoiceTitle);
        }
        if (!TextUtils.isEmpty(mBean.taxpayerId)) {
            et_number.setText(mBean.taxpayerId);
        }
        if (!TextUtils.isEmpty(mBean.expressAddress)) {
            et_emailadAdd.setText(mBean.expressAddress);
        }
        if (!TextUtils.isEmpty(mBean.phone)) {
            et_contactTel.setText(mBean.phone);
        }
        getSubmitState();
    }

    /**
     * Maps judgeSubmitState's code to an action: 0 submits, and 1 to 5 each show the toast for the
     * first rule that failed.
     */
    private void judgeInvoiceInfo() {
        int status = judgeSubmitState();
        switch (status) {
            case 0:
                // Reaching case 0 means title, number and address are non-empty and the phone has
                // 11 characters, so all four values are copied. The presenter maps these bean
                // fields to the server's key names.
                if (!TextUtils.isEmpty(et_head.getText().toString())) {
                    mApplyBean.invoiceHead = et_head.getText().toString();
                }
                if (!TextUtils.isEmpty(et_number.getText().toString())) {
                    mApplyBean.TaxpayerIdNumber = et_number.getText().toString();
                }
                if (!TextUtils.isEmpty(et_emailadAdd.getText().toString())) {
                    mApplyBean.mailingAddress = et_emailadAdd.getText().toString();
                }
                if (!TextUtils.isEmpty(et_contactTel.getText().toString())) {
                    mApplyBean.contactPhone = et_contactTel.getText().toString();
                }
                mPresenter.submit(mApplyBean);
                break;
            case 1:
                showToast(R.string.invoice_make_header_is_null);
                break;
            case 2:
                showToast(R.string.invoice_buyer_recognize_no_is_null);
                break;
            case 3:
                showToast(R.string.invoice_send_address_is_null);
                break;
            case 4:
                showToast(R.string.invoice_phone_error);
                break;
            case 5:
                showToast(R.string.invoice_buyer_recognize_no_error);
                break;
        }
    }

    @Override
    public void startLoadingLayout() {

    }

    @Override
    public void stopLoadingLayout() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoadingLayout() {

    }

    @Override
    public void submitResult() {
        // The dialog cannot be cancelled or dismissed by touching outside, so its single action is
        // the only way out.
        SYDialog.MessageDialogBuilder dialogBuilder = new SYDialog.MessageDialogBuilder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setImage(null, ResHelper.getDrawable(R.mipmap.invoice_besure), null, null)
                .setTitleStyle(1)
                .setMsgGravity(Gravity.CENTER)
                .setMessage(R.string.success_apply_submit);
        // The action closes this screen, posts a MainPageSelectEvent tagged "HOME_USE_CAR_FLAG" on
        // the default EventBus for whatever subscriber handles it, then dismisses the dialog.
        dialogBuilder.addAction(0, R.string.back_main, 2, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                finish();
                MainPageSelectEvent mainPageSelectEvent = new MainPageSelectEvent();
                mainPageSelectEvent.pageIndexTag = "HOME_USE_CAR_FLAG";
                EventBus.getDefault().post(mainPageSelectEvent);
                dialog.dismiss();
            }
        });
        mDialog = dialogBuilder.create();
        mDialog.show();
    }

    /**
     * Loose check that drives the button: true whenever all four fields contain any text, with no
     * format rules. judgeSubmitState applies those rules on tap.
     */
    private Boolean getSubmitState() {
        if (TextUtils.isEmpty(et_head.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(et_number.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(et_emailadAdd.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(et_contactTel.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(et_number.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * Returns the first failing rule in a fixed order: 1 empty title, 2 empty taxpayer id, 3 empty
     * address, 4 phone not 11 characters starting with "1", 5 taxpayer id length not 15, 17, 18 or
     * 20, and 0 when all pass. Example: phone "13912345678" passes rule 4, and a 16-character id
     * then yields 5.
     */
    private int judgeSubmitState() {
        if (TextUtils.isEmpty(et_head.getText().toString())) {
            return 1;
        }
        if (TextUtils.isEmpty(et_number.getText().toString())) {
            return 2;
        }
        if (TextUtils.isEmpty(et_emailadAdd.getText().toString())) {
            return 3;
        }
        // An empty phone also lands on code 4 rather than getting a code of its own.
        if (!TextUtils.isEmpty(et_contactTel.getText().toString()) && et_contactTel.getText().toString().startsWith("1") && et_contactTel.getText().length() == 11) {

        } else {
            return 4;
        }
        //纳税识别号须为15位、17位、18位或20位
        if (et_number.getText().length() == 15 || et_number.getText().length() == 17 || et_number.getText().length() == 18 || et_number.getText().length() == 20) {

        } else {
            return 5;
        }

        return 0;
    }

    private void setEditTextSytle() {
        // Rejects an entire inserted chunk by returning "" when it is exactly one space or one
        // newline, or when the pattern matches anywhere in it; returning null keeps the input
        // unchanged. A pasted "a b" passes, because only a lone space is caught.
        InputFilter emojiSpaceFilter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (source.toString().equals(" ")
                        || source.toString().contentEquals("\n")//换行符
                        || emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // LengthFilter caps these two fields at 50 characters; the number and phone fields get no
        // filters here.
        et_emailadAdd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), emojiSpaceFilter});
        et_head.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), emojiSpaceFilter});
    }

}
