/*
 * Runs the post-trip rating screen, where a passenger stars and tags the driver and the platform,
 * writes optional remarks, submits, and may share a red-packet link. initData asks
 * DriverRatePresenter for driver info, rating data and a red packet, and the presenter answers
 * through the View callbacks here (showDriverInfo, setDriverAdapter, showRedPacketIcon and the
 * rest). Star taps store a zero-based index and a "rated" flag on each RefreshStarLayout, and tag
 * taps flip isChecked on the list items; the presenter reads all of these back through the getters
 * when submitting. setListener uses the adapters built in initData, so initData must run before
 * it. Sharing goes presenter.share → share → ShareHelper dialog → getShareContent → onComplete.
 */
package com.valmetor.gbpassenger.driverrate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.driverrate.adapter.RateDriverAdapter;
import com.valmetor.gbpassenger.driverrate.adapter.RatePlatformAdapter;
import com.valmetor.gbpassenger.driverrate.data.DriverMsgResponse;
import com.valmetor.gbpassenger.driverrate.data.DriverRateResponse;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.TypedValueUtil;
import com.valmetor.gbpassenger.util.glide.GlideApp;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.util.glide.gildeTransform.GlideCircleTransform;
import com.valmetor.gbpassenger.widget.ContainsEmojiEditText;
import com.valmetor.gbpassenger.widget.MyGridLayoutManager;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.share.ShareHelper;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.xuhao.android.libshare.shareData.BaseShareParam;
import com.xuhao.android.libshare.shareData.ShareImage;
import com.xuhao.android.libshare.shareData.ShareParamWebPage;

import java.util.ArrayList;
import java.util.List;

public class DriverRateActivity extends BaseTitleBarActivityWithUIStuff implements DriverRateContract.View,
        ShareHelper.Callback {

    /**
     * Channel codes sent with fetchShareRedPacket; getShareContent picks one from the share
     * dialog's position.
     */
    private static final int SHARE_WX = 22;
    private static final int SHARE_WX_TIMELINE = 23;
    private static final int SHARE_QQ = 24;
    private static final int SHARE_QZONE = 25;
    private static final String SHOW_RED_PACKET = "1";
    /**
     * Starts empty, but parseBundle can overwrite it with null when the "orderNo" key is absent,
     * because Bundle.getString returns null for missing keys.
     */
    private String mOrderNo = "";
    private int mServiceType;
    /**
     * Only the second start overload puts this in the bundle. Otherwise it is filled by
     * showDriverInfo, and submit does nothing while it is empty.
     */
    private String mDriverId;
    private TopBarLeftBackAndRightTextAdapter mTopBarAdapter;
    private RefreshStarLayout mRlDriver;
    private RefreshStarLayout mRlPlatform;
    private ContainsEmojiEditText mEtDriver;
    private ContainsEmojiEditText mEtPlatform;
    private ImageView mIvDriverRateHead;
    private TextView mTvDriverRateName;
    private TextView mTvDriverRateCarType;
    private TextView mTvDriverRateColor;
    private TextView mTvDriverRatePlate;
    private TextView mTvRateInfo;
    private LoadingLayout mLoadingLayout;
    private DriverRatePresenter mDriverRatePresenter;
    private TextView mTvDriverRateText;
    private TextView mTvPlatformRateText;
    private TextView mTvDriverRateLimit;
    private TextView mTvPlatformRateLimit;
    private RecyclerView mRvDriverRate;
    private RecyclerView mRvPlatformRate;
    /**
     * These lists are handed to the adapters at construction and are refilled in place by
     * setDriverAdapter and setPlatformAdapter, never reassigned.
     */
    private List<DriverRateResponse> mDriverRate = new ArrayList<>();
    private List<DriverRateResponse> mPlatformRate = new ArrayList<>();
    private RateDriverAdapter mRateDriverAdapter;
    private RatePlatformAdapter mRatePlatformAdapter;
    private LinearLayout mRlEditDriver;
    private LinearLayout mRlEditPlatform;
    private ShareHelper mShare;
    private ShareParamWebPage mShareParam;
    private int mShareType = 0;
    private ImageView mIvRedPacket;
    private LinearLayout mLlHead;
    private LinearLayout mLlDriver;
    private LinearLayout mLlApp;

    /**
     * Leaves driverId out, so mDriverId stays null until showDriverInfo sets it; initData then
     * asks for driver info with this null value on bus trips.
     */
    public static void start(Context context, String orderNo, int serviceType, boolean finish) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putInt("serviceType", serviceType);
        IntentUtil.redirect(context, DriverRateActivity.class, finish, bundle);
    }

    /**
     * Use this overload for bus trips, where initData looks the driver up by driver id instead of
     * by order number.
     */
    public static void start(Context context, String orderNo, int serviceType, String driverId, boolean finish) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putInt("serviceType", serviceType);
        bundle.putString("driverId", driverId);
        IntentUtil.redirect(context, DriverRateActivity.class, finish, bundle);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_driver_rate;
    }

    @Override
    protected void findViews() {
        mEtDriver = (ContainsEmojiEditText) findViewById(R.id.driver_rate_edt_memo);
        mEtPlatform = (ContainsEmojiEditText) findViewById(R.id.driver_rate_edt_memo_platform);
        mRlEditDriver = (LinearLayout) findViewById(R.id.driver_rate_rl_edt);
        mRlEditPlatform = (LinearLayout) findViewById(R.id.driver_rate_rl_edt_platform);
        mRlDriver = (RefreshStarLayout) findViewById(R.id.driver_rate_ll_container);
        mRlPlatform = (RefreshStarLayout) findViewById(R.id.driver_rate_ll_platform_container);
        mIvDriverRateHead = (ImageView) findViewById(R.id.driver_rate_iv_head);
        mTvDriverRateName = (TextView) findViewById(R.id.driver_rate_tv_name);
        mTvDriverRateCarType = (TextView) findViewById(R.id.driver_rate_tv_car_type);
        mTvDriverRateColor = (TextView) findViewById(R.id.driver_rate_tv_car_color);
        mTvDriverRatePlate = (TextView) findViewById(R.id.driver_rate_tv_plate);
        mTvRateInfo = (TextView) findViewById(R.id.driver_rate_tv_warn);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mTvDriverRateText = (TextView) findViewById(R.id.driver_rate_tv_lvl);
        mTvPlatformRateText = (TextView) findViewById(R.id.driver_rate_tv_platform_lvl);
        mRvDriverRate = (RecyclerView) findViewById(R.id.driver_rate_gv);
        mRvPlatformRate = (RecyclerView) findViewById(R.id.driver_rate_gv_platform);
        mTvDriverRateLimit = (TextView) findViewById(R.id.driver_rate_tv_count);
        mTvPlatformRateLimit = (TextView) findViewById(R.id.driver_rate_tv_count_platform);
        mIvRedPacket = (ImageView) findViewById(R.id.driver_rate_red_package);
        mLlHead = (LinearLayout) findViewById(R.id.driver_rate_ll_head);
        mLlDriver = (LinearLayout) findViewById(R.id.driver_rate_ll_driver);
        mLlApp = (LinearLayout) findViewById(R.id.driver_rate_ll_app);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mOrderNo = bundle.getString("orderNo");
            mServiceType = bundle.getInt("serviceType");
            mDriverId = bundle.getString("driverId");
        }
    }

    @Override
    protected void initObjects() {
        mTopBarAdapter = new TopBarLeftBackAndRightTextAdapter(this);
        // The presenter captures the order number and service type here, so parseBundle has to run
        // before this.
        mDriverRatePresenter = new DriverRatePresenter(this, mOrderNo, mServiceType);
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.driver_rate_text));
        mTopbarView.setAdapter(mTopBarAdapter);
        mTopBarAdapter.setRightTextStr(getString(R.string.driver_rate_submit));
        // Posted so it runs after the adapter change above has been handled; if the top bar still
        // has no right view, the color is skipped.
        mTopbarView.post(new Runnable() {
            @Override
            public void run() {
                TextView textView = (TextView) mTopbarView.getRightView();
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.vc8161d));
                }
            }
        });
        ViewCompat.setElevation(mLlHead, getResources().getDimension(R.dimen.elevation));
        ViewCompat.setElevation(mLlDriver, getResources().getDimension(R.dimen.elevation));
        ViewCompat.setElevation(mLlApp, getResources().getDimension(R.dimen.elevation));
        // Bus trips are looked up by driver id, all other trips by order number.
        if (TripDataStatus.isBusTrip(mServiceType)) {
            mDriverRatePresenter.getDriverInfo(mDriverId);
        } else {
            mDriverRatePresenter.getDriverInfo(mOrderNo);
        }
        mDriverRatePresenter.initSpecialData(mOrderNo);
        mDriverRatePresenter.fetchRedPacket(mOrderNo);
        // Star changes reported by the layout itself go only to the presenter; the click listeners
        // in setListener also redraw the stars through refreshStar.
        mRlDriver.setRefreshStar(new RefreshStarLayout.RefreshStar() {
            @Override
            public void refresh(int size) {
                mDriverRatePresenter.refreshRate(size);
            }
        });
        mRlPlatform.setRefreshStar(new RefreshStarLayout.RefreshStar() {
            @Override
            public void refresh(int size) {
                mDriverRatePresenter.refreshPlatformRate(size);
            }
        });
        // Reload calls initData again; this guard stops a second adapter and a second
        // SpaceItemDecoration from being added to each list.
        if (mRateDriverAdapter == null) {
            initRateAdapter();
        }
    }

    /**
     * Builds two three-column grids, one for driver tags and one for platform tags, each backed by
     * its own field list.
     */
    private void initRateAdapter() {
        mRateDriverAdapter = new RateDriverAdapter(mDriverRate);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 3);
        mRvDriverRate.addItemDecoration(new SpaceItemDecoration(0));
        mRvDriverRate.setLayoutManager(layoutManager);
        mRvDriverRate.setAdapter(mRateDriverAdapter);

        mRatePlatformAdapter = new RatePlatformAdapter(mPlatformRate);
        MyGridLayoutManager layoutManager1 = new MyGridLayoutManager(this, 3);
        mRvPlatformRate.addItemDecoration(new SpaceItemDecoration(0));
        mRvPlatformRate.setLayoutManager(layoutManager1);
        mRvPlatformRate.setAdapter(mRatePlatformAdapter);
    }

    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload reruns the whole of initData, which includes the driver, rating-data and
                // red-packet fetches. The adapters are only set up the first time.
                initData();
            }
        });

        // The first five children of each star row act as stars, and each is tagged with its
        // zero-based position. For example, tapping the third star gives size 2: refreshStar fills
        // children 0 through 2 and the presenter receives 2.
        for (int i = 0; i < 5; i++) {
            mRlDriver.getChildAt(i).setTag(i);
            mRlDriver.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int size = (int) v.getTag();
                    refreshStar(size);
                    mDriverRatePresenter.refreshRate(size);
                }
            });
        }

        for (int i = 0; i < 5; i++) {
            mRlPlatform.getChildAt(i).setTag(i);
            mRlPlatform.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int size = (int) v.getTag();
                    refreshPlatformStar(size);
                    mDriverRatePresenter.refreshPlatformRate(size);
                }
            });
        }

        mEtDriver.setTextChangeListener(new ContainsEmojiEditText.TextChangeListener() {
            @Override
            public void textChange(int textLength) {
                // Shows the live length against 120, e.g. 37 characters gives "37/120". This only
                // updates the label and does not limit input.
                mTvDriverRateLimit.setText(String.format("%s/120", String.valueOf(textLength)));
            }
        });

        mEtPlatform.setTextChangeListener(new ContainsEmojiEditText.TextChangeListener() {
            @Override
            public void textChange(int textLength) {
                mTvPlatformRateLimit.setText(String.format("%s/120", String.valueOf(textLength)));
            }
        });

        // The checked flag is flipped on the list item itself, so anything that later reads the
        // adapter's items sees the selection. A full refresh then redraws every tag.
        mRateDriverAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DriverRateResponse rateResponse = mRateDriverAdapter.getItem(position);
                if (rateResponse != null) {
                    rateResponse.isChecked = !rateResponse.isChecked;
                    mRateDriverAdapter.notifyDataSetChanged();
                }
            }
        });

        mRatePlatformAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DriverRateResponse rateResponse = mRatePlatformAdapter.getItem(position);
                if (rateResponse != null) {
                    rateResponse.isChecked = !rateResponse.isChecked;
                    mRatePlatformAdapter.notifyDataSetChanged();
                }
            }
        });

        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit stays inert until a driver id is known, either from the bundle or from
                // showDriverInfo.
                if (!TextUtils.isEmpty(mDriverId)) {
                    mDriverRatePresenter.onSubmit(mDriverId);
                }
            }
        });
    }

    /**
     * Fills every star up to and including index size and empties the rest, then saves the index
     * so driverStarCount can return it. Example: size 4 fills all five stars, and size 0 fills
     * only the first.
     */
    private void refreshStar(int size) {
        for (int i = 0; i < 5; i++) {
            if (i <= size) {
                ((ImageView) (mRlDriver.getChildAt(i))).setImageDrawable(ContextCompat.getDrawable(this, R
                        .drawable.full_star));
            } else {
                ((ImageView) (mRlDriver.getChildAt(i))).setImageDrawable(ContextCompat.getDrawable(this, R
                        .drawable.empty_star));
            }
        }
        mRlDriver.mSize = size;
        // Once set, this stays true for the life of the screen, even if a different star is chosen
        // later.
        mRlDriver.isAddStart = true;

        // The first star choice reveals the remark box and tag grid, the same as
        // showDriverRateLayout does.
        if (mRlEditDriver.getVisibility() == View.GONE) {
            mRlEditDriver.setVisibility(View.VISIBLE);
        }
        if (mRvDriverRate.getVisibility() == View.GONE) {
            mRvDriverRate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Platform counterpart of refreshStar, with the same zero-based index and the same reveal of
     * the remark box and tag grid.
     */
    private void refreshPlatformStar(int size) {
        for (int i = 0; i < 5; i++) {
            if (i <= size) {
                ((ImageView) (mRlPlatform.getChildAt(i))).setImageDrawable(ContextCompat.getDrawable(this, R.drawable
                        .full_star));
            } else {
                ((ImageView) (mRlPlatform.getChildAt(i))).setImageDrawable(ContextCompat.getDrawable(this, R.drawable
                        .empty_star));
            }
        }
        mRlPlatform.mSize = size;
        mRlPlatform.isAddStart = true;

        if (mRlEditPlatform.getVisibility() == View.GONE) {
            mRlEditPlatform.setVisibility(View.VISIBLE);
        }
        if (mRvPlatformRate.getVisibility() == View.GONE) {
            mRvPlatformRate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDriverInfo(DriverMsgResponse driverInfo) {
        // A missing response or info block leaves the header and mDriverId as they were.
        if (driverInfo == null || driverInfo.info == null) {
            return;
        }
        // Overwrites any driver id from the bundle; the string concatenation turns the field into
        // text.
        mDriverId = driverInfo.info.driverId + "";
        RequestOptions options = new RequestOptions();
        // Crops the photo to a circle and shows the default driver image until it loads.
        options.transform(new GlideCircleTransform(this)).placeholder(R.drawable.driver_default);
        GlideImageLoader.load(this, driverInfo.info.photoSrct, mIvDriverRateHead, options);

        mTvDriverRateName.setText(driverInfo.info.driverName);
        mTvDriverRatePlate.setText(driverInfo.info.licensePlates);
        mTvDriverRateCarType.setText(driverInfo.info.modelDetail);
        mTvDriverRateColor.setText(driverInfo.info.color);
    }

    @Override
    public void startLoadingLayout() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void stopLoadingLayout() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoadingLayout() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void setInfoVisible() {
        mTvRateInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInfo(String info) {
        mTvRateInfo.setText(info);
    }

    @Override
    public void showDriverRateText(String text) {
        mTvDriverRateText.setText(text);
    }

    @Override
    public void showPlatformRateText(String text) {
        mTvPlatformRateText.setText(text);
    }

    @Override
    public void setDriverAdapter(List<DriverRateResponse> data) {
        // Refilled in place so the field keeps the instance given to the adapter, then the adapter
        // also receives the new data through setList.
        mDriverRate.clear();
        mDriverRate.addAll(data);
        mRateDriverAdapter.setList(data);
        mRateDriverAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPlatformAdapter(List<DriverRateResponse> data) {
        mPlatformRate.clear();
        mPlatformRate.addAll(data);
        mRatePlatformAdapter.setList(data);
        mRatePlatformAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDriverRateLayout() {
        if (mRlEditDriver.getVisibility() == View.GONE) {
            mRlEditDriver.setVisibility(View.VISIBLE);
        }
        if (mRvDriverRate.getVisibility() == View.GONE) {
            mRvDriverRate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRedPacketIcon(String url, int height, int width) {
        mIvRedPacket.setVisibility(View.VISIBLE);
        // When PaxAppUtils.isRunning is false, the icon is already visible but gets no image and
        // no click handler.
        if (PaxAppUtils.isRunning(this)) {
            GlideApp.with(this)
                    .asGif()
                    .override(dp2px(width), dp2px(height))
                    .load(url)
                    .into(mIvRedPacket);
            mIvRedPacket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDriverRatePresenter.share();
                }
            });
        }
    }

    @Override
    public void showPlatformRateLayout() {
        if (mRlEditPlatform.getVisibility() == View.GONE) {
            mRlEditPlatform.setVisibility(View.VISIBLE);
        }
        if (mRvPlatformRate.getVisibility() == View.GONE) {
            mRvPlatformRate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isRateDriver() {
        return mRlDriver.isAddStart;
    }

    @Override
    public boolean isRatePlatform() {
        return mRlPlatform.isAddStart;
    }

    @Override
    public int driverStarCount() {
        return mRlDriver.mSize;
    }

    @Override
    public int platformStarCount() {
        return mRlPlatform.mSize;
    }

    @Override
    public String driverRateText() {
        // Returns the raw text with no trimming, so a blank remark comes back as an empty or
        // whitespace string.
        return mEtDriver.getText().toString();
    }

    @Override
    public String platformRateText() {
        return mEtPlatform.getText().toString();
    }

    @Override
    public RateDriverAdapter getRateDriverAdapter() {
        return mRateDriverAdapter;
    }

    @Override
    public RatePlatformAdapter getRatePlatformAdapter() {
        return mRatePlatformAdapter;
    }

    @Override
    public void setSubmitState(final boolean isSubmitCanClick) {
        mTopbarView.post(new Runnable() {
            @Override
            public void run() {
                TextView textView = (TextView) mTopbarView.getRightView();
                if (textView != null) {
                    textView.setEnabled(isSubmitCanClick);
                }
            }
        });
    }

    @Override
    public void finishPage() {
        // The presenter is notified before the result is set. The caller gets the rated order
        // number back with RESULT_OK.
        mDriverRatePresenter.notifyOrder();
        setResult(RESULT_OK, new Intent().putExtra("orderNo", mOrderNo));
        finish();
    }

    @Override
    public void share(String title, String summary, String targetUrl, String redPacketUrl, String imageUrl,
            boolean isShowQQ) {
        if (mShare == null) {
            mShare = ShareHelper.instance(this, this);
        }
        mShareParam = new ShareParamWebPage(title, summary, targetUrl);
        mShareParam.setThumb(new ShareImage(imageUrl));
        mShare.showShareRedPacketDialog(isShowQQ ? 0 : 1, redPacketUrl);
    }

    @Override
    public BaseShareParam getShareContent(int type, ShareHelper helper) {
        mShareType = type;
        switch (type) {
            case 0:
                mShareType = SHARE_QQ;
                mShareParam.setTargetUrl(mShareParam.getTargetUrl() + "&type=2");
                break;
            case 1:
                mShareType = SHARE_QZONE;
                mShareParam.setTargetUrl(mShareParam.getTargetUrl() + "&type=2");
                break;
            case 2:
                mShareType = SHARE_WX;
                mShareParam.setTargetUrl(mShareParam.getTargetUrl() + "&type=1");
                break;
            case 3:
                mShareType = SHARE_WX_TIMELINE;
                mShareParam.setTargetUrl(mShareParam.getTargetUrl() + "&type=1");
                break;
        }
        mDriverRatePresenter.fetchShareRedPacket(mShareType, mOrderNo);
        return mShareParam;
    }

    @Override
    public void onStart(int i) {

    }

    @Override
    public void onComplete(int type, int status) {
        // 200 and 202 map to success and failure toasts. For -234, positions 0 and 1 show the
        // QQ-not-installed dialog and 2 and 3 the WeChat one. Any other position keeps the "-1"
        // marker, so no dialog appears, and other statuses are ignored.
        switch (status) {
            case 200:
                showToast(R.string.share_success);
                break;
            case 202:
                showToast(R.string.share_failure);
                break;
            case -234: {
                String msg = "-1";
                switch (type) {
                    case 0:
                    case 1:
                        msg = getString(R.string.share_QQ_not_install);
                        break;
                    case 2:
                    case 3:
                        msg = getString(R.string.share_WX_not_install);
                        break;
                }
                if (!"-1".equals(msg)) {
                    SYDialogUtil.showDialog(getContext(), msg, R.string.app_know, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int pos) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            break;
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the length-counter listeners set in setListener so the edit texts no longer
        // call back into the label views.
        mEtDriver.removeTextChangedListener();
        mEtPlatform.removeTextChangedListener();
    }

    /**
     * Converts dp through TypedValueUtil. Returns 0 if the conversion throws.
     */
    private int dp2px(int value) {
        // Exceptions are swallowed and the result falls back to 0, which gives a zero-sized
        // override in showRedPacketIcon.
        int result = 0;
        try {
            result = (int) TypedValueUtil.setDimension(getContext(), TypedValue.COMPLEX_UNIT_DIP, value);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Always puts 15 px on the left and right of every cell, whatever the constructor argument;
     * the argument sets only the bottom gap, which is 0 for both grids here.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        SpaceItemDecoration(int mSpace) {
            this.space = mSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 15;
            outRect.right = 15;
            outRect.bottom = space;
        }
    }

}
