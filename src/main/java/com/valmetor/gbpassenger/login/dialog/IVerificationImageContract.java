/*
 * Pairs the dialog view with its presenter: the presenter fetches code images and submits codes,
 * then reports each outcome back through the view callbacks.
 */
package com.valmetor.gbpassenger.login.dialog;

import cn.xuhao.android.lib.presenter.IBaseView;

public interface IVerificationImageContract {
    interface BaseVerifiView extends IBaseView {
        void fillEmptyInput();
        void showCommitSuccess();
        void showCommitError(String msg);
        void showCodeImage(byte[] array);
        void showErrorPoint(String msg);
    }

    interface BaseVerifiPresenter {
        void commit(String phone, String code, String action);
        void fetchCodeImage(String phone);
    }
}
