/*
 * Phone-number and SMS-code login screen that serves as the view side of LoginContract, while
 * LoginPresenter handles requests and calls back into the view methods. The phone field shows the
 * number in 3-4-4 groups split by spaces, and every check strips those spaces before it requires
 * exactly 11 characters. The code must have exactly 4 characters. Rx streams turn the login button
 * on and off as the fields change and throttle taps on the fetch-code and login buttons. Those
 * subscriptions go to addSubscribe, and the dialog for an image check is shown or dismissed when
 * the presenter asks.
 */
package com.valmetor.gbpassenger.login;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.SoftInputUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.dialog.VerificationImageDialog;
import com.valmetor.gbpassenger.setting.UserProtocolActivity;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.SimpleTextWatcher;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.vercode.VerificationCodeEditText;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

public class LoginActivity extends BaseActivityWithUIStuff implements LoginContract.View {

    private EditText mPhoneEt;
    private VerificationCodeEditText mVerifyCodeEt;
    private TextView mGetVerifyCodeTv;
    private TextView mLoginTv;
    private TextView mCustomProtocol;
    private TextView mTvPhoneHint, mTvCodeHint;
    private ImageView mClearPhone;
    /**
     * Last number for which a code was requested. The fetch button stays disabled while the field
     * holds this same number.
     */
    private String mLastInputPhone;

    private LoginContract.Presenter mPresenter;
    private VerificationImageDialog mPicDialog;
    /**
     * False while the presenter has disabled the fetch button, so phone edits cannot turn it back
     * on until enableSendCodeBtn runs.
     */
    private boolean mIsEnable = true;
    TextView tv_enterpriseapp;


    /**
     * Number to prefill. It is split at indexes 3 and 7, so it needs at least 7 characters.
     */
    private String extraMobile = null;

    public static void start(Context context) {
        Class<LoginActivity> cls = LoginActivity.class;
        Bundle args = new Bundle();
        IntentUtil.redirectForResult(context, cls, false, args, 0);
    }

    public static void start(Context context, String mobile) {
        Bundle args = new Bundle();
        // Stored under the key that parseBundle reads back.
        args.putString("extraMobile", mobile);
        IntentUtil.redirectForResult(context, LoginActivity.class, false, args, 0);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void findViews() {
        mGetVerifyCodeTv = (TextView) findViewById(R.id.login_fetch_code);
        mPhoneEt = findViewById(R.id.login_phone_input);
        mPhoneEt.setHintTextColor(getResources().getColor(R.color.vcccccc));
        mPhoneEt.setTextColor(getResources().getColor(R.color.white));
        mVerifyCodeEt = findViewById(R.id.login_code_input);
        mLoginTv = findViewById(R.id.login_submit_btn);
        mCustomProtocol = findViewById(R.id.login_custom_protocol);
        mTvPhoneHint = findViewById(R.id.tv_phone);
        mTvCodeHint = findViewById(R.id.tv_code_input);
        mClearPhone = findViewById(R.id.img_clear_phone);
        tv_enterpriseapp = findViewById(R.id.tv_preposition_enterpriseapp);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
        // A missing key gives an empty string, and the prefill at the end of setListener skips an
        // empty string.
        if (null != savedInstanceState) {
            extraMobile = savedInstanceState.getString("extraMobile", "");
        }
    }

    @Override
    protected void initObjects() {
        StatusBarUtils.transparencyBar(this);
        mPresenter = new LoginPresenter(this);
    }

    @Override
    protected void initData() {
        setTitle(" ");
        // The fetch button starts disabled and is enabled only once the phone watcher sees a
        // non-empty number that differs from mLastInputPhone.
        mGetVerifyCodeTv.setEnabled(false);
    }

    @Override
    protected void setListener() {
        // The prefill runs last in this method, after every watcher and Rx stream is attached, so
        // the prefilled text updates the hints, the clear icon, the fetch button and the login
        // button.
        loginEnable();
        setValListener();
        setLoginListener();
        mCustomProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProtocolActivity.start(getContext(), false);
            }
        });
        mPhoneEt.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String phone = mPhoneEt.getText().toString().trim().replace(" ", "");
                // With spaces removed, "138 1234 5678" gives "13812345678". The number counts as
                // new unless it equals the one last sent, and an empty field never counts as new.
                boolean isNewPhone = !TextUtils.isEmpty(phone)
                        && !TextUtils.equals(phone, mLastInputPhone);
                mGetVerifyCodeTv.setEnabled(isNewPhone && mIsEnable);
                if (!TextUtils.isEmpty(phone)) {
                    mTvPhoneHint.setVisibility(View.VISIBLE);
                    mClearPhone.setVisibility(View.VISIBLE);
                } else {
                    mTvPhoneHint.setVisibility(View.INVISIBLE);
                    mClearPhone.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The count parameter is the number of characters just inserted. A value of 0
                // means a deletion and a value of 1 means one typed character.
                int length = s.toString().length();
                //空格前删除
                if (count == 0) {
                    // Deleting the 4 from "123 4" leaves "123 ", which has length 4. The trailing
                    // space is cut to leave "123", and length 9 does the same for "123 4567 ".
                    if (length == 4) {
                        mPhoneEt.setText(s.subSequence(0, 3));
                        mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
                    }
                    if (length == 9) {
                        mPhoneEt.setText(s.subSequence(0, 8));
                        mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
                    }
                }
                if (count == 1) {
                    // Typing "4" after "123" gives "1234" with start 3, which becomes "123 4".
                    // Start 8 turns "123 45678" into "123 4567 8". When setText re-enters this
                    // watcher, count equals the full new length, which is at least 5 after an
                    // insert, so the reformat does not repeat.
                    if (start == 3) {
                        String p1 = s.subSequence(0, 3).toString();
                        String p2 = s.subSequence(3, length).toString();
                        mPhoneEt.setText(p1 + " " + p2);
                        mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
                    } else if (start == 8) {
                        String p1 = s.subSequence(0, 8).toString();
                        String p2 = s.subSequence(8, length).toString();
                        mPhoneEt.setText(p1 + " " + p2);
                        mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
                    }
                }
            }
        });

        mPhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus only shows the clear icon. It is hidden when the field empties or after a
                // code is requested.
                if (hasFocus && !TextUtils.isEmpty(mPhoneEt.getText())) {
                    mClearPhone.setVisibility(View.VISIBLE);
                }
            }
        });

        mVerifyCodeEt.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mVerifyCodeEt.getText().toString().trim())) {
                    mTvCodeHint.setVisibility(View.VISIBLE);
                } else mTvCodeHint.setVisibility(View.INVISIBLE);
            }
        });

        mClearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides the icon and the hint and
                // disables the fetch button.
                mPhoneEt.setText("");
            }
        });

        //企业申请
        tv_enterpriseapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(getContext(), RequestUrl.getRegisterUrl(),
                        "企业申请", 7, false);
            }
        });

        if (!TextUtils.isEmpty(extraMobile)) {
            // For example, "13812345678" becomes "138 1234 5678". setText on that string passes a
            // count of 13 to the watcher, so the text is not reformatted again.
            String pc1 = extraMobile.substring(0, 3);
            String pc2 = extraMobile.substring(3, 7);
            String pc3 = extraMobile.substring(7);
            mPhoneEt.setText(pc1+" "+pc2+" "+pc3);
            mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
        }
    }

    private void loginEnable() {
        Observable<CharSequence> phoneObservable = RxTextView.textChanges(mPhoneEt);
        Observable<CharSequence> valObservable = RxTextView.textChanges(mVerifyCodeEt);
        // RxTextView.textChanges emits the current text on subscribe, so combineLatest sets the
        // button state at once. For example, "138 1234 5678" with "12" gives false, and with
        // "1234" gives true.
        Subscription loginSubscribe = Observable.combineLatest(phoneObservable, valObservable, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence phone, CharSequence val) {
                return isValid(phone.toString().trim().replace(" ", ""), 11) && isValid(val.toString(), 4);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                RxView.enabled(mLoginTv).call(aBoolean);
            }
        });

        addSubscribe(loginSubscribe);
    }


    private void setLoginListener() {
        // throttleFirst passes only the first tap in any one-second window. This also covers the
        // programmatic click from fillVerifyCode.
        Subscription loginSubscribe = RxView.clicks(mLoginTv).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String phone = mPhoneEt.getText().toString().trim().replace(" ", "");
                        String val = mVerifyCodeEt.getText().toString().trim();
                        // The fields are checked again here because a click can arrive after the
                        // text has changed.
                        if (isValid(phone, 11) && isValid(val, 4)) {
                            mPresenter.login(phone, val);
                            SoftInputUtil.closeSoftInput(getContext());
                        }
                    }
                });
        addSubscribe(loginSubscribe);
    }

    private void setValListener() {
        Subscription valListenerSubscribe = RxView.clicks(mGetVerifyCodeTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The same rule applies as in the other checks: spaces are removed and
                        // exactly 11 characters are required.
                        String phone = mPhoneEt.getText().toString().trim().replaceAll(" ", "");
                        if (!isValid(phone, 11)) {
                            Toast.makeText(getContext(), R.string.login_activity_verify_phone_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The number is recorded before the request, so the phone watcher keeps
                        // the fetch button disabled for this number until the user types a
                        // different one.
                        mLastInputPhone = phone;
                        mPresenter.fetchVerificationNumber(phone);
                        mVerifyCodeEt.requestFocus();
                        mClearPhone.setVisibility(View.GONE);
                    }
                });
        addSubscribe(valListenerSubscribe);
    }

    @Override
    public void showCountDownNum(long number) {
        Resources resources = getResources();
        String str = resources.getString(R.string.login_activity_replace_second, number);
        RxTextView.text(mGetVerifyCodeTv).call(str);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is reopened on resume only if the phone field still has focus.
        if (mPhoneEt.hasFocus()) {
            SoftInputUtil.openSoftInput(getContext());
        }
    }

    @Override
    public void resetSendCodeBtnText() {
        Resources resources = getResources();
        String value = resources.getString(R.string.login_activity_click_to_get);
        RxTextView.text(mGetVerifyCodeTv).call(value);
    }

    @Override
    public void disableSendCodeBtn() {
        // The flag is cleared as well as the button, because the phone watcher checks mIsEnable
        // before it enables the button.
        mIsEnable = false;
        mGetVerifyCodeTv.setEnabled(false);
    }

    @Override
    public void enableSendCodeBtn() {
        mIsEnable = true;
        // The button is enabled directly, even if the field still holds mLastInputPhone.
        RxView.enabled(mGetVerifyCodeTv).call(true);
    }

    @Override
    public void showImageVerificationDialog(final String phone) {
        // The dialog is built again whenever it is not showing, so the completion callback
        // fetches a code for the number passed in this call.
        if (mPicDialog == null || !mPicDialog.isShowing()) {
            mPicDialog = new VerificationImageDialog.Builder(phone)
                    .setView(LoginActivity.this)
                    .setCompleteListener(new VerificationImageDialog.OnCompleteListener() {
                        @Override
                        public void onComplete(DialogFragment dialogFragment) {
                            mPresenter.fetchVerificationNumber(phone);
                        }
                    })
                    .build();
        }
        // A dialog that is already showing is left as it is, so repeated requests do not stack
        // dialogs.
        if (!mPicDialog.isShowing()) {
            mPicDialog.show(getSupportFragmentManager(), "ImageVerificationDialog");
        }
    }

    @Override
    public void dismissImageVerificationDialog() {
        if (mPicDialog != null) {
            if (mPicDialog.isShowing()) {
                mPicDialog.dismiss();
            }
        }
    }

    @Override
    public void showSendCodeSuccess() {
        showToast(getString(R.string.login_activity_val_has_send));
    }

    @Override
    public void showSendCodeError(int errorCode) {
        showToast(ErrorCodeTranslation.getErrorMsg(errorCode));
    }

    @Override
    public void showLoginSuccess(UserBean result) {
        showToast(getString(R.string.login_activity_login_success));

        SoftInputUtil.closeSoftInput(this);
        // The screen closes after a successful login.
        finish();
    }

    @Override
    public void showLoginError(int errorCode) {
        showToast(ErrorCodeTranslation.getErrorMsg(errorCode));
    }

    @Override
    public void fillVerifyCode(String content) {
        mVerifyCodeEt.setText(content);
        // The cursor is put at the end of the filled code.
        Selection.setSelection(mVerifyCodeEt.getText(), mVerifyCodeEt.getText().length());
        // The click goes through the throttled stream in setLoginListener, which logs in only if
        // the phone has 11 characters and the code has 4.
        mLoginTv.performClick();
    }

    /**
     * Only the length is checked, not the content. "1234" passes for length 4, while "12345" or an
     * empty or null string fails.
     */
    private boolean isValid(String str, int validLength) {
        return !TextUtils.isEmpty(str)
                && str.length() == validLength;
    }

    @Override
    protected boolean onBackPressedCall() {
        // Back on this screen clears all sticky EventBus events and exits the app through
        // ActivityStack. It returns true to the base class's back handling.
        EventBus.getDefault().removeAllStickyEvents();
        ActivityStack.exitApplication();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed when the activity is destroyed if it is still showing.
        if (mPicDialog != null) {
            if (mPicDialog.isShowing()) {
                mPicDialog.dismiss();
            }
        }
    }
}
