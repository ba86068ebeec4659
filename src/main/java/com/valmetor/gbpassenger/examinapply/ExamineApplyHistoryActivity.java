/*
 * Shows ExappHadtreatedFragment and RecheckExappHadtreatedFragment in two tabs, with the same tab
 * building and fragment switching as ExaminApplyActivity. The isRecheck extra picks which tab
 * opens first. Later tab selections call selectPage, which hides every other fragment and shows or
 * adds the chosen one in homeexamin_container. Unlike ExaminApplyActivity, the top bar gets no
 * click handler here.
 */
package com.valmetor.gbpassenger.examinapply;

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
import com.valmetor.gbpassenger.examinapply.fragment.ExappHadtreatedFragment;
import com.valmetor.gbpassenger.examinapply.fragment.RecheckExappHadtreatedFragment;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamineApplyHistoryActivity extends BaseActivityWithUIStuff {
    /**
     * Stays false when start(Context) is used, since that passes an empty bundle.
     */
    private boolean isRecheck;
    public static void start(Context context) {
        IntentUtil.redirect(context, ExamineApplyHistoryActivity.class, false, new Bundle());
    }
    public static void start(Context context,boolean isRecheck) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecheck",isRecheck);
        IntentUtil.redirect(context, ExamineApplyHistoryActivity.class, false, bundle);
    }
    TabLayout mTabLayout;
    TopBarView mTopBarView;
    BottomLabNewAdapter mTopAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private Fragment mCurrentFragment;

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_examine_apply_history;
    }

    @Override
    protected void findViews() {
        //需要背景白色的  沉浸色
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);

        mTabLayout = findViewById(R.id.exapply_tablayout);
        mTopBarView = findViewById(R.id.topbar_examinapply);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
           isRecheck = bundle.getBoolean("isRecheck",false);
        }
    }

    @Override
    protected void initObjects() {
        // The top bar adapter is built with an extra int argument of 26, unlike the one-argument
        // form used in ExaminApplyActivity.
        mTopAdapter = new BottomLabNewAdapter(this,26);
        mTopBarView.setAdapter(mTopAdapter);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        String titles[] = getResources().getStringArray(R.array.examine_tab_title);


        // Tab positions map one-to-one onto mFragments indices, so the title array must not
        // outnumber the two fragments.
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab()
                    .setText(titles[i])
                    .setIcon(R.drawable.trip_tab_item_selector)
                    .setCustomView(R.layout.apply_tab_item);
            mTabLayout.addTab(tab);
            updateTabTextView(tab);
        }
    }
    private void updateTabTextView(TabLayout.Tab tab) {
        if (tab != null) {
            TextView tabSelect = (TextView)tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabSelect.setText(tab.getText());
        }
    }
    @Override
    protected void initData() {
        mFragments.add(ExappHadtreatedFragment.getInstance());
        mFragments.add(RecheckExappHadtreatedFragment.getInstance());
        TabLayout.Tab tab = mTabLayout.getTabAt(isRecheck ? 1 : 0);
        if (tab != null) {
            tab.select();
        }
        // The first tab is selected by TabLayout when it is added, so select() on index 0 fires no
        // onTabSelected. This direct call makes sure a fragment is shown either way.
        int position = isRecheck ? 1 : 0;
        selectPage(position);
    }

    @Override
    protected void setListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    private void selectPage(int position){
        // Skips a detached tab's -1 position and a re-selection of the fragment already current.
        if(position == -1||
                ((mCurrentFragment != null) && (mCurrentFragment == mFragments.get(position)))){
            return;
        }
        //重新选择不是之前选定的页面
        String tag = getPositonFragment(position);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction curTransaction = fragmentManager.beginTransaction();

        if(mCurrentFragment != null) {
            curTransaction.hide(mCurrentFragment);
        }
        // Hides any other fragment the manager holds under one of the class-name tags, including
        // ones restored after the activity was recreated.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment other = fragmentManager.findFragmentByTag(getPositonFragment(i));
            if (i != position && other != null) {
                curTransaction.hide(other);
            }
        }
        Fragment curFragment = fragmentManager.findFragmentByTag(tag);
        // Reuses a fragment already registered under the tag; only a missing one is added from
        // mFragments.
        if(curFragment != null) {
            curTransaction.show(curFragment);
        } else {
            curFragment = mFragments.get(position);
            curTransaction.add(R.id.homeexamin_container,curFragment,tag);
        }

        // The transaction is executed immediately, so mCurrentFragment matches what is on screen
        // once this method returns.
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        mCurrentFragment = curFragment;
    }

    /**
     * The tag is the fragment's class name, so two fragments of the same class would share one
     * tag.
     */
    private String getPositonFragment(int positon){
        Fragment baseFragment =  mFragments.get(positon);
        return baseFragment.getClass().getName();
    }
}
