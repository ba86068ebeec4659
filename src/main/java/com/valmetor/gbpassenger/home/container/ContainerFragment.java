/*
 * Hosts the home screen's tab strip (a RecyclerView) and a container holding one child fragment
 * per navigation entry. It creates a child the first time its tab is selected, then hides and
 * shows it on later selections. ContainerPresenter supplies the navigation list and maps each
 * group id to a fragment class. Children are found again by a tag built as
 * groupId_groupName_classSimpleName, which every method rebuilds the same way. Presenter callbacks
 * refresh tabs, remove or notify children on city change, logout and resume, and local broadcasts
 * route confirm-back and airport-transfer events to children.
 */
package com.valmetor.gbpassenger.home.container;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.fragment.BaseFragment;
import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.data.TransferSpecialCarBean;
import com.valmetor.gbpassenger.data.eventdata.CloseDrawer;
import com.valmetor.gbpassenger.data.eventdata.ShowAdDialog;
import com.valmetor.gbpassenger.home.airport.AirPortFragment;
import com.valmetor.gbpassenger.home.airport.reception.ReceptionPresenter2;
import com.valmetor.gbpassenger.home.container.adapter.OnTabSelectListener;
import com.valmetor.gbpassenger.home.container.adapter.TabExpandLayoutAdapter;
import com.valmetor.gbpassenger.home.container.adapter.TabLayoutAdapter;
import com.valmetor.gbpassenger.home.container.citychange.ContainerChildListener;
import com.valmetor.gbpassenger.home.container.data.NavigationEntity;
import com.valmetor.gbpassenger.home.normal.NormalFragment;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.MainActivity;
import com.valmetor.gbpassenger.update.UpdateManager;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as ContainerContract.View: the presenter created in initObjects drives it through the
 * overridden view methods below.
 */
public class ContainerFragment extends BaseFragmentWithUIStuff implements ContainerContract.View {

    /**
     * Local-broadcast actions handled by mTabCtrlReceiver; setListener registers them and
     * onDestroy unregisters them.
     */
    public static final String ACTION_CLOSE_TAB = "action_close_tab";

    /**
     * 显示tab页
     */
    public static final String ACTION_OPEN_TAB = "action_open_tab";

    /**
     * 通知当前页面关闭确认视图
     */
    public static final String ACTION_CONFIRM_BACK = "action_confirm_back";

    public static final String ACTION_AIRPORT_TRANSFER_SPECIAL_CAR = "action_airport_transfer_special_car";

    public static final String ACTION_AIRPORT_TRANSFER_INTERNATIONAL_CAR = "action_airport_transfer_international_car";

    /**
     * Must be created (initObjects) before any tag is built, because every lookup asks it for the
     * fragment class of a group id.
     */
    private ContainerContract.Presenter mPresenter;

    private RecyclerView mTabLayout;
    private ViewSwitcher mViewSwitcher;

    private TabLayoutAdapter mTabAdapter;
    private TabExpandLayoutAdapter mTabExpandAdapter;

    /**
     * Holds the tabs shown by mTabAdapter; updateNavigationChanged refills it in place rather than
     * replacing it.
     */
    private List<NavigationEntity> mTabDataList = new ArrayList<>();
    //用来记录所有已添加的fragment key
    private Set<String> mFragmentTags = new HashSet<>();

    //当前显示fragment的navigationId
    private int mCurrentNavigationId;

    /**
     * Index of the tab last shown successfully; navigationLoadComplete resets it to 0 or 1 before
     * selecting.
     */
    private int mCurrentPosition;

    /**
     * The visible child; selectPage hides it before showing another, and receivers and the
     * flight-info methods forward to it.
     */
    private BaseFragment mCurrentFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void findViews() {
        mTabLayout = (RecyclerView) findViewById(R.id.home_tablayout);
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.home_fragment_switcher);
    }

    @Override
    protected void parseBundle(Bundle arguments) {
    }

    /**
     * The adapter and presenter must exist here because initData and setListener use both.
     */
    @Override
    protected void initObjects() {
        mTabAdapter = new TabLayoutAdapter();
        mPresenter = new ContainerPresenter(this);
    }

    @Override
    protected void initData() {
        mTabAdapter.setDataList(mTabDataList);
        mCurrentPosition = 0;
    }

    @Override
    protected void setListener() {
        mTabAdapter.setOnTabSelectListener(mOnTabSelectListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CLOSE_TAB);
        intentFilter.addAction(ACTION_OPEN_TAB);
        intentFilter.addAction(ACTION_CONFIRM_BACK);
        intentFilter.addAction(ACTION_AIRPORT_TRANSFER_SPECIAL_CAR);
        intentFilter.addAction(ACTION_AIRPORT_TRANSFER_INTERNATIONAL_CAR);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach
        // mTabCtrlReceiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mTabCtrlReceiver, intentFilter);
    }

    /**
     * Static, so it is shared by every instance; it is only reset to false here (tab close
     * broadcast, or an empty confirm pager list).
     */
    public static boolean isShow = false;
    private OnTabSelectListener mOnTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onSelect(final int position) {
            // Without a city, no tab opens; the user is sent to the city picker instead.
            if (CityManager.getInstance().getCityInfo() == null){
                showNoServiceDialog();
            }else{
                LinearLayoutManager layoutManager = (LinearLayoutManager) mTabLayout.getLayoutManager();
                // scrollToPosition is skipped when the tapped tab is already the last fully
                // visible one, to avoid a needless jump.
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastPosition != position) {
                    layoutManager.scrollToPosition(position);
                }
                selectPage(position);
            }
        }

        @Override
        public void onReSelect(int position) {
        }
    };


    @Override
    public void selectPage(int index) {
        NavigationEntity navigationEntity = mPresenter.getNavigationEntity(index);
        if (navigationEntity != null) {
            if (navigationEntity.getGroupId() != 10) {
                HomePagerEventCode(navigationEntity);
                Class cls = mPresenter.getNavigationClass(navigationEntity.getGroupId());
                if (cls != null) {
                    // Example: group 3, name "Airport", class AirPortFragment gives the tag
                    // "3_Airport_AirPortFragment", the same key the removal and notify methods
                    // rebuild.
                    String tag = String.format("%s_%s_%s", navigationEntity.getGroupId(),
                            navigationEntity.getGroupName(),
                            cls.getSimpleName());
                    //刷新界面控件显示状态（包括界面各个控件的图片，文字颜色的显示）
                    mTabAdapter.setCurrentNavigation(index);

                    //显示对应的fragment
                    if (isAdded()) {
                        FragmentManager fragmentManager = getChildFragmentManager();
                        FragmentTransaction curTransaction = fragmentManager.beginTransaction();

                        if (mCurrentFragment != null) {
                            curTransaction.hide(mCurrentFragment);
                        }
                        //如果存在则显示对应的fragment
                        Fragment fragment = fragmentManager.findFragmentByTag(tag);
                        if (fragment != null) {
                            curTransaction.show(fragment);
                        } else {
                            // Instantiated by class name, so each class from the presenter needs a
                            // public no-argument constructor.
                            fragment = Fragment.instantiate(getActivity(), cls.getName());
                            // Recorded so onLogout can later remove every child created here.
                            mFragmentTags.add(tag);
                            curTransaction.add(R.id.home_fragment_container, fragment, tag);
                        }
                        curTransaction.commitAllowingStateLoss();
                        // Running the transaction at once attaches a new child before
                        // onNavigationSelected is called on it.
                        fragmentManager.executePendingTransactions();
                        if (fragment instanceof ContainerChildListener) {
                            ContainerChildListener listener = (ContainerChildListener) fragment;
                            // Receives the previous and new navigation ids; mCurrentNavigationId
                            // still holds the old one until the next line.
                            listener.onNavigationSelected(mCurrentNavigationId, navigationEntity.getNavigationId());
                        }

                        mCurrentNavigationId = navigationEntity.getNavigationId();
                        // Assumes every mapped class extends BaseFragment; otherwise this cast
                        // throws.
                        mCurrentFragment = (BaseFragment) fragment;
                        mCurrentPosition = index;
                    }
                } else {
                    // No fragment class is known for this group, so the user is offered an update
                    // check instead.
                    SYDialogUtil.showDialog(getContext(), getString(R.string.home_navigation_cls_is_not_found),
                            R.string.home_go_to_update, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                    UpdateManager updateManager = new UpdateManager((BaseActivityWithUIStuff)getActivity());
                                    updateManager.checkUpdate();
                                }
                            });
                }
            } else if (navigationEntity.getGroupId() == 10) {
                String urlRent = PaxApplication.PF.getRentCarHomePage();
                if (!TextUtils.isEmpty(urlRent)) {
                    if (!urlRent.startsWith("http:") && !urlRent.startsWith("https:")) {
                        urlRent = "https://" + urlRent;
                    }
                    Uri.Builder builder = new Uri.Builder();
                    // The whole URL goes in as the encoded path, and the query parameters below
                    // are appended after it.
                    builder.encodedPath(urlRent);
                    builder.appendQueryParameter("customerid", Login.getCustomerId());
                    builder.appendQueryParameter("token", Login.getToken());
                    builder.appendQueryParameter("clienttype", "android");
                    builder.appendQueryParameter("auid", "" + PhoneInfoUtil.getDeviceSerialNumber());
                    builder.appendQueryParameter("cityname", PaxApplication.PF.getCityName());
                    String url = builder.toString();
                    WebViewActivity.start(getContext(), false, url, false);
                }
                // Runs even when the stored URL is empty and no page opens.
                HomePagerEventCode(navigationEntity);

            }
        }
    }

    /**
     * Reads the confirm pager list from PaxApplication.PF. When it is null or empty, isShow is
     * reset to false, and any exception is logged through L.i and not rethrown.
     */
    private void HomePagerEventCode(NavigationEntity navigationEntity) {
        if (navigationEntity != null) {
            try {

                ArrayList<Integer> list = PaxApplication.PF.getConfirmPagerList();
                if (list != null && list.size() > 0) {
                    int temp = list.get(list.size() - 1);
                } else {
                    isShow = false;
                }

            } catch (Exception e) {
                L.i(e.getMessage());
            }
        }
    }

    /**
     * Removes all recorded children in one transaction and clears the tags, so every tab is
     * rebuilt on its next selection. It then posts CloseDrawer and ShowAdDialog on the default
     * EventBus.
     */
    @Override
    public void onLogout() {
        if (mFragmentTags != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction curTransaction = fragmentManager.beginTransaction();
            for (String mFragmentTag : mFragmentTags) {
                Fragment fragment = fragmentManager.findFragmentByTag(mFragmentTag);
                if (fragment != null) {
                    curTransaction.remove(fragment);
                }
            }
            curTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            mFragmentTags.clear();

            //关闭侧边栏
            EventBus.getDefault().post(new CloseDrawer());
            //展示广告
            EventBus.getDefault().post(new ShowAdDialog());
        }
    }

    @Override
    public void removeFragments(List<NavigationEntity> removeList) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction curTransaction = fragmentManager.beginTransaction();
        for (NavigationEntity entity : removeList) {
            Class cls = mPresenter.getNavigationClass(entity.getGroupId());
            if (cls != null) {
                String tag = String.format("%s_%s_%s", entity.getGroupId(),
                        entity.getGroupName(),
                        cls.getSimpleName());
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    curTransaction.remove(fragment);
                }
            }
        }
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void notifyRetainedFragment(CityInfo cityInfo, List<NavigationEntity> retainList, String cityName, String cityId) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction curTransaction = fragmentManager.beginTransaction();
        for (NavigationEntity entity : retainList) {
            Class cls = mPresenter.getNavigationClass(entity.getGroupId());
            if (cls != null) {
                String tag = String.format("%s_%s_%s", entity.getGroupId(),
                        entity.getGroupName(),
                        cls.getSimpleName());
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null && mCurrentNavigationId == entity.getNavigationId()) {
                    if (fragment instanceof ContainerChildListener) {
                        ContainerChildListener listener = (ContainerChildListener) fragment;
                        listener.onCityChange(cityInfo, cityName, cityId);
                    }
                    // Skips removal so the visible child stays attached.
                    continue;
                }
                if (fragment != null) {
                    curTransaction.remove(fragment);
                }
            }
        }
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 在APP从后台回到前台时通知所有已加载的fragment恢复当前视图
     */
    @Override
    public void notifyResumeToFront(List<NavigationEntity> navigationList) {
        // Only notifies children already created; no transaction runs, so none is added or
        // removed.
        FragmentManager fragmentManager = getChildFragmentManager();
        for (NavigationEntity entity : navigationList) {
            Class cls = mPresenter.getNavigationClass(entity.getGroupId());
            if (cls != null) {
                String tag = String.format("%s_%s_%s", entity.getGroupId(),
                        entity.getGroupName(),
                        cls.getSimpleName());
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null && fragment instanceof ContainerChildListener) {
                    ContainerChildListener listener = (ContainerChildListener) fragment;
                    listener.onResumeToFront();
                }
            }
        }
    }

    /**
     * Refills the list the adapter received in initData, then asks the adapter to redraw.
     */
    @Override
    public void updateNavigationChanged(List<NavigationEntity> data) {
        mTabDataList.clear();
        mTabDataList.addAll(data);
        mTabAdapter.notifyDataSetChanged();
    }

    @Override
    public void showWarningMsg(String msg) {
    }

    @Override
    public void hideWarningMsg() {
    }

    @Override
    public void showNavigationError() {
        // getContext is null once detached; the dialog is then skipped.
        if (getContext() != null) {
            SYDialog.MessageDialogBuilder builder = new SYDialog.MessageDialogBuilder(getActivity())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(R.string.home_navigation_load_error)
                    .addAction(R.string.home_navigation_load_retry_btn, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            // Shows a progress dialog and refetches; navigationLoadComplete closes
                            // it through closePDialog.
                            ContainerFragment.this.showPDialog(getString(R.string.home_navigation_loading), false);
                            mPresenter.fetchNavigation();
                            dialog.dismiss();
                        }
                    });
            SYDialogUtil.showDialog(getActivity(), builder);
        }
    }

    private void showNoServiceDialog() {
        if (getContext() != null) {
            SYDialog.MessageDialogBuilder builder = new SYDialog.MessageDialogBuilder(getActivity())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle(R.string.home_txt_tip)
                    .setTitleStyle(Typeface.BOLD)
                    .setTitleGravity(Gravity.LEFT)
                    .setMessage(R.string.home_no_service)
                    .addAction(R.string.home_go_to_city_pick, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            // The picked city comes back under REQUEST_CODE_PICK_CITY and is read
                            // in onActivityResult.
                            CityPickerActivity.start(getContext(),REQUEST_CODE_PICK_CITY);
                            dialog.dismiss();
                        }
                    });
            SYDialogUtil.showDialog(getActivity(), builder);
        }
    }


    /**
     * Value from the host MainActivity; 2 or 3 selects tab 1 first, anything else tab 0.
     */
    int tabFlag;

    @Override
    public void navigationLoadComplete(int selected) {
        closePDialog();
        if (!mTabDataList.isEmpty()) {
            // Requires the host activity to be a MainActivity, or the cast throws.
            tabFlag = (((MainActivity)getActivity()).getTabFlag());
            if (tabFlag == 2 || tabFlag == 3) {
                mCurrentPosition = 1;
            } else {
                mCurrentPosition = 0;
            }
            selectPage(mCurrentPosition);
            ReceptionPresenter2.receptionActivity = false;
            if (mViewSwitcher.getDisplayedChild() == 0) {
                mViewSwitcher.setDisplayedChild(1);
            }
        } else {
            if (mViewSwitcher.getDisplayedChild() == 1) {
                mViewSwitcher.setDisplayedChild(0);
            }
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in setListener so the receiver does not outlive the
        // fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mTabCtrlReceiver);
        super.onDestroy();

    }

    /**
     * Request code passed to CityPickerActivity and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0x0000007e;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data leave the city unchanged.
        if(resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode){
            case REQUEST_CODE_PICK_CITY:
                // A missing extra gives null, and the city id is then left unchanged.
                CityEntity property = data.getParcelableExtra("PICK_CITY_RESULT");
                if(property != null) {
                    String cityId = property.getCityId();
                    CityManager.getInstance().setCityId(cityId);
                }
                break;
        }
    }

    /**
     * 功能：管理【TAB页】显示状态的信息传递通道广播接收器
     */
    private BroadcastReceiver mTabCtrlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Action strings not handled by a case fall through with no effect.
            switch (action) {
                case ACTION_CLOSE_TAB:
                    //关闭Tab页
                    isShow = false;

                    break;

                case ACTION_OPEN_TAB:
                    break;

                case ACTION_CONFIRM_BACK:
                    // Forwards the confirm-back event only to a current child that implements
                    // ContainerChildListener, with the current navigation id.
                    if (mCurrentFragment != null && mCurrentFragment instanceof ContainerChildListener) {
                        ContainerChildListener listener = (ContainerChildListener) mCurrentFragment;
                        listener.onConfirmViewClose(mCurrentNavigationId);
                    }
                    break;

                case ACTION_AIRPORT_TRANSFER_SPECIAL_CAR:
                    Bundle bundle = intent.getExtras();
                    // The bean is read from the extras under the key
                    // "airport_transfer_special_car".
                    TransferSpecialCarBean specialCarBean = bundle.getParcelable("airport_transfer_special_car");
                    updateTransferSpecialCarUI(specialCarBean);
                    break;
            }
        }
    };

    /**
     * getFragmentTag also selects the tab for the bean's navigation id, so the target child is
     * created and shown before the lookup. Only a NormalFragment receives the update.
     */
    public void updateTransferSpecialCarUI(TransferSpecialCarBean specialCarBean) {
        String tag = getFragmentTag(specialCarBean.navigationId);
        if (tag != null) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment instanceof NormalFragment) {
                NormalFragment normalFragment = (NormalFragment) fragment;
                normalFragment.updateTransferSpecialCarUI(specialCarBean);
            }
        }
    }

    @Nullable
    private String getFragmentTag(int navigationId) {
        String tag = null;
        int position = mPresenter.getPositionByNavigationId(navigationId);
        if (position != -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mTabLayout.getLayoutManager();
            layoutManager.scrollToPosition(position);
            selectPage(position);

            NavigationEntity navigationEntity = mPresenter.getNavigationEntity(position);
            if (navigationEntity != null) {
                Class cls = mPresenter.getNavigationClass(navigationEntity.getGroupId());
                if (cls != null) {
                    tag = String.format("%s_%s_%s", navigationEntity.getGroupId(),
                            navigationEntity.getGroupName(),
                            cls.getSimpleName());

                }
            }
        }
        return tag;
    }

    /**
     * 判断机场接送机当前页面中的航班卡片是否存在
     *
     * @return true存在，false不存在
     */
    public boolean isExistFlightInfo() {
        // Returns false whenever the current child is absent or is not an AirPortFragment.
        if (mCurrentFragment != null && mCurrentFragment instanceof AirPortFragment) {
            AirPortFragment airPortFragment = (AirPortFragment) mCurrentFragment;
            return airPortFragment.isExistFlightInfo();
        }
        return false;
    }

    /**
     * 清空机场接送机的航班卡片
     */
    public void clearFlightInfo() {
        // Has no effect unless the current child is an AirPortFragment.
        if (mCurrentFragment != null && mCurrentFragment instanceof AirPortFragment) {
            AirPortFragment airPortFragment = (AirPortFragment) mCurrentFragment;
            airPortFragment.clearFlightInfo();
        }
    }
}
