/*
 * Normal dispatch presenter contract: one select action plus two boolean state queries.
 */
package com.valmetor.gbpassenger.dispatchorder.inteface;

public interface DispatchNormalPresenter {

    /** 斜拉选车 */
    void asySelectCar();

    /** 测试接口成功的回调 */
    boolean getSuccess();
    boolean isCanceling();

}
