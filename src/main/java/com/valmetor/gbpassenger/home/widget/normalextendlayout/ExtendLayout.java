/*
 * Shows a home-screen banner with text and an icon supplied by a presenter, plus a separate prompt
 * panel, and carries out the screen jumps and red-packet sharing the presenter asks for. The
 * presenter set through setPresenter drives this view through the ExtendContView methods:
 * showExtendLayout and hideExtendLayout toggle the banner, showExtendImgArrow and
 * showExtendImgClose swap its trailing icon, and showWifi decides the prompt from saved
 * preferences. Taps on the banner go back to the presenter, which answers by calling
 * showCurrentTrip, showDriverRate, showMyTrip or shareRedPacket. For sharing, shareRedPacket
 * builds the page parameters kept in mShareParam, and the share helper later calls getShareContent
 * and onComplete on this same object.
 */
package com.valmetor.gbpassenger.home.widget.normalextendlayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObserver;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.driverrate.DriverRateNewActivity;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.mytrip.MyTripListActivity;
import com.valmetor.gbpassenger.mytrip.data.RedPackageResponse;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.share.ShareHelper;
import com.xuhao.android.libshare.shareData.BaseShareParam;
import com.xuhao.android.libshare.shareData.ShareImage;
import com.xuhao.android.libshare.shareData.ShareParamWebPage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExtendLayout extends LinearLayout implements ExtendContract.ExtendContView,
        ShareHelper.Callback {

    /**
     * Share type codes picked in getShareContent and passed to the presenter's
     * fetchShareRedPacket; mShareType keeps the last one picked and starts at 0.
     */
    private static final int SHARE_WX = 0x16;
    private static final int SHARE_WX_TIMELINE = 0x17;
    private static final int SHARE_QQ = 0x18;
    private static final int SHARE_QZONE = 0x19;
    private Context mContext;
    private LinearLayout mExtendLayoutRl;
    private ImageView mExtendImg;
    private TextView mExtendTv;
    private LinearLayout mExtendArrow;
    private LinearLayout mExtendClose;
    private LinearLayout mLLOpenWIfi;
    private LinearLayout mLLCloseWifi;
    /**
     * Stays null until setPresenter runs, and every banner click listener calls into it, so
     * setPresenter must be called before the user can tap the banner.
     */
    private ExtendContract.ExtendContPresenter mPresenter = null;

    /**
     * Created lazily by shareRedPacket, and only when the context is an AppCompatActivity.
     */
    private ShareHelper mShare;
    /**
     * Built by shareRedPacket and then read and changed by getShareContent, so a share must start
     * with shareRedPacket.
     */
    private ShareParamWebPage mShareParam;
    private int mShareType = 0;

    public ExtendLayout(Context context) {
        super(context);
        initExtendView(context);
    }

    public ExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExtendView(context);
    }

    public ExtendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initExtendView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExtendLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initExtendView(context);
    }

    /**
     * All four constructors end here. The order matters because setLinsenter and initElevation
     * both use child views that initView looks up after inflating.
     */
    private void initExtendView(Context context) {
        mContext = context;
        initView(context);
        setLinsenter();
        initElevation();
    }

    private void initView(Context context) {
        // Inflates with this layout as the parent, so the findViewById calls below find the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.normal_extend_layout, this);
        mExtendImg = (ImageView) findViewById(R.id.home_normal_Extend_img);
        mExtendTv = (TextView) findViewById(R.id.home_normal_extend_tv);
        mExtendLayoutRl = (LinearLayout) findViewById(R.id.home_normal_Extend_layout);
        mExtendClose = (LinearLayout) findViewById(R.id.home_normal_point_red_img);
        mExtendArrow = (LinearLayout) findViewById(R.id.home_normal_point_trip_img);
        mLLOpenWIfi = (LinearLayout) findViewById(R.id.ll_open_wifi);
        mLLCloseWifi = (LinearLayout) findViewById(R.id.ll_close_wifi);

    }

    private void setLinsenter() {
        // A tap on the banner body and a tap on the arrow do the same thing: the presenter picks
        // the next screen or share, and the banner is hidden at once whatever the presenter does.
        mExtendLayoutRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.jumpExtendType();
                mExtendLayoutRl.setVisibility(View.GONE);
            }
        });

        // The close icon asks the presenter to close the tab and then hides the banner.
        mExtendClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.closeShareTripTab();
                mExtendLayoutRl.setVisibility(View.GONE);
            }
        });
        mExtendArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.jumpExtendType();
                mExtendLayoutRl.setVisibility(View.GONE);
            }
        });
        // Only hides the prompt and writes nothing to preferences, so a later showWifi call
        // decides again from the saved date and flag.
        mLLCloseWifi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLLOpenWIfi.setVisibility(View.GONE);

            }
        });

    }

    private void initElevation() {
        ViewCompat.setElevation(mExtendLayoutRl, getResources().getDimension(R.dimen.elevation));
        ViewCompat.setElevation(mLLOpenWIfi, getResources().getDimension(R.dimen.elevation));
    }

    public void setPresenter(ExtendContract.ExtendContPresenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void addLifecycleObserver(ILifecycleObserver iLifecycleObserver) {

    }

    @Override
    public boolean removeLifecycleObserver(ILifecycleObserver iLifecycleObserver) {
        return false;
    }

    @Override
    public void showPostPay(String orderNo) {

    }

    @Override
    public void showMyTrip(String orderNo, String type) {
        // Only the type is forwarded; the order number is not used.
        MyTripListActivity.start(this.getContext(), type);
    }

    @Override
    public void showDriverRate(int serviceType, String orderNo) {
        DriverRateNewActivity.start(this.getContext(), orderNo, serviceType, false);
    }

    @Override
    public void showOrderPay(int serviceType, String orderNo, String orderId) {
    }

    @Override
    public void showCurrentTrip(String orderNo, String orderId, int serviceTypeId) {
        L.i("CurrentTrip","ExtendLayout");
        CurrentTripActivty.start(this.getContext(), serviceTypeId, orderId, orderNo, false);
    }


    @Override
    public void showExtendLayout(String tip, String tipIcon) {
        // The banner is made visible before the text and image are set. dontAnimate makes Glide
        // put the loaded icon in place without a transition.
        mExtendLayoutRl.setVisibility(View.VISIBLE);
        mExtendTv.setText(tip);
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        GlideImageLoader.load(getContext(), tipIcon, mExtendImg, options);
    }

    @Override
    public void hideExtendLayout() {
        mExtendLayoutRl.setVisibility(View.GONE);
    }

    @Override
    public void showExtendImgClose() {
        // This method and showExtendImgArrow each leave exactly one of the close and arrow icons
        // visible.
        mExtendArrow.setVisibility(View.GONE);
        mExtendClose.setVisibility(View.VISIBLE);
    }

    @Override
    public void showExtendImgArrow() {
        mExtendArrow.setVisibility(View.VISIBLE);
        mExtendClose.setVisibility(View.GONE);
    }

    @Override
    public void shareRedPacket(RedPackageResponse mRedPackageResponse, boolean isShowQQ) {
        // The helper is created once and then reused. With a context that is not an
        // AppCompatActivity it stays null.
        if (mShare == null && mContext != null && mContext instanceof AppCompatActivity) {
            mShare = ShareHelper.instance((AppCompatActivity) mContext, this);
        }

        if (null != mRedPackageResponse) {
            // The dialog gets shareUrl, title and subTitle, while the page shared afterwards uses
            // openTitle, openSubTitle and openUrl with pictureUrl as thumbnail. isShowQQ true
            // passes 0 to the dialog and false passes 1.
            mShareParam = new ShareParamWebPage(mRedPackageResponse.openTitle, mRedPackageResponse.openSubTitle, mRedPackageResponse.openUrl);
            mShareParam.setThumb(new ShareImage(mRedPackageResponse.pictureUrl));
            mShare.showShareRedPacketDialog(isShowQQ ? 0 : 1, mRedPackageResponse.shareUrl, mRedPackageResponse.title, mRedPackageResponse.subTitle);
        }
    }

    //非wifi时每天提示一次 并保存时间
    @Override
    public void showWifi() {
        // The pattern comes from a string resource; two moments count as the same period when they
        // format to the same string.
        SimpleDateFormat formatter = new SimpleDateFormat(getContext().getString(R.string.user_info_data));
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);

        SharedPreferences sp = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        // A missing openTime defaults to the current string, so the very first call takes the
        // same-period branch. A missing isShowWifi flag defaults to true.
        String dateSave = sp.getString("openTime", str);
        boolean isShowWifi = sp.getBoolean("isShowWifi", true);
        int net = PhoneInfoUtil.getNetWorkClass(getContext());

        // Trace: the first call shows the prompt, saves the date and sets the flag false. Later
        // calls in the same period hide it. The first call in a new period shows it and saves the
        // new date, while the flag stays false, so that period's later calls hide it again.
        if (1 != net) {
            if (dateSave.equals(str)) {
                if (isShowWifi) {
                    mLLOpenWIfi.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = sp.edit();
                    Date saveShowData = new Date(System.currentTimeMillis());//获取当前时间
                    String presentTime = formatter.format(saveShowData);
                    editor.putString("openTime", presentTime);
                    editor.putBoolean("isShowWifi", false);
                    editor.commit();
                } else {
                    mLLOpenWIfi.setVisibility(View.GONE);
                }
            } else {
                mLLOpenWIfi.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = sp.edit();
                Date saveShowData = new Date(System.currentTimeMillis());//获取当前时间
                String presentTime = formatter.format(saveShowData);
                editor.putString("openTime", presentTime);
                editor.commit();
            }
        } else {
            // Network class 1 always hides the prompt and leaves preferences unchanged.
            mLLOpenWIfi.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseShareParam getShareContent(int platform, ShareHelper helper) {

        // Platforms 0 and 1 append type=2 and platforms 2 and 3 append type=1 to mShareParam's
        // current target URL. Any other platform leaves the URL and mShareType unchanged. The
        // presenter is then told the share type before the parameters are returned to the helper.
        switch (platform) {
            case 0:
                // QQ好友
                mShareType = SHARE_QQ;
                mShareParam.setTargetUrl(mShareParam.getTargetUrl() + "&type=2");
                break;
            case 1:
                // QQ空间
                mShareType = SHARE_QZONE;
                mShareParam.setTargetUrl(mShareParam.getTargetUrl() + "&type=2");
                break;
            case 2:
                // 微信分享
                mShareType = SHARE_WX;
                mShareParam.setTargetUrl(mShareParam.getTargetUrl() + "&type=1");
                break;
            case 3:
                // 朋友圈
                mShareType = SHARE_WX_TIMELINE;
                mShareParam.setTargetUrl(mShareParam.getTargetUrl() + "&type=1");
                break;
            default:
                break;
        }

        // 分享之前,调用接口以通知服务器
        mPresenter.fetchShareRedPacket(mShareType);
        return mShareParam;
    }

    @Override
    public void onComplete(int platform, int rstCode) {
        // Result 200 shows the success toast and 202 the failure toast. -234 shows a not-installed
        // dialog for the platform. Every other code does nothing.
        switch (rstCode) {
            case 200:
                Toast.makeText(mContext, com.valmetor.gbpassenger.R.string.share_success, Toast.LENGTH_SHORT).show();
                break;
            case 202:
                Toast.makeText(mContext, com.valmetor.gbpassenger.R.string.share_failure, Toast.LENGTH_SHORT).show();
                break;
            case -234:
                // 未安装客户端
                String info = "-1";
                // Platforms 2 and 3 get the WeChat message and 0 and 1 the QQ message. Any other
                // platform keeps the "-1" marker, so the check below shows no dialog.
                switch (platform) {
                    case 3:
                    case 2:
                        info = ResHelper.getString(com.valmetor.gbpassenger.R.string.share_WX_not_install);
                        break;
                    case 0:
                    case 1:
                        info = ResHelper.getString(com.valmetor.gbpassenger.R.string.share_QQ_not_install);
                        break;
                    default:
                        break;
                }

                if (!"-1".equals(info)) {
                    SYDialogUtil.showDialog(getContext(), info, R.string.app_know, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(int platform) {

    }

    @Override
    public void onDismiss() {

    }

    /**
     * Takes a View visibility constant. Nothing happens if the banner has not been looked up yet.
     */
    public void setExtendLayoutVisible(int visible) {
        if (null != mExtendLayoutRl) {
            mExtendLayoutRl.setVisibility(visible);
        }
    }

    public void setWifiLayoutVisible(int visible) {
        if (null != mLLOpenWIfi) {
            mLLOpenWIfi.setVisibility(visible);
        }
    }

    /**
     * Returns true only for VISIBLE; INVISIBLE and GONE both give false. wifiLayoutVisible applies
     * the same rule to the prompt.
     */
    public boolean extendLayoutVisible() {
        return null != mExtendLayoutRl && mExtendLayoutRl.getVisibility() == View.VISIBLE;
    }

    public boolean wifiLayoutVisible() {
        return null != mLLOpenWIfi && mLLOpenWIfi.getVisibility() == View.VISIBLE;
    }
}
