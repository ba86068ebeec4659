/*
 * Pairs the second-approval view, told through submitSuccess when a reason was accepted, with a
 * presenter that submits an order number and reason.
 */
package com.valmetor.gbpassenger.mytrip.normal;

import cn.xuhao.android.lib.presenter.IBaseView;

public class SecondApplyContract {


    public interface View extends IBaseView {


        void submitSuccess();
    }

    public interface Presenter {
        void submit(String orderNo, String reason);
    }
}
