/*
 * Hosts two child trip lists in one container and switches between them by hiding one and showing
 * the other, so neither is rebuilt on a switch. Both the tab bar's selection and selectTabLayout
 * lead to selectPage, which tracks the visible list in mCurrentFragment. A local broadcast
 * receiver is registered in initObjects and removed in onDestroyView. It refreshes only that
 * visible list when any of five order actions is broadcast.
 */
package com.valmetor.gbpassenger.homemytrip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.trips.fragment.BussinessTripsFragment;
import com.valmetor.gbpassenger.trips.fragment.PersonalTripsFragment;

import java.util.ArrayList;
import java.util.List;

import cn.xuhao.android.lib.fragment.BaseFragment;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

/**
 * The trips tab of the main screen: personal and business trip lists under a tab bar (the tab bar only for
 * company users); order changes broadcast locally refresh the list on screen.
 */
public class TripsFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private TopBarView mTopBarView;
    /**
     * Index 0 holds the personal list and index 1 the business list, matching the tab positions
     * passed to selectPage.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private Fragment mCurrentFragment;
    /**
     * Only the child currently shown is refreshed; a hidden list is not, and a child that doesn't
     * implement TripFragmentChildListener gets nothing.
     */
    private final BroadcastReceiver mOrderChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mCurrentFragment instanceof TripFragmentChildListener) {
                ((TripFragmentChildListener) mCurrentFragment).onRefresh();
            }
        }
    };

    public static TripsFragment getInstance() {
        return new TripsFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_trips;
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
    }

    @Override
    protected void findViews() {
        mTopBarView = findViewById(R.id.topbar_trips);
        mTabLayout = findViewById(R.id.trips_tablayout);
        // When the tab bar is gone, the personal list chosen in initData is the only one the user
        // can reach, unless selectTabLayout is called.
        mTabLayout.setVisibility(Login.isUserType() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initObjects() {
        if (mTopBarView != null && getActivity() != null) {
            mTopBarView.setAdapter(new BottomLabNewAdapter(getActivity(), BottomLabNewAdapter.TEXT_TRIP));
        }
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (String title : getResources().getStringArray(R.array.trips_tittle)) {
            // The title goes both on the tab and on the custom view's TextView, because the custom
            // layout shows its own text view.
            TabLayout.Tab tab = mTabLayout.newTab().setText(title).setCustomView(R.layout.apply_tab_item);
            TextView tv = tab.getCustomView().findViewById(R.id.tab_item_textview);
            if (tv != null) tv.setText(title);
            mTabLayout.addTab(tab);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("normal_order_change");
        filter.addAction("normal_order_evaluation");
        filter.addAction("daily_order_evaluation");
        filter.addAction("normal_order_cancle");
        filter.addAction("post_pay");
        // The five action strings must match the senders' strings exactly. LocalBroadcastManager
        // delivers only broadcasts sent within the app's own process.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mOrderChange, filter);
    }

    @Override
    protected void initData() {
        mFragments.add(PersonalTripsFragment.getInstance());
        mFragments.add(BussinessTripsFragment.getInstance());
        // selectPage(0) does nothing unless the fragment is attached, so the first list appears
        // only if initData runs while isAdded() is true.
        selectPage(0);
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

    /** Selects the tab at position (0 personal, 1 business) and shows its list. */
    public void selectTabLayout(int position) {
        // A null tab bar or an out-of-range position gives no tab. selectPage still runs and
        // returns early for a bad position.
        TabLayout.Tab tab = mTabLayout == null ? null : mTabLayout.getTabAt(position);
        if (tab != null) tab.select();
        // tab.select() already reaches selectPage through the listener added in setListener. This
        // direct call covers a missing tab bar and a tab that is already selected, whose reselect
        // callback does nothing.
        selectPage(position);
    }

    private void selectPage(int position) {
        // Positions outside 0..1 and a detached fragment are ignored, since
        // getChildFragmentManager needs the fragment attached.
        if (position < 0 || position >= mFragments.size() || !isAdded()) return;
        Fragment target = mFragments.get(position);
        if (mCurrentFragment == target) return;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentFragment != null) ft.hide(mCurrentFragment);
        // The class name serves as the tag. If the fragment manager already holds a list with that
        // tag, for example after recreation, that instance is shown instead of adding a second
        // copy.
        String tag = target.getClass().getName();
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing != null) {
            ft.show(existing);
            target = existing;
        } else {
            ft.add(R.id.trips_list_container, target, tag);
        }
        // commitAllowingStateLoss lets the switch happen even after state has been saved, though
        // the change is lost if the activity is later restored from that state.
        ft.commitAllowingStateLoss();
        // mCurrentFragment keeps the instance actually shown, which may be the one found by tag
        // rather than the entry in mFragments.
        mCurrentFragment = target;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in initObjects, so no refresh is sent to
        // a child after this fragment's view is destroyed.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mOrderChange);
        super.onDestroyView();
    }
}
