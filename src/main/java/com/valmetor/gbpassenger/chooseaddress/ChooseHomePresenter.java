/*
 * Drives an address-picking screen: it runs keyword searches for places and saves a picked address
 * as a home, company or collected entry through HTTP requests, reporting each outcome to the view.
 * A keyword search first goes to a server LBS endpoint. If that endpoint answers with a non-zero
 * code or fails, the same keyword is run through the map SDK's POI search. Those results come back
 * through onPoiSearched because the constructor registers this presenter as the listener. The last
 * keywords, exactness, list position and saved name are kept in fields so that searchPassBack can
 * report them later with the shared session id.
 */
package com.valmetor.gbpassenger.chooseaddress;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.AddressResponse;
import com.valmetor.gbpassenger.chooseaddress.data.AddressWithIdResponse;
import com.valmetor.gbpassenger.chooseaddress.data.FavorAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressInfo;
import com.valmetor.gbpassenger.chooseaddress.data.LBSSearchResponse;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.xuhao.android.locationmap.map.sdk.OkPoiProxy;
import com.xuhao.android.locationmap.map.sdk.data.poi.queryparam.OkPoiSearchQuery;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiItem;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiSearchResult;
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

public class ChooseHomePresenter extends AbsPresenter<ChooseHomeContract.View> implements ChooseHomeContract.Presenter, IOkPoiSearch.OnPoiSearchListener {

    private FavorAddressBean mBean;
    /**
     * Screen type codes accepted by the constructor and addHome. The constructor maps them to
     * search soType values: HOME to "3", COMPANY to "4" and COLLECT to "1". Any other type leaves
     * mSearchType null.
     */
    public static final String HOME = "4";
    public static final String COMPANY = "5";
    public static final String COLLECT = "6";
    /**
     * Set by queryPosition and read by searchPassBack, which sends provider 2 when true and 1 when
     * false; searchLBS gets the same numbers as its type.
     */
    private boolean isExact = false;
    private String mKeyords;
    /**
     * Index passed to addHome, stored before addHome checks its arguments, and sent as index by
     * searchPassBack.
     */
    private int mPosition;
    private IOkPoiSearch mPoiSearch = null;
    private String mCurrentCityName = "";
    /**
     * Built once per presenter from the customer id and the creation time in milliseconds, joined
     * by an underscore, so every LBS search and pass-back from this presenter carries the same
     * session id.
     */
    private String mSessionId = Login.getCustomerId() + "_" + System.currentTimeMillis();
    /**
     * Name of the last address handed to addHome or addCollectionAddr; searchPassBack sends it as
     * name.
     */
    private String mAddress;
    private String mSearchType;

    public ChooseHomePresenter(@NonNull ChooseHomeContract.View view, String cityName, String type) {
        super(view);
        this.mCurrentCityName = cityName;
        if (HOME.equals(type)) {
            mSearchType = String.valueOf(3);
        }
        if (COMPANY.equals(type)) {
            mSearchType = String.valueOf(4);
        }
        if (COLLECT.equals(type)) {
            mSearchType = String.valueOf(1);
        }
        // The proxy is created here and released in onDestroy. Registering this presenter as
        // listener is what routes fallback POI results to onPoiSearched.
        mPoiSearch = new OkPoiProxy(getContext());
        mPoiSearch.setOnPoiSearchListener(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void addHome(final FavoriteAddressInfo poiInfo, final String type, final String addrId, int position) {
        this.mPosition = position;
        // Returns without a request when poiInfo is null or type is empty, but mPosition has
        // already been updated.
        if (poiInfo == null || TextUtils.isEmpty(type)) {
            return;
        }
        // Collected entries use a separate request. Home and company entries are added when addrId
        // is "0" and modified otherwise, with addrId sent as addressId.
        if (COLLECT.equals(type)) {
            addCollectionAddr(poiInfo);
        } else {
            this.mAddress = poiInfo.addrName;
            if ("0".equals(addrId)) {
                PaxOk.post(RequestUrl.getAddFreqAddressResult())
                        .params("addrName", poiInfo.addrName)
                        .params("address", poiInfo.address)
                        .params("cityName", poiInfo.cityName)
                        .params("common_addressPointLo", poiInfo.common_addressPointLo)
                        .params("common_addressPointLa", poiInfo.common_addressPointLa)
                        .params("poiId", "")
                        .params("cityId", "")
                        .params("addDistrict", "")
                        .params("type", type)
                        .execute(new JsonCallback<AddressWithIdResponse>(getContext()) {

                            @Override
                            public void onSuccess(AddressWithIdResponse addressResponse, Call call, Response response) {
                                if (addressResponse != null) {
                                    int addrId = addressResponse.addrId;
                                    if ("0".equals(addressResponse.returnCode)) {
                                        FavorAddressBean.ListEntity entity = new FavorAddressBean.ListEntity();
                                        // An addrId of -10 leaves poiInfo.addrId untouched and
                                        // adds nothing to mBean, yet the view still gets
                                        // sure(poiInfo) and the message.
                                        if (addrId != -10) {
                                            entity.addrId = addrId;
                                            entity.poiId = poiInfo.poiId;
                                            // The new entity carries only addrId and poiId, and it
                                            // is appended only when mBean and its list both exist.
                                            if (mBean != null && mBean.list != null) {
                                                mBean.list.add(entity);
                                            }
                                            poiInfo.addrId = entity.addrId;
                                        }
                                        mView.sure(poiInfo);
                                        showToast(addressResponse.msg);
                                    } else {
                                        showToast(addressResponse.msg);
                                    }
                                }
                            }
                        });
            } else {
                // The modify request sends the token and the existing id. Unlike the add branch it
                // passes no type, and it shows messages through the view's showToastMsg.
                PaxOk.post(RequestUrl.getModifyFreqAddressResult())
                        .params("addressId", addrId)
                        .params("token", Login.getToken())
                        .params("addrName", poiInfo.addrName)
                        .params("address", poiInfo.address)
                        .params("cityName", poiInfo.cityName)
                        .params("common_addressPointLo", poiInfo.common_addressPointLo)
                        .params("common_addressPointLa", poiInfo.common_addressPointLa)
                        .params("poiId", "")
                        .params("cityId", "")
                        .params("addDistrict", "")
                        .execute(new JsonCallback<AddressResponse>(getContext()) {
                            @Override
                            public void onSuccess(AddressResponse addressResponse, Call call, Response response) {
                                if (addressResponse != null) {
                                    if ("0".equals(addressResponse.returnCode)) {
                                        mView.showToastMsg(addressResponse.msg);
                                        mView.sure(poiInfo);
                                    } else {
                                        mView.showToastMsg(addressResponse.msg);
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void queryPosition(String keyWords, boolean isExactly) {
        // Keywords and exactness are stored even when the keywords are empty, so onCityChange and
        // searchPassBack see the latest values. Empty keywords run no search.
        this.mKeyords = keyWords;
        this.isExact = isExactly;
        if (!TextUtils.isEmpty(keyWords)) {
            // Exact queries call searchLBS with type 2 and others with type 1. For example,
            // queryPosition("mall", false) sends type 1 with the soType chosen in the constructor.
            if (isExactly) {
                searchLBS(2, mSearchType);
            } else {
                searchLBS(1, mSearchType);
            }
        }
    }

    @Override
    public void onCityChange(String city) {
        // The new city is stored before re-querying, so the repeated search uses it. The repeat is
        // always exact, whatever the earlier query's exactness was.
        this.mCurrentCityName = city;
        try {
            if (!TextUtils.isEmpty(mKeyords)) {
                queryPosition(mKeyords, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addCollectionAddr(final FavoriteAddressInfo poiInfo) {
        this.mAddress = poiInfo.addrName;
        String url = RequestUrl.getAddFreqAddressResult();
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        // The request type is CollectionAddrType.COLLECTION rather than the COLLECT code that
        // routed the call here. Unlike the home and company requests, this one sends the entry's
        // own poiId.
        params.put("type", CollectionAddrType.COLLECTION);
        params.put("common_addressPointLo", poiInfo.common_addressPointLo);
        params.put("common_addressPointLa", poiInfo.common_addressPointLa);
        params.put("poiId", poiInfo.poiId);
        params.put("addrName", poiInfo.addrName);
        params.put("address", poiInfo.address);
        params.put("cityName", poiInfo.cityName);
        PaxOk.<AddressWithIdResponse>post(url)
                .params(params)
                .execute(new JsonCallback<AddressWithIdResponse>(getContext()) {
                    @Override
                    public void onSuccess(AddressWithIdResponse addressWithIdResponse, Call call, Response response) {
                        if (addressWithIdResponse != null) {
                            if ("0".equals(addressWithIdResponse.returnCode)) {
                                showToast(addressWithIdResponse.msg);
                                // Success asks the view to reload its collection list instead of
                                // calling sure, so no address is handed back to the view.
                                mView.notifyCollectionList();
                            } else {
                                showToast(addressWithIdResponse.msg);
                            }
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Paired with closePDialog in onAfter.
                        showPDialog();
                    }

                    @Override
                    public void onAfter(AddressWithIdResponse addressWithIdResponse, Exception e) {
                        super.onAfter(addressWithIdResponse, e);
                        closePDialog();
                    }
                });
    }

    private void searchLBS(final int type, String soType) {
        HttpParams params = new HttpParams();
        params.put("keywords", mKeyords);
        // type is 1 for a non-exact query and 2 for an exact one. soType is the screen's search
        // type and is null for a screen type the constructor did not map.
        params.put("type", type);
        params.put("soType", soType);
        params.put("channel", 1);
        params.put("inCoordType", "mars");
        params.put("realCoordType", "mars");
        // The city id is looked up by CityHelper from mCurrentCityName, the same name that is sent
        // as cityName.
        params.put("cityId", CityHelper.getCityId(mCurrentCityName));
        params.put("cityName", mCurrentCityName);
        params.put("cityLimit", true);
        params.put("mobile", Login.getPhone());
        params.put("sessionId", mSessionId);
        GetRequest<LBSSearchResponse> request = PaxOk.get(RequestUrl.getLBSAddr()).params(params);
        request.execute(new JsonCallback<LBSSearchResponse>(getContext()) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mView.showAddrLoading();
            }

            @Override
            public void onAfter(LBSSearchResponse lbsSearchResponse, Exception e) {
                super.onAfter(lbsSearchResponse, e);
                mView.closeAddrLoading();
            }

            @Override
            public void onSuccess(LBSSearchResponse lbsSearchResponse, Call call, Response response) {
                // A null body returns without touching the list or the no-result view.
                if (lbsSearchResponse == null)
                    return;
                List<FavoriteAddressInfo> mSearchList = new ArrayList<>();
                List<LBSSearchResponse.DataBean.SearchResultBean> datas = lbsSearchResponse.data == null ? null : lbsSearchResponse.data.searchResult;
                // Only code 0 is taken as an answer. Any other code, like an error in onError,
                // falls back to the map SDK search with the same keywords.
                if (lbsSearchResponse.code == 0) {
                    if (datas != null && datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            FavoriteAddressInfo bean = new FavoriteAddressInfo();
                            bean.isShowDelete = false;
                            bean.isShowCollect = false;
                            bean.addrName = datas.get(i).name;
                            bean.address = datas.get(i).address;
                            bean.poiId = datas.get(i).uid;
                            bean.cityName = mCurrentCityName;
                            bean.common_addressPointLa = String.valueOf(datas.get(i).location.lat);
                            bean.common_addressPointLo = String.valueOf(datas.get(i).location.lng);
                            // Server results are marked addressType 2 and not collectible, while
                            // fallback results get addressType 1 with the collect flag on. Each
                            // result must have a location, because lat and lng are read without a
                            // check.
                            bean.addressType = 2;
                            bean.typeNum = datas.get(i).type;
                            bean.children = datas.get(i).children;
                            mSearchList.add(bean);
                        }
                        mView.notifyAdapter(mSearchList);
                        mView.hideSearchNoResult();
                    } else {
                        mView.notifyAdapter(mSearchList);
                        mView.showSearchNoResult();
                        showToast(R.string.location_picker_no_result);
                    }
                } else {
                    oldSearch(type);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                oldSearch(type);
            }
        });
    }

    /**
     * Queries the first page of up to 20 POIs in the current city using the stored keywords.
     * Results arrive asynchronously in onPoiSearched.
     */
    private void oldSearch(int type) {
        OkPoiSearchQuery query = new OkPoiSearchQuery();
        //设置搜索城市
        query.setCityName(mCurrentCityName);
        //设置关键字
        query.setKeyword(mKeyords);
        //设置每页最多返回多少条poiItem
        query.setPageCapacity(20);
        //设置查询第几页
        query.setPageNum(0);
        if (mPoiSearch != null) {
            mPoiSearch.searchPoi(query);
        }
    }

    /**
     * Reports the last search and chosen address to the pass-back endpoint from the stored fields,
     * so its values come from the latest queryPosition and addHome calls. The response body is not
     * used.
     */
    @Override
    public void searchPassBack() {
        HttpParams params = new HttpParams();
        params.put("keywords", mKeyords);
        params.put("provider", isExact ? 2 : 1);
        params.put("soType", mSearchType);
        params.put("index", mPosition);
        params.put("name", mAddress);
        params.put("channel", 1);
        params.put("coordType", "mars");
        params.put("cityId", CityHelper.getCityId(mCurrentCityName));
        params.put("cityName", mCurrentCityName);
        params.put("mobile", Login.getPhone());
        params.put("sessionId", mSessionId);
        PaxOk.<HttpJSONData>get(RequestUrl.getPassBack()).params(params).execute(new StringCallback(getContext()) {
            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
            }
        });
    }

    @Override
    public void onPoiSearched(OkPoiSearchResult poiResult) {
        List<FavoriteAddressInfo> mSearchList = new ArrayList<>();
        // A null result, a non-zero error code or an empty item list all end like an empty server
        // answer: an empty list, the no-result view and a toast.
        if (poiResult == null || poiResult.getErrorCode() != 0 || poiResult.getPoiItems() == null || poiResult.getPoiItems().size() == 0) {
            mView.notifyAdapter(mSearchList);
            mView.showSearchNoResult();
            showToast(R.string.location_picker_no_result);
            return;
        }
        for (OkPoiItem info : poiResult.getPoiItems()) {
            // Items lacking a city, snippet, title or coordinate are skipped. The city name is
            // normalised by CityFormHelper before the city check below.
            if (!TextUtils.isEmpty(info.getCityName()) && !TextUtils.isEmpty(info.getSnippet()) && !TextUtils.isEmpty(info.getTitle()) && info.getLngLatPoint() != null) {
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
                // Only items whose normalised city matches the current city are kept. The list can
                // end up empty here, in which case the no-result view is shown.
                if (TextUtils.equals(this.mCurrentCityName, bean.cityName)) {
                    mSearchList.add(bean);
                }
            }
        }
        // When every item was filtered out, the view gets an empty list and the no-result view,
        // but no toast, unlike the early return above.
        mView.notifyAdapter(mSearchList);
        if (mSearchList.isEmpty()) {
            mView.showSearchNoResult();
        } else {
            mView.hideSearchNoResult();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the POI search created in the constructor before the base teardown.
        mPoiSearch.destroy();
        super.onDestroy();
    }
}
