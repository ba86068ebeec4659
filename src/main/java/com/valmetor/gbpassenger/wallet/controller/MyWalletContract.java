/*
 * Declares the two sides of the wallet screen. The presenter fetches data, reacts to clicks by
 * view id and loads account info. It pushes results back through the view's show methods, one per
 * wallet section, along with the watch and reload dialogs and the ads list.
 */
package com.valmetor.gbpassenger.wallet.controller;

import androidx.annotation.IdRes;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.main.data.MyWalletResponse;
import com.valmetor.gbpassenger.myaccount.data.ExternalAdsBean;

import java.util.List;

public interface MyWalletContract {

    interface WalletView extends IBaseView {
        void showCoupon(String num, String status, String message);

        void showSafe(MyWalletResponse response);

        void showCreditCard(String cardCount, boolean hasCardCount, String showMessage);

        void showVirtualCoin(String balance, String messageShow, String message);

        void showGiftCard(String coin, String messageShow, String message);

        void showMyAccount(String balance, String messageShow);

        void showRealName(int hasRealCount, boolean isShowMessage);

        void showWatchDialog(String message, String status);

        void showReloadDialog();

        void initAdsAndData(List<ExternalAdsBean.DataBean> data);
    }


    interface Presenter {
        void fetchData(boolean isRefresh);

        void click(@IdRes int id);

        void getAccountInfo(boolean needNetWork);
    }
}
