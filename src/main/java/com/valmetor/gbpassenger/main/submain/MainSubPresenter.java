/*
 * Loads a use-car scene's details from the server and prepares them for the view. The request
 * carries the login token, scene, template, coupon and current city, with a progress dialog around
 * it. A reply with code 1 gets the coupon id copied in. Its service types are then reduced to a
 * fixed set of ids, and a passenger contact is chosen. Template 1 gets its nearest start and end
 * addresses, and template 3 gets its travel-city center. The result goes to
 * constructServiceUiProcess, and any failure or empty result shows a toast and makes the view
 * finish.
 */
package com.valmetor.gbpassenger.main.submain;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.homenew.data.UserSceneAddressBean;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.homenew.data.UserSceneServiceTypeBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.util.ResHelper;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Bound to the view passed at construction; mView is the target of every result callback below.
 */
public class MainSubPresenter extends AbsPresenter<MainSubContract.MainSubView> implements
        MainSubContract.SubPresenter {

    public MainSubPresenter(@NonNull MainSubContract.MainSubView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取用车场景详情
     */
    @Override
    public void fetchUserSceneData(String sceneId,String templateId,String couponId) {
        PaxOk.post(RequestUrl.getUserSceneData())
                .params("token", Login.getToken(), new boolean[0])
                .params("sceneId", sceneId, new boolean[0])
                .params("templateId", templateId, new boolean[0])
                .params("couponId", couponId, new boolean[0])
                .params("cityId", CityManager.getInstance().getCityId(), new boolean[0])
                .execute(new JsonCallback<BaseResp<UserSceneDetailsResponseData>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The progress dialog opens before the request and is closed in both
                        // onAfter and onError.
                        showPDialog();
                    }

                    @Override
                    public void onSuccess(BaseResp<UserSceneDetailsResponseData> resp, Call call, Response response) {
                        super.onSuccess(resp, call, response);
                        // Only code 1 counts as success. Any other code shows the server's msg,
                        // and a null response shows the generic error text; both close the screen.
                        if (resp != null && resp.code == 1) {
                            UserSceneDetailsResponseData userSceneDetailsData = resp.data;
                            if (userSceneDetailsData != null) {
                                // The coupon sent in the request is stored on the data, so the
                                // fragment built from it receives the same coupon.
                                userSceneDetailsData.couponId = couponId;
                            }
                            // Null data is passed on too, and updateuserSceneDetailsData turns it
                            // into an error toast and a finish.
                            updateuserSceneDetailsData(userSceneDetailsData);
                        } else {
                            showToast(resp != null ? resp.msg : ResHelper.getString(R.string.error_data));
                            mView.finishActivity();
                        }
                    }

                    @Override
                    public void onAfter(BaseResp<UserSceneDetailsResponseData> resp, Exception e) {
                        super.onAfter(resp, e);
                        closePDialog();
                        if (resp != null && resp.data == null) {
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        closePDialog();
                    }
                });
    }

    /**
     * Keeps, in source order, the beans whose serviceTypeId is 1, 2, 3, 5, 8, 63 or 65. For
     * example, ids [1, 4, 63] become [1, 63]. Null or empty input gives an empty list, never null.
     */
    private List<UserSceneServiceTypeBean> processServiceType(List<UserSceneServiceTypeBean> sourceList){
        List<UserSceneServiceTypeBean> desList = new ArrayList<>();
        if (sourceList!=null&&sourceList.size()>0){
            for (UserSceneServiceTypeBean mBean:sourceList){
                if (mBean.serviceTypeId == 1 ||
                        mBean.serviceTypeId == 2 ||
                        mBean.serviceTypeId == 5 ||
                        mBean.serviceTypeId == 3 ||
                        (mBean.serviceTypeId == 8 |
                                (mBean.serviceTypeId == 65))||
                        mBean.serviceTypeId == 63) desList.add(mBean);
            }
        }
        return desList;
    }

    /**
     * 获取当前坐标距离最近的地址
     */
    private UserSceneAddressBean getNearestAddress(List<UserSceneAddressBean> addressBeanList){
        OkLocationInfo myLocation = OkLocation.getCurrentLocation();
        UserSceneAddressBean bean = null;
        if (myLocation != null) {
            LatLng startTmp = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            // Starting at Float.MAX_VALUE makes the first entry with coordinates always become the
            // current nearest.
            float nearestDistance = Float.MAX_VALUE;
            for (UserSceneAddressBean addressBean:addressBeanList){
                if(addressBean.getLngLat()!=null){
                    float distance = AMapUtils.calculateLineDistance(startTmp, addressBean.getLngLat());
                    if (nearestDistance >= distance){
                        nearestDistance = distance;
                        bean = addressBean;
                    }
                }
            }
        }else {
            bean = addressBeanList.get(0);
        }
        return bean;
    }

    /**
     * Fills in the response data before handing it to the view, or closes the screen when there is
     * nothing usable to show.
     */
    private void updateuserSceneDetailsData(UserSceneDetailsResponseData userSceneDetailsData) {
        if (userSceneDetailsData != null) {
            List<UserSceneServiceTypeBean> desList = processServiceType(userSceneDetailsData.serviceType);
            // desList is never null, so this fails only when every service type was filtered out
            // or none were sent.
            if (desList!=null&&desList.size()!=0){
                SelectContact selectContact = new SelectContact();
                //登录人就是乘车人
                if (TextUtils.isEmpty(userSceneDetailsData.riderName)
                        || TextUtils.isEmpty(userSceneDetailsData.riderPhone)) {
                    selectContact.isMe = true;
                    selectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
                    selectContact.phone = Login.getPhone();
                    userSceneDetailsData.hasRiderPassenger = false;
                }else {
                    selectContact.phone = userSceneDetailsData.riderPhone;
                    // A rider whose phone matches the login phone is shown under the user's own
                    // stored name rather than the server's rider name, but still with isMe false.
                    if (userSceneDetailsData.riderPhone.equals(Login.getPhone())){
                        selectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
                    }else {
                        selectContact.name = userSceneDetailsData.riderName;
                    }
                    userSceneDetailsData.hasRiderPassenger = true;
                    selectContact.isMe = false;
                }
                userSceneDetailsData.selectContact = selectContact;
                userSceneDetailsData.serviceType = desList;
                // Template 1 precomputes the nearest start and end addresses, each only when its
                // list is non-empty; one may stay unset.
                if(userSceneDetailsData.templateId==1){
                    if(userSceneDetailsData.startAddressList!=null&&userSceneDetailsData.startAddressList.size()>0){
                        userSceneDetailsData.fastUseCarNearestStartAddress = getNearestAddress(userSceneDetailsData.startAddressList);
                    }
                    if(userSceneDetailsData.endAddressList!=null&&userSceneDetailsData.endAddressList.size()>0){
                        userSceneDetailsData.fastUseCarNearestEndAddress = getNearestAddress(userSceneDetailsData.endAddressList);
                    }
                }else if (userSceneDetailsData.templateId==2){

                }else if (userSceneDetailsData.templateId==3){
                    // Template 3 builds a place for the travel city's center from the local city
                    // table, with longitude as the first argument of LngLat.
                    CityEntity mStartCityEntity = CityHelper.getCityEntityById(userSceneDetailsData.travelCityId);
                    PoiInfoBean travelCityCenterAddress = null;
                    if(mStartCityEntity!=null){
                        travelCityCenterAddress = new PoiInfoBean();
                        travelCityCenterAddress.name = mStartCityEntity.getCityName();
                        travelCityCenterAddress.location = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(mStartCityEntity.getCentreLo()),ConvertUtils.convert2Double(mStartCityEntity.getCentreLa()));
                        travelCityCenterAddress.cityId = mStartCityEntity.getCityId();
                        travelCityCenterAddress.city = mStartCityEntity.getCityName();
                    }
                    // Stays null when the travel city id is not found in the city table.
                    userSceneDetailsData.travelCityCenterAddress = travelCityCenterAddress;

                    // The toast appears only when the travel city is known and differs from the
                    // currently selected city.
                    if (travelCityCenterAddress!=null&&!TextUtils.isEmpty(travelCityCenterAddress.cityId)&&!TextUtils.isEmpty(travelCityCenterAddress.city)){
                        if (!CityManager.getInstance().getCityId().equals(travelCityCenterAddress.cityId)) {
                            showToast(ResHelper.getString(R.string.home_map_change_to_destination_city_succeed,
                                    travelCityCenterAddress.city));
                        }
                    }
                }
                // The view is called only after the contact, the filtered service types and any
                // template-specific addresses are set.
                mView.constructServiceUiProcess(userSceneDetailsData);
            }else {
                showToast(R.string.error_data);
                mView.finishActivity();
            }
        } else {
            // A successful reply with null data ends the same way as an empty service list.
            showToast(R.string.error_data);
            mView.finishActivity();
        }
    }

}
