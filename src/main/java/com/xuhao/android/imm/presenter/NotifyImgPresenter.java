/*
 * Binds the image-notification view to the base presenter lifecycle and takes the contract's
 * presenter role, adding no behavior of its own.
 */
package com.xuhao.android.imm.presenter;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.xuhao.android.imm.contract.NotifyImgContract;

public class NotifyImgPresenter
        extends AbsPresenter<NotifyImgContract.NotifyImgView>
        implements NotifyImgContract.Presenter {


    public NotifyImgPresenter(@NonNull NotifyImgContract.NotifyImgView view) {
        super(view);
    }

}
