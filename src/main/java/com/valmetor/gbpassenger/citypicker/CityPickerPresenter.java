/*
 * Backs a city-picking screen: onCreate shows the located city, or a failure text when no city
 * name is stored, and keeps that text for checkLocCityNoSever, so onCreate must run before it.
 * fetchData sends the stored list version to the server, writes a changed list into the local city
 * store, then reads cities back from the store and passes the view a letter index plus list rows.
 * When mIsStart is set, it also fetches the user's common cities and maps them to stored entries.
 * A chosen city, whether a list row or the located city, goes back to the view as a CityEntity in
 * an Intent under "PICK_CITY_RESULT".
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

public class CityPickerPresenter extends AbsPresenter<CityPickerContract.View> implements CityPickerContract.Presenter {
    /** 当前城市*/
    private String mLocCityName;
    /** 类型*/
    private int mServiceType;
    /**
     * Picks which city query is shown and whether common cities are requested in fetchData.
     */
    private boolean mIsStart;
    public CityPickerPresenter(@NonNull CityPickerContract.View view, int serviceType, boolean isStart) {
        super(view);
        this.mServiceType=serviceType;
        mIsStart = isStart;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //显示定位的城市
        if(!TextUtils.isEmpty(PaxApplication.PF.getCityName())){
            mLocCityName=PaxApplication.PF.getCityName();
            mView.showCurrentCitySuccessText(mLocCityName);
        }else{
            mLocCityName=getString(R.string.citypicker_location_failed);
            mView.showCurrentCityFailText(mLocCityName);
        }
    }

    @Override
    public void fetchData() {

        String cityListVersion=PaxApplication.PF.getCityListVersion();
        // A negative converted version is sent as 0.
        int version= ConvertUtils.convert2Int(cityListVersion);
        if(version<0){
            version=0;
        }
        // With no network the view gets the failure layout at once and cached cities are not read.
        if(NetUtil.isNetworkConnected(getContext())){
            getCities(version);
        }else{
            mView.failLoadingLayout();
        }
        // The common-city request runs whether or not the network check passed.
        if(mIsStart){
            getUsuallyCity();
        }
    }

    private boolean getCityFromDBAndNotify() {
        List<CityEntity>list;
        // Query choice: without mIsStart every city; with mIsStart and type -1 all service cities;
        // otherwise the cities for mServiceType.
        if(!mIsStart){
            list=CityHelper.getAllCityData();
        }else if(mServiceType==-1){
            list= CityHelper.getAllServiceCityData();
        }else{
            list=CityHelper.getServiceCityData(mServiceType);
        }
        // Null means the query failed, so failure is shown; an empty list stops loading but
        // showCityData leaves the view unchanged.
        if(list==null){
            mView.failLoadingLayout();
        }else{
            showCityData(list);
            mView.stopLoadingLayout();
        }
        return false;
    }
    private boolean updateCityFromDB(List<CityEntity> list) {
        return CityHelper.saveCityData(list);
    }


    private void showCityData(List<CityEntity> list) {
        // Empty or null input returns before the view is touched, so the index bar and list keep
        // their earlier contents.
        if(list==null||list.isEmpty()){
            return;
        }
        // getCityListData runs first because it rewrites each entity's letter from its spelling,
        // and getCityBar then reads those rewritten letters.
        List<CityListData> cityListData = getCityListData(list);
        mView.initCityBar(getCityBar(list));
        mView.showCityListData(cityListData);
    }
    /**
     * 获取城市索引字母
     */
    private String[] getCityBar(List<CityEntity> list) {
        // Letters keep the order of first appearance and repeats are skipped: letters B, B, C, B
        // give the bar [B, C], so the list is expected to arrive already grouped by letter.
        List<String> title=new ArrayList<>();
        for(CityEntity cityEntity:list){
            if(!title.contains(cityEntity.getLetter())){
                title.add(cityEntity.getLetter());
            }
        }
        return title.toArray(new String[0]);
    }

    /**
     * 城市列表
     */
    private List<CityListData> getCityListData(List<CityEntity> list) {
        List<CityListData> result=new ArrayList<>();
        for (CityEntity item:list){
            // The letter is the first character of the spelling in upper case, e.g. "beijing"
            // gives "B"; an empty spelling keeps the stored letter.
            if(item.getCitySpell().length()>0){
                item.setLetter(item.getCitySpell().substring(0,1).toUpperCase());
            }
            // Spelling is lowercased on the entity itself, so the caller's list is changed as well
            // as the returned rows.
            item.setCitySpell(item.getCitySpell().toLowerCase());
            CityListData data=new CityListData();
            data.source=1;
            data.cityName=item.getCityName();//名称
            data.cityId=item.getCityId();//Id
            data.code=item.getCode();
            data.citySpell=item.getCitySpell();
            data.letter=item.getLetter();
            data.sort=item.getSort();
            data.status=item.getStatus();
            data.testStatus=item.getTestStatus();
            data.multiStatus=item.getMultiStatus();
            data.airports=item.getAirports();
            result.add(data);
        }
        return result;
    }
    /**
     * 城市获取
     * @param version
     */
    public void getCities(final int version) {
        // The version sent is the one stored from the last successful save, so the server can tell
        // whether the client's list is out of date.
        PostRequest request= PaxOk.post(RequestUrl.getCities());
        request.params("cityVersion",version)
                .execute(new JsonCallback<CityBean>(getContext()){
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        mView.startLoadingLayout();
                    }

                    @Override
                    public void onSuccess(CityBean body, Call call, Response response) {
                        if (body != null) {
                            // The list is written only when the server marks it new or reports a
                            // version different from the one sent, and only when it has entries.
                            // Example: sent 3, reply newCityVersion 5 with 200 cities, so the
                            // cities are saved and "5" is stored.
                            if((body.isNew==1||version!=body.newCityVersion)&&body.list!=null&&!body.list.isEmpty()){
                                boolean isSave = updateCityFromDB(body.list);
                                // The version is stored only after a successful write, so after a
                                // failed write the next fetch still sends the old version and
                                // receives the list again.
                                if (isSave) {
                                    PaxApplication.PF.setCityListVersion(String.valueOf(body.newCityVersion));
                                }
                            }
                            //显示城市数据
                            getCityFromDBAndNotify();
                        }
                    }
                    @Override
                    public void onAfter(CityBean body, Exception e) {
                        super.onAfter(body, e);
                        // A null body reaches here when onSuccess had nothing to show, so cached
                        // cities are read instead and a failed request still fills the screen from
                        // the store.
                        if(body==null){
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
        // Without a logged-in user no request is made and the common-city section is left as it
        // is.
        if (userBean != null) {
            PostRequest request = PaxOk.post(RequestUrl.getCommonCity());
            request.params("token", userBean.getToken())
                    .execute(new JsonCallback<UsuallyCityBean>(getContext()) {
                        @Override
                        public void onSuccess(UsuallyCityBean body, Call call, Response response) {
                            if (body != null && body.commonCity != null && !body.commonCity.isEmpty()) {
                                List<CityEntity> mPickCityBeens = new ArrayList<>();
                                for (UsuallyCityBean.CommonCityEntity bean : body.commonCity) {
                                    // Common cities are matched by name against the local store;
                                    // names with no stored entry are dropped, so the view may get
                                    // fewer rows than the server sent.
                                    CityEntity cityDataBeen = CityHelper.getCityEntity(bean.cityName);
                                    if (cityDataBeen != null) {
                                        mPickCityBeens.add(cityDataBeen);
                                    }
                                }
                                //显示常用城市
                                mView.showUsuallyCity(getCityListData(mPickCityBeens));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }

                        @Override
                        public void onAfter(UsuallyCityBean body, Exception e) {
                            super.onAfter(body, e);
                        }
                    });
        }
    }
    /**
     * 定位城市可服务则直接返回，不可服务则提示
     */
    @Override
    public void checkLocCityNoSever() {
        // The comparison uses the same localized text set in onCreate, so nothing happens when
        // location failed.
        if(!TextUtils.equals(mLocCityName,getString(R.string.citypicker_location_failed))){
            //本地定位城市是否可服务
            CityEntity cityEntity= CityHelper.getCityEntity(mLocCityName);
            if(cityEntity==null){//不可服务,提示用户
                showToast(getString(R.string.citypicker_no_service));
            }else{//可服务,返回主页面显示
                Intent intent=new Intent();
                intent.putExtra("PICK_CITY_RESULT",cityEntity);
                mView.setResult(intent);
            }
        }
    }

    @Override
    public void initView() {
        mView.showNormalView();
    }
    /**
     * 选择城市回调
     * @param data
     */
    @Override
    public void setResult(CityListData data) {
        // With service type 10, any city whose multiStatus is not "0" only gets a toast naming it
        // and no result is returned.
        if(mServiceType==10 && !TextUtils.equals("0",data.multiStatus)){//跳转多日页面，判断当前城市是否可服务。
            showToast(getString(R.string.citypicker_serveral_days_not_in_service,data.cityName));
        }else{
            // The row is copied field by field back into a CityEntity so the receiving screen gets
            // the same type that checkLocCityNoSever returns.
            CityEntity entity=new CityEntity();
            entity.setCityId(data.cityId);
            entity.setCityName(data.cityName);
            entity.setCode(data.code);
            entity.setCitySpell(data.citySpell);
            entity.setLetter(data.letter);
            entity.setSort(data.sort);
            entity.setStatus(data.status);
            entity.setTestStatus(data.testStatus);
            entity.setMultiStatus(data.multiStatus);
            entity.setAirports(data.airports);
            Intent intent=new Intent();
            intent.putExtra("PICK_CITY_RESULT",entity);
            mView.setResult(intent);
        }
    }
}
