/*
 * Hosts a two-tab screen for business car-use applications and shows one of two fragments in a
 * shared container. Setup runs through the base class hooks: views are found, tabs are built from
 * a string array, the two fragments are queued, and the presenter is asked for data while a
 * loading layout is shown. The presenter answers through the contract's View methods. adapterData
 * records a templetId from the response, which picks the opening tab and blocks switching to the
 * tab that id excludes. selectPage hides the current fragment and shows or adds the chosen one,
 * keyed by class name.
 */
package com.valmetor.gbpassenger.submitapply;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.fragment.BaseFragment;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.google.android.material.tabs.TabLayout;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalModuleBean;
import com.valmetor.gbpassenger.submitapply.fragment.AppointCarFragment;
import com.valmetor.gbpassenger.submitapply.fragment.CharteredCarFragment;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.LinkedList;
import java.util.List;

public class BussineApplyActivity extends BaseActivityWithUIStuff implements BussineApplyContract.View{

    TopBarView mTopBarView;
    private TabLayout mTablayout;
    /**
     * The index matches the tab position: 0 is the appoint fragment and 1 the chartered one, both
     * added in initData. selectPage and getPositonFragment index into this list directly, so only
     * 0 and 1 are valid.
     */
    private LinkedList<BaseFragment> mFragments = new LinkedList<>();
    /**
     * The fragment now shown in the container. selectPage compares against it to skip a repeat
     * selection and hides it before showing another.
     */
    private Fragment mCurrentFragment;
    LoadingLayout mLoadingLayout;
    BussinApplyPresenter mPresenter;
    BottomLabNewAdapter mTopAdapter ;
    String mTitle = ResHelper.getString(R.string.home_usercar_approval_txt);
    /**
     * Stays -1 until a response with exactly one entry sets it. A value of 5 opens tab 1 and keeps
     * tab 0 from being selected, 2 keeps tab 1 from being selected, and any other value leaves
     * both tabs open.
     */
    int templetId = -1;

    /**
     * Puts the title under "title", the same key parseBundle reads back.
     */
    public static void start(Context mContext, String title){
        Bundle b = new Bundle();
        b.putString("title",title);
        IntentUtil.redirect(mContext, BussineApplyActivity.class, false ,b);
    }


    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mLoadingLayout = findViewById(R.id.loading_frame);
        mTablayout= findViewById(R.id.home_bussinapply_tablayout);
        mTopBarView = findViewById(R.id.topbar_busapply);

    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_bussiness_usecar;
    }



    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
        // Keeps the default title from resources unless a non-empty one was passed in.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("title"))) {
            mTitle = savedInstanceState.getString("title");
        }
    }

    @Override
    protected void initObjects() {
        mTopAdapter = new BottomLabNewAdapter(this,8);
        mTopBarView.setAdapter(mTopAdapter);
        mPresenter =  new BussinApplyPresenter(this);
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        String[] mtabStart=getResources().getStringArray(R.array.bussine_use_car_usetype);
        // Each tab uses the trip_tab_item custom view, which updateTabTextView later restyles.
        for (int i = 0; i < mtabStart.length; i++) {
            mTablayout.addTab(mTablayout.newTab().setText(mtabStart[i])
                    .setIcon(R.drawable.trip_tab_item_selector)
                    .setCustomView(R.layout.trip_tab_item));
        }
        int tabCount = mTablayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            final TabLayout.Tab tabAt = mTablayout.getTabAt(i);
            if (i == 0) {  // 默认选中第一个
                if (tabAt != null) {
                    tabAt.select();
                }
            }
            // Every tab gets its text copied into the custom view, bold for the first tab and
            // normal for the rest.
            updateTabTextView(tabAt, i == 0);
        }
    }

    /**
     * Copies the tab's own text into the custom view's TextView and sets it bold or normal. It
     * relies on the custom view set in initObjects, and a null tab is ignored.
     */
    private void updateTabTextView(TabLayout.Tab tabSelect, boolean isSelect) {
        if (null != tabSelect) {
            if (isSelect) {// 设置选中的样式
                TextView tabSelected = tabSelect.getCustomView().findViewById(R.id.tab_item_textview);
                tabSelected.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabSelected.setText(tabSelect.getText());
            } else { // 设置未选中的样式
                TextView tabUnSelect = (TextView) tabSelect.getCustomView().findViewById(R.id.tab_item_textview);
                tabUnSelect.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabUnSelect.setText(tabSelect.getText());
            }
        }
    }


    @Override
    protected void initData() {
        ViewCompat.setElevation(mTablayout, getResources().getDimension(R.dimen.elevation));
        // Sets the title from a posted runnable, so it runs after the current setup pass instead
        // of reading the top bar's center view right away.
        mTopBarView.post(new Runnable() {
            @Override
            public void run() {
                TextView tv_topbar_center = (TextView) mTopBarView.getCenterView().findViewById(R.id.tv_topbar_center);
                tv_topbar_center.setText(mTitle);
            }
        });
        // The order must match the tab order: appoint first, chartered second.
        mFragments.add(AppointCarFragment.getInstance());
        mFragments.add(CharteredCarFragment.getInstance());
        loadData();
    }

    private void loadData() {
        mLoadingLayout.startLoading();
        mPresenter.getData();
    }

    @Override
    protected void setListener() {
        // Retrying repeats the same path as the first load: the loading layout is shown and the
        // presenter is asked again.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               loadData();
            }
        });
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Selecting a tab that the templetId forbids shows a toast and selects the other
                // tab. That selection re-enters this listener and switches the page there.
                // Example: with templetId 2, tapping tab 1 selects tab 0, which then shows page 0.
                if (pos==0 && templetId == 5){
                    ToastUtils.showCenterToast(BussineApplyActivity.this,ResHelper.getString(R.string.has_noacept_appoint));
                    mTablayout.getTabAt(1).select();
                }else if (pos ==1 && templetId == 2){
                    ToastUtils.showCenterToast(BussineApplyActivity.this,ResHelper.getString(R.string.has_noacept_chartertd));
                    mTablayout.getTabAt(0).select();
                }else{
                    selectPage(pos);
                    updateTabTextView(tab, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
               // Only restyles the text; the page change happens in onTabSelected.
               updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * An index of -1 is ignored, and choosing the fragment already shown does nothing. Otherwise
     * the current fragment is hidden. The target is shown if the manager already holds it under
     * its class-name tag, or added to the container the first time. Each fragment is therefore
     * added to the manager once and is only hidden, never removed.
     */
    private void selectPage(int index) {
        if (index == -1) {
            return;
        }
        if (mCurrentFragment != null && mCurrentFragment == mFragments.get(index)) {
            return;
        }
        String tag = getPositonFragment(index);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // 隐藏当前的fragment
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        Fragment fragment = null;
        fragment = fm.findFragmentByTag(tag);// 从缓存中寻找页面
        if (fragment != null) {
            ft.show(fragment); // 找到则切换到
        } else {
            fragment = mFragments.get(index); // 找不到添加
            ft.add(R.id.homeexamin_container, fragment, tag);
        }
        ft.commitAllowingStateLoss(); // 添加的Fragment的原始是通过事务的栈 所以需要提交事务
        // Runs the commit now, so the fragment is attached before mCurrentFragment is updated and
        // before the next selectPage looks it up by tag.
        fm.executePendingTransactions(); // executePendingTransactions方法会返回一个布尔值，表示存在和队列中的事务是否发生了执行（比如说当你回退一个事务栈的时候）
        this.mCurrentFragment = fragment; // 最后赋值给当前的Fragment
    }
    // 返回Fragment的tag
    private String getPositonFragment(int positon) {
        // The class name is the tag, so two entries of the same class would share one tag.
        return mFragments.get(positon).getClass().getName();
    }

    /**
     * Left empty because loadData starts the loading layout itself.
     */
    @Override
    public void startLoading() {

    }

    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void adapterData(List<HomeUseCarApprovalModuleBean> mResponse) {
        //[{"templetId":5,"order":1}]
        if (mResponse != null && mResponse.size() == 1){
            // A list that is null or does not have exactly one entry leaves templetId at its
            // previous value, initially -1.
            templetId = mResponse.get(0).templetId;
        }
        // Example: the response [{templetId:5}] shows page 1 and selects tab 1. The listener then
        // calls selectPage(1) again, which returns early because that fragment is already current.
        // Any other id opens page 0, whose tab was already selected in initObjects.
        if (templetId==5){
            selectPage(1);
            TabLayout.Tab tabAt = mTablayout.getTabAt(1);
            if (null!=tabAt){
                tabAt.select();
            }
        }else {
            selectPage(0);
        }
    }
}
