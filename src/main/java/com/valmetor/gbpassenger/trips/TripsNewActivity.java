/*
 * Shows the trips screen as two tabbed fragments, personal at position 0 and business at position
 * 1, and switches between them in one container by hiding and showing rather than replacing. The
 * tab bar is made visible only when Login.isUserType() is true, but the first page is shown either
 * way. A local broadcast receiver is registered in initObjects and removed in onDestroy. It
 * listens for five order actions and asks the current fragment to refresh. The top bar's right
 * action opens TicketServiceActivity.
 */
package com.valmetor.gbpassenger.trips;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.google.android.material.tabs.TabLayout;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homemytrip.TripFragmentChildListener;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.invoice.TicketServiceActivity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.trips.fragment.BussinessTripsFragment;
import com.valmetor.gbpassenger.trips.fragment.PersonalTripsFragment;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TripsNewActivity extends BaseActivityWithUIStuff {
    TabLayout mTabLayout;
    TopBarView mTopBarView;
    BottomLabNewAdapter mTopAdapter;
    /**
     * The order of this list must match the tab order from R.array.trips_tittle, because a tab's
     * position is used directly as an index into it.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Holds the fragment now visible in the container. It is null until the first selectPage, and
     * it is used both to skip reselecting the same page and as the refresh target for broadcasts.
     */
    private Fragment mCurrentFragment;
    private OrderChangeBroadcast mOrderChangeBroadcast;

    /**
     * Opens this screen with an empty bundle, so parseBundle has nothing to read.
     */
    public static void start(Context context) {
        Bundle bundle = new Bundle();

        IntentUtil.redirect(context, TripsNewActivity.class, false, bundle);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_trips;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = (TopBarView) findViewById(R.id.topbar_trips);
        mTabLayout = (TabLayout) findViewById(R.id.trips_tablayout);
        if (Login.isUserType()){
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initObjects() {
        setTitle(ResHelper.getString(R.string.trips));
        mTopAdapter = new BottomLabNewAdapter(this, 2);
        mTopBarView.setAdapter(mTopAdapter);
        // Registration happens before any fragment is shown. The receiver checks mCurrentFragment
        // for null, so a broadcast that arrives this early is ignored.
        registerOrdeChange();
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        String[] tabs = getResources().getStringArray(R.array.trips_tittle);
        // One tab is built per string in the array, each with a custom layout, and
        // updateTabTextView then copies the tab's text into that layout's text view.
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab().
                    setText(tabs[i]).
                    setIcon(R.drawable.trip_tab_item_selector).
                    setCustomView(R.layout.apply_tab_item);
            mTabLayout.addTab(tab);
            this.updateTabTextView(tab);
        }

    }



    @Override
    protected void initData() {
        ViewCompat.setElevation(mTabLayout, getResources().getDimension(R.dimen.elevation));
        // The getInstance results are kept here, and selectPage adds each one to the
        // FragmentManager only the first time its position is shown.
        mFragments.add(PersonalTripsFragment.getInstance());
        mFragments.add(BussinessTripsFragment.getInstance());
        TabLayout.Tab tab0 = mTabLayout.getTabAt(0);
        if (tab0 != null) {
            tab0.select();
        }
        // selectPage(0) is called directly rather than through the tab-selected callback, so the
        // first fragment is added even without that listener.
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
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketServiceActivity.start(TripsNewActivity.this);
            }
        });
    }



    private void updateTabTextView(TabLayout.Tab tab) {

        if (tab != null) {
            // getCustomView is non-null here because setCustomView was called on every tab before
            // this method runs. The layout must contain a view with id tab_item_textview.
            TextView tabSelect = tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabSelect.setText(tab.getText());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterOrdeChange();
    }

    /**
     * A position of -1 is TabLayout's value for a tab that is not in a layout, so it is ignored.
     * Selecting the fragment already shown returns without a transaction. Otherwise the current
     * fragment is hidden, and the target is shown if the FragmentManager already holds it under
     * its tag, or added to trips_list_container under that tag.
     */
    public void selectPage(int position) {
        if (position == -1) {
            return;
        }
        if (mCurrentFragment != null && mCurrentFragment == mFragments.get(position)) {
            return;
        }
        String tag = getPositonFragment(position);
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
            curTransaction.add(R.id.trips_list_container, fragment, tag);
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved.
        // executePendingTransactions then runs it at once, so the next findFragmentByTag sees the
        // fragment that was just added.
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        mCurrentFragment = fragment;
    }

    /**
     * The tag is the fragment's class name, so each fragment class may appear only once in
     * mFragments, or two positions would share one tag.
     */
    private String getPositonFragment(int positon) {
        return mFragments.get(positon).getClass().getName();
    }
    /**
     * Reads each tab view's private textView field by reflection. It then sets the tab width to
     * that text's width plus 12 dp and gives the tab margins of 50 dp on both sides, a size held
     * in dp10.
     */
    private void setTabLayoutIndicateWidth(TabLayout tabLayout) {
        try {
            LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
            int dp10 = ScreenHelper.dip2pixels(TripsNewActivity.this.getContext(), 50);
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                mTextViewField.setAccessible(true);
                TextView mTextView = (TextView) mTextViewField.get(tabView);
                tabView.setPadding(0, 0, 0, 0);
                int width = mTextView.getWidth();
                // A width of 0 means the text has not been laid out yet. measure(0, 0) passes
                // UNSPECIFIED specs, so the measured width is the text's natural width.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = width + ScreenHelper.dip2pixels(TripsNewActivity.this.getContext(), 12);
                params.leftMargin = dp10;
                params.rightMargin = dp10;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver object is created once and reused, while the filter is rebuilt on each call
     * with the five order actions.
     */
    private void registerOrdeChange(){
        if (mOrderChangeBroadcast==null){
            mOrderChangeBroadcast =new OrderChangeBroadcast();
        }
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("normal_order_change");
        intentFilter.addAction("normal_order_evaluation");
        intentFilter.addAction("daily_order_evaluation");
        intentFilter.addAction("normal_order_cancle");
        intentFilter.addAction("post_pay");
        LocalBroadcastManager.getInstance(getContext()).
                registerReceiver(mOrderChangeBroadcast,intentFilter);
    }

    /**
     * This runs from onDestroy after super.onDestroy() and removes the receiver for every action
     * it was registered with.
     */
    private void unregisterOrdeChange(){
        LocalBroadcastManager.getInstance(getContext()).
                unregisterReceiver(mOrderChangeBroadcast);
    }

    class OrderChangeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            Log.e("action","AbsTripPresenter==="+ action);
            switch (action){
                case "normal_order_change":
                case "normal_order_evaluation":
                case "daily_order_evaluation":
                case "normal_order_cancle":
                case "post_pay":
                    // Every fragment that can become current must implement
                    // TripFragmentChildListener, or this cast throws ClassCastException. Only the
                    // visible fragment is refreshed, and the hidden one keeps the data it already
                    // has.
                    if (mCurrentFragment!=null){
                        ((TripFragmentChildListener) mCurrentFragment).onRefresh();
                    }
                    break;
                default:break;
            }
        }
    }

}
