package com.valmetor.gbpassenger.mytrip.normal;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.common.IMChatConfigUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.data.ImUnReadMsgBean;
import com.valmetor.gbpassenger.home.airport.activies.data.FloatTipsBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.IMRedPointContract;
import com.valmetor.gbpassenger.mytrip.IMRedPointPresenter;
import com.valmetor.gbpassenger.mytrip.ToPrivatePayActivity;
import com.valmetor.gbpassenger.mytrip.data.HqShareContentResponse;
import com.valmetor.gbpassenger.mytrip.data.PopWindowData;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.valmetor.gbpassenger.mytrip.widget.CompleteOrderDetailsFloatView;
import com.valmetor.gbpassenger.mytrip.widget.CompleteOrderDetailsRecheckApplyView;
import com.valmetor.gbpassenger.mytrip.widget.DriverPhone;
import com.valmetor.gbpassenger.pay.ToPayOrderActivity;
import com.valmetor.gbpassenger.postpay.B2PDetailContract;
import com.valmetor.gbpassenger.postpay.B2PDetailPresenter;
import com.valmetor.gbpassenger.postpay.data.B2PDetailBean;
import com.valmetor.gbpassenger.postpay.data.HqPostpayResponse;
import com.valmetor.gbpassenger.util.OpenUrlUtil;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.TypedValueUtil;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.share.ShareHelper;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.sdk.IMSdk;
import com.xuhao.android.libshare.shareData.BaseShareParam;
import com.xuhao.android.libshare.shareData.ShareImage;
import com.xuhao.android.libshare.shareData.ShareParamWebPage;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkOnMapLoadedListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CompleteOrderDetailNewActivity extends BaseTitleBarActivityWithUIStuff implements CompleteOrderTripContract.CompleteOrderTripView, IMRedPointContract.RedPointView, B2PDetailContract.B2PDetailView, OrderPopWindow.OnPopClickListener, ShareHelper.Callback {
    private static final String SHOW_RED_PACKET = "1";
    private static final int SHARE_WX = 22;
    private static final int SHARE_WX_TIMELINE = 23;
    private static final int SHARE_QQ = 24;
    private static final int SHARE_QZONE = 25;
    private CompleteOrderDetailsFloatView mCompletOrderInfoView;
    private ImageView mIvRedPacket;
    private OkMapView mTextureMapView;
    private IOkCtrl mMapCtrl;
    private LoadingLayout mLoadingLayout;
    private CompleteOrderPresenter mPresenter;
    private B2PDetailPresenter mB2PPresenter;
    private TripDetailInfoResponse.TripInfoEntity mEntity;
    private String mOrderId;
    private String mOrderNo;
    private CompleteOrderDetailChangeBroadcast mCompleteOrderDetailChangeBroadcast;
    private OrderPopWindow mCompleteOrderPopWindow;
    private View mRightView;
    private List<PopWindowData> mPopWindowDatas;
    private RelativeLayout mRlFloatTip;//float layout
    private ImageView mIvTip;
    private TextView mTvTipContent;
    private ImageView mIvRightArrow;
    private ImageView mIvClose;
    private CompleteOrderDetailsRecheckApplyView recheckApplyView;//企业复核行程

    private ShareHelper mShare;
    private ShareParamWebPage mShareParam;
    private int mShareType = 0;//分享的类型

    private HqShareContentResponse mShareInfoMsg;//分享行程信息

    private IMRedPointPresenter imRedPointPresenter;
    private TopBarLeftBackAndRightTextAdapter topTitleBar;
    private int tripDataStatus = 50;
    private LinearLayout ll_back;

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_complete_order_new_detail;
    }

    public static void start(Context context, String orderId, String orderNo, int tripStatus) {
        // Status 40 or 43 opens ToPayOrderActivity instead, and this screen is never started for
        // those statuses.
        if (tripStatus == 40 || tripStatus == 43) {
            ToPayOrderActivity.start(context, orderNo, orderId, 1, false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            bundle.putString("orderNo", orderNo);
            bundle.putInt("tripDataStatus", tripStatus);
            IntentUtil.redirect(context, CompleteOrderDetailNewActivity.class, false, bundle);
        }
    }

    /**
     * This is the same as the method above, except that finishWhat is passed through to
     * IntentUtil.redirect.
     */
    public static void start(Context context, String orderId, String orderNo, int tripStatus, boolean finishWhat) {
        if (tripStatus == 40 || tripStatus == 43) {
            ToPayOrderActivity.start(context, orderNo, orderId, 1, false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            bundle.putString("orderNo", orderNo);
            bundle.putInt("tripDataStatus", tripStatus);
            IntentUtil.redirect(context, CompleteOrderDetailNewActivity.class, finishWhat, bundle);
        }
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mLoadingLayout = findViewById(R.id.loading_frame);
        mTextureMapView = findViewById(R.id.complete_order_map);
        mIvRedPacket = findViewById(R.id.complete_order_red_package);
        mCompletOrderInfoView = findViewById(R.id.complete_order_details_float_view);
        recheckApplyView = findViewById(R.id.complete_order_details_recheck_view);
        initFloatViews();
        // The map view is not tied to the activity lifecycle. Instead, this activity drives it by
        // hand: onCreate at the end of setListener, onResume in onResume, and onDestroy in
        // onDestroy.
        removeLifecycleObserver(mTextureMapView);
    }

    private void initFloatViews() {
        mRlFloatTip = findViewById(R.id.rl_float_tip);
        mIvTip = findViewById(R.id.iv_tip);
        mTvTipContent = findViewById(R.id.tv_tip_content);
        mIvRightArrow = findViewById(R.id.iv_right_arrow);
        mIvClose = findViewById(R.id.iv_close_tip);
        ViewCompat.setElevation(mRlFloatTip, getResources().getDimension(R.dimen.elevation));
        // The receiver is registered here, during findViews, and unregistered in onDestroy.
        registerOrderChange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTextureMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This broadcast is sent on every stop, but only when Login.isUserType() is false.
        if (!Login.isUserType()) {
            Intent intent = new Intent("action_customer_cancel_order");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTextureMapView.onDestroy();
        unregisterOrderChange();
        if (null != mCompletOrderInfoView) {
            mCompletOrderInfoView.release();
        }
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mOrderId = bundle.getString("orderId");
            mOrderNo = bundle.getString("orderNo");
            // If the key is absent from a non-null bundle, getInt returns 0. The field default of
            // 50 applies only when there is no bundle at all.
            tripDataStatus = bundle.getInt("tripDataStatus");
        }
    }

    @Override
    protected void initObjects() {
        setTitle(R.string.mytrip_current_trip_over);
        topTitleBar = new TopBarLeftBackAndRightTextAdapter(this);
        mTopbarView.setAdapter(topTitleBar);
        topTitleBar.setRightTextStr(ResHelper.getString(R.string.to_private_pay_title));//私转公
        // This runs after the top bar has laid out its views. The right button starts hidden until
        // showTripInfo decides whether to show it.
        mTopbarView.post(new Runnable() {
            @Override
            public void run() {
                mRightView = mTopbarView.getRightView();
                mRightView.setVisibility(View.GONE);
                View leftView = mTopbarView.getLeftView();
                if (leftView != null) {
                    ll_back = leftView.findViewById(R.id.ll_back);
                    ll_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        });
        // The presenters are created once and kept. initData and the listeners dereference
        // mPresenter and imRedPointPresenter, so these calls must run first.
        if (mPresenter == null) {

            mPresenter = new CompleteOrderPresenter(this, mOrderNo, mOrderId);
        }
        if (mB2PPresenter == null) {
            mB2PPresenter = new B2PDetailPresenter(this);
        }
        if (imRedPointPresenter == null) {
            imRedPointPresenter = new IMRedPointPresenter(mOrderNo, this);
        }
        initMap();
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * b2p功能开关
     *
     * @param canShowRightBtn 是否显示
     */
    private void setBToPFunction(boolean canShowRightBtn) {
        // showTripInfo can run before the posted runnable has stored mRightView, so the view is
        // looked up here when it is still null.
        if (mRightView == null && mTopbarView != null) {
            mRightView = mTopbarView.getRightView();
        }
        if (mRightView != null) {
            mRightView.setVisibility(canShowRightBtn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 地图
     */
    private void initMap() {
        mMapCtrl = mTextureMapView.getMapController();
        mMapCtrl.setScaleControlsEnabled(false);
        mMapCtrl.setZoomControlsEnabled(false);
        //关闭地图手势旋转功能
        mMapCtrl.setRotateGesturesEnabled(false);
        mMapCtrl.setOverlookingGesturesEnabled(false);
        mMapCtrl.setCustomMapStylePath(PaxApplication.PF.getCustomMapConfigPath());
        mMapCtrl.setMapCustomEnable(true);
    }

    @Override
    protected void initData() {
        // An empty order id shows the failed state instead of fetching. The red-point presenter is
        // still initialised either way.
        if (TextUtils.isEmpty(mOrderId)) {
            failLoading();
        } else {
            mPresenter.fetchData(true);
            // The pay-prompt title is used only for status 44 and only when Login.isUserType() is
            // true.
            if (tripDataStatus == 44 && Login.isUserType()) {
                setTitle(getString(R.string.mytrip_please_commit_pay));
            }
        }
        imRedPointPresenter.initData();
        imRedPointPresenter.getIsUnReadMsg();
    }


    @Override
    protected void setListener() {
        mMapCtrl.setOnMapLoadedListener(new IOkOnMapLoadedListener() {
            @Override
            public void onMapLoaded() {

            }
        });
        mTopbarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty order number and an order with status 44 are each stopped with a toast
                // before the B2P detail is requested.
                if (TextUtils.isEmpty(mOrderNo)) {
                    showToast(R.string.postpay_pay_init_failed);
                } else if (mEntity != null && ConvertUtils.convert2Int(mEntity.status) == 44) {
                    showToast(R.string.to_private_pay_no);
                } else {
                    mB2PPresenter.b2pDetail(mOrderNo);
                }
            }
        });
        mCompletOrderInfoView.setActivity(this);
        mCompletOrderInfoView.setCallPhoneClickListener(new DriverPhone.OnCallPhoneClickListener() {
            @Override
            public void onCallPhone() {
                callPhone();

            }

            @Override
            public void onShowCannotDialog() {
                showCannotCallDialog();
            }

            @Override
            public void shareTripCall() {
                // Sharing the trip needs share info that has already arrived from
                // updateShareTripData with flag 1.
                if (mShareInfoMsg != null && mShareInfoMsg.flag == 1) {
                    shareTrip(mShareInfoMsg.title, mShareInfoMsg.desc, mShareInfoMsg.url, mShareInfoMsg.icon);
                } else {
                    showToast(R.string.mytrip_cannot_share_out_msg);
                }
            }
        });
        mCompletOrderInfoView.setImClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Conversation chatConfig = IMChatConfigUtils.createChatConfig(mEntity);
                // The red point is cleared even when no chat config could be built and the chat is
                // not opened.
                imRedPointPresenter.clearUnReadMsgRedPoint();
                if (chatConfig != null) {
                    IMSdk.start(CompleteOrderDetailNewActivity.this, chatConfig, false);
                }
            }
        });
        mCompletOrderInfoView.setDissentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        setFloatViewsListener();
        mTextureMapView.onCreate();
    }

    //设置悬浮窗的监听事件
    private void setFloatViewsListener() {
        //点击按钮
        mRlFloatTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.clickFloatView();
            }
        });

    }

    @Override
    public void onItemClicked(View triggerView, int position) {
        // position indexes mPopWindowDatas. This list stays null until showTripInfo or a ban
        // callback has set it.
        PopWindowData popWindowData = mPopWindowDatas.get(position);
        switch (popWindowData.type) {
            case 0://加入黑名单
                if (mEntity != null) {
                    mPresenter.pullBlackList(mEntity.driverId);
                }
                break;
            case 1://分享行程
                WebViewActivity.start(this, 0, false);
                break;
        }
    }

    @Override
    public void failBanDriver(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void successBanDriver(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            SYDialogUtil.showTitleDialog(this, null, Gravity.LEFT, msg, getString(R.string.app_ok),
                    new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        // After a ban, the popup items are rebuilt in the banned state. successCancelBanDriver
        // rebuilds them with false.
        mPopWindowDatas = mPresenter.initPopwindowData(true);
    }

    @Override
    public void failCancelBanDriver(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void successCancelBanDriver(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        mPopWindowDatas = mPresenter.initPopwindowData(false);
    }

    /**
     * 进行打电话的操作
     */
    private void callPhone() {
        if (mEntity != null) {
            IntentUtil.openDial(this, mEntity.driverPhone);
        }
    }

    /**
     * 不能打电话时，提醒用户联系客服
     */
    private void showCannotCallDialog() {
        String msg = ResHelper.getString(R.string.mytrip_can_not_call);
        SYDialogUtil.showMsgDialog(this, R.string.mytrip_tip, msg, R.string.mytrip_contact_customer_service,
                R.string.close,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        IntentUtil.openDial(CompleteOrderDetailNewActivity.this, "400-000-0000");
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showLoading() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void closeLoading() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }

    /**
     * 展示行程信息
     */
    @Override
    public void showTripInfo(@NonNull TripDetailInfoResponse tripDetailInfoResponse, boolean isSkip) {
        // Every presenter call below reads mEntity, so the entity is stored first.
        mEntity = tripDetailInfoResponse.tripInfo;

        mPresenter.calcCallPhoneTime(mEntity.finalTime);

        mPresenter.getTravelTimeAndMileage(mEntity.travelTime, mEntity.travelMileage);
        // mEntity.isBan equal to "1" is treated as already banned when the popup items are built.
        mPopWindowDatas = mPresenter.initPopwindowData(TextUtils.equals(SHOW_RED_PACKET, mEntity.isBan));

        mPresenter.drawLine(mTextureMapView, mMapCtrl, mEntity, tripDetailInfoResponse.pointData);

        mCompletOrderInfoView.setOrderData(tripDetailInfoResponse,tripDataStatus,isSkip);

        // The recheck data is filled in only for type 2 orders.
        if (mEntity.type == 2){
            //企业复核
            recheckApplyView.setRecheckData(mEntity);
        }

        //按照订单状态来展示“私转公”
        if (mEntity.type == 2) {
            // The button is shown only for type 2 orders. Status 50 or 44 always shows it. Status
            // 60 shows it only when settleAmount is above zero, so a settleAmount of "0.00" hides
            // it.
            if (ConvertUtils.convert2Int(mEntity.status) == 50) {
                setBToPFunction(true);
            } else if (ConvertUtils.convert2Int(mEntity.status) == 44) {
                setBToPFunction(true);
            } else if (ConvertUtils.convert2Int(mEntity.status) == 60
                    && ConvertUtils.convert2Double(mEntity.settleAmount) > 0.0) {
                //金额大于0时显示
                setBToPFunction(true);
            } else {
                setBToPFunction(false);
            }
        } else {
            setBToPFunction(false);
        }


    }

    /**
     * 展示异议确认
     */
    @Override
    public void showDissentConfirm(@NonNull TripDetailInfoResponse tripDetailInfoResponse, int requestCode, boolean isSkip) {
        mCompletOrderInfoView.updateOrderData(tripDetailInfoResponse, requestCode, isSkip);
    }

    @Override
    public void setPostPayData(HqPostpayResponse mPostPayBean, boolean isSkip) {
        mCompletOrderInfoView.setPostPayView(mPostPayBean, mOrderNo, isSkip);
    }

    @Override
    public void showTravelTimeAndMileage(SpannableStringBuilder travelTimeStr, SpannableStringBuilder travelMileageStr) {
    }

    @Override
    public void setCallPhoneEnable(boolean canCallPhone) {
        if (mCompletOrderInfoView != null) {
            mCompletOrderInfoView.setCanCallPhone(canCallPhone);
        }
    }

    @Override
    public void showShareContentIcon(String url, int height, int width) {
        // The icon is shown only when a URL is given. The click listener is set either way, but it
        // cannot fire while the view stays hidden.
        if (!TextUtils.isEmpty(url)) {
            mIvRedPacket.setVisibility(View.VISIBLE);
            GlideImageLoader.load(this, url, mIvRedPacket, new RequestOptions()
                    .placeholder(R.mipmap.hq_share_content_default));
        }
        mIvRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.share();
            }
        });
    }


    /**
     * 分享行程
     *
     * @param thumbUrlOrPath 分享图标
     */
    @Override
    public void shareTrip(String title, String summary, String targetUrl, String thumbUrlOrPath) {
        // One ShareHelper is created lazily and reused by shareTrip and share.
        if (mShare == null) {
            mShare = ShareHelper.instance(this, this);
        }
        //分享的标题，内容，链接
        mShareParam = new ShareParamWebPage(title, summary, targetUrl);
        // An empty thumbnail falls back to a fixed default logo URL.
        String tmpLogo = TextUtils.isEmpty(thumbUrlOrPath) ? "https://images.example/dev/tmp/logo.png" : thumbUrlOrPath;
        mShareParam.setThumb(new ShareImage(tmpLogo));
        //分享的地址
        mShare.setShareUrl(null);
        // Dialog type 7 marks a trip share. When this is not type 1, getShareContent skips the
        // share report.
        mShare.showShareDialog(7);
    }

    /**
     * 分享红包活动
     */
    @Override
    public void share(HqShareContentResponse data) {
        if (mShare == null) {
            mShare = ShareHelper.instance(this, this);
        }
        if (data != null) {
            //分享的标题，内容，链接
            mShareParam = new ShareParamWebPage(data.title, data.content, data.url);
            String tmpLogo = TextUtils.isEmpty(data.imageUrl) ? "https://images.example/dev/tmp/logo.png" : data.imageUrl;
            mShareParam.setThumb(new ShareImage(tmpLogo));
            //分享的地址
            mShare.setShareUrl(data.url);
            mShare.showShareDialog(1);
        }
    }

    @Override
    public void updateShareTripData(HqShareContentResponse data) {
        mShareInfoMsg = data;
    }

    @Override
    public void haveNewImMsg(ImUnReadMsgBean msgBean) {
        if (mCompletOrderInfoView != null) {
            // msgBean must not be null, because its unread count is read directly.
            mCompletOrderInfoView.setMsgViewVisibilityByUnReadCount(msgBean.getUnReadCount());
        }
    }

    /**
     * 获取分享内容参数
     *
     * @param platform 发起分享的平台类型
     * @param share    ShareHelper
     * @return 返回分享内容参数
     */
    @Override
    public BaseShareParam getShareContent(int platform, ShareHelper share) {
        switch (platform) {
            case 0:
                //QQ平台
                mShareType = SHARE_QQ;
                // Each suffix begins with "&", so the target URL must already carry a query
                // string. For example, ".../share?id=5" becomes ".../share?id=5&type=1" for
                // WeChat. QQ and QZone append type=2, WeChat and Moments append type=1. Any other
                // platform leaves the URL and mShareType unchanged.
                mShareParam.setTargetUrl(mShareParam.getTargetUrl() + "&type=2");
                break;
            case 1:
                //QZONE平台
                mShareType = SHARE_QZONE;
                mShareParam.setTargetUrl(mShareParam.getTargetUrl() + "&type=2");
                break;
            case 2:
                //WECHAT平台
                mShareType = SHARE_WX;
                mShareParam.setTargetUrl(mShareParam.getTargetUrl() + "&type=1");
                break;
            case 3:
                //WECHAT_MOMENTS平台
                mShareType = SHARE_WX_TIMELINE;
                mShareParam.setTargetUrl(mShareParam.getTargetUrl() + "&type=1");
                break;
        }
        // The share is reported only when the dialog was opened with type 1, which only share()
        // does. The URL reported is the one share() stored with setShareUrl. shareTrip clears that
        // URL to null.
        if (mShare != null && mShare.getType() == 1) {
            //上报分享
            mPresenter.shareSuccess(mShare.getShareUrl());
        }

        return mShareParam;
    }

    /**
     * 分享完成后返回当前状态码
     *
     * @param platform 所选的分享平台
     * @param stCode   分享完成的状态码
     */
    @Override
    public void onComplete(int platform, int stCode) {
        switch (stCode) {
            case 200:
                //分享成功
                showToast(R.string.share_success);
                break;
            case 202:
                //分享失败
                showToast(R.string.share_failure);
                break;
            // -234 means the chosen app is not installed. Platforms 0 and 1 get the QQ message,
            // and 2 and 3 get the WeChat message. Any other platform leaves the value at -1, and
            // no dialog is shown.
            case -234:
                //当前所选平台未安装
                int uninstallMsg = -1;
                switch (platform) {
                    case 0://QQ平台
                    case 1://QZONE平台
                        uninstallMsg = R.string.share_QQ_not_install;
                        break;
                    case 2://WECHAT平台
                    case 3://WECHAT_MOMENTS平台
                        uninstallMsg = R.string.share_WX_not_install;
                        break;
                }
                if (uninstallMsg != -1) {
                    //根据所选的分享平台，提示未安装
                    SYDialogUtil.showTitleDialog(this, R.string.splash_txt_tip, getString(uninstallMsg),
                            R.string.mytrip_app_ok,
                            new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
                break;
        }
    }

    /**
     * 选择分享平台时通知
     *
     * @param platform 当前所选择的平台
     */
    @Override
    public void onStart(int platform) {
        // Platform 7 is the contacts entry, and choosing it starts the contact picker.
        if (platform == 7) {
            //联系人
            openContacts();
        }
    }

    /**
     * 打开通讯录
     */
    private void openContacts() {
        requestPermission(new BasePermissionCallback(this) {
            @Override
            public void onGranted(@Nullable String... permissions) {
                Intent contacts = new Intent(
                        Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 141 is the code that onActivityResult matches to read the picked
                // contact.
                startActivityForResult(contacts, 141);
            }

            @Override
            public void needAlert(boolean needAlert, @Nullable String... permissions) {
                // The explanation dialog is shown only when needAlert is true. Its positive button
                // opens the app's system settings page.
                if(needAlert) {
                    String title = ResHelper.getString(R.string.paxselector_permission_exception);
                    String msg = ResHelper.getString(R.string.paxselector_permission_tips);
                    SYDialogUtil.showMsgDialog(CompleteOrderDetailNewActivity.this, false, title, msg, R.string.credit_security_alert_positive_btn, R.string.app_cancel, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                            OpenUrlUtil.openAppDetailSetting(CompleteOrderDetailNewActivity.this);
                        }
                    }, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }, Manifest.permission.READ_CONTACTS);
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragment) {
        // The intent is copied into a final local so the permission callback below can capture it.
        final Intent mIntent = data;
        boolean handled = false;
        // The result is handled only when it is RESULT_OK. Request codes 141, CHOOSE_COUPON and
        // RECHEEK_APPLY report true; any other code, or a cancelled result, returns false after the
        // base class has seen it.
        super.onActivityResult(requestCode, resultCode, data, isFragment);
        if (resultCode == Activity.RESULT_OK) {
            if (141 == requestCode) {
                //先进行权限判断，若有权限则直接读取联系人数据，否则先请求权限，请求结果回调时再读取联系人
                handled = true;
                // READ_CONTACTS is checked again before the picked contact is read, because the
                // permission may have been revoked while the picker was open. The contact is read
                // only in onGranted, and a denial here is silently ignored.
                requestPermission(new BasePermissionCallback(this) {
                    @Override
                    public void onGranted(@Nullable String... permissions) {
                        readContacts(mIntent);
                    }

                    @Override
                    public void needAlert(boolean needAlert, @Nullable String... permissions) {

                    }
                }, Manifest.permission.READ_CONTACTS);
            } else if (RequestCodeForResult.CHOOSE_COUPON == requestCode) {
                // Results for CHOOSE_COUPON and RECHEEK_APPLY reload the order with
                // fetchData(false).
                mPresenter.fetchData(false);
                handled = true;
            }else if (RequestCodeForResult.RECHEEK_APPLY == requestCode) {
                mPresenter.fetchData(false);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * 读取联系人
     */
    private void readContacts(Intent data) {
        if (data == null) {
            return;
        }
        HashSet<String> phoneSet = new HashSet<>();
        Cursor cursor = null;
        Cursor phone = null;
        try {
            // 获得联系人的URI
            Uri uri = data.getData();
            // query paras:URI,projection,selection,selectionArgs,sordOrder.
            String[] projection = null;
            cursor = getContentResolver().query(uri, projection, null, null, null);
            // 获取电话信息
            if (cursor == null) {
                return;
            }
            // An empty result is logged and abandoned. The finally block still closes the cursor.
            if (!cursor.moveToFirst()) {
                L.e("contact_reader", "cursor.moveToFirst()  false");
                return;
            }
            // The cursor must be on its first row before any column is read.
            cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // 取得联系人ID
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // The phone rows are selected by the contact id read from the picked contact.
            phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + " = " + contactId, null, null);
            if (phone != null) {
                while (phone.moveToNext()) {
                    String phoneNumber = phone
                            .getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Spaces and hyphens are removed first so the prefix check sees plain digits.
                    // For example, "+86 138-0000-0000" becomes "+8613800000000" and then
                    // "13800000000". A number that begins with "86" always loses those two digits,
                    // even when they are not a country code.
                    phoneNumber = phoneNumber.replaceAll(" ", "")
                            .replaceAll("-", "");
                    if (phoneNumber.startsWith("86")) {
                        phoneNumber = phoneNumber.substring(2, phoneNumber.length());
                    } else if (phoneNumber.startsWith("+86")) {
                        phoneNumber = phoneNumber.substring(3, phoneNumber.length());
                    }
                    // The set drops numbers that differ only in the formatting removed above.
                    phoneSet.add(phoneNumber);
                }

            }
            ArrayList<String> phoneArr = new ArrayList<>(phoneSet);
            // Only one number is sent. HashSet iteration order is unspecified, so if a contact has
            // several distinct numbers, any of them may be the one chosen. Nothing is sent when
            // the contact has no phone rows.
            if (phoneArr.size() >= 1) {
                String inputPhone = phoneArr.get(0);
                mPresenter.sendShareMsg(inputPhone, mEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //若出现异常提示用户是否赋予读取联系人权限
            showToast(R.string.paxselector_contact_permission_is_not_open);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (phone != null) {
                phone.close();
            }
        }
    }

    @Override
    public void onDismiss() {
    }

    /**
     * dp转化为px
     *
     * @return 目标dp的px大小
     */
    private int dp2px(int dp) {
        // If the conversion throws, this returns 0.
        int value = 0;
        try {
            value = (int) TypedValueUtil.setDimension(getContext(), TypedValue.COMPLEX_UNIT_DIP, dp);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * 订单状态变更的广播
     */
    private void registerOrderChange() {
        // The receiver instance is reused, so registerOrderChange and unregisterOrderChange act on
        // the same object.
        if (mCompleteOrderDetailChangeBroadcast == null) {
            mCompleteOrderDetailChangeBroadcast = new CompleteOrderDetailChangeBroadcast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("several_days_child_order_evaluation");
        intentFilter.addAction("daily_child_order_evaluation");
        intentFilter.addAction("normal_order_evaluation");
        intentFilter.addAction("order_argument_feedback");
        intentFilter.addAction("post_pay");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mCompleteOrderDetailChangeBroadcast, intentFilter);
    }

    private void unregisterOrderChange() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mCompleteOrderDetailChangeBroadcast);
    }

    @Override
    public void showB2PDetailData(B2PDetailBean b2PDetailBean) {
        // The private-pay screen opens only when at least one pay type is present. A null or empty
        // list shows a toast instead.
        if (b2PDetailBean.payTypeList != null && b2PDetailBean.payTypeList.size() > 0) {
            ToPrivatePayActivity.start(this, b2PDetailBean);
        } else {
            showToast(R.string.postpay_pay_data_fetch_failed);
        }
    }

    @Override
    public void updateFloatTipsUI(FloatTipsBean floatTipsBean) {
        // The tip is always hidden, whatever floatTipsBean contains.
        mRlFloatTip.setVisibility(View.GONE);
    }

    @Override
    public void alertMoneyThanLessDialog(String errMsg) {
    }

    class CompleteOrderDetailChangeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A switch on a String throws NullPointerException for a null action. Intents reaching
            // this receiver carry one of the filter's five actions.
            switch (action) {
                // An evaluation refreshes the order and hides the bottom buttons.
                case "several_days_child_order_evaluation":
                case "daily_child_order_evaluation":
                case "normal_order_evaluation":
                    mPresenter.fetchData(false);
                    mCompletOrderInfoView.setBottomBtnDisp(false);
                    break;
                case "order_argument_feedback":
                    mPresenter.fetchData(false);
                    break;
                case "post_pay":
                    setTitle(getString(R.string.mytrip_current_trip_over));
                    // The status is set to 45 before the refetch, so the next setOrderData call
                    // receives 45 rather than the value from the bundle.
                    tripDataStatus = 45;
                    mPresenter.fetchData(false);
                    mCompletOrderInfoView.setBottomBtnDisp(false);
                    break;
            }
        }
    }
}
