/*
 * Pairs an image view that loads a picture from a URL string with a presenter that declares no
 * methods.
 */
package com.xuhao.android.imm.contract;

import cn.xuhao.android.lib.presenter.IBaseView;

public interface NotifyImgContract {
    interface NotifyImgView extends IBaseView{
        public void loadImg(String url);
    }
    interface Presenter{

    }

}
