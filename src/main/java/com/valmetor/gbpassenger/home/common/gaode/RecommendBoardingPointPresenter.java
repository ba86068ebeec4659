/*
 * Fetches recommended boarding spots for a location with an HTTP POST and hands them to the view
 * sorted by distance. The request carries the city, the logged-in user's id and phone, a fixed
 * platform value and the coordinate. The callback turns each spot with a usable location into a
 * SportBean carrying the request city, sorts them by ascending distance and calls
 * showRecommendPort. A non-zero return code, a null body or an empty spot list produces no view
 * call.
 */
package com.valmetor.gbpassenger.home.common.gaode;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.home.normal.data.RecommendAddrResponse;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RecommendBoardingPointPresenter extends AbsPresenter<IRecommendBoardingPointContract.IRecommendBoardingPointView> implements IRecommendBoardingPointContract.IRecommendBoardingPointPresenter {
    public RecommendBoardingPointPresenter(@NonNull IRecommendBoardingPointContract.IRecommendBoardingPointView view) {
        super(view);
    }

    @Override
    public void fetchRecommendAddrPoint(final OkLocationInfo.LngLat location, final String city) {
        // A null location returns quietly, with no request and no view callback.
        if (location == null) {
            return;
        }
        String url = RequestUrl.getRecommendAddrPoint();
        HttpParams params = new HttpParams();
        params.put("city", city);
        params.put("userId", Login.getCustomerId());
        params.put("mobile", Login.getPhone());
        params.put("platform", 0);
        params.put("lat", location.mLatitude);
        params.put("lng", location.mLongitude);
        PostRequest postRequest = PaxOk.<RecommendAddrResponse>post(url);
        // All three timeouts get the same short value of 1500; no onError is overridden here, so a
        // timeout goes only through the base callback's error handling.
        postRequest.readTimeOut(1500);
        postRequest.connTimeOut(1500);
        postRequest.writeTimeOut(1500);
        ((PostRequest) postRequest.params(params))
                .execute(new JsonCallback<RecommendAddrResponse>(getContext()) {
                    @Override
                    public void onSuccess(RecommendAddrResponse data, Call call, Response response) {
                        // Only returnCode 0 with a non-empty spot list reaches the view; any other
                        // outcome calls nothing on it.
                        if (data != null && data.returnCode == 0) {
                            if (data.spotList != null && !data.spotList.isEmpty()) {
                                List<RecommendAddrResponse.SpotsInfo> spotsInfoList = data.spotList;
                                List<SportBean> sportBeans = new ArrayList<>();
                                for (RecommendAddrResponse.SpotsInfo spotsInfo : spotsInfoList) {
                                    if (spotsInfo.location != null && !spotsInfo.location.isEmpty()) {
                                        SportBean sportBean = new SportBean();
                                        sportBean.setName(spotsInfo.name);
                                        sportBean.setDistance(spotsInfo.distance);
                                        sportBean.setCityName(city);
                                        // The location is split on commas and the first two fields
                                        // go to the LngLat constructor in that order, with any
                                        // further fields ignored. A value without a comma, such as
                                        // "121.4", is skipped.
                                        String[] locationArr = spotsInfo.location.split(",");
                                        if (locationArr.length > 1) {
                                            OkLocationInfo.LngLat location1 = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(locationArr[0]), ConvertUtils.convert2Double(locationArr[1]));
                                            sportBean.setLocation(location1);
                                            sportBeans.add(sportBean);
                                        }
                                    }
                                }
                                // Sorting runs after filtering, so the nearest spot comes first.
                                // If every spot lacked a usable location, the view still gets
                                // called, with an empty list.
                                Collections.sort(sportBeans, new ComparatorSportBeanDistance());
                                mView.showRecommendPort(sportBeans);
                            }
                        }
                    }
                    // Orders spots by getDistance in ascending order; Collections.sort is stable,
                    // so equal distances keep their filtered order.
                    class ComparatorSportBeanDistance implements Comparator<SportBean> {
                        @Override
                        public int compare(SportBean recommendMarker, SportBean t2) {
                            return Double.compare(recommendMarker.getDistance(), t2.getDistance());
                        }
                    }
                });
    }
}
