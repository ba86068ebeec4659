/*
 * Lets the user enter a stored-value card password, submit it for exchange, and open the exchange
 * history from the top bar. findViews must assign the views before initObjects and setListener use
 * them. A text watcher enables the commit button only while the trimmed password is non-empty.
 * Commit clicks are throttled and passed to StoreCardExchangePresenter, which calls
 * exchangeSuccess back so this screen closes.
 */
package com.valmetor.gbpassenger.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.wallet.controller.StoreCardExchangeContract;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 储值卡兑换
 */
public class StoreCardExchangeActivity extends BaseActivityWithUIStuff implements StoreCardExchangeContract.StoreCardExchangeView {
    TopBarView mTopBarView;
    private Button mBtnCommit;
    private EditText mEtPassword;
    private BottomLabNewAdapter mTopAdapter;
    /**
     * Created in initObjects with this activity as its view, so the presenter can call
     * exchangeSuccess on it.
     */
    private StoreCardExchangePresenter mPresenter;

    public static void start(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, StoreCardExchangeActivity.class, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_card_exchange;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview);
        mEtPassword = findViewById(R.id.et_password);
        mBtnCommit = findViewById(R.id.btn_commit);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initObjects() {
        mTopAdapter = new BottomLabNewAdapter(StoreCardExchangeActivity.this, 11);
        mTopBarView.setAdapter(mTopAdapter);
        // Must come after the views are found, because setListener's click handler uses mPresenter
        // without a null check.
        mPresenter = new StoreCardExchangePresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so typing "   " leaves the
                // button disabled.
                String password = mEtPassword.getText().toString().trim();
                if (!TextUtils.isEmpty(password)) {
                    mBtnCommit.setEnabled(true);
                } else {
                    mBtnCommit.setEnabled(false);
                }
            }
        });
        // throttleFirst lets only the first click in each one-second window through, so a fast
        // double tap sends one exchange request, not two.
        Subscription subCoupon = RxView.clicks(mBtnCommit).throttleFirst(1l, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String password = mEtPassword.getText().toString().trim();
                        // The empty check is repeated here because this class only changes the
                        // button's enabled state after the first text change, so it cannot rely on
                        // the button state.
                        if (!TextUtils.isEmpty(password)) {
                            mPresenter.getStoreCardExchange(password);
                        } else {
                            showToast("请填写储值卡密码");
                        }
                    }
                });
        // Registers the click subscription with the base activity through addSubscribe, next to
        // the screen's other setup.
        addSubscribe(subCoupon);
        // The top bar's right action opens the exchange history list on top of this screen.
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreCardExchangeListActivity.start(StoreCardExchangeActivity.this);
            }
        });
    }

    @Override
    public void exchangeSuccess() {
        finish();
    }

}
