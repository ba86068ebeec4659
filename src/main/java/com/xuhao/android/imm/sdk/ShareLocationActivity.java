/*
 * Live location-sharing screen between a driver and a passenger. The map shows the user's own
 * position with a role-dependent icon and centres on it at zoom 17 on the first fix or after the
 * relocate button is pressed. ShareLocationPresenter is built with this view. The
 * IShareLocationView callbacks validateOtherJoin, validateOtherExit and validateLocationChanged
 * show, move or remove the other party's marker, update the head count and refit the camera around
 * both points. Closing the share goes through the presenter and finishes with result 12088 only on
 * success, while the back button finishes at once with 12087.
 */
package com.xuhao.android.imm.sdk;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.bean.ShareLocationBean;
import com.xuhao.android.imm.manager.ChatManager;
import com.xuhao.android.imm.presenter.ShareLocationPresenter;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.view.IShareLocationView;

public class ShareLocationActivity extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMyLocationChangeListener, IShareLocationView, AMap.OnMapLoadedListener
{
    private MapView mMapView;
    private UiSettings mSettings;
    private AMap mMap;
    private MyLocationStyle mLocationStyle;
    // 分享地理位置配置参数
    private static final String SHARE_LOCATION_BEAN = "share_location_bean";
    /**
     * True until the first location fix moves the camera; the relocate button sets it again so the
     * camera recentres once more.
     */
    private boolean isFirstIn = true;
    private ImageView mImageView;
    private ImageView otherImageView;
    private TextView numberTextView;
    private ImageView closeShareImageView;
    private ImageView mBackImageView;
    /**
     * Identity from IMConst, read only when a bundle is present; it picks the icons, with role 0
     * and role 1 taking swapped pairs.
     */
    private int role;
    private ImageView relocateImageView;
    private Conversation mConversation;
    private ShareLocationPresenter mPresenter;
    private Marker otherMarker;
    /**
     * Non-null exactly while the other party's marker is on the map, so it decides between moving
     * that marker and creating it.
     */
    MarkerOptions otherMarkerOptions;
    /**
     * Whether a second participant is present; it is set from the online count and then updated by
     * the join and exit callbacks.
     */
    private boolean isOtherIn;

    @Override
    protected int getBasicContentLayoutResId(){
        return R.layout.im_activity_share_location;
    }

    @Override
    protected void findViews(){
        mMapView = findViewById(R.id.map_view);
        mImageView = findViewById(R.id.my_icon_imageView);
        otherImageView = findViewById(R.id.other_icon_imageView);
        numberTextView = findViewById(R.id.number_textView);
        closeShareImageView = findViewById(R.id.close_share_location_imageView);
        mBackImageView = findViewById(R.id.toolbar_back);
        relocateImageView = findViewById(R.id.relocate_imageView);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle){
        if (null != bundle){
            mConversation = bundle.getParcelable("conversation");
            role = IMConst.getIdentity();
            // More than one online member means the other party is in. With 2 online, the other
            // icon shows and the count reads 2; with 1, the icon is hidden and the count reads 1.
            if(ChatManager.getInstance().getOnlineNum() > 1){
                isOtherIn = true;
            } else {
                isOtherIn = false;
            }
        }
    }

    @Override
    protected void initObjects(){
        // The map and icons depend on role and isOtherIn, so parseBundle must run before this; the
        // views come from findViews.
        initMapSettings();
        initImageViewIcons(role);
        mPresenter = new ShareLocationPresenter(this);
    }

    private void initImageViewIcons(int role){
        mImageView.setImageResource(role == 1 ? R.drawable.im_icon_chengketouxiang : R.drawable.im_icon_sijitouxiang);
        otherImageView.setImageResource(role == 1 ? R.drawable.im_icon_sijitouxiang : R.drawable.im_icon_chengketouxiang);
        if (isOtherIn){
            otherImageView.setVisibility(View.VISIBLE);
            numberTextView.setText(getResources().getString(R.string.im_sharelocation_person_number, 2));
        } else {
            otherImageView.setVisibility(View.GONE);
            numberTextView.setText(getResources().getString(R.string.im_sharelocation_person_number, 1));
        }
    }

    @Override
    protected void initData(){

    }

    @Override
    protected void setListener(){
        closeShareImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                ShareLocationBean bean = new ShareLocationBean();
                // Sends the current own position with the close request, or 0,0 before the
                // first fix. The activity finishes only in onCloseShareLocationSuccess.
                Location myLocation = mMap.getMyLocation();
                if (null != myLocation) {
                    bean.setLat(myLocation.getLatitude());
                    bean.setLng(myLocation.getLongitude());
                }
                mPresenter.closeShareLocation(mConversation, bean);
            }
        });
        mBackImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                // Plain back returns 12087, distinct from the 12088 used after sharing is closed,
                // so the caller can tell the two apart.
                setResult(12087);
                finish();
            }
        });
        relocateImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                // Re-arms the first-fix flag and replays the last fix so the camera recentres now;
                // if there is no fix yet, the next fix recentres it.
                isFirstIn = true;
                Location myLocation = mMap.getMyLocation();
                if (null != myLocation) {
                    onMyLocationChange(myLocation);
                }
            }
        });
    }

    @Override
    public void onMapLoaded(){

    }

    private void initMapSettings(){
        // Null means no saved map state is restored; the location style is also set up here, so
        // role must already be known.
        mMapView.onCreate(null);
        mMap = mMapView.getMap();
        mSettings = mMap.getUiSettings();
        mSettings.setCompassEnabled(false); // 指南针不显示
        mSettings.setMyLocationButtonEnabled(false);
        mSettings.setScaleControlsEnabled(false); // 不显示比例尺
        mSettings.setAllGesturesEnabled(true); //手势控制
        mSettings.setZoomControlsEnabled(false);
        initLocationStyle();
    }

    private void initLocationStyle(){
        mLocationStyle = new MyLocationStyle();
        // Location updates arrive every 2000 ms with the accuracy circle made fully transparent;
        // own fixes arrive in onMyLocationChange.
        mLocationStyle.interval(2000L);
        mLocationStyle.radiusFillColor(Color.TRANSPARENT);
        mLocationStyle.strokeColor(Color.TRANSPARENT);
        mLocationStyle.showMyLocation(true);
        mLocationStyle.myLocationType(1);
        // Role 0 gets the driver in-map icon and any other role gets the passenger one; the other
        // party's marker uses the opposite icon.
        if (role == 0){
            mLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.im_icon_share_location_driver_inmap));
        } else {
            mLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.im_icon_share_location_passager_inmap));
        }
        mMap.setMyLocationStyle(mLocationStyle);
        mMap.setOnMyLocationChangeListener(this);
        mMap.setMyLocationEnabled(true);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition){

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition){

    }

    @Override
    public void onMyLocationChange(Location location){
        // Only the first fix after start or relocate moves the camera, so the fixes that follow
        // every 2 s leave the user's panning alone.
        if (isFirstIn){
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17f);
            mMap.moveCamera(mCameraUpdate);
            isFirstIn = false;
        }
    }

    private void addOtherLocationMarkers(LatLng latLng) {
        // An existing marker is moved; otherwise one is created with a centred anchor and the icon
        // opposite to the user's own role.
        if (null != otherMarkerOptions) {
            otherMarkerOptions.position(latLng);
            otherMarker.setPosition(latLng);
        } else if (role == 0){
            otherMarkerOptions = new MarkerOptions().anchor(
                    0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.im_icon_share_location_passager_inmap)).
                    position(latLng);

            otherMarker = mMap.addMarker(otherMarkerOptions);
        }else {
            otherMarkerOptions = new MarkerOptions().anchor(
                    0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.im_icon_share_location_driver_inmap)).
                    position(latLng);

            otherMarker = mMap.addMarker(otherMarkerOptions);
        }
    }

    private void removeOtherLocationMarkers() {
        // Clearing the options lets the next join or location update create a fresh marker; with
        // no marker yet, nothing changes.
        if (otherMarker != null) {
            otherMarker.remove();
            otherMarkerOptions = null;
        }
    }

    /**
     * Fits the camera to show both parties; it does nothing until the user has a fix of their own.
     */
    public void zoomToSpan(LatLng latlng) {
        if (mMap != null) {
            Location myLocation = mMap.getMyLocation();
            if (null == myLocation) {
                return;
            }
            LatLng currentLocation = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            LatLngBounds bounds = getLatLngBounds(currentLocation, latlng);
            // The second argument is padding in pixels around the bounds, not a zoom level, and
            // the move is instant.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 17));
        }
    }

    private LatLngBounds getLatLngBounds(LatLng point, LatLng otherPoint) {
        LatLngBounds.Builder b = LatLngBounds.builder();

        // Mirror of the other point around the current one, so the current location stays centred
        LatLng p1 = new LatLng(point.latitude * 2 - otherPoint.latitude, point.longitude * 2 - otherPoint.longitude);

        // Example: own point (30, 120) and other point (31, 121) give a mirror of (29, 119), so
        // the bounds span 29 to 31 and 119 to 121 with (30, 120) in the middle.
        b.include(p1);
        b.include(point);
        b.include(otherPoint);
        return b.build();
    }

    @Override
    protected void onResume(){
        super.onResume();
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

    public static void start(Context context, @Nullable ShareLocationBean option, Conversation conversation, boolean finishSelf){
        Bundle bundle = new Bundle();
        // The bean is stored under SHARE_LOCATION_BEAN and the conversation under "conversation",
        // the key parseBundle reads; option may be null.
        bundle.putParcelable(SHARE_LOCATION_BEAN, option);
        bundle.putParcelable("conversation", conversation);
        IntentUtil.redirect(context, ShareLocationActivity.class, finishSelf, bundle);
    }

    @Override
    public void onCloseShareLocationSuccess(){
        setResult(12088);
        finish();
    }

    @Override
    public void validateOtherJoin(final TalkingMsgData message){
        isOtherIn = true;
        otherImageView.setVisibility(View.VISIBLE);
        numberTextView.setText(getResources().getString(R.string.im_sharelocation_person_number, 2));
        // Creates the marker if none exists, so a join that comes before any location update still
        // shows the other party.
        addOtherLocationMarkers(new LatLng(message.getLat(), message.getLon()));
    }

    @Override
    public void validateOtherExit(final TalkingMsgData message){
        isOtherIn = false;
        otherImageView.setVisibility(View.GONE);
        numberTextView.setText(getResources().getString(R.string.im_sharelocation_person_number, 1));
        removeOtherLocationMarkers();
    }

    /**
     * Each update moves the other marker and refits the camera around both parties; if an update
     * arrives after an exit, the marker is created again.
     */
    @Override
    public void validateLocationChanged(TalkingMsgData message){
        addOtherLocationMarkers(new LatLng(message.getLat(), message.getLon()));
        zoomToSpan(new LatLng(message.getLat(), message.getLon()));
    }

    @Override
    public Application getApp(){
        return getApplication();
    }

    @Override
    public Conversation getConversation(){
        return mConversation;
    }
}
