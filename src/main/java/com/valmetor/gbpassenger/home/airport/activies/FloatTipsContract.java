/*
 * The view and presenter pair for the home screen's floating tip. The presenter fetches hints and
 * reacts to taps and CIP messages, and it pushes display data or low-balance dialog text back to
 * the view.
 */
package com.valmetor.gbpassenger.home.airport.activies;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.home.airport.activies.data.FloatTipsBean;
import com.valmetor.gbpassenger.home.airport.activies.data.RequestOrderHintBean;
import com.valmetor.gbpassenger.mytrip.data.CIP;

public interface FloatTipsContract {

    /**
     * A null passed to updateFloatTipsUI means hide the tip.
     */
    interface IFloatTipsView extends IBaseView {

        /** 更新主界面悬浮提示UI */
        void updateFloatTipsUI(FloatTipsBean data);

        /** 余额不足，弹窗提示 */
        void alertMoneyThanLessDialog(String alertMsg);
    }

    /**
     * Each method except requestOrderHint works on hints cached by the last request.
     */
    interface IFloatTipsPresenter {

        /** 获取主页悬浮提示 */
        void requestOrderHint(RequestOrderHintBean orderHintBean);

        /** 点击去充值按钮（余额提示功能） */
        void clickGoRechargeBtn();

        /** 点击稍等按钮（余额提示功能） */
        void clickWaitMinutesBtn();

        /** 点击悬浮物整个布局 */
        void clickFloatView();

        /** 处理接送机消息，刷新界面 */
        void handCip(CIP cip);
    }
}
