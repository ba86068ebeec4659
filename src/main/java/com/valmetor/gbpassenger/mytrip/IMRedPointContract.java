package com.valmetor.gbpassenger.mytrip;

import com.valmetor.gbpassenger.data.ImUnReadMsgBean;

import cn.xuhao.android.lib.presenter.IBaseView;

/**
 * Red point on the driver-chat entry of an order's screen: the unread IM count of that order's chat.
 */
public interface IMRedPointContract {
    interface RedPointView extends IBaseView {
        /** The unread count of this order's chat changed (0 clears the red point). */
        void haveNewImMsg(ImUnReadMsgBean imUnReadMsgBean);
    }

    interface Presenter {
        void initData();

        void getIsUnReadMsg();

        void clearUnReadMsgRedPoint();
    }
}
