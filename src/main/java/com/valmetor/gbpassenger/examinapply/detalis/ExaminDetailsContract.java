/*
 * Declares the view and presenter roles for the approval details screen: the presenter loads by
 * approval id, and the view receives the bean or a loading outcome.
 */
package com.valmetor.gbpassenger.examinapply.detalis;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.examinapply.data.ExaminAppDetailsBean;

public class ExaminDetailsContract {
   interface  View extends IBaseView{
      void adapterData(ExaminAppDetailsBean mdata);
       void stopLoading();
       void failLoading();

   }

    interface Presenter {
        void getListData(String approvalId);
    }
}
