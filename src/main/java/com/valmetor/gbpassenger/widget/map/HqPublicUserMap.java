/*
 * Hosts the passenger home map inside a RelativeLayout and does the map-drawing side of
 * HqPublicMapContract, while a HqPublicMapPresenter supplied through setHqPublicMapPresenter
 * decides what to show. Two modes, set by setCarOrderStatus, drive the camera listeners. While the
 * order is being filled in, the view shows a circle around the pickup centre and breathing
 * recommended pickup markers, snaps the map when a drag ends near one, and otherwise asks the
 * presenter to reverse-geocode where the map settled. In the confirm mode it shows start and end
 * markers with text labels and only rescales those labels. Touch events set the snap flag and the
 * geocode switch that the camera-finish handler reads, so touch, camera start and camera finish
 * work as one sequence. Nearby cars are kept as markers keyed by driver id and updated from the
 * presenter's gone, new and still-here lists.
 */
package com.valmetor.gbpassenger.widget.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObserver;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.common.UnitConvertUtils;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.data.CarMaker;
import com.valmetor.gbpassenger.home.normal.data.RecommendSportMarker;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.normal.data.SportMarker;
import com.valmetor.gbpassenger.home.widget.mappoplayout.MapPopLayout;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.TypedValueUtil;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCircle;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarkerOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkOnMapLoadedListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMapCameraChangeListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMapTouchListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMarkerClickListener;

import java.util.ArrayList;
import java.util.List;

public class HqPublicUserMap extends RelativeLayout implements HqPublicMapContract.IPublicMapContentView {
    private OkMapView mMapView;
    private MapPopLayout mMapPopLayout;
    private IOkCtrl mMapCtrl;//地图控制器，通过地图容器获得
    private boolean isMapLoaded;//地图是否加载完毕

    private IOkMarker mSMark;//起点标识
    private IOkMarker mEMark;//终点标识
    private IOkCircle mCircle;//中心点周围圈圈
    private IOkMarker mMyLocationMark;//我的位置的标识

    /**
     * Keyed by CarInfo.getDriverId(), so a car's marker can be found again when the car moves or
     * leaves.
     */
    private SparseArray<CarMaker> mCarMakerList = new SparseArray<>();//附近车辆集合
    /**
     * Holds the start and end label markers of the confirm mode; rebuilt by addMarkerText and
     * emptied by clearStartAndEndMark.
     */
    private List<SportMarker> mTextMarkerList = new ArrayList<>();//出发点和目的地文本连接线标识

    public static final int FILL_ORDER_INFO_STATUS = 1;
    public static final int SURE_ORDER_INFO_STATUS = 2;
    /**
     * Read by the camera callbacks to choose between the fill-in behaviour and the confirm
     * behaviour; changed only through setCarOrderStatus.
     */
    private int mOrderInfoStatus = FILL_ORDER_INFO_STATUS;//1:订单填写时，2：下单确认页

    public static final int DEFAULT_RADIUS_CONSTANT = 500;//默认画圈的半径

    /**
     * Gate for reverse geocoding at camera finish: single-finger touches open it, while a second
     * finger, a pinch zoom start, a programmatic camera move or a snap close it.
     */
    private boolean isCanGeo;//是否可以请求网络接口逆地址编码

    private HqPublicMapPresenter mHqPublicMapPresenter;

    /**
     * Set on touch and on camera stops, except the stop that a snap's own move causes. Cleared
     * once a snap happens, so the map does not snap again on that stop.
     */
    private boolean mIsNeedAutoAdsorb;//是否需要进行地图接驾点自动吸附；当地图被移动或者被拖拽时，将此开关打开
    /**
     * Set right after a snap, so the camera finish caused by the snap's own move clears this flag
     * instead of arming mIsNeedAutoAdsorb again.
     */
    private boolean mIsAdsorbMove;//地图正移向吸附的接驾点
    /**
     * Kept in the order the presenter supplied; the snap search keeps the earliest marker on equal
     * distances, and the label and overlap passes depend on this order.
     */
    private List<RecommendSportMarker> recommendSportMarkerList = new ArrayList<>();//接驾点列表

    public HqPublicUserMap(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HqPublicUserMap(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HqPublicUserMap(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the views must be found before initMap reads the controller from the map
     * view, and setMapListener uses that controller.
     */
    private void init(Context context) {
        inflate(context, R.layout.fragment_public_extract_map_layout, this);
        findViews();
        initMap();
        setMapListener();
    }

    /**
     * Must be called before the map starts moving, because the camera listeners call the presenter
     * without a null check.
     */
    public void setHqPublicMapPresenter(HqPublicMapPresenter mHqPublicMapPresenter) {
        this.mHqPublicMapPresenter = mHqPublicMapPresenter;
    }

    private void findViews() {
        mMapView = (OkMapView) findViewById(R.id.home_normal_map);
        mMapPopLayout = (MapPopLayout) findViewById(R.id.map_pop_layout);
    }

    private void initMap() {
        mMapCtrl = mMapView.getMapController();
        if (mMapCtrl != null) {
            mMapCtrl.setScaleControlsEnabled(false);//显示比例尺控件
            mMapCtrl.setZoomControlsEnabled(false);//设置是否显示缩放控件
            mMapCtrl.setRotateGesturesEnabled(false);//设置地图旋转手势是否可用
            mMapCtrl.setOverlookingGesturesEnabled(false);//设置是否允许俯仰角手势
            mMapCtrl.setGestureScaleByMapCenter(true);//设置以地图中心手势缩放是否生效
            mMapCtrl.setCustomMapStylePath(PaxApplication.PF.getCustomMapConfigPath());//设置自定义地图样式文件
            mMapCtrl.setMapCustomEnable(true);//设置是否开启自定义地图
            mMapCtrl.setLogoPosition(0);//设置地图 logo 的位置。 参数logo位置编号：0 左下,1 底部中间,2 右下,3 左上,4 顶部中间,5 右上


            // Posted so the pop layout's params change after layout; its 88dp bottom margin is the
            // same offset by which the map's centre point is raised in onMapLoaded and
            // showLocationInScreenCenter.
            mMapView.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMapPopLayout.getLayoutParams();
                    layoutParams.bottomMargin = ScreenHelper.dip2pixels(getContext(), 88);
                    mMapPopLayout.setLayoutParams(layoutParams);
                }
            });

            // Returning true reports every marker click as handled, so tapping a marker does
            // nothing here.
            mMapCtrl.setOnMarkerClickListener(new OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(IOkMarker iOkMarker) {
                    return true;
                }
            });

            // Field initialisers run before the constructors call init, so MAP_ZOOM_LEVEL is
            // already 16 here even though it is declared further down.
            mMapCtrl.zoomTo(MAP_ZOOM_LEVEL, 300);
        }
    }

    private void enableGeo() {
        isCanGeo = true;
    }

    private void disableGeo() {
        isCanGeo = false;
    }

    private void setMapListener() {
        mMapCtrl.setOnMapLoadedListener(new IOkOnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                isMapLoaded = true;
                // Raises the point the map treats as its centre by 88dp above the middle of the
                // view; for a 1080x1920 view at density 3 that is (540, 960 - 264) = (540, 696).
                mMapCtrl.setPointToCenter(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - ScreenHelper.dip2pixels(getContext(), 88));
            }
        });
        mMapCtrl.setOnMapCameraChangeListener(new OnMapCameraChangeListener() {
            @Override
            public void onMapCameraChangeStart(OkCameraStatus cameraStatus) {
                //缩放地图时不进行逆地址编码
                if (mFingerDownZoomLevel != cameraStatus.zoom) {
                    // A zoom that differs from the one recorded at the last ACTION_DOWN means a
                    // pinch or programmatic zoom, so this stop is not geocoded; before any touch
                    // the recorded zoom is 0, so early starts also take this branch.
                    disableGeo();
                } else {
                    // A camera start at the same zoom as the last finger down counts as a pan: the
                    // presenter is told to hold back and hide its pop, and the pickup markers
                    // start breathing.
                    mHqPublicMapPresenter.setCanShow(false);
                    mHqPublicMapPresenter.hidePop();
                    if (recommendSportMarkerList != null && recommendSportMarkerList.size() > 0) {
                        RecommendSportMarker recommendSportMarker = recommendSportMarkerList.get(0);
                        // Only the first marker's animation state decides whether the list
                        // breathes; each marker is still skipped when hidden or already animating.
                        if (!recommendSportMarker.isAnimatting()) {
                            for (int i = 0; i < recommendSportMarkerList.size(); i++) {
                                RecommendSportMarker itemMarker = recommendSportMarkerList.get(i);
                                if (itemMarker != null && itemMarker.isVisible() && !itemMarker.isAnimatting()) {
                                    itemMarker.breath();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onMapCameraChange(OkCameraStatus cameraStatus) {
                //接驾点定位点实时适配地图界面元素的缩放
                if (mOrderInfoStatus == SURE_ORDER_INFO_STATUS) {
                    //出发地与目的地缩放
                    if (mTextMarkerList != null) {
                        // In confirm mode only the start and end labels follow the zoom; pickup
                        // markers are left as they are.
                        for (int i = 0; i < mTextMarkerList.size(); i++) {
                            mTextMarkerList.get(i).updateMapScale();
                        }
                    }
                } else {
                    //接驾点
                    if (cameraStatus.zoom >= 14) {
                        // From zoom 14 up the pickup markers rescale on every camera frame; below
                        // 14 they are all hidden and come back through visibleAllSportMarker or
                        // avoidMarkerIntersection on a later camera finish.
                        for (RecommendSportMarker recommendSportMarker : recommendSportMarkerList) {
                            recommendSportMarker.updateMapScale();
                        }
                    } else {//缩放级别过小时隐藏接驾点
                        inVisibleAllSportMarker();
                    }
                }
            }

            @Override
            public void onMapCameraFinish(OkCameraStatus cameraStatus) {
                if (mOrderInfoStatus == SURE_ORDER_INFO_STATUS) {
                    // Confirm mode only records the status, so no snapping, geocoding or marker
                    // layout happens there.
                    mCurrOkCameraStatus = cameraStatus;
                    return;
                }

                // A finish whose zoom differs from the previous finish but whose target has the
                // same string form is a zoom in place: markers are shown again and the pop is
                // allowed, with no geocode and no snap.
                if (mCurrOkCameraStatus != null && mCurrOkCameraStatus.zoom != cameraStatus.zoom && mCurrOkCameraStatus.target.toString().equals(cameraStatus.target.toString())) {

                    visibleAllSportMarker(); // 显示所有接驾点
                    mHqPublicMapPresenter.setCanShow(true);

                    mCurrOkCameraStatus = cameraStatus;
                    return;
                }
                // Recorded before the early returns below, so the next finish compares against the
                // latest stop.
                mCurrOkCameraStatus = cameraStatus;

                // The presenter can stop the rest of the handling when the target fails its
                // distance check or an airport pickup with a flight exists.
                if (!mHqPublicMapPresenter.judgeLimitedDistanceIsValide(cameraStatus.target) || mHqPublicMapPresenter.isPickUpAirPortExistFlight()) {
                    return;
                }

                // The finish that follows a snap only clears mIsAdsorbMove; any other finish arms
                // the next snap.
                if (mIsAdsorbMove) {
                    mIsAdsorbMove = false;
                } else {
                    mIsNeedAutoAdsorb = true;
                }

                // decideTextTowards runs first, so the overlap test in avoidMarkerIntersection
                // sees the markers after their label sides are set.
                if (cameraStatus.zoom >= 14) {
                    decideTextTowards();
                    avoidMarkerIntersection();
                }

                // A snap moves the map to the pickup point itself, so this stop is not geocoded
                // and the stop of that move does not snap again.
                if (autoAttract()) {
                    disableGeo();
                    mIsNeedAutoAdsorb = false;
                    mIsAdsorbMove = true;
                } else {
                    // Geocoding goes through the presenter's delayed handler; when isCanGeo is
                    // closed the stop is only logged.
                    if (cameraStatus != null && isCanGeo) {//正常情况下移动地图，解析拖拽结束当前位置的poi
                        mHqPublicMapPresenter.sendGeoDelayHandler(cameraStatus);
                    } else {
                        L.i("onMapCamera", "can't geo");
                    }
                }
            }
        });
        // Every touch event, not only ACTION_DOWN, re-arms the snap, and each event re-applies the
        // geocode switch from isMoreFinger.
        mMapCtrl.setOnMapTouchListener(new OnMapTouchListener() {
            // True from a second finger down until the next ACTION_DOWN; lifting the second finger
            // does not clear it.
            private boolean isMoreFinger;

            @Override
            public void onTouch(MotionEvent event) {
                mIsNeedAutoAdsorb = true;
                int mAction = event.getAction();
                int type = mAction & MotionEvent.ACTION_MASK;
                switch (type) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_DOWN://touch
                        isMoreFinger = false;
                        // Recorded so onMapCameraChangeStart can tell a pan from a zoom.
                        mFingerDownZoomLevel = mMapCtrl.getCameraPosition().zoom;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN://俩个手指
                        isMoreFinger = true;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }

                if (isMoreFinger) {
                    disableGeo();
                } else {
                    enableGeo();
                }
            }
        });
    }


    @Override
    public MapPopLayout getMapPopLayout() {
        return mMapPopLayout;
    }

    @Override
    public void requestLocation() {
        // Nothing happens unless a presenter is set and it reports a location change; the toast is
        // shown before the request.
        if (mHqPublicMapPresenter != null && mHqPublicMapPresenter.isLocationChange()) {
            ToastUtils.showCenterToast(getContext(), ResHelper.getString(R.string.home_location_starting));
            mHqPublicMapPresenter.requestLocation();
        }
    }

    @Override
    public OkMapView getMapView() {
        return mMapView;
    }



    @Override
    public void addMarkerText(SportBean startSport, SportBean endSport) {
        // Both sports are needed; with either one missing the existing labels stay as they are.
        if (startSport == null || endSport == null) {
            return;
        }

        mTextMarkerList.clear();

        SportMarker startMark = new SportMarker(mMapView, startSport);
        startMark.attach();
        mTextMarkerList.add(startMark);

        SportMarker endMark = new SportMarker(mMapView, endSport);
        endMark.attach();
        mTextMarkerList.add(endMark);

        // Both labels start on their default side; if they overlap the start label is set
        // not-right, otherwise endMark.isRight(startMark) picks which of the two is set not-right,
        // so one label is always flipped.
        if (startMark.isIntersect(endMark)) {
            startMark.setRight(false);
        } else {
            if (endMark.isRight(startMark)) {
                endMark.setRight(false);
            } else {
                startMark.setRight(false);
            }
        }
    }

    @Override
    public void showMyLocation(OkLocationInfo locationInfo) {
        //当前用户位置
        if (locationInfo != null) {
            OkLocationInfo.LngLat mLatLng = locationInfo.getLngLat();

            // NaN or infinite coordinates are dropped before any marker is created or moved.
            if (Double.isNaN(mLatLng.mLatitude)
                    || Double.isNaN(mLatLng.mLongitude)
                    || Double.isInfinite(mLatLng.mLatitude)
                    || Double.isInfinite(mLatLng.mLongitude)) {
                return;
            }

            // The marker is created once and handed to the map view; later calls only move it. The
            // z-index given in the options is replaced by 200 right after creation.
            if (mMyLocationMark == null) {
                Bitmap myIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_new);
                IOkMarkerOptions option = mMapCtrl.getMarkerOptions()
                        .position(mLatLng)
                        .icon(myIcon)
                        .zIndex(Integer.MAX_VALUE)
                        .anchor(0.5f, 0.5f); // 设置一个合适的iDrawable 为自定义参照点，即 可以有自己的定位图，设置中心点， 此处针对各种地图定位图的中心不一致特殊设置
                IOkMarker marker = mMapCtrl.addMarker(option);
                marker.zIndex(200);
                mMyLocationMark = marker;
                mMapView.setLocationMarker(mMyLocationMark);
            }
            mMyLocationMark.setPosition(mLatLng);
        }
    }

    @Override
    public void showLocationInScreenCenter(final OkLocationInfo.LngLat lngLat, final float zoomLevel, final int animTime) {
        //将中心点锚定地图中心
        if (lngLat != null) {
            // Geocoding is closed first, so the stop produced by this programmatic move is not
            // reverse-geocoded until the next single-finger touch.
            disableGeo();
            mMapView.post(new Runnable() {
                @Override
                public void run() {
                    // The zoom applied is read from MAP_ZOOM_LEVEL when the runnable runs, so it
                    // follows the last moveCircleToMapVision result; posting lets the view have
                    // its size before the centre point is offset by 88dp.
                    float zoomLevel = MAP_ZOOM_LEVEL;
                    int modificationValue = ScreenHelper.dip2pixels(getContext(), 88);
                    mMapCtrl.setPointToCenter(mMapView.getWidth() / 2, mMapView.getHeight() / 2 - modificationValue);
                    mMapCtrl.animateMapStatus(lngLat, MAP_ZOOM_LEVEL, animTime);
                }
            });
        }
    }

    @Override
    public void showMapToCenterWithAnimate(int containerHeight, List<OkLocationInfo.LngLat> mLngLatList) {
        if (mLngLatList != null && mLngLatList.size() > 0) {
            disableGeo();
            // Bottom padding is at least the 320dp card height: with containerHeight 600 on a
            // density-3 screen, 320dp is 960px, so the bounds get 960 + 40 = 1000px. The 40 is
            // added in pixels, not dp.
            int flatMapPopLayoutHeight = UnitConvertUtils.dp2px(320);//平铺的卡片高度
            int mapViewHeight = containerHeight;//滑块高度
            if (mapViewHeight <= flatMapPopLayoutHeight) {
                mapViewHeight = flatMapPopLayoutHeight;
            }

            OkLngLatBounds.Builder builder = new OkLngLatBounds.Builder();
            builder.setLngLatList(mLngLatList);
            builder.setPaddingTop(UnitConvertUtils.dp2px(80)).setPaddingBottom(mapViewHeight + 40)
                    .setPaddingLeft(UnitConvertUtils.dp2px(50)).setPaddingRight(UnitConvertUtils.dp2px(50)).build();

            // Fits the camera to all given points inside those paddings.
            mMapCtrl.animateMapStatus(builder.build());
        }
    }

    @Override
    public void showSomeCarsAreGone(List<CarInfo> goneList) {
        if (goneList == null || goneList.isEmpty()) {
            return;
        }
        // Each leaving car's marker is detached if present, and its id is removed either way.
        for (CarInfo carInfo : goneList) {
            CarMaker carMaker = mCarMakerList.get(carInfo.getDriverId());
            if (carMaker != null) {
                carMaker.detach();
            }
            mCarMakerList.remove(carInfo.getDriverId());
        }
    }

    @Override
    public void showSomeNewCars(List<CarInfo> newCarsList, long duration) {
        if (newCarsList == null || newCarsList.isEmpty()) {
            return;
        }
        // A new marker is made and attached for every car and stored under its driver id.
        for (CarInfo carInfo : newCarsList) {
            CarMaker carMaker = new CarMaker(mMapView, carInfo);
            mCarMakerList.put(carInfo.getDriverId(), carMaker);
            carMaker.attach();
        }
    }

    @Override
    public void showSomeStillHereCars(List<CarInfo> stillHereList, long duration) {
        if (stillHereList == null || stillHereList.isEmpty()) {
            return;
        }
        // Cars with no stored marker are ignored; known ones update to their new data over
        // duration.
        for (CarInfo carInfo : stillHereList) {
            CarMaker carMaker = mCarMakerList.get(carInfo.getDriverId());
            if (carMaker != null) {
                carMaker.updateCarInfo(carInfo, duration);
            }
        }
    }

    @Override
    public void addLifecycleObserver(ILifecycleObserver iLifecycleObserver) {

    }

    @Override
    public boolean removeLifecycleObserver(ILifecycleObserver iLifecycleObserver) {
        return false;
    }

    @Override
    public void clearStartAndEndMark(OkLocationInfo.LngLat lngLat) {

        // Undoes drawStartAndEndMark: removes the two markers and labels, shows the circle,
        // location marker, pop and pickup markers again, then recentres on lngLat.
        if (mSMark != null) {//删除定位点
            mSMark.remove();
            mSMark.destroy();
            mSMark = null;
        }

        if (mEMark != null) {//删除定位点
            mEMark.remove();
            mEMark.destroy();
            mEMark = null;
        }

        if (mCircle != null) {
            mCircle.setVisible(true);
        }

        for (SportMarker sm : mTextMarkerList) {
            sm.detach();
        }

        if (mMyLocationMark != null) {
            mMyLocationMark.setVisible(true);
        }

        mTextMarkerList.clear();

        mMapPopLayout.setVisibility(VISIBLE);

        visibleAllSportMarker();

        showLocationInScreenCenter(lngLat, 16, 500);
    }

    @Override
    public void setCarOrderStatus(int status) {
        mOrderInfoStatus = status;
    }

    private OkCameraStatus mCurrOkCameraStatus;
    private float mFingerDownZoomLevel = 0;

    @Override
    public void drawMapCircle(OkLocationInfo.LngLat centerLocation, int varRadius) {

        // A new circle is drawn only when none exists or the centre differs by equals; a call with
        // the same centre keeps the old circle even if varRadius differs.
        if (mCircle == null || !mCircle.getCenter().equals(centerLocation)) {
            if (mCircle != null) {
                mCircle.remove();
            }

            mCircle = mMapCtrl.addCircle(
                    mMapCtrl.getCircleOptions()
                            .center(centerLocation)
                            .radius(varRadius)
                            .strokeWidth(0)
                            .visible(true)
                            .fillColor(Color.argb(25, 0, 0, 0))
                            .zIndex(400));

            // The camera is fitted to the circle only when a circle is replaced.
            moveCircleToMapVision(mCircle);
        }
    }

    /**
     * Zoom used by showLocationInScreenCenter; starts at 16 and is rewritten by
     * moveCircleToMapVision.
     */
    private float MAP_ZOOM_LEVEL = 16;

    private void moveCircleToMapVision(IOkCircle circle) {
        OkLocationInfo.LngLat latLng = circle.getCenter();
        double radius = circle.getRadius();

        int mapWidth = mMapView.getWidth();
        int mapHeight = mMapView.getHeight();


        // A map with no size yet, or a circle without centre or radius, leaves the camera
        // unchanged.
        if (latLng == null || radius <= 0 || mapWidth <= 0 || mapHeight <= 0) { // 防止为负值 和 数值为0
            return;
        }
        int i = mapWidth < mapHeight ? mapWidth : mapHeight;
        // Distance spanned by the shorter side of the view at the current zoom.
        double cur_scale = mMapCtrl.getScalePerPixel() * i;

        double target_scale = radius * 2;

        // 计算使圆的直径适配地图短边所需的缩放级别偏移
        double zoomOffset = Math.log10(target_scale / cur_scale) / Math.log10(2);
        float curZoom = mMapCtrl.getCameraPosition().zoom;

        // Each zoom level halves the distance per pixel, so the level change is log2 of diameter
        // over span. Example: the short side spans 500 at zoom 16 and the radius is 500, so
        // 1000/500 gives log2(2) = 1 and the new zoom is 15; a radius of 125 gives -1 and zoom 17.
        MAP_ZOOM_LEVEL = (float) (curZoom - zoomOffset);

        showLocationInScreenCenter(latLng, MAP_ZOOM_LEVEL, 300);
    }

    @Override
    public void removeCircle() {
        // Dropping the reference makes the next drawMapCircle draw a fresh circle.
        if (mCircle != null) {
            mCircle.remove();
            mCircle = null;
        }
    }

    @Override
    public void drawStartAndEndMark(PoiInfoBean mBeginPoiInfo, PoiInfoBean mEndPoiInfo, int bottom) {
        // Fill-mode elements are hidden as soon as both POIs are given, even when a location is
        // missing and no marker is drawn.
        if (mBeginPoiInfo != null && mEndPoiInfo != null) {
            //隐藏enter点
            if (mCircle != null) {
                mCircle.setVisible(false);
            }

            if (mMapPopLayout != null) {
                mMapPopLayout.setVisibility(GONE);
            }

            if (mMyLocationMark != null) {
                mMyLocationMark.setVisible(false);
            }

            inVisibleAllSportMarker();

            OkLocationInfo.LngLat sLatLng = mBeginPoiInfo.location;
            OkLocationInfo.LngLat eLatLng = mEndPoiInfo.location;
            if (mMapCtrl != null && sLatLng != null && eLatLng != null) {
                // Start and end markers sit at z-index 500, above the circle at 400 and the
                // location marker at 200.
                mSMark = mMapCtrl.addMarker(mMapCtrl.getMarkerOptions()
                        .position(sLatLng)
                        .icon(R.drawable.ic_start)
                        .zIndex(500));
                mEMark = mMapCtrl.addMarker(mMapCtrl.getMarkerOptions()
                        .position(eLatLng)
                        .icon(R.drawable.ic_end)
                        .zIndex(500));

                addTextMark(mBeginPoiInfo, mEndPoiInfo);

                List<OkLocationInfo.LngLat> mLngLatList = new ArrayList<>();
                mLngLatList.add(sLatLng);
                mLngLatList.add(eLatLng);

                // bottom is used as the container height, so the bottom padding is at least 320dp
                // plus 40px.
                showMapToCenterWithAnimate(bottom, mLngLatList);
            }
        }
    }

    /**
     * 出发地与目的地连接文本设置
     */
    private void addTextMark(PoiInfoBean mBeginPoiInfo, PoiInfoBean mEndPoiInfo) {
        if (mBeginPoiInfo == null || mEndPoiInfo == null) {
            return;
        }
        // Only name and location are copied into the SportBeans used for the labels.
        SportBean startSport = new SportBean();
        startSport.setName(mBeginPoiInfo.name);
        startSport.setLocation(mBeginPoiInfo.location);

        SportBean endSport = new SportBean();
        endSport.setName(mEndPoiInfo.name);
        endSport.setLocation(mEndPoiInfo.location);

        addMarkerText(startSport, endSport);
    }

    /**
     * 加载接驾点、自动吸附离中心点最近的接驾点
     * @return 是否进行自动吸附
     */
    private boolean autoAttract() {
        // Snapping needs markers and an armed flag; the stop after a snap's own move finds the
        // flag cleared.
        if (recommendSportMarkerList.isEmpty() || !mIsNeedAutoAdsorb) {
            return false;
        }

        RecommendSportMarker nearestMarker = recommendSportMarkerList.get(0);
        // Distances are measured on screen, in pixels, from the projected camera target to each
        // marker's location.
        Point screenCenter = mMapCtrl.getProjection().toScreenLocation(mMapCtrl.getCameraPosition().target);
        Point markerPoint = mMapCtrl.getProjection().toScreenLocation(nearestMarker.getSportBean().getLocation());
        double minPx = getPx(screenCenter, markerPoint);

        double currentPx;
        SportBean sportBean;
        OkLocationInfo.LngLat temp;
        for (RecommendSportMarker recommendSportMarker : recommendSportMarkerList) {
            sportBean = recommendSportMarker.getSportBean();
            if (sportBean != null) {
                temp = sportBean.getLocation();
                markerPoint = mMapCtrl.getProjection().toScreenLocation(temp);
                currentPx = getPx(screenCenter, markerPoint);
                // Only a strictly smaller distance wins, so on a tie the earlier marker in the
                // list is kept; markers without a SportBean are skipped.
                if ((minPx - currentPx) > 0) {
                    nearestMarker = recommendSportMarker;
                    minPx = currentPx;
                }
            }
        }

        // If the nearest marker is hidden by zoom or overlap, no snap happens, even if a visible
        // marker is within range.
        if (!nearestMarker.isVisible()) {
            return false;
        }

        // The threshold is 30dp in pixels: at density 3 that is 90px, so with the centre at (540,
        // 800) a marker at (600, 880) is 100px away and is not snapped to, while one 80px away is.
        if (mIsNeedAutoAdsorb && minPx <= TypedValueUtil.setDimension(getContext(), TypedValue.COMPLEX_UNIT_DIP, 30)) {
            mIsNeedAutoAdsorb = false;
            if (mHqPublicMapPresenter != null) {
                mHqPublicMapPresenter.moveToRecommendSport(nearestMarker);
            }
            // The marker's breathing stops while the map moves onto it.
            nearestMarker.stopAnimate();
            return true;
        }
        return false;
    }

    private double getPx(Point centerPoint, Point markerPoint){
        // Straight-line pixel distance between the two screen points.
        return Math.sqrt(Math.pow((centerPoint.x - markerPoint.x), 2) + Math.pow((centerPoint.y - markerPoint.y), 2));
    }

    /**
     * 确定recommendSportMarkerList中 每个接驾点的 文本方向
     *
     */
    private void decideTextTowards() {
        RecommendSportMarker rightSport;
        RecommendSportMarker currentSport;
        // Each marker starts with its label to the right and is flipped at its first overlap with
        // another marker, which is then set to the right if the overlap also holds from its side.
        // Later iterations reset their own marker to the right first, so the result depends on
        // list order and takes up to n squared intersection tests.
        for (int i = 0; i < recommendSportMarkerList.size(); i++) {
            currentSport = recommendSportMarkerList.get(i);
            currentSport.setRight(true);
            for (int j = 0; j < recommendSportMarkerList.size(); j++) {
                rightSport = recommendSportMarkerList.get(j);
                if (!rightSport.equals(currentSport)) {
                    if (currentSport.isIntersect(rightSport)) {
                        currentSport.setRight(false);
                        if (rightSport.isIntersect(currentSport)) {
                            rightSport.setRight(true);
                        }

                        break;
                    }
                }
            }
        }
    }

    /**
     * 隐藏recommendSportMarkerList中 相互重叠的接驾点
     *
     */
    private void avoidMarkerIntersection() {
        RecommendSportMarker rightSport;
        RecommendSportMarker currentSport;
        // Each marker is shown and set breathing, then hidden if it intersects any other marker in
        // the list, whether or not that other one ends up visible.
        for (int i = 0; i < recommendSportMarkerList.size(); i++) {
            currentSport = recommendSportMarkerList.get(i);
            currentSport.setVisible(true);
            currentSport.breath();
            for (int j = 0; j < recommendSportMarkerList.size(); j++) {
                rightSport = recommendSportMarkerList.get(j);
                if (!rightSport.equals(currentSport)) {//跳过自身
                    if (currentSport.isIntersect(rightSport)) {
                        currentSport.setVisible(false);//与其它接驾点相交，设置为不可见
                        break;
                    }
                }
            }
        }
    }

    /**
     * Detaches every pickup marker from the map before the list is emptied.
     */
    private void clearSportMarker() {
        for (RecommendSportMarker recommendSportMarker : recommendSportMarkerList) {
            recommendSportMarker.detach();
        }
        recommendSportMarkerList.clear();
    }

    @Override
    public void showRecommendPort(List<SportBean> list) {
        // Old markers are removed at once, even when the new list has to wait for the map to load.
        clearSportMarker();
        if (isMapLoaded) {
            addRecommendPortPrivate(list);
        } else {
            // Until the map has loaded, markers are added from a one-shot listener set through the
            // same setter used in setMapListener; it unregisters itself and sets isMapLoaded.
            mMapCtrl.setOnMapLoadedListener(new IOkOnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    mMapCtrl.setOnMapLoadedListener(null);
                    isMapLoaded = true;
                    addRecommendPortPrivate(list);
                }
            });
        }
    }

    private void addRecommendPortPrivate(List<SportBean> list) {
        // list must be non-null; each bean gets its own attached marker.
        for (SportBean sportBean : list){
            RecommendSportMarker recommendSportMarker = new RecommendSportMarker(mMapView, sportBean);
            recommendSportMarker.attach();
            recommendSportMarkerList.add(recommendSportMarker);
        }

        // At zoom 15 or below the new markers stay hidden; above it they are laid out,
        // de-overlapped and may snap the map at once if mIsNeedAutoAdsorb is armed. The snap
        // result is not used here, so isCanGeo and mIsAdsorbMove stay unchanged.
        if (mMapCtrl.getCameraPosition().zoom <= 15) {
            inVisibleAllSportMarker();
        } else {
            decideTextTowards();
            avoidMarkerIntersection();
            autoAttract(); // 自动吸附
        }
    }

    /**
     * 隐藏所有接驾点图标
     */
    private void inVisibleAllSportMarker() {
        // Hidden markers stay attached and in the list, so visibleAllSportMarker can show them
        // again.
        for (RecommendSportMarker recommendSportMarker : recommendSportMarkerList) {
            recommendSportMarker.setVisible(false);
        }
    }

    private void visibleAllSportMarker() {
        for (RecommendSportMarker recommendSportMarker : recommendSportMarkerList) {
            // Each marker is rescaled to the current zoom as it reappears, since onMapCameraChange
            // rescales pickup markers only at zoom 14 and above.
            recommendSportMarker.setVisible(true);
            recommendSportMarker.updateMapScale();
        }
    }
}
