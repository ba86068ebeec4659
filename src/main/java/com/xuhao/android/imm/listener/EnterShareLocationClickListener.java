/*
 * Click handler that asks the ChatView to show its location-sharing confirmation tips. A null view
 * makes the click do nothing.
 */
package com.xuhao.android.imm.listener;

import android.view.View;

import com.xuhao.android.imm.contract.ChatContract.ChatView;

public class EnterShareLocationClickListener implements View.OnClickListener{
    private ChatView mView;

    public EnterShareLocationClickListener(ChatView view){
        mView = view;
    }

    @Override
    public void onClick(View view){
        if(mView != null){
            mView.showShareTipsConfirm();
        }
    }
}
