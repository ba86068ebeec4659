/*
 * Screen that shows one tab and one form fragment for each apply-scene template. start() packs the
 * scene list, plus either a title or a re-apply applyId/templateId, into the bundle, and
 * parseBundle copies these into fields. initData then calls adapterData, which drops unknown
 * templates, builds a fragment list whose indices match the tabs and picks the first tab through
 * the presenter. Tab clicks pass a permission check before selectPage swaps fragments in
 * layout_container; a refused tab shows a toast and snaps back to mCurrentTab. The reload button
 * asks the presenter for the scene list again.
 */
package com.valmetor.gbpassenger.submitapply;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.homenew.data.ApplySceneListBean;
import com.valmetor.gbpassenger.submitapply.fragment.AppointCarFragment;
import com.valmetor.gbpassenger.submitapply.fragment.CharteredCarFragment;
import com.valmetor.gbpassenger.submitapply.fragment.SpecialCarFragment;
import com.valmetor.gbpassenger.submitapply.fragment.TravelBusinessApplyFragment;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * des:申请用车模板列表
 */
public class ApplyActivity extends BaseActivityWithUIStuff implements ApplyContract.View {

    /**
     * Set only from a non-empty "title" extra; when it stays null the layout's own title text is
     * kept.
     */
    String mTitle;

    /**
     * Given only to the fragment at the re-apply position; all other fragments get "".
     */
    String mApplyId;
    /**
     * Matched against each scene's templetId by ApplyPresenter.getReApplyPosition to choose the
     * starting tab.
     */
    String mTemplateId;

    private TabLayout mTablayout;

    /**
     * After adapterData, index i holds the fragment for tab i and for mSceneList entry i.
     */
    private LinkedList<BaseFragment> mFragments = new LinkedList<>();

    private List<ApplySceneListBean.SceneListBean> mSceneList = new ArrayList<>();

    /**
     * Fragment now visible in layout_container; selectPage hides it before showing the next one.
     */
    private Fragment mCurrentFragment;

    /**
     * Last tab that passed the permission check; a refused tab reselects it.
     */
    private int mCurrentTab = 0;

    private TextView mTvTitle;

    LoadingLayout mLoadingLayout;

    ApplyPresenter mPresenter;

    TopBarView mTopBarView;

    BottomLabNewAdapter mTopAdapter;


    /**
     * The only templetId values that get a tab; adapterData removes scenes with any other id.
     */
    public static final String APPOINTCAR = "2";
    public static final String TRAVELBUSINESSAPPLY = "3";
    public static final String CHARTEREDCAR = "5";
    public static final String SPECICALCAR = "8";

    /**
     * The list is cast to Serializable, so a list type that does not implement it fails with
     * ClassCastException here.
     */
    public static void start(Context context, String title, List<ApplySceneListBean.SceneListBean> sceneList) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("sceneList", (Serializable) sceneList);
        IntentUtil.redirect(context, ApplyActivity.class, false, bundle);
    }

    /**
     * Re-apply entry: no title is passed, and templateId/applyId preselect a tab and prefill its
     * fragment.
     */
    public static void start(Context context, List<ApplySceneListBean.SceneListBean> sceneList, String applyId, String templateId) {
        Bundle bundle = new Bundle();
        bundle.putString("applyId", applyId);
        bundle.putString("templateId", templateId);
        bundle.putSerializable("sceneList", (Serializable) sceneList);
        IntentUtil.redirect(context, ApplyActivity.class, false, bundle);

    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_apply;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mLoadingLayout = findViewById(R.id.loading_frame);
        mTablayout = findViewById(R.id.home_bussinapply_tablayout);
        mTopBarView=findViewById(R.id.topbar_busapply);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            // Empty strings are skipped, so a missing or empty extra leaves the field null.
            if(!TextUtils.isEmpty(bundle.getString("title"))) mTitle = bundle.getString("title");
            if(!TextUtils.isEmpty(bundle.getString("applyId"))) mApplyId = bundle.getString("applyId");
            if(!TextUtils.isEmpty(bundle.getString("templateId"))) mTemplateId = bundle.getString("templateId");
            // Unchecked cast; the bundle is expected to hold what start() put there.
            List<ApplySceneListBean.SceneListBean> list = (List<ApplySceneListBean.SceneListBean>) bundle.getSerializable("sceneList");
            if (list != null) mSceneList.addAll(list);
        }
    }

    @Override
    protected void initObjects() {
        mTopAdapter=new BottomLabNewAdapter(this,8);
        mTopBarView.setAdapter(mTopAdapter);
        mPresenter = new ApplyPresenter(this);
        // Fixed mode gives every tab an equal share of the width instead of scrolling.
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * 刷新tab上的文字
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        if (tab != null) {
            // Relies on the apply_tab_item custom view that initTabLayout sets on every tab; it
            // copies the tab text into that view's TextView.
            TextView tabSelect = tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabSelect.setText(tab.getText());
        }
    }

    @Override
    protected void initData() {
        ViewCompat.setElevation(mTablayout, getResources().getDimension(R.dimen.elevation));
        if(!TextUtils.isEmpty(mTitle)) mTvTitle.setText(mTitle);
        // Builds tabs from the scene list received through the bundle; no network request is made
        // on first show.
        adapterData(mSceneList);
    }

    /**
     * 加载场景列表
     */
    private void loadData() {
        mLoadingLayout.startLoading();
        mPresenter.getSceneList();
    }


    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {//重新加载
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Ignores clicks while the list is empty or when a tab index has no matching
                // scene.
                if (mSceneList == null || mSceneList.isEmpty()) return;
                if(tab.getPosition() >= mSceneList.size())return;
                // Any non-empty flag other than "0" counts as permitted here, for example "1".
                if (!TextUtils.isEmpty(mSceneList.get(tab.getPosition()).templetIsPermit) && !TextUtils.equals(mSceneList.get(tab.getPosition()).templetIsPermit, "0")) {
                    mCurrentTab = tab.getPosition();
                    hideSoftInput();
                    selectPage(tab.getPosition());
                    updateTabTextView(tab, true);
                } else {
                    String templetPermitMsg = mSceneList.get(tab.getPosition()).templetPermitMsg;
                    // Used only when the scene has no templetPermitMsg of its own; it fills the
                    // scene name into the has_no_xx_permit format.
                    String s = String.format(getResources().getString(R.string.has_no_xx_permit), mSceneList.get(tab.getPosition()).templetName);
                    showToast(!TextUtils.isEmpty(templetPermitMsg) ? templetPermitMsg : s);
                    // Selecting mCurrentTab runs this listener again for that permitted tab, and
                    // selectPage then does nothing because that fragment is already current.
                    mTablayout.getTabAt(mCurrentTab).select();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    private void selectPage(int position) {
        // -1 means no permitted tab was found, so no fragment is shown.
        if (position == -1) {
            return;
        }
        //当前fragment跟要调整的是同一个时候，不用重复操作
        if (mCurrentFragment == null || mCurrentFragment != mFragments.get(position)) {
            // Tags are fragment class names, so two scenes with the same templetId would both
            // resolve to the fragment added first.
            String tag = getPositonFragment(position);
            FragmentManager fm = getSupportFragmentManager();
            //开启事务
            FragmentTransaction ft = fm.beginTransaction();
            //隐藏操作
            if (mCurrentFragment != null) {
                ft.hide(mCurrentFragment);
            }
            //显示操作
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                ft.show(fragment);
            } else {
                fragment = mFragments.get(position);
                //R.id.layout_container是动态装载fragment的容器布局
                ft.add(R.id.layout_container, fragment, tag);
            }
            //提交事务
            ft.commitAllowingStateLoss();
            // Runs the commit at once, so findFragmentByTag already sees the new fragment on the
            // next switch.
            fm.executePendingTransactions();

            mCurrentFragment = fragment;
        }
    }

    private String getPositonFragment(int position) {
        BaseFragment fragment = mFragments.get(position);
        return fragment.getClass().getName();
    }

    /**
     * Reads and filters mSceneList, not its argument, so it must run after parseBundle has filled
     * that list.
     */
    @Override
    public void adapterData(List<ApplySceneListBean.SceneListBean> mResponse) {
        // Scenes with a templetId outside the four known ones get no tab, so they are dropped to
        // keep tab positions equal to scene indices.
        for (int i = mSceneList.size() - 1; i >= 0; i--) {
            // Walking from the end means each removal shifts only entries that were already
            // checked.
            String id = mSceneList.get(i).templetId;
            if (!APPOINTCAR.equals(id) && !TRAVELBUSINESSAPPLY.equals(id) && !CHARTEREDCAR.equals(id) && !SPECICALCAR.equals(id)) {
                mSceneList.remove(i);
            }
        }
        // Index of the permitted scene whose templetId equals mTemplateId, or -1.
        int position = mPresenter.getReApplyPosition(mSceneList, mTemplateId);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < mSceneList.size(); i++) {
            ApplySceneListBean.SceneListBean bean = mSceneList.get(i);
            // Only the re-apply scene's fragment gets mApplyId; the others start empty with "".
            if (position == i) {
                // The filter above leaves only the four known ids, so each scene adds exactly one
                // tab and one fragment, and the indices stay aligned.
                switch (bean.templetId) {
                    case APPOINTCAR:
                        tabs.add(bean.templetName);
                        mFragments.add(AppointCarFragment.getInstance(mApplyId));
                        break;
                    case TRAVELBUSINESSAPPLY:
                        tabs.add(bean.templetName);
                        mFragments.add(TravelBusinessApplyFragment.getInstance(mApplyId));
                        break;
                    case CHARTEREDCAR:
                        tabs.add(bean.templetName);
                        mFragments.add(CharteredCarFragment.getInstance(mApplyId));
                        break;
                    case SPECICALCAR:
                        tabs.add(bean.templetName);
                        mFragments.add(SpecialCarFragment.getInstance(mApplyId));
                        break;
                }
            } else {
                switch (bean.templetId) {
                    case APPOINTCAR:
                        tabs.add(bean.templetName);
                        mFragments.add(AppointCarFragment.getInstance(""));
                        break;
                    case TRAVELBUSINESSAPPLY:
                        tabs.add(bean.templetName);
                        mFragments.add(TravelBusinessApplyFragment.getInstance(""));
                        break;
                    case CHARTEREDCAR:
                        tabs.add(bean.templetName);
                        mFragments.add(CharteredCarFragment.getInstance(""));
                        break;
                    case SPECICALCAR:
                        tabs.add(bean.templetName);
                        mFragments.add(SpecialCarFragment.getInstance(""));
                        break;
                }
            }
        }
        // Without a re-apply match the first permitted scene opens; when none is permitted the
        // value stays -1.
        if (position == -1)
            position = mPresenter.getFirstPermitPosition(mSceneList);
        initTabLayout(tabs, position);
    }

    private void initTabLayout(List<String> tabs, int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // Tabs are added with setSelected false, so building them selects nothing until the
            // loop below.
            mTablayout.addTab(mTablayout.newTab().setText(tabs.get(i)).setIcon(R.drawable.trip_tab_item_selector).setCustomView(R.layout.apply_tab_item), false);
        }
        int tabCount = mTablayout.getTabCount();
        // A position of -1 passes this check but matches no tab, so only the tab texts are
        // refreshed and no page is shown.
        if (position < tabCount) {
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tabAt = mTablayout.getTabAt(i);
                if (i == position && tabAt != null) {
                    tabAt.select();
                    // Called directly as well as through tab selection; a repeated call is a no-op
                    // because the fragment is already current.
                    selectPage(position);
                    mCurrentTab = position;
                }
                updateTabTextView(tabAt, i == position);
            }
        }
    }

    private void hideSoftInput() {
        // peekDecorView returns null before the window has a decor view, so there is nothing to
        // hide yet.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imgr) {
                imgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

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

    /**
     * The presenter calls this when no scene is permitted; the screen shows has_no_permit and
     * closes.
     */
    @Override
    public void finishActivity() {
        showToast(R.string.has_no_permit);
        finish();
    }

}
