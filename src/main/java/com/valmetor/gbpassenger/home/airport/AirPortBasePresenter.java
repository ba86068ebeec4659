/*
 * Shared base for airport-service presenters: it tracks the current city, the device location and
 * an airport list, and passes discount and city changes on to an OrderDetailSettingPresenter.
 * onCreate builds the GEOPresenter and registers with EventBus, and onDestroy unregisters, so geo
 * searches and the discount subscription work only between those two calls. initLocation either
 * asks OkLocation for a fix, with this presenter as the done, cancel and field listener, or starts
 * a geo search at the current city's coordinates; a finished fix re-enters initLocation. The two
 * selectAirport overloads keep the isSelect flags and mCurrentAirportEntity in step.
 */
package com.valmetor.gbpassenger.home.airport;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.presenter.IBaseView;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.data.eventdata.DiscountAmountMsg;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AirPortBasePresenter<T extends IBaseView & ILifecycleObservable & OrderSubmitContract.View> extends AbsPresenter<T> implements
        IAirPortBasePresenter, GEOContract.View, IOkLocationManager.OnLocationCancelListener,
        IOkLocationManager.OnLocationDoneListener, IOkLocationManager.OnLocationFieldListener{

    /**
     * Filled by initCity only while still empty, so a city id or name set earlier is never
     * overwritten there.
     */
    protected String mCityId;
    protected String mCityName;

    /**
     * Null until onCreate runs, so requestGeoSearch needs onCreate to have been called first.
     */
    protected GEOPresenter mGEOPresenter = null;

    //当前定位信息
    protected OkLocationInfo mMyLocation = null;

    protected  List<AirportsEntity> mAirportsEntityList = new ArrayList<>();
    /**
     * The entry of mAirportsEntityList last flagged by one of the selectAirport overloads.
     */
    protected AirportsEntity mCurrentAirportEntity = null;
    protected OrderDetailSettingPresenter mDetailSettingPresenter;
    protected  int mServiceType=-1;

    protected boolean isConnectingFlight = false;


    public AirPortBasePresenter(@NonNull T view, OrderDetailSettingPresenter detailSettingPresenter) {
        super(view);
        mDetailSettingPresenter = detailSettingPresenter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGEOPresenter = new GEOPresenter(this);
        // Registering here makes a sticky DiscountAmountMsg posted before creation reach
        // onDiscount straight away.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; the event's own fields are not read, the discount text comes from
     * PaxApplication.PF.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onDiscount(DiscountAmountMsg discountAmountMsg){
        String discountMessage = PaxApplication.PF.getDiscountMessage();
        mDetailSettingPresenter.notifyDiscountMsg(discountMessage);
    }


    /**
     * 初始化位置
     */
    protected void initLocation(){
        mMyLocation = OkLocation.getCurrentLocation();
        // Without a current location a request is started, and its done callback comes back into
        // this method.
        if(mMyLocation==null){
            OkLocation.with(this)
                      .onCancel(this)
                      .onDone(this)
                      .onField(this)
                      .request();
        }else{
            // The search uses the city's coordinates, not mMyLocation; with no city info nothing
            // is searched.
            CityInfo cityInfo = CityManager.getInstance().getCityInfo();
            if(cityInfo!=null){
               requestGeoSearch(cityInfo.getLngLat());
            }
        }
    }

    /**
     * 初始化城市
     */
    protected void initCity(){
        String cityId = CityManager.getInstance().getCityId();
        String cityName = CityManager.getInstance().getCityName();
        if(!TextUtils.isEmpty(cityId)&&TextUtils.isEmpty(mCityId)){
            mCityId = cityId;
        }

        if(!TextUtils.isEmpty(cityName)&&TextUtils.isEmpty(mCityName)){
            mCityName = cityName;
        }
        // Sent on every call, even when mCityId is unchanged or still null.
        mDetailSettingPresenter.notifyCityInfoHasChanged(mCityId);
    }

    /**选中的航站楼*/
    protected void selectAirport(AirportsEntity airportsEntity) {
        if (mAirportsEntityList == null || airportsEntity == null)
            return;
        // Every flag is cleared and matching ids are flagged; if none matches,
        // mCurrentAirportEntity keeps its old value, and with duplicate ids the last match becomes
        // current.
        for (int i = 0; i < mAirportsEntityList.size(); i++) {
            AirportsEntity entity = mAirportsEntityList.get(i);
            entity.isSelect = false;
            if(TextUtils.equals(entity.airportId, airportsEntity.airportId)){
                mCurrentAirportEntity = entity;
                entity.isSelect  = true;
            }
        }
    }
    /**选中的航站楼*/
    protected void selectAirport(int position ) {
        // Reset first so an out-of-range position leaves nothing selected; e.g. position 1 in a
        // list of three selects the second entry.
        mCurrentAirportEntity = null;
        if(mAirportsEntityList!=null)
        for (int i = 0; i < mAirportsEntityList.size(); i++) {
            mAirportsEntityList.get(i).isSelect=false;
            if(i==position){
                mCurrentAirportEntity =  mAirportsEntityList.get(i);
                mAirportsEntityList.get(i).isSelect = true;
            }
        }

    }

    /**获取机场中心点位置信息*/
    protected OkLocationInfo.LngLat getLLFromAirportEntity(AirportsEntity airportsEntity){
        if(airportsEntity==null)
            return null;
        // Longitude is passed first, then latitude.
        return new OkLocationInfo.LngLat(ConvertUtils.convert2Double(airportsEntity.common_longitude),
                ConvertUtils.convert2Double(airportsEntity.common_latitude));
    }

    @Override
    public void requestGeoSearch(OkLocationInfo.LngLat lnglat) {
        mGEOPresenter.requestGeoSearch(lnglat);
    }

    @Override
    public void OnLocationDone(OkLocationInfo okLocationInfo) {
        // Reads the location again so a finished request leads on to the city geo search.
        initLocation();
    }
}
