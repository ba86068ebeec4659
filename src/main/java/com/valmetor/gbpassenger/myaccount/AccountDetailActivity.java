/*
 * An account-detail screen with a fixed tab bar, titled from a string array, over two fragments,
 * recharge and consume, kept in tab order. Selecting a tab swaps the shown fragment by index: it
 * is added once under its index as a tag and afterwards only hidden and shown. Tab labels live in
 * a custom view, so the text is copied into it when a tab is added or its selection changes.
 */
package com.valmetor.gbpassenger.myaccount;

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

public class AccountDetailActivity extends BaseActivityWithUIStuff {
    TopBarView mTopBarView;

    private TabLayout mTabLayout;

    private List<Fragment> mFragments = new ArrayList<>();

    private Fragment mCurrentFragment;

    /**
     * Opens the screen with an empty bundle; parseBundle reads nothing.
     */
    public static void start(Context context) {
        Class<AccountDetailActivity> c = AccountDetailActivity.class;
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, c, false, bundle);
    }


    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_account_detail;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);

        mTopBarView = findViewById(R.id.topbarview);
        mTabLayout = findViewById(R.id.tablayout);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(AccountDetailActivity.this, 18));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        String[] tabArrays = getResources().getStringArray(R.array.account_detail_tittle);
        for (int i = 0; i < tabArrays.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab().setText(tabArrays[i])
                    .setIcon(R.drawable.trip_tab_item_selector)
                    .setCustomView(R.layout.apply_tab_item);
            mTabLayout.addTab(tab);

            updateTabTextView(tab);
        }
    }

    private void updateTabTextView(TabLayout.Tab tab) {
        if (tab != null) {

            // Relies on the tab having the apply_tab_item custom view, which each tab built in
            // initObjects has.
            TextView tabSelect = tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabSelect.setText(tab.getText());
        }
    }

    @Override
    protected void initData() {
        // List order must match tab order, since selectPage uses a tab position directly as an
        // index here: 0 recharge, 1 consume.
        mFragments.add(AccountDetailRechargeFragment.getInstance());
        mFragments.add(AccountDetailConsumeFragment.getInstance());
        TabLayout.Tab firstTab = mTabLayout.getTabAt(0);
        if (firstTab != null) {
            firstTab.select();
        }

        // Called directly so the first fragment shows even without a tab-selected callback; if it
        // is already current, selectPage does nothing.
        selectPage(0);
    }

    @Override
    protected void setListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectPage(tab.getPosition());
                updateTabTextView(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void selectPage(int position) {
        // -1 is the position of a tab not attached to a layout and is ignored.
        if (position == -1) {
            return;
        }

        // Example: going from tab 0 to tab 1 hides the fragment tagged "0", then adds the consume
        // fragment under tag "1" on the first visit, or just shows it on later visits.
        if (mCurrentFragment == null || mCurrentFragment != mFragments.get(position)) {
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

            curTransaction.commitAllowingStateLoss();
            // Runs the commit at once, so the tag lookup on the next switch finds the fragment
            // just added.
            fragmentManager.executePendingTransactions();
            mCurrentFragment = fragment;
        }
    }


}
