/*
 * Splash screen that fades in the logo, asks for runtime permissions and hands the startup flow to
 * SplashPresenter. The presenter reports back through the SplashView methods, which show an ad, a
 * skip countdown, a city-selection prompt or a network retry dialog. Once permissions are granted,
 * device headers are added to the shared PaxOk client, then the presenter prepares map data and,
 * in that step's callback, app data. When a city cannot be located or served, a dialog that cannot
 * be cancelled opens CityPickerActivity. The picked city is saved to PaxApplication.PF and
 * CityManager before the ad data is fetched again.
 */
package com.valmetor.gbpassenger.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.PfConfig;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.main.data.RecommendAds;
import com.valmetor.gbpassenger.util.OpenUrlUtil;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.glide.GlideApp;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.xuhao.android.fingerprint.Fingerprint;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpHeaders;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SplashActivity extends BaseActivity implements SplashContract.SplashView {

    private String extraMsg = null;

    private String extraMobile = null;

    /**
     * Copies the bundle into the intent only when it has an "action" key; otherwise the splash
     * starts with no extras. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
     * because Android requires it to start an activity outside an activity task.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SplashActivity.class);
        if (bundle != null && bundle.containsKey("action")) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ImageView mLogo;
    private ImageView mAdView;
    private SplashPresenter mSplashPresenter;
    private TextView mSkipView;
    private String mPushAction;

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void beforeContentViewLoaded() {
        super.beforeContentViewLoaded();
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        // When this launch only brought an existing task to the front, the splash finishes at once
        // instead of running its startup flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
        }
    }

    @Override
    protected void findViews() {
        // Pads the countdown container by the status bar height so that it sits below the
        // transparent status bar set in beforeContentViewLoaded.
        findViewById(R.id.splash_ads_count_view).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        mLogo = (ImageView) findViewById(R.id.splash_logo_iv);
        mAdView = (ImageView) findViewById(R.id.splash_ad_iv);
        mSkipView = (TextView) findViewById(R.id.splash_ad_countdown);
        // Sets extraMobile, which initData later passes to the presenter.
        getSchemeInfo();
    }

    /**
     * For a launch URI such as ...?mobile=X, extraMobile becomes "X"; with no URI or no such
     * parameter, it stays null.
     */
    private void getSchemeInfo() {
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            extraMobile = uri.getQueryParameter("mobile");
        }
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
        // A null bundle leaves mPushAction and extraMsg null; any exception while reading is
        // printed and ignored.
        if (savedInstanceState != null) {
            try {
                mPushAction = savedInstanceState.getString("action");
                extraMsg = savedInstanceState.getString("extraMsg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initObjects() {
        mSplashPresenter = new SplashPresenter(this);
    }

    @Override
    protected void initData() {
        // Fades the logo to full opacity over 500 ms while the permission request and the
        // presenter's handling of the push and URI data begin.
        mLogo.animate().alpha(1F).setDuration(500).start();
        requestPermission();
        mSplashPresenter.notifyDataUri(mPushAction, extraMsg,extraMobile);
    }

    /** 请求权限 */
    private void requestPermission() {
        requestPermission(new BasePermissionCallback(this) {
            @Override
            public void onGranted(@Nullable String... permissions) {
                // The PaxOk headers are added before the presenter's preparation starts, so they
                // are already in place for its requests; prepareAppData runs only as the callback
                // of prepareMapData.
                initPaxOk();
                mSplashPresenter.prepareMapData(new Runnable() {
                    @Override
                    public void run() {
                        mSplashPresenter.prepareAppData();
                    }
                });
            }
            @Override
            public void needAlert(boolean needHelp, @Nullable String... permissions) {
                // When needHelp is true, the positive button opens the app's system settings page
                // and the other button only closes the dialog; both buttons finish the splash.
                // When it is false, the app is marked as launched before and the splash finishes
                // without a dialog.
                if (needHelp) {
                    String title = ResHelper.getString(R.string.common_security_alert_title);
                    String message = ResHelper.getString(R.string.common_security_alert_message);
                    SYDialogUtil.showMsgDialog(SplashActivity.this, false, title, message,
                            R.string.credit_security_alert_positive_btn, R.string.app_cancel,
                            new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                    //跳转设置
                                    OpenUrlUtil.openAppDetailSetting(SplashActivity.this);
                                    finish();
                                }
                            }, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                } else {
                    //标记已不是首次启动
                    PfConfig config = new PfConfig(getContext());
                    config.setIsFirstLaunch(false);
                    finish();
                }
            }
        }, Const.MAIN_RUNTIME_PERMITION_ARRAYS);
    }

    @Override
    protected void setListener() {
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSplashPresenter.skip();
            }
        });
        // throttleFirst keeps only the first tap in each one-second window, so rapid taps on the
        // ad open the ad page once.
        RxView.clicks(mAdView).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mSplashPresenter.toAdPage();
            }
        });
    }

    @Override
    public void showCityIsNotInServing() {
        // Skips the dialog when the activity is finishing or destroyed. The three failure
        // callbacks differ only in the message they pass to toSelectCity.
        if (!isFinishing() && !isDestroyed()) {
            toSelectCity(R.string.splash_current_city_has_not_service);
        }
    }

    @Override
    public void showFitchCityInfoField() {
        if (!isFinishing() && !isDestroyed()) {
            toSelectCity(R.string.splash_current_city_fetch_error);
        }
    }

    @Override
    public void showLocationField() {
        if (!isFinishing() && !isDestroyed()) {
            toSelectCity(R.string.splash_current_city_not_located);
        }

    }

    @Override
    public void showSplashAd(RecommendAds ads) {
        if (!isDestroyed()) {
            mAdView.setVisibility(View.VISIBLE);
            // A null ad or an empty imgSrc gives an empty URL; any exception thrown while starting
            // the Glide load is printed and ignored.
            String url = (ads == null || TextUtils.isEmpty(ads.imgSrc)) ? "" : ads.imgSrc;
            try {
                GlideApp.with(this).load(url).transition(DrawableTransitionOptions.withCrossFade(700)).into(mAdView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean onBackPressedCall() {
        return false;
    }

    @Override
    public void showCountdownText(long millis) {
        if (mSkipView.getVisibility() != View.VISIBLE) {
            mSkipView.setVisibility(View.VISIBLE);
        }
        // Integer division truncates the value, so 2999 ms shows as 2 and 999 ms shows as 0.
        int seconds = (int) (millis / 1000);
        mSkipView.setText(getString(R.string.splash_skip_over, seconds));
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean fromFragment) {
        super.onActivityResult(requestCode, resultCode, data, fromFragment);
        // Becomes false only for an OK result that carries data and an unrecognised request code.
        boolean callInActivity = true;
        // SPLASH_SELECT_CITY is the request code passed to CityPickerActivity in toSelectCity. A
        // cancelled pick or null data starts location again, and the method still returns true.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case RequestCodeForResult.SPLASH_SELECT_CITY: {
                    CityEntity mCityEntity = data.getParcelableExtra("PICK_CITY_RESULT");
                    // A null city shows a toast and leaves the stored city unchanged; the method
                    // then returns true.
                    if (mCityEntity == null) {
                        ToastUtils.showCenterToast(this, "cityEntity is null");
                        break;
                    }
                    String cityName = mCityEntity.getCityName();

                    String cityId = mCityEntity.getCityId();
                    // The city is stored in both PF and CityManager before the city ad data and
                    // the home advert data are fetched for it.
                    PaxApplication.PF.setCityId(cityId);
                    PaxApplication.PF.setCityName(cityName);
                    CityManager.getInstance().setCityId(cityId);
                    mSplashPresenter.fetchCityADData();
                    mSplashPresenter.fetchAdvertHomeData();
                    break;
                }
                default: {
                    callInActivity = false;
                    break;
                }
            }
        } else {
            mSplashPresenter.requestLocation();
        }
        return callInActivity;
    }

    @Override
    public void networkNotAvailable(final Runnable retryRunnable) {
        String message = ResHelper.getString(R.string.splash_net_work_error);
        // The retry button hands control back to the presenter through retryRunnable; the cancel
        // button dismisses the dialog and finishes the splash.
        SYDialogUtil.showNoCancel(this,  R.string.splash_txt_tip, message, R.string.splash_app_retry, R.string.splash_app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                retryRunnable.run();
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    private void toSelectCity(@StringRes int tips) {
        // Returns without showing a dialog when PaxAppUtils.isRunning reports false for this
        // activity.
        if (!PaxAppUtils.isRunning(this)) return;
        // The dialog cannot be cancelled or dismissed by touch. Its only action opens the city
        // picker, whose result comes back as SPLASH_SELECT_CITY.
        SYDialog.MessageDialogBuilder dialogBuilder = (SYDialog.MessageDialogBuilder) new SYDialog.MessageDialogBuilder(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle(R.string.splash_txt_tip)
                .setTitleStyle(1)
                .setMessage(tips)
                .addAction(R.string.splash_go_to_select, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        CityPickerActivity.start(SplashActivity.this, RequestCodeForResult.SPLASH_SELECT_CITY);
                    }
                });
        SYDialogUtil.showDialog(this, dialogBuilder);
    }

    /**
     * 初始化PaxOk的公共Headers
     */
    private void initPaxOk() {
        HttpHeaders commonHeaders = PaxOk.getInstance().getCommonHeaders();
        HttpHeaders newHeaders = new HttpHeaders();
        // srcMAC is added only if the common headers lack it, while car-mi and deviceId are put on
        // every call; the IMEI and IMSI are also saved in PF.
        if (!commonHeaders.headersMap.containsKey("srcMAC")) {
            newHeaders.put("srcMAC", PhoneInfoUtil.getMac(getApplicationContext()));
        }
        String imei = PaxAppUtils.getImei(this);
        String imsi = PhoneInfoUtil.getIMSI(getApplicationContext());
        newHeaders.put("car-mi", imei);
        newHeaders.put("deviceId", Fingerprint.loadDeviceFingerprintFromLocal());
        PaxApplication.PF.setImsi(imsi);
        PaxApplication.PF.setImei(imei);
        PaxOk.getInstance().addCommonHeaders(newHeaders);
    }
}
