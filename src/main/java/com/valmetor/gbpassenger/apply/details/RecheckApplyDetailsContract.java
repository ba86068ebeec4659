/*
 * Declares the screen callbacks the activity implements and the single fetch the presenter offers,
 * linking the two through `RecheckApplyDetailsPresenter`.
 */
package com.valmetor.gbpassenger.apply.details;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.examinapply.data.RecheckExamineAppDetailsBean;

public class RecheckApplyDetailsContract {
    interface DetailsView extends IBaseView {
        void showTripData(RecheckExamineAppDetailsBean detailsBean);

        void failLoading();

        void startLoading();

        void stopLoading();
    }

    interface Presenter {
        void getTripData(String applyId);
    }
}
