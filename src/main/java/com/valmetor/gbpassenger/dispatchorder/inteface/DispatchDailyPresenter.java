package com.valmetor.gbpassenger.dispatchorder.inteface;

/**
 * <pre>
 *     desc: 日租派单 接口化
 * </pre>
 */


public interface DispatchDailyPresenter {

    /** 继续呼叫其他车型的按钮 */
    void continueFindDriver();
}
