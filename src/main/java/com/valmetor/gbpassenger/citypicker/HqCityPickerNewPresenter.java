/*
 * A presenter that loads the full city list and the list of opened customer cities, either from a
 * local cache or from the network, turns cached entities into CityListNewData rows plus side-bar
 * letters, fetches the user's usual cities and builds the result Intent for the view. After a
 * successful download the data is saved to the cache, and the view is then filled by reading the
 * cache again, so the screen always draws from the cache. onCreate stores the located city name in
 * mLocCityName, and both location checks read it, so onCreate must run before them.
 */
package com.valmetor.gbpassenger.citypicker;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citypicker.data.CityListNewData;
import com.valmetor.gbpassenger.citypicker.data.CityNewEntity;
import com.valmetor.gbpassenger.citypicker.data.CustomerMainCityEntity;
import com.valmetor.gbpassenger.citypicker.data.UsuallyCityBean;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/***
 * 包含服务城市，常用城市
 * 逻辑
 *  1，城市列表请求成功则更新数据库并刷新这个界面
 *  2，城市列表请求失败，则展示数据库中的数据
 *  3, 定位成功且有服务则直接返回服务城市name
 *     若定位成功但是无服务，则提示暂未开通
 *     若定位失败则提示用户
 *  4，常用城市仅展现服务城市列表中的城市
 */

public class HqCityPickerNewPresenter extends AbsPresenter<CityPickerNewContract.View> implements CityPickerNewContract.Presenter {

    /**
     * Holds either the stored located city name or the localized location-failed text; the check
     * methods compare against that text to tell the two cases apart.
     */
    private String mLocCityName;
    /**
     * When false, fetchData skips the usual-city request.
     */
    private boolean mIsStart;

    public HqCityPickerNewPresenter(@NonNull CityPickerNewContract.View view, boolean isStart) {
        super(view);
        this.mIsStart = isStart;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A null or empty stored name counts as a failed location.
        if (!TextUtils.isEmpty(PaxApplication.PF.getCityName())) {
            mLocCityName = PaxApplication.PF.getCityName();
            mView.showCurrentCitySuccessText(mLocCityName);
        } else {
            mLocCityName = getString(R.string.citypicker_location_failed);
            mView.showCurrentCityFailText(mLocCityName);
        }
    }

    @Override
    public void fetchData() {
        // The first cached row's time stands for the age of the whole cache.
        List<CityNewEntity> cityEntities = CityNewHelper.getAllCityData();
        //如果本地没有存储过城市数据列表，则直接使用网络请求数据
        if ((cityEntities == null || cityEntities.isEmpty())) {
            getCities();
        } else {
            CityNewEntity cityEntity = cityEntities.get(0);
            //数据库数据更新如果在24小时以上，那么需要重新请求城市列表
            if (TimeUtils.interval24H(cityEntity.getTime())) {
                getCities();
            } else {
                getCityFromDBAndNotify();
            }
        }
        //获取常用城市list
        if (mIsStart) {
            // This request is sent whichever branch above ran, so its callback filters against
            // whatever the cache holds when the response arrives.
            getUsuallyCity();
        }
    }

    @Override
    public void fetchCustomerCityData() {
        // Customer cities have no age check: once cached, they are shown until the cache is empty.
        List<CustomerMainCityEntity> customerMainCityEntities = CustomerMainCityHelper.getAllCityData();
        //如果本地没有存储过城市数据列表，则直接使用网络请求数据
        if ((customerMainCityEntities == null || customerMainCityEntities.isEmpty())) {
            getCustomerMainCities();
        } else {
            //如果数据库缓存有数据，直接展示
            getCustomerMainCityFromDBAndNotify();
        }
    }

    /***
     * 获取本地城市列表，并更新头部数据列表
     */
    private boolean getCityFromDBAndNotify() {
        // A null list shows the failed layout. An empty list makes showCityData return early, yet
        // loading is still stopped, leaving an empty list on screen. The boolean result is always
        // false and callers ignore it.
        List<CityNewEntity> cities = CityNewHelper.getAllCityData();
        if (cities == null) {
            mView.failLoadingLayout();
        } else {
            showCityData(cities);
            mView.stopLoadingLayout();
        }
        return false;
    }

    private boolean getCustomerMainCityFromDBAndNotify(){
        List<CustomerMainCityEntity> customerMainCityEntities = CustomerMainCityHelper.getAllCityData();
        if (customerMainCityEntities == null) {
            mView.failLoadingLayout();
        } else {
            showCustomerMainCityData(customerMainCityEntities);
            mView.stopLoadingLayout();
        }
        return false;
    }

    /**
     * 保存网络获取的data
     *
     * @param cityListDatas       新城市数据
     */
    private boolean updateCityFromDB(List<CityListNewData> cityListDatas) {
        // The caller ignores this save result and re-reads the cache whether or not the save
        // succeeded.
        return CityNewHelper.saveCityData(cityListDatas);
    }

    /**
     * 保存网络获取的data
     *
     * @param cityListDatas       新城市数据
     */
    private boolean updateCustomerMainCityFromDB(List<CityListNewData> cityListDatas) {
        return CustomerMainCityHelper.saveCityData(cityListDatas);
    }

    /**
     * 展示城市数据--所有城市列表和城市bar
     */
    private void showCityData(List<CityNewEntity> data) {

        // With no data, the view keeps whatever it showed before.
        if (data == null || data.isEmpty()) return;

        //初始化字母符号
        mView.initCityBar(getCityBar(data));
        //展示数据
        mView.showCityListData(getCityList(data));
    }

    private void showCustomerMainCityData(List<CustomerMainCityEntity> customerMainCityEntities){
        if (customerMainCityEntities == null || customerMainCityEntities.isEmpty()) return;

        //初始化字母符号
        mView.initCityBar(getCustomerMainCityBar(customerMainCityEntities));
        //展示数据
        mView.showCityListData(getCustomerMainCityListData(customerMainCityEntities));
    }

    /**
     * Collects distinct letters in first-seen order, so the side bar follows the cache order; for
     * example, rows lettered A, A, B, A give [A, B].
     */
    private String[] getCityBar(List<CityNewEntity> data) {
        List<String> stores = new ArrayList<>();
        //所有城市列表
        for (CityNewEntity entity : data) {
            if (!stores.contains(entity.getLetter())) {
                stores.add(entity.getLetter());
            }
        }
        return stores.toArray(new String[0]);
    }

    private String[] getCustomerMainCityBar(List<CustomerMainCityEntity> customerMainCityEntities){
        List<String> stores = new ArrayList<>();
        //所有城市列表
        for (CustomerMainCityEntity entity : customerMainCityEntities) {
            if (!stores.contains(entity.getLetter())) {
                stores.add(entity.getLetter());
            }
        }
        return stores.toArray(new String[0]);
    }

    private List<CityListNewData> getCityList(List<CityNewEntity> data) {
        ArrayList<CityListNewData> cityListDatas = new ArrayList<>();
        //所有城市列表
        for (CityNewEntity entity : data) {
            CityListNewData cityListData = getCityListNewData(entity);
            //过滤掉空数据
            if (cityListData != null) {
                cityListDatas.add(cityListData);
            }
        }
        return cityListDatas;
    }

    /**
     * Copies five fields from the entity; a null entity gives null, which getCityList drops.
     */
    private CityListNewData getCityListNewData(CityNewEntity entity) {
        CityListNewData cityListData = null;
        if (!(entity == null)) {
            cityListData = new CityListNewData();
            cityListData.cityName = entity.getCityName();
            cityListData.cityId = entity.getCityId();
            cityListData.citySpell = entity.getCitySpell();
            cityListData.letter = entity.getLetter();
            cityListData.status = entity.getStatus();
        }
        return cityListData;
    }

    private CityListNewData getCustomerCityListNewData(CustomerMainCityEntity entity) {
        CityListNewData cityListData = null;
        if (!(entity == null)) {
            cityListData = new CityListNewData();
            cityListData.cityName = entity.getCityName();
            cityListData.cityId = entity.getCityId();
            cityListData.citySpell = entity.getCitySpell();
            cityListData.letter = entity.getLetter();
            cityListData.status = entity.getStatus();
        }
        return cityListData;
    }

    private List<CityListNewData> getCustomerMainCityListData(List<CustomerMainCityEntity> data) {
        ArrayList<CityListNewData> cityListDatas = new ArrayList<>();
        //所有城市列表
        for (CustomerMainCityEntity entity : data) {
            CityListNewData cityListData = getCustomerCityListNewData(entity);
            //过滤掉空数据
            if (cityListData != null) {
                cityListDatas.add(cityListData);
            }
        }
        return cityListDatas;
    }

    /**
     * 获取所有城市
     */
    private void getCities() {
        // onBefore puts the view into loading before the request goes out.
        PaxOk.post(RequestUrl.getAllCity())
                .execute(new JsonCallback<BaseResp<List<CityListNewData>>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        mView.startLoadingLayout();
                    }

                    @Override
                    public void onSuccess(BaseResp<List<CityListNewData>> response, Call call, Response r) {
                        // Any code other than 1, or a missing or empty data list, falls back to
                        // showing the existing cache, which may still be stale.
                        if (response == null || !(response.code == 1) || response.data == null || response.data.isEmpty()) {
                            getCityFromDBAndNotify();
                            return;
                        }
                        updateCityFromDB(response.data);
                        //更新列表city
                        getCityFromDBAndNotify();
                    }

                    @Override
                    public void onAfter(BaseResp<List<CityListNewData>> response, Exception e) {
                        super.onAfter(response, e);
                        // A null response in onAfter also re-reads the cache, so a request that
                        // ends without a parsed body still leaves the screen in a shown or failed
                        // state.
                        if (response == null) {
                            getCityFromDBAndNotify();
                        }
                    }

                });
    }

    /**
     * 获取开通城市
     */
    private void getCustomerMainCities() {
        PaxOk.post(RequestUrl.getOpenCity())
                .execute(new JsonCallback<BaseResp<List<CityListNewData>>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        mView.startLoadingLayout();
                    }

                    @Override
                    public void onSuccess(BaseResp<List<CityListNewData>> response, Call call, Response r) {
                        // Unlike getCities, a bad response shows the failed layout, because this
                        // request is only made when the customer cache is empty and there is
                        // nothing to fall back to.
                        if (response == null || !(response.code == 1) || response.data == null || response.data.isEmpty()) {
                            mView.failLoadingLayout();
                            return;
                        }
                        updateCustomerMainCityFromDB(response.data);
                        //更新列表city
                        getCustomerMainCityFromDBAndNotify();
                    }

                    @Override
                    public void onAfter(BaseResp<List<CityListNewData>> response, Exception e) {
                        super.onAfter(response, e);
                        // With no response, the cache is read; a null list there shows failure,
                        // while an empty one stops loading with nothing listed.
                        if (response == null) {
                            getCustomerMainCityFromDBAndNotify();
                        }
                    }

                });
    }


    /**
     * 获取常用城市Data
     */
    public void getUsuallyCity() {
        UserBean userInfo = Login.getUserInfo();
        // With no logged-in user, no request is made and the usual-city grid is left as it is.
        if (userInfo == null) {
            return;
        }

        PostRequest baseRequest = PaxOk.post(RequestUrl.getCommonCity())
                .params("token", userInfo.getToken());
                baseRequest.execute(new JsonCallback<UsuallyCityBean>(getContext()) {

                    @Override
                    public void onSuccess(UsuallyCityBean response, Call call, Response r) {
                        if (response == null || response.commonCity == null || response.commonCity.isEmpty())
                            return;
                        //只保留服务城市列表中存在的常用城市
                        List<CityNewEntity> usuList = new ArrayList<>();
                        for (UsuallyCityBean.CommonCityEntity commonBean : response.commonCity) {
                            // Each usual city is matched by name against the cache, and names
                            // missing from it are dropped; for example, usual cities [A, B] with
                            // only A cached show just A, in the order the response gives.
                            CityNewEntity tag = CityNewHelper.getCityEntity(commonBean.cityName);
                            if (tag != null) {
                                usuList.add(tag);
                            }
                        }

                        mView.showUsuallyCity(getCityList(usuList));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(UsuallyCityBean response, Exception e) {
                        super.onAfter(response, e);
                    }
                });

    }

    /***
     *定位成功且有服务则直接返回服务城市name
     */
    @Override
    public void checkLocCityNoSever() {
        // When location failed, a tap does nothing at all, not even a toast.
        if (!TextUtils.equals(mLocCityName, getString(R.string.citypicker_location_failed))) {
            CityNewEntity cityEntity = CityNewHelper.getCityEntity(mLocCityName);
            if (cityEntity == null) {
                showToast(getString(R.string.citypicker_no_service));
            } else {
                // The result carries the cached entity, converted to CityListNewData, under the
                // same key that setResult uses for tapped cities.
                Intent result = new Intent();
                CityListNewData cityListData = getCityListNewData(cityEntity);
                if (cityListData != null) {
                    result.putExtra("PICK_CITY_RESULT", getCityListNewData(cityEntity));
                }
                mView.setResult(result);
            }
        }
    }

    /***
     *定位成功且有服务则直接返回服务城市name
     */
    @Override
    public void checkCustomerLocCityNoSever() {
        if (!TextUtils.equals(mLocCityName, getString(R.string.citypicker_location_failed))) {
            // The customer-city lookup is also made by name, through CityNewHelper.
            CustomerMainCityEntity cityEntity = CityNewHelper.getCustomerCityEntity(mLocCityName);
            if (cityEntity == null) {
                showToast(getString(R.string.citypicker_no_service));
            } else {
                Intent result = new Intent();
                CityListNewData cityListData = getCustomerCityListNewData(cityEntity);
                if (cityListData != null) {
                    result.putExtra("PICK_CITY_RESULT", getCustomerCityListNewData(cityEntity));
                }
                mView.setResult(result);
            }
        }
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        // Only hides the usual-city title; showUsuallyCity shows it again once usual cities
        // arrive.
        mView.showNormalView();
    }

    /**
     * 点击城市返回
     *
     * @param result CityListData bean
     */
    @Override
    public void setResult(CityListNewData result) {
        Intent intent = new Intent();
        intent.putExtra("PICK_CITY_RESULT", result);
        // The view decides how the Intent is delivered; the activity reports RESULT_OK and
        // finishes.
        mView.setResult(intent);
    }
}
