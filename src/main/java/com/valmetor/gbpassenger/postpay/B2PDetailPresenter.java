/*
 * Requests the bill detail for one order number by POST and hands the parsed B2PDetailBean to the
 * view. A progress dialog is shown in onBefore and closed in onAfter. Failures are reported as
 * toasts, which prefer the server's message over a fixed string.
 */
package com.valmetor.gbpassenger.postpay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.postpay.data.B2PDetailBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class B2PDetailPresenter extends AbsPresenter<B2PDetailContract.B2PDetailView> implements B2PDetailContract.Presenter {
    public B2PDetailPresenter(@NonNull B2PDetailContract.B2PDetailView _view) {
        super(_view);
    }

    @Override
    public void b2pDetail(String _orderNo) {
        HttpParams _params = new HttpParams();
        // The order number is the only form parameter, and it is not checked here.
        _params.put("orderNo", _orderNo);
        PostRequest _request = PaxOk.post(RequestUrl.getB2PDetail()).params(_params);
        _request.execute(new JsonCallback<BaseResp<B2PDetailBean>>(getContext()) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showPDialog(ResHelper.getString(R.string.progress_hint_text), true);

            }

            @Override
            public void onAfter(BaseResp<B2PDetailBean> _data, Exception _e) {
                super.onAfter(_data, _e);
                closePDialog();
            }

            @Override
            public void onSuccess(BaseResp<B2PDetailBean> _data, Call _call, Response _response) {
                // Only code 1 counts as success, and even then a null data body falls back to a
                // toast. Example: code 1 with data shows the detail. Code 1 without data but with
                // msg "x" toasts "x". Code 0 with an empty msg toasts the fixed fetch-failed
                // string.
                if (_data != null && _data.code == 1) {
                    if (_data.data != null) {
                        mView.showB2PDetailData(_data.data);
                    } else if (!TextUtils.isEmpty(_data.msg)) {
                        showToast(_data.msg);
                    } else {
                        showToast(R.string.postpay_pay_data_fetch_failed);
                    }
                } else if (_data != null && !TextUtils.isEmpty(_data.msg)) {
                    showToast(_data.msg);
                } else {
                    showToast(R.string.postpay_pay_data_fetch_failed);
                }
            }
        });
    }
}
