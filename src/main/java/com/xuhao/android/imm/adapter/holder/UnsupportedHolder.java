/*
 * Fallback holder for message types with no dedicated holder: both overrides do nothing, so the
 * row gets no message content, timestamp or send status and shows only its bare layout.
 */
package com.xuhao.android.imm.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.imm.adapter.BaseMessageAdapter;
import com.xuhao.android.imm.contract.ChatContract;

/**
 * 未支持消息类型Holder
 */

public class UnsupportedHolder extends BaseMessageAdapter.BaseMessageHolder {

    public UnsupportedHolder(View itemView, ChatContract.Presenter presenter) {
        super(itemView, presenter);
    }

    @Override
    public void onMessage(TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {

    }

    @Override
    protected void setMessageStatus(ProgressBar progressView, ImageView failedView, TextView readStatusView, int msgStatus, int readStatus) {

    }
}
