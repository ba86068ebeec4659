package com.valmetor.gbpassenger.wallet;

import android.content.Context;
import android.os.Bundle;

import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.myaccount.AccountDetailActivity;

/**
 * The wallet's account details (recharge and consumption records), opened from the wallet screen.
 */
public class UserAccountDetailActivity extends AccountDetailActivity {

    /** closeSource: whether the wallet closes behind it. */
    public static void start(Context context, boolean closeSource) {
        IntentUtil.redirect(context, UserAccountDetailActivity.class, closeSource, new Bundle());
    }
}
