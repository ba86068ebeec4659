/*
 * Declares both sides of the cancel-reason screen: the presenter loads reasons, submits the
 * selection and cancels the order, while the view shows the reasons, switches the submit button
 * and closes the page.
 */
package com.valmetor.gbpassenger.cancelorder;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;
import com.valmetor.gbpassenger.cancelorder.data.CancelReasonBean;

import java.util.List;

public class CancelReasonContract {

    public interface Presenter {
        void getCancelReason();

        /**
         * Receives the adapter's selection as it stands, so the parent, the child or the text may
         * each be null.
         */
        void submitOnClick(CancelReasonBean cancelReasonBean, CancelReasonBean.ChildBean childBean, String eidtOtherReason, String cancelType, String orderNo, boolean isCarpool);

        void cancelOrder(String charteredNo, String cancelType, int serviceType, String reaso, boolean isCarpool);

        void cancelOrderCarpool(String charteredNo, String cancelType, int serviceType, String reason);

        void notifyCancelOrder();
    }

    public interface View extends IBaseView {
        void notifyCancelReason(List<MultiItemEntity> multiItemEntityList);

        void finishPage();

        void changeSubBtnState(boolean clickable);
    }
}
