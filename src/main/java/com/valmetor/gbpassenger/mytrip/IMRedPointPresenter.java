package com.valmetor.gbpassenger.mytrip;

import android.text.TextUtils;

import com.valmetor.gbpassenger.data.ImUnReadMsgBean;
import com.valmetor.gbpassenger.data.eventdata.ClearIMRedPointEvent;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.xuhao.android.im.sdk.bean.talking.TalkingCountData;
import com.xuhao.android.imm.listener.ChatMsgLister;
import com.xuhao.android.imm.sdk.IMSdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.xuhao.android.lib.presenter.AbsPresenter;

/**
 * Follows the unread IM messages of one order's chat (scene id = order number): the count asked from the IM server,
 * then each count the IM service posts on EventBus.
 */
public class IMRedPointPresenter extends AbsPresenter<IMRedPointContract.RedPointView> implements IMRedPointContract.Presenter {
    private final String mOrderNo;

    public IMRedPointPresenter(String orderNo, IMRedPointContract.RedPointView view) {
        super(view);
        mOrderNo = orderNo;
    }

    @Override
    public void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void getIsUnReadMsg() {
        IMSdk.getMsgCount(Login.getCustomerId(), new ChatMsgLister() {
            @Override
            public void getMsgCount(TalkingCountData count) {
                if (count == null || !isViewAttached()) return;
                if (count.getSceneId() != null && !TextUtils.equals(count.getSceneId(), mOrderNo)) return;
                ImUnReadMsgBean bean = new ImUnReadMsgBean(mOrderNo);
                bean.setUnReadCount(count.getUnread());
                mView.haveNewImMsg(bean);
            }
        });
    }

    @Override
    public void clearUnReadMsgRedPoint() {
        ImUnReadMsgBean bean = new ImUnReadMsgBean(mOrderNo);
        bean.setUnReadCount(0);
        mView.haveNewImMsg(bean);
        EventBus.getDefault().post(new ClearIMRedPointEvent(mOrderNo));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnReadMsg(ImUnReadMsgBean bean) {
        if (bean != null && isViewAttached() && (bean.getSceneId() == null || TextUtils.equals(bean.getSceneId(), mOrderNo))) {
            mView.haveNewImMsg(bean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearRedPoint(ClearIMRedPointEvent event) {
        if (event != null && event.getOrderNo() == null && isViewAttached()) {
            ImUnReadMsgBean bean = new ImUnReadMsgBean(mOrderNo);
            mView.haveNewImMsg(bean);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
