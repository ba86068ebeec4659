/*
 * Hosts the favorite-address screen. start() opens it for a result with the given requestCode,
 * using an empty bundle. initData sets the title and back button and puts a
 * FavoriteAddressFragment in the container. It also registers a receiver for the close-page
 * action, so any such broadcast finishes the activity. The registration in initData is paired with
 * the unregistration in onDestroy, and the two must stay matched.
 */
package com.valmetor.gbpassenger.setting.commonlocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;

/**
 * 常用地址
 */
public class CommonAddressActivity extends BaseTitleBarActivityWithUIStuff {
    public static final String COLLECT_RESULT = "loc_home_company_result";
    /**
     * Matches only this one action string. Other broadcasts do not reach the receiver.
     */
    private IntentFilter intentFilter = new IntentFilter("com.jiuzhong.paxapp.activity.closepage");

    /**
     * 打开常用地址页面
     *
     * @param context     UI上下文
     * @param requestCode 请求码
     */
    public static void start(Context context, int requestCode) {
        Class<?> clazz = CommonAddressActivity.class;
        Bundle bundle = new Bundle();
        IntentUtil.redirectForResult(context, clazz, false, bundle, requestCode);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initObjects() {
    }

    @Override
    protected void initData() {

        setTitle(getString(R.string.setting_collection_address));

        TopBarLeftBackAdapter topBar = new TopBarLeftBackAdapter(this);

        mTopbarView.setAdapter(topBar);

        // 个人中心 常用地址
        initFavorFragment();

        // 收到关闭广播时关闭本页面
        this.registerReceiver(myBroadcastReceiver, intentFilter);


    }

    @Override
    protected void setListener() {
    }


    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_common_adress_list;
    }

    // 个人中心 常用地址
    private void initFavorFragment() {
        FavoriteAddressFragment favoriteFragment = new FavoriteAddressFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace rather than add, so a fragment already in the container is swapped out instead
        // of stacked.
        transaction.replace(R.id.ll_common_address_container, favoriteFragment);
        transaction.commit();

    }


    /**
     * Created as a field initializer, so it exists before initData registers it and is the same
     * instance that onDestroy unregisters.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 关闭自己
            CommonAddressActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver is unregistered after the base class's onDestroy.
        super.onDestroy();
        //在activity结束的时候取消注册
        unregisterReceiver(myBroadcastReceiver);
    }
}
