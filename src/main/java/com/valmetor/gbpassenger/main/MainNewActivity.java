/*
 * Hosts the passenger app's four-tab home screen: a bottom TabLayout picks which fragment is shown
 * in one container, hiding the previous fragment and reusing existing ones by class-name tag. Tabs
 * change from user taps, from the start bundle, from EventBus page-select events and from the
 * unpaid-order dialog, and each path ends in selectPage. On start it checks for an app update; if
 * there is none, the presenter loads unpaid orders through showBill. The ad dialog is gated by
 * semaphoreNum so that it appears only after the bill check finds no unpaid order, whichever of
 * the two arrives first.
 */
package com.valmetor.gbpassenger.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.fragment.BaseFragment;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.google.android.material.tabs.TabLayout;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.examinapply.fragment.ExappUntreatedFragment;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPostPayInfoBean;
import com.valmetor.gbpassenger.homemytrip.TripsFragment;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.homenew.HomeUseCarNewFragment;
import com.valmetor.gbpassenger.homenew.data.HomeMainAdBean;
import com.valmetor.gbpassenger.homenew.data.MainPageSelectEvent;
import com.valmetor.gbpassenger.homeours.OursNewFragment;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.update.UpdateManager;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.dialog.HqAdDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainNewActivity extends BaseActivityWithUIStuff implements MainNewContract.MainNewView, UpdateManager.NewVersionListener {

    private TopBarView mTopbarView;
    TabLayout mTabLayout;
    private BottomLabNewAdapter mTopMainNewAdapter;
    /**
     * Order must match the tab order and the HOME_*_FLAG indices, because selectPage and
     * getPositonFragment index this list by tab position.
     */
    private LinkedList<BaseFragment> mFragmentClasses = new LinkedList<>();
    /**
     * Time of the last back press that showed the exit toast; 0 means the first press always shows
     * the toast.
     */
    private long mFirstPressBackMills = 0L;

    private UpdateManager mUpdateManager;
    MainNewPresent mPresent;

    public static final String JUMP_INDEX_PAGE_TAG = "jump_index_page_type";
    /**
     * This string is both the bundle key for the jump type and the value parseBundle expects under
     * that key.
     */
    public static final String JUMP_INDEX_PAGE_TYPE = "assistant_jump_login";
    private int jumpPageIndex = 0;
    private String jumpPageType = null;

    public static final int HOME_USE_CAR_FLAG = 0;
    public static final int HOME_APPROVAL_FLAG = 1;
    public static final int HOME_TRIPS_FLAG = 2;
    public static final int HOME_OURS_FLAG = 3;
    HqAdDialog mDialog;
    HomeMainAdBean mBean;
    private Fragment mCurrentFragment;

    /**
     * Keeps the ad bean and builds the dialog, but only tries to show it when a golden URL is
     * present. If the bill check has not yet decremented semaphoreNum, nothing shows now, and
     * showBill retries later using mBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogShow(HomeMainAdBean mHomeMainAdBean) {
        mDialog = new HqAdDialog();
        mBean = mHomeMainAdBean;
        if (TextUtils.isEmpty(mBean.getRuleUrl()))
            mDialog.setFirstShow(true);
        if (!TextUtils.isEmpty(mBean.getGoldenUrl())) {
            showAskInvestigation(mBean.getGoldenUrl());
            PaxApplication.PF.setInvitationRole(mBean.getRuleUrl());
        }
    }


    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainNewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_new_main;
    }

    @Override
    protected void findViews() {

        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);

        mTabLayout = findViewById(R.id.home_bottom_tablayout);
        mTopbarView = findViewById(R.id.mainnew_top_bar);

    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

        if (bundle != null) {
            jumpPageIndex = bundle.getInt(JUMP_INDEX_PAGE_TAG, 0);
            jumpPageType = bundle.getString(JUMP_INDEX_PAGE_TYPE, null);
            if (jumpPageType != null) {
                // The requested tab is selected only when the type extra equals
                // "assistant_jump_login"; the index alone is ignored.
                if (jumpPageType.equals(JUMP_INDEX_PAGE_TYPE)) {
                    selectTabLayout(jumpPageIndex);
                }
            }
        }
    }


    @Override
    protected void initObjects() {
        mTopMainNewAdapter = new BottomLabNewAdapter(this);
        PaxApplication.PF.removeByKey("ActivityTipsURL");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        String[] tabs_text = getResources().getStringArray(R.array.home_title);
        int[] tabs_image = {R.drawable.home_usercar_press, R.drawable.home_examinapp_press, R.drawable.home_mytrip_press, R.drawable.home_ours_press};
        // The loop runs over the string array, so home_title must not have more entries than the
        // four drawables.
        for (int i = 0; i < tabs_text.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            View tablayout = LayoutInflater.from(this).inflate(R.layout.item_tablayout, null);
            TextView tv_tabtext = tablayout.findViewById(R.id.tv_tabtext);
            tv_tabtext.setText(tabs_text[i]);
            //tv_background
            View minime_back = tablayout.findViewById(R.id.tv_background);
            minime_back.setBackgroundResource(tabs_image[i]);
            tab.setCustomView(tablayout);
            mTabLayout.addTab(tab);
        }
    }

    @Override
    protected void initData() {

        mPresent = new MainNewPresent(this);
        mUpdateManager = new UpdateManager(this);
        mUpdateManager.setNewVersionListener(this);
        // The answer arrives in newVersion, which triggers the unpaid-order check.
        mUpdateManager.checkUpdate();

        mFragmentClasses.add(HomeUseCarNewFragment.getInstance());
        mFragmentClasses.add(ExappUntreatedFragment.getInstance());
        mFragmentClasses.add(TripsFragment.getInstance());
        mFragmentClasses.add(OursNewFragment.getInstance());


        TabLayout.Tab currentTab = mTabLayout.getTabAt(0);
        if (currentTab != null) {
            currentTab.select();
        }
        // Called directly so the first fragment is shown even if selecting tab 0 fires no listener
        // callback.
        selectPage(0);

        mTopbarView.setAdapter(mTopMainNewAdapter);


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

    @Override
    public void newVersion(boolean has) {
        // no update pending: check for unpaid orders
        if (!has) {
            mPresent.getBillData();
        }
    }


    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void setBtmTabData() {

    }

    @Override
    public void logOutFinish() {
        this.finish();
    }


    // the ad dialog may only show once the bill check has finished without an unpaid order
    private int semaphoreNum = 1;

    /**
     * A response with code 1 and at least one order opens the pay prompt and leaves semaphoreNum
     * at 1, which blocks the ad dialog. Any other response lowers it to 0 and shows the ad if one
     * has already arrived.
     */
    @Override
    public void showBill(final BaseResp<List<OrderPostPayInfoBean>> mResponse) {
        if (null != mResponse && mResponse.code == 1 && mResponse.data != null && mResponse.data.size() > 0) {
            showDialog(mResponse);
        } else {
            semaphoreNum--;
            if (mBean != null && !TextUtils.isEmpty(mBean.getGoldenUrl())) {
                showAskInvestigation(mBean.getGoldenUrl());
            }
        }
    }

    public void selectTabLayout(int index) {
        if (mTabLayout != null) {
            TabLayout.Tab currentTab = mTabLayout.getTabAt(index);
            currentTab.select();
        }
    }

    /**
     * The top bar is hidden for the use-car (0) and ours (3) pages. Reselecting the fragment that
     * is already current stops before any transaction.
     */
    public void selectPage(int position) {
        if (position == 0 || position == 3) {
            mTopbarView.setVisibility(View.GONE);
        } else {
            mTopbarView.setVisibility(View.VISIBLE);
        }
        mTopMainNewAdapter.notifyCenterTextIm(position, 0);

        if (position == -1) return;
        if (mCurrentFragment != null && mCurrentFragment == mFragmentClasses.get(position))
            return;

        String tag = getPositonFragment(position);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentFragment != null)
            ft.hide(mCurrentFragment);
        // A fragment already added under this tag is shown again instead of being added twice, so
        // each page keeps its state across tab switches.
        Fragment fragment = fm.findFragmentByTag(tag);

        if (fragment != null) {
            ft.show(fragment);
        } else {
            fragment = mFragmentClasses.get(position);
            ft.add(R.id.home_container, fragment, tag);
        }

        ft.commitAllowingStateLoss();
        // Runs the transaction at once, so the fragment is attached when mCurrentFragment is set
        // and callers such as the pay dialog can use it right away.
        fm.executePendingTransactions();
        mCurrentFragment = fragment;

    }


    /**
     * The tag is the fragment's class name, which is unique because each tab holds a different
     * fragment class.
     */
    private String getPositonFragment(int positon) {
        BaseFragment fragment = mFragmentClasses.get(positon);
        return fragment.getClass().getName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPageSelect(MainPageSelectEvent mMainPageSelectEvent) {
        if (mMainPageSelectEvent == null || TextUtils.isEmpty(mMainPageSelectEvent.pageIndexTag)) {
            return;
        }
        // Only tab selection happens here; the tab listener then calls selectPage.
        switch (mMainPageSelectEvent.pageIndexTag) {
            case "HOME_USE_CAR_FLAG":
                selectTabLayout(0);
                break;
            case "HOME_APPROVAL_FLAG":
                selectTabLayout(1);
                break;
            case "HOME_TRIPS_FLAG":
                selectTabLayout(2);
                break;
            case "HOME_OURS_FLAG":
                selectTabLayout(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean onBackPressedCall() {
        long now = System.currentTimeMillis();
        // Two presses within one second exit. For example, a press at 5000 ms with a stored 0
        // gives 5000 > 1000, so the toast shows; a press at 5600 ms gives 600, so the app exits.
        if (now - mFirstPressBackMills > 1 * 1000) {
            showToast(R.string.main_back_press_toast);
            mFirstPressBackMills = now;
            return false;
        }
        EventBus.getDefault().removeAllStickyEvents();
        ActivityStack.exitApplication();
        return true;
    }

    private void showDialog(final BaseResp<List<OrderPostPayInfoBean>> mResponse) {
        SYDialogUtil.showNoCancel(this, R.string.mytrip_tip,
                ResHelper.getString(R.string.app_has_order_wait_pay), R.string.main_pay_now, R.string.app_cancel,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog myDialog, int position) {
                        // With several unpaid orders, the trips page opens on its second inner
                        // tab; with exactly one, its detail page opens directly.
                        if (mResponse.data.size() > 1) {
                            selectTabLayout(2);
                            selectPage(2);
                            if (mCurrentFragment instanceof TripsFragment) {
                                ((TripsFragment) mCurrentFragment).selectTabLayout(1);
                            }
                        } else {
                            CompleteOrderDetailNewActivity.start(MainNewActivity.this, mResponse.data.get(0).orderId, mResponse.data.get(0).orderNo, mResponse.data.get(0).status);
                        }
                        myDialog.dismiss();
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog myDialog, int position) {
                        myDialog.dismiss();
                    }
                });
    }

    private void showAskInvestigation(String url) {
        // The ad shows only once the bill gate is open, the invitation has not been checked, and
        // this URL differs from the one stored last. Storing the URL afterwards stops the same ad
        // from showing again.
        if (semaphoreNum == 0 && !PaxApplication.PF.getInvitationIsChecked() && !PaxApplication.PF.getInvitation().equals(url)) {
            mDialog.show(getSupportFragmentManager(), "");
            PaxApplication.PF.setInvitation(url);
        }
    }


}
