/*
 * Drives the splash screen. It checks the network, logs in again, requests a timed splash ad and
 * locates the user, then turns the location into a city through GEOPresenter, checks that city
 * against the server city list and fetches the city and home ads. Shared flags (isAdLoading,
 * isAdShowing, isAppDataLoadComplete, isCancelAd, isMoveOn) are set by these asynchronous
 * callbacks, by the countdown timer and by skip or ad taps, and the code paths that end the splash
 * go through the isMoveOn guard so that moveOn runs once. Leaving picks a guide, login or main
 * screen from the version code and login state, and passes on the push data stored by
 * notifyDataUri. prepareMapData separately copies a map config asset into the cache on a worker
 * thread.
 */
package com.valmetor.gbpassenger.splash;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.NetUtil;
import cn.xuhao.android.lib.utils.PfUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.data.CityBean;
import com.valmetor.gbpassenger.config.PfConfig;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.AdImaListEntityDao;
import com.valmetor.gbpassenger.db.greendao.PollAdsDao;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.data.AdImaListEntity;
import com.valmetor.gbpassenger.main.data.AdsResponse;
import com.valmetor.gbpassenger.main.data.AdvertHomeBean;
import com.valmetor.gbpassenger.main.data.RecommendAds;
import com.valmetor.gbpassenger.push.BlankActivity;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.ViewUtil;
import com.valmetor.gbpassenger.util.glide.GlideApp;
import com.valmetor.gbpassenger.widget.CountDownTimer;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as presenter for SplashActivity and also as its own location listener and GEO result view,
 * so location, reverse geocoding and network callbacks all land on this one object and its flags.
 */
public class SplashPresenter extends AbsPresenter<SplashActivity> implements SplashContract.SplashPresenter , IOkLocationManager.OnLocationDoneListener, IOkLocationManager.OnLocationFieldListener,GEOContract.View {

    /**
     * Passed as the countdown total with a 1000 ms interval, so the view receives about one
     * countdown update per second over five seconds.
     */
    private static final long SPLASH_AD_SHOW_TIME = 5 * 1000; // 开屏广告倒计时总时长
    /**
     * Used for all three timeouts (write, connect and read) of the splash ad request only; the
     * city and home ad requests keep the client defaults.
     */
    private static final long SPLASH_AD_LOAD_TIMEOUT = 4 * 1000; // 开屏广告连接超时时长
    private String extraMsg;// 推送消息
    private boolean isAdLoading = false; // 广告是否正在加载
    private boolean isAdShowing = false; // 广告是否正在显示
    private boolean isAppDataLoadComplete = false; // app基础数据是否加载完成
    private RecommendAds mRecommendAds; // 获取到的广告对象
    private CountDownTimer mAdTimer = null; // 和广告配对的倒计时

    /**
     * Guard that makes the move to the next screen happen only once; decideToMoveOn and toAdPage
     * set it before they navigate.
     */
    private boolean isMoveOn =  false; // 是否已进入下一步
    private boolean isCancelAd = false;// 广告是否已被取消（跳过或点击）
    private String pushAction; // 推送的action
    /**
     * With min and max both 45, moveOn treats only version code 45 as inside the range.
     */
    private int mVersionMin = 45; // 最小版本号
    private int mVersionMax = 45; // 最大版本号
    /**
     * Defaults to empty; only the login call in the guide branch passes it on.
     */
    private String extraMobile = "";
    private GEOPresenter mGEOPresenter;
    public SplashPresenter(@NonNull SplashActivity view) {
        super(view);
    }

    /**
     * 管理activity的显示
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 保证只有一个splashAcitvity实例
        int indexSelf = ActivityStack.lastIndexOf(mView);
        // An index above 0 means other entries sit below this splash in ActivityStack, and pop is
        // called with the index just before it.
        if (indexSelf > 0) {
            ActivityStack.pop(indexSelf - 1, true);
        }

        PaxApplication.PF.setIsFirstShowPayHInt(true);
        new PfConfig(getContext()).isFirstLaunch();

        // Created here so OnLocationDone can hand coordinates to it; its results come back through
        // onGeoCompleted and onGeoError.
        mGEOPresenter = new GEOPresenter(this);
    }

    /**
     * 判断当前app是否可以立即进入首页,满足条件: <br/>
        1. 广告没有加载中 <br/>
        2. app基本数据加载完成 <br/>
        3. 开屏广告显示时间已经结束 <br/>
     */
    private void decideToMoveOn() {
        // Called from every place a flag changes (ad result, timer end, skip, city ads done), so
        // whichever event completes the conditions last triggers the move.
        if (!isMoveOn) { // 如果已经进入下一步了,就不用再判断了
            if (!isAdLoading && isAppDataLoadComplete && !isAdShowing) {
                isMoveOn = true;
                moveOn();
            } else if (isAppDataLoadComplete && isCancelAd) {
                isMoveOn = true;
                moveOn();
            }
        }
    }

    private void moveOn() {
        int versionCode = PaxAppUtils.getAppCode(getContext());
        // A version code inside [mVersionMin, mVersionMax] goes straight to moveOnNoGuide. For
        // example, code 45 skips the stored-version check, while code 46 goes to moveOnGuide with
        // 46.
        boolean isGuide = (versionCode >= mVersionMin && versionCode <= mVersionMax);
        if (isGuide) {
            moveOnNoGuide();
        } else {
            moveOnGuide(versionCode);
        }
    }

    private void moveOnGuide(int currCode) {
        int lastVersionCode = PaxApplication.PF.getVersionCode();
        // Compares with the version code saved in preferences. A newer install (for example 46
        // over a stored 45) opens GuideActivity with the push data; otherwise it goes to login or
        // the main page.
        if (currCode > lastVersionCode) {
            GuideActivity.start(getContext(), pushAction,extraMsg);
            mView.finish();
        } else {
            mView.finish();
            if (!Login.isLogin()) {  // 未登录
                // Unlike moveOnNoGuide, this login call passes extraMobile and true.
                Login.toLogin(getContext(), extraMobile,true);
                // 跳转到登录页面
            } else { // 跳转到首页
                goToMainPage();
            }
        }
    }

    private void moveOnNoGuide() {
        // In both branches the splash is finished before the next screen is started.
        mView.finish();
        if (!Login.isLogin()) { // 未登录
            Login.toLogin(getContext());
        } else {  // 跳转到首页
            goToMainPage();
        }
    }

    private void goToMainPage() {
        Bundle bundle = new Bundle();
        // The push action and message from notifyDataUri reach the main page in this bundle; both
        // stay null if notifyDataUri was never called.
        bundle.putString("action", pushAction);
        bundle.putString("extraMsg",extraMsg);
        Login.judgeToJumpMainPage(getContext(),bundle);
    }

    /**
     * 准备APP数据  <br/>
        1. 判断网络是否畅通  <br/>
        2. 偏好里的登录信息检查  <br/>
        3. 请求广告 <br/>
        4. 定位当前城市 <br/>
     */
    @Override
    public void prepareAppData() {
        // Reset so that a retry after a network failure waits again for the city ads request to
        // finish.
        isAppDataLoadComplete = false;
        boolean networkConnected = NetUtil.isNetworkConnected(getContext());
        if (!networkConnected) {
            // The view receives a Runnable that reruns this whole method, so a retry checks the
            // network again before anything is requested.
            mView.networkNotAvailable(new Runnable() {
                @Override
                public void run() {
                    prepareAppData();
                }
            });
        } else {
            // The ad fetch and the location request run side by side; the normal move on needs
            // both the ad flow and the city ad request, which is reached through location, to end.
            Login.reLogin(getContext());
            fetchSplashAd();  // 请求广告
            requestLocation();
        }
    }

    @Override
    public void toAdPage() {
        // Ignored when no ad with a link was received or the splash has already moved on, so
        // repeated taps, or a tap after moving on, do nothing.
        if (mRecommendAds != null && !TextUtils.isEmpty(mRecommendAds.href) && !isMoveOn) {
            isMoveOn = true;
            // Cancels the countdown so its onFinish cannot call decideToMoveOn again.
            if (mAdTimer != null) {
                mAdTimer.cancel();
            }

            isCancelAd = true;
            // moveOn runs directly here, without waiting for app data, and the ad page is started
            // after it, so it is the last screen launched.
            moveOn();
            // 跳转到广告页面
            BlankActivity.start(getContext(), mRecommendAds.href, mRecommendAds.title,"",true);
        }
    }

    @Override
    public void requestLocation() {
        try{
            OkLocation.with(getContext()).onDone(this).onField(this).request();
        }catch (Exception e){
            // Any exception while starting the location request goes through the same handler as a
            // reported location failure.
            OnLocationField(999);
        }
    }

    @Override
    public void OnLocationDone(OkLocationInfo okLocationInfo) {
        // Only non-null fixes reach reverse geocoding; a null result triggers neither the city
        // check nor the failure view.
        if (okLocationInfo != null){
            mGEOPresenter.requestGeoSearch(okLocationInfo.getLngLat());
        }
    }

    @Override
    public void OnLocationField(int locType) {
        // Guards against a view that is detached or destroyed by the time the callback fires.
        if (isViewAttached() && !mView.isDestroyed()){
            mView.showLocationField();
        }
    }

    /** 请求广告,成功，失败都会调用 */
    private void fetchSplashAd() {
        // On a shown ad, isAdLoading stays true until onAfter clears it, and isAdShowing until the
        // timer ends, so decideToMoveOn's first branch waits for both.
        isAdLoading = true; // 标示广告在加载
        isAdShowing = false; // 广告没有在显示
        PaxOk.post(RequestUrl.getRecommendAd())
                .writeTimeOut(SPLASH_AD_LOAD_TIMEOUT)
                .connTimeOut(SPLASH_AD_LOAD_TIMEOUT)
                .readTimeOut(SPLASH_AD_LOAD_TIMEOUT)
                .params("cityId", PaxApplication.PF.getCityId())
                .params("width", String.valueOf(ViewUtil.getRecommenedWidth()))
                .params("height", String.valueOf(ViewUtil.getRecommenedHeight()))
                .execute(new JsonCallback<RecommendAds>(getContext()) {
                    @Override
                    public void onSuccess(RecommendAds recommendAds, Call call, Response response) {
                        // An ad is shown only when returnCode is 0 and an image source is present;
                        // any other response is handled like no ad.
                        if (recommendAds != null && recommendAds.returnCode == 0 && !TextUtils.isEmpty(recommendAds.imgSrc)) {
                            mRecommendAds = recommendAds;
                            mView.showSplashAd(recommendAds);
                            isAdShowing = true;
                            // Any earlier timer is cancelled before it is replaced, so only one
                            // countdown can reach decideToMoveOn.
                            if (mAdTimer != null) {
                                mAdTimer.cancel();
                            }

                            mAdTimer = new CountDownTimer(SPLASH_AD_SHOW_TIME, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mView.showCountdownText(millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {
                                    // When the timer ends, the showing flag is cleared; if loading
                                    // and app data are also done, this call moves on.
                                    isAdShowing = false;
                                    decideToMoveOn();
                                }
                            };
                            mAdTimer.start();
                        } else {
                            // No usable ad, so loading is cleared at once and only app data is
                            // left to wait for.
                            isAdLoading = false;
                            decideToMoveOn();

                            mView.showSplashAd(null);
                        }
                    }

                    @Override
                    public void onAfter(RecommendAds recommendAds, Exception e) {
                        isAdLoading = false;
                        // Only a non-null exception also tries to move on, because no ad will be
                        // shown; on a normal response the success branch or the timer does that.
                        if (e != null) {
                            decideToMoveOn();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Tells the view there is no ad after the base class has handled the
                        // error.
                        mView.showSplashAd(null);
                    }
                });
    }

    private void checkCityIsServing(String city) {
        // An empty city name skips the server check and reports the city as not served.
        if (!TextUtils.isEmpty(city)) {
            final String finalName = CityFormHelper.getFormCityName(city);
            // 获取城市版本号
            final int dbVersion = ConvertUtils.convert2Int(PaxApplication.PF.getCityListVersion());
            PaxOk.post(RequestUrl.getCities())
                    .params("cityVersion", dbVersion)
                    .execute(new JsonCallback<CityBean>(getContext()) {
                        @Override
                        public void onSuccess(CityBean cityBean, Call call, Response response) {
                            if (cityBean != null && cityBean.returnCode == 0) {
                                // The local list is refreshed when the server flags it as new or
                                // reports a different version. The stored version changes only if
                                // saving succeeded, so after a failed save the versions still
                                // differ and the next check saves again.
                                if (cityBean.isNew == 1 || dbVersion != cityBean.newCityVersion) {
                                    if (cityBean.list != null && !cityBean.list.isEmpty()) {
                                        boolean saved = CityHelper.saveCityData(cityBean.list);
                                        if (saved) PaxApplication.PF.setCityListVersion(String.valueOf(cityBean.newCityVersion));
                                    }
                                }

                                String cityId = CityHelper.getCityId(finalName);
                                // 此处先将结果放在本地，onError,onAfter里面用于存储，没有意外的化，此处是没有问题的
                                // Stored before the ad requests below, which read the city id from it.
                                PaxApplication.PF.setCityId(cityId);
                                PaxApplication.PF.setCityName(finalName);
                                // An empty id or "-1" from the lookup means the city is not
                                // served, and then neither city ads nor home ads are requested.
                                if (TextUtils.isEmpty(cityId) || "-1".equals(cityId)) {
                                    mView.showCityIsNotInServing();
                                } else {
                                    fetchCityADData();
                                    fetchAdvertHomeData();
                                }
                            } else {
                                // A non-zero returnCode is reported the same way as a network
                                // error: the city info could not be fetched.
                                mView.showFitchCityInfoField();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            mView.showFitchCityInfoField();
                        }

                        @Override
                        public void onAfter(CityBean cityBean, Exception e) {
                            super.onAfter(cityBean, e);
                            // 上面先将结果放在本地了，此处无论是成功、失败、获得结果之后均存入内存
                            String targetId = CityHelper.getCityId(finalName);
                            if (!TextUtils.isEmpty(targetId)) {
                                CityManager.getInstance().setLocationCityId(targetId);
                                CityManager.getInstance().setCityId(targetId);
                            }
                        }
                    });
        } else {
            mView.showCityIsNotInServing();
        }
    }

    /** 请求城市广告 */
    @Override
    public void fetchCityADData() {
        // The city id sent here is the one checkCityIsServing has just stored.
        PaxOk.post(RequestUrl.getADs())
                .params("version", PaxApplication.PF.getVersionName())
                .params("publishType", "3")
                .params("clientType", "0")
                .params("cityId", PaxApplication.PF.getCityId())
                .params("width", ViewUtil.getAdsWidth())
                .params("height", ViewUtil.getAdsHeight())
                .params("flag", "2")
                .params("uniqueId", PaxApplication.PF.getImei())
                .execute(new JsonCallback<BaseResp<AdsResponse>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Clears the more-activities title and URL before sending, so stale values
                        // do not survive a failed request.
                        PaxApplication.PF.setAdTitle("");
                        PaxApplication.PF.setAD_URl("");
                    }

                    @Override
                    public void onSuccess(BaseResp<AdsResponse> resp, Call call, Response response) {
                        try {
                            // Only code 0 with data counts as success; otherwise the ad tables and
                            // the preload step are left untouched.
                            if (resp == null || resp.code != 0) {
                                return;
                            }
                            AdsResponse data = resp.data;
                            if (data == null) {
                                return;
                            }

                            PfUtil.getInstance().putInt("showType", data.showType);
                            PaxApplication.PF.setAD_URl("");
                            PaxApplication.PF.setAdTitle("");
                            if (data.moreActivities != null) {
                                PaxApplication.PF.setAdTitle(data.moreActivities.title);
                                PaxApplication.PF.setAD_URl(data.moreActivities.url);
                            }

                            PollAdsDao pollAdsDao = GreenDaoManager.getInstance().getSession().getPollAdsDao();
                            // Both ad tables are emptied before any insert, so they hold only the
                            // latest response; a missing or empty list leaves its table empty.
                            pollAdsDao.deleteAll();
                            AdImaListEntityDao adsDao = GreenDaoManager.getInstance().getSession().getAdImaListEntityDao();
                            adsDao.deleteAll();
                            if (data.pollAds != null && data.pollAds.size() > 0) {
                                pollAdsDao.insertOrReplaceInTx(data.pollAds);
                            }
                            if (data.imgList != null && data.imgList.size() > 0) {
                                // 提前缓存启动页图片
                                List<String> imgList = new ArrayList<>();
                                // Image URLs are collected and queued for Glide preload with the
                                // application context and full disk caching, so later screens can
                                // load them from cache.
                                for (AdImaListEntity entity : data.imgList) {
                                    imgList.add(entity.imgSrc);
                                }
                                for (String url : imgList) {
                                    GlideApp.with(getContext().getApplicationContext())
                                            .load(url)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .preload();
                                }
                                adsDao.insertOrReplaceInTx(data.imgList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter(BaseResp<AdsResponse> resp, Exception e) {
                        super.onAfter(resp, e);
                        // The only place in this class that sets isAppDataLoadComplete, so
                        // decideToMoveOn cannot move on until this request has ended, whatever its
                        // result.
                        isAppDataLoadComplete = true;
                        decideToMoveOn();
                    }
                });
    }

    /** 请求首页广告信息 */
    @Override
    public void fetchAdvertHomeData() {
        HttpParams params=new HttpParams();
        params.put("width", ScreenHelper.getScreenWidth(getContext()));
        params.put("height",ScreenHelper.getScreenHeight(getContext()));
        params.put("cityId", PaxApplication.PF.getCityId());
        params.put("position","1");//位置
        PaxOk.post(RequestUrl.getAdvertHome())
                .params(params)
                .execute(new JsonCallback<BaseResp<AdvertHomeBean>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Cleared first, so a failed or empty response leaves no old home ads
                        // behind.
                        PaxApplication.PF.setAdHome("");
                    }

                    @Override
                    public void onSuccess(BaseResp<AdvertHomeBean> dataBaseResp, Call call, Response response) {
                        // This endpoint signals success with code 1, unlike the city ads request,
                        // which checks for code 0; the advert list is stored as a JSON string.
                        if (dataBaseResp != null && dataBaseResp.code == 1 && dataBaseResp.data != null && dataBaseResp.data.advertList != null && !dataBaseResp.data.advertList.isEmpty()) {
                            PaxApplication.PF.setAdHome(new Gson().toJson(dataBaseResp.data.advertList));
                        }
                    }
                });
    }

    // ======================================
    //======= xml 或者 activity调用的借口接口 =====
    // ======================================
    /** 跳过SplashActivity */
    @Override
    public void skip() {
        // Marks the ad as cancelled so decideToMoveOn's second branch can move on while the ad is
        // still loading or showing; if app data is not ready yet, the city ads' onAfter moves on
        // later.
        isCancelAd = true;
        if (mAdTimer != null) {
            mAdTimer.cancel();
        }

        decideToMoveOn();
    }

    @Override
    public void notifyDataUri(String pushAction, String extraMsg, String extraMobile) {
        // Only stores the values; moveOn reads them when it builds the next screen, so they take
        // effect only if this runs before moving on.
        this.pushAction = pushAction;
        this.extraMobile = extraMobile;
        this.extraMsg=extraMsg;
    }
    /** 拷贝地图文件到cache中 */
    @Override
    public void prepareMapData(final Runnable callback) {
        // Copying runs on a new thread, and the callback is then posted to the main looper,
        // whether or not a copy was needed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File cacheFolder = getContext().getCacheDir();
                String path = PaxApplication.PF.getCustomMapConfigPath();
                // Copies only when no path is stored or no file exists at it; copyFilesFromAssets
                // then records the new path.
                if (!SplashPresenter.this.isFileExist(path)) {
                    copyFilesFromAssets(getContext(), "custom_config610.data", cacheFolder.getAbsolutePath() + File.separator + "custom_config610.data"); //把assets中的地图配置拷贝到“cacheFolder”目录下
                }
                if (null != callback) {
                    new Handler(Looper.getMainLooper()).post(callback);
                }
            }
        }).start();
    }

    private boolean isFileExist(String path) {
        // A null or empty path counts as missing.
        boolean isExist = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            isExist = file.exists();
        }
        return isExist;
    }

    public void copyFilesFromAssets(Context context, String fromPath, String toPath) {
        try {
            // A non-empty list marks a directory to recurse into; an empty array leads to a byte
            // copy of a single file.
            String[] fileNames = context.getAssets().list(fromPath);
            if(fileNames == null){
                L.e("SplashPresenter","assets fileNames is null");
                return;
            }
            if (fileNames.length > 0) {//如果是目录
                File file = new File(toPath);
                file.mkdirs(); //如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyFilesFromAssets(context, fromPath + File.separator + fileName, toPath + File.separator + fileName);
                }
            } else {//如果是文件
                InputStream is = context.getAssets().open(fromPath);
                FileOutputStream fos = new FileOutputStream(new File(toPath));
                // Copies in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                is.close();
                fos.close();
                // Records the path of each copied file; when a directory is copied, the path of
                // the last file copied is the one kept.
                PaxApplication.PF.setCustomMapConfigPath(toPath);
            }
        } catch (Exception e) {
            // Any failure is only printed; if it happens before the path is stored, the next
            // prepareMapData call tries the copy again.
            e.printStackTrace();
        }
    }

    // ======================================
    //================ 声明周期 ===============
    // ======================================
    /** SplashActivity销毁时做一些 最终动作 */
    @Override
    public void onDestroy() {
        // Cleared on every destroy, so later launches read the app as not launched for the first
        // time.
        PaxApplication.PF.setIsFirstLaunch(false);
        // Stops the timer so it cannot call decideToMoveOn after the activity is gone.
        if (mAdTimer != null) {
            mAdTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onGeoError(int errorCode) {
        // A geocoding failure is shown to the user the same way as a location failure.
        if (isViewAttached() && !mView.isDestroyed()){
            mView.showLocationField();
        }
    }

    @Override
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {
        if (poiInfoBean != null){
            // A null result is ignored; any city name, even an empty one, goes to
            // checkCityIsServing.
            checkCityIsServing(poiInfoBean.city);
        }
    }
}
