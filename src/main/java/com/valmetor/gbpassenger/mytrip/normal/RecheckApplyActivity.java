/*
 * Lets the user enter a reason for re-applying for approval of an order, and submits it through
 * SecondApplyPresenter. The order number and over-standard reasons arrive in the bundle built by
 * start. The reasons are only displayed; the presenter receives only the order number and the
 * typed text. Submit stays disabled until the reason has non-blank text, clicks are throttled, and
 * input is filtered by length and by certain characters. After a successful submit a dialog
 * appears, and only its button sets RESULT_OK and finishes the activity.
 */
package com.valmetor.gbpassenger.mytrip.normal;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.mytrip.data.OverStandardReasonsBean;
import com.valmetor.gbpassenger.mytrip.widget.OverStandardReasonsView;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RecheckApplyActivity extends BaseActivityWithUIStuff implements SecondApplyContract.View {

    private TopBarView mTopbarview;
    private EditText mEtReason;
    private TextView mTvSubmit;
    private SecondApplyPresenter mPresenter;
    private String orderNo;

    private OverStandardReasonsView mOverStandardReasonsView;
    private List<OverStandardReasonsBean> overStandardReasons;

    public static void start(Context context, String orderNo, List<OverStandardReasonsBean> reasons) {
        Bundle bundle = new Bundle();
        // The keys "orderNo" and "reasons" must match those read in parseBundle.
        bundle.putString("orderNo", orderNo);
        bundle.putSerializable("reasons", (Serializable) reasons);
        // Request code RECHEEK_APPLY is what the caller's onActivityResult must match. reasons
        // must be a Serializable list implementation, or the cast throws. A null list passes.
        IntentUtil.redirectForResult(context, RecheckApplyActivity.class, false, bundle, RequestCodeForResult.RECHEEK_APPLY);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_recheck_apply;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopbarview = findViewById(R.id.topbarview);
        mEtReason = findViewById(R.id.et_reason);
        mTvSubmit = findViewById(R.id.tv_submit);
        mOverStandardReasonsView = findViewById(R.id.over_standard_reasons_view);
        // Starts disabled; only the text watcher in setListener turns it on.
        mTvSubmit.setEnabled(false);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // The bundle is dereferenced without a null check, so the activity must be launched with
        // the extras that start supplies.
        orderNo = bundle.getString("orderNo");
        overStandardReasons = (List<OverStandardReasonsBean>) bundle.getSerializable("reasons");
    }

    @Override
    protected void initObjects() {
        mTopbarview.setAdapter(new BottomLabNewAdapter(this, 25));
        // The presenter gets this activity as its view and calls submitSuccess back on it.
        mPresenter = new SecondApplyPresenter(this);

        setEditTextSytle();
    }

    @Override
    protected void initData() {


        mOverStandardReasonsView.setReasons(overStandardReasons);
    }


    @Override
    protected void setListener() {
        mEtReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims before testing, so a reason made only of spaces keeps Submit disabled. The
                // text later sent to the presenter is not trimmed.
                mTvSubmit.setEnabled(!TextUtils.isEmpty(mEtReason.getText().toString().trim()));
            }
        });
        // throttleFirst passes the first click and drops any others within one second, so a fast
        // double tap sends one request.
        addSubscribe(RxView.clicks(mTvSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mPresenter.submit(orderNo, mEtReason.getText().toString());
                    }
                }));
    }

    private void setEditTextSytle() {
        InputFilter emojiFilter = new InputFilter() {

            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the input as typed, while returning "" drops the whole
                // inserted chunk. A single typed space or newline is rejected, but a pasted "a b"
                // passes because its source is not exactly " ". A pasted chunk with any character
                // in the pattern's ranges is dropped whole.
                Matcher emojiMatcher = emoji.matcher(source);
                String s = null;
                if (source.toString().equals(" ") || source.toString().contentEquals("\n") || emojiMatcher.find()) {
                    showToast(R.string.no_support_typewriting);
                    s = "";
                }
                return s;
            }
        };
        // Filters run in array order: the length filter first caps the field at 200 characters,
        // then the character filter checks what remains.
        mEtReason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), emojiFilter});
    }

    @Override
    public void submitSuccess() {
        // The result is set and the activity finished only inside this button handler, so the
        // caller sees RESULT_OK only after the user taps it.
        SYDialogUtil.showDialog(getContext(), ResHelper.getString(R.string.recheck_apply_dialog_content), R.string.app_know, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
