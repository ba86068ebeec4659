/*
 * A screen with two tabs, one for the user's apply list and one for the recheck list, each backed
 * by its own fragment in one container. The start flags choose the integer the top bar adapter is
 * built with and which tab opens first. initObjects builds the tabs from a string array, initData
 * creates both fragments and opens the first page, and each later tab selection goes through
 * selectPage, which hides the current fragment and shows or adds the chosen one. Closing the
 * screen posts an update event on the EventBus.
 */
package com.valmetor.gbpassenger.apply;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.valmetor.gbpassenger.apply.fragment.ApplyListFragment;
import com.valmetor.gbpassenger.apply.fragment.RecheckApplyListFragment;
import com.valmetor.gbpassenger.examinapply.data.ExaminapprovalDataUpdata;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplyListActivity extends BaseActivityWithUIStuff {

    /**
     * Tab positions index straight into this list: position 0 is ApplyListFragment and position 1
     * is RecheckApplyListFragment, so it must hold an entry for every tab in the string array.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    TabLayout mTabLayout;
    TopBarView mTopBarView;
    private BottomLabNewAdapter mAdapter;
    /**
     * Null until the first selectPage call, which is what makes that call look for fragments
     * already restored by the fragment manager.
     */
    private Fragment mCurrentFragment;
    private boolean isFromExaminApply;
    private boolean isRecheck;

    /**
     * Without flags, parseBundle reads both values as false, so the top bar adapter gets 0 and the
     * apply tab opens.
     */
    public static void start(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, ApplyListActivity.class, false, bundle);
    }

    public static void start(Context context, boolean isFromExaminApply, boolean isRecheck) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromExaminApply", isFromExaminApply);
        bundle.putBoolean("isRecheck", isRecheck);
        IntentUtil.redirect(context, ApplyListActivity.class, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_apply_list;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);

        mTabLayout = (TabLayout) findViewById(R.id.apply_tablayout);
        mTopBarView = (TopBarView) findViewById(R.id.topbar_applylist);


    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        isFromExaminApply = bundle.getBoolean("isFromExaminApply", false);
        isRecheck = bundle.getBoolean("isRecheck", false);

    }

    @Override
    protected void initObjects() {
        if (isFromExaminApply) {
            // The flag only chooses the integer, 4 or 0, that the top bar adapter is built with.
            mAdapter = new BottomLabNewAdapter(this, 4);
        } else {
            mAdapter = new BottomLabNewAdapter(this, 0);
        }
        mTopBarView.setAdapter(mAdapter);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        String[] tabs = getResources().getStringArray(R.array.apply_tab_title);
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab().setText(tabs[i])
                    .setIcon(R.drawable.trip_tab_item_selector)
                    .setCustomView(R.layout.apply_tab_item);
            mTabLayout.addTab(tab);
            // The custom layout's text view does not pick up the tab's text by itself, so it is
            // copied in after the tab is added.
            updateTabTextView(tab);
        }

    }

    private void updateTabTextView(TabLayout.Tab tab) {
        if (tab != null) {
            TextView tabSelect = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabSelect.setText(tab.getText());
        }
    }


    @Override
    protected void initData() {
        mFragments.add(ApplyListFragment.getInstance());
        mFragments.add(RecheckApplyListFragment.getInstance());

        // Selecting tab 0 may not fire onTabSelected because the first added tab is already
        // selected, so selectPage is also called directly; if both run, the second call finds the
        // page current and does nothing.
        TabLayout.Tab tab = mTabLayout.getTabAt(isRecheck ? 1 : 0);
        if (tab != null) {
            tab.select();
        }
        selectPage(!isRecheck ? 0 : 1);
    }

    @Override
    protected void setListener() {
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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


    private void selectPage(int position) {
        // TabLayout reports -1 for a tab that is no longer in a layout, and that must not be used
        // as a list index.
        if (position == -1) {
            return;
        }
        if (mCurrentFragment == null || mCurrentFragment != mFragments.get(position)) {
            String tag = getPositonFragment(position);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction curTransaction = fragmentManager.beginTransaction();
            if (mCurrentFragment != null) {
                curTransaction.hide(mCurrentFragment);
            } else {
                // On the first call, fragments the manager restored under their class-name tags
                // are hidden, except the target, so two pages never show at once.
                for (int i = 0; i < mFragments.size(); i++) {
                    Fragment restored = fragmentManager.findFragmentByTag(getPositonFragment(i));
                    if (i != position && restored != null) {
                        curTransaction.hide(restored);
                    }
                }
            }
            // An instance the manager already holds under this tag is shown again instead of
            // adding the list's new instance a second time.
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                curTransaction.show(fragment);
            } else {
                fragment = mFragments.get(position);
                curTransaction.add(R.id.apply_container, fragment, tag);
            }
            curTransaction.commitAllowingStateLoss();
            // Runs the transaction at once so the next findFragmentByTag sees a freshly added
            // fragment and does not add it twice.
            fragmentManager.executePendingTransactions();
            mCurrentFragment = fragment;

        }

    }

    /**
     * The tag is the fragment's class name, so two fragments of the same class would share a tag.
     */
    private String getPositonFragment(int positon) {
        return mFragments.get(positon).getClass().getName();
    }


    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy so subscribers can reload their approval data whenever
        // this screen closes.
        EventBus.getDefault().post(new ExaminapprovalDataUpdata());
        super.onDestroy();
    }
}
