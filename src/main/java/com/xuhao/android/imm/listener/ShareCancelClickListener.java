/*
 * Click handler that dismisses the location-sharing tips without opening location. It does nothing
 * when no view was given.
 */
package com.xuhao.android.imm.listener;

import android.view.View;

import com.xuhao.android.imm.contract.ChatContract.ChatView;

public class ShareCancelClickListener implements View.OnClickListener{
    private ChatView mView;

    public ShareCancelClickListener(ChatView view){
        mView = view;
    }

    @Override
    public void onClick(View view){
        if(mView != null){
            mView.hideShareTips();
        }
    }
}
