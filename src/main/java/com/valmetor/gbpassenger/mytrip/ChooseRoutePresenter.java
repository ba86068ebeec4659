/*
 * Posts the passenger's route choice for an order to the backend, together with the login token.
 * The server's message is shown only when it reports a code other than 1.
 */
package com.valmetor.gbpassenger.mytrip;

import androidx.annotation.NonNull;

import com.galvalin.network.PaxOk;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpBaseData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Tells the backend which route the passenger chose for the order.
 */
public class ChooseRoutePresenter extends AbsPresenter<ChooseRouteContract.View> implements ChooseRouteContract.Presenter {

    public ChooseRoutePresenter(@NonNull ChooseRouteContract.View view) {
        super(view);
    }

    @Override
    public void postRouteId(String routeId, String orderNo, int isChooseCar, int carPositon) {
        // All values go out as string form parameters: the int flags are converted with
        // String.valueOf, and the carPositon argument is sent under the key carPosition.
        PaxOk.post(RequestUrl.postRouteId())
                .params("token", Login.getToken())
                .params("routeId", routeId)
                .params("orderNo", orderNo)
                .params("isChooseCar", String.valueOf(isChooseCar))
                .params("carPosition", String.valueOf(carPositon))
                .execute(new JsonCallback<HttpBaseData>(getContext()) {
                    @Override
                    public void onSuccess(HttpBaseData data, Call call, Response response) {
                        // Code 1 stays silent; any other code shows the server's message, unless
                        // that message is null or empty.
                        if (data != null && data.code != 1 && data.msg != null && !data.msg.isEmpty()) {
                            showToast(data.msg);
                        }
                    }
                });
    }
}
