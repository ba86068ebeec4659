/*
 * Hosts the trip-list fragments under a TabLayout and swaps the visible one with FragmentManager
 * hide, show and add. The start overloads pack a top-level tab index and a second-level string
 * into the launch bundle, and parseBundle reads them back. initObjects creates the tabs, and
 * initData creates the matching fragments in the same index order, then selects the requested tab
 * and page. selectPage keeps each fragment alive by hiding it instead of removing it.
 */
package com.valmetor.gbpassenger.mytrip;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.google.android.material.tabs.TabLayout;
import com.valmetor.gbpassenger.R;

import java.util.ArrayList;
import java.util.List;

public class MyTripListActivity extends BaseActivityWithUIStuff {

    /**
     * Bundle keys shared by start and parseBundle. LV1_PAGE holds a tab index and LV2_PAGE a
     * string passed to CarTripFragment.
     */
    public static final String LV1_PAGE = "lv1_page";
    public static final String LV2_PAGE = "lv2_page";
    //业务级别
    public static final String BUSINESS_TRIP = "2";

    private TabLayout mTabLayout;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private View mBack;
    private int mLv1Page;
    private String mLv2Page;
    private Fragment mCurrentFragment;

    private int mTag = 0;

    public static final int INDEX_PAGE_CAR = 0x0000;

    private View myTripTopLayout;
    private View myTripListContainer;

    public static void start(Context context) {
        // Overloads fill missing arguments with tab 0 and BUSINESS_TRIP.
        start(context, 0, BUSINESS_TRIP);
    }

    public static void start(Context context, int lv1Page) {
        start(context, lv1Page, BUSINESS_TRIP);
    }

    public static void start(Context context, String lv2Page) {
        start(context, 0, lv2Page);
    }

    public static void start(Context context, int lv1Page, String lv2Page) {
        Bundle bundle = new Bundle();
        bundle.putInt(LV1_PAGE, lv1Page);
        bundle.putString(LV2_PAGE, lv2Page);
        IntentUtil.redirect(context, MyTripListActivity.class, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_my_trip_list;
    }

    @Override
    protected void findViews() {
        myTripTopLayout = findViewById(R.id.my_trip_top_layout);
        mTabLayout = (TabLayout) findViewById(R.id.my_trip_list_tayLayout);
        mBack = findViewById(R.id.my_trip_back);
        myTripListContainer = findViewById(R.id.my_trip_list_container);
        ViewCompat.setElevation(myTripTopLayout, getResources().getDimension(R.dimen.elevation));
        ViewCompat.setElevation(myTripListContainer, getResources().getDimension(R.dimen.elevation));
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // With a null bundle the fields keep their defaults, tab 0 and a null second-level value.
        // A missing LV1_PAGE key also gives INDEX_PAGE_CAR, which is 0.
        if (bundle != null) {
            mLv1Page = bundle.getInt(LV1_PAGE, INDEX_PAGE_CAR);
            mLv2Page = bundle.getString(LV2_PAGE);
        }

    }

    @Override
    protected void initObjects() {
        String[] mTittle = getResources().getStringArray(R.array.mytrip_tittle);
        // Only the first title is used, so there is at most one tab. An empty array leaves zero
        // tabs.
        if (mTittle.length >= 1) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTittle[0]));
        }
        int tabCount = mTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            mTabLayout.getTabAt(i).setIcon(R.drawable.trip_tab_item_selector);
            // The custom view must contain tab_item_textview, because updateTabTextView looks it
            // up without a null check.
            mTabLayout.getTabAt(i).setCustomView(R.layout.trip_tab_item);
        }
    }

    @Override
    protected void initData() {
        CarTripFragment carTripFragment = CarTripFragment.newInstance(mLv2Page);
        // Positions in mFragments must line up with tab positions, since selectPage indexes this
        // list with the tab position.
        mFragments.add(carTripFragment);
        int tabCount = mTabLayout.getTabCount();

        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            // For example, with mLv1Page 0, tab 0 is selected and shown in bold, and every other
            // tab is set to normal weight.
            if (i == mLv1Page && tabAt != null) {
                tabAt.select();
            }
            updateTabTextView(tabAt, i == mLv1Page);
        }
        // selectPage is called directly as well, so the page is shown even when selecting the tab
        // fires no listener.
        selectPage(mLv1Page);
    }

    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        if (tab != null) {
            if (isSelect) {
                TextView tabSelect = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
                tabSelect.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabSelect.setText(tab.getText());
            } else {
                TextView tabUnSelect = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
                tabUnSelect.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabUnSelect.setText(tab.getText());
            }
        }

    }

    @Override
    protected void setListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectPage(tab.getPosition());
                mTag = tab.getPosition();
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    public void selectPage(int position) {
        // -1 is ignored. Any other value must be a valid index into mFragments.
        if (position == -1) {
            return;
        }

        // Selecting the fragment that is already showing does nothing, so no empty transaction is
        // committed.
        if (mCurrentFragment == mFragments.get(position) && null != mCurrentFragment) {
            return;
        }
        // The tag is the fragment's class name, so a fragment added earlier is found again and
        // shown instead of being added twice.
        String tag = getPositonFragment(position);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        Fragment findFragmentByTag = manager.findFragmentByTag(tag);
        if (null != findFragmentByTag) {
            transaction.show(findFragmentByTag);
        } else {
            findFragmentByTag = mFragments.get(position);
            transaction.add(R.id.my_trip_list_container, findFragmentByTag, tag);
        }
        transaction.commitAllowingStateLoss();
        // Runs the commit immediately, so the fragment is attached before mCurrentFragment is
        // updated and before any later lookup by tag.
        manager.executePendingTransactions();

        mCurrentFragment = findFragmentByTag;

    }


    private String getPositonFragment(int positon) {
        return mFragments.get(positon).getClass().getName();
    }


}
