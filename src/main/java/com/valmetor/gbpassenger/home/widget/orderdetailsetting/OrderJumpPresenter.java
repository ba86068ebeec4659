/*
 * Declares navigation entry points; three take an int request code, while the estimate-detail jump
 * takes none.
 */
package com.valmetor.gbpassenger.home.widget.orderdetailsetting;

public interface OrderJumpPresenter {

    /**
     * 选择乘车人
     */
    void toPassengerActivity(int requestCode);

    /**
     * 马上选择司机
     */
    void toSelectDriverActivity(int requestCode);

    /**
     * 跳转输入项目号
     */
    void toEditProjectIdActivity(int requestCode);

    /**
     * 跳转预估详情
     */
    void toEstimateDetailActivity();
}
