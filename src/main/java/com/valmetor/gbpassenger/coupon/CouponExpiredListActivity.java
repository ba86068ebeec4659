/*
 * Hosts a fragment-based coupon list. It sets a transparent, light-mode status bar, gives the top
 * bar a BottomLabNewAdapter built with 14, and adds the fragment from
 * CouponListFragment.getInstance(4) to fl_container.
 */
package com.valmetor.gbpassenger.coupon;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.util.StatusBarUtils;

/**
 * @Describe 优惠券列表
 */
public class CouponExpiredListActivity extends BaseActivityWithUIStuff {

    TopBarView mTopBarView;

    public static void start(Context context) {
        IntentUtil.redirect(context, CouponExpiredListActivity.class, false, new Bundle());
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_coupon_expired_list_new;
    }

    @Override
    protected void findViews() {
        // Status bar styling is applied before the top bar view is looked up.
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
    }

    @Override
    protected void initObjects() {
        // Needs mTopBarView from findViews, so this relies on findViews having run first.
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 14));
    }

    @Override
    protected void initData() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction curTransaction = fm.beginTransaction();
        curTransaction.add(R.id.fl_container, CouponListFragment.getInstance(4), null);
        // commitAllowingStateLoss does not throw if the activity state was already saved. It also
        // does not keep the transaction through a state restore.
        curTransaction.commitAllowingStateLoss();
        // Runs the pending add at once, so the fragment is attached when initData returns.
        fm.executePendingTransactions();
    }

    @Override
    protected void setListener() {

    }
}
