/*
 * Defines the exchange history list. The presenter loads records and says whether the load is a
 * refresh. The view receives the records with that flag, an end-of-data signal, a load failure or
 * a stop-loading call.
 */
package com.valmetor.gbpassenger.wallet.controller;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.wallet.data.HqStoreCardExchangeListBean;

import java.util.List;

public class StoreCardExchangeListContract {


    public  interface StoreCardExchangeListView extends IBaseView {


        void adapterData(List<HqStoreCardExchangeListBean.ExchangeListBean> data, boolean isRefresh);

        void noMoreData();

        /**
         * 网络加载失败
         */
        void failLoading();


        /**
         * 停止加载
         */
        void stopLoading();
    }

    public interface  Presenter{
        void getStoreCardExchangeList(boolean isRefresh);
    }
}
