/*
 * Drives a city picker screen. It shows the cached located city, then sends the stored list
 * version to the server, saves any newer list to the local database, and fills the screen from
 * that database after each reply. For a logged-in user it also requests frequent cities and keeps
 * only those found in the local database. Every entity shown passes through getCityListData, which
 * rewrites its letter and spelling before the index bar is built from the same entities. A pick,
 * whether a list row or the located city, goes back to the view as a CityEntity in an Intent under
 * "PICK_CITY_RESULT".
 */
package com.valmetor.gbpassenger.citypicker;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.NetUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citypicker.data.CityBean;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.citypicker.data.CityListData;
import com.valmetor.gbpassenger.citypicker.data.UsuallyCityBean;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HqCityPickerPresenter extends AbsPresenter<CityPickerContract.View> implements CityPickerContract.Presenter {

    /**
     * Holds either the cached city name or the localized location-failed text; checkLocCityNoSever
     * tells the two apart by comparing with that text.
     */
    private String mLocCityName;

    public HqCityPickerPresenter(@NonNull CityPickerContract.View view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An empty cached name means there is no located city, so the failure text is stored in
        // its place and shown in the fail style.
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
        String cityListVersion = PaxApplication.PF.getCityListVersion();
        // A negative parsed version, such as -1, is sent to the server as 0.
        int version = ConvertUtils.convert2Int(cityListVersion);
        if (version < 0) {
            version = 0;
        }
        // Without a network the loading layout fails at once and the database is not read, but the
        // frequent-city request below still runs when a user is logged in.
        if (NetUtil.isNetworkConnected(getContext())) {
            getCities(version);
        } else {
            mView.failLoadingLayout();
        }
        getUsuallyCity();
    }

    //从DB里面获取城市列表
    private boolean getCityFromDBAndNotify() {
        // A null result fails the loading layout; an empty list stops loading but shows nothing,
        // because showCityData returns early.
        List<CityEntity> cityData = CityHelper.getAllCityData();
        if (cityData == null) {
            mView.failLoadingLayout();
        } else {
            showCityData(cityData);
            mView.stopLoadingLayout();
        }
        return false;
    }

    //更新DB城市列表
    private boolean updateCityFromDB(List<CityEntity> cityData) {
        // getCities stores the new list version only when this save reports true.
        return CityHelper.saveCityData(cityData);
    }

    //显示城市列表
    private void showCityData(List<CityEntity> cityData) {
        if (cityData == null || cityData.isEmpty()) {
            return;
        }
        // The index bar is built after getCityListData rewrites each letter, so it uses the
        // rewritten letters. Letters are kept distinct, in first-seen order.
        List<CityListData> cityListDatas = getCityListData(cityData);
        mView.initCityBar(getCityBar(cityData));
        mView.showCityListData(cityListDatas);
    }

    //获取城市的索引列
    private String[] getCityBar(List<CityEntity> cityData) {
        List<String> list = new ArrayList<>();
        for (CityEntity cityEntity : cityData) {
            if (!list.contains(cityEntity.getLetter())) {
                list.add(cityEntity.getLetter());
            }
        }
        return list.toArray(new String[0]);
    }

    //获取城市列表
    private List<CityListData> getCityListData(List<CityEntity> cityData) {
        // Each entity is changed in place before it is copied: its letter becomes the uppercased
        // first character of its spelling and the spelling is lowercased, so "Beijing" gives
        // letter "B" and spelling "beijing". An empty spelling keeps the entity's existing letter.
        ArrayList<CityListData> cityListDatas = new ArrayList<>();
        for (CityEntity cityEntity : cityData) {
            if (cityEntity.getCitySpell().length() > 0) {
                cityEntity.setLetter(cityEntity.getCitySpell().substring(0, 1).toUpperCase());
            }
            //拼音全部转为小写
            cityEntity.setCitySpell(cityEntity.getCitySpell().toLowerCase());
            CityListData cityListData = new CityListData();
            // Source 1 makes SortAdapter label the row with cityName rather than name.
            cityListData.source = 1;
            cityListData.cityName = cityEntity.getCityName();
            cityListData.cityId = cityEntity.getCityId();
            cityListData.code = cityEntity.getCode();
            cityListData.citySpell = cityEntity.getCitySpell();
            cityListData.letter = cityEntity.getLetter();
            cityListData.sort = cityEntity.getSort();
            cityListData.status = cityEntity.getStatus();
            cityListData.testStatus = cityEntity.getTestStatus();
            cityListData.multiStatus = cityEntity.getMultiStatus();
            cityListData.airports = cityEntity.getAirports();
            cityListDatas.add(cityListData);
        }
        return cityListDatas;
    }

    /**
     * 获取城市列表
     */
    public void getCities(final int dbVersion) {
        // The version is sent as cityVersion, and onSuccess compares the reply against it.
        PostRequest request = PaxOk.post(RequestUrl.getCities())
                .params("cityVersion", dbVersion);
        request.execute(new JsonCallback<CityBean>(getContext()) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Loading starts just before the request goes out; getCityFromDBAndNotify later
                // stops it or fails it.
                mView.startLoadingLayout();
            }

            @Override
            public void onSuccess(CityBean cityBean, Call call, Response response) {
                if (cityBean != null) {
                    // The list is saved when the reply marks it new or its version differs from
                    // the one sent. For example, sending 3 and getting 5 saves the list and stores
                    // "5". A null or empty list saves nothing and keeps the old version.
                    if (cityBean.isNew == 1 || dbVersion != cityBean.newCityVersion) {
                        if (cityBean.list != null && !cityBean.list.isEmpty()) {
                            boolean saved = updateCityFromDB(cityBean.list);
                            // The version is stored only after a successful save, so a failed save
                            // keeps the old version and the next fetch sends it again.
                            if (saved) {
                                PaxApplication.PF.setCityListVersion(String.valueOf(cityBean.newCityVersion));
                            }
                        }
                    }
                    // The screen is filled from the database, not from the reply, so it shows
                    // either the newly saved list or the earlier one.
                    getCityFromDBAndNotify();
                }
            }

            @Override
            public void onAfter(CityBean cityBean, Exception e) {
                super.onAfter(cityBean, e);
                // Covers a null result, which onSuccess skips; a non-null result was already
                // rendered there.
                if (cityBean == null) {
                    getCityFromDBAndNotify();
                }
            }
        });
    }

    /**
     * 获取常用城市
     */
    public void getUsuallyCity() {
        UserBean userBean = Login.getUserInfo();
        // The whole request is skipped when no user is logged in.
        if (userBean != null) {
            PostRequest postRequest = PaxOk.post(RequestUrl.getCommonCity())
                    .params("token", userBean.getToken());
            postRequest.execute(new JsonCallback<UsuallyCityBean>(getContext()) {
                @Override
                public void onSuccess(UsuallyCityBean usuallyCityBean, Call call, Response response) {
                    if (usuallyCityBean == null || usuallyCityBean.commonCity == null || usuallyCityBean.commonCity.isEmpty()) {
                        return;
                    }
                    ArrayList<CityEntity> commonCityEntities = new ArrayList<>();
                    for (UsuallyCityBean.CommonCityEntity commonCityEntity : usuallyCityBean.commonCity) {
                        // Each name is looked up in the local database, and names not found there
                        // are dropped, so the shown list can be shorter than the reply or empty.
                        CityEntity cityEntity = CityHelper.getCityEntity(commonCityEntity.cityName);
                        if (cityEntity != null) {
                            commonCityEntities.add(cityEntity);
                        }
                    }
                    // These entities go through the same letter and spelling rewrite as the main
                    // list.
                    mView.showUsuallyCity(getCityListData(commonCityEntities));
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }

                @Override
                public void onAfter(UsuallyCityBean usuallyCityBean, Exception e) {
                    super.onAfter(usuallyCityBean, e);
                }
            });
        }
    }

    @Override
    public void checkLocCityNoSever() {
        // Does nothing when location failed. Otherwise the located name must match a local city:
        // no match shows a no-service toast, and a match is returned like a picked row.
        if (!TextUtils.equals(mLocCityName, getString(R.string.citypicker_location_failed))) {
            CityEntity cityEntity = CityHelper.getCityEntity(mLocCityName);
            if (cityEntity == null) {
                showToast(getString(R.string.citypicker_no_service));
                return;
            } else {
                Intent intent = new Intent();
                intent.putExtra("PICK_CITY_RESULT", cityEntity);
                mView.setResult(intent);
            }
        }
    }

    @Override
    public void initView() {
        mView.showNormalView();
    }

    @Override
    public void setResult(CityListData cityListData) {
        // Rebuilds a CityEntity from the row so the result has the same type and key as in
        // checkLocCityNoSever; the row's source is not copied.
        CityEntity cityEntity = new CityEntity();
        cityEntity.setCityId(cityListData.cityId);
        cityEntity.setCityName(cityListData.cityName);
        cityEntity.setCode(cityListData.code);
        cityEntity.setCitySpell(cityListData.citySpell);
        cityEntity.setLetter(cityListData.letter);
        cityEntity.setSort(cityListData.sort);
        cityEntity.setStatus(cityListData.status);
        cityEntity.setTestStatus(cityListData.testStatus);
        cityEntity.setMultiStatus(cityListData.multiStatus);
        cityEntity.setAirports(cityListData.airports);

        Intent intent = new Intent();
        intent.putExtra("PICK_CITY_RESULT", cityEntity);
        mView.setResult(intent);
    }
}
