/*
 * Hosts the order flow for one use-car scene, opened with a scene id, template id and coupon id,
 * or with a bundle that may carry a list of scenes to pick from. parseBundle stores the extras,
 * and initData uses them to take one of two paths. It either asks MainSubPresenter for the scene
 * details straight away, or first shows a condition dialog and fetches the scene the user picks.
 * The presenter answers through constructServiceUiProcess, which attaches SubContainerFragment and
 * hides the placeholder map. The top-bar adapter's center type, updated by the fragment, decides
 * whether back closes the screen or is forwarded to the confirm page by local broadcast.
 */
package com.valmetor.gbpassenger.main.submain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.home.subcontainer.HqUseCarConditionDialog;
import com.valmetor.gbpassenger.home.subcontainer.HqUseCarConditionSelectedDialog;
import com.valmetor.gbpassenger.home.subcontainer.OnSubContainFragmentInteractionListener;
import com.valmetor.gbpassenger.home.subcontainer.SubContainerFragment;
import com.valmetor.gbpassenger.home.subdaily.SubDailyActivity;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarConditionBean;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.TopBarMainAdapter;
import com.valmetor.gbpassenger.submitapply.scene.SceneDetailsActivity;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkOnMapLoadedListener;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the presenter's view, as the click listener, and as the callback target for the hosted
 * sub-container fragment.
 */
public class MainSubActivity extends BaseActivityWithUIStuff implements MainSubContract.MainSubView,
        View.OnClickListener, OnSubContainFragmentInteractionListener {
    private ImageView mBackIv;
    /**
     * Read from the "scene_list_data" extra and used only when no sceneId was passed and the
     * template is not "4".
     */
    private ArrayList<HomeUseCarConditionBean> sceneList;
    /**
     * mCouponId falls back to "0" when the extra is missing, and is forwarded unchanged to every
     * fetch and to SubDailyActivity.
     */
    private String sceneId,templateId,mCouponId;
    private MainSubPresenter mPresenter;
    private OkMapView tempMapView;
    private IOkCtrl mOkCtrl;
    private HqUseCarConditionDialog mConditionDialog;
    /**
     * Its center type is the state that back handling and onUpdateMainTopBar read and update.
     */
    private TopBarMainAdapter mTopBarMainAdapter;//顶部

    /**
     * Packs the three ids under the keys that parseBundle reads back.
     */
    public static void start(Context context, String sceneId,String templateId, String couponId){
        Bundle bundle = new Bundle();
        bundle.putString("sceneId",sceneId);
        bundle.putString("templateId",templateId);
        bundle.putString("couponId",couponId);
        IntentUtil.redirectForResult(context, MainSubActivity.class, false,bundle, 0);
    }

    public static void start(Context context, Bundle bundle) {
        // A null bundle is replaced with an empty one, so parseBundle gets no extras and all three
        // ids take their defaults.
        Bundle bundle1 = bundle==null? new Bundle():bundle;
        IntentUtil.redirectForResult(context, MainSubActivity.class, false,bundle1, 0);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_sub_main;
    }

    @Override
    protected void findViews() {
        // Registered here and unregistered in onDestroy; onDispatchOrderSuccess depends on this
        // registration.
        EventBus.getDefault().register(this);
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mBackIv = findViewById(R.id.back_iv);
        tempMapView = findViewById(R.id.temp_map_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSuccess(DispatchOrderSuccess dispatchOrderSuccess){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The list and the adapter are dropped, so later callbacks see null; onBackPressedCall and
        // onUpdateMainTopBar guard against that.
        if (sceneList!=null) sceneList.clear();
        sceneList = null;
        if (mTopBarMainAdapter!=null)mTopBarMainAdapter.unregisterAll();
        mTopBarMainAdapter = null;
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle!=null){
            sceneId = bundle.getString("sceneId","");
            templateId = bundle.getString("templateId","");
            // For example, starting through start(context, bundle) without "couponId" sends "0" as
            // the coupon to the server.
            mCouponId = bundle.getString("couponId","0");
            sceneList = bundle.getParcelableArrayList("scene_list_data");
        }
    }

    @Override
    protected void initObjects() {
        mTopBarMainAdapter = new TopBarMainAdapter(this);
        mPresenter = new MainSubPresenter(this);
    }

    @Override
    protected void initData() {

        // initData uses tempMapView and mTopBarMainAdapter, so findViews and initObjects must
        // already have run.
        initMap();

        mTopBarMainAdapter.setCarTypeName(ResHelper.getString(R.string.hq_cartype_use_title));

        // The string comparison accepts a null templateId, and template "4" fetches even when
        // sceneId is empty.
        if ("4".equals(templateId)){
            mPresenter.fetchUserSceneData(sceneId,templateId,mCouponId);
        }else {
            // For example, sceneId "12" with templateId "1" skips the dialog and fetches directly.
            if(!TextUtils.isEmpty(sceneId)){
                mPresenter.fetchUserSceneData(sceneId,templateId,mCouponId);
            }else {
                // With no sceneId and an empty or absent list, nothing is fetched or shown and
                // only the map stays visible.
                if (sceneList != null && sceneList.size() > 0) {
                    mConditionDialog = HqUseCarConditionDialog.newInstance();
                    mConditionDialog.setCallBackListener(new HqUseCarConditionDialog.HqUseCarConditionListener() {
                        @Override
                        public void cancelBack() {
                            finish();
                        }

                        @Override
                        public void centerTitle(HomeUseCarConditionBean selectBean) {
                            // Opens the scene's detail page on top of this screen without closing
                            // it or the dialog.
                            SceneDetailsActivity.start(getContext(), selectBean.sceneId);
                        }

                        @Override
                        public void sureCondition(HomeUseCarConditionBean selectBean) {
                            // A confirm with no selection is treated as no data and closes the
                            // screen.
                            if (selectBean == null) {
                                showToast(R.string.no_data);
                                finish();
                            } else {
                                // Template 6 is handled by SubDailyActivity, so this screen starts
                                // it and closes itself; any other template loads here.
                                if (ConvertUtils.convert2Int(selectBean.templateId) == 6) {
                                    SubDailyActivity.start(getContext(), selectBean.sceneId, selectBean.templateId,mCouponId);
                                    finishActivity();
                                }else {
                                    mPresenter.fetchUserSceneData(selectBean.sceneId, selectBean.templateId,mCouponId);
                                }
                            }
                        }
                    });
                    // The isShowing check keeps the same dialog from being shown twice.
                    if (mConditionDialog!=null&&!mConditionDialog.isShowing()) {
                        // The dialog's content is filled before it is shown.
                        mConditionDialog.updateDialogUI(sceneList);
                        mConditionDialog.show(getSupportFragmentManager(), "HqUseCarConditionSelectedDialog");
                    }
                }
            }
        }
    }

    /**
     * Callback for the multi-select variant of the condition dialog; only the first selected scene
     * is used, and it is routed like a single selection.
     */
    private HqUseCarConditionSelectedDialog.HqUseCarConditionListener conditionListener = new HqUseCarConditionSelectedDialog.HqUseCarConditionListener() {
        @Override
        public void cancelBack() {
            finish();
        }

        @Override
        public void sureCondition(ArrayList<HomeUseCarConditionBean> selectedList) {
            if (selectedList != null && selectedList.size() > 0) {
                HomeUseCarConditionBean mConditionBean = selectedList.get(0);
                if (ConvertUtils.convert2Int(mConditionBean.templateId) == 6) {
                    SubDailyActivity.start(getContext(), mConditionBean.sceneId, mConditionBean.templateId,mCouponId);
                    finishActivity();
                } else {
                    mPresenter.fetchUserSceneData(mConditionBean.sceneId, mConditionBean.templateId,mCouponId);
                }
            } else {
                showToast(R.string.no_data);
                finish();
            }
        }
    };
    /**
     * Sets up the map shown until the service fragment replaces it, with gestures and on-map
     * controls turned off.
     */
    private void initMap() {
        mOkCtrl = tempMapView.getMapController();
        if (mOkCtrl != null) {
            mOkCtrl.setOnMapLoadedListener(new IOkOnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // A one-shot listener that removes itself after the first load.
                    mOkCtrl.setOnMapLoadedListener(null);
                }
            });
            mOkCtrl.setScaleControlsEnabled(false);
            mOkCtrl.setZoomControlsEnabled(false);
            mOkCtrl.setRotateGesturesEnabled(false);
            mOkCtrl.setOverlookingGesturesEnabled(false);
            mOkCtrl.setGestureScaleByMapCenter(true);
            mOkCtrl.setCustomMapStylePath(PaxApplication.PF.getCustomMapConfigPath());
            mOkCtrl.setMapCustomEnable(true);
            mOkCtrl.setLogoPosition(0);
            mOkCtrl.zoomTo(16f, 300);
        }
    }

    @Override
    public void constructServiceUiProcess(UserSceneDetailsResponseData responseData) {
        addFragment(responseData);
        tempMapView.setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private void addFragment(UserSceneDetailsResponseData responseData) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction curTransaction = fragmentManager.beginTransaction();

        // The tag lookup reuses an existing fragment on a later fetch, such as a reselect from the
        // dialog. The reused fragment is shown again, and the new responseData is not passed to
        // it.
        Fragment fragment = fragmentManager.findFragmentByTag("SubContainerFragment");

        if (fragment != null) {
            curTransaction.show(fragment);
        } else {
            fragment = SubContainerFragment.getInstance(responseData);
            curTransaction.add(R.id.home_fragment_content, fragment, "SubContainerFragment");
        }
        // The presenter result arrives asynchronously, possibly after state is saved, so
        // commitAllowingStateLoss is used. executePendingTransactions then attaches the fragment
        // before this method returns.
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void setListener() {
        // throttleFirst keeps only the first tap in each one-second window, so quick repeat taps
        // cannot send the broadcast or finish twice.
        addSubscribe(RxView.clicks(mBackIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // On the confirm page, back is forwarded as "action_confirm_back" for a
                        // receiver to handle instead of closing the activity.
                        if (mTopBarMainAdapter.getCenterType()==Const.TEXT_CONFIRM){//确认页面
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_confirm_back"));
                        }else {
                            finish();
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Any click from a logged-out user goes to login instead of running its action.
        if (!Login.isLogin()) {
            Login.toLogin(getContext());
        } else {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Home key sends the task to the background and keeps this activity alive, instead of
        // the default handling.
        if (keyCode == event.KEYCODE_HOME) {
            //Home
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean onBackPressedCall() {
        // True lets the base class run its normal back behaviour; false means the press was
        // consumed by the confirm-page broadcast.
        boolean isSuperOnback = true;
        if (mTopBarMainAdapter!=null){
            if (mTopBarMainAdapter.getCenterType()==Const.TEXT_CONFIRM){//确认页面拦截返回操作
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_confirm_back"));
                isSuperOnback = false;
            }else {
                isSuperOnback = true;
            }
        }
        return isSuperOnback;
    }

    @Override
    public void onUpdateMainTopBar(int type) {
        if (mTopBarMainAdapter!=null){
            if (mTopBarMainAdapter.getCenterType()!=type){
                mTopBarMainAdapter.notifyCenterText(type);
            }
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(type == Const.TEXT_CONFIRM?"action_open_confirm_page":"action_close_confirm_page"));
    }
}
