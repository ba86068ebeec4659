/*
 * A screen that puts coupon lists under tabs. initObjects builds the tabs from a string array,
 * each with a custom layout whose text view is filled from the tab's text. initData creates two
 * CouponListFragment pages, unused at position 0 and used at position 1, and shows the first. Tab
 * selection calls selectPage, which hides the current fragment and shows or adds the chosen one.
 * Fragments are found again by a tag that is their position, and mCurrentFragment records which
 * one is visible.
 */
package com.valmetor.gbpassenger.coupon;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.google.android.material.tabs.TabLayout;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponNewActivity extends BaseActivityWithUIStuff {

    TopBarView mTopBarView;

    private Fragment mCurrentFragment;

    private TabLayout mTabLayout;

    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_coupon_new;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);

        mTopBarView = (TopBarView) findViewById(R.id.topbarview);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout_coupon);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 13));
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        String[] tabs = getResources().getStringArray(R.array.coupon_tittle);
        // Each new tab's custom view gets the tab's text right away, so labels appear before any
        // selection event.
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab().setText(tabs[i]).setIcon(R.drawable.trip_tab_item_selector).setCustomView(R.layout.apply_tab_item);
            mTabLayout.addTab(tab);
            updateTabTextView(tab);
        }
    }


    /**
     * 更新tab选中状态的方法
     */
    private void updateTabTextView(TabLayout.Tab tab) {
        if (tab != null) {
            // getCustomView is non-null here for tabs built in initObjects, because each of them
            // is given a custom layout.
            TextView tabSelect = tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabSelect.setText(tab.getText());
        }
    }


    @Override
    protected void initData() {
        // The list index must match the tab position: selectPage uses the tab position to index
        // mFragments.
        mFragments.add(CouponListFragment.getInstance(CouponListFragment.STATUS_UNUSED));
        mFragments.add(CouponListFragment.getInstance(CouponListFragment.STATUS_USED));
        TabLayout.Tab tab0 = mTabLayout.getTabAt(0);
        if (tab0 != null) {
            tab0.select();
        }
        // Shows the first page whether or not the tab listener fired. If it already did,
        // selectPage sees the same fragment and returns.
        selectPage(0);
    }

    @Override
    protected void setListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectPage(tab.getPosition());
                updateTabTextView(tab); //选中
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab); //不选中
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void selectPage(int position) {
        // -1 is TabLayout.Tab.INVALID_POSITION, the position of a tab that is not in a layout.
        if (position == -1) {
            return;
        }
        if (mCurrentFragment != null) {
            if (mCurrentFragment == mFragments.get(position)) {
                return;
            }
        }
        // Using the position as the tag lets a later visit find the fragment already added,
        // instead of adding a second copy.
        String tag = String.valueOf(position);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction curTransaction = fragmentManager.beginTransaction();
        if (mCurrentFragment != null) {
            curTransaction.hide(mCurrentFragment);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            curTransaction.show(fragment);
        } else {
            fragment = mFragments.get(position);
            curTransaction.add(R.id.fl_container, fragment, tag);
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved.
        // executePendingTransactions applies it at once, so the fragment is attached before
        // mCurrentFragment changes and before the next findFragmentByTag.
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        mCurrentFragment = fragment;
    }


    /**
     * Opens this screen with an empty bundle; parseBundle reads nothing from it.
     */
    public static void start(Context context) {

        Class<CouponNewActivity> c = CouponNewActivity.class;
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, c, false, bundle);
    }
}
