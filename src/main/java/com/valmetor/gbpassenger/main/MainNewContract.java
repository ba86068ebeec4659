/*
 * Defines the contract between the home screen and its presenter: the presenter loads bottom-tab
 * and unpaid-bill data, and the view receives them through setBtmTabData and showBill.
 */
package com.valmetor.gbpassenger.main;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPostPayInfoBean;

import java.util.List;

public class MainNewContract {

    public interface Presenter {

        void getBtmTabData();

        void getBillData();
    }

    public interface MainNewView extends IBaseView {

        void setBtmTabData();

        void logOutFinish();

        void showBill(BaseResp<List<OrderPostPayInfoBean>> mResponse);
    }

}
