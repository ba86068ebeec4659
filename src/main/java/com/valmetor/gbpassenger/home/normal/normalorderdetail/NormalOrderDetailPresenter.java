/*
 * Binds the generic order detail setting presenter to the normal order detail view type. The
 * constructor hands the view and the child fragment manager to the parent and adds no logic of its
 * own.
 */
package com.valmetor.gbpassenger.home.normal.normalorderdetail;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingContract;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;

public class NormalOrderDetailPresenter extends OrderDetailSettingPresenter<NormalOrderDetailContract.NormalOrderDetailView>
        implements OrderDetailSettingContract.Presenter {
    public NormalOrderDetailPresenter(@NonNull NormalOrderDetailContract.NormalOrderDetailView view, FragmentManager childFragmentManager) {
        super(view, childFragmentManager);

    }
}
