/*
 * Loads the trips list for the variant that sends type 2 to the server, using two separate POST
 * requests: one for trips not yet finished and a paged one for finished trips. Each response body
 * is read as a BaseResp wrapping a TripsBean, and its code decides whether a toast is shown or the
 * data is passed on. Data that is passed on becomes TripsSection rows, with an optional header row
 * in front, and reaches the view through the TripsContract.View callbacks. The class declares no
 * fields of its own, so each request is handled only with what its callback captures.
 */
package com.valmetor.gbpassenger.trips;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.trips.data.TripsBean;
import com.valmetor.gbpassenger.trips.data.TripsInnerBean;
import com.valmetor.gbpassenger.trips.data.TripsSection;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.ResHelper;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BussinessTripPresenter extends AbsPresenter<TripsContract.View> implements TripsContract.Presenter {

    public BussinessTripPresenter(@NonNull TripsContract.View view) {
        super(view);
    }

    @Override
    public void getUnfinishData() {
        // The only request field is type, and its value of 2 here, against 1 in
        // PersonalTripPresenter, is what separates the two presenters' queries to the same
        // endpoint.
        HttpParams params = new HttpParams();
        params.put("type", 2);
        PaxOk.post(RequestUrl.getUnfinishedTrips())
                .params(params)
                .execute(new JsonCallback<BaseResp<TripsBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<TripsBean> mBean, Call call, Response response) {
                        super.onSuccess(mBean, call, response);
                        // A null body does nothing at all: no toast is shown and no view callback
                        // runs, so the view gets no signal for that request.
                        if (mBean != null) {
                            // Code 1 is the only code whose data is used. Code 0 shows the
                            // server's msg when it is non-empty and falls back to the translated
                            // text for code 0. Every other code shows only the translated text.
                            switch (mBean.code) {
                                case 0:
                                    if (!TextUtils.isEmpty(mBean.msg)){
                                        showToast(mBean.msg);
                                    }else{
                                        showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                                    }
                                    break;
                                case 1:
                                    notifyUnFinishList(mBean.data);
                                    break;
                                default:
                                    showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only the base JsonCallback handling runs here, and neither failLoading
                        // nor stopLoading on the view is called.
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 获取已完成订单
     */
    @Override
    public void getFinishData (final String createDateTimeStamp) {

        HttpParams params = new HttpParams();
        // The timestamp is forwarded as given, even if it is null or empty, and the same value
        // later decides in notifyFinishList whether a header row is added. pageSize is sent as the
        // string "20", while type is sent as an int.
        params.put("createDateTimeStamp", createDateTimeStamp);
        params.put("pageSize", "20");
        params.put("type", 2);
        PaxOk.post(RequestUrl.getFinishedTrips())
                .params(params)
                .execute(new JsonCallback<BaseResp<TripsBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<TripsBean> mBean, Call call, Response response) {
                        super.onSuccess(mBean, call, response);
                        if (mBean != null) {
                            switch (mBean.code) {
                                case 0:
                                    if (!TextUtils.isEmpty(mBean.msg)){
                                        showToast(mBean.msg);
                                    }else{
                                        showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                                    }
                                    break;
                                case 1:
                                    // createDateTimeStamp is final and captured by the callback,
                                    // so each response is built with the value its own request was
                                    // sent with, even if another page is requested in the
                                    // meantime.
                                    notifyFinishList(mBean.data,createDateTimeStamp);
                                    break;
                                default:
                                    showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    /**
     * Adds a header only when the list is non-empty and the timestamp is empty, then one row per
     * trip. For example, three trips with an empty timestamp give four sections, and the same
     * three with a timestamp give three. No trips give an empty list, which is still passed to the
     * view.
     */
    private void notifyFinishList(TripsBean responseList,String createDateTimeStamp) {
        List<TripsSection> list = new ArrayList<>();
        if (!responseList.list.isEmpty()){
            if (TextUtils.isEmpty(createDateTimeStamp)){
                list.add(new TripsSection(true, ResHelper.getString(R.string.trips_finished_order)));
            }
        }
        for (TripsInnerBean tripInnerData : responseList.list) {
            // source is written on the bean itself before it is wrapped, so each finished row
            // carries 2, while unfinished rows carry 1.
            tripInnerData.source = 2;
            list.add(new TripsSection(tripInnerData));
        }
        ((TripsContract.View) mView).adapterFinishedData(list,createDateTimeStamp);
    }

    /**
     * The unfinished list has no timestamp, so it always gets the header when it holds at least
     * one trip. Each trip is stamped with source 1.
     */
    private void notifyUnFinishList(TripsBean responseList) {
        List<TripsSection> list = new ArrayList<>();
        if (!responseList.list.isEmpty()){
            list.add(new TripsSection(true, ResHelper.getString(R.string.trips_unfinished_order)));
        }
        for (TripsInnerBean tripData : responseList.list) {
            tripData.source = 1;
            list.add(new TripsSection(tripData));
        }
        ((TripsContract.View) mView).adapterUnFinishData(list);
    }
}
