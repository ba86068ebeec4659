/*
 * Lets the user pick a location on a map and sends it back to the calling screen. After the first
 * location fix, or after the user stops panning, the camera is recentred and a marker fixed at the
 * screen centre does a short hop while the presenter searches nearby POIs. updateListView shows
 * the results, and tapping one moves the map without a new search. The send button takes a map
 * screenshot, asks for storage permission and has the presenter write a file. On success,
 * createFileSuccess returns the presenter's LocationInfo as the activity result.
 */
package com.xuhao.android.imm.sdk;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.permission.BasePermissionCallback;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.PoiItem;
import com.xuhao.android.im.debug.IMLog;
import com.xuhao.android.im.utils.LocaleUtils;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.SearchResultAdapter;
import com.xuhao.android.imm.constant.Constants;
import com.xuhao.android.imm.presenter.MapSendLocationPresenter;
import com.xuhao.android.imm.utils.DeviceInfo;
import com.xuhao.android.imm.view.ISendLocationMapView;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivityWithUIStuff implements AMap.OnCameraChangeListener,
        ISendLocationMapView, AMap.OnMapLoadedListener, AMap.OnMyLocationChangeListener {

    private MapView mMapView;
    private AMap mMap;
    private UiSettings mSettings;
    private ListView mListView;
    private TextView mTopBackButton, mTopSendButton;
    private Toolbar mToolbar;
    private CameraUpdate mCameraUpdate;
    private MyLocationStyle mLocationStyle;
    private Marker screenMarker;
    private boolean isItemClickAction;
    private SearchResultAdapter searchResultAdapter;
    private MapSendLocationPresenter mPresenter;
    /**
     * Only the two-argument callback is used. The bitmap and its state go to the presenter once
     * WRITE_EXTERNAL_STORAGE is granted. A refusal leaves the screen open and nothing is returned.
     */
    private AMap.OnMapScreenShotListener mapScreenShotListener = new AMap.OnMapScreenShotListener() {

        @Override
        public void onMapScreenShot(Bitmap bitmap) {

        }

        @Override
        public void onMapScreenShot(final Bitmap bitmap, final int state) {
            requestPermission(new BasePermissionCallback(MapActivity.this) {
                @Override
                public void onGranted(@Nullable String... permissions) {
                    mPresenter.createLocationFile(bitmap, state);
                }

                @Override
                public void onRefuse(@Nullable String... permissions) {

                }

                @Override
                public void needAlert(boolean shouldShowAlert, @Nullable String... permissions) {

                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    };
    /**
     * Makes onMyLocationChange recentre and search on the first fix only.
     */
    boolean isFirst = true;
    private List<PoiItem> resultData = new ArrayList<>();

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.im_activity_map;
    }

    @Override
    protected void findViews() {
        initToolbar();
        mListView = (ListView) findViewById(R.id.listview);
        mMapView = (MapView) findViewById(R.id.map_view);
    }

    /**
     * mMap is assigned here, and setListener, onMapLoaded and the camera callbacks all use it.
     * onCreate gets no saved state, so the map always starts fresh.
     */
    private void initMapSettings() {
        mMapView.onCreate(null);
        mMap = mMapView.getMap();
        mSettings = mMap.getUiSettings();
        mSettings.setScaleControlsEnabled(true);
        mSettings.setCompassEnabled(false);
        mSettings.setMyLocationButtonEnabled(true);
        mSettings.setZoomControlsEnabled(false);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        initMapSettings();
        mPresenter = new MapSendLocationPresenter(this);
        searchResultAdapter = new SearchResultAdapter(this);
        mListView.setAdapter(searchResultAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mMap.setOnCameraChangeListener(this);
        mMap.setOnMapLoadedListener(this);
        mListView.setOnItemClickListener(onItemClickListener);
        mTopBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mTopSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMap.getMapScreenShot(mapScreenShotListener);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.removeAllViews();
        }
        mMapView.onDestroy();
    }
    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mTopBackButton = (TextView) findViewById(R.id.top_cancel_button);
        mTopSendButton = (TextView) findViewById(R.id.top_send_button);
    }

    /**
     * Finds the marker's screen point, moves it 25dp up (y decreases) and turns it back into a
     * LatLng as the translate target. The interpolator takes progress 0→0.5→0: for example 0.25
     * gives 0.5-2·0.0625=0.375, and 1 gives 0.5-√0.25=0. So the marker rises to half the offset
     * and lands back in place over 600ms.
     */
    public void startAnimation(final CameraPosition position) {
        IMLog.d("start  animation  ");
        if (screenMarker == null) {
            addMarkerInScreenCenter();
        }
        if (screenMarker != null) {
            //根据屏幕像素高度，计算需要移动的目标点
            final LatLng latLng = screenMarker.getPosition();
            Point point = mMap.getProjection().toScreenLocation(latLng);
            point.y -= DeviceInfo.dip2px(this, 25);
            LatLng target = mMap.getProjection()
                    .fromScreenLocation(point);
            Animation animation = new TranslateAnimation(target);
            //设置动画插值器
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }

                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画监听
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart() {
                    // The POI search starts with the animation, using the camera position passed
                    // in, not the marker's final position.
                    mPresenter.searchLocation(position);
                }

                @Override
                public void onAnimationEnd() {

                }

            });
            //开始动画
            screenMarker.setAnimation(animation);
            screenMarker.startAnimation();

        } else {
            IMLog.e("amap", "screenMarker is null");
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * isItemClickAction is set when a list row moves the camera, so the camera finish that follows
     * skips the recentre and search, which would otherwise replace the list just tapped. The flag
     * is reset every time so the next manual pan searches again.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        IMLog.d("oncamarechange finish ");
        if (!isItemClickAction) {
            LatLng latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
            mCameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
            mMap.moveCamera(mCameraUpdate);

            startAnimation(mMap.getCameraPosition());
        }
        isItemClickAction = false;
    }

    @Override
    public void createFileSuccess() {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.MAP_LOCATION, mPresenter.getLocationInfo());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void createFileFailed(String msg) {
        showToast(msg);
    }

    @Override
    public Location getLocation() {
        return mMap.getMyLocation();
    }

    /**
     * The location style, zoom and my-location listener are set only once the map has loaded, so
     * onMyLocationChange cannot fire earlier. Fixes are requested every 2000ms with a transparent
     * accuracy circle, and the map starts at zoom 17. The map language is Chinese for a China
     * locale and English otherwise.
     */
    @Override
    public void onMapLoaded() {
        IMLog.d("mapActivity onMapLoaded ");
        mLocationStyle = new MyLocationStyle();
        mLocationStyle.interval(2000);
        mLocationStyle.showMyLocation(true);
        mLocationStyle.radiusFillColor(Color.TRANSPARENT);
        mLocationStyle.strokeColor(Color.TRANSPARENT);
        mLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.im_icon_location));
        mLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        mMap.setMyLocationStyle(mLocationStyle);
        mMap.setMyLocationEnabled(true);
        mMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        mMap.setOnMyLocationChangeListener(this);
        mMap.setMapLanguage(LocaleUtils.isChinaLocale() ? "zh_cn" : "en");
    }

    @Override
    public void onMyLocationChange(Location location) {
        IMLog.d("mapActivity onMyLocationChange ");
        if (isFirst) {
            IMLog.d("mapActivity onMyLocationChange is First ");
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            CameraUpdate mCameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
            mMap.moveCamera(mCameraUpdate);

            startAnimation(mMap.getCameraPosition());
            isFirst = false;
        }
    }

    /**
     * The anchor (0.5, 1.0) puts the bottom centre of the icon, its tip, on the camera target's
     * screen point.
     */
    private void addMarkerInScreenCenter() {
        LatLng latLng = mMap.getCameraPosition().target;
        Point screenPosition = mMap.getProjection().toScreenLocation(latLng);

        screenMarker = mMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.im_icon_marker)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    /**
     * The selection is reset to 0, so the first result of each new search is shown as chosen. The
     * list is refilled in place in resultData, not replaced.
     */
    @Override
    public void updateListView(List<PoiItem> poiItems) {
        resultData.clear();

        searchResultAdapter.setSelectedPosition(0);

        resultData.addAll(poiItems);
        searchResultAdapter.setData(resultData);
        searchResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void searchFailed(String msg) {

    }

    /**
     * A tap on the row that is already selected does nothing. Any other row sets that POI in the
     * presenter's LocationInfo, which createFileSuccess later returns, and moves the camera with
     * isItemClickAction set.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (position != searchResultAdapter.getSelectedPosition()) {
                PoiItem item = (PoiItem) searchResultAdapter.getItem(position);
                mPresenter.getLocationInfo().setPoiItem(item);
                LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                isItemClickAction = true;
                mMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                searchResultAdapter.setSelectedPosition(position);
                searchResultAdapter.notifyDataSetChanged();
            }
        }
    };
}
