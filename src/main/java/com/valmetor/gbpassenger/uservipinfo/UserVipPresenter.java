/*
 * Posts the logged-in user's token, client type and app version to the car-usage endpoint, and
 * passes the returned ride count and mileage to the view through showCarUsedInfo. The view is
 * supplied at construction and is reached only from the success callback.
 */
package com.valmetor.gbpassenger.uservipinfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserVipPresenter extends AbsPresenter<UserVipContract.UserVipView> implements UserVipContract.Presenter {

    public UserVipPresenter(@NonNull UserVipContract.UserVipView view) {
        super(view);
    }

    @Override
    public void fetchCarUsedInfo() {
        UserBean userBean = Login.getUserInfo();
        // With no user or an empty token, no request is made and the view is never called.
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken())) {

            PostRequest<HttpJSONData> request = PaxOk.<HttpJSONData>post(RequestUrl.getCarUsedInfo())
                    .params("token", userBean.getToken())
                    .params("clientType", "0")
                    .params("version", PaxApplication.PF.getVersionName());
            request.execute(new StringCallback(getContext()) {
                @Override
                public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                    // Calls the view only for status 0 with a result object and both values
                    // non-empty. optString yields "" for a missing key, so a reply lacking "mils",
                    // for example, updates nothing.
                    if (httpJSONData != null && httpJSONData.getStatus() == 0 && httpJSONData.getResult() != null) {
                        JSONObject result = httpJSONData.getResult();
                        String carCount = result.optString("carCount");
                        String mils = result.optString("mils");
                        if (!TextUtils.isEmpty(carCount) && !TextUtils.isEmpty(mils)) {
                            mView.showCarUsedInfo(carCount, mils);
                        }
                    }
                }
            });
        }
    }
}
