/*
 * Loads a company's selectable addresses from the server and hands the one the user picks back to
 * the view. fetchData posts the login token, demand type and company id, then routes the reply to
 * the view: on code 1 with data it shows the list, otherwise it marks the loading layout failed,
 * toasting the server message when a reply exists. setResult wraps a chosen address in an Intent
 * extra for the view.
 */
package com.valmetor.gbpassenger.chooseaddress;

import android.content.Intent;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressResponseData;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class HqCompanyAddressChoosePresenter extends AbsPresenter<HqCompanyAddrChooseContract.View> implements HqCompanyAddrChooseContract.Presenter {
    /**
     * Cleared only after a reply with code 1 and non-null data, so the progress dialog appears on
     * every fetch until one succeeds and never after that.
     */
    private boolean isFirstLoadData = true;

    public HqCompanyAddressChoosePresenter(@NonNull HqCompanyAddrChooseContract.View view) {
        super(view);
    }

    @Override
    public void fetchData(String companyId, int demandType) {
        PostRequest postRequest = PaxOk.post(RequestUrl.getAllCityData())
                .params("token", Login.getToken())
                .params("type", demandType)
                .params("sceneId", companyId);
        postRequest.execute(new JsonCallback<BaseResp<HqCompanySelectedAddressResponseData>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (isFirstLoadData)
                    showPDialog();
            }

            @Override
            public void onSuccess(BaseResp<HqCompanySelectedAddressResponseData> baseResp, Call call, Response response) {
                // Only code 1 counts as success; any other code, or a null reply, takes the
                // failure branch.
                if (baseResp != null && baseResp.code == 1) {
                    if (baseResp.data != null) {
                        isFirstLoadData = false;
                        mView.showCompanyList(baseResp.data.list);
                    } else {
                        mView.failLoadingLayout();
                    }
                } else {
                    // A null reply has no message, so the view only switches to its failure layout
                    // without a toast.
                    if (baseResp != null) {
                        showToast(baseResp.msg);
                    }
                    mView.failLoadingLayout();
                }
            }

            @Override
            public void onAfter(BaseResp<HqCompanySelectedAddressResponseData> baseResp, Exception e) {
                super.onAfter(baseResp, e);
                closePDialog();
                mView.stopLoadingLayout();
                if (baseResp != null && baseResp.data == null) {
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The dialog is closed here as well as in onAfter, so both calls must tolerate a
                // dialog that is already closed.
                closePDialog();
                mView.failLoadingLayout();
            }
        });
    }

    @Override
    public void setResult(HqCompanySelectedAddressBean hqCompanySelectedAddressBean) {
        // A null choice is ignored and the view receives no result.
        if (hqCompanySelectedAddressBean != null) {
            Intent intent = new Intent();
            // The extra key is the literal class name; any code reading this result must use the
            // same string.
            intent.putExtra("HqCompanySelectedAddressBean", hqCompanySelectedAddressBean);
            mView.setResult(intent);
        }
    }
}
