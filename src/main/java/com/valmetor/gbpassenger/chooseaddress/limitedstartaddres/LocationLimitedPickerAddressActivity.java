/*
 * Lets the user pick a start or end address on a map that is limited to an area. A presenter
 * drives the screen through the LocationLimitedIView callbacks: the range circle, recommended spot
 * markers, the user's location and the selected address. This activity handles map gestures and
 * returns the chosen PoiInfoBean. Touch events set the shared flags mIsNeedAutoAdsorb, isCanGeo
 * and mFingerDownZoomLevel, which the camera callbacks read to decide between laying out spot
 * markers, snapping to the nearest spot, and asking the presenter for a delayed geocode. The
 * change link opens a company address chooser with request code 105, whose result moves the
 * limited area; the commit button finishes with the selected point.
 */
package com.valmetor.gbpassenger.chooseaddress.limitedstartaddres;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.chooseaddress.HqCompanyAddressChooseActivity;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.home.normal.data.RecommendSportMarker;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.widget.mappoplayout.MapPopLayout;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.TypedValueUtil;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCircle;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarkerOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkOnMapLoadedListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMapCameraChangeListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMapTouchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LocationLimitedPickerAddressActivity extends BaseTitleBarActivityWithUIStuff
        implements LocationLimitedPickerAddressContract.LocationLimitedIView {

    /* 上车点 */
    private PoiInfoBean poiInfoBean;
    /* 终点点 --起点时的终点数据*/
    private PoiInfoBean poiOtherInfoBean;
    /**
     * Last point reported through updateSelectStartAddress; the commit button returns it, and it
     * stays null until the first report.
     */
    private PoiInfoBean selectedPoiInfoBean;
    /**
     * Company address accepted from the chooser; setForResult adds it as "company_center_address"
     * only when it is non-null.
     */
    private HqCompanySelectedAddressBean companySelectedAddressBean;
    /**
     * Passed unchanged to the company address chooser.
     */
    private String mSceneId;
    /**
     * True for a pick-up point. It defaults to true when absent from the bundle and selects the
     * title, the commit text and the out-of-city toast.
     */
    private boolean isStartAddress;
    /**
     * When true and an opposite point exists, a chooser result is accepted only if its cityId
     * equals that point's cityId.
     */
    private boolean isLimitedCity;

    private TextView mTvTitle;// 标题

    /* topView*/
    private LoadingLayout mLoadingLayout;
    private LinearLayout locationPickLl;
    private LinearLayout locationPickLlTop;
    private TextView limitedLocationPickerAddressContentTopTv;
    private TextView limitedLocationPickerAddressChangeTv;
    /* CenterView */

    private OkMapView limitedAddressMap;
    /**
     * Handed to the presenter; initMap lifts it 88 dip above the bottom of its parent.
     */
    private MapPopLayout limitedLocationPickerAddressMapPopLayout;
    private IOkCtrl mOkCtrl;
    private TextView limitedLocationPickerAddressContentTv;
    private Button limitedLocationPickerAddressCommitBt;
    /**
     * Created lazily on the first finite location fix, then only moved.
     */
    private IOkMarker mMyLocationMark;

    private LocationLimitedPickerAddressContract.LocationLimitedIPresenter mPresenter;


    /**
     * Holds the label marker for a selected point that is not a recommended spot; addMarkerText
     * clears the list before adding, so it holds at most one marker.
     */
    private List<RecommendSportMarker> mTextMarkerList = new ArrayList<>();
    /**
     * Recommended spot markers, rebuilt as a whole on each showRecommendPort call.
     */
    private List<RecommendSportMarker> recommendSportMarkerList = new ArrayList<>();
    /**
     * Camera state from the previous onMapCameraFinish, used to tell a pure zoom (same target)
     * from a pan.
     */
    private OkCameraStatus mCurrOkCameraStatus;
    /**
     * Zoom at the last first-finger down; onMapCameraChangeStart compares it with the new zoom to
     * tell a pinch from a drag.
     */
    private float mFingerDownZoomLevel = 0f;
    /**
     * Set on every touch and on every valid camera finish. autoAttract snaps only while it is true
     * and clears it after a snap, so the camera move to the spot does not trigger a second snap.
     */
    private boolean mIsNeedAutoAdsorb;
    private boolean isMapLoaded;
    /**
     * Gates the delayed geocode in onMapCameraFinish. It is true after single-finger touches, and
     * false after multi-finger touches, zoom changes, snaps and programmatic centering.
     */
    private boolean isCanGeo;

    /**
     * Range overlay; updateDisplayCircle replaces it when its center changes.
     */
    private IOkCircle mCircle;
    /**
     * Starts at 16, but moveCircleToMapVision overwrites it with the zoom that fits the circle,
     * and showLocationInScreenCenter animates to this value. Being static, the value is shared by
     * every instance in the process.
     */
    private static float DEFAULT_ZOOM_LEVEL = 16;

    /**
     * Packs the arguments under the keys parseBundle reads; the picked result comes back to the
     * caller's onActivityResult under requestCode.
     */
    public static void launchActivity(Context context, PoiInfoBean poiInfoBean, PoiInfoBean poiOtherInfoBean,
                                      String mSceneId, boolean isStartAddress, boolean isLimitedCity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("poiInfoBean", poiInfoBean);
        bundle.putParcelable("poiOtherInfoBean", poiOtherInfoBean);
        bundle.putString("mSceneId", mSceneId);
        bundle.putBoolean("isStartAddress", isStartAddress);
        bundle.putBoolean("isLimitedCity", isLimitedCity);
        IntentUtil.redirectForResult(context, LocationLimitedPickerAddressActivity.class, false, bundle, requestCode);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_limited_location_picker_address_layout;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);//透明状态栏//根据图标、文字的颜色，来设置状态栏的颜色
        StatusBarUtils.statusBarLightMode(this);
        mTvTitle = (TextView) findViewById(R.id.tv_common_title);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);

        locationPickLl = (LinearLayout) findViewById(R.id.location_pick_ll);
        locationPickLlTop = (LinearLayout) findViewById(R.id.location_pick_ll_top);
        limitedLocationPickerAddressContentTopTv = (TextView) findViewById(R.id.limited_location_picker_address_content_top_tv);
        limitedLocationPickerAddressChangeTv = (TextView) findViewById(R.id.limited_location_picker_address_change_tv);

        limitedLocationPickerAddressContentTv = (TextView) findViewById(R.id.limited_location_picker_address_change_content_tv);
        limitedAddressMap = (OkMapView) findViewById(R.id.limited_location_picker_address_map);
        limitedLocationPickerAddressMapPopLayout = (MapPopLayout) findViewById(R.id.limited_location_picker_address_map_pop_layout);
        limitedLocationPickerAddressCommitBt = (Button) findViewById(R.id.limited_location_picker_address_commit_bt);

    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (null != bundle) {
            poiInfoBean = bundle.getParcelable("poiInfoBean");
            poiOtherInfoBean = bundle.getParcelable("poiOtherInfoBean");
            if (poiInfoBean == null) {
                showToast(R.string.error_data);
                finish();
            }

            // Replaces the city name with the one CityHelper maps from cityId, when an id is
            // present.
            if (!TextUtils.isEmpty(poiInfoBean.cityId)) {
                poiInfoBean.city = CityHelper.getCityName(poiInfoBean.cityId);
            }
            // Missing flags fall back to start-address mode, an unlimited city and an empty scene
            // id.
            isStartAddress = bundle.getBoolean("isStartAddress", true);
            isLimitedCity = bundle.getBoolean("isLimitedCity", false);
            mSceneId = bundle.getString("mSceneId", "");
        }
    }

    @Override
    protected void initObjects() {
        TopBarLeftBackAdapter topbarAdapter = new TopBarLeftBackAdapter(this);
        setTitle("");
        // Shows the incoming address in the bottom text before any point is selected.
        limitedLocationPickerAddressContentTv.setText(poiInfoBean.address);
        mTopbarView.setAdapter(topbarAdapter);
    }

    @Override
    protected void initData() {
        initMap();
        // Creates the presenter once, handing it the pop layout, the incoming point and the mode;
        // the null check keeps a repeated call from replacing it.
        if (mPresenter == null) {
            mPresenter = new LocationLimitedPickerAddressPresenter(this, limitedLocationPickerAddressMapPopLayout, poiInfoBean, isStartAddress);
        }
    }

    @Override
    protected void setListener() {
        setMapListener();
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // throttleFirst drops taps within one second of the first one, so a double tap opens the
        // chooser only once; 105 matches the case in onActivityResult.
        addSubscribe(RxView.clicks(limitedLocationPickerAddressChangeTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        HqCompanyAddressChooseActivity.start(LocationLimitedPickerAddressActivity.this, mSceneId, isStartAddress, 105);
                    }
                }));

        // Returns whatever point the presenter last selected; the same one-second throttle
        // prevents a double finish.
        addSubscribe(RxView.clicks(limitedLocationPickerAddressCommitBt)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        setForResult(selectedPoiInfoBean);
                    }
                }));
    }

    /**
     * Disables zoom and scale controls, rotation and tilt, so only pan and centered pinch remain.
     * It then applies the custom map style and zooms to DEFAULT_ZOOM_LEVEL over 300 ms.
     */
    private void initMap() {
        mOkCtrl = limitedAddressMap.getMapController();
        if (mOkCtrl != null) {
            mOkCtrl.setScaleControlsEnabled(false);
            mOkCtrl.setZoomControlsEnabled(false);
            mOkCtrl.setRotateGesturesEnabled(false);
            mOkCtrl.setOverlookingGesturesEnabled(false);
            mOkCtrl.setGestureScaleByMapCenter(true);
            mOkCtrl.setCustomMapStylePath(PaxApplication.PF.getCustomMapConfigPath());
            mOkCtrl.setMapCustomEnable(true);
            mOkCtrl.setLogoPosition(0);

            // Posted so the layout params exist after layout. The 88 dip lift matches the 88 dip
            // upward shift of the map center used in onMapLoaded and showLocationInScreenCenter.
            limitedAddressMap.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) limitedLocationPickerAddressMapPopLayout.getLayoutParams();
                    layoutParams.bottomMargin = ScreenHelper.dip2pixels(getContext(), 88);
                    limitedLocationPickerAddressMapPopLayout.setLayoutParams(layoutParams);
                }
            });
            mOkCtrl.zoomTo(DEFAULT_ZOOM_LEVEL, 300);
        }
    }


    private void setMapListener() {
        mOkCtrl.setOnMapLoadedListener(new IOkOnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                isMapLoaded = true;
                //修改中心点为父布局中心点
                mOkCtrl.setPointToCenter(limitedAddressMap.getWidth() / 2, limitedAddressMap.getHeight() / 2 - ScreenHelper.dip2pixels(getContext(), 88));
            }
        });
        mOkCtrl.setOnMapCameraChangeListener(new OnMapCameraChangeListener() {
            @Override
            public void onMapCameraChangeStart(OkCameraStatus okCameraStatus) {
                // A changed zoom means a pinch, so geocoding is blocked. An unchanged zoom means a
                // drag, which hides the pop and makes the spot markers breathe.
                if (mFingerDownZoomLevel != okCameraStatus.zoom) {
                    disableGeo();
                } else {
                    mPresenter.hidePop();
                    if (recommendSportMarkerList != null && recommendSportMarkerList.size() > 0) {
                        RecommendSportMarker mark1 = recommendSportMarkerList.get(0);
                        // The breathing pass runs only if the first marker is not already
                        // animating; then every visible, idle marker breathes.
                        if (!mark1.isAnimatting()) {
                            for (int i = 0; i < recommendSportMarkerList.size(); i++) {
                                RecommendSportMarker marker = recommendSportMarkerList.get(i);
                                if (marker != null && marker.isVisible() && !marker.isAnimatting()) {
                                    marker.breath();
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onMapCameraChange(OkCameraStatus okCameraStatus) {
                if (mTextMarkerList != null) {
                    for (int i = 0; i < mTextMarkerList.size(); i++) {
                        mTextMarkerList.get(i).updateMapScale();
                    }
                }
                // 15 is the zoom threshold used throughout: above it spot markers rescale with the
                // map, and at or below it they are all hidden.
                if (okCameraStatus.zoom > 15) {
                    for (RecommendSportMarker sportMarker : recommendSportMarkerList) {
                        sportMarker.updateMapScale();
                    }

                } else {
                    inVisibleAllSportMarker();
                }
            }

            @Override
            public void onMapCameraFinish(OkCameraStatus okCameraStatus) {
                // Zoom changed while the target text stayed the same marks a pure zoom: markers
                // reappear and the presenter may show its pop, but no geocode or snap runs.
                if (mCurrOkCameraStatus != null && mCurrOkCameraStatus.zoom != okCameraStatus.zoom && mCurrOkCameraStatus.target.toString().equals(okCameraStatus.target.toString())) {
                    visibleAllSportMarker();
                    mPresenter.setCanShow(true);
                    mCurrOkCameraStatus = okCameraStatus;
                } else {
                    mCurrOkCameraStatus = okCameraStatus;
                    // Only targets the presenter judges valid get the marker layout, the snap and
                    // the geocode.
                    boolean isValide = mPresenter.judgeDistanceIsValide(okCameraStatus.target);
                    if (isValide) {
                        mIsNeedAutoAdsorb = true;
                        if (okCameraStatus.zoom > 15) {
                            decideTextTowards();
                            avoidMarkerIntersection();
                        }

                        // A snap wins over geocoding, because the presenter moves the camera onto
                        // the spot. Otherwise a geocode is queued only if the last gesture used
                        // one finger.
                        if (autoAttract()) {
                            disableGeo();
                            mIsNeedAutoAdsorb = false;
                        } else if (null != okCameraStatus && isCanGeo) {
                            mPresenter.sendGeoDelayHandler(okCameraStatus);
                        } else {
                            L.i("onMapCamera", "can't geo");
                        }
                    }
                }
            }
        });
        mOkCtrl.setOnMapTouchListener(new OnMapTouchListener() {
            // Per-gesture state: each ACTION_DOWN clears it and any ACTION_POINTER_DOWN sets it.
            private boolean isMoreFinger;

            @Override
            public void onTouch(MotionEvent motionEvent) {
                mIsNeedAutoAdsorb = true;
                // Masking strips the pointer index, so a second finger reads as
                // ACTION_POINTER_DOWN.
                int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        isMoreFinger = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        isMoreFinger = false;
                        mFingerDownZoomLevel = mOkCtrl.getCameraPosition().zoom;
                        break;
                    default:
                        break;
                }
                // Re-evaluated on every touch event, so isCanGeo follows the current gesture.
                if (isMoreFinger) {
                    disableGeo();
                } else {
                    enableGeo();
                }
            }
        });
    }


    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 105:
                    HqCompanySelectedAddressBean mHqCompanySelectedAddressBean = data.getParcelableExtra("HqCompanySelectedAddressBean");
                    if (mHqCompanySelectedAddressBean != null) {
                        // Example: the opposite point is in city A and the user picks an address
                        // in city B, so a toast appears and nothing is stored or moved.
                        if (isLimitedCity && poiOtherInfoBean != null) {
                            if (poiOtherInfoBean.cityId.equals(mHqCompanySelectedAddressBean.cityId)) {
                                companySelectedAddressBean = mHqCompanySelectedAddressBean;
                                updateSelectedAddressInfo(mHqCompanySelectedAddressBean);
                            } else {
                                showToast(isStartAddress ? R.string.limited_location_start_address_out_of_city_txt : R.string.limited_location_end_address_out_of_city_txt);
                            }
                        } else {
                            companySelectedAddressBean = mHqCompanySelectedAddressBean;
                            updateSelectedAddressInfo(mHqCompanySelectedAddressBean);
                        }
                    }
                    return true;
            }
        }
        return false;
    }

    /**
     * Puts the address in both texts and, when coordinates exist, passes them (longitude first) to
     * the presenter so it can move the limited area.
     */
    private void updateSelectedAddressInfo(HqCompanySelectedAddressBean mHqCompanySelectedAddressBean) {
        limitedLocationPickerAddressContentTopTv.setText(mHqCompanySelectedAddressBean.address);
        limitedLocationPickerAddressContentTv.setText(mHqCompanySelectedAddressBean.address);
        if (mHqCompanySelectedAddressBean.getLngLat() != null) {
            OkLocationInfo.LngLat lngLat = new OkLocationInfo.LngLat(mHqCompanySelectedAddressBean.getLngLat().longitude, mHqCompanySelectedAddressBean.getLngLat().latitude);
            mPresenter.updateLimitedLngLat(mHqCompanySelectedAddressBean, lngLat);
        }
    }

    @Override
    public void showTittleAndDefaultCompanyName(String companyAddressName) {
        setTitle("");
        mTvTitle.setText(getString(isStartAddress ? R.string.chooseaddr_start_place : R.string.chooseaddr_end_place));
        limitedLocationPickerAddressCommitBt.setText(getString(isStartAddress ? R.string.limited_location_picker_address_commit_txt : R.string.limited_location_picker_end_address_commit_txt));
        if (!TextUtils.isEmpty(companyAddressName)) {
            limitedLocationPickerAddressContentTopTv.setText(companyAddressName);
        }
    }

    @Override
    public void updateSelectStartAddress(PoiInfoBean selectBean, boolean isRecommend) {
        this.selectedPoiInfoBean = selectBean;
        if (isRecommend) {
            clearMarketText();
        } else {
            addMarkerText(selectBean);
        }
        showTittleAndDefaultCompanyName(selectBean.name);
        limitedLocationPickerAddressCommitBt.setEnabled(true);
    }


    /**
     * Returns the point under "lat_lng" plus the optional company address, then closes the screen.
     */
    public void setForResult(PoiInfoBean selectedPoiInfoBean) {
        Intent intent = new Intent();
        intent.putExtra("lat_lng", selectedPoiInfoBean);
        if (companySelectedAddressBean != null) {
            intent.putExtra("company_center_address", companySelectedAddressBean);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoading() {
        mLoadingLayout.startLoading();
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
    protected void onDestroy() {
        super.onDestroy();
        // Removes the circle and detaches every spot and label marker from the map.
        if (mCircle != null) {
            mCircle.remove();
        }
        mCircle = null;
        clearSportMarker();
        clearMarketText();
    }

    @Override
    public void showMyLocation(OkLocationInfo locationInfo) {
        if (locationInfo != null) {
            com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat lngLat = locationInfo.getLngLat();
            // Fixes with NaN or infinite coordinates are ignored, leaving the marker where it was.
            if (!Double.isNaN(lngLat.mLatitude) && !Double.isNaN(lngLat.mLongitude)) {
                if (!Double.isInfinite(lngLat.mLatitude) && !Double.isInfinite(lngLat.mLongitude)) {
                    if (mMyLocationMark == null) {
                        Bitmap myIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_new);
                        IOkMarkerOptions option = mOkCtrl.getMarkerOptions()
                                .position(lngLat)
                                .icon(myIcon)
                                .zIndex(Integer.MAX_VALUE)
                                .anchor(0.5f, 0.5f);
                        IOkMarker marker = mOkCtrl.addMarker(option);
                        marker.zIndex(200);
                        mMyLocationMark = marker;
                        // Registers the marker with the map view after its single creation; later
                        // fixes only update its position.
                        limitedAddressMap.setLocationMarker(mMyLocationMark);
                    }
                    mMyLocationMark.setPosition(lngLat);
                }
            }
        }
    }

    private void enableGeo() {
        isCanGeo = true;
    }

    private void disableGeo() {
        isCanGeo = false;
    }

    @Override
    public void showLocationInScreenCenter(final OkLocationInfo.LngLat lngLat, float zoomLevel, final int animTime) {
        // Blocks geocoding so that the programmatic camera move is not treated like a user drag.
        disableGeo();
        if (lngLat != null) {
            // Posted so the map width and height are measured. It shifts the center up 88 dip as
            // in onMapLoaded and animates to DEFAULT_ZOOM_LEVEL.
            limitedAddressMap.post(new Runnable() {
                @Override
                public void run() {
                    int modificationValue = ScreenHelper.dip2pixels(getContext(), 88);
                    //修改中心点为父布局中心点
                    mOkCtrl.setPointToCenter(limitedAddressMap.getWidth() / 2, limitedAddressMap.getHeight() / 2 - modificationValue);
                    mOkCtrl.animateMapStatus(lngLat, DEFAULT_ZOOM_LEVEL, animTime);
                }
            });
        }
    }

    /**
     * Detaches each label marker from the map and then empties the list.
     */
    private void clearMarketText() {
        for (RecommendSportMarker sm : mTextMarkerList) {
            sm.detach();
        }
        for (RecommendSportMarker sm : mTextMarkerList) {
            sm.detach();
        }
        mTextMarkerList.clear();
    }

    /**
     * Replaces any label with one breathing marker for the given point, with its text on the right
     * side.
     */
    private void addMarkerText(PoiInfoBean mBeginPoiInfo) {
        if (mBeginPoiInfo != null) {
            clearMarketText();
            {
                SportBean startSport = new SportBean();
                startSport.setName(mBeginPoiInfo.name);
                startSport.setLocation(mBeginPoiInfo.location);
                RecommendSportMarker startMark = new RecommendSportMarker(limitedAddressMap, startSport);
                startMark.attach();
                startMark.setVisible(true);
                startMark.setRight(true);
                startMark.breath();
                mTextMarkerList.add(startMark);
            }
        }
    }

    @Override
    public void showRecommendPort(final List<SportBean> list) {
        // Old spot markers are removed first. Before the map has loaded, setOnMapLoadedListener
        // replaces the listener from setMapListener with a one-shot one that unregisters itself
        // and then adds the markers.
        clearSportMarker();
        if (isMapLoaded) {
            addRecommendPortPrivate(list);
        } else {
            mOkCtrl.setOnMapLoadedListener(new IOkOnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    mOkCtrl.setOnMapLoadedListener(null);
                    isMapLoaded = true;
                    addRecommendPortPrivate(list);
                }
            });
        }

    }

    /**
     * Attaches one marker per bean, then either hides them all at zoom 15 or below, or lays out
     * labels, resolves overlaps and tries a snap.
     */
    private void addRecommendPortPrivate(List<SportBean> list) {
        for (SportBean bean : list) {
            RecommendSportMarker recommendSportMarker = new RecommendSportMarker(limitedAddressMap, bean);
            recommendSportMarker.attach();
            recommendSportMarkerList.add(recommendSportMarker);
        }
        if (mOkCtrl.getCameraPosition().zoom <= 15) {
            inVisibleAllSportMarker();
        } else {
            decideTextTowards();
            avoidMarkerIntersection();
            autoAttract();
        }
    }

    /**
     * For each marker it starts with the label on the right and takes the first other marker it
     * overlaps. Example: if A overlaps B, A's label flips left, and B's goes right only if B also
     * reports an overlap with A.
     */
    private void decideTextTowards() {
        for (int i = 0; i < recommendSportMarkerList.size(); i++) {
            RecommendSportMarker theSport = recommendSportMarkerList.get(i);
            theSport.setRight(true);
            for (int j = 0; j < recommendSportMarkerList.size(); j++) {
                RecommendSportMarker otherSport = recommendSportMarkerList.get(j);
                if (otherSport.equals(theSport) == false && theSport.isIntersect(otherSport) == true) {
                    theSport.setRight(false);
                    if (otherSport.isIntersect(theSport) == true) {
                        otherSport.setRight(true);
                    }
                    break;
                }
            }
        }
    }


    /**
     * Each marker is shown and breathes, then it is hidden if it still overlaps any other marker
     * after the label sides from decideTextTowards.
     */
    private void avoidMarkerIntersection() {
        //1:item与其它所有item比较，看是否相交，若相交则消失；否则，显示文本并呼吸
        for (int i = 0; i < recommendSportMarkerList.size(); i++) {
            RecommendSportMarker theSport = recommendSportMarkerList.get(i);
            theSport.setVisible(true);
            theSport.breath();
            for (int j = 0; j < recommendSportMarkerList.size(); j++) {
                RecommendSportMarker otherSport = recommendSportMarkerList.get(j);
                if (otherSport.equals(theSport) == false) {
                    if (theSport.isIntersect(otherSport) == true) {
                        theSport.setVisible(false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a snap happened: the list is non-empty, the flag is set, and the
     * marker nearest the screen center is visible and within 30 dip.
     */
    private boolean autoAttract() {
        boolean flag;
        if (recommendSportMarkerList.isEmpty()) {
            flag = false;
        } else {
            if (mIsNeedAutoAdsorb == false) {
                flag = false;
            } else {
                // Starts from the first marker; strict less-than keeps the earlier marker on ties.
                RecommendSportMarker nearestMarker = recommendSportMarkerList.get(0);
                Point screenCenter = mOkCtrl.getProjection().toScreenLocation(mOkCtrl.getCameraPosition().target);
                Point markerPoint = mOkCtrl.getProjection().toScreenLocation(nearestMarker.getSportBean().getLocation());
                double minPx = getPx(screenCenter, markerPoint);

                for (RecommendSportMarker marker : recommendSportMarkerList) {
                    SportBean bean = marker.getSportBean();
                    if (bean != null) {
                        OkLocationInfo.LngLat lngLat = bean.getLocation();
                        markerPoint = mOkCtrl.getProjection().toScreenLocation(lngLat);
                        double px = getPx(screenCenter, markerPoint);
                        if (minPx - px > 0) {
                            minPx = px;
                            nearestMarker = marker;
                        }
                    }
                }
                // A hidden nearest marker blocks the snap even if a farther visible one lies
                // within 30 dip.
                if (!nearestMarker.isVisible()) {
                    flag = false;
                } else {
                    if (mIsNeedAutoAdsorb == true) {
                        // >>>>>>>>>>>吸附办法<<<<<<<<<<<<<<<<
                        if (minPx > TypedValueUtil.setDimension(getContext(), TypedValue.COMPLEX_UNIT_DIP, 30.0f)) {
                            flag = false;
                        } else {
                            mIsNeedAutoAdsorb = false;
                            if (mPresenter != null) {
                                mPresenter.moveToRecommendSport(nearestMarker);
                            }
                            nearestMarker.stopAnimate();
                            flag = true;
                        }
                    } else {
                        flag = false;
                    }
                }
            }

        }
        return flag;
    }

    /**
     * 更新圈显示范围
     *
     * @param centerLocation
     * @param radius
     */
    @Override
    public void updateDisplayCircle(OkLocationInfo.LngLat centerLocation, float radius) {
        // Rebuilds the circle only when the center differs; a new radius at the same center keeps
        // the old circle. The fill is black at alpha 25 of 255.
        if (mCircle == null || !mCircle.getCenter().equals(centerLocation)) {
            if (mCircle != null) {
                mCircle.remove();
            }
            mCircle = mOkCtrl.addCircle(
                    mOkCtrl.getCircleOptions()
                            .center(centerLocation)
                            .radius(radius)
                            .strokeWidth(0f)
                            .visible(true)
                            .fillColor(Color.argb(25, 0, 0, 0))
                            .zIndex(400)
            );
            // Refits the camera so that the new circle fills the shorter map side.
            moveCircleToMapVision(mCircle);
        }
    }

    @Override
    public float getScalePerPixel() {
        return mOkCtrl.getScalePerPixel();
    }

    /**
     * 将圈状覆盖物移动到屏幕中心
     *
     * @param circle
     */
    private void moveCircleToMapVision(IOkCircle circle) {
        // Skips the fit until the map is measured and the circle has a center and a positive
        // radius.
        OkLocationInfo.LngLat latLng = circle.getCenter();
        double radius = circle.getRadius();
        int mapWidth = limitedAddressMap.getWidth();
        int mapHeight = limitedAddressMap.getHeight();
        if (latLng == null || radius <= 0 || mapWidth <= 0 || mapHeight <= 0) {
            return;
        }
        int i = mapWidth < mapHeight ? mapWidth : mapHeight; // 取最小边
        double cur_scale = (double) mOkCtrl.getScalePerPixel() * (double) i;
        double target_scale = radius * 2.0d;
        // Example: a 1080 px short side at 1 m/px spans 1080 m. A 1080 m radius needs 2160 m, so
        // the offset is log2(2) = 1 and zoom 16 becomes 15.
        double zoomOffset = Math.log10(target_scale / cur_scale) / Math.log10(2.0d);
        float curZoom = mOkCtrl.getCameraPosition().zoom;
        float tarZoom = (float) (curZoom - zoomOffset);
        DEFAULT_ZOOM_LEVEL = tarZoom;
        showLocationInScreenCenter(latLng, tarZoom, 300);
    }

    //计算点之间的距离
    private double getPx(Point screenCenter, Point markerPoint) {
        // Euclidean pixel distance, e.g. (0, 0) to (3, 4) gives 5.
        return Math.sqrt(Math.pow((screenCenter.x - markerPoint.x), 2) +
                Math.pow((screenCenter.y - markerPoint.y), 2));
    }

    /**
     * Detaches every spot marker from the map before emptying the list, so none stay drawn.
     */
    private void clearSportMarker() {
        for (RecommendSportMarker marker : recommendSportMarkerList) {
            marker.detach();
        }
        recommendSportMarkerList.clear();
    }

    private void inVisibleAllSportMarker() {
        for (RecommendSportMarker marker : recommendSportMarkerList) {
            marker.setVisible(false);
        }
    }

    /**
     * Rescales each marker as it is shown again, since onMapCameraChange skipped rescaling while
     * they were hidden.
     */
    private void visibleAllSportMarker() {
        for (RecommendSportMarker marker : recommendSportMarkerList) {
            marker.setVisible(true);
            marker.updateMapScale();
        }
    }

}
