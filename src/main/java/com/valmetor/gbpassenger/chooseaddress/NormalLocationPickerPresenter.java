/*
 * Drives an address-picker screen. It loads favorites, home and company addresses and history from
 * the server, and runs place searches through a server LBS endpoint. When that endpoint errors or
 * returns a non-zero code, it falls back to the map SDK's reverse geocoder or POI search. Search
 * and fallback results are mapped into FavoriteAddressInfo lists and pushed to the view, with
 * geocoder and POI results filtered to mCityName. A pick, either by a row click or after
 * startReGeocoder fills in a city, ends in setResult, which returns an Intent, reports the pick
 * with searchPassBack and may save it to history. mCityName, mKeyords, isAround, isExact,
 * mPosition, mAddress and mSessionId are shared between the search and report steps, and onDestroy
 * releases and nulls the three SDK proxies.
 */
package com.valmetor.gbpassenger.chooseaddress;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.chooseaddress.data.AddressResponse;
import com.valmetor.gbpassenger.chooseaddress.data.FavorAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressInfo;
import com.valmetor.gbpassenger.chooseaddress.data.LBSSearchResponse;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkGeoProxy;
import com.xuhao.android.locationmap.map.sdk.OkPoiProxy;
import com.xuhao.android.locationmap.map.sdk.data.geo.queryparam.OkGeoLocationQuery;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkSearchLLResult;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkSearchNameResult;
import com.xuhao.android.locationmap.map.sdk.data.poi.queryparam.OkPoiSearchQuery;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiItem;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiSearchResult;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkGeoSearch;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPoiSearch;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NormalLocationPickerPresenter extends LocationPickerPresenter implements
        LocationPickerContract.Presenter,
        IOkGeoSearch.OnGeoSearchListener, IOkPoiSearch.OnPoiSearchListener {

    /**
     * Map SDK POI search used only by the keyword fallback in oldSearch; its results arrive in
     * onPoiSearched, and onDestroy sets it to null so the fallback skips it.
     */
    private IOkPoiSearch mPoiSearch;
    /**
     * Reverse geocoder whose results land in this class's onFromLocationSearchListener and serve
     * the around fallback through queryGeo; it is separate from mSearch, which has its own
     * listener for finishing a single pick.
     */
    private IOkGeoSearch mGeoSearch;
    /**
     * Starting location passed in; it drives the around search in fetchData, the type 0 fallback
     * and the coordinates sent by searchPassBack, and is never reassigned.
     */
    private OkLocationInfo.LngLat mLngLat;
    /**
     * Favorites from the last successful type "3" request; the list is replaced rather than
     * appended, and becomes empty when the server returns none.
     */
    private List<FavorAddressBean.ListEntity> mList = new ArrayList<>();

    public NormalLocationPickerPresenter(@NonNull LocationPickerContract.LocationPickerView view, String
            cityName, int serviceType, OkLocationInfo.LngLat beginLL, boolean isStart, boolean isRevenue) {
        super(view, cityName, serviceType, isStart, isRevenue);
        this.mLngLat = beginLL;
        mGeoSearch = new OkGeoProxy(view.getContext());
        mGeoSearch.setGeoSearchListener(this);
        mPoiSearch = new OkPoiProxy(view.getContext());
        mPoiSearch.setOnPoiSearchListener(this);
        // mSearch must be assigned before reGeocoderSearch, which calls setGeoSearchListener on
        // it; the field initializer at its declaration runs before this body, so this assignment
        // is the one that stays.
        mSearch = new OkGeoProxy(getContext());
        reGeocoderSearch();
    }

    @Override
    public void onDestroy() {
        // The parent cleanup runs first, then each proxy is destroyed and nulled; queryGeo and
        // oldSearch check for null, so late server callbacks do nothing, while startReGeocoder's
        // NullPointerException lands in its catch block.
        super.onDestroy();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        if (mGeoSearch != null) {
            mGeoSearch.destroy();
            mGeoSearch = null;
        }
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Revenue mode takes precedence; otherwise mIsStart picks both the title and the hint
        // resource.
        if (mIsRevenue) {
            mView.showTittleAndCityName(R.string.chooseaddr_revenge_place, mCityName, R.string.chooseaddr_please_enter_revenge_place);
        } else {
            mView.showTittleAndCityName(mIsStart ? R.string.chooseaddr_start_place : R.string.chooseaddr_end_place,
                    mCityName, mIsStart ? R.string.chooseaddr_please_enter_start_place : R.string.chooseaddr_please_enter_end_place);
        }
    }

    @Override
    public void initView() {
        mView.showNormalView();
    }

    @Override
    public void onCityChange(String city) {
        // mCityName is updated before any request, since searchLBS and getHistoryAddress read it
        // for their cityId and cityName parameters.
        mView.showCityName(city);
        mCityName = city;
        try {
            // With no keyword, a start picker lists places around the city centre (searchType 0,
            // soType 1) and an end picker shows history; with a keyword, the same keyword is
            // re-run as an exact search in the new city and isLoadHistory asks onPoiSearched to
            // refresh history too.
            if (TextUtils.isEmpty(mKeyords)) {
                if (mIsStart) {
                    // A city unknown to CityHelper gets no around search; the catch below absorbs
                    // any exception from the lookups or the requests.
                    if (CityHelper.getCityEntity(mCityName) != null) {
                        searchLBS(0, 1, CityHelper.getCityEntity(mCityName).getCentreLo(), CityHelper.getCityEntity(mCityName).getCentreLa());
                    }
                } else {
                    getHistoryAddress();
                    isLoadHistory = false;
                }
            } else {
                isLoadHistory = true;
                search(mKeyords, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCityId(String id) {
        //not use
    }

    @Override
    public void fetchData() {
        // The loading state is ended by getUsualAddress's onAfter, by the history request's
        // onAfter, or by the geocoder callback.
        mView.showLoading();
        // Only a start picker with a known start location searches around it; the two list
        // requests are sent either way, and for an end picker history is chained from
        // getCollectionAddress.
        if (mIsStart) {
            if (mLngLat != null) {
                searchLBS(0, 1, String.valueOf(mLngLat.mLongitude), String.valueOf(mLngLat.mLatitude));
            }
        }
        getCollectionAddress();
        getUsualAddress();
    }

    public void queryGeo(OkLocationInfo.LngLat lngLat) {
        // Nothing is queried if onDestroy has already released mGeoSearch.
        if (mGeoSearch == null) {
            return;
        }
        // The reply arrives asynchronously in onFromLocationSearchListener of this class, not
        // through mSearch's listener.
        OkGeoLocationQuery query = new OkGeoLocationQuery(lngLat);
        mGeoSearch.geoFromLocation(query);
    }


    /**
     * 历史地址
     */
    public void getHistoryAddress() {
        // Type "6" is also the type setResult uses when it saves a pick through addHistoryAddress;
        // the request is scoped to mCityName.
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("cityName", mCityName);
        params.put("type", "6");
        PaxOk.<FavoriteAddressBean>post(RequestUrl.getHistoryAddress())
                .params(params)
                .execute(new JsonCallback<FavoriteAddressBean>(mView.getContext()) {
                    @Override
                    public void onAfter(FavoriteAddressBean favoriteAddressBean, Exception e) {
                        super.onAfter(favoriteAddressBean, e);
                        // A null bean puts the view into its failed-loading state; any non-null
                        // bean, even one with an empty list, just stops loading.
                        if (favoriteAddressBean != null) {
                            ((LocationPickerContract.LocationPickerView) mView).stopLoading();
                        } else {
                            ((LocationPickerContract.LocationPickerView) mView).failLoading();
                        }
                    }

                    @Override
                    public void onSuccess(FavoriteAddressBean favoriteAddressBean, Call call, Response response) {
                        // The view always receives a list, an empty one when the response or its
                        // list is null or empty.
                        List<FavoriteAddressInfo> list = new ArrayList<>();
                        if (null != favoriteAddressBean && null != favoriteAddressBean.list && !favoriteAddressBean.list.isEmpty()) {
                            ((LocationPickerContract.LocationPickerView) mView).showHistoryAddress(favoriteAddressBean.list);
                        } else {
                            ((LocationPickerContract.LocationPickerView) mView).showHistoryAddress(list);
                        }
                    }
                });
    }

    /**
     * 我的收藏
     */
    public void getCollectionAddress() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        // Type "3" selects favorites on the common-address endpoint; getUsualAddress uses the same
        // endpoint with type "4".
        params.put("type", "3");
        PaxOk.<FavorAddressBean>post(RequestUrl.getCommonAddressResult())
                .params(params)
                .execute(new JsonCallback<FavorAddressBean>(mView.getContext()) {
                    @Override
                    public void onSuccess(FavorAddressBean favorAddressBean, Call call, Response response) {
                        // The count is shown only when favorites exist; with none, mList becomes
                        // empty but the count already shown is left as it was.
                        if (null != favorAddressBean && null != favorAddressBean.list && !favorAddressBean.list.isEmpty()) {
                            mList = favorAddressBean.list;
                            ((LocationPickerContract.LocationPickerView) mView).showCollectionNum(String.valueOf(mList.size()));
                        } else {
                            mList = new ArrayList<>();
                        }
                        // History for an end picker is requested from here, after the favorites
                        // response is handled, rather than directly by fetchData.
                        if (!mIsStart) {
                            getHistoryAddress();
                        }
                    }

                });
    }

    /**
     * 常用地址
     */
    public void getUsualAddress() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("type", "4");
        PaxOk.<FavoriteAddressBean>post(RequestUrl.getCommonAddressResult())
                .params(params)
                .execute(new JsonCallback<FavoriteAddressBean>(mView.getContext()) {
                    @Override
                    public void onAfter(FavoriteAddressBean favoriteAddressBean, Exception e) {
                        // Ends the loading started by fetchData whatever the outcome.
                        super.onAfter(favoriteAddressBean, e);
                        ((LocationPickerContract.LocationPickerView) mView).stopLoading();
                    }

                    @Override
                    public void onSuccess(FavoriteAddressBean favoriteAddressBean, Call call, Response response) {
                        if (null != favoriteAddressBean && null != favoriteAddressBean.list && !favoriteAddressBean.list.isEmpty()) {
                            // Entries typed "4" fill the home slot and "5" the company slot;
                            // entries of any other type are ignored.
                            for (FavoriteAddressInfo bean : favoriteAddressBean.list) {
                                if (bean.type.equals("4")) {
                                    ((LocationPickerContract.LocationPickerView) mView).showHomeAddress(bean);
                                } else if (bean.type.equals("5")) {
                                    ((LocationPickerContract.LocationPickerView) mView).showCompanyAddress(bean);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Set by onCityChange when it re-runs a keyword search; onPoiSearched reads it, reloads
     * history and clears it. A non-null searchLBS response clears it before any fallback, so only
     * the onError fallback reaches onPoiSearched with it still set.
     */
    private boolean isLoadHistory;

    @Override
    public void search(String keyords, boolean isExactly) {
        // The keyword and exactness are stored even when empty; an empty keyword sends
        // onCityChange to its around or history branch, and isExact picks the provider sent by
        // searchPassBack.
        mKeyords = keyords;
        isExact = isExactly;
        if (TextUtils.isEmpty(keyords)) {
            return;
        } else {
            // searchType 2 is exact and 1 is fuzzy; soType 1 marks a start picker and 2 an end
            // picker. The coordinates are empty because keyword searches send mKeyords instead of
            // lng and lat.
            searchLBS(isExactly ? 2 : 1, mIsStart ? 1 : 2, "", "");
        }
    }

    @Override
    public void onFromLocationSearchListener(OkSearchLLResult okSearchLLResult) {
        // Serves only the around fallback from queryGeo; nothing is shown unless the code is 0 and
        // at least one POI comes back.
        mView.stopLoading();
        if (okSearchLLResult != null && okSearchLLResult.getErrorCode() == 0 && okSearchLLResult.getOkLLAddress() != null && okSearchLLResult.getOkLLAddress().getPoiItems().size() != 0) {
            // The city comes from the geocoded address, not from each POI, so an item is skipped
            // only when both that city and its own snippet are empty.
            String city = okSearchLLResult.getOkLLAddress().getCityName();
            List<FavoriteAddressInfo> mSearchList = new ArrayList<>();
            for (OkPoiItem item : okSearchLLResult.getOkLLAddress().getPoiItems()) {
                if (TextUtils.isEmpty(city) && TextUtils.isEmpty(item.getSnippet())) {
                    continue;
                } else {
                    FavoriteAddressInfo bean = new FavoriteAddressInfo();
                    bean.isShowDelete = false;
                    bean.isShowCollect = false;
                    bean.addrName = item.getTitle();
                    bean.address = item.getSnippet();
                    bean.poiId = item.getPoiId();
                    // After normalization, results outside mCityName are dropped; if every POI
                    // lies in another city the view receives an empty list. addressType 2 and the
                    // hidden collect button match the items built by searchLBS.
                    bean.cityName = CityFormHelper.getFormCityName(city);
                    bean.common_addressPointLa = String.valueOf(item.getLngLatPoint().mLatitude);
                    bean.common_addressPointLo = String.valueOf(item.getLngLatPoint().mLongitude);
                    bean.addressType = 2;
                    if (TextUtils.equals(mCityName, bean.cityName)) {
                        mSearchList.add(bean);
                    }
                }
            }
            ((LocationPickerContract.LocationPickerView) mView).showQueryGeoResult(mSearchList);
        }
    }

    @Override
    public void onFromLocationNameSearchListener(OkSearchNameResult okSearchNameResult) {

    }

    @Override
    public void onPoiSearched(OkPoiSearchResult okPoiSearchResult) {
        // Reloads history only when onCityChange re-ran a keyword search; the flag is cleared
        // either way, so one city change reloads history here at most once.
        if (isLoadHistory) {
            getHistoryAddress();
        }
        isLoadHistory = false;

        List<FavoriteAddressInfo> mSearchList = new ArrayList<>();
        if (okPoiSearchResult != null && okPoiSearchResult.getErrorCode() == 0 && okPoiSearchResult.getPoiItems() != null && okPoiSearchResult.getPoiItems().size() != 0) {
            for (OkPoiItem info : okPoiSearchResult.getPoiItems()) {
                // Items missing city, snippet, title or coordinates are skipped; the rest get
                // addressType 1 and a visible collect button, unlike server and geocoder results.
                if (TextUtils.isEmpty(info.getCityName()) || TextUtils.isEmpty(info.getSnippet()) ||
                        TextUtils.isEmpty(info.getTitle()) || info.getLngLatPoint() == null) {
                    continue;
                } else {
                    FavoriteAddressInfo bean = new FavoriteAddressInfo();
                    bean.isShowDelete = false;
                    bean.isShowCollect = true;
                    bean.addrName = info.getTitle();
                    bean.address = info.getSnippet();
                    bean.poiId = info.getPoiId();
                    bean.cityName = CityFormHelper.getFormCityName(info.getCityName());
                    bean.common_addressPointLo = String.valueOf(info.getLngLatPoint().mLongitude);
                    bean.common_addressPointLa = String.valueOf(info.getLngLatPoint().mLatitude);
                    bean.addressType = 1;
                    if (TextUtils.equals(mCityName, bean.cityName)) {
                        mSearchList.add(bean);
                    }
                }
            }

            ((LocationPickerContract.LocationPickerView) mView).showQueryResult(mSearchList);
            // The no-result hint is hidden whenever the SDK returned items, even if the city
            // filter left none; 20 results all in another city give an empty list with no hint.
            mView.hideSearchNoResult();
        } else {
            ((LocationPickerContract.LocationPickerView) mView).showQueryResult(mSearchList);
            // A failed or empty SDK search clears the list, shows the hint and shows a toast.
            mView.showSearchNoResult();
            showToast(R.string.location_picker_no_result);
        }
    }

    @Override
    public void setResult(FavoriteAddressInfo info) {
        // A null info is ignored, which lets reGeocoderSearch's listener pass mPoi without
        // checking it.
        if (null != info) {
            PoiInfoBean bean = new PoiInfoBean();
            bean.addrId = info.addrId;
            bean.address = info.address;
            bean.name = info.addrName;
            bean.city = info.cityName;
            // The coordinates are stored as strings and parsed back here; LngLat takes longitude
            // first, as in every call in this class.
            bean.location = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(info.common_addressPointLo), ConvertUtils.convert2Double(info.common_addressPointLa));
            bean.uid = info.poiId;
            Intent intent = new Intent();
            // The caller reads the pick from the "lat_lng" extra.
            intent.putExtra("lat_lng", bean);
            mView.setResult(intent);
            // searchPassBack sends mPosition and mAddress, which only onItemChildClick sets; a
            // pick through startReGeocoder sends whatever those fields held before.
            searchPassBack();
            // Entries with addrId 0, such as the search results built in this class, which never
            // set it, are saved as type "6" history; entries with a non-zero addrId are not added
            // again.
            if (info.addrId == 0) {
                addHistoryAddress(info, "6");
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        FavoriteAddressInfo info = (FavoriteAddressInfo) adapter.getItem(position);
        if (info != null) {
            switch (view.getId()) {
                // mPosition and mAddress must be set before setResult, because searchPassBack
                // inside it sends them as index and name.
                case R.id.location_picker_content:
                    mPosition = position;
                    mAddress = info.addrName;
                    setResult(info);
                    break;
                case R.id.location_picker_delete:
                    // The adapter position goes along so the view can remove that row on success.
                    deleteHistoryAddress(info.addrId, position);
                    break;
            }
        }
    }

    /**
     * The response is ignored, so a failed save gives no feedback.
     */
    public void addHistoryAddress(FavoriteAddressInfo infoBean, String type) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("type", type);
        params.put("common_addressPointLa", infoBean.common_addressPointLa);
        params.put("common_addressPointLo", infoBean.common_addressPointLo);
        params.put("poiId", infoBean.poiId);
        params.put("addrName", infoBean.addrName);
        params.put("address", infoBean.address);
        params.put("cityName", infoBean.cityName);
        PaxOk.<String>post(RequestUrl.getAddHistoryAddr())
                .params(params)
                .execute(new StringCallback(getContext()) {
                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                    }
                });
    }

    @Override
    public void deleteHistoryAddress(int addrId, int postion) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("addrId", addrId);
        PaxOk.<AddressResponse>post(RequestUrl.getDeleteFreqAddressResult())
                .params(params)
                .execute(new JsonCallback<AddressResponse>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                    }

                    @Override
                    public void onAfter(AddressResponse addressResponse, Exception e) {
                        super.onAfter(addressResponse, e);
                        closePDialog();
                    }

                    @Override
                    public void onSuccess(AddressResponse addressResponse, Call call, Response response) {
                        if (null != addressResponse) {
                            // returnCode "0" means the row was deleted; any other code passes the
                            // server message to the fail handler, and a null response updates
                            // nothing.
                            if ("0".equals(addressResponse.returnCode)) {
                                ((LocationPickerContract.LocationPickerView) mView).deleteHistoryAddresSuccess(postion, addressResponse.msg);
                            } else {
                                ((LocationPickerContract.LocationPickerView) mView).deleteHistoryAddresFail(addressResponse.msg);
                            }
                        }
                    }
                });
    }


    /**
     * The address waiting for reverse geocoding; only the latest is kept, and each reply completes
     * whatever mPoi holds when it arrives.
     */
    private FavoriteAddressInfo mPoi;

    @Override
    public void startReGeocoder(FavoriteAddressInfo info) {
        // Stored before the query, so the asynchronous reply in reGeocoderSearch's listener can
        // fill in its city.
        mPoi = info;
        String start_la, start_lo;
        // Any exception, including one from a null info or a released mSearch, is printed and
        // dropped, so nothing reaches the view.
        try {
            start_la = info.common_addressPointLa;
            start_lo = info.common_addressPointLo;
            OkLocationInfo.LngLat loc = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(start_lo), ConvertUtils.convert2Double(start_la));
            OkGeoLocationQuery query = new OkGeoLocationQuery(loc);
            mSearch.geoFromLocation(query);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This initializer runs before the constructor body, which then assigns the real proxy.
     */
    private IOkGeoSearch mSearch = null;

    /**
     * Must run after mSearch is assigned, as the constructor does; each call installs a new
     * listener in place of the old one.
     */
    public void reGeocoderSearch() {
        mSearch.setGeoSearchListener(new IOkGeoSearch.OnGeoSearchListener() {

            @Override
            public void onFromLocationSearchListener(OkSearchLLResult result) {
                // A non-zero code or null result shows the wrong-address toast, and a success
                // without an address shows the not-found toast; both leave the pick unfinished.
                if (result != null && result.getErrorCode() == 0) {
                    if (result.getOkLLAddress() == null) {
                        showToast(getString(R.string.setting_common_not_find_result));
                    } else {
                        String city = result.getOkLLAddress().getCityName();
                        // Removes one trailing character when it equals the
                        // setting_common_text_city string; a name of n characters whose last one
                        // matches keeps its first n−1.
                        if (!TextUtils.isEmpty(city) && city.substring(city.length() - 1, city.length()).equals(getString(R.string.setting_common_text_city))) {
                            city = city.substring(0, city.length() - 1);
                        }
                        // mPoi is null when nothing is waiting; setResult then does nothing.
                        if (mPoi != null) {
                            mPoi.cityName = city;
                        }
                        setResult(mPoi);
                    }
                } else {
                    showToast(getString(R.string.setting_common_addr_wrong));
                }
            }

            @Override
            public void onFromLocationNameSearchListener(OkSearchNameResult okSearchNameResult) {

            }

        });
    }

    private String mKeyords;
    /**
     * Set by searchLBS and read by searchPassBack to choose between reporting coordinates and
     * reporting a keyword; it starts true.
     */
    private boolean isAround = true;
    /**
     * Row index of the last clicked result, sent by searchPassBack as index.
     */
    private int mPosition;
    /**
     * Name of the last clicked result, sent by searchPassBack as name.
     */
    private String mAddress;
    private boolean isExact = false;
    /**
     * Built once per presenter from the customer id and the creation time; the same value goes
     * with every searchLBS and searchPassBack request from this instance.
     */
    private String mSessionId = Login.getCustomerId() + "_" + System.currentTimeMillis();

    private void searchLBS(int searchType, int soType, String lo, String la) {
        HttpParams params = new HttpParams();
        // searchType 0 sends coordinates and marks an around search; 1 and 2 send mKeyords and
        // clear isAround, which searchPassBack later reads.
        if (searchType == 0) {
            params.put("lng", lo);
            params.put("lat", la);
            isAround = true;
        } else {
            params.put("keywords", mKeyords);
            isAround = false;
        }
        params.put("type", searchType);
        params.put("soType", soType);
        params.put("channel", 1);
        params.put("inCoordType", "mars");
        params.put("realCoordType", "mars");
        // cityId and cityName both come from mCityName, so a city change must update it before
        // searching.
        params.put("cityId", CityHelper.getCityId(mCityName));
        params.put("cityName", mCityName);
        params.put("cityLimit", true);
        params.put("mobile", Login.getPhone());
        params.put("sessionId", mSessionId);
        PaxOk.<LBSSearchResponse>get(RequestUrl.getLBSAddr())
                .params(params)
                .execute(new JsonCallback<LBSSearchResponse>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        ((LocationPickerContract.LocationPickerView) mView).showAddrLoading();
                    }

                    @Override
                    public void onAfter(LBSSearchResponse lbsSearchResponse, Exception e) {
                        super.onAfter(lbsSearchResponse, e);
                        ((LocationPickerContract.LocationPickerView) mView).closeAddrLoading();
                    }

                    @Override
                    public void onSuccess(LBSSearchResponse lbsSearchResponse, Call call, Response response) {
                        // A null response does nothing here; onAfter still closes the address
                        // loading state.
                        if (lbsSearchResponse != null) {
                            List<FavoriteAddressInfo> mSearchList = new ArrayList<>();
                            List<LBSSearchResponse.DataBean.SearchResultBean> list = lbsSearchResponse.data != null ? lbsSearchResponse.data.searchResult : null;
                            // Cleared for any non-null response, before a possible fallback.
                            isLoadHistory = false;
                            if (lbsSearchResponse.code == 0) {
                                // With code 0 and no items, the query list is cleared and the
                                // no-result hint is shown, even for an around search.
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        FavoriteAddressInfo bean = new FavoriteAddressInfo();
                                        bean.isShowDelete = false;
                                        bean.isShowCollect = false;
                                        bean.addrName = list.get(i).name;
                                        bean.address = list.get(i).address;
                                        bean.poiId = list.get(i).uid;
                                        // Server results are not filtered by city here, unlike the
                                        // SDK paths, and take mCityName as their city.
                                        bean.cityName = mCityName;
                                        bean.common_addressPointLa = String.valueOf(list.get(i).location.lat);
                                        bean.common_addressPointLo = String.valueOf(list.get(i).location.lng);
                                        bean.addressType = 2;
                                        bean.typeNum = list.get(i).type;
                                        bean.children = list.get(i).children;
                                        mSearchList.add(bean);
                                    }
                                    // Around results go to the geo list; keyword results go to the
                                    // query list and hide the no-result hint.
                                    if (searchType == 0) {
                                        ((LocationPickerContract.LocationPickerView) mView).showQueryGeoResult(mSearchList);
                                    } else {
                                        ((LocationPickerContract.LocationPickerView) mView).showQueryResult(mSearchList);
                                        ((LocationPickerContract.LocationPickerView) mView).hideSearchNoResult();
                                    }
                                } else {
                                    ((LocationPickerContract.LocationPickerView) mView).showQueryResult(mSearchList);
                                    ((LocationPickerContract.LocationPickerView) mView).showSearchNoResult();
                                }
                            } else {
                                // A non-zero code and a transport error both go to the SDK
                                // fallback with the same searchType.
                                oldSearch(searchType);
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        oldSearch(searchType);
                    }
                });
    }

    /**
     * This fallback runs when the server search returns a non-zero code or the request errors.
     * Type 0 geocodes mLngLat, the starting location, not the lo/la passed to searchLBS. So
     * a fallback for a city-centre search still lists places near the start point. When there is
     * no starting location, the city centre is geocoded instead.
     */
    private void oldSearch(int searchType) {
        if (searchType == 0) {
            OkLocationInfo.LngLat lngLat = mLngLat;
            if (lngLat == null && CityHelper.getCityEntity(mCityName) != null) {
                lngLat = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(CityHelper.getCityEntity(mCityName).getCentreLo()),
                        ConvertUtils.convert2Double(CityHelper.getCityEntity(mCityName).getCentreLa()));
            }
            // With neither a start location nor a city centre known to CityHelper, nothing is
            // queried.
            if (lngLat != null) {
                queryGeo(lngLat);
            }
        } else {
            // Keyword fallback: first page of 20 results for mKeyords in mCityName, delivered to
            // onPoiSearched.
            OkPoiSearchQuery query = new OkPoiSearchQuery();
            query.setCityName(mCityName);
            query.setKeyword(mKeyords);
            query.setPageCapacity(20);
            query.setPageNum(0);
            if (mPoiSearch != null) {
                mPoiSearch.searchPoi(query);
            }
        }
    }

    private void searchPassBack() {
        HttpParams params = new HttpParams();
        // Around picks report mLngLat, not the city centre; if mLngLat is null, the keyword branch
        // runs even after an around search, and mKeyords may then be null.
        if (isAround && mLngLat != null) {
            params.put("lng", mLngLat.mLongitude);
            params.put("lat", mLngLat.mLatitude);
            params.put("provider", 0);
        } else {
            params.put("keywords", mKeyords);
            // provider mirrors the searchType sent by searchLBS: 0 for around, 2 for exact, 1 for
            // fuzzy.
            params.put("provider", isExact ? 2 : 1);
        }
        // soType uses the same start/end coding as in search.
        params.put("soType", mIsStart ? 1 : 2);
        params.put("index", mPosition);
        params.put("name", mAddress);
        params.put("channel", 1);
        params.put("coordType", "mars");
        params.put("cityId", CityHelper.getCityId(mCityName));
        params.put("cityName", mCityName);
        params.put("mobile", Login.getPhone());
        params.put("sessionId", mSessionId);
        // The response is ignored, so a failed report is silent.
        PaxOk.<String>get(RequestUrl.getPassBack())
                .params(params)
                .execute(new StringCallback(getContext()) {
                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                    }
                });
    }


}
