/*
 * Carpool dispatch presenter contract exposing two boolean queries: cancelling and success.
 */
package com.valmetor.gbpassenger.dispatchorder.inteface;

public interface DispatchCarPoolPresenter {

    /** 拼车是否可以取消 */
    boolean isCanceling();

    /** 测试成功的回调 */
    boolean getSuccess();

}
