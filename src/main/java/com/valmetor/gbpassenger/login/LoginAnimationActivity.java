/*
 * Runs the passenger login screen, where the user types an 11-digit phone number and a 4-digit SMS
 * code. The form rows start hidden off screen while two Lottie animations play, and once the
 * second animation reaches 80% the rows slide back in one after another. The phone field is shown
 * in 3-4-4 groups separated by spaces, which are stripped before any length check. Rx streams keep
 * the login button enabled only while both fields have the right length. Code requests and login
 * go to LoginContract.Presenter, which calls back into the View methods here to change the
 * send-code button, its countdown text, the image verification dialog and toasts.
 */
package com.valmetor.gbpassenger.login;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.SoftInputUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.dialog.VerificationImageDialog;
import com.valmetor.gbpassenger.setting.UserProtocolActivity;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.ScreenHelper;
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

public class LoginAnimationActivity extends BaseActivityWithUIStuff implements LoginContract.View {

    /**
     * Set by disableSendCodeBtn and enableSendCodeBtn; the phone text watcher ANDs it in, so
     * editing the number cannot re-enable the get-code button while the presenter holds it
     * disabled.
     */
    private boolean mIsEnable = true;

    /**
     * Created in initObjects with this activity as its view and used by the click listeners.
     */
    private LoginContract.Presenter mPresenter;

    private EditText mPhoneEt;
    private VerificationCodeEditText mVerifyCodeEt;
    private TextView mLoginTv;
    private VerificationImageDialog mPicDialog;
    /**
     * Phone the current mPicDialog was built for; showImageVerificationDialog compares against it
     * to decide whether to rebuild the dialog.
     */
    private String mPicDialogPhone;
    private TextView mGetVerifyCodeTv;
    /**
     * Digits-only phone of the last code request; the phone watcher keeps the get-code button
     * disabled while the input equals it.
     */
    private String mLastInputPhone;
    /**
     * Stays null when no bundle arrives and becomes "" when the bundle lacks the key; setListener
     * only formats it when it is non-empty.
     */
    private String extraMobile = null;
    private static final String EXTRA_MOBILE = "extraMobile";
    private static final String EXTRA_NEED_ANIMATION = "needAnimation";
    private LottieAnimationView mLoginAnimationView0;
    private LottieAnimationView mLoginAnimationView1;
    private LinearLayout mLlPhone;
    private LinearLayout mLlCode;
    private TextView mTvPhoneHint;
    private TextView mTvCodeHint;
    private boolean isAnimationInProcess = false;  //  记录动画是否正在执行 ， 不能在LoginAnimationView的监听中重复进入
    private boolean needAnimation = false;  // 是否需要动画，由start(Context context, String mobile, boolean needAnimation)传入
    private TextView mCustomProtocol; //  用户协议
    private LinearLayout mLlCustomProtocol;
    private LinearLayout mLlTop;
    private ImageView mClearPhone;
    TextView mTvEnterpriseapp;

    /**
     * All three overloads launch this activity through IntentUtil.redirectForResult with request
     * code 0 and differ only in the extras they put in the bundle.
     */
    public static void start(Context context){
        Bundle bundle = new Bundle();
        IntentUtil.redirectForResult(context, LoginAnimationActivity.class, false, bundle, 0);

    }

    public static void start(Context context, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MOBILE,mobile);
        IntentUtil.redirectForResult(context, LoginAnimationActivity.class, false, bundle, 0);
    }

    public static void start(Context context,String mobile,boolean needAnimation) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MOBILE, mobile);
        bundle.putBoolean(EXTRA_NEED_ANIMATION, needAnimation);
        IntentUtil.redirectForResult(context, LoginAnimationActivity.class, false, bundle, 0);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return com.valmetor.gbpassenger.R.layout.activity_login_animation;
    }

    @Override
    protected void findViews() {
        mLlTop = findViewById(com.valmetor.gbpassenger.R.id.ll_top);
        mLoginAnimationView0 = findViewById(com.valmetor.gbpassenger.R.id.login_animationView0);
        mLoginAnimationView1 = findViewById(com.valmetor.gbpassenger.R.id.login_animationView1);


        mGetVerifyCodeTv = findViewById(com.valmetor.gbpassenger.R.id.login_fetch_code);
        mLlPhone = findViewById(com.valmetor.gbpassenger.R.id.ll_phone);
        mLlCode = findViewById(com.valmetor.gbpassenger.R.id.ll_code);
        mLlCustomProtocol = findViewById(com.valmetor.gbpassenger.R.id.ll_custom_protocol);
        mPhoneEt= findViewById(com.valmetor.gbpassenger.R.id.login_phone_input);
        mPhoneEt.setHintTextColor(getResources().getColor(com.valmetor.gbpassenger.R.color.vcccccc));
        mPhoneEt.setTextColor(getResources().getColor(com.valmetor.gbpassenger.R.color.white));
        mVerifyCodeEt = findViewById(com.valmetor.gbpassenger.R.id.login_code_input);
        mLoginTv = findViewById(com.valmetor.gbpassenger.R.id.login_submit_btn);
        mCustomProtocol = findViewById(com.valmetor.gbpassenger.R.id.login_custom_protocol);
        mTvPhoneHint = findViewById(com.valmetor.gbpassenger.R.id.tv_phone);
        mTvCodeHint = findViewById(com.valmetor.gbpassenger.R.id.tv_code_input);
        mClearPhone = findViewById(com.valmetor.gbpassenger.R.id.img_clear_phone);
        mTvEnterpriseapp = findViewById(com.valmetor.gbpassenger.R.id.tv_preposition_enterpriseapp);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // With a null bundle, extraMobile and needAnimation keep their defaults of null and false.
        if(bundle != null) {
            extraMobile = bundle.getString(EXTRA_MOBILE, "");
            needAnimation = bundle.getBoolean(EXTRA_NEED_ANIMATION, false);
        }
    }

    @Override
    protected void initObjects() {
        // 沉浸式
        StatusBarUtils.transparencyBar(this);
        mPresenter = new LoginPresenter(this);
    }

    @Override
    protected void initData() {
        setTitle(" ");
        // Starts disabled; the phone text watcher enables it once a non-empty, new number is
        // typed.
        mGetVerifyCodeTv.setEnabled(false);
        //  根据手机屏幕的宽度动态修改LottieAnimationView的宽高
        initAnimation();
        //  初始化控件动画
        initLayoutAnimation();
        //  开始动画
        startAnimation();
    }

    /**
     * Both views are shown and played together; the update listener on view 1 then starts the form
     * entrance.
     */
    private void startAnimation() {
        mLoginAnimationView0.setVisibility(View.VISIBLE);
        mLoginAnimationView0.playAnimation();
        mLoginAnimationView1.setVisibility(View.VISIBLE);
        mLoginAnimationView1.playAnimation();
    }

    private void initAnimation() {
        //  根据屏幕的宽度来动态设定控件的宽高
        int width = ScreenHelper.getScreenWidth(this);
        ViewGroup.LayoutParams params = mLoginAnimationView0.getLayoutParams();
        // Only view 0 is resized, to a square as wide as the screen, e.g. 1080 px wide gives 1080
        // x 1080.
        params.width = width;
        params.height = width;
        mLoginAnimationView0.setLayoutParams(params);
    }

    @Override
    protected void setListener() {
        //  登录按钮是否可用
        loginEnable();
        //  获取验证码按钮点击事件
        setValListener();
        //  登录按钮点击事件
        setLoginListener();
        //  设置动画监听
        setAnimationListener();
        //  用户协议的点击事件
        mCustomProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProtocolActivity.start(getContext(), false);
            }
        });

        mPhoneEt.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // Compares digits only, e.g. "138 0013 8000" becomes "13800138000".
                String phone = mPhoneEt.getText().toString().trim().replace(" ", "");
                // 只有输入了与上次获取验证码不同的手机号时才可再次获取
                boolean enable = false;
                // Any edit that gives a non-empty number different from the last requested one
                // re-enables the button, still subject to mIsEnable.
                if (!TextUtils.isEmpty(phone) && !TextUtils.equals(phone, mLastInputPhone)) {
                    enable = true;
                }
                mGetVerifyCodeTv.setEnabled(enable && mIsEnable);

                if(!TextUtils.isEmpty(phone)) {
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
                // setText inside this callback fires the watcher again, but with count equal to
                // the whole new length, so the branches below do not fire a second time for
                // lengths other than 1.
                int selStra = s.toString().length();
                // 往回删除时去掉末尾的空格
                if (count == 0) {
                    // Deleting at the end leaves a trailing separator: "138 0" minus "0" is "138 "
                    // (length 4), cut back to "138"; "138 0013 " (length 9) becomes "138 0013".
                    if (selStra == 4) {
                        mPhoneEt.setText(s.subSequence(0, 3));
                        // 光标追随
                        mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
                    }
                    if (selStra == 9) {
                        mPhoneEt.setText(s.subSequence(0, 8));
                        // 光标追随
                        mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
                    }
                }
                // 输入第4位或第9位时插入空格
                if (count == 1) {
                    // Typing the 4th character at index 3 gives "1380", rebuilt as "138 0"; typing
                    // at index 8 turns "138 00138" into "138 0013 8". A full number is 13
                    // characters with both spaces.
                    if (start == 3) {
                        CharSequence oldText1 = s.subSequence(0, 3);
                        CharSequence oldText2 = s.subSequence(3, selStra);
                        String newText1 = oldText1.toString();
                        String newText2 = oldText2.toString();
                        String newText = newText1 + " " + newText2;
                        mPhoneEt.setText(newText);
                        // 光标追随
                        mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
                    } else if (start == 8) {
                        CharSequence oldText1 = s.subSequence(0, 8);
                        CharSequence oldText2 = s.subSequence(8, selStra);
                        String newText1 = oldText1.toString();
                        String newText2 = oldText2.toString();
                        String newText = newText1 + " " + newText2;
                        mPhoneEt.setText(newText);
                        // 光标追随
                        mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
                    }
                }
            }
        });
        // 监听手机号输入框的焦点改变
        mPhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is only shown here; losing focus leaves it as it is.
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    if (!TextUtils.isEmpty(mPhoneEt.getText())) {
                        mClearPhone.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //  验证码输入框监听
        mVerifyCodeEt.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // 输入了验证码
                if(!TextUtils.isEmpty(mVerifyCodeEt.getText().toString().trim())) {
                    mTvCodeHint.setVisibility(View.VISIBLE);
                } else {
                    mTvCodeHint.setVisibility(View.INVISIBLE);
                }
            }
        });
        //  右侧清除输入框内容
        mClearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除输入框内容
                mPhoneEt.setText("");
            }
        });
        mTvEnterpriseapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = RequestUrl.getRegisterUrl();
                WebViewActivity.start(getContext(), url, "企业申请", 7, false);
            }
        });
        //  传递过来的手机号码
        if (!TextUtils.isEmpty(extraMobile)){
            String subMobileP1 = extraMobile.substring(0, 3);
            String subMobileP2 = extraMobile.substring(3, 7);
            String subMobileP3 = extraMobile.substring(7);

            mPhoneEt.setText(subMobileP1+" "+subMobileP2+" "+subMobileP3);
            mPhoneEt.setSelection(mPhoneEt.getText().toString().length());
        }
    }


    /**
     * textChanges emits each field's current text on subscribe, so combineLatest sets the login
     * button state at once and again on every edit to either field.
     */
    private void loginEnable(){
        Observable<CharSequence> phoneObservable = RxTextView.textChanges(mPhoneEt);
        Observable<CharSequence> valObservable = RxTextView.textChanges(mVerifyCodeEt);
        Subscription subscribe = Observable.combineLatest(phoneObservable, valObservable, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence, CharSequence charSequence2) {
                String phone = charSequence.toString().trim().replace(" ", "");
                // isValid checks length only, so the phone must be exactly 11 characters after
                // removing spaces and the code exactly 4 characters untrimmed.
                return isValid(phone, 11) && isValid(charSequence2.toString(), 4);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // RxView.enabled(mLoginTv)是按钮是否可以点击
                RxView.enabled(mLoginTv).call(aBoolean);
                // The keyboard is closed on every emission where both fields are valid, not only
                // on the first.
                if(aBoolean){
                    //  当按钮可点击的时候  关闭软键盘
                    SoftInputUtil.closeSoftInput(getContext());
                }
            }
        });
        addSubscribe(subscribe);
    }

    /**
     * 登录
     */
    private void setLoginListener() {
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap sends one login request.
        Subscription subscribe = RxView.clicks(mLoginTv).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String phone = mPhoneEt.getText().toString().trim().replace(" ", "");
                String val = mVerifyCodeEt.getText().toString().trim();
                // Rechecks both fields, because this listener also runs from fillVerifyCode's
                // performClick.
                if (isValid(phone, 11) && isValid(val, 4)) {
                    mPresenter.login(phone, val);
                    //  登录时收回键盘
                    SoftInputUtil.closeSoftInput(getContext());
                }
            }
        });
        addSubscribe(subscribe);
    }

    /**
     * 获取验证码
     */
    private void setValListener() {
        Subscription subscribe = RxView.clicks(mGetVerifyCodeTv).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String phone = mPhoneEt.getText().toString().trim().replaceAll(" ","");
                        if (!isValid(phone, 11)) {
                            Toast.makeText(getContext(), com.valmetor.gbpassenger.R.string.login_activity_verify_phone_error, Toast.LENGTH_SHORT).show();
                        } else {
                            // Recorded before the request so that later edits which return to this
                            // same number leave the get-code button disabled.
                            mLastInputPhone = phone;
                            mPresenter.fetchVerificationNumber(phone);
                            // 输入验证码输入框获取焦点
                            mVerifyCodeEt.requestFocus();
                            // Hides the clear icon, because focus moves to the code field and the
                            // focus listener only shows the icon again on regaining focus.
                            mClearPhone.setVisibility(View.GONE);
                        }
                    }
                });
        addSubscribe(subscribe);
    }


    private void setAnimationListener() {
        mLoginAnimationView1.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //  当在执行第二段动画到80%的时候， 显示导航栏并且执行控件移动的动画
                if (Math.round(mLoginAnimationView1.getProgress() * 100.0) >= 80 && !isAnimationInProcess) {
                    mLlTop.setVisibility(View.VISIBLE);
                    isAnimationInProcess = true;
                    // Delays step by 200 ms (0 to 800) and each run lasts 1000 ms, so the last row
                    // settles 1800 ms after the trigger.
                    startViewAnimation(mLlPhone,0);
                    startViewAnimation(mLlCode,200);
                    startViewAnimation(mLoginTv,400);
                    startViewAnimation(mLlCustomProtocol,600);
                    startViewAnimation(mTvEnterpriseapp,800);
                }
            }
        });
    }

    private void initLayoutAnimation() {
        // setNow applies this end state immediately without animating, so all five views stay off
        // screen and invisible until startViewAnimation brings them back.
        ExpectAnim animate = new ExpectAnim().expect(mLlPhone).toBe(Expectations.outOfScreen(5),
                Expectations.invisible()).expect(mLlCode).toBe(Expectations.outOfScreen(5), Expectations.invisible())
                .expect(mLoginTv).toBe(Expectations.outOfScreen(5), Expectations.invisible())
                .expect(mLlCustomProtocol).toBe(Expectations.outOfScreen(5), Expectations.invisible())
                .expect(mTvEnterpriseapp).toBe(Expectations.outOfScreen(5), Expectations.invisible())
                .toAnimation();
        animate.setNow();
    }

    private void startViewAnimation(View view,long startTime) {
        // Moves the view back to its original position, centred horizontally and visible, over
        // 1000 ms after startTime ms.
        new ExpectAnim()
                .expect(view)
                .toBe(
                        Expectations.atItsOriginalPosition(),
                        Expectations.centerHorizontalInParent(),
                        Expectations.visible()
                ).toAnimation()
                .setDuration(1000)
                .setStartDelay(startTime)
                .start();
    }

    @Override
    public void showCountDownNum(long second) {
        // Fills the string resource's format argument with the number of seconds passed in.
        RxTextView.text(mGetVerifyCodeTv).call(getResources().getString(com.valmetor.gbpassenger.R.string.login_activity_replace_second, second));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //  当在手机号输入框得到焦点的时候唤起软件盘
        if (mPhoneEt.hasFocus()) {
            SoftInputUtil.openSoftInput(getContext());
        }
    }

    @Override
    public void resetSendCodeBtnText() {
        RxTextView.text(mGetVerifyCodeTv).call(getResources().getString(com.valmetor.gbpassenger.R.string.login_activity_click_to_get));
    }

    @Override
    public void disableSendCodeBtn() {
        mIsEnable = false;
        // The flag is set first so that the phone watcher cannot turn the button back on while it
        // is disabled.
        mGetVerifyCodeTv.setEnabled(false);
    }

    @Override
    public void enableSendCodeBtn() {
        mIsEnable = true;
        // Re-enables the button whatever the phone field holds, even if it still equals
        // mLastInputPhone, until the next edit runs the watcher.
        RxView.enabled(mGetVerifyCodeTv).call(true);
    }

    @Override
    public void showImageVerificationDialog(String phone) {
        // Built once per phone and reused. Its completion listener re-requests the code for the
        // phone it was built with.
        if (mPicDialog == null || (!mPicDialog.isShowing() && !TextUtils.equals(phone, mPicDialogPhone))) {
            mPicDialogPhone = phone;
            mPicDialog = new VerificationImageDialog
                    .Builder(phone)
                    .setView(this)
                    .setCompleteListener(new VerificationImageDialog.OnCompleteListener() {
                        @Override
                        public void onComplete(DialogFragment dialogFragment) {
                            // Re-requests the code for the phone captured when the dialog was
                            // built, not for the current field text.
                            mPresenter.fetchVerificationNumber(phone);
                        }
                    }).build();
        }
        // Guards against showing the same DialogFragment twice.
        if (!mPicDialog.isShowing()){
            mPicDialog.show(getSupportFragmentManager(), "ImageVerificationDialog");
        }
    }

    @Override
    public void dismissImageVerificationDialog() {
        if (mPicDialog != null && mPicDialog.isShowing()) {
            mPicDialog.dismiss();
        }
    }

    @Override
    public void showSendCodeSuccess() {
        showToast(getString(com.valmetor.gbpassenger.R.string.login_activity_val_has_send));
    }

    @Override
    public void showSendCodeError(int code) {
        // ErrorCodeTranslation turns the numeric code into the toast text; showLoginError uses it
        // the same way.
        showToast(ErrorCodeTranslation.getErrorMsg(code));
    }

    @Override
    public void showLoginSuccess(UserBean jsonUserData) {
        showToast(getString(com.valmetor.gbpassenger.R.string.login_activity_login_success));
        //  登陆成功后键盘关闭
        SoftInputUtil.closeSoftInput(this);
        // The activity closes right after the toast and closing the keyboard.
        finish();
    }

    @Override
    public void showLoginError(int errorCode) {
        showToast(ErrorCodeTranslation.getErrorMsg(errorCode));
    }

    @Override
    public void fillVerifyCode(String code) {
        mVerifyCodeEt.setText(code);
        // Moves the cursor to the end of the filled code before the click.
        Selection.setSelection(mVerifyCodeEt.getText(), mVerifyCodeEt.getText().length());
        // Runs the login click listener, which applies the 1-second throttle and the 11- and
        // 4-character checks before calling the presenter.
        mLoginTv.performClick();
    }

    /**
     * True only for a non-empty string of exactly len characters, e.g. isValid("1234", 4) is true
     * and isValid("12345", 4) is false; the characters themselves are not checked.
     */
    private boolean isValid(String content, int len) {
        return !TextUtils.isEmpty(content) && content.length() == len;
    }

    @Override
    protected boolean onBackPressedCall() {
        // Back clears every sticky EventBus event, then calls ActivityStack.exitApplication().
        EventBus.getDefault().removeAllStickyEvents();
        ActivityStack.exitApplication();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the image dialog if it is still showing when the activity is destroyed.
        if (mPicDialog != null && mPicDialog.isShowing()) {
            mPicDialog.dismiss();
        }
    }

}
