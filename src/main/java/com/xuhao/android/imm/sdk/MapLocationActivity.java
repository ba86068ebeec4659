/*
 * Shows one location passed in the launch bundle on an AMap map. The address view is bound to that
 * location. Once the map has loaded, a pin is placed there and the camera jumps to it at zoom 17,
 * while the user's own position is drawn with a custom icon. The toolbar's look depends on whether
 * the current identity is the driver. The base activity's hooks build the views and the map, and
 * the MapView is told about each lifecycle step so it can resume, pause, save state and release
 * itself.
 */
package com.xuhao.android.imm.sdk;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cn.xuhao.android.lib.activity.BaseActivity;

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
import com.xuhao.android.im.type.Identity;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.bean.LocationInfo;
import com.xuhao.android.imm.constant.Constants;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.view.AddressView;

public class MapLocationActivity extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMyLocationChangeListener
{
    private MapView mMapView;
    private UiSettings mSettings;
    private AMap mMap;
    private MyLocationStyle mLocationStyle;
    private CameraUpdate mCameraUpdate;
    private Marker screenMarker;
    /**
     * Parcelable read from the bundle under Constants.MAP_LOCATION; it stays null when the bundle
     * or key is absent, and then no pin is drawn.
     */
    LocationInfo mLocationInfo;
    private ImageView mTopBackButton;
    private Toolbar mToolbar;
    private AddressView mAddressView;

    @Override
    protected int getBasicContentLayoutResId(){
        return R.layout.im_activity_map_location;
    }

    @Override
    protected void findViews(){
        initToolbar();
        mAddressView = findViewById(R.id.address_View);
        mMapView = findViewById(R.id.map_view);
        initMapSettings();

    }

    /**
     * Creates the map without restoring saved state (null bundle) and hides the compass, zoom,
     * my-location and scale controls while keeping every gesture.
     */
    private void initMapSettings(){
        mMapView.onCreate(null);
        mMap = mMapView.getMap();
        mSettings = mMap.getUiSettings();
        mSettings.setCompassEnabled(false);
        mSettings.setZoomControlsEnabled(false);
        mSettings.setMyLocationButtonEnabled(false);
        mSettings.setScaleControlsEnabled(false);
        mSettings.setAllGesturesEnabled(true);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle){
        if (null != bundle){
            mLocationInfo = bundle.getParcelable(Constants.MAP_LOCATION);
        }
    }

    @Override
    protected void initObjects(){
        // Needs mTopBackButton and mToolbar from findViews. The driver gets a transparent toolbar
        // with no title or divider; any other identity gets a white toolbar with title and
        // divider, and each case has its own back icon.
        if (IMConst.getIdentity() == Identity.DRIVER){
            findViewById(R.id.title_textView).setVisibility(View.GONE);
            mTopBackButton.setImageResource(R.drawable.im_toolbar_back_pressed);
            findViewById(R.id.divider).setVisibility(View.GONE);
            mToolbar.setBackgroundColor(getResources().getColor(R.color.im_transparent));
        } else {
            findViewById(R.id.title_textView).setVisibility(View.VISIBLE);
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
            mTopBackButton.setImageResource(R.drawable.im_toolbar_back_normal);
            mToolbar.setBackgroundColor(getResources().getColor(R.color.im_white));
        }
    }

    @Override
    protected void initData(){
        mAddressView.bindData(mLocationInfo);
    }

    @Override
    protected void setListener(){
        // The camera and my-location callbacks are empty, so onMapLoaded is the only one of these
        // three with an effect.
        mMap.setOnCameraChangeListener(this);
        mMap.setOnMyLocationChangeListener(this);
        mMap.setOnMapLoadedListener(this);

        mTopBackButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        // MapView must get each lifecycle call from its host activity; without these the map would
        // not pause, resume, keep state or release its resources.
        mMapView.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onCameraChange(final CameraPosition cameraPosition){

    }

    @Override
    public void onCameraChangeFinish(final CameraPosition cameraPosition){

    }

    private void initToolbar(){
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mTopBackButton = findViewById(R.id.toolbar_back);
    }

    @Override
    public void onMapLoaded(){
        mLocationStyle = new MyLocationStyle();
        mLocationStyle.interval(2000L);
        mLocationStyle.showMyLocation(true);
        mLocationStyle.radiusFillColor(Color.TRANSPARENT);
        mLocationStyle.strokeColor(Color.TRANSPARENT);
        mLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.im_icon_location));
        mLocationStyle.myLocationType(0);
        mMap.setMyLocationStyle(mLocationStyle);
        mMap.setMyLocationEnabled(true);
        if (null != mLocationInfo){
            addMarkerInScreenCenter();
        }
    }

    @Override
    public void onMyLocationChange(final Location location){

    }

    private void addMarkerInScreenCenter(){
        LatLng latlng = new LatLng(mLocationInfo.getLatitude(), mLocationInfo.getLongitude());
        // Anchor 0.5, 1.0 puts the bottom centre of the pin image on the coordinate, so the tip
        // marks the spot instead of the icon's middle.
        screenMarker = mMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory.fromResource(R.drawable.im_icon_marker)));
        screenMarker.setPosition(latlng);
        // Jumps without animation, centring the pin at zoom level 17.
        mCameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, 17f);
        mMap.moveCamera(mCameraUpdate);

    }
}
