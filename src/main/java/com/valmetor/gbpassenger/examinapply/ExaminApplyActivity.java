/*
 * Shows a two-tab approvals screen, each tab backed by a fragment: ExappUntreatedFragment at index
 * 0 and RecheckExappUntreatedFragment at index 1. initObjects builds the tabs from the
 * examine_tab_title array. initData creates the fragments and opens tab 1 when the isRecheck extra
 * is true. After that, every tab selection calls selectPage, which shows one fragment in
 * homeexamin_container and hides the others. The top bar's right view opens ApplyListActivity.
 */
package com.valmetor.gbpassenger.examinapply;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.valmetor.gbpassenger.apply.ApplyListActivity;
import com.valmetor.gbpassenger.examinapply.fragment.ExappUntreatedFragment;
import com.valmetor.gbpassenger.examinapply.fragment.RecheckExappUntreatedFragment;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 审 批
 */
public class ExaminApplyActivity extends BaseActivityWithUIStuff {
    /**
     * Read from the isRecheck extra. start(Context) passes an empty bundle, so the flag stays
     * false and the first tab opens.
     */
    private boolean isRecheck;
    public static void start(Context context) {
        IntentUtil.redirect(context, ExaminApplyActivity.class, false, new Bundle());
    }
    public static void start(Context context,boolean isRecheck) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecheck",isRecheck);
        IntentUtil.redirect(context, ExaminApplyActivity.class, false, bundle);
    }
    TabLayout mTabLayout;
    TopBarView mTopBarView;
    BottomLabNewAdapter mTopAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private Fragment mCurrentFragment;

    /**
     * Kept so the anonymous click listener below can pass the activity as a Context.
     */
    Context mContext = this;

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_examinapply;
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
        mTopAdapter = new BottomLabNewAdapter(this);
        mTopBarView.setAdapter(mTopAdapter);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        String titles[] = getResources().getStringArray(R.array.examine_tab_title);


        // One tab per title string. selectPage indexes mFragments by tab position, so the array
        // must not hold more titles than the two fragments added in initData.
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
            // getCustomView is non-null because setCustomView was called on the tab. The
            // apply_tab_item layout must contain tab_item_textview, or this dereferences null.
            TextView tabSelect = (TextView)tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabSelect.setText(tab.getText());
        }
    }
    @Override
    protected void initData() {
        mFragments.add(ExappUntreatedFragment.getInstance());
        mFragments.add(RecheckExappUntreatedFragment.getInstance());
        TabLayout.Tab tab = mTabLayout.getTabAt(isRecheck ? 1 : 0);
        if (tab != null) {
            tab.select();
        }
        // TabLayout already selects the first tab when it is added, so select() on index 0 fires
        // no onTabSelected, and this direct call makes sure a fragment is shown. If the listener
        // did fire for index 1, this call returns early because that fragment is already current.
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
        // Posting defers the lookup until the top bar has been laid out, when its right view may
        // exist. If that view is still null, no click handler is attached.
        mTopBarView.post(new Runnable() {
            @Override
            public void run() {
                if(mTopBarView != null &&
                        mTopBarView.getRightView() != null) {
                    TextView textRight = (TextView)mTopBarView.getRightView();
                    textRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApplyListActivity.start(mContext,true,false);
                        }
                    });
                }

            }
        });
    }
    private void selectPage(int position){
        // TabLayout reports position -1 for a tab that is not attached. Re-selecting the fragment
        // already shown is also skipped, so no empty transaction is committed.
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
        // Hiding every other tagged fragment also catches fragments the FragmentManager restored
        // after recreation, which mCurrentFragment does not point to.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment other = fragmentManager.findFragmentByTag(getPositonFragment(i));
            if (i != position && other != null) {
                curTransaction.hide(other);
            }
        }
        // A fragment already registered under the tag is shown again rather than added a second
        // time. Otherwise the instance from mFragments is added under that tag.
        Fragment curFragment = fragmentManager.findFragmentByTag(tag);
        if(curFragment != null) {
            curTransaction.show(curFragment);
        } else {
            curFragment = mFragments.get(position);
            curTransaction.add(R.id.homeexamin_container,curFragment,tag);
        }

        // executePendingTransactions runs the commit at once, so the fragment is attached before
        // mCurrentFragment is updated. commitAllowingStateLoss lets the commit go ahead after
        // state has been saved, but then the change can be lost on restore.
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        mCurrentFragment = curFragment;
    }

    private String getPositonFragment(int positon){
        Fragment baseFragment =  mFragments.get(positon);
        return baseFragment.getClass().getName();
    }

    /**
     * 设置指示器宽度
     *
     * @param tabLayout
     */
    private void setTabLayoutIndicateWidth(TabLayout tabLayout) {

        // Reads the tab view's private field textView. If it is absent, the exception is caught
        // and the tab widths stay as they were.
        try {
            LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
            int dp50 = ScreenHelper.dip2pixels(getContext(), 50);

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                mTextViewField.setAccessible(true);

                TextView mTextView = (TextView) mTextViewField.get(tabView);


                tabView.setPadding(0, 0, 0, 0);
                //ensure width is as typical we wrapped textview
                int width = mTextView.getWidth();
                // A width of 0 means the text view has not been laid out yet, so it is measured
                // with unspecified constraints to get its natural width.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }

                //set tab view width based on text width
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Tab width is the text width plus 12 dp converted by dip2pixels, with 50 dp
                // margins on both sides. For example, if dip2pixels returns 24 for 12 and 100 for
                // 50, an 80 px text gives a 104 px tab with 100 px margins.
                params.width = width + ScreenHelper.dip2pixels(getContext(), 12);
                params.leftMargin = dp50;
                params.rightMargin = dp50;
                tabView.setLayoutParams(params);

                tabView.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

}
