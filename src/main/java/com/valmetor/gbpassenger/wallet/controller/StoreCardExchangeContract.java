/*
 * Pairs a presenter that redeems an exchange code with a view that is told when redemption
 * succeeds; this contract declares no failure callback.
 */
package com.valmetor.gbpassenger.wallet.controller;

import cn.xuhao.android.lib.presenter.IBaseView;

public class StoreCardExchangeContract {


    public  interface StoreCardExchangeView extends IBaseView {


        /**
         * 兑换成功
         */
        void exchangeSuccess();
    }

    public interface  Presenter{

        /**
         * 兑换卡券
         * @param exchangeCode 兑换的卡券
         */
        void getStoreCardExchange(String exchangeCode);
    }
}
