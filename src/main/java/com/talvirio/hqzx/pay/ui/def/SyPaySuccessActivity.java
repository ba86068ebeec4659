/*
 * Full-screen confirmation shown after a successful payment, optionally displaying the paid amount
 * that start passes in as an intent extra.
 */
package com.talvirio.hqzx.pay.ui.def;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.xuhao.android.lib.utils.IntentUtil;

import com.talvirio.hqzx.pay.R;

public class SyPaySuccessActivity extends AppCompatActivity {

    /**
     * Extra key shared by start and initData.
     */
    private static final String AMOUNT = "amount";

    private View mLayoutAmount;
    private TextView mTvAmount;

    public static void start(Context context, String amount) {
        Bundle args = new Bundle();
        args.putString(AMOUNT, amount);
        IntentUtil.redirect(context, SyPaySuccessActivity.class, false, args);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sy_pay_success);
        mLayoutAmount = findViewById(R.id.layout_sy_pay_amount);
        mTvAmount = (TextView) findViewById(R.id.tv_pay_success_amount);
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String amount = bundle.getString(AMOUNT);
            // With no extras or an empty amount, the amount block keeps its visibility from the
            // layout; e.g. start(ctx, "12.50") shows 12.50.
            if (!TextUtils.isEmpty(amount)) {
                mLayoutAmount.setVisibility(View.VISIBLE);
                mTvAmount.setText(amount);
            }
        }
    }

    /**
     * Public with a View parameter, the signature an XML android:onClick handler needs; it closes
     * the screen.
     */
    public void payComplete(View view) {
        finish();
    }
}
