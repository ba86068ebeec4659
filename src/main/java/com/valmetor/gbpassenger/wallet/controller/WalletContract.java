/*
 * A smaller wallet contract: its view only shows a balance, and its presenter handles clicks and
 * account loading.
 */
package com.valmetor.gbpassenger.wallet.controller;

import androidx.annotation.IdRes;

import cn.xuhao.android.lib.presenter.IBaseView;

public class WalletContract {

    public interface WalletView extends IBaseView {
        void showMyAccount(String balance);
    }

    public interface Presenter {

        void click(@IdRes int id);

        void getAccountInfo(boolean needNetWork);
    }

}
