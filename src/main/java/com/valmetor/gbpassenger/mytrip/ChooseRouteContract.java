/*
 * Contract pairing an IBaseView-based view with a presenter that posts the chosen route for an
 * order.
 */
package com.valmetor.gbpassenger.mytrip;

import cn.xuhao.android.lib.presenter.IBaseView;

public class ChooseRouteContract {
    public interface View extends IBaseView {
    }

    public interface Presenter {
        void postRouteId(String routeId, String orderNo, int isChooseCar, int carPositon);
    }
}
