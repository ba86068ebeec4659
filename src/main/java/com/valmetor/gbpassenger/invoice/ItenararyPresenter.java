/*
 * Loads trip orders page by page for a month and submits chosen order numbers with an email,
 * driving the view through ItenararyContract.ItenararyView callbacks. getElectroinTrip keeps the
 * page counter across calls: a first load resets it and every other call advances it, so calls
 * must come in page order. Its success handler picks between replacing and appending rows, and
 * onAfter settles the loading layout and pull header for every outcome. pointElectroin turns the
 * selected orders into one comma-separated field and reports the server's reply through
 * showPointDialog.
 */
package com.valmetor.gbpassenger.invoice;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.invoice.controller.ItenararyContract;
import com.valmetor.gbpassenger.invoice.data.ElectronicOrderBean;
import com.valmetor.gbpassenger.invoice.data.ItenararyResponse;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  电子行程Presenter
 */

public class ItenararyPresenter extends AbsPresenter<ItenararyContract.ItenararyView> implements ItenararyContract.Presenter {
    /**
     * mPage is the zero-based page index last requested, and mLimit is the page size sent as
     * "limit" and compared against each page's row count.
     */
    private int mPage = 0;
    private int mLimit = 20;
    public ItenararyPresenter(@NonNull ItenararyContract.ItenararyView view) {
        super(view);
    }

    @Override
    public void getElectroinTrip(boolean isSelected,String dateMonth, boolean isFirstLoad) {
        // A refresh, reload or month change restarts at page 0. Each load-more call increments
        // first and then requests, so the calls after a first load ask for pages 1, 2, 3 in turn.
        if (isFirstLoad) {
            //第一次进来或刷新时 mPage = 0
            mPage = 0;
        }else {
            mPage++;
        }
        PostRequest<ItenararyResponse> params = PaxOk.<ItenararyResponse>post(RequestUrl.getElectroinTripData())
                .params("token", Login.getToken())
                .params("dateMonth", dateMonth)
                .params("page", mPage)
                .params("limit", mLimit);
        params.execute(new JsonCallback<ItenararyResponse>(getContext()) {
            @Override
            public void onSuccess(ItenararyResponse electronicTripBean, Call call, Response response) {
                             // The "all loaded" label is hidden at the start of every reply and
                             // shown again only when a short first page arrives.
                             mView.hideLoadAll();
                // Only code 0 with a non-null data body counts as a result. Anything else fails
                // the loading layout on a first load or shows a toast on a later page.
                if (electronicTripBean != null && electronicTripBean.data != null && electronicTripBean.code == 0) {
                    if (electronicTripBean.data.orderList != null) {
                        mView.showSelectedLL();
                        if (isFirstLoad){
                            mView.getTripList(electronicTripBean.data.orderList);
                            // A first page shorter than the page size shows the "all loaded" label
                            // at once.
                            if (electronicTripBean.data.orderList.size() < mLimit){
                                mView.showLoadAll();
                            }
                        }else{
                            // A page of exactly 20 rows is taken to have more behind it. Fewer
                            // than 20, including 0, ends load-more.
                            if (electronicTripBean.data.orderList.size() > 0 && electronicTripBean.data.orderList.size() == mLimit){
                                mView.notifyElectrionData(true,electronicTripBean.data.orderList);
                            }else if (electronicTripBean.data.orderList.size() < mLimit){
                                mView.notifyElectrionData(false,electronicTripBean.data.orderList);
                            }

                        }
                    }else{
                        // A null orderList after a month was picked clears the list. Otherwise it
                        // just ends load-more. On a first load the selection card is also hidden.
                        if (isSelected){
                            mView.getTripList(new ArrayList<ItenararyResponse.OrderListBean>());
                        }else{
                            mView.notifyElectrionData(false,new ArrayList<ItenararyResponse.OrderListBean>());
                        }
                        if (isFirstLoad) {
                            mView.hideSelectedLL();
                        }
                    }
                }else{
                    if (isFirstLoad) {
                       mView.faildLoadingLayout();
                    }else{
                        showToast(R.string.mytrip_load_fail);
                    }

                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(ItenararyResponse electronicTripBean, Exception e) {
                super.onAfter(electronicTripBean, e);
                // Runs after success and failure alike. On a first load, any result other than code 0
                // with data switches to the failure layout, and the refresh header is always closed.
                if (electronicTripBean != null && electronicTripBean.data != null && electronicTripBean.code == 0) {
                    mView.stopLoadingLayout();
                }else if (isFirstLoad) {
                        mView.faildLoadingLayout();
                }
                mView.stopWidgetRefresh();
            }
        });
    }

    @Override
    public void pointElectroin(String email, List<ItenararyResponse.OrderListBean> orderList) {
        // A null list sends nothing and no dialog appears.
        if (orderList != null) {
            // Joins orderNo values with commas and no trailing comma. For example, three orders A,
            // B and C give "A,B,C", and one order gives just its number.
            StringBuilder numStr = new StringBuilder("");
            for (int i = 0; i < orderList.size(); i++) {
                if (i == orderList.size() - 1) {
                    numStr.append(orderList.get(i).orderNo);
                } else {
                    numStr.append(orderList.get(i).orderNo).append(",");
                }
            }
            PostRequest<ElectronicOrderBean> params = PaxOk.<ElectronicOrderBean>post(RequestUrl.pointElectrion())
                    .params("token", Login.getToken())
                    .params("email", email)
                    .params("orderNos", numStr.toString());
            params.execute(new JsonCallback<ElectronicOrderBean>(getContext()) {
                @Override
                public void onSuccess(ElectronicOrderBean electronicOrderBean, Call call, Response response) {
                    // Code 0 always shows a dialog that closes the screen, using the server
                    // message or the default sent text when the message is empty. A non-zero code
                    // shows a dialog that keeps the screen open, and only when the server supplied
                    // a message.
                    if (electronicOrderBean != null) {
                        if (electronicOrderBean.code == 0) {
                            if (TextUtils.isEmpty(electronicOrderBean.msg)) {
                                mView.showPointDialog(true,getString(R.string.invoice_send));
                            } else {
                                mView.showPointDialog(true,electronicOrderBean.msg);
                            }
                        } else {
                            if (!TextUtils.isEmpty(electronicOrderBean.msg)) {
                                mView.showPointDialog (false,electronicOrderBean.msg);
                            }
                        }
                    }
                }

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter(ElectronicOrderBean electronicOrderBean, Exception e) {
                    // No view cleanup happens here, so a failed submit shows nothing beyond what
                    // JsonCallback itself does.
                    super.onAfter(electronicOrderBean, e);
                }
            });
        }
    }
}
